/*
 * Robolectric tests for the signup steps and the forgot-password screen, run against the in-memory
 * server. The next helper waits for the intent a step fired, checks its class and starts that
 * screen by hand with the same intent. The submit helper types into fields and taps next_btn.
 * Results are read back from the server, the prefs and toasts. The tests cover a full new account
 * through photo upload to MainActivity, resuming an unfinished signup, a password reset request,
 * and refused or failed input.
 */
package com.renvitia.vivacampaign.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.renvitia.vivacampaign.AppTest;
import com.renvitia.vivacampaign.LoginActivity;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.MainActivity;
import com.renvitia.vivacampaign.main.upload_image.UploadProfilePhoto;
import com.renvitia.vivacampaign.signup.forgot.ForgotEmailEnter;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignupTest extends AppTest {

    /** Checks the next started screen and starts it. */
    private <A extends Activity> A next(Class<A> screen) {
        // Waits first, because the next screen may be started some time after the click that
        // caused it returns.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Starts the screen with the intent the previous step fired, so any extras it carried
        // reach the new step.
        return start(screen, intent);
    }

    /** Types each text into its field (id, text, ...) and taps next. */
    private void submit(Activity step, Object... fields) {
        // Arguments alternate id and text: an odd count fails at fields[i + 1], and no fields just
        // taps next. Fields not named keep their earlier text.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) step.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        click(step.findViewById(R.id.next_btn));
    }

    private CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    /**
     * Picks a spinner position and taps next with no typed fields.
     */
    private void choose(Activity step, int position) {
        ((Spinner) step.findViewById(R.id.choice)).setSelection(position);
        submit(step);
    }

    private String toast() {
        // Returns at once if any earlier toast exists, so a caller that needs a new toast must
        // wait for something else first.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newEmailGoesThroughEveryStepToHome() {
        // The test expects signup not to use this leftover key: user 1 must keep the first name
        // Amal at the end.
        prefs.edit().putString(app.getString(R.string.reg_api), "key-amal-1").commit(); // a stale key
        Activity step = start(EmailAndPassowrd_Activity.class, new Intent());
        submit(step, R.id.email_edt, "nadia@example.com", R.id.password_edt, "nadia1234");
        // After registering, the app passes through LoginActivity before the name step.
        next(LoginActivity.class);
        step = next(Name_ActivitySignup.class);
        submit(step, R.id.fname_edt, "Nadia", R.id.lname_edt, "Saleh");
        // DatePicker months count from 0, so (1999, 11, 31) below is 31 December 1999, sent as
        // 1999-12-31.
        step = next(BirthActivitySignup.class);
        ((DatePicker) step.findViewById(R.id.date)).updateDate(1999, 11, 31);
        submit(step);
        // Positions 0, 3 and 1 are expected to give female, Canada and Volunteer, as the sent
        // table checks.
        choose(next(GenderActivitySignup.class), 0);
        choose(next(CountryActivitySignup.class), 3);
        choose(next(RoleActivitySignup.class), 1);
        Activity photo = next(PhotoActivitySignup.class);
        submit(photo);
        UploadProfilePhoto upload = next(UploadProfilePhoto.class);
        // UploadProfilePhoto starts a picker as soon as it opens; its intent is taken so the
        // result can be answered.
        Intent pick = nextStarted();
        Uri uri = Uri.parse("content://media/1");
        // Gives the picked URI a one-byte stream, so the upload has bytes to send.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1}));
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        await(upload::isFinishing);
        // Hands the upload screen's result back to the photo step, as a return from the started
        // screen would.
        shadowOf(photo).receiveResult(new Intent(photo, UploadProfilePhoto.class), Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        next(LoginActivity.class); // logs in with the new email and password
        next(MainActivity.class);

        JsonObject user = server.userByEmail("nadia@example.com");
        // The server gives a new row one past the highest id, so the test expects four users in
        // the seed.
        assertEquals(5, user.get("user_id").getAsInt());
        String[][] sent = {{"user_fname", "Nadia"}, {"user_lname", "Saleh"}, {"user_dob", "1999-12-31"},
                {"user_gender", "female"}, {"user_country", "Canada"}, {"user_role", "Volunteer"}, {"last_page", "enum_profile"}};
        for (String[] field : sent) {
            assertEquals(field[1], user.get(field[0]).getAsString());
        }
        String image = user.getAsJsonObject("user_image").get("original").getAsString();
        // The test expects this to be the server's first upload, so the file is named img1, with
        // jpg as the extension.
        assertTrue(image.endsWith("img1.jpg"));
        // The stored login must carry the uploaded image URL, not the default image.
        assertTrue(prefs.getString(app.getString(R.string.login_api), "").contains(image));
        assertEquals("Amal", server.user(1).get("user_fname").getAsString());
    }

    @Test
    public void unfinishedSignUpResumesAfterTheLastStep() {
        signIn("sami@example.com", "sami1234");
        // The test expects sami's seeded account to have stopped after the gender step, so signing
        // in goes straight to the country step.
        assertEquals(CountryActivitySignup.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        ForgotEmailEnter forgot = start(ForgotEmailEnter.class, new Intent());
        // "amal@" is refused on the device, with a field error and no toast.
        submit(forgot, R.id.email_edt, "amal@");
        assertEquals(app.getString(R.string.emailError), error(forgot, R.id.email_edt));
        // A well-formed but unknown email reaches the server, whose message is shown as the toast.
        submit(forgot, R.id.email_edt, "nobody@example.com");
        assertEquals("No account with that email", toast());
        submit(forgot, R.id.email_edt, "amal@example.com");
        // Waiting for the screen to close first makes sure the reset toast has replaced the
        // earlier one before toast() reads it.
        await(forgot::isFinishing);
        assertEquals("A reset link was sent to amal@example.com", toast());
        assertTrue(server.user(1).get("reset_requested").getAsBoolean());
    }

    @Test
    public void aStepRefusesBadFieldsAndShowsFailures() {
        Activity step = start(EmailAndPassowrd_Activity.class, new Intent());
        submit(step, R.id.email_edt, "nadia");
        assertEquals(app.getString(R.string.emailError), error(step, R.id.email_edt));
        // A password of one space counts as empty and gets the required error.
        submit(step, R.id.email_edt, "nadia@example.com", R.id.password_edt, " ");
        assertEquals(app.getString(R.string.required), error(step, R.id.password_edt));
        // Neither refused attempt reached the server.
        assertNull(server.userByEmail("nadia@example.com"));

        // An email that is already used is refused by the server, and its message is shown.
        submit(step, R.id.email_edt, "amal@example.com", R.id.password_edt, "x");
        assertEquals("Email already registered", toast());
        server.down = true;
        // Only the email is retyped; the password field still holds "x".
        submit(step, R.id.email_edt, "nadia@example.com");
        await(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // The test expects nextStarted to give null when no screen was started, so a network
        // failure leaves the user on this step.
        assertNull(nextStarted());
    }
}
