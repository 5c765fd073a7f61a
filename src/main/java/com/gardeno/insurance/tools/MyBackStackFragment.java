/*
 * Keeps one separate back stack of fragments for each bottom-navigation area (map, queue,
 * schedule, messages), so each tab can step back through its own screens. addFragmentToStack sorts
 * a fragment into a stack by its class; TaskDetailFragment goes to schedule or queue by its "type"
 * argument. goBack and getCurrentScreenTypeEnumFromStack first turn a ScreenTypeEnum into a stack
 * code through checkScreenType, then work on that stack's newest entry. Fragments leave the
 * FragmentManager here, with an exit animation chosen by stack, but no transaction here ever adds
 * one, so showing a fragment stays with the code that pushes it.
 */
package com.gardeno.insurance.tools;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gardeno.insurance.R;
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

import java.util.ArrayDeque;
import java.util.Deque;

public class MyBackStackFragment {

    /**
     * Each deque is used as a stack: add appends at the tail and getLast reads the top, so the
     * newest fragment is always the last element.
     */
    private Deque<Fragment> mapFragmentQuery = new ArrayDeque<>();
    private Deque<Fragment> queueFragmentQuery = new ArrayDeque<>();
    private Deque<Fragment> scheduleFragmentQuery = new ArrayDeque<>();
    private Deque<Fragment> messageFragmentQuery = new ArrayDeque<>();

    /**
     * Internal codes that pick one of the four deques; they are only compared with each other and
     * never stored or shown.
     */
    private static final int MAP_SCREEN_TYPE = 4;
    private static final int QUEUE_SCREEN_TYPE = 3;
    private static final int SCHEDULE_SCREEN_TYPE = 2;
    private static final int MESSAGE_SCREEN_TYPE = 1;

    private FragmentManager supportFragmentManager;

    public MyBackStackFragment(FragmentManager supportFragmentManager) {
        this.supportFragmentManager = supportFragmentManager;
    }

    public boolean addFragmentToStack(Fragment fragment) {
        return addFragmentToStack(fragment,false);
    }

    /**
     * Returns true when the fragment matched a stack, since ArrayDeque.add always returns true,
     * and false for a class matching no branch, which is then tracked nowhere. With
     * removeTopFragment set, the current top of the chosen stack is removed from the
     * FragmentManager and popped first, so the new fragment replaces it instead of stacking above
     * it.
     */
    public boolean addFragmentToStack(Fragment fragment, boolean removeTopFragment) {

        if (fragment instanceof MapsFragment || fragment instanceof MapsWebViewFragment || fragment instanceof InfoWindowFragment) {
            return addFragmentToMapsStack(fragment,removeTopFragment);
        } else if (fragment instanceof ClaimsFragment) {
            return addFragmentToQueueStack(fragment,removeTopFragment);
        } else if (fragment instanceof QueueFragment) {
            return addFragmentToQueueStack(fragment,removeTopFragment);
        } else if (fragment instanceof ScheduleFragment) {
            return addFragmentToScheduleStack(fragment,removeTopFragment);
        } else if (fragment instanceof TaskDetailFragment) {

            // With no arguments Bundle the detail goes to the schedule stack; a Bundle without the
            // "type" key gives getBoolean's default of false and routes it to the queue stack.
            Bundle mArgs = fragment.getArguments();
            boolean isSchedule = true;
            if (mArgs != null) {
                isSchedule = mArgs.getBoolean("type");
            }

            if (isSchedule) {
                return addFragmentToScheduleStack(fragment,removeTopFragment);
            } else {
                return addFragmentToQueueStack(fragment,removeTopFragment);
            }
        } else if (fragment instanceof MessagesChannelFragment || fragment instanceof MessageListFragment
                || fragment instanceof LeaveFeedbackFragment|| fragment instanceof FullScreenImageFragment){
            return addFragmentToMessageStack(fragment,removeTopFragment);
        }

        return false;
    }

    public ScreenTypeEnum getCurrentScreenTypeEnumFromStack(ScreenTypeEnum bottomNavigationTabScreenTypeEnum) {
        // Example: tab SCHEDULE with schedule stack [ScheduleFragment, visible TaskDetailFragment
        // with type=true] returns TASK_DETAIL. An empty stack returns the tab value unchanged, and
        // a top fragment that is not visible gives UNKNOWN.
        return returnIsPossible(bottomNavigationTabScreenTypeEnum) ? ScreenTypeEnum.getScreenTypeEnumByFragment(getFragmentFromStack(checkScreenType(bottomNavigationTabScreenTypeEnum))) : bottomNavigationTabScreenTypeEnum;
    }

    /**
     * Any value not listed, including MAP, the CLAIMS values, ACCOUNT and UNKNOWN, resolves to the
     * map stack.
     */
    private int checkScreenType(ScreenTypeEnum bottomNavigationTabScreenTypeEnum) {
        switch (bottomNavigationTabScreenTypeEnum) {
            case QUEUE:
            case QUEUE_DETAIL:
                return QUEUE_SCREEN_TYPE;
            case SCHEDULE:
            case TASK_DETAIL:
                return SCHEDULE_SCREEN_TYPE;
            case MESSAGES_CHANNEL:
            case MESSAGES_LIST:
            case LEAVE_FEEDBACK:
            case FULL_SCREEN_IMAGE:
                return MESSAGE_SCREEN_TYPE;
            default:
                return MAP_SCREEN_TYPE;
        }
    }

    /**
     * getLast throws NoSuchElementException on an empty deque, so callers check returnIsPossible
     * first.
     */
    private Fragment getFragmentFromStack(int screenTypeEnum) {
        if (screenTypeEnum == SCHEDULE_SCREEN_TYPE) {
            return scheduleFragmentQuery.getLast();
        } else if (screenTypeEnum == QUEUE_SCREEN_TYPE) {
            return queueFragmentQuery.getLast();
        } else if (screenTypeEnum == MAP_SCREEN_TYPE) {
            return mapFragmentQuery.getLast();
        } else {
            return messageFragmentQuery.getLast();
        }
    }

    public boolean returnIsPossible(ScreenTypeEnum bottomNavigationTabScreenTypeEnum) {

        int screenTypeEnum = checkScreenType(bottomNavigationTabScreenTypeEnum);

        if (screenTypeEnum == SCHEDULE_SCREEN_TYPE) {
            return !scheduleFragmentQuery.isEmpty();
        } else if (screenTypeEnum == QUEUE_SCREEN_TYPE) {
            return !queueFragmentQuery.isEmpty();
        } else if (screenTypeEnum == MAP_SCREEN_TYPE) {
            return !mapFragmentQuery.isEmpty();
        } else {
            return !messageFragmentQuery.isEmpty();
        }
    }

    /**
     * Pops the top fragment of the tab's stack and removes it with that stack's animation; returns
     * false when the stack is empty. Each condition tests the stack code before
     * removeFragmentFromStack, so the removal from the deques runs only in the branch that
     * matches.
     */
    public boolean goBack(ScreenTypeEnum bottomNavigationTabScreenTypeEnum) {
        if (returnIsPossible(bottomNavigationTabScreenTypeEnum)) {

            int screenTypeEnum = checkScreenType(bottomNavigationTabScreenTypeEnum);

            Fragment fragment = getFragmentFromStack(screenTypeEnum);

            if (screenTypeEnum == SCHEDULE_SCREEN_TYPE && removeFragmentFromStack(fragment)) {
                return removeEventFragment(fragment);
            } else if (screenTypeEnum == QUEUE_SCREEN_TYPE && removeFragmentFromStack(fragment)) {
                return removeEventFragment(fragment);
            } else if (screenTypeEnum == MAP_SCREEN_TYPE && removeFragmentFromStack(fragment)) {
                return removeMapFragment(fragment);
            } else if (removeFragmentFromStack(fragment)) {
                return removeOtherFragment(fragment);
            }
        }
        return false;
    }

    private boolean removeEventFragment(Fragment fragmentToHide) {
        if (fragmentToHide != null) {

            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .remove(fragmentToHide)
                    .commit();
            return true;
        } else {
            return false;
        }
    }

    private boolean removeMapFragment(Fragment fragmentToHide) {
        if (fragmentToHide != null) {

            // With setCustomAnimations, the second argument is the exit animation played by the
            // fragment being removed; info windows fade out, other map screens slide down.
            int animation = R.anim.exit_to_down;

            if (fragmentToHide instanceof InfoWindowFragment) {
                animation = R.anim.fadeout;
            }

            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right,animation)
                    .remove(fragmentToHide)
                    .commit();
            return true;
        } else {
            return false;
        }
    }

    private boolean addFragmentToMapsStack(Fragment fragment, boolean removeLastOne) {
        // The old top is removed from the FragmentManager before it leaves the deque, so it is
        // never left on screen while untracked.
        if(removeLastOne && !mapFragmentQuery.isEmpty()){
            removeMapFragment(mapFragmentQuery.getLast());
            mapFragmentQuery.removeLast();
        }
        return mapFragmentQuery.add(fragment);
    }

    private boolean addFragmentToQueueStack(Fragment fragment, boolean removeLastOne) {
        if(removeLastOne && !queueFragmentQuery.isEmpty()){
            removeEventFragment(queueFragmentQuery.getLast());
            queueFragmentQuery.removeLast();
        }
        return queueFragmentQuery.add(fragment);
    }

    private boolean addFragmentToScheduleStack(Fragment fragment, boolean removeLastOne) {
        if(removeLastOne && !scheduleFragmentQuery.isEmpty()){
            removeEventFragment(scheduleFragmentQuery.getLast());
            scheduleFragmentQuery.removeLast();
        }
        return scheduleFragmentQuery.add(fragment);
    }

    private boolean addFragmentToMessageStack(Fragment fragment, boolean removeLastOne) {
        if(removeLastOne && !messageFragmentQuery.isEmpty()){
            removeOtherFragment(messageFragmentQuery.getLast());
            messageFragmentQuery.removeLast();
        }
        return messageFragmentQuery.add(fragment);
    }

    /**
     * Checks the deques in the order queue, schedule, map, messages and removes only the first
     * occurrence from the first deque that holds it; returns false when no deque does.
     */
    private boolean removeFragmentFromStack(Fragment fragment) {
        return (queueFragmentQuery.remove(fragment)
                || scheduleFragmentQuery.remove(fragment)
                || mapFragmentQuery.remove(fragment)
                || messageFragmentQuery.remove(fragment));
    }

    private boolean removeOtherFragment(Fragment fragmentToHide) {
        if (fragmentToHide != null) {
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right)
                    .remove(fragmentToHide)
                    .commit();
            return true;
        } else {
            return false;
        }
    }

}
