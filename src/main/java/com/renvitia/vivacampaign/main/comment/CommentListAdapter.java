/*
 * Shows comment rows in a RecyclerView over a list it shares with its caller: the constructor
 * keeps the given list itself, and CommentActivity edits entries of the public data field
 * directly. Rows whose user id equals the logged-in user id get a menu button, whose popup calls
 * commentEdit or commentDelete on the hosting CommentActivity with the row position. remove, clear
 * and addAll change the shared list and then redraw every row.
 */
package com.renvitia.vivacampaign.main.comment;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvitia.vivacampaign.R;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {
    /**
     * Same list object the constructor received, so changes made here show in the caller's list
     * and the reverse.
     */
    public List<CommentApi.ResultEntity> data;
    private int login_user_id;
    private Context mContext;

    public CommentListAdapter(Context context, int login_user_id, List<CommentApi.ResultEntity> data) {
        this.data = data;
        this.mContext = context;
        this.login_user_id = login_user_id;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CommentApi.ResultEntity comment = data.get(position);
        // The name is first and last name joined by one space.
        holder.member_name.setText(comment.getUser_fname().concat(" ").concat(comment.getUser_lname()));
        holder.desc.setText(comment.getPost_comment());
        // The thumbnail URL is loaded into the Fresco view.
        holder.my_image_view.setImageURI(Uri.parse(comment.getUser_image().getThumbnail()));
        holder.date_time.setText(comment.getPost_comment_datetime());
        // Only the author's own comments get the menu; login_user_id is 0 when CommentActivity
        // found no stored id.
        if (login_user_id == comment.getUser_id()) {
            holder.menu_option.setVisibility(View.VISIBLE);
            holder.menu_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, which is why remove rebinds every
                    // row.
                    OpenPop(position, v);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows keep the same layout.
            holder.menu_option.setVisibility(View.INVISIBLE);
        }
    }

    private void OpenPop(final int position, View v) {
        // The comment is read when the popup opens, so the edit dialog shows its text as of that
        // moment.
        final CommentApi.ResultEntity comment = data.get(position);
        PopupMenu popup = new PopupMenu(mContext, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_edit:
                        // The calls happen only when the context is a CommentActivity; otherwise
                        // the click is still consumed, with no effect.
                        if (mContext instanceof CommentActivity)
                            ((CommentActivity) mContext).commentEdit(comment.getPost_comment(), comment.getPost_comment_id(), position);
                        return true;
                    case R.id.menu_remove:
                        if (mContext instanceof CommentActivity)
                            ((CommentActivity) mContext).commentDelete(comment.getPost_comment_id(), position);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    public void remove(int position) {
        data.remove(position);
        // A full rebind rather than notifyItemRemoved renews the positions captured in the click
        // listeners of later rows, which each move up by one.
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<CommentApi.ResultEntity> strings) {
        data.addAll(strings);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.member_name)
        TextView member_name;
        @InjectView(R.id.accept)
        TextView desc;
        @InjectView(R.id.my_image_view)
        SimpleDraweeView my_image_view;
        @InjectView(R.id.menu_option)
        ImageView menu_option;
        @InjectView(R.id.date_time)
        TextView date_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
