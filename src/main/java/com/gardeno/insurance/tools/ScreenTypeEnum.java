/*
 * Names every screen the app can show and maps a live fragment to one of these values.
 * MyBackStackFragment uses the mapping to report which screen is on top of a tab's back stack, and
 * its checkScreenType turns the values back into stacks.
 */
package com.gardeno.insurance.tools;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gardeno.insurance.ui.fragment.AccountFragment;
import com.gardeno.insurance.ui.fragment.ClaimsFragment;
import com.gardeno.insurance.ui.fragment.FullScreenImageFragment;
import com.gardeno.insurance.ui.fragment.InfoWindowFragment;
import com.gardeno.insurance.ui.fragment.LeaveFeedbackFragment;
import com.gardeno.insurance.ui.fragment.MapsFragment;
import com.gardeno.insurance.ui.fragment.MapsWebViewFragment;
import com.gardeno.insurance.ui.fragment.MessageListFragment;
import com.gardeno.insurance.ui.fragment.MessagesChannelFragment;
import com.gardeno.insurance.ui.fragment.QueueFragment;
import com.gardeno.insurance.ui.fragment.ScheduleFragment;
import com.gardeno.insurance.ui.fragment.TaskDetailFragment;

public enum ScreenTypeEnum {
    MAP,
    MAP_INFO_WINDOW,
    MAP_WEB_VIEW,

    CLAIMS,
    CLAIMS_SUMMARY,
    CLAIMS_DETAIL,

    QUEUE,
    QUEUE_DETAIL,
    SCHEDULE,
    TASK_DETAIL,

    MESSAGES_CHANNEL,
    MESSAGES_LIST,

    LEAVE_FEEDBACK,
    FULL_SCREEN_IMAGE,

    ACCOUNT,
    UNKNOWN;


    /**
     * Only a non-null fragment that is currently visible is classified; null, hidden or not yet
     * attached fragments, and classes no branch matches, all give UNKNOWN.
     */
    public static ScreenTypeEnum getScreenTypeEnumByFragment(Fragment fragment){

        if (fragment != null && fragment.isVisible()) {
            if (fragment instanceof MapsFragment) {
                return MAP;
            } else if (fragment instanceof InfoWindowFragment) {
                return MAP_INFO_WINDOW;
            } else if (fragment instanceof ScheduleFragment) {
                return SCHEDULE;
            } else if (fragment instanceof QueueFragment) {
                return QUEUE;
            } else if (fragment instanceof ClaimsFragment) {
                return QUEUE;
            } else if (fragment instanceof MessagesChannelFragment) {
                return MESSAGES_CHANNEL;
            } else if (fragment instanceof LeaveFeedbackFragment) {
                return LEAVE_FEEDBACK;
            } else if (fragment instanceof AccountFragment) {
                return ACCOUNT;
            } else if (fragment instanceof MapsWebViewFragment) {
                return MAP_WEB_VIEW;
            } else if (fragment instanceof TaskDetailFragment) {

                // Uses the same "type" rule as MyBackStackFragment: no Bundle means TASK_DETAIL,
                // while a Bundle with "type" false or missing means QUEUE_DETAIL.
                Bundle mArgs = fragment.getArguments();
                boolean isSchedule = true;
                if (mArgs != null) {
                    isSchedule = mArgs.getBoolean("type");
                }

                if (isSchedule) {
                    return TASK_DETAIL;
                } else {
                    return QUEUE_DETAIL;
                }

            }else if(fragment instanceof FullScreenImageFragment){
                return FULL_SCREEN_IMAGE;
            } else if(fragment instanceof MessageListFragment){
                return MESSAGES_LIST;
            }
        }

        return UNKNOWN;
    }

}
