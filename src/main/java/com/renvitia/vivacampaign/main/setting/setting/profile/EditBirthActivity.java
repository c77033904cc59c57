package com.renvitia.vivacampaign.main.setting.setting.profile;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;

// SHELL: stands until its issue is taken.
public class EditBirthActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_demo;
    }
}
