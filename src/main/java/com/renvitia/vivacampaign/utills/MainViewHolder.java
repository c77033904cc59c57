package com.renvitia.vivacampaign.utills;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the feed's row holders.
 */
public class MainViewHolder extends RecyclerView.ViewHolder {

    public MainViewHolder(View itemView) {
        super(itemView);
    }
}
