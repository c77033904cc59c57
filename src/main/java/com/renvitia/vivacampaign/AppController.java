/*
 * Sets up process-wide state when the app starts: the Toro library, one Retrofit api service that
 * other classes reach through getApi, and a crash handler. Each request of that service passes
 * through an interceptor that reads the API key from default shared preferences when the request
 * is sent, so a key stored after login is used without rebuilding the service. getInstance and
 * getApi return null until onCreate has run. Two helpers format times: the current device time as
 * text, and a server UTC time as a relative phrase.
 */
package com.renvitia.vivacampaign;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renvitia.vivacampaign.service.api;
import com.squareup.okhttp.OkHttpClient;

import im.ene.lab.toro.Toro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class AppController extends Application {

    /**
     * Locale.US keeps ASCII digits in getCurrentTime whatever the device language; the time zone
     * stays the device default.
     */
    private SimpleDateFormat format;
    private Calendar C_date_create_at, C_date_updated_at;
    public static final String TAG = AppController.class.getSimpleName();
    private static api apiService;
    private static AppController mInstance;

    // The API address: the system property viva.api.url, else the production server.
    public static String apiUrl() {
        return System.getProperty("viva.api.url", "http://203.0.113.10/viva/api/v1");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Toro.init(this);
        C_date_create_at = Calendar.getInstance();
        C_date_updated_at = Calendar.getInstance();
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final RestAdapter restAdapter = new RestAdapter.Builder().setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The key is read on each request rather than once, so the key LoginActivity saves
                // under reg_api after a login applies to the next call.
                String api_key = sharedPreferences.getString(getString(R.string.reg_api), "");
                // An absent key falls back to the empty string, and then no X-Authorization header
                // is added.
                if (api_key.length() > 0) {
                    request.addHeader("X-Authorization", api_key);
                }
            }
        })
                .setEndpoint(apiUrl())
                .setClient(new OkClient(new OkHttpClient()))
                .build();
        // Created once per process; getApi hands out this same instance.
        apiService = restAdapter.create(api.class);
        // Replaces the default handler for every thread, so an exception left uncaught on any
        // thread ends in handleUncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException(thread, e);
            }
        });
    }

    // Send the user back to the login screen after a crash, in a new process: the crashed one ends here
    private void handleUncaughtException(Thread thread, Throwable e) {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // The new-task flag is needed because the activity is started from the application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static synchronized api getApi() {
        return apiService;
    }

    public String getCurrentTime() {
        return format.format(new Date());
    }

    /**
     * Returns a PrettyTime phrase; the input must start with the pattern yyyy-MM-dd HH:mm and is
     * read as UTC.
     */
    public String getTime(String server_time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String result;
        try {
            // parse reads only the leading text it needs, so trailing seconds as in HH:mm:ss are
            // ignored; text that stops before the minutes throws and yields now.
            Date myDate = simpleDateFormat.parse(server_time);
            // Switching the zone converts the parsed instant to device local time for the
            // formatted and logged text; parsing that text back in the same zone gives the same
            // instant again.
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            String formattedDate = simpleDateFormat.format(myDate);
            Date date = simpleDateFormat.parse(formattedDate);
            PrettyTime prettyTime = new PrettyTime();
            Log.e("date ", server_time + "  " + formattedDate);
            result = prettyTime.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input shows as the word now instead of failing the caller.
            result = "now";
        }
        return result;
    }

}
