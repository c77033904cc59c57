/*
 * Shows search results in a RecyclerView, one row per SearchEntity, each either a user or a page.
 * onCreateViewHolder inflates a row, and its ViewHolder binds the row's views by id.
 * onBindViewHolder fills those views from the entity at that position and sets a click that opens
 * the user through the hosting BaseActivity, or opens PageActivity for a page. The list is held by
 * reference. The add, insert, remove, clear and addAll methods change it and then send the
 * matching RecyclerView notification, so changes should go through them.
 */
package com.renvitia.vivacampaign.main.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;
import com.renvitia.vivacampaign.main.page.page.PageActivity;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * This is the same list object the caller passed in. Changing it directly without a notify
     * call leaves the RecyclerView out of step with the data.
     */
    public List<SearchApi.SearchEntity> data;
    private Context mContext;
    private Resources mResources;

    public SearchAdapter(Context context, List<SearchApi.SearchEntity> data) {
        this.data = data;
        mContext = context;
        mResources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SearchApi.SearchEntity entity = data.get(position);

        // The type string is compared with the localized R.string.user resource. Any other value
        // takes the page branch.
        if (entity.getType().equals(mResources.getString(R.string.user))) {
            holder.member_name.setText(entity.getUser_name());
            holder.my_image_view.setImageURI(Uri.parse(entity.getUser_image().getThumbnail()));
            // Visibility is set in both branches because holders are recycled, and a row that last
            // showed a page left role GONE.
            holder.role.setVisibility(View.VISIBLE);
            holder.role.setText(entity.getUser_role());
            // holder.itemView here is the injected RelativeLayout field, which hides the base
            // ViewHolder's itemView, so the click listener goes on that layout.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user row reacts only when the adapter was built with a BaseActivity
                    // context; otherwise the click does nothing.
                    if(mContext instanceof BaseActivity){
                        ((BaseActivity) mContext).intent(entity.getUser_id());
                    }
                }
            });

        }
        else {
            holder.role.setVisibility(View.GONE);
            holder.member_name.setText(entity.getPage_name());
            holder.my_image_view.setImageURI(Uri.parse(entity.getPage_image().getThumbnail()));
            holder.role.setText(entity.getUser_role());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page id is stored under the text of R.string.page_id, so PageActivity
                    // must read it with the same key.
                    Intent intent = new Intent(mContext,PageActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt(mContext.getString(R.string.page_id),entity.getPage_id());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    public void add(SearchApi.SearchEntity type ) {
        // Appends by inserting at the current size. For example, with 3 items it inserts at index
        // 3 and notifies position 3.
        insert(type, data.size());
    }


    /**
     * position must be from 0 to size inclusive, or List.add throws before any notification is
     * sent.
     */
    public void insert(SearchApi.SearchEntity entity, int position) {
        data.add(position, entity);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        // The size is read before clearing so the removed range covers the old items. For example,
        // 5 items give a range starting at 0 with count 5.
        final int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addAll(List<SearchApi.SearchEntity> items) {
        data.addAll(items);
        // Notifies the whole set rather than the inserted range, so every visible row is rebound.
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.my_image_view)
        SimpleDraweeView my_image_view;
        @InjectView(R.id.member_name)
        TextView member_name;
        @InjectView(R.id.itemView)
        RelativeLayout itemView;
        /**
         * Bound to the view with id accept, and used to show the user's role.
         */
        @InjectView(R.id.accept)
        TextView role;



        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
