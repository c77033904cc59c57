/*
 * Login behaviour against the stub server. It covers the form on start, field checks before any
 * request, the server's refusal message, the network error when the server is down, and a
 * successful login that stores the key, user id and profile JSON. It also covers a resumed session
 * without a stored password, push-token registration, and the crash handler that restarts login.
 */
package com.renvitia.vivacampaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.renvitia.vivacampaign.gcm.RegistrationIntentService;
import com.renvitia.vivacampaign.main.MainActivity;
import com.renvitia.vivacampaign.main.feed.FeedPostApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginTest extends AppTest {

    private LoginActivity login;

    /**
     * Starts a fresh LoginActivity through resume and keeps it for type and the asserts.
     */
    private LoginActivity form() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return login;
    }

    private void type(String email, String password) {
        ((EditText) login.findViewById(R.id.email_edt)).setText(email);
        ((EditText) login.findViewById(R.id.password_edt)).setText(password);
    }

    @Test
    public void startShowsTheLoginForm() {
        form();
        // Child 0 of the view animator holds the login form.
        assertEquals(0, ((ViewAnimator) login.findViewById(R.id.viewAnimator)).getDisplayedChild());
        assertTrue(login.findViewById(R.id.email_edt).isShown());
    }

    @Test
    public void checksTheFieldsBeforeSending() {
        form();
        type("not-an-email", "x");
        // A malformed address gets the email error.
        click(login.findViewById(R.id.MainBtn));
        assertEquals(app.getString(R.string.emailError), ((EditText) login.findViewById(R.id.email_edt)).getError());
        type("amal@example.com", "");
        // With a valid address, the empty password gets its own error.
        click(login.findViewById(R.id.MainBtn));
        assertEquals(app.getString(R.string.PasswordError), ((EditText) login.findViewById(R.id.password_edt)).getError());
        // Neither click started a screen.
        assertNull(nextStarted());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        form();
        type("amal@example.com", "wrong");
        click(login.findViewById(R.id.MainBtn));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's message text as sent.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A refused login stays on the form.
        assertEquals(0, ((ViewAnimator) login.findViewById(R.id.viewAnimator)).getDisplayedChild());
    }

    @Test
    public void unreachableServerShowsNetworkError() {
        // With the stub server down the request fails, and the generic network error is shown.
        server.down = true;
        form();
        type("amal@example.com", "amal1234");
        click(login.findViewById(R.id.MainBtn));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardDoneLogsInStoresTheKeyAndOpensHome() throws Exception {
        form();
        type("amal@example.com", "amal1234");
        ((EditText) login.findViewById(R.id.password_edt)).onEditorAction(R.id.login);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The expected values are the stub server's key and user id for this account.
        assertEquals("key-amal-1", prefs.getString(app.getString(R.string.reg_api), ""));
        assertEquals(1, prefs.getInt(app.getString(R.string.login_user_id), 0));
        // The stored profile JSON includes the user's name.
        assertTrue(prefs.getString(app.getString(R.string.login_api), "").contains("Amal"));
        // Later calls carry X-Authorization: the feed answers for the signed-in user.
        final FeedPostApi[] feed = new FeedPostApi[1];
        // Calls the app's shared API client directly, outside any screen.
        AppController.getApi().get_post(0, new Callback<FeedPostApi>() {
            public void success(FeedPostApi api, Response response) { feed[0] = api; }
            public void failure(RetrofitError error) { }
        });
        await(() -> feed[0] != null);
        // A non-empty, non-error feed shows the request was accepted for this user.
        assertTrue(!feed[0].isError() && !feed[0].getResult().isEmpty());
    }

    @Test
    public void signedInUserGoesOnWithoutAStoredPassword() {
        // signIn clears any stored key first, so this login goes through the form.
        signIn("amal@example.com", "amal1234");
        // Drops the intent from this login, so the next one comes from the second form.
        nextStarted();
        // No stored preference contains the password text.
        assertFalse(prefs.getAll().toString().contains("amal1234"));
        // With the server down, the second launch can only move on using stored data.
        server.down = true;
        form();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pushTokenReachesTheServerForTheSignedInUser() {
        signIn("omar@example.com", "omar1234");
        // Login starts the push registration service. Its intent is run here by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // create and then startCommand run the service's work on this thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().startCommand(0, 1);
        // Waits until the stub server's record for user 2 carries a token.
        await(() -> server.user(2).has("gcm_token"));
        assertTrue(server.user(2).get("gcm_token").getAsString().length() > 0);
    }

    @Test
    public void crashBringsLoginBack() {
        // Calls the installed default handler directly with a made-up crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), new RuntimeException("boom"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The handler restarts login and kills the process, and Robolectric records the kill.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
