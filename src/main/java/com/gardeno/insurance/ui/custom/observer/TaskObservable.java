/*
 * Contract for a subject that registers TaskObserver instances and pushes whole-list or
 * single-task updates to them.
 */
package com.gardeno.insurance.ui.custom.observer;

import com.gardeno.insurance.network.pojo.TaskData;

public interface TaskObservable {

    boolean addObserver(TaskObserver o);

    boolean removeObserver(TaskObserver o);

    void removeAllObservers();

    void notifyTaskListObservers();

    void notifyTaskObservers(TaskData object, boolean isComplete);
}
