/*
 * Records each claims-list view call as a command and forwards it to the attached views. Every
 * method follows the same order: build the command, queue it, stop if no view is attached, call
 * each view, then call afterApply. All five commands use the add-to-end-single strategy, so the
 * queue holds at most one of each kind, and a view that attaches later is replayed only the newest
 * of each.
 */
package com.gardeno.insurance.presenter;

import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.ui.adapter.ClaimsRecyclerAdapter;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ClaimsFragmentPresenter$ClaimsFragmentView$$State extends MvpViewState<ClaimsFragmentPresenter.ClaimsFragmentView> implements ClaimsFragmentPresenter.ClaimsFragmentView {
	public class InitRecyclerViewCommand extends ViewCommand<ClaimsFragmentPresenter.ClaimsFragmentView> {
		/**
		 * The command keeps the list reference it was given, so a later replay hands the view that
		 * same list object, including any changes made to it since.
		 */
		public final ClaimsRecyclerAdapter adapter;
		public final List<TaskData> data;
		InitRecyclerViewCommand(ClaimsRecyclerAdapter adapter, List<TaskData> data) {
			super("initRecyclerView", AddToEndSingleStrategy.class);
			this.adapter = adapter;
			this.data = data;
		}
		@Override
		public void apply(ClaimsFragmentPresenter.ClaimsFragmentView mvpView) {
			mvpView.initRecyclerView(adapter,data);
		}
	}
	@Override
	public void initRecyclerView(ClaimsRecyclerAdapter adapter,List<TaskData> data) {
		InitRecyclerViewCommand command = new InitRecyclerViewCommand(adapter,data);
		// Queuing happens before the no-view check, so an initRecyclerView issued before the view
		// attaches is replayed on attach.
		viewCommands.beforeApply(command);
		if(hasNotView())
			return;
		
		for(ClaimsFragmentPresenter.ClaimsFragmentView mView : views) {
			mView.initRecyclerView(adapter,data);
		}
		viewCommands.afterApply(command);
	}
	public class NotifyRecyclerViewCommand extends ViewCommand<ClaimsFragmentPresenter.ClaimsFragmentView> {
		NotifyRecyclerViewCommand() {
			// The command carries no arguments, so under the add-to-end-single strategy a second
			// notify simply replaces the first in the queue.
			super("notifyRecyclerView", AddToEndSingleStrategy.class);
		}
		@Override
		public void apply(ClaimsFragmentPresenter.ClaimsFragmentView mvpView) {
			mvpView.notifyRecyclerView();
		}
	}
	@Override
	public void notifyRecyclerView() {
		NotifyRecyclerViewCommand command = new NotifyRecyclerViewCommand();
		viewCommands.beforeApply(command);
		if(hasNotView())
			return;
		
		for(ClaimsFragmentPresenter.ClaimsFragmentView mView : views) {
			mView.notifyRecyclerView();
		}
		viewCommands.afterApply(command);
	}
	public class ResponseCompleteCommand extends ViewCommand<ClaimsFragmentPresenter.ClaimsFragmentView> {
		ResponseCompleteCommand() {
			// Like notify, this command takes no arguments, so queued completions collapse to one.
			super("responseComplete", AddToEndSingleStrategy.class);
		}
		@Override
		public void apply(ClaimsFragmentPresenter.ClaimsFragmentView mvpView) {
			mvpView.responseComplete();
		}
	}
	@Override
	public void responseComplete() {
		ResponseCompleteCommand command = new ResponseCompleteCommand();
		viewCommands.beforeApply(command);
		if(hasNotView())
			return;
		
		for(ClaimsFragmentPresenter.ClaimsFragmentView mView : views) {
			mView.responseComplete();
		}
		viewCommands.afterApply(command);
	}
	public class ResponseFollowEventCompleteCommand extends ViewCommand<ClaimsFragmentPresenter.ClaimsFragmentView> {
		public final boolean success;
		ResponseFollowEventCompleteCommand(boolean success) {
			// Only the boolean outcome is stored, and a later call with the other value replaces
			// this one in the queue.
			super("responseFollowEventComplete", AddToEndSingleStrategy.class);
			this.success = success;
		}
		@Override
		public void apply(ClaimsFragmentPresenter.ClaimsFragmentView mvpView) {
			mvpView.responseFollowEventComplete(success);
		}
	}
	@Override
	public void responseFollowEventComplete(boolean success) {
		ResponseFollowEventCompleteCommand command = new ResponseFollowEventCompleteCommand(success);
		viewCommands.beforeApply(command);
		// When no view received the call, afterApply is skipped and the queued command waits for
		// the next attach.
		if(hasNotView())
			return;
		
		for(ClaimsFragmentPresenter.ClaimsFragmentView mView : views) {
			mView.responseFollowEventComplete(success);
		}
		viewCommands.afterApply(command);
	}
	public class ResponseErrorCommand extends ViewCommand<ClaimsFragmentPresenter.ClaimsFragmentView> {
		public final String errorMessage;
		ResponseErrorCommand(String errorMessage) {
			// The message may be an empty string when the presenter has no text to show.
			super("responseError", AddToEndSingleStrategy.class);
			this.errorMessage = errorMessage;
		}
		@Override
		public void apply(ClaimsFragmentPresenter.ClaimsFragmentView mvpView) {
			mvpView.responseError(errorMessage);
		}
	}
	@Override
	public void responseError(String errorMessage) {
		ResponseErrorCommand command = new ResponseErrorCommand(errorMessage);
		viewCommands.beforeApply(command);
		if(hasNotView())
			return;
		
		for(ClaimsFragmentPresenter.ClaimsFragmentView mView : views) {
			mView.responseError(errorMessage);
		}
		viewCommands.afterApply(command);
	}
}
