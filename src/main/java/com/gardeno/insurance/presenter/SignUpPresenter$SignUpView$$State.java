/*
 * Implements SignUpView for SignUpPresenter and fans each call out to the attached views while
 * recording it for replay. Each method builds a command holding its argument, calls
 * viewCommands.beforeApply, returns early when no view is attached, calls every attached view, and
 * finishes with afterApply. Under AddToEndSingleStrategy the queue keeps only the latest command
 * per method. A newly attached view is replayed at most one completion, one error and one progress
 * state.
 */
package com.gardeno.insurance.presenter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class SignUpPresenter$SignUpView$$State extends MvpViewState<SignUpPresenter.SignUpView> implements SignUpPresenter.SignUpView {

	/**
	 * Carries no data, so replaying it only repeats the completion signal.
	 */
	public class ResponseCompleteCommand extends ViewCommand<SignUpPresenter.SignUpView> {
		ResponseCompleteCommand() {
			super("responseComplete", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(SignUpPresenter.SignUpView mvpView) {
			mvpView.responseComplete();
		}
	}

	@Override
	public void responseComplete() {
		ResponseCompleteCommand command = new ResponseCompleteCommand();
		// Recorded before the view check, so the command is kept for replay even while no view is
		// attached.
		viewCommands.beforeApply(command);

		// Returning early skips afterApply; the queued command waits for a view to attach.
		if (hasNotView()) {
			return;
		}

		for (SignUpPresenter.SignUpView view : views) {
			view.responseComplete();
		}

		viewCommands.afterApply(command);
	}

	public class ResponseErrorCommand extends ViewCommand<SignUpPresenter.SignUpView> {
		public final String errorMessage;

		ResponseErrorCommand(String errorMessage) {
			super("responseError", AddToEndSingleStrategy.class);
			this.errorMessage = errorMessage;
		}

		@Override
		public void apply(SignUpPresenter.SignUpView mvpView) {
			mvpView.responseError(errorMessage);
		}
	}

	@Override
	public void responseError(String error) {
		ResponseErrorCommand command = new ResponseErrorCommand(error);
		// A newer error replaces an older queued one: errors "a" then "b" with no view leave only
		// "b" to replay.
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (SignUpPresenter.SignUpView view : views) {
			view.responseError(error);
		}

		viewCommands.afterApply(command);
	}

	public class ProgressBarHUDCommand extends ViewCommand<SignUpPresenter.SignUpView> {
		public final boolean isVisible;

		ProgressBarHUDCommand(boolean isVisible) {
			super("progressBarHUD", AddToEndSingleStrategy.class);
			this.isVisible = isVisible;
		}

		@Override
		public void apply(SignUpPresenter.SignUpView mvpView) {
			mvpView.progressBarHUD(isVisible);
		}
	}

	@Override
	public void progressBarHUD(boolean status) {
		// With no view attached, progressBarHUD(true) then progressBarHUD(false) leaves a single
		// queued command holding false.
		ProgressBarHUDCommand command = new ProgressBarHUDCommand(status);
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (SignUpPresenter.SignUpView view : views) {
			view.progressBarHUD(status);
		}

		viewCommands.afterApply(command);
	}
}
