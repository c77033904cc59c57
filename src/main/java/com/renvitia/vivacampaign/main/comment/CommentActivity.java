/*
 * Lists the comments of one post and lets the user add, edit and delete them through the inherited
 * git service. onCreate reads the post id and the post's list position from the intent extras and
 * loads the list; each successful load, on start, on pull-to-refresh or after sending, replaces
 * mAdapter with a new adapter over the server list in reversed order. The adapter's row popup
 * calls commentEdit and commentDelete with a row position, which they apply to mAdapter once the
 * server confirms. On back, the position and the current comment count return to the caller as the
 * activity result.
 */
package com.renvitia.vivacampaign.main.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;
import com.renvitia.vivacampaign.utills.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.list)
    SuperRecyclerView mRecycler;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.edt)
    EditText edt;
    /**
     * Identifies the post in the load and create requests.
     */
    private int post_id;
    /**
     * The post's position in the caller's list, returned unchanged so the caller knows which row
     * to update.
     */
    private int position;
    private CommentListAdapter mAdapter;
    public static final int POSITION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Without extras there is no post to load; mAdapter is still null, so onBackPressed sets
        // no result.
        if (intent.getExtras() == null) {
            onBackPressed();
        } else {
            Bundle bundle = intent.getExtras();
            post_id = bundle.getInt(getString(R.string.post_id));
            // Defaults to 0 when the caller sends no position.
            position = bundle.getInt(getString(R.string.post_position), 0);
            set_Recycle();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.iv_send)
    protected void Send() {
        String comment = edt.getText().toString().trim();
        if (comment.length() > 0) {
            // Only non-whitespace text is sent, and it is sent trimmed.
            git.create_comment(post_id, comment, new Callback<PostCommentApi>() {
                @Override
                public void success(PostCommentApi commentApi, Response response) {
                    if (!commentApi.isError()) {
                        // Only a sent comment clears the box; a reload alone keeps a draft.
                        edt.setText("");
                        // The whole list is reloaded, so the new comment appears from server data
                        // rather than being inserted locally.
                        serviceCall(0);
                    } else {
                        Util.toast(CommentActivity.this, getString(R.string.status_error));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Util.toast(CommentActivity.this, getString(R.string.network_error));
                }
            });
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_comment;
    }

    private void set_Recycle() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setRefreshListener(this);
        serviceCall(0);
    }

    /**
     * offset goes to the server unchanged; every caller in this class passes 0.
     */
    private void serviceCall(int offset) {
        git.get_comment(post_id, offset, new Callback<CommentApi>() {
            @Override
            public void success(CommentApi listApi, Response response) {
                // An error response leaves the current list and adapter as they were.
                if (!listApi.isError()) {
                    // Reverses the server's order in place before the adapter wraps that same
                    // list.
                    Collections.reverse(listApi.getResult());
                    Log.e("size", listApi.getResult().size() + "");
                    // A new adapter per load replaces any local edits or removals with the server
                    // list; the stored user id, 0 if none, decides which rows get the edit menu.
                    mAdapter = new CommentListAdapter(CommentActivity.this,
                            sharedPreferences.getInt(getString(R.string.login_user_id), 0), listApi.getResult());
                    mRecycler.setAdapter(mAdapter);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mRecycler.getSwipeToRefresh().setRefreshing(false);
                List<CommentApi.ResultEntity> offline = new ArrayList<>();
                // Not kept as mAdapter: a list that never loaded must not send a count of 0 back.
                mRecycler.setAdapter(new CommentListAdapter(CommentActivity.this,
                        sharedPreferences.getInt(getString(R.string.login_user_id), 0), offline));
            }
        });
    }

    @Override
    public void onRefresh() {
        serviceCall(0);
    }

    /**
     * Opens an edit dialog filled with the old text; position is the row in mAdapter the popup was
     * opened for.
     */
    public void commentEdit(String old_comment, final int post_comment_id, final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.edit_comment));
        View vieww = LayoutInflater.from(this).inflate(R.layout.comment_box, null);
        // 14 px of spacing left and right of the dialog's content view.
        alertDialog.setView(vieww, 14, 0, 14, 0);
        final EditText editText = (EditText) vieww.findViewById(R.id.edt);
        editText.setText(old_comment);
        // Puts the cursor after the existing text.
        editText.setSelection(old_comment.length());
        alertDialog.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String update_comment = editText.getText().toString().trim();
                // Empty or whitespace-only text just closes the dialog with no request.
                if (update_comment.length() > 0) {
                    git.edit_comment(post_comment_id, update_comment, new Callback<CommentUpdateApi>() {
                        @Override
                        public void success(CommentUpdateApi commentApi, Response response) {
                            if (commentApi.isError()) {
                                Util.toast(CommentActivity.this, getString(R.string.status_error));
                            } else {
                                // The local row changes only after the server accepts, and then
                                // only that row is redrawn.
                                mAdapter.data.get(position).setPost_comment(update_comment);
                                mAdapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Util.toast(CommentActivity.this, getString(R.string.status_error));
                        }
                    });
                }
            }
        });
        alertDialog.setNegativeButton(getString(R.string.Dismiss),
                new DialogInterface.OnClickListener() {
                    // Left empty: the button click itself dismisses the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }

    public void commentDelete(final int post_comment_id, final int position) {
        // Deletes on the server first; the row leaves the list only on a non-error reply.
        git.delete_comment(post_comment_id, new Callback<CommentUpdateApi>() {
            @Override
            public void success(CommentUpdateApi commentApi, Response response) {
                if (commentApi.isError()) {
                    Util.toast(CommentActivity.this, getString(R.string.status_error));
                } else {
                    mAdapter.remove(position);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Util.toast(CommentActivity.this, getString(R.string.status_error));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Without a loaded adapter no result is set, so the caller gets the default
        // RESULT_CANCELED.
        if (mAdapter != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(getString(R.string.post_position), position);
            // The count is what mAdapter holds now, for example 5 loaded minus 1 deleted sends
            // back 4.
            returnIntent.putExtra(getString(R.string.comment_cnt), mAdapter.getItemCount());
            Log.e("back pressed", position + "   " + mAdapter.getItemCount());
            setResult(RESULT_OK, returnIntent);
        }
        super.onBackPressed();
    }
}
