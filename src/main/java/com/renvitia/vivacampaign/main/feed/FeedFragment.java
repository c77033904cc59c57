/*
 * Shows the signed-in user's post feed as a paged list in a SuperRecyclerView. Row 0 is always a
 * header built from the login JSON in the default preferences, and the posts fetched through the
 * api follow it. onCreateView gets the api and preferences and injects the view, then
 * onActivityCreated builds the list and asks for offset 0; onMoreAsked asks for later pages while
 * scrolling. The adapter is given this fragment as its PostHost, and the public post handlers act
 * on rows of mAdapter.groups by adapter position. Results from request 3 reload the feed from the
 * top; a comment result changes one row's comment count.
 */
package com.renvitia.vivacampaign.main.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renvitia.vivacampaign.AppController;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.comment.CommentActivity;
import com.renvitia.vivacampaign.main.feed.adapter.FeedAdapter;
import com.renvitia.vivacampaign.main.feed.adapter.PostHost;
import com.renvitia.vivacampaign.main.profile.MyPro_Activity;
import com.renvitia.vivacampaign.main.profile.Pro_Activity;
import com.renvitia.vivacampaign.main.share.shareuser.ShareActivity;
import com.renvitia.vivacampaign.main.status.AddStatusActivity;
import com.renvitia.vivacampaign.main.status.EditStatusActivity;
import com.renvitia.vivacampaign.service.Prefrance;
import com.renvitia.vivacampaign.service.api;
import com.renvitia.vivacampaign.service.callBack.LikeApi;
import com.renvitia.vivacampaign.service.callBack.Login;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.image;
import com.renvitia.vivacampaign.utills.Util;

import im.ene.lab.toro.Toro;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener, PostHost {
    /**
     * Bound by ButterKnife.inject in onCreateView and released by ButterKnife.reset in
     * onDestroyView, so it can only be used between those two calls.
     */
    @InjectView(R.id.list)
    SuperRecyclerView mRecycler;
    private LinearLayoutManager mLayoutManager;
    private FeedAdapter mAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * The stored login record, parsed in set_Recycle. status_Main, PostEdit and PostPopup read its
     * user id, so they depend on set_Recycle having run first.
     */
    private Login obj;
    /**
     * Retrofit service taken from AppController in onCreateView; every request in this class goes
     * through it with an asynchronous Callback.
     */
    private api git;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demo, container, false);
        git = AppController.getApi();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Must run before onActivityCreated, because set_Recycle uses mRecycler straight away.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRecycler, git and sharedPreferences are already set when
        // the list is built.
        set_Recycle();
    }

    private void set_Recycle() {
        Gson gson = new Gson();
        String jsons = sharedPreferences.getString(getString(R.string.login_api), "");
        // The login reply was stored as JSON under the login_api key; it is read back here as the
        // same Login type.
        obj = gson.fromJson(jsons, Login.class);
        ArrayList arrayList = new ArrayList();
        // The header row is a ResultEntity whose post_type is HEADER, so getTypes gives 0 for it;
        // it carries the user's thumbnail. Because it stays at index 0, page offsets subtract one
        // row and positions start at 1 for posts.
        arrayList.add(new FeedPostApi.ResultEntity(obj.getUser_details().getUser_image().getThumbnail(), Prefrance.HEADER));
        mAdapter = new FeedAdapter(this, getActivity(), arrayList);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(mLayoutManager);
        // Sets this fragment as the listener, so the list calls onMoreAsked as the user scrolls
        // towards the end; 1 is the threshold handed to the library.
        mRecycler.setupMoreListener(this, 1);
        // Rows are added, cleared and removed as pages and actions arrive, so the list's size is
        // not fixed.
        mRecycler.getRecyclerView().setHasFixedSize(false);
        mRecycler.setAdapter(mAdapter);
        // The first page starts at offset 0, just after the header that is already in the adapter.
        serviceCall(0);
        Log.e("feed in", "    api" + sharedPreferences.getString(getString(R.string.reg_api), ""));
    }

    /**
     * Asks for one page of posts at the given offset and appends the reply to the adapter. It
     * never clears rows itself; onActivityResult clears them before it reloads from 0.
     */
    private void serviceCall(int offset) {

        git.get_post(offset, new Callback<FeedPostApi>() {
            @Override
            public void success(FeedPostApi feedPostApi, Response response) {
                // The feed may have been left before the reply came: there is nothing to show it in.
                if (!isAdded()) return;
                // An error reply has no result.
                Log.e("feed in home", feedPostApi.isError() + " " + (feedPostApi.isError() ? 0 : feedPostApi.getResult().size())
                        + "    api" + sharedPreferences.getString(getString(R.string.reg_api),
                        ""));
                if (!feedPostApi.isError()) {
                    // Appended after the rows already shown, so pages arrive in the order they are
                    // requested.
                    mAdapter.addAll(feedPostApi.getResult());
                    // A count of 1 after appending means only the header is present: the list had
                    // no posts and this reply added none. A HINT row (type 5) is then added; for
                    // example, an empty first page leaves 1 row, and the hint makes it 2. Once a
                    // page has added posts, the count can't fall back to 1 here.
                    if (mAdapter.getItemCount() == 1) {
                        Log.e("in count ", "sfd");
                        mAdapter.add(new FeedPostApi.ResultEntity(Prefrance.HINT));
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Logged before the isAdded check, so failures are recorded even when the fragment
                // has left.
                Log.e("feed error", "" + error.getMessage());
                if (!isAdded()) return;
                Util.toast(getActivity(), getString(R.string.network_error));
                // Lets the list ask for the page again.
                mRecycler.hideMoreProgress();
                mRecycler.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {

        // One item means only the header, so no request is sent. Otherwise the offset is the number
        // of posts shown, the header row left out. Example: header plus 10 posts gives
        // numberOfItems 11, so serviceCall(10).
        if (numberOfItems == 1) {

        } else {
            int nextOffset = numberOfItems - 1;
            serviceCall(nextOffset);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected view; mRecycler is not valid again until the next onCreateView.
        ButterKnife.reset(this);
    }

    /**
     * Opens the add-status screen for the user's own post. Request code 3 means a successful save
     * reloads the feed in onActivityResult.
     */
    public void status_Main() {
        Intent intent = new Intent(getActivity(), AddStatusActivity.class);
        Bundle bundle = new Bundle();
        // The user id comes from obj, which set_Recycle parsed from the stored login.
        bundle.putInt(getString(R.string.add_status_id), obj.getUser_details().getUser_id());
        bundle.putString(getString(R.string.add_status_post_type2), getString(R.string.post_type2_own));
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 is shared by status_Main, PostEdit and PostShare. On RESULT_OK the header row
        // is kept, all post rows are dropped, and the first page is fetched again, so the list
        // shows the current server state.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            FeedPostApi.ResultEntity header = mAdapter.groups.get(0);
            mAdapter.groups.clear();
            mAdapter.add(header);
            serviceCall(0);
        } else if (requestCode == CommentActivity.POSITION && resultCode == Activity.RESULT_OK) {
            // This request comes from comment(), which sent the row position that is returned
            // here.
            int positon = data.getIntExtra(getString(R.string.post_position), 0);
            int comment_cnt = data.getIntExtra(getString(R.string.comment_cnt), 0);
            // Position 0 is the header row. It is also the default when the extra is missing, so
            // no row is changed in that case.
            if (positon != 0) {
                mAdapter.groups.get(positon).setPost_comment_cnt(comment_cnt);
                // Redraws every row, not just the one whose count changed.
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * postion is the adapter index captured when the tap happened. On success only that row's like
     * count and like id are replaced and redrawn. A server error shows a toast; a network failure
     * shows one too and redraws the row with its old values.
     */
    public void like_post(int post_id, final int postion) {
        git.post_like("", post_id, new Callback<LikeApi>() {
            @Override
            public void success(LikeApi likeApi, Response response) {
                // The server message is logged whether or not the reply reports an error.
                Log.e("like response", likeApi.getMessage());
                if (likeApi.isError()) {
                    Util.toast(getActivity(),
                            getString(R.string.status_error));
                } else {
                    mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                    mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                    mAdapter.notifyItemChanged(postion);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("error", error.getMessage() + error.getUrl());
                if (isAdded()) Util.toast(getActivity(), getString(R.string.network_error));
                // Redraws the row: its like control shows the unchanged post again.
                mAdapter.notifyItemChanged(postion);
            }
        });
    }

    /**
     * Removes the like with like_id; postion is the adapter index taken when the tap happened. A
     * good reply replaces that row's like count and like id with the values the server sends back
     * and redraws only that row. An error reply shows a toast; a network failure shows one and
     * redraws the row with its old values.
     */
    public void disslike_post(int like_id, final int postion) {
        git.delete_like(like_id, new Callback<LikeApi>() {
            @Override
            public void success(LikeApi likeApi, Response response) {
                Log.e("dis response", likeApi.getMessage());
                if (likeApi.isError()) {
                    Util.toast(getActivity(),
                            getString(R.string.status_error));
                } else {
                    mAdapter.groups.get(postion).setPost_like_cnt(likeApi.getPost_like_cnt());
                    mAdapter.groups.get(postion).setPost_like_usr(likeApi.getPost_like_id());
                    mAdapter.notifyItemChanged(postion);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("dis error", error.getMessage() + error.getUrl());
                if (isAdded()) Util.toast(getActivity(), getString(R.string.network_error));
                // Redraws the row: its like control shows the unchanged post again.
                mAdapter.notifyItemChanged(postion);
            }
        });
    }

    /**
     * Opens a profile. It compares the id with login_user_id in preferences (0 when absent): the
     * signed-in user's own id opens MyPro_Activity, and any other id opens Pro_Activity. Both
     * screens get the id under the user_id key.
     */
    public void intent(int user_id) {
        if (sharedPreferences.getInt(getString(R.string.login_user_id), 0) == user_id) {
            Intent intent = new Intent(getActivity(), MyPro_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(getString(R.string.user_id), user_id);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), Pro_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(getString(R.string.user_id), user_id);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Opens the edit screen for the post at position, passing its type, text, post id and images
     * together with the user's own id.
     */
    public void PostEdit(int post_id, int position) {
        FeedPostApi.ResultEntity resultEntity = mAdapter.groups.get(position);
        Intent intent = new Intent(getActivity(), EditStatusActivity.class);
        Bundle bundle = new Bundle();
        if (resultEntity.getPost_images() != null) {
            // The feed's image type is copied field by field into image.ImageNameEntity so that it
            // can go into the bundle with putParcelableArrayList. All five image variants are
            // carried over.
            ArrayList<image.ImageNameEntity> imageNameEntities = new ArrayList<>();
            for (FeedPostApi.ResultEntity.PostImagesEntity user_image : resultEntity.getPost_images()) {
                image.ImageNameEntity imageNameEntity = new image.ImageNameEntity();
                imageNameEntity.setImage_info(user_image.getImage_info());
                imageNameEntity.setLarge(user_image.getLarge());
                imageNameEntity.setMini(user_image.getMini());
                imageNameEntity.setOriginal(user_image.getOriginal());
                imageNameEntity.setThumbnail(user_image.getThumbnail());
                imageNameEntities.add(imageNameEntity);
            }
            // The image list is put only when the post has images, so the edit screen may find no
            // list under this key.
            bundle.putParcelableArrayList(getString(R.string.put_status_image), imageNameEntities);
        }

        bundle.putString(getString(R.string.put_status_type), resultEntity.getPost_type());
        bundle.putInt(getString(R.string.put_status_post_id), post_id);
        bundle.putString(getString(R.string.put_status_str), resultEntity.getPost_status());
        bundle.putInt(getString(R.string.add_status_id), obj.getUser_details().getUser_id());
        bundle.putString(getString(R.string.add_status_post_type2), getString(R.string.post_type2_own));
        intent.putExtras(bundle);
        // Request 3, so saving the edit clears the list and reloads it from offset 0.
        startActivityForResult(intent, 3);
    }

    /**
     * Asks for confirmation first; the delete request is sent only when the user presses yes. On a
     * good reply the row at position, taken when the menu was opened, is removed from the adapter.
     */
    public void PostDelete(final int post_id, final int position) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.do_delete))
                .setIcon(R.drawable.ic_report_problem)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        git.delele_post(post_id, new Callback<ResponseApi>() {
                            @Override
                            public void success(ResponseApi responseApi, Response response) {
                                // Error replies show the server's own message, not a fixed string.
                                if (responseApi.isError()) {
                                    Util.toast(getActivity(),
                                            responseApi.getMessage());
                                } else {
                                    mAdapter.remove(position);
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (isAdded()) Util.toast(getActivity(), getString(R.string.network_error));
                            }
                        });


                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }

    /**
     * Opens the share screen with the post id. Request 3 means a successful share reloads the
     * feed.
     */
    public void PostShare(final int post_id, final int position) {
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.post_id), post_id);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    /**
     * Shows a menu anchored to the tapped view. Posts whose author id matches the signed-in user's
     * id get R.menu.popup, and all others get R.menu.share_popup. Edit, remove and share items go
     * to PostEdit, PostDelete and PostShare with the same position.
     */
    public void PostPopup(final int position, View v) {
        final FeedPostApi.ResultEntity post = mAdapter.groups.get(position);
        PopupMenu popup = new PopupMenu(getActivity(), v);
        if (post.getPost_user_id().getUser_id() == obj.getUser_details().getUser_id()) {
            popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.share_popup, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                boolean retVal = true;
                switch (item.getItemId()) {
                    case R.id.menu_edit:
                        PostEdit(post.getPost_id(), position);
                        break;
                    case R.id.menu_remove:
                        PostDelete(post.getPost_id(), position);
                        break;
                    case R.id.menu_share:
                        PostShare(post.getPost_id(), position);
                        break;
                    default:
                        // Any other item returns false, so the click is not treated as handled.
                        retVal = false;
                }
                return retVal;
            }
        });
        popup.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Toro tracks this RecyclerView only while the fragment is resumed; the unregister call in
        // onPause keeps each register matched by one unregister.
        Toro.register(mRecycler.getRecyclerView());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Must use the same RecyclerView instance that onResume registered.
        Toro.unregister(mRecycler.getRecyclerView());
    }


    /**
     * Sends the position along so the result under request CommentActivity.POSITION can update the
     * comment count on the same row.
     */
    public void comment(int post_id, int position) {
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.post_id), post_id);
        bundle.putInt(getString(R.string.post_position), position);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommentActivity.POSITION);

    }
}
