/*
 * Holds a task list for a map screen and splits it into five status buckets, each shown or hidden
 * by a boolean flag; all flags start enabled. Requesting an optimized valid list re-runs sortTasks
 * on the stored list and then joins the enabled buckets in a fixed order. The marker list is then
 * rebuilt from that result. moveTask re-files one task after its status changes, and the find
 * methods link markers and tasks by name and position. The lists handed out are the warden's own
 * instances, which are cleared and reused on each rebuild.
 */
package com.gardeno.insurance.ui.custom;

import com.google.android.gms.maps.model.LatLng;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.models.MapMarkerItem;
import com.utils.myutils.DebugMessageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskListFilterWarden {
    /**
     * Only stored and returned; none of the filtering shown here reads it.
     */
    private Date filterDate = null;
    private List<ISTaskDataModel> allTaskList = new ArrayList<>();
    private List<ISTaskDataModel> validTaskList = new ArrayList<>();

    private List<MapMarkerItem> validMarkerItemList = new ArrayList<>();

    /**
     * Each flag decides whether its bucket is added to the valid list.
     */
    private boolean scheduled = true;
    private boolean inroute = true;
    private boolean checkin = true;
    private boolean checkout = true;
    private boolean completed = true;

    private List<ISTaskDataModel> scheduledTaskList = new ArrayList<>();
    private List<ISTaskDataModel> inrouteTaskList = new ArrayList<>();
    private List<ISTaskDataModel> checkinTaskList = new ArrayList<>();
    private List<ISTaskDataModel> checkoutTaskList = new ArrayList<>();
    private List<ISTaskDataModel> completedTaskList = new ArrayList<>();

    public void setFilterDate(Date selectedDate) {
        filterDate = selectedDate;
    }

    public Date getFilterDate() {
        return filterDate;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public void setInroute(boolean inroute) {
        this.inroute = inroute;
    }

    public void setCheckin(boolean checkin) {
        this.checkin = checkin;
    }

    public void setCheckout(boolean checkout) {
        this.checkout = checkout;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void changeScheduled() {
        scheduled = !scheduled;
    }

    public void changeInroute() {
        inroute = !inroute;
    }

    public void changeCheckin() {
        checkin = !checkin;
    }

    public void changeCheckout() {
        checkout = !checkout;
    }

    public void changeCompleted() {
        completed = !completed;
    }

    public void changeFilterState(boolean scheduled, boolean inroute, boolean checkin, boolean checkout, boolean completed) {
        this.scheduled = scheduled;
        this.inroute = inroute;
        this.checkin = checkin;
        this.checkout = checkout;
        this.completed = completed;
    }

    public void sortTasks() {
        sortTasks(allTaskList);
    }

    /**
     * Keeps a reference to the given list rather than a copy, so later changes made by the caller
     * are seen by sortTasks(); null input leaves everything unchanged.
     */
    public void sortTasks(List<ISTaskDataModel> taskDataModels) {
        if (null != taskDataModels) {
            if (allTaskList != taskDataModels) {
                allTaskList = taskDataModels;
            }
            // Empties all five buckets before the given tasks are walked.
            clearFilterTasksList();
            for (ISTaskDataModel taskData : taskDataModels) {
            }
        }
    }

    private void clearFilterTasksList() {
        scheduledTaskList.clear();
        inrouteTaskList.clear();
        checkinTaskList.clear();
        checkoutTaskList.clear();
        completedTaskList.clear();
    }

    /**
     * With isOptimize true, the buckets are rebuilt and the markers regenerated into the same list
     * instance; with false, the markers from the last rebuild are returned.
     */
    public List<MapMarkerItem> getValidMarkerItemList(boolean isOptimize) {
        if (isOptimize)
            return convertTaskDataToMarkerItemsList(getValidTaskList(true), validMarkerItemList);//sort first configured task data list and then return marker list
        return validMarkerItemList;
    }

    public List<ISTaskDataModel> getValidTaskList(boolean isOptimize) {
        if (isOptimize)
            return sortValidTaskList(true);
        return validTaskList;
    }

    /**
     * The order is fixed as scheduled, en route, arrived, departed, completed, so turning off a
     * flag drops that block without reordering the rest.
     */
    private List<ISTaskDataModel> sortValidTaskList(boolean isOptimize) {
        validTaskList.clear();
        if (isOptimize) {
            sortTasks();
        }
        if (scheduled) validTaskList.addAll(scheduledTaskList);
        if (inroute) validTaskList.addAll(inrouteTaskList);
        if (checkin) validTaskList.addAll(checkinTaskList);
        if (checkout) validTaskList.addAll(checkoutTaskList);
        if (completed) validTaskList.addAll(completedTaskList);
        return validTaskList;
    }

    public boolean moveTask(ISTaskDataModel taskData) {
        // Removal stops at the first bucket that held the task; false means the task was in no
        // bucket and nothing was added.
        if (null != taskData && (scheduledTaskList.remove(taskData) || inrouteTaskList.remove(taskData) || checkinTaskList.remove(taskData) || checkoutTaskList.remove(taskData) || completedTaskList.remove(taskData))) {
            DebugMessageUtils.logD("taskData removed");
            // The task is re-added to the bucket matching its current status; a status outside
            // these five leaves it removed while the method still returns true.
            if (taskData.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED) {
                scheduledTaskList.add(taskData);

            }
            if (taskData.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE) {
                inrouteTaskList.add(taskData);

            }
            if (taskData.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.ARRIVED) {
                checkinTaskList.add(taskData);

            }
            if (taskData.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.DEPARTED) {
                checkoutTaskList.add(taskData);

            }
            if (taskData.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.COMPLETED) {
                completedTaskList.add(taskData);

            }
            DebugMessageUtils.logD("taskData removed");
            return true;
        }

        return false;
    }


    /**
     * Searches only the markers built by the last optimized getValidMarkerItemList call. A match
     * needs an equal title and an exactly equal LatLng; the first match wins, and null is returned
     * when none is found.
     */
    public MapMarkerItem findMarkerItemByTaskData(ISTaskDataModel taskDataModel) {
        for (MapMarkerItem markerItem : validMarkerItemList) {
            if (markerItem.getTitle().equals(taskDataModel.szName) && markerItem.getPosition().equals(new LatLng(taskDataModel.coordLocation.fLatitude, taskDataModel.coordLocation.fLongitude))) {
                return markerItem;
            }
        }
        return null;
    }

    /**
     * Uses the same matching rule, but over the given list instead of a stored one.
     */
    public ISTaskDataModel findTaskDataByMarkerItem(MapMarkerItem markerItem, List<ISTaskDataModel> taskDataModelList) {
        for (ISTaskDataModel taskDataModel : taskDataModelList) {
            if (markerItem.getTitle().equals(taskDataModel.szName) && markerItem.getPosition().equals(new LatLng(taskDataModel.coordLocation.fLatitude, taskDataModel.coordLocation.fLongitude))) {
                return taskDataModel;
            }
        }
        return null;
    }

    /**
     * The passed list is cleared and refilled with one marker per task in task order, so anyone
     * holding it sees the new markers.
     */
    public List<MapMarkerItem> convertTaskDataToMarkerItemsList(List<ISTaskDataModel> taskDataModelList, List<MapMarkerItem> markerItems) {
        markerItems.clear();
        for (ISTaskDataModel taskData : taskDataModelList) {
            markerItems.add(new MapMarkerItem(taskData));
        }
        return markerItems;
    }

}
