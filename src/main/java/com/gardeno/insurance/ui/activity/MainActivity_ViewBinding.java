/*
 * Fills MainActivity's view fields by id and empties them again. Each constructor looks up every
 * view under the given root and assigns it to its field, failing at once if a view is absent or of
 * the wrong type. unbind nulls every field and drops the target, so it can run once per binding;
 * it must come after a constructor and before the views are used no longer.
 */
package com.gardeno.insurance.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.gardeno.insurance.R;

/**
 * Binds the bottom bar, the drawer, the tab containers and the progress bar of MainActivity by id.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding already undone.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.tabbarNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'tabbarNavigation'", BottomNavigationView.class);
    target.mCanvasLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mCanvasLayout'", DrawerLayout.class);
    target.mSideMenu = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mSideMenu'", NavigationView.class);
    target.nav_bottom = Utils.findRequiredViewAsType(source, R.id.nav_bottom, "field 'nav_bottom'", NavigationView.class);
    target.containerAccountLayout = Utils.findRequiredViewAsType(source, R.id.containerAccountFragment, "field 'containerAccountLayout'", FrameLayout.class);
    target.containerMapsFrameLayout = Utils.findRequiredViewAsType(source, R.id.containerMapsFragment, "field 'containerMapsFrameLayout'", FrameLayout.class);
    target.containerClaimLayout = Utils.findRequiredViewAsType(source, R.id.containerClaimFragment, "field 'containerClaimLayout'", FrameLayout.class);
    target.containerScheduleLayout = Utils.findRequiredViewAsType(source, R.id.containerScheduleFragment, "field 'containerScheduleLayout'", FrameLayout.class);
    target.containerMessageBoardLayout = Utils.findRequiredViewAsType(source, R.id.containerMessageBoardFragment, "field 'containerMessageBoardLayout'", FrameLayout.class);
    target.fragment_container = Utils.findRequiredViewAsType(source, R.id.full_screen_fragment_container, "field 'fragment_container'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops MainActivity from holding these views after unbinding.
    target.tabbarNavigation = null;
    target.mCanvasLayout = null;
    target.mSideMenu = null;
    target.nav_bottom = null;
    target.containerAccountLayout = null;
    target.containerMapsFrameLayout = null;
    target.containerClaimLayout = null;
    target.containerScheduleLayout = null;
    target.containerMessageBoardLayout = null;
    target.fragment_container = null;
    target.progressBar = null;
  }
}
