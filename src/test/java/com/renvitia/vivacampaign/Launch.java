/*
 * Manual runner rather than a check. It fills the login form from system properties or built-in
 * defaults, then waits until a screen is started or a toast appears. It prints either the toast or
 * every visible text of the screen reached. It inherits AppTest's setup, so it runs against the
 * stub server.
 */
package com.renvitia.vivacampaign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app here: LoginActivity under Robolectric against the server replacement, signs in
 * and prints the screen it reaches. Not part of the test run: mvn -B test -Dtest=Launch
 * [-Demail=... -Dpassword=...].
 */
public class Launch extends AppTest {

    @Test
    public void run() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_edt)).setText(System.getProperty("email", "amal@example.com"));
        ((EditText) login.findViewById(R.id.password_edt)).setText(System.getProperty("password", "amal1234"));
        click(login.findViewById(R.id.MainBtn));
        // Either outcome ends the wait. A started activity means the login went through, and a
        // toast means it was refused or failed.
        await(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // With no started activity the toast explains the outcome, so the runner prints it and
        // stops.
        if (shadowOf(app).peekNextStartedActivity() == null) {
            System.out.println("Login: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // Takes the intent off the queue before starting its screen.
        android.content.Intent next = nextStarted();
        // The class comes from the intent's component, so whichever screen the login chose is the
        // one started.
        Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        long end = System.currentTimeMillis() + 2000;
        // Runs the looper for about two seconds so the screen's own requests can answer before
        // printing.
        await(() -> System.currentTimeMillis() > end);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "");
    }

    private void print(android.view.View view, String indent) {
        // Prints only shown, non-empty text views. All lines share one indent because the
        // recursion passes it unchanged.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // Walks the children depth-first in layout order.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
