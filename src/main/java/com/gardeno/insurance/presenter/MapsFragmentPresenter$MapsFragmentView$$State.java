/*
 * Stands between MapsFragmentPresenter and its attached views for the four MapsFragmentView
 * methods. Each method builds a command that carries its arguments and passes it to
 * viewCommands.beforeApply. If no view is attached it stops there, leaving the call recorded.
 * Otherwise it invokes the same method on every attached view and then calls afterApply. The three
 * responseComplete overloads each get their own command class: ResponseCompleteCommand,
 * ResponseComplete1Command and ResponseComplete2Command, numbered in declaration order. All three
 * are built with the same "responseComplete" tag, and every command uses AddToEndSingleStrategy. A
 * replayed command calls exactly the overload that created it, with the stored arguments.
 */
package com.gardeno.insurance.presenter;

import com.gardeno.insurance.network.pojo.TaskData;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class MapsFragmentPresenter$MapsFragmentView$$State extends MvpViewState<MapsFragmentPresenter.MapsFragmentView> implements MapsFragmentPresenter.MapsFragmentView {
  @Override
  public void responseError(String message) {
    ResponseErrorCommand responseErrorCommand = new ResponseErrorCommand(message);
    // Recorded before the view check, so an error raised while the map view is detached is still
    // kept for replay.
    viewCommands.beforeApply(responseErrorCommand);

    if (hasNotView()) {
      return;
    }

    for(MapsFragmentPresenter.MapsFragmentView view : views) {
      view.responseError(message);
    }

    viewCommands.afterApply(responseErrorCommand);
  }

  @Override
  public void responseComplete() {
    ResponseCompleteCommand responseCompleteCommand = new ResponseCompleteCommand();
    // Uses the no-argument command, which is separate from the two list-carrying overloads below.
    viewCommands.beforeApply(responseCompleteCommand);

    if (hasNotView()) {
      return;
    }

    for(MapsFragmentPresenter.MapsFragmentView view : views) {
      view.responseComplete();
    }

    viewCommands.afterApply(responseCompleteCommand);
  }

  @Override
  public void responseComplete(List<TaskData> taskList) {
    // The list is stored in the command by reference, so a replay sees the list as it is at replay
    // time, not as it was at this call.
    ResponseComplete1Command responseComplete1Command = new ResponseComplete1Command(taskList);
    viewCommands.beforeApply(responseComplete1Command);

    if (hasNotView()) {
      return;
    }

    for(MapsFragmentPresenter.MapsFragmentView view : views) {
      view.responseComplete(taskList);
    }

    viewCommands.afterApply(responseComplete1Command);
  }

  @Override
  public void responseComplete(List<TaskData> taskList, boolean isNearTask) {
    // Both the list and the near-task flag are captured, so a replayed call matches the live one.
    ResponseComplete2Command responseComplete2Command = new ResponseComplete2Command(taskList, isNearTask);
    viewCommands.beforeApply(responseComplete2Command);

    if (hasNotView()) {
      return;
    }

    for(MapsFragmentPresenter.MapsFragmentView view : views) {
      view.responseComplete(taskList, isNearTask);
    }

    viewCommands.afterApply(responseComplete2Command);
  }

  /**
   * Replays the no-argument responseComplete, the form MapsFragmentPresenter uses after a marker
   * is added or a check-in succeeds.
   */
  public class ResponseCompleteCommand extends ViewCommand<MapsFragmentPresenter.MapsFragmentView> {
    ResponseCompleteCommand() {
      super("responseComplete", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MapsFragmentPresenter.MapsFragmentView mvpView) {
      mvpView.responseComplete();
    }
  }

  public class ResponseErrorCommand extends ViewCommand<MapsFragmentPresenter.MapsFragmentView> {
    /**
     * Held so a view attaching later gets the same text, which may be an empty string from the
     * presenter's fallback.
     */
    public final String errorMessage;

    ResponseErrorCommand(String errorMessage) {
      super("responseError", AddToEndSingleStrategy.class);
      this.errorMessage = errorMessage;
    }

    @Override
    public void apply(MapsFragmentPresenter.MapsFragmentView mvpView) {
      mvpView.responseError(errorMessage);
    }
  }

  public class ResponseComplete1Command extends ViewCommand<MapsFragmentPresenter.MapsFragmentView> {
    /**
     * Assigned directly from the argument; no copy is taken.
     */
    public final List<TaskData> taskList;

    ResponseComplete1Command(List<TaskData> taskList) {
      // Shares the "responseComplete" tag with the other two complete commands, even though it
      // calls a different overload.
      super("responseComplete", AddToEndSingleStrategy.class);
      this.taskList = taskList;
    }

    @Override
    public void apply(MapsFragmentPresenter.MapsFragmentView mvpView) {
      mvpView.responseComplete(taskList);
    }
  }

  public class ResponseComplete2Command extends ViewCommand<MapsFragmentPresenter.MapsFragmentView> {
    public final List<TaskData> taskList;

    /**
     * Passed unchanged to the view when the command is applied.
     */
    public final boolean isNearTask;

    ResponseComplete2Command(List<TaskData> taskList, boolean isNearTask) {
      // Same tag and strategy as the other two complete commands; only the class and arguments
      // differ.
      super("responseComplete", AddToEndSingleStrategy.class);
      this.taskList = taskList;
      this.isNearTask = isNearTask;
    }

    @Override
    public void apply(MapsFragmentPresenter.MapsFragmentView mvpView) {
      mvpView.responseComplete(taskList, isNearTask);
    }
  }
}
