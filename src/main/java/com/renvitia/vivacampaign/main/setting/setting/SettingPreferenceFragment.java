/*
 * Builds the settings screen from R.xml.preferences and wires three of its entries. Tapping the
 * profile or political-role entry starts that entry's edit activity. The notification checkbox
 * sets its own checked state from the new value. The keys must match those in the XML, or
 * findPreference returns null and setting the listener throws.
 */
package com.renvitia.vivacampaign.main.setting.setting;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.setting.setting.political.EditPoliticalActivity;
import com.renvitia.vivacampaign.main.setting.setting.profile.EditProfileActivity;

public class SettingPreferenceFragment extends PreferenceFragment {

    @Override

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // This key is a literal, while the other two come from string resources.
        Preference profile = findPreference("profile");
        profile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent;
                intent = new Intent(getActivity(), EditProfileActivity.class);
                startActivity(intent);
                // Returning false lets the framework's default click handling go on after the
                // activity is started.
                return false;
            }
        });
        Preference political_profile = findPreference(getString(R.string.id_role));
        political_profile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent;
                intent = new Intent(getActivity(), EditPoliticalActivity.class);
                startActivity(intent);
                return false;
            }
        });
        final CheckBoxPreference notification =
                (CheckBoxPreference) findPreference(getString(R.string.id_notification));

        notification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning false stops the framework from applying the change itself, so the box
                // is updated here through setChecked instead.
                notification.setChecked((Boolean) newValue);
                return false;
            }
        });
    }
}
