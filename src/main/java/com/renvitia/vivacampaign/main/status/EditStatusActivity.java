/*
 * Edit screen for an existing post. onCreate fills the text box and image strip from intent
 * extras, and send puts only the new text to edit_post, so images can be seen but not changed.
 * Because empty is inherited, clearing the text of a post with images still sends.
 */
package com.renvitia.vivacampaign.main.status;

import android.os.Bundle;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.image;

import java.util.ArrayList;

import retrofit.Callback;

/**
 * Shows a post's text and images and saves the edited text.
 */
public class EditStatusActivity extends AddStatusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status_edt.setText(getIntent().getStringExtra(getString(R.string.put_status_str)));
        ArrayList<image.ImageNameEntity> list = getIntent().getParcelableArrayListExtra(getString(R.string.put_status_image));
        // getParcelableArrayListExtra returns null when the extra is absent.
        if (list != null) {
            for (image.ImageNameEntity pic : list) {
                show(pic);
            }
        }
    }

    @Override
    protected void send(String text, Callback<ResponseApi> done) {
        // A missing post id extra gives 0.
        git.edit_post(getIntent().getIntExtra(getString(R.string.put_status_post_id), 0), text, done);
    }
}
