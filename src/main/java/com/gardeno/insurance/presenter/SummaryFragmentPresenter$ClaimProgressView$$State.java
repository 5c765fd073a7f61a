/*
 * Implements ClaimProgressView for SummaryFragmentPresenter and records each call for replay.
 * Every method creates a command, queues it with beforeApply, returns early when no view is
 * attached, forwards the call to all attached views, and then calls afterApply.
 * AddToEndSingleStrategy keeps only the latest command of each kind. A view that attaches later
 * gets at most one refresh, one decline success and one error.
 */
package com.gardeno.insurance.presenter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class SummaryFragmentPresenter$ClaimProgressView$$State extends MvpViewState<SummaryFragmentPresenter.ClaimProgressView> implements SummaryFragmentPresenter.ClaimProgressView {

	/**
	 * Has no arguments, so only whether a refresh was requested is remembered, not how many times.
	 */
	public class UpdateClaimDataCommand extends ViewCommand<SummaryFragmentPresenter.ClaimProgressView> {
		UpdateClaimDataCommand() {
			super("updateClaimData", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(SummaryFragmentPresenter.ClaimProgressView mvpView) {
			mvpView.updateClaimData();
		}
	}

	@Override
	public void updateClaimData() {
		UpdateClaimDataCommand command = new UpdateClaimDataCommand();
		// Queued first so it survives while no view is attached; an earlier updateClaimData
		// command is dropped by the strategy.
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (SummaryFragmentPresenter.ClaimProgressView view : views) {
			view.updateClaimData();
		}

		viewCommands.afterApply(command);
	}

	/**
	 * Replayed on attach, so a view created after the decline still learns of the success.
	 */
	public class SuccessDeclineClaimCommand extends ViewCommand<SummaryFragmentPresenter.ClaimProgressView> {
		SuccessDeclineClaimCommand() {
			super("successDeclineClaim", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(SummaryFragmentPresenter.ClaimProgressView mvpView) {
			mvpView.successDeclineClaim();
		}
	}

	@Override
	public void successDeclineClaim() {
		SuccessDeclineClaimCommand command = new SuccessDeclineClaimCommand();
		viewCommands.beforeApply(command);

		if (hasNotView()) {
			return;
		}

		for (SummaryFragmentPresenter.ClaimProgressView view : views) {
			view.successDeclineClaim();
		}

		viewCommands.afterApply(command);
	}

	public class ResponseErrorCommand extends ViewCommand<SummaryFragmentPresenter.ClaimProgressView> {
		/**
		 * Keeps the text chosen by the presenter, for example the fallback "Response Error", for
		 * replay.
		 */
		public final String errorMessage;

		ResponseErrorCommand(String errorMessage) {
			super("responseError", AddToEndSingleStrategy.class);
			this.errorMessage = errorMessage;
		}

		@Override
		public void apply(SummaryFragmentPresenter.ClaimProgressView mvpView) {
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

		for (SummaryFragmentPresenter.ClaimProgressView view : views) {
			view.responseError(error);
		}

		viewCommands.afterApply(command);
	}
}
