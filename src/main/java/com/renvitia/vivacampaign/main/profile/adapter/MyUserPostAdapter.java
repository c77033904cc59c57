package com.renvitia.vivacampaign.main.profile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.profile.MyPro_Activity;
import com.renvitia.vivacampaign.main.feed.adapter.PostAdapter;
import com.renvitia.vivacampaign.main.profile.getUserPostApi;
import com.renvitia.vivacampaign.utills.MainViewHolder;

import java.util.List;

// SHELL: header still to be written by its issue.
public class MyUserPostAdapter extends PostAdapter<getUserPostApi.ResultEntity> {

    public MyUserPostAdapter(MyPro_Activity host, List<getUserPostApi.ResultEntity> groups) {
        super(host, host, groups);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeader(LayoutInflater inflater, ViewGroup parent) {
        return new MainViewHolder(inflater.inflate(R.layout.raw_header_status, parent, false));
    }

    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, getUserPostApi.ResultEntity header) {
        bindStatus(holder.itemView, header.getUserDetailsApi().getResult().getUser_image().getThumbnail());
    }
}
