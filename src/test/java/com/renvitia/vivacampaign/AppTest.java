/*
 * Base of the Robolectric tests. Before each test it starts the stub API server on the port of the
 * app's API URL, resets it and marks it up, then keeps the application and its default
 * preferences. The helpers drive the UI the way a user would and pump the main looper so Retrofit
 * callbacks and ButterKnife clicks run. await polls a condition for up to ten seconds.
 */
package com.renvitia.vivacampaign;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;

import com.facebook.soloader.SoLoader;

import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app under Robolectric against the API server replacement (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    protected AppController app;
    protected SharedPreferences prefs;

    @Before
    public void startServer() {
        // Puts SoLoader in test mode so native-library loading does not run under the JVM.
        SoLoader.setInTestMode();
        // The port comes from the app's own API URL, so the app reaches this server unchanged.
        server = ApiServer.start(URI.create(AppController.apiUrl()).getPort());
        // reset and down=false undo whatever an earlier test did to the shared server.
        server.reset();
        server.down = false;
        app = (AppController) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Idles the main looper until the condition holds, as Retrofit answers on it. */
    protected void await(Callable<Boolean> condition) {
        // Ten-second deadline, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs queued main-thread work, such as Retrofit callbacks, before each check.
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                // A short sleep gives the server thread time to answer between polls.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test with that exception as the
            // cause.
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Signs in through the login form, as a user who is not signed in yet. */
    protected LoginActivity signIn(String email, String password) {
        // With no stored key, LoginActivity shows the form rather than moving on as a signed-in
        // user.
        prefs.edit().remove(app.getString(R.string.reg_api)).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_edt)).setText(email);
        ((EditText) login.findViewById(R.id.password_edt)).setText(password);
        click(login.findViewById(R.id.MainBtn));
        // The key is stored only after the login reply is handled, so this waits for the whole
        // sign-in.
        await(() -> prefs.getString(app.getString(R.string.reg_api), "").length() > 0);
        return login;
    }

    /** ButterKnife's @OnClick ignores a click until the main looper has run once since the last. */
    protected void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected <A extends Activity> A start(Class<A> screen, Intent intent) {
        // Points the intent at this screen's class, so a captured intent can be started as is.
        // setup runs create through resume.
        A activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected Intent nextStarted() {
        // Removes the intent it returns, so each call gives the next started activity, or null
        // when none is left.
        return shadowOf(app).getNextStartedActivity();
    }
}
