package com.renvitia.vivacampaign.main.page.likeuser;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;

// SHELL: stands until its issue is taken.
public class Like_PageUser extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_demo;
    }
}
