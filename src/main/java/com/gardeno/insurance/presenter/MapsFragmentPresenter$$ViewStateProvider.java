/*
 * Gives Moxy the view state for MapsFragmentPresenter: each getViewState call builds a new, empty
 * MapsFragmentPresenter$MapsFragmentView$$State.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class MapsFragmentPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new MapsFragmentPresenter$MapsFragmentView$$State();
	}
}
