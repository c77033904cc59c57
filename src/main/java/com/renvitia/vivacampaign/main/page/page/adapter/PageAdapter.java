package com.renvitia.vivacampaign.main.page.page.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.page.page.PageActivity;
import com.renvitia.vivacampaign.main.feed.adapter.PostAdapter;
import com.renvitia.vivacampaign.main.page.page.PagePostApi;
import com.renvitia.vivacampaign.utills.MainViewHolder;

import java.util.List;

// SHELL: header still to be written by its issue.
public class PageAdapter extends PostAdapter<PagePostApi.PostEntity> {

    public PageAdapter(PageActivity host, List<PagePostApi.PostEntity> groups) {
        super(host, host, groups);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeader(LayoutInflater inflater, ViewGroup parent) {
        return new MainViewHolder(inflater.inflate(R.layout.raw_header_status, parent, false));
    }

    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, PagePostApi.PostEntity header) {
        bindStatus(holder.itemView, header.getThumbnail());
    }
}
