/*
 * Group list adapter: a HeaderAdapter tied to a GroupActivity, which serves as both its PostHost
 * and its Context. Taps on the header image are forwarded to the activity's img_profile_view.
 */
package com.renvitia.vivacampaign.main.group.main.adapter;

import com.renvitia.vivacampaign.main.group.main.GroupActivity;
import com.renvitia.vivacampaign.main.group.main.GroupPostApi;

import java.util.List;

public class GroupAdapter extends HeaderAdapter<GroupPostApi.PostEntity> {

    private final GroupActivity activity;

    public GroupAdapter(GroupActivity host, List<GroupPostApi.PostEntity> groups) {
        // The one activity fills both the host and the context roles.
        super(host, host, groups);
        activity = host;
    }

    @Override
    protected void img_profile_view() {
        activity.img_profile_view();
    }
}
