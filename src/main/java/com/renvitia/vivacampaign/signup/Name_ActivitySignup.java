/*
 * Sign-up step that sends the trimmed first and last names, then opens the birth-date step.
 */
package com.renvitia.vivacampaign.signup;

import android.widget.EditText;

import com.renvitia.vivacampaign.R;

import java.util.Map;

import butterknife.InjectView;

public class Name_ActivitySignup extends SignupStep {

    @InjectView(R.id.fname_edt)
    EditText fname;
    @InjectView(R.id.lname_edt)
    EditText lname;

    public Name_ActivitySignup() {
        super(R.layout.activity_signup_name, R.string.enum_name, BirthActivitySignup.class);
    }

    @Override
    protected boolean fill(Map<String, String> fields) {
        // The && stops at the first empty field, so an empty first name is flagged and the last
        // name is left unchecked.
        return put(fields, "user_fname", fname) && put(fields, "user_lname", lname);
    }
}
