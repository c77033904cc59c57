/*
 * Sign-up step that sends the picked birth date as user_dob and then opens the gender step.
 */
package com.renvitia.vivacampaign.signup;

import android.widget.DatePicker;

import com.renvitia.vivacampaign.R;

import java.util.Locale;
import java.util.Map;

import butterknife.InjectView;

public class BirthActivitySignup extends SignupStep {

    @InjectView(R.id.date)
    DatePicker date;

    public BirthActivitySignup() {
        super(R.layout.activity_signup_birth, R.string.enum_birthday, GenderActivitySignup.class);
    }

    @Override
    protected boolean fill(Map<String, String> fields) {
        // DatePicker months run 0 to 11, hence the +1, so 5 March 1990 becomes "1990-03-05".
        // Locale.US keeps the digits ASCII whatever the device locale.
        fields.put("user_dob", String.format(Locale.US, "%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth()));
        return true;
    }
}
