/*
 * Queues and forwards the feedback presenter's two view calls, success and error. Each method
 * first hands its command to beforeApply, so under AddToEndSingleStrategy it replaces any earlier
 * command of its type. It then skips delivery when no view is attached, and otherwise calls each
 * attached view before afterApply. A view that attaches later receives the queued commands, so a
 * result that arrived while no view was present still reaches it.
 */
package com.gardeno.insurance.presenter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class LeaveFeedbackFragmentPresenter$MessageEventFragmentView$$State extends MvpViewState<LeaveFeedbackFragmentPresenter.MessageEventFragmentView> implements LeaveFeedbackFragmentPresenter.MessageEventFragmentView {

  @Override
  public void responseComplete() {
    ResponseCompleteCommand responseCompleteCommand = new ResponseCompleteCommand();
    viewCommands.beforeApply(responseCompleteCommand);

    if (hasNotView()) return;

    for(LeaveFeedbackFragmentPresenter.MessageEventFragmentView view : views) {
      view.responseComplete();
    }

    viewCommands.afterApply(responseCompleteCommand);
  }

  public class ResponseCompleteCommand extends ViewCommand<LeaveFeedbackFragmentPresenter.MessageEventFragmentView> {
    ResponseCompleteCommand() {
      super("responseComplete", AddToEndSingleStrategy.class);
    }
    @Override
    public void apply(LeaveFeedbackFragmentPresenter.MessageEventFragmentView mvpView) {
      mvpView.responseComplete();
    }
  }

  @Override
  public void responseError(String errorMessage) {
    ResponseErrorCommand responseErrorCommand = new ResponseErrorCommand(errorMessage);
    viewCommands.beforeApply(responseErrorCommand);

    if (hasNotView()) return;

    for(LeaveFeedbackFragmentPresenter.MessageEventFragmentView view : views) {
      view.responseError(errorMessage);
    }

    viewCommands.afterApply(responseErrorCommand);
  }

  /**
   * Stores the error text exactly as given, empty string included, for delivery and replay.
   */
  public class ResponseErrorCommand extends ViewCommand<LeaveFeedbackFragmentPresenter.MessageEventFragmentView> {
    public final String errorMessage;

    ResponseErrorCommand(String errorMessage) {
      super("responseError", AddToEndSingleStrategy.class);
      this.errorMessage = errorMessage;
    }
    @Override
    public void apply(LeaveFeedbackFragmentPresenter.MessageEventFragmentView mvpView) {
      mvpView.responseError(errorMessage);
    }
  }
}
