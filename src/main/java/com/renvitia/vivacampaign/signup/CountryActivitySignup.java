/*
 * Spinner step that sends one of Util.countryNames under "country" and then opens the role step.
 */
package com.renvitia.vivacampaign.signup;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.utills.Util;

public class CountryActivitySignup extends ChoiceStep {

    public CountryActivitySignup() {
        super(R.string.country, "country", R.string.enum_country, RoleActivitySignup.class);
    }

    @Override
    protected String[] entries() {
        return Util.countryNames;
    }
}
