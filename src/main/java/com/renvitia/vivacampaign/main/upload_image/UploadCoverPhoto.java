/*
 * Upload screen. onCreate launches the system picker once, and onActivityResult copies the picked
 * content into a cache file, uploads it with upload_image and finishes. Only a reply without the
 * error flag sets RESULT_OK, with put writing the image into the result. Every other path just
 * finishes, so the caller sees RESULT_CANCELED.
 */
package com.renvitia.vivacampaign.main.upload_image;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;
import com.renvitia.vivacampaign.service.callBack.image;
import com.renvitia.vivacampaign.utills.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Picks a picture, uploads it and returns the uploaded image's JSON under image_name.
 */
public class UploadCoverPhoto extends BaseActivity {

    private static final int PICK = 1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_upload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so the picker is not opened twice.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one without a content URI, ends here with no result.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        // The same cache file name each time, so each upload overwrites the last copy.
        File file = new File(getCacheDir(), "upload.jpg");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; the > 0 test also stops on a 0-byte read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            // A copy error finishes before any request is made.
            Util.toast(this, getString(R.string.status_error));
            finish();
            return;
        }
        Show();
        git.upload_image(new TypedFile("image/jpeg", file), new Callback<image>() {
            @Override
            public void success(image uploaded, Response response) {
                Hide();
                if (uploaded.isError()) {
                    Util.toast(UploadCoverPhoto.this, uploaded.getMessage());
                } else {
                    Intent result = new Intent();
                    // put is the hook UploadProfilePhoto extends with a second extra.
                    put(result, uploaded.getResult());
                    setResult(RESULT_OK, result);
                }
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                Hide();
                Util.toast(UploadCoverPhoto.this, getString(R.string.network_error));
                finish();
            }
        });
    }

    /**
     * Gson JSON under image_name, the form AddStatusActivity reads back.
     */
    protected void put(Intent result, image.ImageNameEntity uploaded) {
        result.putExtra(getString(R.string.image_name), new Gson().toJson(uploaded));
    }
}
