/*
 * Shows one group: it reads a group id from the launching intent, loads the group, then shows its
 * cover, a header row and a paged list of its posts. onCreate fetches the group; on success
 * set_Recycle builds the adapter with a header entry made from the group and the stored login, and
 * serviceCall pages in posts, with onMoreAsked asking for further pages by offset. Like, unlike
 * and comment actions update single entries of mAdapter.groups by position. Results from the
 * add-status and comment screens either reload the posts or patch one comment count.
 */
package com.renvitia.vivacampaign.main.group.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;
import com.renvitia.vivacampaign.main.comment.CommentActivity;
import com.renvitia.vivacampaign.main.feed.adapter.PostHost;
import com.renvitia.vivacampaign.main.group.joined.Join_GroupUser;
import com.renvitia.vivacampaign.main.group.main.adapter.GroupAdapter;
import com.renvitia.vivacampaign.main.image.ImageActivity;
import com.renvitia.vivacampaign.main.status.AddStatusActivity;
import com.renvitia.vivacampaign.service.callBack.LikeApi;
import com.renvitia.vivacampaign.service.callBack.Login;
import com.renvitia.vivacampaign.utills.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnMoreListener so the list calls onMoreAsked as the user nears its end.
 */
public class GroupActivity extends BaseActivity implements OnMoreListener, PostHost {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.placeholder)
    SimpleDraweeView placeholder;


    @InjectView(R.id.list)
    SuperRecyclerView mRecycler;
    private GroupAdapter mAdapter;
    /**
     * Read from the intent extras; it stays 0 when the intent carries none, and is still sent to
     * the server then.
     */
    private int group_id;
    /**
     * Set only after a successful group load; both image viewers check it for null before reading
     * images from it.
     */
    private GetGroupApi get_GroupApi;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fake;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        Bundle bundle;
        if (intent.getExtras() != null) {
            bundle = intent.getExtras();
            // The extra's key is itself a string resource, the same one viewMember uses when it
            // opens Join_GroupUser.
            group_id = bundle.getInt(getString(R.string.group_id));
        }

        // The toolbar and list are set up only after the group loads without error. On failure
        // nothing is set up and mAdapter stays null; a network failure is said.
        git.get_group(group_id, new Callback<GetGroupApi>() {
            @Override
            public void success(GetGroupApi getGroupApi, Response response) {
                if (!getGroupApi.isError()) {
                    if (getGroupApi.getGroup() != null) {
                        get_GroupApi = getGroupApi;
                        mToolbar.setTitle(getGroupApi.getGroup().getGroup_name());
                        setSupportActionBar(mToolbar);
                        // The up arrow enabled here arrives as android.R.id.home in
                        // onOptionsItemSelected and acts as back.
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        set_Recycle(getGroupApi.getGroup());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Util.toast(GroupActivity.this, getString(R.string.network_error));
            }
        });
    }


    /**
     * Builds the first list row from the group's name, description and image plus the logged-in
     * user's thumbnail, read from login JSON kept in shared preferences. It then shows the cover,
     * attaches the adapter and loads the first page of posts at offset 0.
     */
    private void set_Recycle(GetGroupApi.GroupEntity getGroupApi) {
        ArrayList<GroupPostApi.PostEntity> list = new ArrayList<>();
        Gson gson = new Gson();
        String jsons = sharedPreferences.getString(getString(R.string.login_api), "");
        Login obj = gson.fromJson(jsons, Login.class);
        // This header entry sits at index 0 of mAdapter.groups; onActivityResult keeps it when
        // reloading and onMoreAsked subtracts it from the row count.
        list.add(new GroupPostApi.PostEntity(getGroupApi.getGroup_name(), getGroupApi.getGroup_description(), getGroupApi.getGroup_image().getImage_info(), obj.getUser_details().getUser_image().getThumbnail()));

        placeholder.setImageURI(Uri.parse(getGroupApi.getGroup_cover_image().getLarge()));

        mAdapter = new GroupAdapter(this, list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLayoutManager);
        // The 1 is how many items may remain below the visible end before onMoreAsked is called.
        mRecycler.setupMoreListener(this, 1);
        if (mRecycler.getAdapter() == null) {
            mRecycler.setAdapter(mAdapter);
        }


        serviceCall(0);
    }


    /**
     * Fetches one page of posts starting at offset and appends it to the adapter; offset counts
     * posts, not list rows, so the header is excluded.
     */
    private void serviceCall(int offset) {

        git.get_grouppost(group_id, offset, new Callback<GroupPostApi>() {
            @Override
            public void success(GroupPostApi groupPostApi, Response response) {

                // A reply with its error flag set adds nothing and shows no message.
                if (!groupPostApi.isError()) {
                    mAdapter.addAll(groupPostApi.getPost());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Util.toast(GroupActivity.this, getString(R.string.network_error));
                // Lets the list ask for the page again.
                mRecycler.hideMoreProgress();
                mRecycler.setLoadingMore(false);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The two handled items return true so the event counts as consumed; other items go to the
        // superclass.
        if (id == R.id.viewMember) {
            viewMember();
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // numberOfItems includes the header row, so the posts shown are one fewer; with the
        // header alone, the first page is still on its way.
        if (numberOfItems > 1) serviceCall(numberOfItems - 1);
    }

    public void img_profile_view() {
        // The image travels through the static ImageActivity.image_array, not the intent; before
        // the group loads, the viewer gets an empty list.
        ArrayList<Uri> array = new ArrayList<>();
        if (get_GroupApi != null)
            array.add(Uri.parse(get_GroupApi.getGroup().getGroup_image().getOriginal()));
        ImageActivity.image_array = array;
        Intent intent = new Intent(this, ImageActivity.class);
        startActivity(intent);
    }

    /**
     * ButterKnife wires this as the cover's click handler; it works like img_profile_view but
     * passes the cover's original image.
     */
    @OnClick(R.id.placeholder)
    protected void img_Cover_view() {
        ArrayList<Uri> array = new ArrayList<>();
        if (get_GroupApi != null)
            array.add(Uri.parse(get_GroupApi.getGroup().getGroup_cover_image().getOriginal()));
        ImageActivity.image_array = array;
        Intent intent = new Intent(this, ImageActivity.class);
        startActivity(intent);
    }

    //region group post
    public void status_Main() {
        // Opens the add-status screen for this group with request code 3, which onActivityResult
        // answers by reloading the posts.
        Intent intent = new Intent(this, AddStatusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.add_status_id), group_id);
        // The post type marks the new status as a group post, and the id extra carries which group
        // it belongs to.
        bundle.putString(getString(R.string.add_status_post_type2), getString(R.string.post_type2_group));
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    public void viewMember() {
        Intent intent = new Intent(this, Join_GroupUser.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.group_id), group_id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3 comes from status_Main and CommentActivity.POSITION from comment. Results with any
        // other code or without RESULT_OK are ignored, and so are all while the group has not
        // loaded (as after the screen is rebuilt): its first load shows every post then.
        if (mAdapter == null) return;
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // keep the group header row and reload the posts below it
            GroupPostApi.PostEntity header = mAdapter.groups.get(0);
            mAdapter.groups.clear();
            mAdapter.add(header);
            serviceCall(0);
        } else if (requestCode == CommentActivity.POSITION && resultCode == Activity.RESULT_OK) {
            // A missing extra reads as 0, and index 0 is the header row, so both cases are skipped
            // by the check below.
            int positon = data.getIntExtra(getString(R.string.post_position), 0);
            int comment_cnt = data.getIntExtra(getString(R.string.comment_cnt), 0);
            if (positon != 0) {
                // positon indexes mAdapter.groups directly, so it counts the header row; for
                // example, the first post is at 1.
                mAdapter.groups.get(positon).setPost_comment_cnt(comment_cnt);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends a like for post_id; on success it copies the server's new like count and liker ids
     * into the entry at postion and redraws only that row.
     */
    public void like_post(int post_id, final int postion) {
        git.post_like("", post_id, new Callback<LikeApi>() {
            @Override
            public void success(LikeApi likeApi, Response response) {
                // An error flag in the reply only shows a message and leaves the row as it was
                // drawn.
                if (likeApi.isError()) {
                    Util.toast(GroupActivity.this, getString(R.string.status_error));
                } else {
                    mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                    mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                    mAdapter.notifyItemChanged(postion);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Util.toast(GroupActivity.this, getString(R.string.network_error));
                // Redraws the row: its like control shows the unchanged post again.
                mAdapter.notifyItemChanged(postion);
            }
        });
    }

    /**
     * Mirrors like_post but removes the like by like_id; the reply again carries the updated count
     * and liker ids for the row.
     */
    public void disslike_post(int like_id, final int postion) {
        git.delete_like(like_id, new Callback<LikeApi>() {
            @Override
            public void success(LikeApi likeApi, Response response) {
                if (likeApi.isError()) {
                    Util.toast(GroupActivity.this, getString(R.string.status_error));
                } else {
                    mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                    mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                    mAdapter.notifyItemChanged(postion);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Util.toast(GroupActivity.this, getString(R.string.network_error));
                // Redraws the row: its like control shows the unchanged post again.
                mAdapter.notifyItemChanged(postion);
            }
        });
    }

    /**
     * Opens the comments for post_id; the position sent here is what onActivityResult reads back
     * to patch that row's comment count.
     */
    public void comment(int post_id, int position) {
        Intent intent = new Intent(this, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.post_id), post_id);
        bundle.putInt(getString(R.string.post_position), position);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommentActivity.POSITION);
    }

    //endregion
}
