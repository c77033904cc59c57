/*
 * Spinner step that sends the gender picked from the gender string array under "gender", then
 * opens the country step.
 */
package com.renvitia.vivacampaign.signup;

import com.renvitia.vivacampaign.R;

public class GenderActivitySignup extends ChoiceStep {

    public GenderActivitySignup() {
        super(R.string.gender, "gender", R.string.enum_gender, CountryActivitySignup.class);
    }

    @Override
    protected String[] entries() {
        return getResources().getStringArray(R.array.gender);
    }
}
