package com.renvitia.vivacampaign.main.setting.setting.profile;

import com.renvitia.vivacampaign.signup.Name_ActivitySignup;

/** The sign-up name step, saving through edit_user. */
public class Name_ActivityUpdate extends Name_ActivitySignup {

    @Override
    protected boolean edit() {
        return true;
    }
}
