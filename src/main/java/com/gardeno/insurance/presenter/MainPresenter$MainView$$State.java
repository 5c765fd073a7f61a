/*
 * Stands between MainPresenter and its attached MainView instances. Each view method wraps its
 * call in a command and hands it to viewCommands before checking for views, so a call made while
 * no view is attached is still recorded. It then forwards the call to every attached view and
 * reports the command through afterApply. The nested command classes replay the same call on a
 * view later.
 */
package com.gardeno.insurance.presenter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class MainPresenter$MainView$$State extends MvpViewState<MainPresenter.MainView> implements MainPresenter.MainView {
  @Override
  public void responseComplete() {
    ResponseCompleteCommand responseCompleteCommand = new ResponseCompleteCommand();
    // Recording comes first so that an early return on no view still leaves this call stored.
    viewCommands.beforeApply(responseCompleteCommand);

    if (hasNotView()) {
      return;
    }

    for(MainPresenter.MainView view : views) {
      view.responseComplete();
    }

    viewCommands.afterApply(responseCompleteCommand);
  }

  @Override
  public void responseError(String message) {
    // The message is captured in the command, so a replay shows the same text as the live call.
    ResponseErrorCommand responseErrorCommand = new ResponseErrorCommand(message);
    viewCommands.beforeApply(responseErrorCommand);

    if (hasNotView()) {
      return;
    }

    for(MainPresenter.MainView view : views) {
      view.responseError(message);
    }

    viewCommands.afterApply(responseErrorCommand);
  }

  /**
   * Replays responseComplete on one view. It is tagged with the method name and
   * AddToEndSingleStrategy.
   */
  public class ResponseCompleteCommand extends ViewCommand<MainPresenter.MainView> {
    ResponseCompleteCommand() {
      super("responseComplete", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MainPresenter.MainView mvpView) {
      mvpView.responseComplete();
    }
  }

  public class ResponseErrorCommand extends ViewCommand<MainPresenter.MainView> {
    /**
     * Held so apply can pass the original text to a view that attaches after the error.
     */
    public final String errorMessage;

    ResponseErrorCommand(String errorMessage) {
      super("responseError", AddToEndSingleStrategy.class);
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(MainPresenter.MainView mvpView) {
      mvpView.responseError(errorMessage);
    }
  }
}
