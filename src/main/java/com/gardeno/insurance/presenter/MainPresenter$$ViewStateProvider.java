/*
 * Gives Moxy the view state for MainPresenter: each getViewState call builds a new, empty
 * MainPresenter$MainView$$State.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class MainPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new MainPresenter$MainView$$State();
	}
}
