/*
 * Reuses the sign-up step flow for a password reset. fill checks the email, send posts only that
 * address to forgot_password, and saved shows the server's answer and closes. The lastPage of 0
 * and the null nextStep are never read, since the overridden send and saved skip both register and
 * nextStep.
 */
package com.renvitia.vivacampaign.signup.forgot;

import android.widget.EditText;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.signup.SignupStep;
import com.renvitia.vivacampaign.utills.Util;

import java.util.Map;

import butterknife.InjectView;

/** Asks the server to start a password reset for the email and shows its message. */
public class ForgotEmailEnter extends SignupStep {

    @InjectView(R.id.email_edt)
    EditText email;

    public ForgotEmailEnter() {
        super(R.layout.activity_forgot, 0, null);
    }

    @Override
    protected boolean fill(Map<String, String> fields) {
        return putEmail(fields, email);
    }

    @Override
    protected void send(Map<String, String> fields) {
        Show();
        // Sends only the email string, not the map. The map still rides with Reply so saved gets
        // it.
        git.forgot_password(fields.get("email"), new Reply<ResponseApi>(fields));
    }

    @Override
    protected void saved(Map<String, String> fields, ResponseApi reply) {
        // On success the server's own message is shown, then the screen closes.
        Util.toast(this, reply.getMessage());
        finish();
    }
}
