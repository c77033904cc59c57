/*
 * Shows one page. The page id from the launching intent drives a request for the page, and on
 * success the toolbar title, the like icon and a list are set up. Row 0 of the list is a header
 * built from the page and the logged-in user's thumbnail. Posts follow it, fetched in batches by
 * offset whenever the list asks for more. The adapter calls the public methods here to like or
 * unlike a post, open comments, post a status or view the page image, and results from the comment
 * and status screens come back through onActivityResult to patch or reload the list. The loaded
 * page and the like menu item may arrive in either order, so the like icon is refreshed from both
 * sides.
 */
package com.renvitia.vivacampaign.main.page.page;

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
import com.renvitia.vivacampaign.AppController;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.BaseActivity;
import com.renvitia.vivacampaign.main.comment.CommentActivity;
import com.renvitia.vivacampaign.main.feed.adapter.PostHost;
import com.renvitia.vivacampaign.main.image.ImageActivity;
import com.renvitia.vivacampaign.main.page.likeuser.Like_PageUser;
import com.renvitia.vivacampaign.main.page.page.adapter.PageAdapter;
import com.renvitia.vivacampaign.main.page.seeall.main.PageLikeDisLikeApi;
import com.renvitia.vivacampaign.main.status.AddStatusActivity;
import com.renvitia.vivacampaign.service.callBack.LikeApi;
import com.renvitia.vivacampaign.service.callBack.Login;
import com.renvitia.vivacampaign.utills.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PageActivity extends BaseActivity implements OnMoreListener, PostHost {

    @InjectView(R.id.list)
    SuperRecyclerView mRecycler;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.placeholder)
    SimpleDraweeView placeholder;

    /**
     * Created only once the page has loaded and null before that, which onActivityResult checks
     * before touching the list.
     */
    private PageAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The loaded page, null until get_page succeeds; its like_user_id is the page's like state,
     * and like_page and dislike_page change it in place.
     */
    private GetPageApi get_PageApi;
    /**
     * The like menu item, null until onCreateOptionsMenu has run.
     */
    private MenuItem like;
    /**
     * Read from the intent extras; it stays 0 when the intent carries none, and that 0 is then
     * sent with every request.
     */
    private int page_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);

        // Installs the toolbar as the action bar so the up arrow and the options menu appear on
        // it.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            page_id = bundle.getInt(getString(R.string.page_id));
        }

        // Everything else on the screen hangs off this reply: if it fails or reports an error, no
        // list, adapter or like state is ever created.
        git.get_page(page_id,
                new Callback<GetPageApi>() {
                    @Override
                    public void success(GetPageApi getApi, Response response) {

                        if (!getApi.isError()) {
                            get_PageApi = getApi;
                            mToolbar.setTitle(getApi.getPage().getPage_name());
                            // Sets the like icon from the loaded state (onCreateOptionsMenu does
                            // if the menu is not there yet).
                            MenuRefresh();
                            set_Recycle(getApi.getPage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Util.toast(PageActivity.this, getString(R.string.network_error));
                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fake;
    }

    private void set_Recycle(GetPageApi.PageEntity page) {
        // This single header entry is row 0, and fetched posts are appended after it, which is why
        // offsets and positions elsewhere skip or subtract one.
        ArrayList<PagePostApi.PostEntity> list = new ArrayList<>();

        Gson gson = new Gson();
        // The logged-in user's record is kept as JSON under login_api; only its thumbnail is used
        // here, for the header.
        String jsons = sharedPreferences.getString(getString(R.string.login_api), "");
        Login obj = gson.fromJson(jsons, Login.class);
        list.add(new PagePostApi.PostEntity(page.getPage_name(), page.getPage_description(),
                page.getPage_image().getImage_info(), obj.getUser_details().getUser_image().getThumbnail()));

        placeholder.setImageURI(Uri.parse(page.getPage_cover_image().getLarge()));

        mAdapter = new PageAdapter(this, list);
        mLayoutManager = new LinearLayoutManager(this);

        mRecycler.setLayoutManager(mLayoutManager);

        // onMoreAsked is called as the user nears the end of the list, with a threshold of one
        // item.
        mRecycler.setupMoreListener(this, 1);
        if (mRecycler.getAdapter() == null) {
            mRecycler.setAdapter(mAdapter);
        }

        // The first batch of posts starts at offset 0, right behind the header.
        serviceCall(0);
    }

    /**
     * skip is the number of posts already in the list, sent as the offset of the next batch; each
     * successful batch is appended after the rows already shown.
     */
    private void serviceCall(int skip) {
        git.get_page_post(page_id, skip,
                new Callback<PagePostApi>() {
                    @Override
                    public void success(PagePostApi pagePostApi, Response response) {
                        if (!pagePostApi.isError()) {
                            mAdapter.addAll(pagePostApi.getPost());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Util.toast(PageActivity.this, getString(R.string.network_error));
                        // Lets the list ask for the page again.
                        mRecycler.hideMoreProgress();
                        mRecycler.setLoadingMore(false);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_page, menu);
        like = menu.findItem(R.id.like);
        // Covers the case where the page reply came first, when MenuRefresh had no item to set.
        MenuRefresh();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean flag;
        if (id == R.id.viewMember) {
            // Opens the list of the page's users, passing the page id under the same key this
            // screen was started with.
            Intent intent = new Intent(this, Like_PageUser.class);
            Bundle bundle = new Bundle();
            bundle.putInt(getString(R.string.page_id), page_id);
            intent.putExtras(bundle);
            startActivity(intent);
            flag = true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            flag = true;
        } else if (id == R.id.like) {
            // A like_user_id of 0 means the page is not liked, and any other value is the id of
            // the user's like, so a tap toggles the state.
            if (get_PageApi == null) {
                // The page has not loaded (or failed to): there is no state to toggle yet.
            } else if (get_PageApi.getLike_user_id() == 0) {
                like_page();
            } else {
                dislike_page();
            }
            flag = true;

        } else flag = super.onOptionsItemSelected(item);

        return flag;
    }

    /**
     * With the header and 10 posts, overallItemsCount is 11, so the next batch is asked for at
     * offset 10.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The item count includes the header row, so the posts shown are one fewer; with the
        // header alone, the first page is still on its way.
        if (overallItemsCount > 1) serviceCall(overallItemsCount - 1);
    }

    /**
     * Called from the list to show the page image full screen. The image list goes to
     * ImageActivity through its static image_array, which is set before the activity starts.
     * Before the page loads the list is empty.
     */
    public void img_profile_view() {
        ArrayList<Uri> array = new ArrayList<>();
        if (get_PageApi != null)
            array.add(Uri.parse(get_PageApi.getPage().getPage_image().getOriginal()));

        ImageActivity.image_array = array;
        Intent intent = new Intent(this, ImageActivity.class);
        startActivity(intent);
    }

    /**
     * Works like img_profile_view, but for the cover image, when the placeholder at the top is
     * tapped.
     */
    @OnClick(R.id.placeholder)
    protected void img_Cover_view() {
        ArrayList<Uri> array = new ArrayList<>();
        if (get_PageApi != null)
            array.add(Uri.parse(get_PageApi.getPage().getPage_cover_image().getOriginal()));

        ImageActivity.image_array = array;
        Intent intent = new Intent(this, ImageActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the status composer for this page and marks the post type as a page post. Request code
     * 3 brings the result back to onActivityResult, which then reloads the posts.
     */
    public void status_Main() {
        Intent intent = new Intent(this, AddStatusActivity.class);

        Bundle mBundle = new Bundle();

        mBundle.putInt(getString(R.string.add_status_id), page_id);
        mBundle.putString(getString(R.string.add_status_post_type2), getString(R.string.post_type2_page));
        intent.putExtras(mBundle);

        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // After a new status, the header at index 0 is kept, all posts are dropped, and posts
        // reload from offset 0 so the new one appears. While the page has not loaded (as after the
        // screen is rebuilt) there is no list: its first load shows all.
        if (mAdapter == null) return;
        if (requestCode == 3 && resultCode == RESULT_OK) { //status
            PagePostApi.PostEntity header = mAdapter.groups.get(0);
            mAdapter.groups.clear();
            mAdapter.add(header);

            serviceCall(0);
        } else if (requestCode == CommentActivity.POSITION && resultCode == RESULT_OK) { //comment return
            // The position defaults to 0 when the extra is missing, and 0 is the header row, so
            // both cases are skipped.
            int positon = data.getIntExtra(getString(R.string.post_position), 0);
            int comment_cnt = data.getIntExtra(getString(R.string.comment_cnt), 0);
            if (positon != 0) {
                // Only that row's comment count changes, yet the whole list is redrawn.
                mAdapter.groups.get(positon).setPost_comment_cnt(comment_cnt);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * postion is the adapter index of the post. The reply's count and like id overwrite that row,
     * and a failed request redraws it unchanged.
     */
    public void like_post(int post_id, final int postion) {
        git.post_like("",
                post_id,
                new Callback<LikeApi>() {
                    @Override
                    public void success(LikeApi likeApi, Response response) {
                        if (likeApi.isError()) {
                            Util.toast(PageActivity.this, getString(R.string.status_error));
                        } else {
                            // On success the reply's like count and like id replace the row's
                            // values, and only that row is redrawn.
                            mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                            mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                            mAdapter.notifyItemChanged(postion);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Util.toast(PageActivity.this, getString(R.string.network_error));
                        // Redraws the row: its like control shows the unchanged post again.
                        mAdapter.notifyItemChanged(postion);
                    }
                });
    }

    /**
     * Takes the like id rather than the post id, unlike like_post. On success the reply's count
     * and like id overwrite row postion the same way.
     */
    public void disslike_post(int like_id, final int postion) {
        git.delete_like(like_id,
                new Callback<LikeApi>() {
                    @Override
                    public void success(LikeApi likeApi, Response response) {
                        if (likeApi.isError()) {
                            Util.toast(PageActivity.this, getString(R.string.status_error));
                        } else {
                            mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                            mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                            mAdapter.notifyItemChanged(postion);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Util.toast(PageActivity.this, getString(R.string.network_error));
                        // Redraws the row: its like control shows the unchanged post again.
                        mAdapter.notifyItemChanged(postion);
                    }
                });
    }

    /**
     * On success the returned like id becomes the page's like_user_id, and MenuRefresh then shows
     * the on icon.
     */
    private void like_page() {
        AppController.getApi().page_like(page_id,
                new Callback<PageLikeDisLikeApi>() {
                    @Override
                    public void success(PageLikeDisLikeApi pageLikeApi, Response response) {
                        if (pageLikeApi.isError()) {
                            Util.toast(PageActivity.this, getString(R.string.status_error));
                        } else {
                            get_PageApi.setLike_user_id(pageLikeApi.getPage_like_id());
                            MenuRefresh();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * On success like_user_id goes back to 0, the value that marks the page as not liked, so the
     * icon turns off.
     */
    private void dislike_page() {
        AppController.getApi().page_dislike(page_id,
                new Callback<PageLikeDisLikeApi>() {
                    @Override
                    public void success(PageLikeDisLikeApi pageLikeApi, Response response) {
                        if (pageLikeApi.isError()) {
                            Util.toast(PageActivity.this, getString(R.string.status_error));
                        } else {
                            get_PageApi.setLike_user_id(0);
                            MenuRefresh();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Once both get_PageApi and the like menu item are there, it shows the off icon for 0 and the
     * on icon for any other value.
     */
    private void MenuRefresh() {
        if (like == null || get_PageApi == null) return;
        if (get_PageApi.getLike_user_id() == 0) like.setIcon(R.drawable.ic_like_off);
        else like.setIcon(R.drawable.ic_like_on);
    }

    /**
     * position is the adapter position. It is sent to CommentActivity and expected back under
     * post_position together with the new comment count.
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
