/*
 * Sits between SignInPresenter and its attached SignInView instances, and implements the view
 * interface so the presenter can call it directly. Each method wraps its argument in a command,
 * hands the command to the viewCommands queue, forwards the call to every attached view, and then
 * signals the queue again. All three commands use AddToEndSingleStrategy, so the queue keeps only
 * the newest command of each kind. A view that attaches later is replayed the last completion,
 * error and progress-bar state.
 */
package com.gardeno.insurance.presenter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class SignInPresenter$SignInView$$State extends MvpViewState<SignInPresenter.SignInView> implements SignInPresenter.SignInView {

	/**
	 * Has no fields, so replaying it only repeats the completion signal.
	 */
	public class ResponseCompleteCommand extends ViewCommand<SignInPresenter.SignInView> {
		ResponseCompleteCommand() {
			super("responseComplete", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(SignInPresenter.SignInView mvpView) {
			mvpView.responseComplete();
		}
	}

	@Override
	public void responseComplete() {
		ResponseCompleteCommand command = new ResponseCompleteCommand();
		// Queued before the view check, so the command is stored even with no view attached and
		// can be replayed on attach; AddToEndSingleStrategy first drops any earlier
		// responseComplete command.
		viewCommands.beforeApply(command);

		// With no attached view the call stops here, and the command lives only in the queue until
		// a view attaches.
		if (hasNotView()) {
			return;
		}

		for (SignInPresenter.SignInView view : views) {
			view.responseComplete();
		}

		viewCommands.afterApply(command);
	}

	public class ResponseErrorCommand extends ViewCommand<SignInPresenter.SignInView> {
		/**
		 * Holds the message so a replay delivers the same text the presenter passed, including
		 * null.
		 */
		public final String errorMessage;

		ResponseErrorCommand(String errorMessage) {
			super("responseError", AddToEndSingleStrategy.class);
			this.errorMessage = errorMessage;
		}

		@Override
		public void apply(SignInPresenter.SignInView mvpView) {
			mvpView.responseError(errorMessage);
		}
	}

	@Override
	public void responseError(String error) {
		ResponseErrorCommand command = new ResponseErrorCommand(error);
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (SignInPresenter.SignInView view : views) {
			view.responseError(error);
		}

		viewCommands.afterApply(command);
	}

	public class ProgressBarHUDCommand extends ViewCommand<SignInPresenter.SignInView> {
		public final boolean isVisible;

		ProgressBarHUDCommand(boolean isVisible) {
			super("progressBarHUD", AddToEndSingleStrategy.class);
			this.isVisible = isVisible;
		}

		@Override
		public void apply(SignInPresenter.SignInView mvpView) {
			mvpView.progressBarHUD(isVisible);
		}
	}

	@Override
	public void progressBarHUD(boolean status) {
		// Only the last value survives in the queue: progressBarHUD(true) then
		// progressBarHUD(false) with no view leaves one command, holding false.
		ProgressBarHUDCommand command = new ProgressBarHUDCommand(status);
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (SignInPresenter.SignInView view : views) {
			view.progressBarHUD(status);
		}

		viewCommands.afterApply(command);
	}
}
