/*
 * Own-profile adapter: the ProfileAdapter header plus a visible change_photo control, with every
 * header tap handled in onClick. A tap on change_photo calls MyPro_Activity's img_profile, and any
 * other tap, such as the profile image, calls img_profile_view.
 */
package com.renvitia.vivacampaign.main.profile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.profile.MyPro_Activity;
import com.renvitia.vivacampaign.main.profile.getUserPostApi;

import java.util.List;

/**
 * The signed-in user's profile: the header adds a change-photo control.
 */
public class MyUserPostAdapter extends ProfileAdapter {

    public MyUserPostAdapter(MyPro_Activity host, List<getUserPostApi.ResultEntity> groups) {
        // The one activity fills both the host and the context roles.
        super(host, host, groups);
    }

    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, getUserPostApi.ResultEntity header) {
        // The base header binds first; then the control is shown and wired on top of it.
        super.onBindHeader(holder, header);
        control(holder.itemView, R.id.change_photo);
    }

    @Override
    public void onClick(View v) {
        // The adapter listens to both the photo and change_photo, so the view id tells them apart;
        // the context cast holds because the constructor takes a MyPro_Activity.
        if (v.getId() == R.id.change_photo) {
            ((MyPro_Activity) context).img_profile();
        } else {
            ((MyPro_Activity) context).img_profile_view();
        }
    }
}
