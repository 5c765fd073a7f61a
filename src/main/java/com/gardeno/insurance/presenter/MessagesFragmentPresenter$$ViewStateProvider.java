/*
 * Hands Moxy a new view state for MessagesFragmentPresenter, which queues the presenter's view
 * calls and replays them to attached views.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class MessagesFragmentPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MessagesFragmentPresenter$MessagesFragmentView$$State();
    }
}
