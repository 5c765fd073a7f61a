package com.gardeno.insurance.ui.activity;

import android.os.Bundle;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ui.fragment.AccountFragment;

/**
 * Shows the signed-in user's profile in AccountFragment, which edits and saves it.
 */
public class ProfileActivity extends AbsToolbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolbarTitle("Profile");
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The container id must exist in activity_profile, which getLayoutId returns.
            startFragmentReplace(new AccountFragment(), R.id.profile_container);
        }
    }
}
