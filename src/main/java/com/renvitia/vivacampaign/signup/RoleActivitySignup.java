/*
 * Spinner step that sends the political role picked from the roles array under "user_role", then
 * opens the photo step.
 */
package com.renvitia.vivacampaign.signup;

import com.renvitia.vivacampaign.R;

public class RoleActivitySignup extends ChoiceStep {

    public RoleActivitySignup() {
        super(R.string.political_role, "user_role", R.string.enum_role, PhotoActivitySignup.class);
    }

    @Override
    protected String[] entries() {
        return getResources().getStringArray(R.array.roles);
    }
}
