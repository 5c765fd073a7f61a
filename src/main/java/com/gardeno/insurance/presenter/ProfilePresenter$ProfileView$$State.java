/*
 * Records ProfilePresenter's calls on ProfileView as commands, stores each one under its tag and
 * forwards it to any attached views. Both commands use AddToEndSingleStrategy with separate tags,
 * so the queue holds at most one success and one error, each the newest. A view that attaches
 * later receives both if both were issued.
 */
package com.gardeno.insurance.presenter;

import com.gardeno.insurance.network.pojo.ResponseEditUserPojoModel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ProfilePresenter$ProfileView$$State extends MvpViewState<ProfilePresenter.ProfileView> implements ProfilePresenter.ProfileView {

    public class ResponseCompleteCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        /**
         * The edited user data from the latest successful response, kept for replay.
         */
        public final ResponseEditUserPojoModel.EditUserData userData;

        ResponseCompleteCommand(ResponseEditUserPojoModel.EditUserData userData) {
            super("responseComplete", AddToEndSingleStrategy.class);
            this.userData = userData;
        }

        @Override
        public void apply(ProfilePresenter.ProfileView mvpView) {
            mvpView.responseComplete(userData);
        }
    }

    @Override
    public void responseComplete(ResponseEditUserPojoModel.EditUserData userData) {
        ResponseCompleteCommand command = new ResponseCompleteCommand(userData);
        // Queued before delivery, so a result that arrives while no view is attached is still
        // shown once a view attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.responseComplete(userData);
        }
        viewCommands.afterApply(command);
    }
    public class ResponseErrorCommand extends ViewCommand<ProfilePresenter.ProfileView> {
        public final String errorMessage;

        ResponseErrorCommand(String errorMessage) {
            super("responseError", AddToEndSingleStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ProfilePresenter.ProfileView mvpView) {
            mvpView.responseError(errorMessage);
        }
    }

    @Override
    public void responseError(String errorMessage) {
        ResponseErrorCommand command = new ResponseErrorCommand(errorMessage);
        // A newer error replaces the stored one, while a stored success result stays queued beside
        // it.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (ProfilePresenter.ProfileView view : views) {
            view.responseError(errorMessage);
        }
        viewCommands.afterApply(command);
    }
}
