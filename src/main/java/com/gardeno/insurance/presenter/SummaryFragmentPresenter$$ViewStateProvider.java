/*
 * Supplies the view state for SummaryFragmentPresenter by returning a new
 * SummaryFragmentPresenter$ClaimProgressView$$State on each call, which queues and replays
 * claim-progress commands.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SummaryFragmentPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new SummaryFragmentPresenter$ClaimProgressView$$State();
	}
}
