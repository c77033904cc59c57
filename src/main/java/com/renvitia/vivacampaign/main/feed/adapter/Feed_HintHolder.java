/*
 * Wraps a feed row view and has ButterKnife bind any annotated fields when it is constructed.
 */
package com.renvitia.vivacampaign.main.feed.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renvitia.vivacampaign.utills.MainViewHolder;

public class Feed_HintHolder extends MainViewHolder {

    public Feed_HintHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }


}
