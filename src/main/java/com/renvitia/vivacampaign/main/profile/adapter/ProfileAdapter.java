/*
 * Adapter base for profile lists. The header row uses raw_header_profile, filled from the user
 * details on row 0 with the photo, full name and write-a-status entry. The adapter is itself the
 * click listener for the header photo and for any control a subclass turns on, so subclasses
 * handle every header tap in onClick.
 */
package com.renvitia.vivacampaign.main.profile.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.feed.adapter.PostAdapter;
import com.renvitia.vivacampaign.main.feed.adapter.PostHost;
import com.renvitia.vivacampaign.main.profile.getUserDetailsApi;
import com.renvitia.vivacampaign.main.profile.getUserPostApi;
import com.renvitia.vivacampaign.utills.MainViewHolder;

import java.util.List;

/**
 * A profile's header (photo, name, write-a-status; taps go to onClick) and its posts.
 */
abstract class ProfileAdapter extends PostAdapter<getUserPostApi.ResultEntity> implements View.OnClickListener {

    /**
     * Package-private, so only the profile adapters in this package extend it.
     */
    ProfileAdapter(PostHost host, Context context, List<getUserPostApi.ResultEntity> groups) {
        super(host, context, groups);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeader(LayoutInflater inflater, ViewGroup parent) {
        return new MainViewHolder(inflater.inflate(R.layout.raw_header_profile, parent, false));
    }

    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, getUserPostApi.ResultEntity header) {
        View view = holder.itemView;
        // The header entity must carry user details with a non-null result, or binding throws.
        getUserDetailsApi.ResultEntity user = header.getUserDetailsApi().getResult();
        String photo = user.getUser_image().getImage_info();
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.profile_image);
        image.setImageURI(Uri.parse(photo));
        // The adapter is the listener, so the subclass's onClick decides what a photo tap does.
        image.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.name_txt)).setText(user.getUser_fname() + " " + user.getUser_lname());
        // On another user's profile the status entry shows the viewer's own picture.
        bindStatus(view, header.getImage_info() == null ? photo : header.getImage_info());
    }

    /** Shows a header control whose taps go to onClick. */
    protected TextView control(View header, int id) {
        // The id must name a TextView in raw_header_profile, or the cast throws
        // ClassCastException.
        TextView control = (TextView) header.findViewById(id);
        control.setVisibility(View.VISIBLE);
        // The control is made visible and wired again on every bind; the text is returned so the
        // caller can set a label.
        control.setOnClickListener(this);
        return control;
    }
}
