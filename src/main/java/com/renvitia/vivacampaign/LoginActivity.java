/*
 * Signs the user in and sends them to the screen that matches how far their sign-up got. onCreate
 * picks one of three entries: credentials handed over from sign-up go to the server, a stored
 * login plus API key is replayed locally without a request, and otherwise the email and password
 * form is shown. All routes meet in serviceCall, which switches the view animator to its busy
 * child, stores the email, and on success saves the login JSON, API key and user id to default
 * shared preferences before routing by the returned last_page. The saved key is what
 * AppController's interceptor later sends with every request.
 */
package com.renvitia.vivacampaign;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.renvitia.vivacampaign.gcm.RegistrationIntentService;
import com.renvitia.vivacampaign.main.MainActivity;
import com.renvitia.vivacampaign.service.api;
import com.renvitia.vivacampaign.service.callBack.Login;
import com.renvitia.vivacampaign.signup.BirthActivitySignup;
import com.renvitia.vivacampaign.signup.CountryActivitySignup;
import com.renvitia.vivacampaign.signup.EmailAndPassowrd_Activity;
import com.renvitia.vivacampaign.signup.GenderActivitySignup;
import com.renvitia.vivacampaign.signup.Name_ActivitySignup;
import com.renvitia.vivacampaign.signup.PhotoActivitySignup;
import com.renvitia.vivacampaign.signup.RoleActivitySignup;
import com.renvitia.vivacampaign.signup.forgot.ForgotEmailEnter;
import com.renvitia.vivacampaign.utills.Util;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity {
    // UI references.
    @InjectView(R.id.email_edt)
    EditText emailEdt;
    @InjectView(R.id.password_edt)
    EditText passwordEdt;
    @InjectView(R.id.viewAnimator)
    ViewAnimator viewAnimator;
    /**
     * Built in onCreate without the interceptor AppController adds, so the login request carries
     * no X-Authorization header.
     */
    private api apiService;
    private SharedPreferences sharedPreferences;

    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialised before its views are inflated, which is why this precedes
        // setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(AppController.apiUrl())
                .build();
        apiService = restAdapter.create(api.class);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The registration service starts only when Play services are usable; otherwise
        // checkPlayServices has already shown a dialog or called finish, and onCreate still runs
        // on.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
        // No password is kept; one that an earlier version stored goes.
        sharedPreferences.edit().remove(getString(R.string.login_password)).apply();
        if (getIntent().hasExtra(getString(R.string.login_password))) {
            // A new account's email and password, handed on by the sign-up.
            serviceCall(getIntent().getStringExtra(getString(R.string.login_email)),
                    getIntent().getStringExtra(getString(R.string.login_password)));
        } else if (sharedPreferences.getString(getString(R.string.reg_api), "").length() > 0 &&
                sharedPreferences.getString(getString(R.string.login_api), "").length() > 0) {
            // Both the key and the saved login JSON must be present: the JSON is parsed back in
            // serviceCall, and a null password tells serviceCall to skip the network.
            serviceCall(sharedPreferences.getString(getString(R.string.login_email), ""), null);
        } else {
            // Child 0 is the form; child 1 is shown while a login is pending.
            viewAnimator.setDisplayedChild(0);
        }
        // The form is set up in every case: it shows again when a login fails.
        Typeface tf = Util.Edit(this);
        emailEdt.setTypeface(tf);
        passwordEdt.setTypeface(tf);
        passwordEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // R.id.login is the IME action id of the password field and IME_NULL arrives for
                // the enter key; returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    HideKeyBord();
                    checkCall();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.SignUp_btn)
    protected void SignUp() {
        Intent intent = new Intent(this, EmailAndPassowrd_Activity.class);
        startActivity(intent);
    }

    @OnClick(R.id.forgot_txt)
    protected void forgot_txt() {
        Intent intent = new Intent(this, ForgotEmailEnter.class);
        startActivity(intent);
    }

    @OnClick(R.id.MainBtn)
    protected void Main() {
        checkCall();
    }

    /**
     * Checks the email first and stops there, so at most one field shows an error; the password
     * only has to be non-empty.
     */
    private void checkCall() {
        String email = emailEdt.getText().toString();
        String password = passwordEdt.getText().toString();
        if (!Util.isValidEmail(email)) {
            emailEdt.requestFocus();
            emailEdt.setError(getString(R.string.emailError));
        } else if (password.length() <= 0) {
            passwordEdt.requestFocus();
            passwordEdt.setError(getString(R.string.PasswordError));
        } else {
            serviceCall(email, password);
        }
    }

    /**
     * Every login path ends here; both branches feed the same callback, so storing the login and
     * routing happen in one place.
     */
    private void serviceCall(final String email, final String password) {
        Show();
        // The email is saved before the outcome is known, so it is kept even when the request
        // fails.
        sharedPreferences.edit().putString(getString(R.string.login_email), email).apply();
        Callback<Login> reply = new Callback<Login>() {
            @Override
            public void success(Login login_api, Response response) {
                // A server-side rejection still arrives as success; its message is shown and the
                // form returns.
                if (login_api.isError()) {
                    Util.toast(LoginActivity.this, login_api.getMessage());
                    Hide();
                } else {
                    Gson gson = new Gson();
                    // The whole Login is kept as JSON; onCreate requires it for the automatic path
                    // and serviceCall parses it back there.
                    String json = gson.toJson(login_api);
                    sharedPreferences.edit().putString(getString(R.string.login_api), json).apply();
                    // Stored under reg_api, the key AppController's request interceptor reads for
                    // the X-Authorization header.
                    sharedPreferences.edit().putString(getString(R.string.reg_api), login_api.getUser_details().getApi_key()).apply();
                    sharedPreferences.edit().putInt(getString(R.string.login_user_id), login_api.getUser_details().getUser_id()).apply();
                    // last_page names the last sign-up step finished and each value opens the step
                    // after it, for example enum_name leads to the birthday screen; only
                    // enum_profile goes to the main screen and finishes this activity.
                    String last_page = login_api.getUser_details().getLast_page();
                    if (last_page.equals(getString(R.string.enum_email))) {
                        Intent intent = new Intent(LoginActivity.this, Name_ActivitySignup.class);
                        startActivity(intent);
                    } else if (last_page.equals(getString(R.string.enum_name))) {
                        Intent intent = new Intent(LoginActivity.this, BirthActivitySignup.class);
                        startActivity(intent);
                    } else if (last_page.equals(getString(R.string.enum_birthday))) {
                        Intent intent = new Intent(LoginActivity.this, GenderActivitySignup.class);
                        startActivity(intent);
                    } else if (last_page.equals(getString(R.string.enum_gender))) {
                        Intent intent = new Intent(LoginActivity.this, CountryActivitySignup.class);
                        startActivity(intent);
                    } else if (last_page.equals(getString(R.string.enum_country))) {
                        Intent intent = new Intent(LoginActivity.this, RoleActivitySignup.class);
                        startActivity(intent);
                    } else if (last_page.equals(getString(R.string.enum_role))) {
                        Intent intent = new Intent(LoginActivity.this, PhotoActivitySignup.class);
                        startActivity(intent);
                    } else if (last_page.equals(getString(R.string.enum_profile))) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so back from the main
                        // screen does not lead to login.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network, HTTP and conversion failures all land here and show the same network
                // message.
                Log.e("eror", error.getMessage() + "errors");
                Util.toast(LoginActivity.this, getString(R.string.network_error));
                Hide();
            }
        };
        if (password == null) {
            // Signed in before: the stored login and its key stand in for the password.
            reply.success(new Gson().fromJson(sharedPreferences.getString(getString(R.string.login_api), ""), Login.class), null);
        } else {
            // Both values are trimmed here, after checkCall validated the untrimmed text.
            apiService.login(email.trim(), password.trim(), reply);
        }
    }

    private void Hide() {
        viewAnimator.setDisplayedChild(0);
    }

    /**
     * Hides the soft keyboard from whichever view has focus; with no focused view nothing happens.
     */
    private void HideKeyBord() {
        View view = LoginActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    private void Show() {
        viewAnimator.setDisplayedChild(1);
    }

    /**
     * Returns true only for SUCCESS; a recoverable problem shows the Play services resolution
     * dialog, any other finishes this activity.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }
}
