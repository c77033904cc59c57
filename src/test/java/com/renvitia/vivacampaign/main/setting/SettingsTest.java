/*
 * Robolectric tests for the settings screens. Each test signs in as a seeded user, opens
 * SettingActivity or EditProfileActivity, finds a preference by key and clicks it or calls its
 * change listener. The tests check which editor each entry starts and that summaries show the
 * signed-in user. They also check that edits reach both the in-memory server and the login JSON
 * kept in prefs, and that an edit the server refused is undone. The screen field lets several open
 * calls share one activity; setting it to null makes the next open build a fresh one.
 */
package com.renvitia.vivacampaign.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.renvitia.vivacampaign.AppTest;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.setting.setting.SettingActivity;
import com.renvitia.vivacampaign.main.setting.setting.political.EditPoliticalActivity;
import com.renvitia.vivacampaign.main.setting.setting.profile.EditBirthActivity;
import com.renvitia.vivacampaign.main.setting.setting.profile.EditProfileActivity;
import com.renvitia.vivacampaign.main.setting.setting.profile.Name_ActivityUpdate;
import com.renvitia.vivacampaign.signup.SignupStep;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /**
     * The activity under test, shared by every open call in a test; tests set it to null to force
     * a rebuild, so the preferences are read again.
     */
    private ActivityController<? extends SettingActivity> screen;

    private Preference open(Class<? extends SettingActivity> activity, String key) {
        // Compares exact classes, so asking for EditProfileActivity twice reuses one activity,
        // while switching to SettingActivity builds a new one and drops the old.
        if (screen == null || screen.get().getClass() != activity) {
            screen = Robolectric.buildActivity(activity).setup();
        }
        // The preferences must live in a PreferenceFragment placed in R.id.container;
        // findPreference gives null for an unknown key, and the caller would then fail on it.
        PreferenceFragment fragment = (PreferenceFragment) screen.get().getFragmentManager().findFragmentById(R.id.container);
        return fragment.findPreference(key);
    }

    private String opened() {
        // Takes the next started intent, so it must run right after the click that started the
        // screen, and only once per click.
        return nextStarted().getComponent().getClassName();
    }

    private String stored() {
        // The stored login JSON, or "" when none; tests search it for exact substrings such as
        // "user_gender":"female", so key order and spacing in that JSON matter.
        return prefs.getString(app.getString(R.string.login_api), "");
    }

    /** Starts the editor opened, fills it and saves. */
    private void save(Class<? extends SignupStep> editor, java.util.function.Consumer<SignupStep> fill) {
        // Must follow directly on the click that opened the editor, since opened() takes the next
        // started intent; the editor is then started with an empty Intent.
        assertEquals(editor.getName(), opened());
        SignupStep step = start(editor, new Intent());
        fill.accept(step);
        // Tapping next saves; the wait on isFinishing holds the test until the editor has closed
        // itself after saving.
        click(step.findViewById(R.id.next_btn));
        await(step::isFinishing);
    }

    @Test
    public void entriesOpenTheirScreensAndNotificationsStay() {
        signIn("omar@example.com", "omar1234");
        // Takes the screen the sign-in started, so the next opened() sees what the settings
        // entries start rather than that one.
        nextStarted();
        open(SettingActivity.class, "profile").performClick(null);
        assertEquals(EditProfileActivity.class.getName(), opened());
        open(SettingActivity.class, "id_role").performClick(null);
        assertEquals(EditPoliticalActivity.class.getName(), opened());
        // Clicking flips the checkbox; dropping screen then makes open build a new
        // SettingActivity, so the assertion passes only if the checked state survives into a new
        // activity.
        open(SettingActivity.class, "id_notification").performClick(null);
        screen = null;
        assertTrue(((CheckBoxPreference) open(SettingActivity.class, "id_notification")).isChecked());
    }

    @Test
    public void summariesShowTheUserForMaleAndFemale() {
        // Each row holds the login name, then the expected summaries in the order of keys: user[i
        // + 1] pairs with keys[i], so for i = 0 "Omar Nasser" must be the summary of
        // id_fname_lname.
        String[][] users = {{"omar", "Omar Nasser", "male", "1990-09-30", "Jordan"}, {"amal", "Amal Haddad", "female", "1988-04-12", "Lebanon"}};
        String[] keys = {"id_fname_lname", "id_gender", "id_birthdate", "id_country"};
        for (String[] user : users) {
            signIn(user[0] + "@example.com", user[0] + "1234");
            // Without this the second user's check would reuse the EditProfileActivity built for
            // the first login and read the first user's summaries.
            screen = null;
            for (int i = 0; i < keys.length; i++) {
                assertEquals(user[i + 1], open(EditProfileActivity.class, keys[i]).getSummary());
            }
        }
    }

    @Test
    public void genderAndCountrySaveOnServerAndInTheStoredLogin() {
        signIn("omar@example.com", "omar1234");
        Preference gender = open(EditProfileActivity.class, "id_gender");
        // Calls the change listener directly, which is what saves the value, instead of going
        // through a dialog.
        gender.getOnPreferenceChangeListener().onPreferenceChange(gender, "female");
        // Waits on the stored login because the save completes later than the listener call
        // returns.
        await(() -> stored().contains("\"user_gender\":\"female\""));
        // The country entry opens an AlertDialog list; item 3 is then clicked, which the
        // assertions expect to be Canada.
        open(EditProfileActivity.class, "id_country").performClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        await(() -> stored().contains("\"user_country\":\"Canada\""));
        // The test expects user 2 in the server's seed to be the account signed in as omar.
        assertEquals("female", server.user(2).get("user_gender").getAsString());
        assertEquals("Canada", server.user(2).get("user_country").getAsString());
    }

    @Test
    public void aChangeTheServerDidNotSaveIsUndone() {
        signIn("omar@example.com", "omar1234");
        Preference gender = open(EditProfileActivity.class, "id_gender");
        // The server now closes each connection, so the gender save fails as a network error.
        server.down = true;
        gender.getOnPreferenceChangeListener().onPreferenceChange(gender, "female");
        await(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // The summary is back to the old value, so the listener refused the change when the server
        // call failed.
        assertEquals("male", gender.getSummary());
        server.down = false;
        open(EditProfileActivity.class, "id_country").performClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        await(() -> stored().contains("\"user_country\":\"Canada\""));
        // The failed gender change never reached the stored login either: saving the country
        // afterwards keeps "male".
        assertTrue(stored().contains("\"user_gender\":\"male\""));
    }

    @Test
    public void nameBirthAndRoleAreSavedByTheirScreensAndShowOnReturn() {
        signIn("omar@example.com", "omar1234");
        // Takes the screen the sign-in started, so each save call below checks the editor it
        // expects.
        nextStarted();
        open(EditProfileActivity.class, "id_fname_lname").performClick(null);
        save(Name_ActivityUpdate.class, step -> {
            ((EditText) step.findViewById(R.id.fname_edt)).setText("Omari");
            ((EditText) step.findViewById(R.id.lname_edt)).setText("Nasr");
        });
        open(EditProfileActivity.class, "id_birthdate").performClick(null);
        // DatePicker months count from 0, so (1991, 0, 2) is 2 January 1991, shown as 1991-01-02.
        save(EditBirthActivity.class, step -> ((DatePicker) step.findViewById(R.id.date)).updateDate(1991, 0, 2));
        // Pausing and resuming the same EditProfileActivity stands in for coming back from the
        // editors; the summaries must refresh on resume, since open reuses this activity.
        screen.pause().resume();
        assertEquals("Omari Nasr", open(EditProfileActivity.class, "id_fname_lname").getSummary());
        assertEquals("1991-01-02", open(EditProfileActivity.class, "id_birthdate").getSummary());

        // Asking for SettingActivity here replaces the EditProfileActivity controller with a new
        // one.
        open(SettingActivity.class, "id_role").performClick(null);
        // Spinner position 0 is expected to be the Candidate role.
        save(EditPoliticalActivity.class, step -> ((Spinner) step.findViewById(R.id.choice)).setSelection(0));
        assertTrue(stored().contains("\"user_role\":\"Candidate\""));
        String[][] saved = {{"user_fname", "Omari"}, {"user_lname", "Nasr"}, {"user_dob", "1991-01-02"}, {"user_role", "Candidate"}};
        for (String[] field : saved) {
            assertEquals(field[1], server.user(2).get(field[0]).getAsString());
        }
    }
}
