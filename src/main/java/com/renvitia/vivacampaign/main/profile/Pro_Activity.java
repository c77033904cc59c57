/*
 * Shows one user's profile. The user id from the launching intent drives a details request; its
 * success titles the toolbar and builds a list whose first row is a header made from the stored
 * login and those details, followed by that user's posts loaded page by page. Public methods here
 * like, unlike, comment, follow, volunteer, add a status or open the profile and cover images,
 * taking the index of a row in the adapter's list. Network replies edit the adapter's groups list
 * in place by that index and redraw the row. Results from the status and comment screens come back
 * through onActivityResult, which reloads or patches the list.
 */
package com.renvitia.vivacampaign.main.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renvitia.vivacampaign.AppController;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;
import com.renvitia.vivacampaign.main.comment.CommentActivity;
import com.renvitia.vivacampaign.main.feed.adapter.PostHost;
import com.renvitia.vivacampaign.main.image.ImageActivity;
import com.renvitia.vivacampaign.main.profile.adapter.UserPostAdapter;
import com.renvitia.vivacampaign.main.status.AddStatusActivity;
import com.renvitia.vivacampaign.service.callBack.FollowRequestApi;
import com.renvitia.vivacampaign.service.callBack.LikeApi;
import com.renvitia.vivacampaign.service.callBack.Login;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.VolunteerRequestApi;
import com.renvitia.vivacampaign.utills.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * onRefresh is empty, so new pages arrive only through onMoreAsked.
 */
public class Pro_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener, PostHost {

    @InjectView(R.id.list)
    SuperRecyclerView mRecycler;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.placeholder)
    SimpleDraweeView placeholder;
    private RecyclerView.LayoutManager mLayoutManager;
    private UserPostAdapter mAdapter;


    /**
     * Id of the profile shown; stays 0 when the intent has no extras. The same id is sent with
     * each posts request and with a new status.
     */
    private int user_id;
    /**
     * Null until the details request succeeds; the image viewers check it, and set_Recycle places
     * it inside the header row.
     */
    private getUserDetailsApi get_UsereApi;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fake;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three @InjectView fields, which the callbacks below rely on.
        ButterKnife.inject(this);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            user_id = bundle.getInt(getString(R.string.user_id));
        }
        // The list is built only inside this success path. Until the reply arrives mAdapter stays
        // null, which onActivityResult guards against; on an error reply or a failure no list is
        // ever set up.
        git.get_userdetails_Byid(user_id, new Callback<getUserDetailsApi>() {
            @Override
            public void success(getUserDetailsApi getApi, Response response) {
                if (!getApi.isError()){
                    get_UsereApi =getApi;
                    // Title is first name, a space, then last name: first "A" and last "B" give "A
                    // B".
                    mToolbar.setTitle(getApi.getResult().getUser_fname().concat(" ").concat(getApi.getResult().getUser_lname()));
                    // The toolbar becomes the action bar only after its title is set; the up arrow
                    // enabled here reaches the home case of onOptionsItemSelected.
                    setSupportActionBar(mToolbar);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    set_Recycle(getApi.getResult());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Util.toast(Pro_Activity.this, getString(R.string.network_error));
            }
        });

    }

    /**
     * Builds the adapter with a single header entity at index 0 and then requests the first page,
     * so every post lands at index 1 or later.
     */
    private void set_Recycle(getUserDetailsApi.ResultEntity user) {

        Gson gson = new Gson();
        // A login must already be stored under this key, since obj is dereferenced without a null
        // check.
        String jsons = sharedPreferences.getString(getString(R.string.login_api), "");
        Login obj = gson.fromJson(jsons, Login.class);
        ArrayList<getUserPostApi.ResultEntity> list = new ArrayList<>();
        // Header row: the logged-in user's image info paired with the viewed user's details, not a
        // post.
        list.add(new getUserPostApi.ResultEntity(obj.getUser_details().getUser_image().getImage_info(),get_UsereApi));
        mAdapter = new UserPostAdapter(this,list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLayoutManager);
        // Threshold of one: load-more fires when the last visible row is within one item of the
        // end.
        mRecycler.setupMoreListener(this, 1);
        if (mRecycler.getAdapter() == null) {
            mRecycler.setAdapter(mAdapter);
        }
        // Offset 0 fetches the first page of posts, placed after the header.
        serviceCall(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean res = true;
        if (id == R.id.action_settings) {
            // settings item is consumed without an action
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    /**
     * Fetches one page of the user's posts starting at offset, counted in posts, and appends it.
     * It never clears the list, so a reload has to reset the list first, as onActivityResult does.
     */
    private void serviceCall(final int offset) {
        Log.e("getpostbyuser user id", "" + user_id);
        git.get_user_post(user_id, offset,new Callback<getUserPostApi>() {

            @Override
            public void success(getUserPostApi userPostApi, Response response) {
                if (!userPostApi.isError()) {
                    // Appends after the existing rows, keeping the header at index 0.
                    mAdapter.addAll(userPostApi.getResult());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("getpostbyuser error",""+error.getMessage());
                Util.toast(Pro_Activity.this, getString(R.string.network_error));
                // Lets the list ask for the page again.
                mRecycler.hideMoreProgress();
                mRecycler.setLoadingMore(false);
            }
        });



    }
    @Override
    public void onRefresh() {

    }

    /**
     * Offset example: the header plus 10 posts gives numberOfItems 11, so the next request starts
     * at offset 10.
     */
    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The item count includes the header row; with only the header the first page is on its way.
        if (numberOfItems > 1) serviceCall(numberOfItems - 1);
    }

    /**
     * Opens the viewer on the original profile image; before the details load, the list handed
     * over is empty. The list travels through a static field on ImageActivity rather than through
     * the intent.
     */
    public void img_profile_view() {
        ArrayList<Uri> array = new ArrayList<>();
        if(get_UsereApi!=null){
            array.add(Uri.parse(get_UsereApi.getResult().getUser_image().getOriginal()));
        }
        ImageActivity.image_array = array;
        Intent intent = new Intent(this, ImageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.placeholder)
    protected void img_Cover_view() {
        ArrayList<Uri> array = new ArrayList<>();
        if(get_UsereApi!=null){
            array.add(Uri.parse(get_UsereApi.getResult().getCover_image().getOriginal()));
        }
        ImageActivity.image_array = array;
        Intent intent = new Intent(this, ImageActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the status editor for this user as a person-type post. Request code 3 is what
     * onActivityResult matches to reload the list.
     */
    public void status_Main() {
        Intent intent = new Intent(this, AddStatusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.add_status_id),user_id);
        bundle.putString(getString(R.string.add_status_post_type2),getString(R.string.post_type2_person));
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the details load (as after the screen is rebuilt) there is no list: its first
        // load shows all.
        if (mAdapter == null) return;
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {

            // Keeps the header, drops all posts and reloads from offset 0, so the new status shows
            // up in the fresh first page.
            getUserPostApi.ResultEntity header = mAdapter.groups.get(0);
            mAdapter.groups.clear();
            mAdapter.add(header);
            serviceCall(0);
        }
        else if (requestCode == CommentActivity.POSITION && resultCode == Activity.RESULT_OK) {

            int positon = data.getIntExtra(getString(R.string.post_position), 0);
            int comment_cnt = data.getIntExtra(getString(R.string.comment_cnt), 0);
            // Index 0 is the header and is also the default when the extra is missing, so either
            // case leaves the list untouched.
            if (positon != 0) {

                mAdapter.groups.get(positon).setPost_comment_cnt(comment_cnt);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * postion is read from groups only when the reply arrives, so it must still address the same
     * post then. A reload from onActivityResult in between would shift which row it hits.
     */
    public void like_post(int post_id,final int postion) {
        git.post_like("", post_id, new Callback<LikeApi>(){
            @Override
            public void success(LikeApi likeApi, Response response) {
                if (likeApi.isError()) {
                    Util.toast(Pro_Activity.this, getString(R.string.status_error));
                } else {
                    // The count and the like id both come from the server reply, replacing what
                    // the row showed.
                    mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                    mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                    mAdapter.notifyItemChanged(postion);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Util.toast(Pro_Activity.this, getString(R.string.network_error));
                // Redraws the row: its like control shows the unchanged post again.
                mAdapter.notifyItemChanged(postion);
            }
        });
    }

    /**
     * Removes the like by its id. An error reply also redraws the row so its like control shows
     * the stored state again.
     */
    public void disslike_post(int like_id,final int postion) {
        git.delete_like(like_id, new Callback<LikeApi>(){
            @Override
            public void success(LikeApi likeApi, Response response) {
                if(likeApi.isError()){
                    Util.toast(Pro_Activity.this,getString(R.string.status_error));
                    mAdapter.notifyItemChanged(postion);
                }
                else{
                    mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                    mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                    mAdapter.notifyItemChanged(postion);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Util.toast(Pro_Activity.this, getString(R.string.network_error));
                // Redraws the row: its like control shows the unchanged post again.
                mAdapter.notifyItemChanged(postion);
            }
        });
    }

    /**
     * Cancels the follow by the follow id stored in the row's user details. On success both id and
     * status go back to 0 and the row is redrawn.
     */
    public void delete_follow_Request(final int position) {
        // The row at position must carry user details, as the header built in set_Recycle does.
        final getUserPostApi.ResultEntity model = mAdapter.groups.get(position);
        int follower_id = model.getUserDetailsApi().getResult().getUser_follow_id().getFollow_id();
        AppController.getApi().cancel_follower(follower_id, new Callback<ResponseApi>() {
            @Override
            public void success(ResponseApi responseApi, Response response) {
                if(responseApi.isError()){
                    Util.toast(Pro_Activity.this,getString(R.string.status_error));
                    mAdapter.notifyItemChanged(position);
                }
                else{
                    model.getUserDetailsApi().getResult().getUser_follow_id().setFollow_id(0);
                    model.getUserDetailsApi().getResult().getUser_follow_id().setFollowstatus(0);
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sends a follow request for the row's user. The returned follow id is stored, with status 0,
     * so delete_follow_Request can cancel it later.
     */
    public void send_follow_Request(final int position) {
        final getUserPostApi.ResultEntity model = mAdapter.groups.get(position);
        AppController.getApi().send_follower(model.getUserDetailsApi().getResult().getUser_id(), new Callback<FollowRequestApi>() {
            @Override
            public void success(FollowRequestApi followRequestApi, Response response) {
                if(followRequestApi.isError()){
                    Util.toast(Pro_Activity.this,getString(R.string.status_error));
                    mAdapter.notifyItemChanged(position);

                }
                else{
                    model.getUserDetailsApi().getResult().getUser_follow_id().setFollow_id(followRequestApi.getFollow_id());
                    model.getUserDetailsApi().getResult().getUser_follow_id().setFollowstatus(0);
                    mAdapter.notifyItemChanged(position);

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Volunteer counterpart of delete_follow_Request: cancels by the stored volunteer id and on
     * success sets both id and status to 0.
     */
    public void delete_volunteer_Request(final int position) {
        final getUserPostApi.ResultEntity model = mAdapter.groups.get(position);
        int volunteer_id= model.getUserDetailsApi().getResult().getUser_volunteer_id().getVolunteer_id();
        AppController.getApi().cancel_volunteer(volunteer_id, new Callback<ResponseApi>() {
            @Override
            public void success(ResponseApi responseApi, Response response) {
                if(responseApi.isError()){
                    Util.toast(Pro_Activity.this,getString(R.string.status_error));
                    mAdapter.notifyItemChanged(position);
                }
                else{
                    model.getUserDetailsApi().getResult().getUser_volunteer_id().setVolunteer_id(0);
                    model.getUserDetailsApi().getResult().getUser_volunteer_id().setVolunteer_status(0);
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Volunteer counterpart of send_follow_Request: keeps the returned volunteer id for a later
     * cancel and sets the status to 0.
     */
    public void send_volunteer_Request(final int position) {
        final getUserPostApi.ResultEntity model = mAdapter.groups.get(position);
        AppController.getApi().send_volunteer(model.getUserDetailsApi().getResult().getUser_id(), new Callback<VolunteerRequestApi>() {
            @Override
            public void success(VolunteerRequestApi volunteerRequestApi, Response response) {
                if(volunteerRequestApi.isError()){
                    Util.toast(Pro_Activity.this,getString(R.string.status_error));
                    mAdapter.notifyItemChanged(position);
                }
                else{
                    model.getUserDetailsApi().getResult().getUser_volunteer_id().setVolunteer_id(volunteerRequestApi.getVolunteer_id());
                    model.getUserDetailsApi().getResult().getUser_volunteer_id().setVolunteer_status(0);
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Passes the post id and row index to CommentActivity. The index comes back in its result so
     * onActivityResult can patch that row's comment count.
     */
    public void comment(int post_id,int position){

        Intent intent = new Intent(this, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.post_id), post_id);
        bundle.putInt(getString(R.string.post_position), position);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommentActivity.POSITION);

    }

}
