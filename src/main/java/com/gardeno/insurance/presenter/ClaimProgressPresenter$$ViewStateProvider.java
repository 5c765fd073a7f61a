/*
 * Gives Moxy a new view-state object for the claim progress presenter, which records and replays
 * its view commands.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ClaimProgressPresenter$$ViewStateProvider extends ViewStateProvider { 
	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new ClaimProgressPresenter$ClaimProgressView$$State();
	}
}
