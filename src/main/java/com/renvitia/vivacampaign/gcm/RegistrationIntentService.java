/*
 * Fetches an instance ID push token for the configured sender on the service's worker thread. If
 * the reg_api preference holds a non-empty value, it sends the token to the server as the
 * gcm_token field of an edit_user call. Any exception from fetching the token or starting the call
 * is logged under the "gcm" tag and swallowed, so the service finishes without surfacing it.
 */
package com.renvitia.vivacampaign.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.renvitia.vivacampaign.AppController;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Gets the push token and, once the user is signed in, sends it to the server.
 */
public class RegistrationIntentService extends IntentService {

    /**
     * IntentService requires a no-argument constructor; the name passed up labels its worker
     * thread.
     */
    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // getToken blocks until the token arrives, which is acceptable here because
            // onHandleIntent runs off the main thread; no extras are passed.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // An absent or empty reg_api value (default "") skips the upload, and this method
            // keeps no copy of the token for later.
            if (sharedPreferences.getString(getString(R.string.reg_api), "").length() > 0) {
                Map<String, String> parameter = new HashMap<>();
                parameter.put("gcm_token", token);
                AppController.getApi().edit_user(parameter, new Callback<ResponseApi>() {
                    @Override
                    public void success(ResponseApi responseApi, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Prefixing "" turns a null error message into the text "null", so Log.e
                        // always receives a string.
                        Log.e("gcm", "" + error.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            Log.e("gcm", "token", e);
        }
    }
}
