/*
 * The settings host showing MyPreferenceFragment in place of the settings preferences.
 */
package com.renvitia.vivacampaign.main.setting.setting.profile;

import android.app.Fragment;

import com.renvitia.vivacampaign.main.setting.setting.SettingActivity;

public class EditProfileActivity extends SettingActivity {

    @Override
    protected Fragment fragment() {
        return new MyPreferenceFragment();
    }
}
