/*
 * Shared flow of the sign-up screens. A Next click asks the subclass to fill a field map, send
 * posts it, and Reply routes the answer. Register calls also carry the step's last_page text. A
 * success merges the sent fields into the stored login JSON, opens nextStep unless edit() holds,
 * and finishes. Subclasses override fill, and may override send, saved or edit to change where
 * fields go or what follows.
 */
package com.renvitia.vivacampaign.signup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;
import com.renvitia.vivacampaign.service.callBack.Registration;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.utills.Util;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.OnClick;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** A sign-up step: checks its fields, registers them with its last_page and opens the next step; edit() saves through edit_user. Both keep the stored login. */
public abstract class SignupStep extends BaseActivity {

    /**
     * layout is the content view. lastPage is a string resource whose text is sent as last_page on
     * register.
     */
    private final int layout, lastPage;
    /**
     * Activity opened after a successful register. It is not read when edit() is true or when
     * saved is overridden.
     */
    private final Class<?> nextStep;

    protected SignupStep(int layout, int lastPage, Class<?> nextStep) {
        this.layout = layout;
        this.lastPage = lastPage;
        this.nextStep = nextStep;
    }

    /** Puts the step's fields; false, with an error on the field, when one is empty or invalid. */
    protected abstract boolean fill(Map<String, String> fields);

    /**
     * A subclass returns true to save through edit_user, which sends no last_page and stays off
     * nextStep. The base returns false.
     */
    protected boolean edit() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields and the @OnClick on next_btn. Subclasses can only read
        // their views after this.
        ButterKnife.inject(this);
    }

    @OnClick(R.id.next_btn)
    void next() {
        Map<String, String> fields = new HashMap<String, String>();
        // A false fill has already put an error on the field, so nothing is sent and no progress
        // is shown.
        if (fill(fields)) {
            send(fields);
        }
    }

    protected void send(Map<String, String> fields) {
        // Progress is shown before the call. Both Reply paths hide it again.
        Show();
        if (edit()) {
            git.edit_user(fields, new Reply<ResponseApi>(fields));
        } else {
            // Added after fill and only on register, so it replaces any last_page a step might
            // have put.
            fields.put("last_page", getString(lastPage));
            git.register(fields, new Reply<Registration>(fields));
        }
    }

    protected void saved(Map<String, String> fields, ResponseApi reply) {
        // The stored login follows the server, last_page included: LoginActivity resumes from it.
        JsonObject login = JsonParser.parseString(sharedPreferences.getString(getString(R.string.login_api), "")).getAsJsonObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // user_image holds JSON from the upload screen, so it is parsed and stored as a tree.
            // Every other value is stored as a string, so user_fname "Ann" becomes
            // "user_fname":"Ann".
            login.getAsJsonObject("user_details").add(field.getKey(), field.getKey().equals("user_image")
                    ? JsonParser.parseString(field.getValue()) : new JsonPrimitive(field.getValue()));
        }
        // apply() writes to disk in the background. The in-memory preferences already hold the new
        // JSON for the next screen.
        sharedPreferences.edit().putString(getString(R.string.login_api), login.toString()).apply();
        // Only register steps move on. An edit save just closes this screen.
        if (!edit()) {
            startActivity(new Intent(this, nextStep));
        }
        finish();
    }

    /**
     * Always returns false, so fill can return refuse(...) in one statement.
     */
    protected boolean refuse(EditText field, int error) {
        field.requestFocus();
        field.setError(getString(error));
        return false;
    }

    protected boolean put(Map<String, String> fields, String key, EditText field) {
        // Trimmed, so input of only spaces counts as empty and stored values carry no outer
        // spaces.
        String text = field.getText().toString().trim();
        if (text.isEmpty()) {
            return refuse(field, R.string.required);
        }
        fields.put(key, text);
        return true;
    }

    protected boolean putEmail(Map<String, String> fields, EditText field) {
        // isValidEmail rejects empty text, so a blank field gets the email error rather than the
        // required error. Valid text goes through put under the key "email".
        return Util.isValidEmail(field.getText().toString().trim()) ? put(fields, "email", field) : refuse(field, R.string.emailError);
    }

    /**
     * Callback bound to one sent field map, which it hands to saved on success.
     */
    protected class Reply<T extends ResponseApi> implements Callback<T> {
        private final Map<String, String> fields;

        public Reply(Map<String, String> fields) {
            this.fields = fields;
        }

        @Override
        public void success(T reply, Response response) {
            Hide();
            // A reply flagged as an error shows the server's message and keeps the user on this
            // step with nothing stored.
            if (reply.isError()) {
                Util.toast(SignupStep.this, reply.getMessage());
            } else {
                saved(fields, reply);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Hide();
            // Transport failures show the generic network error and store nothing.
            Util.toast(SignupStep.this, getString(R.string.network_error));
        }
    }
}
