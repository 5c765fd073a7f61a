/*
 * Supplies the view state for SignInPresenter by returning a new SignInPresenter$SignInView$$State
 * on each call, which then queues and replays that presenter's view commands.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SignInPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new SignInPresenter$SignInView$$State();
	}
}
