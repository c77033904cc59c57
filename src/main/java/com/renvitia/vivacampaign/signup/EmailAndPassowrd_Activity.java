package com.renvitia.vivacampaign.signup;

import android.content.Intent;
import android.widget.EditText;

import com.renvitia.vivacampaign.LoginActivity;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;

import java.util.Map;

import butterknife.InjectView;

/** Creates the account, then lets LoginActivity log in with it and route to the next step. */
public class EmailAndPassowrd_Activity extends SignupStep {

    @InjectView(R.id.email_edt)
    EditText email;
    @InjectView(R.id.password_edt)
    EditText password;

    public EmailAndPassowrd_Activity() {
        super(R.layout.activity_signup_email, R.string.enum_email, LoginActivity.class);
    }

    @Override
    protected boolean fill(Map<String, String> fields) {
        if (!putEmail(fields, email) || !put(fields, "password", password)) {
            return false;
        }
        // Without a key register creates an account instead of updating the signed-in one.
        sharedPreferences.edit().remove(getString(R.string.reg_api)).apply();
        return true;
    }

    @Override
    protected void saved(Map<String, String> fields, ResponseApi reply) {
        // Handed on, not stored: LoginActivity logs in with them.
        startActivity(new Intent(this, LoginActivity.class).putExtra(getString(R.string.login_email), fields.get("email"))
                .putExtra(getString(R.string.login_password), fields.get("password")));
        finish();
    }
}
