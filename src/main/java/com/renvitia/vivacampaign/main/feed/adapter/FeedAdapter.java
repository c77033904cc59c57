/*
 * Feed list adapter that reuses PostAdapter's row logic. It gives the header row the
 * raw_header_status layout, filled with the header entity's thumbnail, and turns the per-post menu
 * on. Menu taps go to the owning FeedFragment's PostPopup, along with the row position and the
 * tapped view.
 */
package com.renvitia.vivacampaign.main.feed.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.feed.FeedFragment;
import com.renvitia.vivacampaign.main.feed.FeedPostApi;
import com.renvitia.vivacampaign.utills.MainViewHolder;

import java.util.ArrayList;

/**
 * The feed: the user's own header (write a status), then the posts, with the post menu.
 */
public class FeedAdapter extends PostAdapter<FeedPostApi.ResultEntity> {

    /**
     * Kept as the concrete fragment because PostHost has no PostPopup; the base class holds the
     * same object only as a PostHost.
     */
    private final FeedFragment fragment;

    public FeedAdapter(FeedFragment fragment, Activity activity, ArrayList<FeedPostApi.ResultEntity> groups) {
        super(fragment, activity, groups);
        this.fragment = fragment;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeader(LayoutInflater inflater, ViewGroup parent) {
        return new MainViewHolder(inflater.inflate(R.layout.raw_header_status, parent, false));
    }

    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, FeedPostApi.ResultEntity header) {
        // The header entity carries the thumbnail in user_header_image rather than in its post
        // fields.
        bindStatus(holder.itemView, header.getUser_header_image());
    }

    @Override
    protected boolean hasMenu() {
        // Makes menu_option visible in every post row of the feed.
        return true;
    }

    @Override
    protected void onMenu(int position, View view) {
        fragment.PostPopup(position, view);
    }
}
