package com.gardeno.insurance.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gardeno.insurance.R;
import com.gardeno.insurance.tools.MyBackStackFragment;
import com.gardeno.insurance.tools.ScreenTypeEnum;

import java.util.List;

/**
 * Base of the screens with a toolbar. onCreate inflates getLayoutId(), binds the views, sets the
 * layout's R.id.toolbar (when it has one) as the action bar with the up arrow, then calls initView.
 */
public abstract class AbsToolbarActivity extends BaseActivity {

    protected Toolbar mToolbar;

    protected abstract int getLayoutId();

    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding and before the toolbar lookup, since both find
        // their views in it.
        setContentView(getLayoutId());
        bindButterKnife(this);
        initToolbar();
        // initView runs last, so subclasses can use bound views and set the toolbar title.
        initView(savedInstanceState);
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }

    /**
     * The up arrow goes back, as the back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setToolbarTitle(String title) {
        // The action bar takes over the toolbar's title once set, so it is used when present.
        // Otherwise the title goes straight on the toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        } else if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    /**
     * Colours the toolbar and the status bar with an ARGB colour (not a resource id).
     */
    public void setToolbarColorTheme(int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
        // The status bar is coloured even when the layout has no toolbar.
        getWindow().setStatusBarColor(color);
    }

    /*
     *
     ****************************************************************************************
     *                                    Fragments                                         *
     ****************************************************************************************
     *
     */

    /**
     * Puts a tab fragment into its container, with no back stack entry.
     */
    public void startFragmentReplace(Fragment fragment, int containerId) {
        // Replace removes whatever the container held. With no back stack entry, back does not
        // return to it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    /**
     * Adds a screen on top of a tab's container and records it in that tab's stack, which removes
     * it again on back.
     */
    public void startFragmentEvent(Fragment fragment, int containerId, String tag, MyBackStackFragment backStackFragment) {
        addFragment(fragment, containerId, tag, R.anim.enter_from_right, R.anim.exit_to_left);
        backStackFragment.addFragmentToStack(fragment);
    }

    public void startFragmentImage(Fragment fragment, int containerId, String tag, MyBackStackFragment backStackFragment) {
        addFragment(fragment, containerId, tag, R.anim.enter_from_right, R.anim.exit_to_right);
        backStackFragment.addFragmentToStack(fragment);
    }

    /**
     * Fades the info window in over the map; the one shown before is removed from the screen and
     * from the stack.
     */
    public void startFragmentInfoWindow(Fragment fragment, int containerId, String tag, MyBackStackFragment backStackFragment) {
        // Unlike the other two, here the stack is updated before the new fragment is added.
        backStackFragment.addFragmentToStack(fragment, true);
        addFragment(fragment, containerId, tag, R.anim.fast_fade_in, R.anim.fadeout);
    }

    private void addFragment(Fragment fragment, int containerId, String tag, int enterAnim, int exitAnim) {
        // The fragment is added, not replaced, so the one underneath stays in place while the new
        // screen covers it.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .add(containerId, fragment, tag)
                .commit();
    }

    /**
     * The tab's position in the bottom bar (queue, messages, map); screens opened inside a tab
     * weigh as their tab. Null and unknown screens weigh -1.
     */
    public int getFragmentWeight(ScreenTypeEnum screenTypeEnum) {
        if (screenTypeEnum == null) {
            return -1;
        }
        // A ScreenTypeEnum value not listed here falls to default and weighs -1.
        switch (screenTypeEnum) {
            case QUEUE:
            case QUEUE_DETAIL:
            case CLAIMS:
            case CLAIMS_SUMMARY:
            case CLAIMS_DETAIL:
                return 0;
            case MESSAGES_CHANNEL:
            case MESSAGES_LIST:
            case LEAVE_FEEDBACK:
            case FULL_SCREEN_IMAGE:
                return 1;
            case MAP:
            case MAP_INFO_WINDOW:
            case MAP_WEB_VIEW:
                return 2;
            case SCHEDULE:
            case TASK_DETAIL:
                return 3;
            case ACCOUNT:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * The screen type of the fragment added last among those shown on screen.
     */
    public ScreenTypeEnum getCurrentScreenTypeEnumFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walked from the end, as getFragments() lists fragments in the order they were added.
        // Hidden fragments and those with no view are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            View view = fragment.getView();
            if (fragment.isVisible() && view != null && view.isShown()) {
                return ScreenTypeEnum.getScreenTypeEnumByFragment(fragment);
            }
        }
        // UNKNOWN, not null, when no fragment is shown.
        return ScreenTypeEnum.UNKNOWN;
    }
}
