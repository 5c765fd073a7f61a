/*
 * Supplies the view state for SignUpPresenter by returning a new SignUpPresenter$SignUpView$$State
 * on each call, which queues and replays that presenter's commands.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SignUpPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new SignUpPresenter$SignUpView$$State();
	}
}
