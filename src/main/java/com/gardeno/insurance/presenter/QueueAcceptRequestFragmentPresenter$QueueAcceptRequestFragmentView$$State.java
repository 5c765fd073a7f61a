/*
 * Stands between QueueAcceptRequestFragmentPresenter and its views. Each view call is wrapped in a
 * command, stored in the view state's command queue, and then passed to each attached view.
 * Because commands are stored, a view that attaches later still gets the latest result.
 * AddToEndSingleStrategy keeps only the newest command of each kind, so a complete and an error
 * can both sit in the queue, but two completes cannot.
 */
package com.gardeno.insurance.presenter;

import com.gardeno.insurance.network.pojo.TaskData;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class QueueAcceptRequestFragmentPresenter$QueueAcceptRequestFragmentView$$State
        extends MvpViewState<QueueAcceptRequestFragmentPresenter.QueueAcceptRequestFragmentView>
        implements QueueAcceptRequestFragmentPresenter.QueueAcceptRequestFragmentView
{

    @Override
    public void responseComplete(TaskData taskData) {
        ResponseCompleteCommand responseCompleteCommand = new ResponseCompleteCommand(taskData);
        // The command is queued before the view check, so the result is kept even when no view is
        // attached and is replayed on the next attach.
        viewCommands.beforeApply(responseCompleteCommand);

        if (hasNotView()) return;

            for (QueueAcceptRequestFragmentPresenter.QueueAcceptRequestFragmentView
                        view : views) {
            view.responseComplete(taskData);
        }

        // Reached only when views exist, because the early return above skips both delivery and
        // afterApply.
        viewCommands.afterApply(responseCompleteCommand);
    }

    @Override
    public void responseError(String errorMessage) {
        ResponseErrorCommand responseErrorCommand = new ResponseErrorCommand(errorMessage);
        viewCommands.beforeApply(responseErrorCommand);

        if (hasNotView()) return;

            for (QueueAcceptRequestFragmentPresenter.QueueAcceptRequestFragmentView
                        view : views) {
            view.responseError(errorMessage);
        }

        viewCommands.afterApply(responseErrorCommand);
    }

    public class ResponseCompleteCommand
            extends ViewCommand<QueueAcceptRequestFragmentPresenter.QueueAcceptRequestFragmentView> {
        /**
         * Kept so that apply can hand the same TaskData to a view that attaches after the call.
         */
        public final TaskData data;

        ResponseCompleteCommand(TaskData data) {
            // The first argument is the command's tag, the view method's name. The strategy class
            // decides how this command replaces older ones in the queue.
            super("responseComplete", AddToEndSingleStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(QueueAcceptRequestFragmentPresenter.QueueAcceptRequestFragmentView mvpView) {
            mvpView.responseComplete(data);
        }
    }

    public class ResponseErrorCommand
            extends ViewCommand<QueueAcceptRequestFragmentPresenter.QueueAcceptRequestFragmentView> {
        public final String errorMessage;

        ResponseErrorCommand(String errorMessage) {
            super("responseError", AddToEndSingleStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(QueueAcceptRequestFragmentPresenter.QueueAcceptRequestFragmentView mvpView) {
            mvpView.responseError(errorMessage);
        }
    }
}
