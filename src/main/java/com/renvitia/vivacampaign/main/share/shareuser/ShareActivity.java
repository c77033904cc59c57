/*
 * Status screen that sends a share of the post given by the post_id extra. The base class hides
 * the photo button here.
 */
package com.renvitia.vivacampaign.main.share.shareuser;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.status.AddStatusActivity;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;

import retrofit.Callback;

/**
 * Shares post_id to the user's own timeline with an optional text.
 */
public class ShareActivity extends AddStatusActivity {

    @Override
    protected boolean empty(String text) {
        // Never empty, so a share with no text is still sent.
        return false;
    }

    @Override
    protected void send(String text, Callback<ResponseApi> done) {
        // A missing post_id extra gives 0.
        git.share_post(getIntent().getIntExtra(getString(R.string.post_id), 0), text, done);
    }
}
