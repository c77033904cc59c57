package com.renvitia.vivacampaign.main.group.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.group.main.GroupActivity;
import com.renvitia.vivacampaign.main.feed.adapter.PostAdapter;
import com.renvitia.vivacampaign.main.group.main.GroupPostApi;
import com.renvitia.vivacampaign.utills.MainViewHolder;

import java.util.List;

// SHELL: header still to be written by its issue.
public class GroupAdapter extends PostAdapter<GroupPostApi.PostEntity> {

    public GroupAdapter(GroupActivity host, List<GroupPostApi.PostEntity> groups) {
        super(host, host, groups);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeader(LayoutInflater inflater, ViewGroup parent) {
        return new MainViewHolder(inflater.inflate(R.layout.raw_header_status, parent, false));
    }

    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, GroupPostApi.PostEntity header) {
        bindStatus(holder.itemView, header.getThumbnail());
    }
}
