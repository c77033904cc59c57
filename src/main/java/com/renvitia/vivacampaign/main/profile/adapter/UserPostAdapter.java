/*
 * Other-user profile adapter: the ProfileAdapter header plus follow and volunteer controls,
 * labelled from follow_id and volunteer_id, where 0 means none. A tap re-reads that state from the
 * header row and calls Pro_Activity's send or delete request; any other tap opens the photo.
 */
package com.renvitia.vivacampaign.main.profile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.profile.Pro_Activity;
import com.renvitia.vivacampaign.main.profile.getUserDetailsApi;
import com.renvitia.vivacampaign.main.profile.getUserPostApi;

import java.util.List;

/**
 * Another user's profile: the header adds the follow and volunteer controls, showing their state.
 */
public class UserPostAdapter extends ProfileAdapter {

    public UserPostAdapter(Pro_Activity host, List<getUserPostApi.ResultEntity> groups) {
        // The one activity fills both the host and the context roles.
        super(host, host, groups);
    }

    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, getUserPostApi.ResultEntity header) {
        super.onBindHeader(holder, header);
        getUserDetailsApi.ResultEntity user = header.getUserDetailsApi().getResult();
        // Example: a follow_id of 0 shows the follow label, while 31 shows unfollow; the volunteer
        // control follows the same rule.
        control(holder.itemView, R.id.follow_btn).setText(user.getUser_follow_id().getFollow_id() == 0 ? R.string.follow : R.string.unfollow);
        control(holder.itemView, R.id.volunteer_btn).setText(user.getUser_volunteer_id().getVolunteer_id() == 0 ? R.string.volunteer : R.string.cancel_volunteer);
    }

    @Override
    public void onClick(View v) {
        Pro_Activity screen = (Pro_Activity) context;
        // State is read from row 0, the header, at tap time, so any update made since the bind is
        // used.
        getUserDetailsApi.ResultEntity user = groups.get(0).getUserDetailsApi().getResult();
        if (v.getId() == R.id.follow_btn) {
            if (user.getUser_follow_id().getFollow_id() == 0) {
                // Each of the four request calls is passed the argument 0.
                screen.send_follow_Request(0);
            } else {
                screen.delete_follow_Request(0);
            }
        } else if (v.getId() == R.id.volunteer_btn) {
            if (user.getUser_volunteer_id().getVolunteer_id() == 0) {
                screen.send_volunteer_Request(0);
            } else {
                screen.delete_volunteer_Request(0);
            }
        } else {
            // The profile photo is the only other view that uses this listener.
            screen.img_profile_view();
        }
    }
}
