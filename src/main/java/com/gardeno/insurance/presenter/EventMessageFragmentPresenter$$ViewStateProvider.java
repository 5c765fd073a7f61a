/*
 * Supplies Moxy with the view state for the event-message presenter, building a fresh
 * command-queue state object on each getViewState call.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class EventMessageFragmentPresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new EventMessageFragmentPresenter$MessageEventFragmentView$$State();
  }
}
