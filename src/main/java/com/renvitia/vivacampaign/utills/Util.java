/*
 * Static helpers shared by the screens: the fixed country list for the country spinner, a typeface
 * getter, an email check and a short toast.
 */
package com.renvitia.vivacampaign.utills;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

public class Util {

    /**
     * Shown in this order in the spinner. The chosen name is sent as written here.
     */
    public static final String[] countryNames = {"Argentina", "Australia", "Brazil", "Canada", "China",
            "Egypt", "France", "Germany", "India", "Indonesia", "Italy", "Japan", "Mexico", "Nigeria",
            "Russia", "Saudi Arabia", "South Africa", "Spain", "Turkey", "United Kingdom", "United States"};

    /**
     * Typeface of the login fields.
     */
    public static Typeface Edit(Context context) {
        return Typeface.SANS_SERIF;
    }

    public static boolean isValidEmail(String email) {
        // Null or empty text fails before matching. Otherwise the whole string must match the
        // platform's email pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
