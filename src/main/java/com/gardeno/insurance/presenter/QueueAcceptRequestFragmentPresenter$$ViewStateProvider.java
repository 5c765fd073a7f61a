/*
 * Supplies Moxy with the view state for QueueAcceptRequestFragmentPresenter: each getViewState
 * call builds a new state object that records view commands.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class QueueAcceptRequestFragmentPresenter$$ViewStateProvider
    extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new QueueAcceptRequestFragmentPresenter$QueueAcceptRequestFragmentView$$State();
    }
}
