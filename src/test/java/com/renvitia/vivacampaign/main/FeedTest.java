/*
 * Feed screen tests against the stub server's seed data. Each test signs in, opens MainActivity
 * and reads the feed fragment's RecyclerView. The helpers scroll to a row and wait for its holder,
 * page on as the list's end would, open a row's popup menu and check its titles, and post from an
 * editor screen before handing its result back to MainActivity. Position 0 is the header row, and
 * posts follow newest first. The tests cover paging, stale replies, the empty hint, likes, a new
 * status, edit/delete/share, profile links and video playback.
 */
package com.renvitia.vivacampaign.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renvitia.vivacampaign.AppTest;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.feed.FeedFragment;
import com.renvitia.vivacampaign.main.feed.FeedPostApi;
import com.renvitia.vivacampaign.main.feed.adapter.FeedAdapter;
import com.renvitia.vivacampaign.main.feed.adapter.VideoViewHolder;
import com.renvitia.vivacampaign.main.profile.MyPro_Activity;
import com.renvitia.vivacampaign.main.profile.Pro_Activity;
import com.renvitia.vivacampaign.main.share.shareuser.ShareActivity;
import com.renvitia.vivacampaign.main.status.AddStatusActivity;
import com.renvitia.vivacampaign.main.status.EditStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FeedTest extends AppTest {

    private MainActivity main;
    private FeedFragment feed;
    private RecyclerView list;
    private FeedAdapter adapter;

    /**
     * The password is the part before '@' plus 1234, so an address starting "x@" gives "x1234".
     */
    private void open(String email) {
        signIn(email, email.substring(0, email.indexOf('@')) + "1234");
        // Discards the login's intent and starts MainActivity directly so its instance is
        // available.
        nextStarted();
        main = start(MainActivity.class, new Intent());
        feed = (FeedFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        list = ((SuperRecyclerView) feed.getView().findViewById(R.id.list)).getRecyclerView();
        adapter = (FeedAdapter) list.getAdapter();
        // Waits for more than the header row.
        await(() -> adapter.getItemCount() > 1);
    }

    private View row(int position) {
        // Scrolls first because a position that is not laid out has no holder.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String ids() {
        String ids = "";
        // Lists post ids in adapter order, each followed by a space. The header row shows as 0.
        for (FeedPostApi.ResultEntity post : adapter.groups) ids += post.getPost_id() + " ";
        return ids;
    }

    // as SuperRecyclerView asks at the list's end
    private void more() {
        int shown = adapter.getItemCount();
        // Passes the shown count and the last position, as the list does when its end is reached.
        feed.onMoreAsked(shown, 1, shown - 1);
        // Waits until the next page is appended.
        await(() -> adapter.getItemCount() > shown);
    }

    private ListView menu(int position, String offered) {
        click(row(position).findViewById(R.id.menu_option));
        // The row menu opens as a popup whose content is a list of menu items.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        String titles = "";
        for (int i = 0; i < items.getCount(); i++) titles += ((MenuItem) items.getItemAtPosition(i)).getTitle() + " ";
        // The titles joined with spaces must match exactly, for example "Edit Remove".
        assertEquals(offered, titles.trim());
        return items;
    }

    private void send(Activity screen, Intent asked) {
        click(screen.findViewById(R.id.post_btn));
        // The editor finishes once the server has accepted the post.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Hands the editor's result back to MainActivity, as the platform would.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        // After the reload there are 11 items: the header and ten posts.
        await(() -> adapter.getItemCount() == 11);
    }

    @Test
    public void feedShowsPostsAndPagesOnWithoutGaps() {
        open("amal@example.com");
        // Row 1 is the newest post this user sees, written by user 2.
        assertEquals("Omar Nasser", text(1, R.id.title_txt));
        // The time text equals the post's datetime field as sent.
        assertEquals(adapter.groups.get(1).getPost_datetime(), text(1, R.id.timezone_txt));
        assertEquals("Polling stations open at 7.", text(1, R.id.other_txt));
        more();
        // header, then newest first; 8 is Lina's (not followed)
        assertEquals("0 15 14 13 12 11 10 9 7 6 5 4 3 2 1 ", ids());
        // Row 14 is the last after paging: the oldest post, id 1.
        assertEquals("The campaign starts today. Thank you all!", text(14, R.id.other_txt));
        assertEquals("2", text(14, R.id.like_txt));
        assertEquals("2", text(14, R.id.comment_txt));
    }

    @Test
    public void feedRepliesThatShowNothing() {
        signIn("amal@example.com", "amal1234");
        nextStarted();
        // This first MainActivity is destroyed before its feed reply arrives, so that late reply
        // must not add rows anywhere.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy(); // left before the reply
        // The second screen's request carries a key the server no longer knows, so it is refused.
        prefs.edit().putString(app.getString(R.string.reg_api), "a key the server dropped").commit();
        MainActivity refused = start(MainActivity.class, new Intent());
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end); // both replies come meanwhile
        // Only the header row remains, since neither reply added posts.
        assertEquals(1, ((SuperRecyclerView) refused.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void emptyFeedShowsTheHint() {
        open("sami@example.com");
        // The header 0, then a 0 placeholder for the hint row.
        assertEquals("0 0 ", ids());
        // Row 1 is the hint text itself, not a post row.
        assertEquals(app.getString(R.string.feed_hint), ((TextView) row(1)).getText().toString());
    }

    @Test
    public void likeAndUnlikeFollowTheServer() {
        open("amal@example.com");
        // Likes and then unlikes post 15 in row 1. Each pass waits for the count text, then checks
        // the box and the server's count.
        for (int n : new int[]{1, 0}) {
            click(row(1).findViewById(R.id.like_click));
            await(() -> text(1, R.id.like_txt).equals("" + n));
            assertEquals(n == 1, ((CheckBox) row(1).findViewById(R.id.like_click)).isChecked());
            assertEquals(n, server.post(15).get("post_like_cnt").getAsInt());
        }
    }

    @Test
    public void postAStatusFromTheHeader() {
        open("amal@example.com");
        // The header's status field opens the add-status screen.
        click(row(0).findViewById(R.id.status_txt));
        Intent asked = nextStarted();
        AddStatusActivity add = start(AddStatusActivity.class, asked);
        EditText status = (EditText) add.findViewById(R.id.status_edt);
        click(add.findViewById(R.id.post_btn));
        // An empty status is refused with an error, and nothing reaches the server.
        assertEquals(app.getString(R.string.status_empty), status.getError());
        // 16 is the id the next post gets after the seed's 15.
        assertNull(server.post(16));
        click(add.findViewById(R.id.photo_btn));
        Intent upload = nextStarted();
        // The photo button opens the cover-photo upload screen.
        assertTrue(upload.getComponent().getClassName().endsWith("UploadCoverPhoto"));
        // The upload returns the image as JSON with thumbnail and original names.
        shadowOf(add).receiveResult(upload, Activity.RESULT_OK, new Intent().putExtra(app.getString(R.string.image_name),
                "{thumbnail: 't', original: 'o'}"));
        // One preview appears for each attached image.
        assertEquals(1, ((ViewGroup) add.findViewById(R.id.images)).getChildCount());
        status.setText("Vote on Sunday");
        send(add, asked);
        // A status with an image is posted as type image and keeps the original name.
        assertEquals("image", server.post(16).get("post_type").getAsString());
        assertTrue(server.post(16).get("post_images").toString().contains("\"o\""));
        // The new post is now row 1.
        assertEquals("Vote on Sunday", text(1, R.id.other_txt));
    }

    @Test
    public void editDeleteAndShareThroughTheRowMenu() {
        open("amal@example.com");
        // Pages on so that row 12 exists. After paging, row 12 holds post 3.
        more();
        // The user's own post offers Edit and Remove, and item 0 is Edit.
        menu(12, "Edit Remove").performItemClick(null, 0, 0);
        Intent asked = nextStarted();
        EditStatusActivity edit = start(EditStatusActivity.class, asked);
        EditText status = (EditText) edit.findViewById(R.id.status_edt);
        assertEquals("Photos from the town hall meeting.", status.getText().toString());
        // The editor shows the post's three images.
        assertEquals(3, ((ViewGroup) edit.findViewById(R.id.images)).getChildCount());
        status.setText("Town hall photos");
        send(edit, asked);
        // The server holds the new status for post 3.
        assertEquals("Town hall photos", server.post(3).get("post_status").getAsString());
        // send reloaded only the first page, so the test pages on again to reach row 12.
        more();
        assertEquals("Town hall photos", adapter.groups.get(12).getPost_status());

        // Row 2 is post 14, the user's own, and item 1 is Remove.
        menu(2, "Edit Remove").performItemClick(null, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A confirm dialog shows, and the post still exists until it is accepted.
        assertTrue(dialog.isShowing() && server.post(14) != null);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Post 14 is gone from both the server and the list.
        await(() -> server.post(14) == null && !ids().contains(" 14 "));

        // Row 1 is another user's post 15, so only Share is offered.
        menu(1, "Share").performItemClick(null, 0, 0);
        asked = nextStarted();
        send(start(ShareActivity.class, asked), asked);
        // The share is stored as post 16, pointing at post 15.
        assertEquals(15, server.post(16).get("share_id").getAsInt());
        // The new share is row 1, and its title names both users.
        assertEquals("Amal Haddad shared a post of Omar Nasser", text(1, R.id.title_txt));
    }

    @Test
    public void authorOpensTheirProfile() {
        open("amal@example.com");
        for (int user : new int[]{2, 1}) { // rows 1 (Omar's post), 2 (own)
            // 3 - user maps user 2 to row 1 and user 1 to row 2.
            click(row(3 - user).findViewById(R.id.profile_click));
            Intent profile = nextStarted();
            // Another user's profile opens Pro_Activity and one's own opens MyPro_Activity, each
            // given the user id as an extra.
            assertEquals(user == 2 ? Pro_Activity.class : MyPro_Activity.class, shadowOf(profile).getIntentClass());
            assertEquals(user, profile.getIntExtra(app.getString(R.string.user_id), 0));
        }
    }

    @Test
    public void videoRowPlaysThroughThePlayer() {
        open("omar@example.com");
        // In user 2's feed, row 6 holds a video post.
        View item = row(6);
        VideoViewHolder holder = (VideoViewHolder) list.getChildViewHolder(item);
        // The player view wraps a VideoView as its first child.
        VideoView video = (VideoView) ((ViewGroup) holder.getPlayerView()).getChildAt(0);
        // The URI ends with the stub server's path for the video.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/viva/images/rally.mp4"));
        View play = item.findViewById(R.id.ic_play), cover = item.findViewById(R.id.image_view);
        // in view while the feed is resumed: Toro started it
        assertTrue(video.isPlaying() && play.getVisibility() == View.INVISIBLE);
        // pause stops playback and shows the play icon and the cover.
        holder.pause();
        assertTrue(!video.isPlaying() && play.getVisibility() == View.VISIBLE && cover.getVisibility() == View.VISIBLE);
        // start resumes playback and hides both again.
        holder.start();
        assertTrue(video.isPlaying() && play.getVisibility() == View.INVISIBLE && cover.getVisibility() == View.INVISIBLE);
    }
}
