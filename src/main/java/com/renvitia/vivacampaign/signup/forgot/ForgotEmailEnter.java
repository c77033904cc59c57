package com.renvitia.vivacampaign.signup.forgot;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;

// SHELL: stands until its issue is taken.
public class ForgotEmailEnter extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_demo;
    }
}
