/*
 * Adapter base for group and page lists. Post rows come from PostAdapter, while the header row
 * uses raw_header_group, filled with the entity's name, description and image plus the
 * write-a-status entry. Taps on the header image call img_profile_view, which each subclass
 * forwards to its own screen.
 */
package com.renvitia.vivacampaign.main.group.main.adapter;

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
import com.renvitia.vivacampaign.main.group.main.GroupPostApi;
import com.renvitia.vivacampaign.utills.MainViewHolder;

import java.util.List;

/**
 * The group or page list: a header with its name, description and image, then the posts.
 */
public abstract class HeaderAdapter<T extends GroupPostApi.PostEntity> extends PostAdapter<T> {

    public HeaderAdapter(PostHost host, Context context, List<T> groups) {
        super(host, context, groups);
    }

    /** The header image was tapped: the host's img_profile_view. */
    protected abstract void img_profile_view();

    @Override
    protected RecyclerView.ViewHolder onCreateHeader(LayoutInflater inflater, ViewGroup parent) {
        return new MainViewHolder(inflater.inflate(R.layout.raw_header_group, parent, false));
    }

    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, T header) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.member_name)).setText(header.getName());
        ((TextView) view.findViewById(R.id.accept)).setText(header.getDescription());
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.my_image_view);
        image.setImageURI(Uri.parse(header.getImage_info()));
        // The listener is set again on each bind, so a recycled header always calls this adapter.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_profile_view();
            }
        });
        // The status entry shows the thumbnail from the header's constructor, not the group or
        // page image.
        bindStatus(view, header.getThumbnail());
    }
}
