/*
 * Status composer. photo opens UploadCoverPhoto, and show adds the returned image JSON to pics and
 * to the images strip. post trims the text, rejects it through empty, then hands it to send with
 * one callback. That callback hides the progress and then either toasts the error or finishes with
 * RESULT_OK. empty and send are the hooks: EditStatusActivity and ShareActivity override send to
 * call other endpoints, and ShareActivity also overrides empty.
 */
package com.renvitia.vivacampaign.main.status;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;
import com.renvitia.vivacampaign.main.upload_image.UploadCoverPhoto;
import com.renvitia.vivacampaign.service.Prefrance;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.image;
import com.renvitia.vivacampaign.utills.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Writes a status, with photos when picked, to the timeline add_status_id / add_status_post_type2 name.
 */
public class AddStatusActivity extends BaseActivity {

    @InjectView(R.id.status_edt)
    EditText status_edt;
    @InjectView(R.id.images)
    LinearLayout images;
    /**
     * Every picked or preloaded image, in order; empty and send read it.
     */
    protected final ArrayList<image.ImageNameEntity> pics = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // Editing and sharing send text only.
        findViewById(R.id.photo_btn).setVisibility(getClass() == AddStatusActivity.class ? View.VISIBLE : View.GONE);
    }

    /**
     * Request code 1 is the one onActivityResult matches.
     */
    @OnClick(R.id.photo_btn)
    void photo() {
        startActivityForResult(new Intent(this, UploadCoverPhoto.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed upload returns no OK result, so pics stays unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // UploadCoverPhoto returns the image as JSON under the image_name extra.
            show(new Gson().fromJson(data.getStringExtra(getString(R.string.image_name)), image.ImageNameEntity.class));
        }
    }

    /**
     * EditStatusActivity also calls this for a post's existing images, so those count in pics and
     * make empty false there.
     */
    protected void show(image.ImageNameEntity pic) {
        pics.add(pic);
        SimpleDraweeView view = (SimpleDraweeView) getLayoutInflater().inflate(R.layout.raw_post_image, images, false);
        view.setImageURI(Uri.parse(pic.getThumbnail()));
        images.addView(view);
    }

    @OnClick(R.id.post_btn)
    void post() {
        // Trimmed first, so text of only spaces counts as empty.
        String text = status_edt.getText().toString().trim();
        if (empty(text)) {
            status_edt.setError(getString(R.string.status_empty));
            return;
        }
        // Paired with Hide in both the success and the failure branch.
        Show();
        send(text, new Callback<ResponseApi>() {
            @Override
            public void success(ResponseApi responseApi, Response response) {
                Hide();
                if (responseApi.isError()) {
                    Util.toast(AddStatusActivity.this, responseApi.getMessage());
                } else {
                    // Only a reply without the error flag closes the screen with RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Hide();
                Util.toast(AddStatusActivity.this, getString(R.string.network_error));
            }
        });
    }

    /** An empty status with no photo is not sent. */
    protected boolean empty(String text) {
        return text.isEmpty() && pics.isEmpty();
    }

    protected void send(String text, Callback<ResponseApi> done) {
        Map<String, String> map = new HashMap<>();
        map.put("post_status", text);
        // Example: with no photos post_type is "text"; with one or more it is "image".
        map.put("post_type", pics.isEmpty() ? Prefrance.TXT : Prefrance.IMAGE);
        map.put("post_type2", getIntent().getStringExtra(getString(R.string.add_status_post_type2)));
        // A missing add_status_id extra sends "0".
        map.put("post_on_id", String.valueOf(getIntent().getIntExtra(getString(R.string.add_status_id), 0)));
        if (!pics.isEmpty()) {
            // The whole list as a JSON array of the five image fields; text posts leave this key
            // out.
            map.put("post_images", new Gson().toJson(pics));
        }
        git.add_post(map, done);
    }
}
