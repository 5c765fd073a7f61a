/*
 * Implements TaskDetailFragmentView and records each call for later replay. Both methods wrap
 * their argument in a command, queue it with beforeApply, forward the call to every attached view,
 * and call afterApply; when no view is attached they stop after queuing. AddToEndSingleStrategy
 * keeps one command per method, so only the newest result and the newest error are replayed.
 */
package com.gardeno.insurance.presenter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class TaskDetailFragmentPresenter$TaskDetailFragmentView$$State extends MvpViewState<TaskDetailFragmentPresenter.TaskDetailFragmentView> implements TaskDetailFragmentPresenter.TaskDetailFragmentView {

	public class ResponseCompleteCommand extends ViewCommand<TaskDetailFragmentPresenter.TaskDetailFragmentView> {
		/**
		 * Replays the exact boolean passed, so a later view sees the same outcome flag.
		 */
		public final boolean statusTaskUpdate;

		ResponseCompleteCommand(boolean statusTaskUpdate) {
			super("responseComplete", AddToEndSingleStrategy.class);
			this.statusTaskUpdate = statusTaskUpdate;
		}

		@Override
		public void apply(TaskDetailFragmentPresenter.TaskDetailFragmentView mvpView) {
			mvpView.responseComplete(statusTaskUpdate);
		}
	}

	@Override
	public void responseComplete(boolean statusTaskUpdate) {
		ResponseCompleteCommand command = new ResponseCompleteCommand(statusTaskUpdate);
		// Queued before the view check; responseComplete(true) then responseComplete(false) with
		// no view leaves only false to replay.
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (TaskDetailFragmentPresenter.TaskDetailFragmentView view : views) {
			view.responseComplete(statusTaskUpdate);
		}

		viewCommands.afterApply(command);
	}

	public class ResponseErrorCommand extends ViewCommand<TaskDetailFragmentPresenter.TaskDetailFragmentView> {
		public final String errorMessage;

		ResponseErrorCommand(String errorMessage) {
			super("responseError", AddToEndSingleStrategy.class);
			this.errorMessage = errorMessage;
		}

		@Override
		public void apply(TaskDetailFragmentPresenter.TaskDetailFragmentView mvpView) {
			mvpView.responseError(errorMessage);
		}
	}

	@Override
	public void responseError(String error) {
		ResponseErrorCommand command = new ResponseErrorCommand(error);
		// Recorded before delivery, so a view that attaches later still receives the latest error
		// text.
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (TaskDetailFragmentPresenter.TaskDetailFragmentView view : views) {
			view.responseError(error);
		}

		viewCommands.afterApply(command);
	}
}
