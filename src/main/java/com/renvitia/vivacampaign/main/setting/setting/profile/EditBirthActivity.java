package com.renvitia.vivacampaign.main.setting.setting.profile;

import com.renvitia.vivacampaign.signup.BirthActivitySignup;

/** The sign-up birth date step, saving through edit_user. */
public class EditBirthActivity extends BirthActivitySignup {

    @Override
    protected boolean edit() {
        return true;
    }
}
