/*
 * Shows the user's saved choice of map app for navigation and saves a new one as soon as a radio
 * button changes. It reads from and writes to the settings model held by the shared ISAppManager
 * instance, then has that manager store it locally.
 */
package com.gardeno.insurance.ui.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.appmanager.ISAppManager;

/**
 * Lets the user pick the map app used for navigation: none (ask each time), Google Maps or Waze.
 * The choice is saved at once.
 */
public class SettingsActivity extends AbsToolbarActivity {

    private RadioGroup rgMapPreference;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolbarTitle("Settings");
        rgMapPreference = findViewById(R.id.rg_map_preference);

        // NONE and any other stored value select the none button, so the group always opens with
        // one button checked.
        switch (ISAppManager.sharedInstance().modelSettings.enumMapPreference) {
            case GOOGLE_MAPS:
                rgMapPreference.check(R.id.rb_map_google_maps);
                break;
            case WAZE:
                rgMapPreference.check(R.id.rb_map_waze);
                break;
            default:
                rgMapPreference.check(R.id.rb_map_none);
                break;
        }

        // Set after the initial check, so showing the saved value does not save it again.
        rgMapPreference.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The else branch sends the none button, and any id not matched above, to NONE.
                ISUtilsGeneral.ISEnumSettingMapViewPreference preference;
                if (checkedId == R.id.rb_map_google_maps) {
                    preference = ISUtilsGeneral.ISEnumSettingMapViewPreference.GOOGLE_MAPS;
                } else if (checkedId == R.id.rb_map_waze) {
                    preference = ISUtilsGeneral.ISEnumSettingMapViewPreference.WAZE;
                } else {
                    preference = ISUtilsGeneral.ISEnumSettingMapViewPreference.NONE;
                }
                // The shared settings model is changed first, because saveToLocalStorage stores
                // the manager's current state.
                ISAppManager.sharedInstance().modelSettings.enumMapPreference = preference;
                ISAppManager.sharedInstance().saveToLocalStorage(SettingsActivity.this);
            }
        });
    }
}
