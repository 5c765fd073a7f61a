/*
 * Supplies Moxy with the view state for QueueFragmentPresenter, building a new state object on
 * each getViewState call.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class QueueFragmentPresenter$$ViewStateProvider
    extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new QueueFragmentPresenter$QueueFragmentView$$State();
    }
}
