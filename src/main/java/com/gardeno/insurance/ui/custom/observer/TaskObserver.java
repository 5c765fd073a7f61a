/*
 * Callback contract receiving either a full task list or one task together with its completion
 * flag.
 */
package com.gardeno.insurance.ui.custom.observer;

import com.gardeno.insurance.network.pojo.TaskData;

import java.util.List;

public interface TaskObserver {

    void taskListUpdated(List<TaskData> taskList);

    void taskUpdated(TaskData taskData, boolean isComplete);

}
