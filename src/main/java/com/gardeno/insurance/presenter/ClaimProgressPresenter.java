/*
 * Maps a claim status to its numeric id and passes it to the view as the toolbar color index, and
 * the view state keeps only the newest value.
 */
package com.gardeno.insurance.presenter;

import com.gardeno.insurance.tools.ClaimStatus;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class ClaimProgressPresenter extends MvpPresenter<ClaimProgressPresenter.ClaimProgressView> {

    public void updateTaskStatus(ClaimStatus claimStatus) {
        getViewState().updateToolbarThemeColor(claimStatus.getId());
    }


    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface ClaimProgressView extends MvpView {

        void updateToolbarThemeColor(int taskStatus);
    }
}
