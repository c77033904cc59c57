/*
 * Sign-up step that hands the Next button to an upload screen and registers only the image string
 * that screen returns. fill always returns false, so next() never sends anything itself. Instead
 * onActivityResult builds the field map and calls send.
 */
package com.renvitia.vivacampaign.signup;

import android.content.Intent;

import com.renvitia.vivacampaign.LoginActivity;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.upload_image.UploadProfilePhoto;

import java.util.HashMap;
import java.util.Map;

/** The last step: uploads a photo, then LoginActivity opens the home screen. */
public class PhotoActivitySignup extends SignupStep {

    /**
     * Request code that matches the upload screen's result in onActivityResult.
     */
    private static final int UPLOAD = 1;

    public PhotoActivitySignup() {
        super(R.layout.activity_signup_photo, R.string.enum_profile, LoginActivity.class);
    }

    @Override
    protected boolean fill(Map<String, String> fields) {
        startActivityForResult(new Intent(this, UploadProfilePhoto.class), UPLOAD);
        // Returning false keeps next() from sending an empty map. The send happens once the upload
        // reports back.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled upload, or any other request, sends nothing and leaves the user on this
        // step.
        if (requestCode == UPLOAD && resultCode == RESULT_OK) {
            Map<String, String> fields = new HashMap<String, String>();
            // saved() parses user_image as JSON, so this extra must hold a JSON value.
            fields.put("user_image", data.getStringExtra(getString(R.string.image_name)));
            send(fields);
        }
    }
}
