/*
 * Records and forwards every ScheduleFragmentView call made by ScheduleFragmentPresenter. Each
 * method wraps its arguments in a command, lets the queue's strategy store it, and then calls the
 * same method on each attached view, or returns at once when there are none. A view that attaches
 * later receives the stored commands through their apply methods. AddToEndSingleStrategy keeps at
 * most one command of each kind, so only the latest binding, notification and result are replayed.
 */
package com.gardeno.insurance.presenter;

import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.ui.adapter.ScheduleRecyclerAdapter;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ScheduleFragmentPresenter$ScheduleFragmentView$$State
        extends MvpViewState<ScheduleFragmentPresenter.ScheduleFragmentView>
        implements ScheduleFragmentPresenter.ScheduleFragmentView
{

    @Override
    public void initRecyclerView(ScheduleRecyclerAdapter adapter, List<TaskData> taskList) {
        // The command keeps the ScheduleRecyclerAdapter and list references, so a later view is
        // bound to the same adapter object.
        InitRecyclerViewCommand initRecyclerViewCommand = new InitRecyclerViewCommand(adapter, taskList);
        // Storing the command before checking for views means a call made while detached is not
        // lost; it waits in the queue for the next view.
        viewCommands.beforeApply(initRecyclerViewCommand);

        // The early return also skips afterApply; the command is still queued.
        if (hasNotView()) return;

            for (ScheduleFragmentPresenter.ScheduleFragmentView
                        view : views) {
            view.initRecyclerView(adapter, taskList);
        }

        viewCommands.afterApply(initRecyclerViewCommand);
    }

    @Override
    public void notifyRecyclerView() {
        // Carries nothing, so a replay only repeats the notification, and repeated calls leave one
        // command queued.
        NotifyRecyclerViewCommand notifyRecyclerViewCommand = new NotifyRecyclerViewCommand();
        viewCommands.beforeApply(notifyRecyclerViewCommand);

        if (hasNotView()) return;

            for (ScheduleFragmentPresenter.ScheduleFragmentView
                        view : views) {
            view.notifyRecyclerView();
        }

        viewCommands.afterApply(notifyRecyclerViewCommand);
    }

    @Override
    public void responseComplete() {
        // No payload. Several completions in a row leave a single queued command, so a re-attached
        // view sees one completion.
        ResponseCompleteCommand responseCompleteCommand = new ResponseCompleteCommand();
        viewCommands.beforeApply(responseCompleteCommand);

        if (hasNotView()) return;

            for (ScheduleFragmentPresenter.ScheduleFragmentView
                        view : views) {
            view.responseComplete();
        }

        viewCommands.afterApply(responseCompleteCommand);
    }

    @Override
    public void responseFollowEventComplete(boolean simpleFollowEvent) {
        // The boolean travels inside the command so that a replay repeats it exactly. A newer call
        // replaces the older command regardless of its value.
        ResponseFollowEventCompleteCommand responseFollowEventCompleteCommand = new ResponseFollowEventCompleteCommand(simpleFollowEvent);
        viewCommands.beforeApply(responseFollowEventCompleteCommand);

        if (hasNotView()) return;

            for (ScheduleFragmentPresenter.ScheduleFragmentView
                        view : views) {
            view.responseFollowEventComplete(simpleFollowEvent);
        }

        viewCommands.afterApply(responseFollowEventCompleteCommand);
    }

    @Override
    public void responseError(String errorMessage) {
        // The message, including an empty one, goes to each view unchanged.
        ResponseErrorCommand responseErrorCommand = new ResponseErrorCommand(errorMessage);
        viewCommands.beforeApply(responseErrorCommand);

        if (hasNotView()) return;

            for (ScheduleFragmentPresenter.ScheduleFragmentView
                        view : views) {
            view.responseError(errorMessage);
        }

        viewCommands.afterApply(responseErrorCommand);
    }

    /**
     * The tag passed to the superclass is the view method's name. apply calls that same method,
     * which is the path stored commands take to views attached later.
     */
    public class ResponseErrorCommand
            extends ViewCommand<ScheduleFragmentPresenter.ScheduleFragmentView> {
        public final String errorMessage;

        ResponseErrorCommand(String errorMessage) {
            super("responseError", AddToEndSingleStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ScheduleFragmentPresenter.ScheduleFragmentView mvpView) {
            mvpView.responseError(errorMessage);
        }
    }

    public class ResponseFollowEventCompleteCommand
            extends ViewCommand<ScheduleFragmentPresenter.ScheduleFragmentView> {
        /**
         * A primitive copy of the argument, fixed when the call is made.
         */
        public final boolean simpleFollowEvent;

        ResponseFollowEventCompleteCommand(boolean simpleFollowEvent) {
            super("responseFollowEventComplete", AddToEndSingleStrategy.class);
            this.simpleFollowEvent = simpleFollowEvent;
        }

        @Override
        public void apply(ScheduleFragmentPresenter.ScheduleFragmentView mvpView) {
            mvpView.responseFollowEventComplete(simpleFollowEvent);
        }
    }

    public class ResponseCompleteCommand
            extends ViewCommand<ScheduleFragmentPresenter.ScheduleFragmentView> {
        ResponseCompleteCommand() {
            super("responseComplete", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ScheduleFragmentPresenter.ScheduleFragmentView mvpView) {
            mvpView.responseComplete();
        }
    }

    public class NotifyRecyclerViewCommand
            extends ViewCommand<ScheduleFragmentPresenter.ScheduleFragmentView> {
        NotifyRecyclerViewCommand() {
            super("notifyRecyclerView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ScheduleFragmentPresenter.ScheduleFragmentView mvpView) {
            mvpView.notifyRecyclerView();
        }
    }

    public class InitRecyclerViewCommand
            extends ViewCommand<ScheduleFragmentPresenter.ScheduleFragmentView> {
        /**
         * Both fields are references stored as received. A replay therefore hands over the list
         * object itself, with whatever contents it has at replay time.
         */
        public final ScheduleRecyclerAdapter adapter;

        public final List<TaskData> taskList;

        InitRecyclerViewCommand(ScheduleRecyclerAdapter adapter, List<TaskData> taskList) {
            super("initRecyclerView", AddToEndSingleStrategy.class);
            this.adapter = adapter;
            this.taskList = taskList;
        }

        @Override
        public void apply(ScheduleFragmentPresenter.ScheduleFragmentView mvpView) {
            mvpView.initRecyclerView(adapter, taskList);
        }
    }
}
