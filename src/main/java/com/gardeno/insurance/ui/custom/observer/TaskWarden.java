/*
 * Keeps one shared task list plus the registered TaskObserver callbacks. setTaskList swaps the
 * list in and calls notifyTaskListObservers, which reaches observers only when a positional
 * hashCode snapshot, kept in hashCodeList, shows the list differs from the last change seen.
 * notifyTaskObservers forwards single-task updates unconditionally.
 */
package com.gardeno.insurance.ui.custom.observer;

import com.gardeno.insurance.network.pojo.TaskData;

import java.util.ArrayList;
import java.util.List;

public class TaskWarden implements TaskObservable {
    private List<TaskObserver> observers;
    /**
     * Hash codes of taskList at the last detected change, with 0 standing for null entries.
     */
    private List<Integer> hashCodeList;
    private List<TaskData> taskList;

    private TaskWarden() {
        observers = new ArrayList<>();
        hashCodeList = new ArrayList<>();
        taskList = new ArrayList<>();
    }

    public static TaskWarden getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Lazy initialization
     */
    private static class SingletonHelper {
        private static final TaskWarden INSTANCE = new TaskWarden();
    }

    public List<TaskData> getTaskList() {
        return taskList;
    }

    /**
     * Keeps the caller's list by reference, so clearAll empties it too; null is ignored and
     * notifies nobody.
     */
    public void setTaskList(List<TaskData> taskList) {
        if (taskList != null) {
            this.taskList = taskList;
            notifyTaskListObservers();
        }
    }

    @Override
    public boolean addObserver(TaskObserver o) {
        // False for null or for an observer already present by equals.
        return o != null && !observers.contains(o) && observers.add(o);
    }

    @Override
    public boolean removeObserver(TaskObserver o) {
        return o != null && observers.remove(o);
    }

    @Override
    public void removeAllObservers() {
        observers.clear();
    }

    @Override
    public void notifyTaskListObservers() {
        // Example: three tasks against an empty snapshot differ in size, so the snapshot is
        // rebuilt and observers run; passing the same unchanged tasks again is skipped. An empty
        // first list matches the empty snapshot and notifies nobody.
        if (haveChanges()) {
            for (TaskObserver observer : observers) {
                if (observer != null) {
                    observer.taskListUpdated(taskList);
                }
            }
        }
    }

    @Override
    public void notifyTaskObservers(TaskData taskData, boolean isComplete) {
        for (TaskObserver observer : observers) {
            if (observer != null) {
                observer.taskUpdated(taskData, isComplete);
            }
        }
    }

    private boolean haveChanges() {
        if (hashCodeList.size() != taskList.size()) {
            return updateHashCodeList();
        } else {
            return checkHashCodeIsChange();
        }
    }

    private boolean checkHashCodeIsChange() {
        for (int i = 0; i < taskList.size(); i++) {
            if (hashCodeList.get(i) != (taskList.get(i) == null ? 0 : taskList.get(i).hashCode())) {
                return updateHashCodeList();
            }
        }
        return false;
    }

    private boolean updateHashCodeList() {
        hashCodeList.clear();
        for (TaskData data : taskList) {
            hashCodeList.add(data == null ? 0 : data.hashCode());
        }
        return true;
    }

    public void clearAll() {
        observers.clear();
        taskList.clear();
        hashCodeList.clear();
    }
}
