/*
 * Records forgot-password view calls as commands for Moxy and forwards them to attached views.
 * Each method queues its command through beforeApply, then returns early when no view is attached,
 * leaving the command to wait for the next attach. Otherwise it calls every attached view and then
 * afterApply. Under AddToEndSingleStrategy only the newest command of each type stays queued, so a
 * reattached view sees the last result and the last progress state.
 */
package com.gardeno.insurance.presenter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ForgotPasswordPresenter$ForgotPasswordView$$State extends MvpViewState<ForgotPasswordPresenter.ForgotPasswordView> implements ForgotPasswordPresenter.ForgotPasswordView {

  @Override
  public void responseComplete() {
    ResponseCompleteCommand responseCompleteCommand = new ResponseCompleteCommand();
    // Queued before the view check, so a result arriving while no view is attached is not lost.
    viewCommands.beforeApply(responseCompleteCommand);

    if (hasNotView()) return;

    for(ForgotPasswordPresenter.ForgotPasswordView view : views) {
      view.responseComplete();
    }

    viewCommands.afterApply(responseCompleteCommand);
  }

  public class ResponseCompleteCommand extends ViewCommand<ForgotPasswordPresenter.ForgotPasswordView> {
    ResponseCompleteCommand() {
      super("responseComplete", AddToEndSingleStrategy.class);
    }
    @Override
    public void apply(ForgotPasswordPresenter.ForgotPasswordView mvpView) {
      mvpView.responseComplete();
    }
  }

  @Override
  public void responseError(String errorMessage) {
    ResponseErrorCommand responseErrorCommand = new ResponseErrorCommand(errorMessage);
    viewCommands.beforeApply(responseErrorCommand);

    if (hasNotView()) return;

    for(ForgotPasswordPresenter.ForgotPasswordView view : views) {
      view.responseError(errorMessage);
    }

    viewCommands.afterApply(responseErrorCommand);
  }

  /**
   * Keeps the chosen user-facing message, so a replay shows the same text.
   */
  public class ResponseErrorCommand extends ViewCommand<ForgotPasswordPresenter.ForgotPasswordView> {
    public final String errorMessage;

    ResponseErrorCommand(String errorMessage) {
      super("responseError", AddToEndSingleStrategy.class);
      this.errorMessage = errorMessage;
    }
    @Override
    public void apply(ForgotPasswordPresenter.ForgotPasswordView mvpView) {
      mvpView.responseError(errorMessage);
    }
  }

  @Override
  public void progressBarHUD(boolean isVisible) {
    // Only the latest visibility is kept: progressBarHUD(true) followed by progressBarHUD(false)
    // leaves just the false command to replay.
    ProgressBarHUDCommand progressBarHUDCommand = new ProgressBarHUDCommand(isVisible);
    viewCommands.beforeApply(progressBarHUDCommand);

    if (hasNotView()) return;

    for(ForgotPasswordPresenter.ForgotPasswordView view : views) {
      view.progressBarHUD(isVisible);
    }

    viewCommands.afterApply(progressBarHUDCommand);
  }

  public class ProgressBarHUDCommand extends ViewCommand<ForgotPasswordPresenter.ForgotPasswordView> {
    public final boolean isVisible;

    ProgressBarHUDCommand(boolean isVisible) {
      super("progressBarHUD", AddToEndSingleStrategy.class);
      this.isVisible = isVisible;
    }
    @Override
    public void apply(ForgotPasswordPresenter.ForgotPasswordView mvpView) {
      mvpView.progressBarHUD(isVisible);
    }
  }
}
