/*
 * Stands between the account presenter and its attached views: each interface call is wrapped in a
 * command, stored in the command queue, then forwarded to every attached view. Both commands use
 * the add-to-end-single strategy, so the queue keeps only the latest responseComplete and the
 * latest responseError, and a view that attaches later is replayed those results.
 */
package com.gardeno.insurance.presenter;

import com.gardeno.insurance.network.pojo.ResponseEditUserPojoModel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class AccountFragmentPresenter$AccountFragmentView$$State extends MvpViewState<AccountFragmentPresenter.AccountFragmentView> implements AccountFragmentPresenter.AccountFragmentView {
	public class ResponseCompleteCommand extends ViewCommand<AccountFragmentPresenter.AccountFragmentView> {
		public final ResponseEditUserPojoModel.EditUserData userData;
		ResponseCompleteCommand(ResponseEditUserPojoModel.EditUserData userData) {
			// The name and strategy passed here decide which queued commands this one replaces, so
			// a second responseComplete drops the first.
			super("responseComplete", AddToEndSingleStrategy.class);
			this.userData = userData;
		}
		@Override
		public void apply(AccountFragmentPresenter.AccountFragmentView mvpView) {
			mvpView.responseComplete(userData);
		}
	}
	@Override
	public void responseComplete(ResponseEditUserPojoModel.EditUserData editUserData) {
		ResponseCompleteCommand command = new ResponseCompleteCommand(editUserData);
		// The command is queued before the no-view check, so a result that arrives while no view
		// is attached still reaches the next view that attaches.
		viewCommands.beforeApply(command);
		if(hasNotView())
			return;
		
		for(AccountFragmentPresenter.AccountFragmentView mView : views) {
			mView.responseComplete(editUserData);
		}
		viewCommands.afterApply(command);
	}
	public class ResponseErrorCommand extends ViewCommand<AccountFragmentPresenter.AccountFragmentView> {
		public final String errorMessage;
		ResponseErrorCommand(String errorMessage) {
			super("responseError", AddToEndSingleStrategy.class);
			this.errorMessage = errorMessage;
		}
		@Override
		public void apply(AccountFragmentPresenter.AccountFragmentView mvpView) {
			mvpView.responseError(errorMessage);
		}
	}
	@Override
	public void responseError(String errorMessage) {
		ResponseErrorCommand command = new ResponseErrorCommand(errorMessage);
		viewCommands.beforeApply(command);
		if(hasNotView())
			return;
		
		for(AccountFragmentPresenter.AccountFragmentView mView : views) {
			mView.responseError(errorMessage);
		}
		viewCommands.afterApply(command);
	}
}
