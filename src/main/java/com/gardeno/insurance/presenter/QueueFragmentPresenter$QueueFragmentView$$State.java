/*
 * Records and forwards every QueueFragmentView call made by QueueFragmentPresenter. Each method
 * builds a command, puts it through the queue's strategy, returns early when no view is attached,
 * and otherwise calls the same method on each attached view. Each command class stores the call's
 * arguments, and its apply repeats the call, so a view that attaches later gets the latest adapter
 * binding, refresh notice and result. Under AddToEndSingleStrategy, one command of each kind stays
 * queued.
 */
package com.gardeno.insurance.presenter;

import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.ui.adapter.QueueRecyclerAdapter;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class QueueFragmentPresenter$QueueFragmentView$$State
        extends MvpViewState<QueueFragmentPresenter.QueueFragmentView>
        implements QueueFragmentPresenter.QueueFragmentView
{

    @Override
    public void initRecyclerView(QueueRecyclerAdapter adapter, List<TaskData> taskList) {
        // The command holds the adapter and list references, so a replay binds the same adapter
        // object the earlier view got.
        InitRecyclerViewCommand initRecyclerViewCommand = new InitRecyclerViewCommand(adapter, taskList);
        // Queued before the view check, so the binding survives while no view is attached and
        // reaches the next one to attach.
        viewCommands.beforeApply(initRecyclerViewCommand);

        // With no views, the loop and afterApply are both skipped, but the command stays queued.
        if (hasNotView()) return;

            for (QueueFragmentPresenter.QueueFragmentView
                        view : views) {
            view.initRecyclerView(adapter, taskList);
        }

        viewCommands.afterApply(initRecyclerViewCommand);
    }

    @Override
    public void notifyRecyclerView() {
        // Has no arguments, so a replay only repeats the notification. Repeated calls leave a
        // single command in the queue.
        NotifyRecyclerViewCommand notifyRecyclerViewCommand = new NotifyRecyclerViewCommand();
        viewCommands.beforeApply(notifyRecyclerViewCommand);

        if (hasNotView()) return;

            for (QueueFragmentPresenter.QueueFragmentView
                        view : views) {
            view.notifyRecyclerView();
        }

        viewCommands.afterApply(notifyRecyclerViewCommand);
    }

    @Override
    public void responseComplete() {
        // Has no payload either. Several completions in a row collapse into one queued command,
        // and a re-attached view sees one completion.
        ResponseCompleteCommand responseCompleteCommand = new ResponseCompleteCommand();
        viewCommands.beforeApply(responseCompleteCommand);

        if (hasNotView()) return;

            for (QueueFragmentPresenter.QueueFragmentView
                        view : views) {
            view.responseComplete();
        }

        viewCommands.afterApply(responseCompleteCommand);
    }

    @Override
    public void responseFollowEventComplete(boolean simpleFollowEvent) {
        // The flag is captured in the command so that a replay passes the same boolean. A newer
        // call replaces the older command whatever its flag.
        ResponseFollowEventCompleteCommand responseFollowEventCompleteCommand = new ResponseFollowEventCompleteCommand(simpleFollowEvent);
        viewCommands.beforeApply(responseFollowEventCompleteCommand);

        if (hasNotView()) return;

            for (QueueFragmentPresenter.QueueFragmentView
                        view : views) {
            view.responseFollowEventComplete(simpleFollowEvent);
        }

        viewCommands.afterApply(responseFollowEventCompleteCommand);
    }

    @Override
    public void responseError(String errorMessage) {
        // The message is passed through unchanged. An empty string reaches the view when the
        // presenter has no text to report.
        ResponseErrorCommand responseErrorCommand = new ResponseErrorCommand(errorMessage);
        viewCommands.beforeApply(responseErrorCommand);

        if (hasNotView()) return;

            for (QueueFragmentPresenter.QueueFragmentView
                        view : views) {
            view.responseError(errorMessage);
        }

        viewCommands.afterApply(responseErrorCommand);
    }

    /**
     * Each command class pairs a tag with the strategy, and its apply calls the matching view
     * method. That is how stored commands reach views that attach after the call.
     */
    public class ResponseErrorCommand
            extends ViewCommand<QueueFragmentPresenter.QueueFragmentView> {
        public final String errorMessage;

        ResponseErrorCommand(String errorMessage) {
            super("responseError", AddToEndSingleStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(QueueFragmentPresenter.QueueFragmentView mvpView) {
            mvpView.responseError(errorMessage);
        }
    }

    public class ResponseFollowEventCompleteCommand
            extends ViewCommand<QueueFragmentPresenter.QueueFragmentView> {
        /**
         * Stored as a primitive, so a replay gets exactly the value given at call time.
         */
        public final boolean simpleFollowEvent;

        ResponseFollowEventCompleteCommand(boolean simpleFollowEvent) {
            super("responseFollowEventComplete", AddToEndSingleStrategy.class);
            this.simpleFollowEvent = simpleFollowEvent;
        }

        @Override
        public void apply(QueueFragmentPresenter.QueueFragmentView mvpView) {
            mvpView.responseFollowEventComplete(simpleFollowEvent);
        }
    }

    public class ResponseCompleteCommand
            extends ViewCommand<QueueFragmentPresenter.QueueFragmentView> {
        ResponseCompleteCommand() {
            super("responseComplete", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(QueueFragmentPresenter.QueueFragmentView mvpView) {
            mvpView.responseComplete();
        }
    }

    public class NotifyRecyclerViewCommand
            extends ViewCommand<QueueFragmentPresenter.QueueFragmentView> {
        NotifyRecyclerViewCommand() {
            super("notifyRecyclerView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(QueueFragmentPresenter.QueueFragmentView mvpView) {
            mvpView.notifyRecyclerView();
        }
    }

    public class InitRecyclerViewCommand
            extends ViewCommand<QueueFragmentPresenter.QueueFragmentView> {
        /**
         * The constructor stores the references as given, so a replay hands over the list object
         * itself and shows whatever it holds at that moment.
         */
        public final QueueRecyclerAdapter adapter;

        public final List<TaskData> taskList;

        InitRecyclerViewCommand(QueueRecyclerAdapter adapter, List<TaskData> taskList) {
            super("initRecyclerView", AddToEndSingleStrategy.class);
            this.adapter = adapter;
            this.taskList = taskList;
        }

        @Override
        public void apply(QueueFragmentPresenter.QueueFragmentView mvpView) {
            mvpView.initRecyclerView(adapter, taskList);
        }
    }
}
