/*
 * Declares the task detail view contract, whose responseComplete carries a boolean and whose
 * responseError carries text, both under AddToEndSingleStrategy, and a presenter that adds no
 * members to MvpPresenter.
 */
package com.gardeno.insurance.presenter;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class TaskDetailFragmentPresenter extends MvpPresenter<TaskDetailFragmentPresenter.TaskDetailFragmentView> {

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    public interface TaskDetailFragmentView extends MvpView{
        void responseComplete(boolean statusTaskUpdate);
        void responseError(String error);
    }
}
