/*
 * Supplies Moxy with a new ProfileView state that queues ProfilePresenter's view calls for replay.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ProfilePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfilePresenter$ProfileView$$State();
    }
}
