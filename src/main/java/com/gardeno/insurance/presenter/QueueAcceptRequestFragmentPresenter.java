/*
 * Declares the contract for a task-accept screen: the view gets either responseComplete with a
 * TaskData or responseError with a message, and both are kept for replay under
 * AddToEndSingleStrategy.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;

import com.gardeno.insurance.network.pojo.TaskData;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class QueueAcceptRequestFragmentPresenter extends MvpPresenter<QueueAcceptRequestFragmentPresenter.QueueAcceptRequestFragmentView> {

    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface QueueAcceptRequestFragmentView extends MvpView {
        void responseError(String errorMessage);
        void responseComplete(TaskData taskData);
    }

    public void confirmRequest(final Context context, final TaskData taskData){

    }
}
