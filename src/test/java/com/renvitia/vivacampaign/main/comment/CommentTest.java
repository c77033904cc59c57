/*
 * Robolectric tests of `CommentActivity`, opened with a post id and a feed position. They cover
 * reading comments, sending one, editing and removing one through its popup menu and dialog, and
 * the result that carries the new count back to the feed. The `screen` field is the activity that
 * `list` and `row` read from, so a test that moves between the feed and the comment screen must
 * reassign it before reading rows.
 */
package com.renvitia.vivacampaign.main.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renvitia.vivacampaign.AppTest;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class CommentTest extends AppTest {

    /**
     * Set by `open` or assigned directly, and read by every row helper; it is null until one of
     * these runs.
     */
    private Activity screen;

    private RecyclerView list() {
        return ((SuperRecyclerView) screen.findViewById(R.id.list)).getRecyclerView();
    }

    private View row(int position) {
        // Does not scroll, so callers first use `awaitRows`, which waits until the last holder is
        // laid out.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void open(int post, int position) {
        // The position is not used to load anything here; it is returned in the result so that the
        // feed knows which row to update.
        Intent intent = new Intent().putExtra(app.getString(R.string.post_id), post)
                .putExtra(app.getString(R.string.post_position), position);
        screen = start(CommentActivity.class, intent);
    }

    private void awaitRows(int count) {
        // With count 0, only the adapter and the count are checked; otherwise, the holder at count
        // minus 1 must exist too, so `awaitRows(2)` also waits for row 1.
        await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == count
                && (count == 0 || list().findViewHolderForAdapterPosition(count - 1) != null));
    }

    private void send(String comment) {
        ((EditText) screen.findViewById(R.id.edt)).setText(comment);
        click(screen.findViewById(R.id.iv_send));
    }

    /** Taps the row's menu, then its popup's item (0 edit, 1 remove). */
    private void menu(int position, int item) {
        // The popup is the last view added to the window manager, and its first child's first
        // child is the `ListView` of items; the item's label is checked before it is clicked so a
        // swapped order fails here.
        click(row(position).findViewById(R.id.menu_option));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ViewGroup popup = (ViewGroup) windows.get(windows.size() - 1);
        ListView items = (ListView) ((ViewGroup) popup.getChildAt(0)).getChildAt(0);
        assertEquals(app.getString(item == 0 ? R.string.edit : R.string.remove), items.getAdapter().getItem(item).toString());
        items.performItemClick(items.getChildAt(item), item, item);
        // Idling the looper runs the click handling, such as showing the edit dialog or sending
        // the removal.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void readsCommentsNewestFirstWithMenuOnOwnOnly() {
        signIn("omar@example.com", "omar1234");
        nextStarted();
        // Post 1 has two comments: Lina's is first as the newer one, and Omar's is second.
        open(1, 3);
        awaitRows(2);
        View lina = row(0), omar = row(1);
        assertEquals("Lina Farah", text(lina, R.id.member_name));
        assertEquals("Great start.", text(lina, R.id.accept));
        assertEquals("2024-05-01 10:00:00", text(lina, R.id.date_time));
        assertTrue(((SimpleDraweeView) lina.findViewById(R.id.my_image_view))
                .getController().toString().contains("user3.png"));
        // Another user's comment hides the menu as `INVISIBLE`, not `GONE`, while the signed-in
        // user's own comment shows it.
        assertEquals(View.INVISIBLE, lina.findViewById(R.id.menu_option).getVisibility());
        assertEquals(View.VISIBLE, omar.findViewById(R.id.menu_option).getVisibility());
    }

    @Test
    public void sendAddsTheCommentAndBlankSendsNothing() {
        signIn("lina@example.com", "lina1234");
        nextStarted();
        open(2, 2);
        awaitRows(1);
        // The blank send must add nothing, and the padded one must appear trimmed as a single new
        // row on top.
        send("   ");
        send("  Looks great  ");
        awaitRows(2);
        assertEquals("Looks great", text(row(0), R.id.accept));
        // The post had one comment, so both the server list and `post_comment_cnt` must reach 2.
        assertEquals(2, server.comments(2).size());
        assertEquals(2, server.post(2).get("post_comment_cnt").getAsInt());
        assertNull(ShadowToast.getLatestToast()); // the blank one was not sent (the server would refuse it)
    }

    @Test
    public void editAndDeleteOwnCommentThroughItsMenu() {
        signIn("amal@example.com", "amal1234");
        nextStarted();
        open(2, 2);
        awaitRows(1);
        // Item 0 opens an edit dialog prefilled with the current text, and its positive button
        // saves the change to the row and the server.
        menu(0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText box = (EditText) dialog.findViewById(R.id.edt);
        assertEquals("Nice banner, Omar.", box.getText().toString());
        box.setText("Great banner!");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(row(0), R.id.accept).equals("Great banner!"));
        assertEquals("Great banner!", server.comments(2).get(0).get("post_comment").getAsString());
        // Item 1 removes the only comment, so the list empties and the post's count drops to 0.
        menu(0, 1);
        awaitRows(0);
        assertTrue(server.comments(2).isEmpty());
        assertEquals(0, server.post(2).get("post_comment_cnt").getAsInt());
    }

    @Test
    public void backReturnsTheCountToTheFeedRow() {
        signIn("amal@example.com", "amal1234");
        MainActivity main = start(MainActivity.class, nextStarted());
        screen = main;
        await(() -> list().findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the first row after position 0, and its post starts with 0 comments.
        final int row = 1;
        assertEquals("0", text(row(row), R.id.comment_txt));
        click(row(row).findViewById(R.id.comment_click));
        // The comment screen is started for a result, and the post id is read from that intent to
        // check the server afterwards.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        int post = started.intent.getIntExtra(app.getString(R.string.post_id), 0);
        assertEquals(CommentActivity.class.getName(), started.intent.getComponent().getClassName());
        CommentActivity comments = (CommentActivity) (screen = start(CommentActivity.class, started.intent));
        awaitRows(0);
        send("Me too");
        awaitRows(1);
        // Back after one send must set a result carrying the feed position (1) and the new count
        // (1).
        comments.onBackPressed();
        Intent result = shadowOf(comments).getResultIntent();
        assertEquals(row, result.getIntExtra(app.getString(R.string.post_position), -1));
        assertEquals(1, result.getIntExtra(app.getString(R.string.comment_cnt), -1));
        // The captured intent and result are handed to the feed, which must then show "1" in that
        // row without reloading the post.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        screen = main;
        await(() -> list().findViewHolderForAdapterPosition(row) != null && text(row(row), R.id.comment_txt).equals("1"));
        assertEquals(1, server.post(post).get("post_comment_cnt").getAsInt());
    }

    @Test
    public void failedLoadSendsNoCountBack() {
        signIn("amal@example.com", "amal1234");
        nextStarted();
        // The server is down before the screen opens, so the comment load fails.
        server.down = true;
        open(1, 3);
        await(() -> list().getAdapter() != null);
        screen.onBackPressed();
        // After a failed load, back must leave the result as `RESULT_CANCELED`, so the feed
        // receives no count.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
