/*
 * Settings host: it sets the toolbar as the action bar and places the fragment from fragment()
 * into R.id.container. Subclasses swap the fragment by overriding that one method.
 */
package com.renvitia.vivacampaign.main.setting.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;

/** Holds a settings fragment (framework preferences) under the toolbar. */
public class SettingActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        // On recreation the fragment manager restores the old fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container, fragment()).commit();
        }
    }

    protected Fragment fragment() {
        return new SettingPreferenceFragment();
    }
}
