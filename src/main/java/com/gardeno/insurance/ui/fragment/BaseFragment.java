package com.gardeno.insurance.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import moxy.MvpAppCompatFragment;

/**
 * Base of every fragment. It is a Moxy fragment, so the checked-in $$PresentersBinder classes
 * inject the @InjectPresenter fields, and it holds the ButterKnife binding of the fragment's view.
 */
public abstract class BaseFragment extends MvpAppCompatFragment {

    private Unbinder unbinder;

    /**
     * Binds the @BindView fields and @OnClick methods of target to view. The binding is cleared
     * in onDestroyView.
     */
    protected void bindButterKnife(Object target, View view) {
        // A second bind without an onDestroyView in between first releases the earlier binding, so
        // its views and click listeners are not kept.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(target, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fragments that never called bindButterKnife have no binder. Setting it to null makes a
        // second onDestroyView do nothing, because a second unbind throws "Bindings already
        // cleared".
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * A null bar is ignored, so this can be called after the views are unbound or from layouts
     * without a progress bar.
     */
    public void progressBar(ProgressBar progressBar, boolean isShow) {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void hideKeyBoard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The activity's focused view is tried first and the fragment root second. Either one only
        // supplies a window token, and with neither there is nothing to hide.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = getView();
        }
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Closes this screen and returns true, so the host does not pop a second time. The fragment's
     * own back stack entry (named by its tag, as ClaimProgressActivity adds them) is popped with
     * any entry above it; when it is the last entry, the activity finishes instead. Subclasses
     * that consume back themselves return true without calling this, and those that want the
     * host to pop return false.
     */
    public boolean onBackPressAction() {
        Activity activity = getActivity();
        // A detached fragment still reports the back press as handled, so the host does not pop on
        // its behalf.
        if (activity == null || !isAdded()) {
            return true;
        }
        FragmentManager fragmentManager = getParentFragmentManager();
        // More than one entry means something is left to show after this one goes. With one entry
        // or none, popping would leave an empty screen, so the activity finishes.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            if (getTag() != null) {
                // POP_BACK_STACK_INCLUSIVE removes the entry named by the tag together with every
                // entry above it.
                fragmentManager.popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                fragmentManager.popBackStack();
            }
        } else {
            activity.finish();
        }
        return true;
    }
}
