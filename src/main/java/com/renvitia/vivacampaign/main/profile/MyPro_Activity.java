/*
 * Shows a user's profile. The user id from the launching intent drives a request for the user's
 * details, and on success the toolbar, the cover image and a list are set up. The whole details
 * reply becomes header row 0, and the user's posts are appended after it in batches by offset. The
 * list adapter calls the public methods here to like, unlike or comment on a post, post a status,
 * or change or view the profile image. Cover and profile uploads run in separate screens whose
 * results return through onActivityResult; their image JSON is shown locally, partly written into
 * the stored login record, and sent to the server through update_page.
 */
package com.renvitia.vivacampaign.main.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.renvitia.vivacampaign.main.image.ImageActivity;
import com.renvitia.vivacampaign.main.profile.adapter.MyUserPostAdapter;
import com.renvitia.vivacampaign.main.status.AddStatusActivity;
import com.renvitia.vivacampaign.main.upload_image.UploadCoverPhoto;
import com.renvitia.vivacampaign.main.upload_image.UploadProfilePhoto;
import com.renvitia.vivacampaign.service.callBack.LikeApi;
import com.renvitia.vivacampaign.service.callBack.Login;
import com.renvitia.vivacampaign.service.callBack.Registration;
import com.renvitia.vivacampaign.service.callBack.image;
import com.renvitia.vivacampaign.utills.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyPro_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener, PostHost {

    @InjectView(R.id.list)
    SuperRecyclerView mRecycler;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.placeholder)
    SimpleDraweeView placeholder;

    /**
     * Created only after the details load and null before that, which onActivityResult checks in
     * the status and comment cases.
     */
    private MyUserPostAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The loaded user details, null until the request succeeds; the header row wraps this same
     * object.
     */
    private getUserDetailsApi get_UsereApi;
    /**
     * Read from the intent extras; it stays 0 when the intent has none.
     */
    private int user_id;
    /**
     * The logged-in user's record, parsed from shared preferences at start. It is changed and
     * written back when a new profile image arrives, so the stored copy stays in step.
     */
    private Login obj;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);

        gson = new Gson();
        String jsons = sharedPreferences.getString(getString(R.string.login_api), "");
        obj = gson.fromJson(jsons, Login.class);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            user_id = bundle.getInt(getString(R.string.user_id));
        }

        // The rest of the screen depends on this reply. On failure or an error flag no adapter is
        // made, and later results that need the list are ignored.
        git.get_userdetails_Byid(user_id,
                new Callback<getUserDetailsApi>() {
                    @Override
                    public void success(getUserDetailsApi getApi, Response response) {

                        if (!getApi.isError()) {
                            get_UsereApi = getApi;
                            // The title is the first and last name joined by one space.
                            mToolbar.setTitle(getApi.getResult().getUser_fname()
                                    .concat(" ")
                                    .concat(getApi.getResult().getUser_lname()));
                            // The toolbar becomes the action bar only here, so the up arrow
                            // appears only once the details have loaded.
                            setSupportActionBar(mToolbar);
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            set_Recycle(getApi.getResult());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Util.toast(MyPro_Activity.this, getString(R.string.network_error));
                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.edit_fake;
    }

    private void set_Recycle(getUserDetailsApi.ResultEntity user) {
        ArrayList<getUserPostApi.ResultEntity> list = new ArrayList<>();
        // The header entry carries the whole details reply, and onActivityResult later reaches
        // through it to update the user image.
        list.add(new getUserPostApi.ResultEntity(get_UsereApi));

        placeholder.setImageURI(Uri.parse(user.getCover_image().getLarge()));

        mAdapter = new MyUserPostAdapter(this, list);
        mLayoutManager = new LinearLayoutManager(this);

        mRecycler.setLayoutManager(mLayoutManager);

        // onMoreAsked is called as the user nears the end of the list, with a threshold of one
        // item.
        mRecycler.setupMoreListener(this, 1);
        if (mRecycler.getAdapter() == null) {
            mRecycler.setAdapter(mAdapter);
        }

        // The first batch starts at offset 0, right behind the header.
        serviceCall(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            flag = true;
        } else flag = super.onOptionsItemSelected(item);

        return flag;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * skip is the number of posts already in the list, sent as the offset of the next batch;
     * successful batches are appended after the rows already shown.
     */
    private void serviceCall(int skip) {
        git.get_user_post(user_id,
                skip,
                new Callback<getUserPostApi>() {
                    @Override
                    public void success(getUserPostApi userPostApi, Response response) {
                        if (!userPostApi.isError()) {
                            mAdapter.addAll(userPostApi.getResult());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Util.toast(MyPro_Activity.this, getString(R.string.network_error));
                        // Lets the list ask for the page again.
                        mRecycler.hideMoreProgress();
                        mRecycler.setLoadingMore(false);
                    }
                });
    }

    /**
     * With the header and 10 posts, overallItemsCount is 11, so the next batch is asked for at
     * offset 10.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The item count includes the header row; with only the header the first page is on its way.
        if (overallItemsCount > 1) serviceCall(overallItemsCount - 1);
    }

    /**
     * Tapping the cover control opens the cover upload screen under request code 1, which
     * onActivityResult handles.
     */
    @OnClick(R.id.img_cover)
    protected void img_cover() {
        Intent i = new Intent(this, UploadCoverPhoto.class);
        startActivityForResult(i, 1);
    }

    /**
     * Called from the list to open the profile image upload screen under request code 2.
     */
    public void img_profile() {
        Intent i = new Intent(this, UploadProfilePhoto.class);
        startActivityForResult(i, 2);
    }

    /**
     * The image list goes to ImageActivity through its static image_array, which is set before the
     * activity starts; before the details load the list is empty.
     */
    public void img_profile_view() {
        ArrayList<Uri> array = new ArrayList<>();
        if (get_UsereApi != null)
            array.add(Uri.parse(get_UsereApi.getResult().getUser_image().getOriginal()));

        ImageActivity.image_array = array;
        Intent intent = new Intent(this, ImageActivity.class);
        startActivity(intent);
    }

    /**
     * Works like img_profile_view, but for the cover image, when the placeholder is tapped.
     */
    @OnClick(R.id.placeholder)
    protected void img_Cover_view() {
        ArrayList<Uri> array = new ArrayList<>();
        if (get_UsereApi != null)
            array.add(Uri.parse(get_UsereApi.getResult().getCover_image().getOriginal()));

        ImageActivity.image_array = array;
        Intent intent = new Intent(this, ImageActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the status composer for this user and marks the post as the user's own. Request code 3
     * makes onActivityResult reload the posts.
     */
    public void status_Main() {
        Intent intent = new Intent(this, AddStatusActivity.class);

        Bundle mBundle = new Bundle();

        mBundle.putInt(getString(R.string.add_status_id), user_id);
        mBundle.putString(getString(R.string.add_status_post_type2), getString(R.string.post_type2_own));
        intent.putExtras(mBundle);

        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2 && resultCode == RESULT_OK) { //profile image

            // The upload screen returns the image as a JSON string under image_name. It is parsed
            // here and then sent unchanged to the server below.
            String profile_file = data.getStringExtra(getString(R.string.image_name));
            try {
                // If the string is not valid JSON, the rest of this block is skipped, including
                // the stored login update, but the upload request below still goes out.
                JSONObject jsonObject = new JSONObject(profile_file);
                if (!data.getExtras().isEmpty()) {
                    // The parcelable carries every image size, and each one is copied field by
                    // field into the login record's own image type.
                    image.ImageNameEntity model = data.getExtras().getParcelable("image_object");
                    Login.UserDetailsEntity.UserImageEntity userImageEntity = new Login.UserDetailsEntity.UserImageEntity();
                    userImageEntity.setImage_info(model.getImage_info());
                    userImageEntity.setOriginal(model.getOriginal());
                    userImageEntity.setLarge(model.getLarge());
                    userImageEntity.setMini(model.getMini());
                    userImageEntity.setThumbnail(model.getThumbnail());

                    obj.getUser_details().setUser_image(userImageEntity);

                    // Writing the record back under login_api lets screens that read the stored
                    // login, such as PageActivity's header thumbnail, see the new image.
                    String json = gson.toJson(obj);
                    sharedPreferences.edit().putString(getString(R.string.login_api), json).apply();
                }

                // Updates only image_info on the header's user image and redraws row 0. The reply
                // needs an "image_info" key. Before the details load there is no header yet.
                if (mAdapter != null) {
                    mAdapter.groups.get(0).getUserDetailsApi().getResult().getUser_image().setImage_info(jsonObject.getString("image_info"));
                    mAdapter.notifyItemChanged(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent whether or not the parsing above worked: the raw JSON string goes out as
            // user_image, together with the profile marker in last_page.
            Map<String, String> paremeter = new HashMap<>();
            paremeter.put("user_image", profile_file);
            paremeter.put("last_page", getString(R.string.enum_profile));

            update_page(paremeter);


        } else if (requestCode == 1 && resultCode == RESULT_OK) { //cover image

            String cover_file = data.getStringExtra(getString(R.string.image_name));

            try {
                JSONObject jsonObject = new JSONObject(cover_file);
                // Only the large size is shown on the placeholder right away; the header row is
                // not touched for a cover change.
                placeholder.setImageURI(Uri.parse(jsonObject.getString("large")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The raw cover JSON string goes out as cover_image, even when parsing it failed
            // above.
            Map<String, String> paremeter = new HashMap<>();
            paremeter.put("cover_image", cover_file);
            paremeter.put("last_page", getString(R.string.enum_profile));

            update_page(paremeter);

        } else if (requestCode == 3 && resultCode == RESULT_OK && mAdapter != null) { //status
            // Keeps the header at index 0, drops all posts, and reloads them from offset 0 so the
            // new status appears. Before the details load there is no list: its first load shows all.
            getUserPostApi.ResultEntity header = mAdapter.groups.get(0);
            mAdapter.groups.clear();
            mAdapter.add(header);

            serviceCall(0);
        } else if (requestCode == CommentActivity.POSITION && resultCode == RESULT_OK && mAdapter != null) { //comment return
            // The position defaults to 0 when the extra is missing, and 0 is the header row, so
            // both cases are skipped.
            int positon = data.getIntExtra(getString(R.string.post_position), 0);
            int comment_cnt = data.getIntExtra(getString(R.string.comment_cnt), 0);
            if (positon != 0) {
                mAdapter.groups.get(positon).setPost_comment_cnt(comment_cnt);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the progress indicator for the request and hides it on either outcome. Success only
     * toasts the server's message, because the caller has already updated the local views.
     */
    private void update_page(Map<String, String> paremeter) {
        Show();
        git.register(paremeter,
                new Callback<Registration>() {
                    @Override
                    public void success(Registration registration, Response response) {
                        Hide();
                        Util.toast(MyPro_Activity.this, registration.getMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Hide();
                    }

                });
    }

    /**
     * postion is the adapter index of the post. On success the reply's like count and like id
     * overwrite that row, and only that row is redrawn.
     */
    public void like_post(int post_id, final int postion) {
        git.post_like("",
                post_id,
                new Callback<LikeApi>() {
                    @Override
                    public void success(LikeApi likeApi, Response response) {
                        if (likeApi.isError()) {
                            Util.toast(MyPro_Activity.this, getString(R.string.status_error));
                        } else {
                            mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                            mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                            mAdapter.notifyItemChanged(postion);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Util.toast(MyPro_Activity.this, getString(R.string.network_error));
                        // Redraws the row: its like control shows the unchanged post again.
                        mAdapter.notifyItemChanged(postion);
                    }
                });
    }

    /**
     * Takes the like id rather than the post id. On success the reply's count and like id
     * overwrite row postion the same way as in like_post.
     */
    public void disslike_post(int like_id, final int postion) {
        git.delete_like(like_id,
                new Callback<LikeApi>() {
                    @Override
                    public void success(LikeApi likeApi, Response response) {
                        if (likeApi.isError()) {
                            Util.toast(MyPro_Activity.this, getString(R.string.status_error));
                        } else {
                            mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                            mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                            mAdapter.notifyItemChanged(postion);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Util.toast(MyPro_Activity.this, getString(R.string.network_error));
                        // Redraws the row: its like control shows the unchanged post again.
                        mAdapter.notifyItemChanged(postion);
                    }
                });
    }

    /**
     * position is the adapter position, expected back under post_position with the new comment
     * count.
     */
    public void comment(int post_id, int position) {
        Intent intent = new Intent(this, CommentActivity.class);

        Bundle mBundle = new Bundle();

        mBundle.putInt(getString(R.string.post_id), post_id);
        mBundle.putInt(getString(R.string.post_position), position);
        intent.putExtras(mBundle);

        // CommentActivity.POSITION is the request code that onActivityResult matches in order to
        // patch the comment count.
        startActivityForResult(intent, CommentActivity.POSITION);
    }
}
