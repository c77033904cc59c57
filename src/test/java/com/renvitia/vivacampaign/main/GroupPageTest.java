/*
 * Robolectric tests that drive the group, page, member, liker, image and search screens against
 * the fake `server` inherited from `AppTest`, and check what each screen shows and which screen it
 * starts. The helpers reach the `RecyclerView` inside each `SuperRecyclerView`, scroll a row into
 * existence before reading it, and compare the adapter's `groups` (with index 0 as the header) to
 * the server's posts. Before each test, the user signs in as Amal and the screen that sign-in
 * starts is consumed. After that, `started` reads only the screens a test itself causes.
 */
package com.renvitia.vivacampaign.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renvitia.vivacampaign.AppController;
import com.renvitia.vivacampaign.AppTest;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.feed.FeedPostApi;
import com.renvitia.vivacampaign.main.feed.adapter.PostAdapter;
import com.renvitia.vivacampaign.main.group.joined.Join_GroupUser;
import com.renvitia.vivacampaign.main.group.main.GroupActivity;
import com.renvitia.vivacampaign.main.image.ImageActivity;
import com.renvitia.vivacampaign.main.page.likeuser.Like_PageUser;
import com.renvitia.vivacampaign.main.page.page.PageActivity;
import com.renvitia.vivacampaign.main.profile.MyPro_Activity;
import com.renvitia.vivacampaign.main.profile.Pro_Activity;
import com.renvitia.vivacampaign.main.search.SearchActivity;
import com.renvitia.vivacampaign.main.status.AddStatusActivity;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupPageTest extends AppTest {

    /**
     * Unwraps the `SuperRecyclerView` with id `list` to its inner `RecyclerView`, which is the one
     * that owns view holders and positions.
     */
    RecyclerView list(Activity screen) {
        return ((SuperRecyclerView) screen.findViewById(R.id.list)).getRecyclerView();
    }

    View row(RecyclerView list, int position) {
        // A holder exists only for laid-out positions, so the list scrolls and the main looper
        // idles to run the layout pass; without this, `findViewHolderForAdapterPosition` returns
        // null for a far row and `itemView` throws.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    PostAdapter<?> posts(Activity screen) {
        return (PostAdapter<?>) list(screen).getAdapter();
    }

    void assertImage(View view, String name) {
        // The controller's text must contain the path followed by a comma, so "group.png" does not
        // match "/viva/images/mygroup.png," or "group.png2".
        assertTrue(((SimpleDraweeView) view).getController().toString().contains("/viva/images/" + name + ","));
    }

    /** The next started screen, given id under key. */
    Intent started(Class<?> screen, int key, int id) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A key of 0 skips the extra check, as `assertImageScreen` does; a missing extra reads as
        // 0 and fails against any nonzero id.
        if (key != 0) assertEquals(id, intent.getIntExtra(app.getString(key), 0));
        return intent;
    }

    @Before
    public void signInAsAmal() {
        signIn("amal@example.com", "amal1234");
        nextStarted();
    }

    /** Starts the group or page screen of id 1 and waits for its posts. */
    private <A extends Activity> A open(Class<A> screen, int key) {
        A activity = start(screen, new Intent().putExtra(app.getString(key), 1));
        // More than one item is needed because item 0 is the header, so a count of 1 means no
        // posts have arrived yet.
        await(() -> posts(activity) != null && posts(activity).getItemCount() > 1);
        return activity;
    }

    /** Posts 11 times to group or page 1 as the signed-in user. */
    private void addPosts(String type2) {
        int before = server.posts().size();
        // The callbacks are empty, so completion is judged by the server's post count reaching
        // `before + 11`, not by the responses.
        for (int n = 0; n < 11; n++) {
            Map<String, String> fields = new HashMap<>();
            fields.put("post_type2", type2);
            fields.put("post_on_id", "1");
            fields.put("post_status", "post " + n);
            AppController.getApi().add_post(fields, new Callback<ResponseApi>() {
                public void success(ResponseApi a, Response r) { }
                public void failure(RetrofitError e) { }
            });
        }
        await(() -> server.posts().size() == before + 11);
    }

    /** The server's posts on group or page 1, newest first, below the header. */
    private void assertPosts(String type2, PostAdapter<?> posts) {
        List<Integer> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (JsonObject p : server.posts())
            if (p.get("post_type2").getAsString().equals(type2) && p.get("post_on_id").getAsInt() == 1)
                expected.add(0, p.get("post_id").getAsInt());
        for (FeedPostApi.ResultEntity p : posts.groups.subList(1, posts.groups.size())) shown.add(p.getPost_id());
        assertEquals(expected, shown);
    }

    private void assertShows(Activity screen, String name, String description) {
        // Checks the toolbar title, the cover image in `placeholder`, and the header row, whose
        // `accept` view carries the description.
        assertEquals(name, ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertImage(screen.findViewById(R.id.placeholder), "cover.png");
        View header = row(list(screen), 0);
        assertEquals(name, text(header, R.id.member_name));
        assertEquals(description, text(header, R.id.accept));
    }

    @Test
    public void groupFromFeedShowsPostsPagedWithNoneMissing() {
        RecyclerView feed = list(start(MainActivity.class, new Intent()));
        await(() -> feed.getAdapter().getItemCount() > 1);
        // The search starts at 1 to pass the header, then skips rows until one has a group id, so
        // that its title links to a group.
        int at = 1;
        while (posts((Activity) feed.getContext()).groups.get(at).getGroup_id() == null) at++;
        TextView title = (TextView) row(feed, at).findViewById(R.id.title_txt);
        ((Spanned) title.getText()).getSpans(0, 99, ClickableSpan.class)[0].onClick(title);
        Intent intent = started(GroupActivity.class, R.string.group_id, 1);
        // The posts are added after the intent is captured but before the screen starts, so its
        // first load already includes them.
        addPosts("group");
        GroupActivity group = start(GroupActivity.class, intent);
        // A count of exactly 11 means the header plus a first page of 10 posts.
        await(() -> posts(group) != null && posts(group).getItemCount() == 11);
        assertShows(group, "Clean Streets Team", "Volunteers who clean a street every Saturday.");
        row(list(group), 10);
        // Scrolling to row 10 loads the next page; 14 items is the header plus 13 posts, 11 of
        // them added above, and `assertPosts` then checks that none are missing or out of order.
        await(() -> posts(group).getItemCount() == 14);
        assertPosts("group", posts(group));
    }

    @Test
    public void membersListOpensProfiles() {
        // The `viewMember` menu item must start `Join_GroupUser` with group id 1.
        shadowOf(open(GroupActivity.class, R.string.group_id)).clickMenuItem(R.id.viewMember);
        RecyclerView rows = list(start(Join_GroupUser.class, started(Join_GroupUser.class, R.string.group_id, 1)));
        await(() -> rows.getAdapter().getItemCount() == 3);
        // The first member row opens the signed-in user's own profile screen (user 1), and the
        // second opens `Pro_Activity` for user 2.
        click(row(rows, 0));
        started(MyPro_Activity.class, R.string.user_id, 1);
        click(row(rows, 1));
        started(Pro_Activity.class, R.string.user_id, 2);
    }

    @Test
    public void pageShowsPostsLikersAndLikeToggles() {
        // Posts are added before the page opens so the paging check below sees 13 posts.
        addPosts("page");
        PageActivity page = open(PageActivity.class, R.string.page_id);
        assertShows(page, "Amal for Council", "News of the council campaign.");
        row(list(page), 10);
        await(() -> posts(page).getItemCount() == 14);
        assertPosts("page", posts(page));
        shadowOf(page).clickMenuItem(R.id.viewMember);
        RecyclerView rows = list(start(Like_PageUser.class, started(Like_PageUser.class, R.string.page_id, 1)));
        // The page has two likers, listed with Lina first and Amal second.
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Lina Farah", text(row(rows, 0), R.id.member_name));
        assertEquals("Amal Haddad", text(row(rows, 1), R.id.member_name));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks(); // the menu comes with a frame
        MenuItem like = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.like);
        // `liked` is true for i = 0 and i = 2, and false for i = 1, so the first click unlikes,
        // the second likes again, and the third pass only checks; each pass waits for both the
        // server state and the icon resource.
        for (int i = 0; i < 3; i++) {
            boolean liked = i != 1;
            await(() -> server.likesPage(1, 1) == liked);
            await(() -> shadowOf(like.getIcon()).getCreatedFromResId() == (liked ? R.drawable.ic_like_on : R.drawable.ic_like_off));
            if (i < 2) shadowOf(page).clickMenuItem(R.id.like);
        }
    }

    @Test
    public void pageRebuiltOfflineTakesTheLikeAndTheStatusResult() {
        // Built with an `ActivityController` so that the same screen can be recreated while an
        // `AddStatusActivity` request from its header is outstanding.
        ActivityController<PageActivity> screen = Robolectric.buildActivity(PageActivity.class,
                new Intent(app, PageActivity.class).putExtra(app.getString(R.string.page_id), 1)).setup();
        await(() -> posts(screen.get()) != null);
        click(row(list(screen.get()), 0).findViewById(R.id.status_txt));
        Intent asked = nextStarted();
        // With the server down, the recreated screen's load fails and shows the network error
        // toast.
        server.down = true;
        PageActivity page = screen.recreate().get(); // as when the screen turns meanwhile
        await(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // The like tap and the OK result both arrive after the failed load, and the list adapter
        // must still be null after them.
        shadowOf(page).clickMenuItem(R.id.like);
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, null);
        assertNull(posts(page));
    }

    /** The status entry opens AddStatusActivity; its result reloads the list. */
    private void postThroughHeader(Activity screen, String type2) {
        click(row(list(screen), 0).findViewById(R.id.status_txt));
        // The status entry must start `AddStatusActivity` with id 1 under `add_status_id`.
        Intent asked = started(AddStatusActivity.class, R.string.add_status_id, 1);
        AddStatusActivity add = start(AddStatusActivity.class, asked);
        ((EditText) add.findViewById(R.id.status_edt)).setText(type2 + 0);
        click(add.findViewById(R.id.post_btn));
        await(add::isFinishing);
        // The add screen's result code is handed to the group or page screen by hand, and that
        // screen must then reload.
        shadowOf(screen).receiveResult(asked, shadowOf(add).getResultCode(), null);
        // Waits until the first post below the header is the new one, then checks that the whole
        // list matches the server.
        await(() -> posts(screen).getItemCount() > 1 && (type2 + 0).equals(posts(screen).groups.get(1).getPost_status()));
        assertPosts(type2, posts(screen));
    }

    @Test
    public void statusEntryPostsInGroupAndPage() {
        // The same header flow is run on group 1 and then on page 1.
        postThroughHeader(open(GroupActivity.class, R.string.group_id), "group");
        postThroughHeader(open(PageActivity.class, R.string.page_id), "page");
    }

    private void assertImageScreen(String name) {
        ViewGroup images = (ViewGroup) start(ImageActivity.class, started(ImageActivity.class, 0, 0)).findViewById(R.id.images);
        // The image screen must show exactly one image, and it must be the tapped one.
        assertEquals(1, images.getChildCount());
        assertImage(images.getChildAt(0), name);
    }

    @Test
    public void coverAndHeaderImageOpenImageScreen() {
        GroupActivity group = open(GroupActivity.class, R.string.group_id);
        // The cover opens cover.png, while the header's image opens group.png.
        click(group.findViewById(R.id.placeholder));
        assertImageScreen("cover.png");
        click(row(list(group), 0).findViewById(R.id.my_image_view));
        assertImageScreen("group.png");
    }

    @Test
    public void searchListsUsersAndPagesThatOpen() {
        SearchActivity screen = start(SearchActivity.class, new Intent());
        EditText query = (EditText) screen.findViewById(R.id.query);
        RecyclerView rows = list(screen);
        query.setText("a");
        // Editor action 0 submits the query typed into the field.
        query.onEditorAction(0);
        // The query "a" gives 5 rows: row 0 shows user 1's role in `accept`, and row 4 is the
        // page, with `accept` hidden.
        await(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals(server.user(1).get("user_role").getAsString(), text(row(rows, 0), R.id.accept));
        assertEquals("Amal for Council", text(row(rows, 4), R.id.member_name));
        assertEquals(View.GONE, row(rows, 4).findViewById(R.id.accept).getVisibility());
        // Row 0 opens the own profile, row 1 opens user 2's profile, and row 4 opens page 1.
        click(row(rows, 0));
        started(MyPro_Activity.class, R.string.user_id, 1);
        click(row(rows, 1));
        started(Pro_Activity.class, R.string.user_id, 2);
        click(row(rows, 4));
        started(PageActivity.class, R.string.page_id, 1);
        // A query with no match must empty the list to 0 rows.
        query.setText("zzz");
        query.onEditorAction(0);
        await(() -> rows.getAdapter().getItemCount() == 0);
    }
}
