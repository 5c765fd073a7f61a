/*
 * Shows the help layout under a toolbar titled Help, and back simply finishes the activity.
 */
package com.gardeno.insurance.ui.activity;

import android.os.Bundle;

import com.gardeno.insurance.R;

public class HelpActivity extends AbsToolbarActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolbarTitle("Help");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }
}
