/*
 * Stands between the event-message presenter and its attached views, recording each view call as a
 * command so it can be replayed. Every interface method builds a command and hands it to
 * viewCommands.beforeApply, so under AddToEndSingleStrategy the queue keeps only the newest
 * command of that type. If any view is attached, the method then calls each view directly and
 * finishes with afterApply. With no view attached the command stays queued, and Moxy applies it
 * when a view attaches later. Each nested command class holds the call's arguments in final fields
 * and replays them through apply.
 */
package com.gardeno.insurance.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.gardeno.insurance.network.pojo.ResponseMessageListPojoModel;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class EventMessageFragmentPresenter$MessageEventFragmentView$$State extends MvpViewState<EventMessageFragmentPresenter.MessageEventFragmentView> implements EventMessageFragmentPresenter.MessageEventFragmentView {

  @Override
  public void initRecyclerView(RecyclerView.Adapter recyclerAdapter, List messageList) {
    InitRecyclerViewCommand initRecyclerViewCommand = new InitRecyclerViewCommand(recyclerAdapter, messageList);
    // Queue before the view check, so the call survives until a view attaches; queuing after the
    // early return would drop it whenever no view is present.
    viewCommands.beforeApply(initRecyclerViewCommand);

    // With no view attached, the command queued above waits for the next attach instead of being
    // delivered now.
    if (hasNotView()) return;

    // Each attached view receives the same adapter and list references.
    for(EventMessageFragmentPresenter.MessageEventFragmentView view : views) {
      view.initRecyclerView(recyclerAdapter, messageList);
    }

    // Reached only when views were actually updated; the queue keeps the command so a view that
    // attaches later can replay it.
    viewCommands.afterApply(initRecyclerViewCommand);
  }

  /**
   * Keeps the adapter and list references as passed, not copies, so a replay shows the list
   * contents as they are at replay time.
   */
  public class InitRecyclerViewCommand extends ViewCommand<EventMessageFragmentPresenter.MessageEventFragmentView> {
    public final RecyclerView.Adapter adapter;

    public final List list;

    InitRecyclerViewCommand(RecyclerView.Adapter adapter, List list) {
      // The tag names the view method, and the strategy class decides how this command replaces
      // earlier ones in the queue.
      super("initRecyclerView", AddToEndSingleStrategy.class);
      this.adapter = adapter;
      this.list = list;
    }
    @Override
    public void apply(EventMessageFragmentPresenter.MessageEventFragmentView mvpView) {
      mvpView.initRecyclerView(adapter, list);
    }
  }

  @Override
  public void notifyRecyclerView() {
    NotifyRecyclerViewCommand notifyRecyclerViewCommand = new NotifyRecyclerViewCommand();
    viewCommands.beforeApply(notifyRecyclerViewCommand);

    if (hasNotView()) return;

    for(EventMessageFragmentPresenter.MessageEventFragmentView view : views) {
      view.notifyRecyclerView();
    }

    viewCommands.afterApply(notifyRecyclerViewCommand);
  }

  /**
   * Carries no arguments, so every instance replays identically and only the newest one stays
   * queued.
   */
  public class NotifyRecyclerViewCommand extends ViewCommand<EventMessageFragmentPresenter.MessageEventFragmentView> {
    NotifyRecyclerViewCommand() {
      super("notifyRecyclerView", AddToEndSingleStrategy.class);
    }
    @Override
    public void apply(EventMessageFragmentPresenter.MessageEventFragmentView mvpView) {
      mvpView.notifyRecyclerView();
    }
  }

  @Override
  public void responseComplete(List<ResponseMessageListPojoModel.Data> messageList) {
    ResponseCompleteCommand responseCompleteCommand = new ResponseCompleteCommand(messageList);
    viewCommands.beforeApply(responseCompleteCommand);

    if (hasNotView()) return;

    for(EventMessageFragmentPresenter.MessageEventFragmentView view : views) {
      view.responseComplete(messageList);
    }

    viewCommands.afterApply(responseCompleteCommand);
  }

  /**
   * Holds whatever list reference is passed. The presenter passes its own messageList, so its
   * later clear and addAll calls change what a replay delivers.
   */
  public class ResponseCompleteCommand extends ViewCommand<EventMessageFragmentPresenter.MessageEventFragmentView> {
    public final List<ResponseMessageListPojoModel.Data> messageList;

    ResponseCompleteCommand(List<ResponseMessageListPojoModel.Data> messageList) {
      super("responseComplete", AddToEndSingleStrategy.class);
      this.messageList = messageList;
    }
    @Override
    public void apply(EventMessageFragmentPresenter.MessageEventFragmentView mvpView) {
      mvpView.responseComplete(messageList);
    }
  }

  @Override
  public void responseMessageComplete() {
    ResponseMessageCompleteCommand responseMessageCompleteCommand = new ResponseMessageCompleteCommand();
    viewCommands.beforeApply(responseMessageCompleteCommand);

    if (hasNotView()) return;

    for(EventMessageFragmentPresenter.MessageEventFragmentView view : views) {
      view.responseMessageComplete();
    }

    viewCommands.afterApply(responseMessageCompleteCommand);
  }

  /**
   * Queued apart from ResponseCompleteCommand because each command type replaces only earlier
   * commands of its own type, so both can be pending at once.
   */
  public class ResponseMessageCompleteCommand extends ViewCommand<EventMessageFragmentPresenter.MessageEventFragmentView> {
    ResponseMessageCompleteCommand() {
      super("responseMessageComplete", AddToEndSingleStrategy.class);
    }
    @Override
    public void apply(EventMessageFragmentPresenter.MessageEventFragmentView mvpView) {
      mvpView.responseMessageComplete();
    }
  }

  @Override
  public void responseError(String errorMessage) {
    ResponseErrorCommand responseErrorCommand = new ResponseErrorCommand(errorMessage);
    viewCommands.beforeApply(responseErrorCommand);

    if (hasNotView()) return;

    for(EventMessageFragmentPresenter.MessageEventFragmentView view : views) {
      view.responseError(errorMessage);
    }

    viewCommands.afterApply(responseErrorCommand);
  }

  /**
   * The message is stored and forwarded unchanged, empty string included.
   */
  public class ResponseErrorCommand extends ViewCommand<EventMessageFragmentPresenter.MessageEventFragmentView> {
    public final String errorMessage;

    ResponseErrorCommand(String errorMessage) {
      super("responseError", AddToEndSingleStrategy.class);
      this.errorMessage = errorMessage;
    }
    @Override
    public void apply(EventMessageFragmentPresenter.MessageEventFragmentView mvpView) {
      mvpView.responseError(errorMessage);
    }
  }
}
