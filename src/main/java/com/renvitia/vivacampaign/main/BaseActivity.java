/*
 * Common base for the app's screens. onCreate inflates the subclass's layout and then fills git
 * and sharedPreferences, so subclasses must call super.onCreate before touching either. It also
 * owns one progress dialog, built on first use, that Show displays and Hide dismisses. The intent
 * method routes a user id to the own-profile or other-profile screen.
 */
package com.renvitia.vivacampaign.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.renvitia.vivacampaign.AppController;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.profile.MyPro_Activity;
import com.renvitia.vivacampaign.main.profile.Pro_Activity;
import com.renvitia.vivacampaign.service.api;

/**
 * Base of the signed-in screens: sets the layout, and holds the api, the preferences and a progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public api git;
    public SharedPreferences sharedPreferences;
    /**
     * Built by the first Show and reused after that; it stays null until then.
     */
    private ProgressDialog progressDialog;

    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        git = AppController.getApi();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public void Show() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            // Not cancelable, so the back key cannot dismiss it; only Hide does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void Hide() {
        // Calling Hide before any Show, or calling it twice, does nothing because the dialog is
        // null or not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens MyPro_Activity for the signed-in user and Pro_Activity for anyone else.
     */
    public void intent(int user_id) {
        // A missing login id reads as 0. Example: with a stored id of 42, user_id 42 opens
        // MyPro_Activity and user_id 7 opens Pro_Activity; a user_id of 0 would also match an
        // absent login.
        boolean own = sharedPreferences.getInt(getString(R.string.login_user_id), 0) == user_id;
        Intent intent = new Intent(this, own ? MyPro_Activity.class : Pro_Activity.class);
        Bundle bundle = new Bundle();
        // The id travels as an int extra under the user_id string resource key.
        bundle.putInt(getString(R.string.user_id), user_id);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
