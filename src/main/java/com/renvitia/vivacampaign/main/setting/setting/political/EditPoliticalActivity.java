package com.renvitia.vivacampaign.main.setting.setting.political;

import com.renvitia.vivacampaign.signup.RoleActivitySignup;

/** The sign-up role step, saving through edit_user. */
public class EditPoliticalActivity extends RoleActivitySignup {

    @Override
    protected boolean edit() {
        return true;
    }
}
