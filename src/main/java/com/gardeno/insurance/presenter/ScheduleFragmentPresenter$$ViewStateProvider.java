/*
 * Supplies Moxy with the view state for ScheduleFragmentPresenter, returning a new state object on
 * every getViewState call.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ScheduleFragmentPresenter$$ViewStateProvider
    extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ScheduleFragmentPresenter$ScheduleFragmentView$$State();
    }
}
