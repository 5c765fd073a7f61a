/*
 * Supplies the view state for TaskDetailFragmentPresenter by returning a new
 * TaskDetailFragmentPresenter$TaskDetailFragmentView$$State on each call, which queues and replays
 * task detail commands.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class TaskDetailFragmentPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new TaskDetailFragmentPresenter$TaskDetailFragmentView$$State();
	}
}
