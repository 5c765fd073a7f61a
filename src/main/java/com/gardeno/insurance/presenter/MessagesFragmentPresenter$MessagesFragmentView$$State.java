/*
 * Records each call the presenter makes on MessagesFragmentView as a command and forwards it to
 * any attached views. Each public method builds a command that holds its arguments and lets
 * viewCommands store it through beforeApply. If no view is attached, it returns early. Otherwise
 * it calls the same method on each view and then calls afterApply. Every command uses
 * AddToEndSingleStrategy, so the queue keeps only the newest command per tag. A view that attaches
 * later is therefore replayed the latest adapters, channel lists, notifications and error once
 * each.
 */
package com.gardeno.insurance.presenter;

import com.gardeno.insurance.network.pojo.ChannelItem;
import com.gardeno.insurance.network.pojo.ResponseNotificationsListPojoModel;
import com.gardeno.insurance.ui.adapter.ChannelRecyclerAdapter;
import com.gardeno.insurance.ui.adapter.MessageServiceRecyclerAdapter;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class MessagesFragmentPresenter$MessagesFragmentView$$State extends MvpViewState<MessagesFragmentPresenter.MessagesFragmentView> implements MessagesFragmentPresenter.MessagesFragmentView {

    /**
     * Keeps the references passed to initRecyclerView so the call can be repeated on a view that
     * attaches later. The lists are assigned, not copied, so a replay sees their contents at
     * replay time.
     */
    public class InitRecyclerViewCommand extends ViewCommand<MessagesFragmentPresenter.MessagesFragmentView> {
        public final ChannelRecyclerAdapter adapter;
        public final List<ChannelItem> all;
        public final List<ChannelItem> groups;
        public final List<ChannelItem> directs;
        public final MessageServiceRecyclerAdapter serviceAdapter;
        public final List<ResponseNotificationsListPojoModel.Data> serviceList;

        InitRecyclerViewCommand(ChannelRecyclerAdapter recyclerAdapter, List<ChannelItem> all, List<ChannelItem> groups, List<ChannelItem> directs, MessageServiceRecyclerAdapter recyclerServiceAdapter, List<ResponseNotificationsListPojoModel.Data> notificationsList) {
            // The tag initRecyclerView is the key AddToEndSingleStrategy uses, so a second call
            // replaces the stored command rather than adding another.
            super("initRecyclerView", AddToEndSingleStrategy.class);
            this.adapter = recyclerAdapter;
            this.all = all;
            this.groups = groups;
            this.directs = directs;
            this.serviceAdapter = recyclerServiceAdapter;
            this.serviceList = notificationsList;
        }

        @Override
        public void apply(MessagesFragmentPresenter.MessagesFragmentView mvpView) {
            mvpView.initRecyclerView(adapter, all, groups, directs, serviceAdapter, serviceList);
        }
    }

    @Override
    public void initRecyclerView(ChannelRecyclerAdapter recyclerAdapter, List<ChannelItem> all, List<ChannelItem> groups, List<ChannelItem> directs, MessageServiceRecyclerAdapter recyclerServiceAdapter, List<ResponseNotificationsListPojoModel.Data> notificationsList) {
        InitRecyclerViewCommand command = new InitRecyclerViewCommand(recyclerAdapter, all, groups, directs, recyclerServiceAdapter, notificationsList);
        // The command is stored before delivery, so it is kept even when no view is attached and
        // is replayed on attach.
        viewCommands.beforeApply(command);

        // With no views attached, the command only waits in the queue and afterApply is skipped.
        if (hasNotView()) {
            return;
        }
        // Attached views get the call directly with the original arguments, not through the
        // command's apply.
        for (MessagesFragmentPresenter.MessagesFragmentView view : views) {
            view.initRecyclerView(recyclerAdapter, all, groups, directs, recyclerServiceAdapter, notificationsList);
        }
        // afterApply runs only after every attached view has received the call.
        viewCommands.afterApply(command);
    }
    /**
     * Carries no arguments; because it has a single tag, repeated notifyRecyclerView calls leave
     * one stored command.
     */
    public class NotifyRecyclerViewCommand extends ViewCommand<MessagesFragmentPresenter.MessagesFragmentView> {
        NotifyRecyclerViewCommand() {
            super("notifyRecyclerView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MessagesFragmentPresenter.MessagesFragmentView mvpView) {
            mvpView.notifyRecyclerView();
        }
    }

    @Override
    public void notifyRecyclerView() {
        NotifyRecyclerViewCommand command = new NotifyRecyclerViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MessagesFragmentPresenter.MessagesFragmentView view : views) {
            view.notifyRecyclerView();
        }
        viewCommands.afterApply(command);
    }
    public class ResponseCompleteCommand extends ViewCommand<MessagesFragmentPresenter.MessagesFragmentView> {
        public final List<ChannelItem> all;
        public final List<ChannelItem> groups;
        public final List<ChannelItem> directs;

        ResponseCompleteCommand(List<ChannelItem> all, List<ChannelItem> groups, List<ChannelItem> directs) {
            // The presenter sends its channel lists under this tag, so each new call replaces the
            // previously queued lists.
            super("responseComplete", AddToEndSingleStrategy.class);
            this.all = all;
            this.groups = groups;
            this.directs = directs;
        }

        @Override
        public void apply(MessagesFragmentPresenter.MessagesFragmentView mvpView) {
            mvpView.responseComplete(all, groups, directs);
        }
    }

    @Override
    public void responseComplete(List<ChannelItem> all, List<ChannelItem> groups, List<ChannelItem> directs) {
        ResponseCompleteCommand command = new ResponseCompleteCommand(all, groups, directs);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MessagesFragmentPresenter.MessagesFragmentView view : views) {
            view.responseComplete(all, groups, directs);
        }
        viewCommands.afterApply(command);
    }
    public class ResponseComplete1Command extends ViewCommand<MessagesFragmentPresenter.MessagesFragmentView> {
        public final List<ResponseNotificationsListPojoModel.Data> notificationsList;

        ResponseComplete1Command(List<ResponseNotificationsListPojoModel.Data> notificationsList) {
            // This tag differs from responseComplete. For example, responseComplete(channel lists)
            // followed by responseComplete(notifications) leaves two queued commands, and a view
            // attaching later receives both.
            super("responseCompleteNotifications", AddToEndSingleStrategy.class);
            this.notificationsList = notificationsList;
        }

        @Override
        public void apply(MessagesFragmentPresenter.MessagesFragmentView mvpView) {
            mvpView.responseComplete(notificationsList);
        }
    }

    @Override
    public void responseComplete(List<ResponseNotificationsListPojoModel.Data> notificationsList) {
        ResponseComplete1Command command = new ResponseComplete1Command(notificationsList);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MessagesFragmentPresenter.MessagesFragmentView view : views) {
            view.responseComplete(notificationsList);
        }
        viewCommands.afterApply(command);
    }
    /**
     * Keeps the latest error text for replay, stored exactly as given, including an empty string.
     */
    public class ResponseErrorCommand extends ViewCommand<MessagesFragmentPresenter.MessagesFragmentView> {
        public final String errorMessage;

        ResponseErrorCommand(String errorMessage) {
            super("responseError", AddToEndSingleStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(MessagesFragmentPresenter.MessagesFragmentView mvpView) {
            mvpView.responseError(errorMessage);
        }
    }

    @Override
    public void responseError(String errorMessage) {
        ResponseErrorCommand command = new ResponseErrorCommand(errorMessage);
        // Only the newest error survives in the queue, while success commands under other tags
        // stay beside it.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MessagesFragmentPresenter.MessagesFragmentView view : views) {
            view.responseError(errorMessage);
        }
        viewCommands.afterApply(command);
    }
}
