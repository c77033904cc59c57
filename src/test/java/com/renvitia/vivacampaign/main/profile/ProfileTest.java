/*
 * Robolectric tests of the own-profile screen (`MyPro_Activity`) and another user's profile
 * (`Pro_Activity`) against the fake `server`. They cover paging through posts, uploading cover and
 * profile photos through the upload screens, toggling follow and volunteer, writing a status, and
 * opening images. `open` starts a profile for a user id and waits for posts below the header.
 * `header` re-finds views in row 0 after scrolling, and `serverPosts` builds the expected list
 * that `shownPosts` must equal.
 */
package com.renvitia.vivacampaign.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeView;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renvitia.vivacampaign.AppController;
import com.renvitia.vivacampaign.AppTest;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.main.feed.adapter.PostAdapter;
import com.renvitia.vivacampaign.main.image.ImageActivity;
import com.renvitia.vivacampaign.main.status.AddStatusActivity;
import com.renvitia.vivacampaign.main.upload_image.UploadCoverPhoto;
import com.renvitia.vivacampaign.main.upload_image.UploadProfilePhoto;
import com.renvitia.vivacampaign.service.callBack.ResponseApi;
import com.renvitia.vivacampaign.service.callBack.image;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileTest extends AppTest {

    private <A extends Activity> A open(Class<A> screen, int user) {
        A a = start(screen, new Intent().putExtra(app.getString(R.string.user_id), user));
        // More than one item means at least one post beyond the header row.
        await(() -> adapter(a) != null && adapter(a).getItemCount() > 1);
        return a;
    }

    private void amal() {
        signIn("amal@example.com", "amal1234");
        nextStarted();
    }

    private PostAdapter<?> adapter(Activity a) {
        return (PostAdapter<?>) ((SuperRecyclerView) a.findViewById(R.id.list)).getAdapter();
    }

    private View header(Activity a, int id) {
        // Scrolls back to 0 and waits for the holder, so header views can be reached even after
        // paging has scrolled away.
        RecyclerView list = ((SuperRecyclerView) a.findViewById(R.id.list)).getRecyclerView();
        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private String text(Activity a, int id) {
        return ((TextView) header(a, id)).getText().toString();
    }

    private List<Integer> shownPosts(Activity a) {
        // Skips the header at index 0, leaving only post ids in the order shown.
        return adapter(a).groups.stream().skip(1).map(p -> p.getPost_id()).collect(Collectors.toList());
    }

    private List<Integer> serverPosts(int user) {
        // Since `&&` binds tighter than `||`, a post counts if the user wrote it, or if it was
        // posted on the user's profile with type "person"; the ids are then sorted descending, so
        // 4, 12, 9 become [12, 9, 4].
        return server.posts().stream().filter(p -> p.get("user_id").getAsInt() == user || p.get("post_on_id").getAsInt() == user
                && p.get("post_type2").getAsString().equals("person")).map(p -> p.get("post_id").getAsInt())
                .sorted(Collections.reverseOrder()).collect(Collectors.toList());
    }

    private void post(String type2, int on, String text) {
        // A one-element array lets the callback set a flag from inside the anonymous class; on
        // failure the flag stays false and the wait is never met.
        boolean[] done = {false};
        AppController.getApi().add_post(new HashMap<String, String>() {{
            put("post_type2", type2);
            put("post_on_id", String.valueOf(on));
            put("post_status", text);
        }}, new Callback<ResponseApi>() {
            public void success(ResponseApi r, Response response) {
                done[0] = true;
            }

            public void failure(RetrofitError error) {
            }
        });
        await(() -> done[0]);
    }

    /** Scrolling to the end appends the next page. */
    private void pagesThrough(Activity a, int user, String name) {
        assertEquals(name, ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        assertEquals(name, text(a, R.id.name_txt));
        List<Integer> all = serverPosts(user);
        // The first page is the first 10 of the server's posts, and scrolling to row 10 must
        // append the rest; both assertions need the user to have at least 11 posts.
        assertEquals(all.subList(0, 10), shownPosts(a));
        ((SuperRecyclerView) a.findViewById(R.id.list)).getRecyclerView().scrollToPosition(10);
        await(() -> adapter(a).getItemCount() > 11);
        assertEquals(all, shownPosts(a));
    }

    @Test
    public void myProfile() {
        amal();
        // Six posts on the own profile are added to whatever user 1 already has on the server.
        for (int n = 0; n < 6; n++) post("own", 1, "Post " + n);
        pagesThrough(open(MyPro_Activity.class, 1), 1, "Amal Haddad");
    }

    private IntentForResult started(Activity a, Class<?> screen, int request) {
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Request codes identify the caller's flow: 1 for the cover, 2 for the photo, and 3 for a
        // status.
        assertEquals(request, started.requestCode);
        return started;
    }

    private image.ImageNameEntity upload(Activity me, View control, Class<? extends Activity> screen, int request) {
        click(control);
        IntentForResult started = started(me, screen, request);
        Activity upload = start(screen, started.intent);
        // A content Uri is registered with 3 bytes so that the upload screen has a picture to read
        // when its own picker request is answered with that Uri.
        Uri picture = Uri.parse("content://picture");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[3]));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
        await(upload::isFinishing);
        Intent result = shadowOf(upload).getResultIntent();
        // The upload screen's code and result intent are forwarded to the profile, and the
        // `image_name` extra is parsed as JSON into the names the server assigned.
        shadowOf(me).receiveResult(started.intent, shadowOf(upload).getResultCode(), result);
        return new Gson().fromJson(result.getStringExtra(app.getString(R.string.image_name)), image.ImageNameEntity.class);
    }

    private void shows(View drawee, String url) {
        assertTrue(String.valueOf(((DraweeView<?>) drawee).getController()).contains(url));
    }

    private String serverImage(int user, String field) {
        return server.user(user).getAsJsonObject(field).get("original").getAsString();
    }

    @Test
    public void changeCoverAndProfilePhoto() {
        amal();
        MyPro_Activity me = open(MyPro_Activity.class, 1);
        image.ImageNameEntity cover = upload(me, me.findViewById(R.id.img_cover), UploadCoverPhoto.class, 1);
        // The server's `cover_image` original must become the uploaded name, and the cover must
        // show its large URL.
        await(() -> cover.getOriginal().equals(serverImage(1, "cover_image")));
        shows(me.findViewById(R.id.placeholder), cover.getLarge());
        image.ImageNameEntity photo = upload(me, header(me, R.id.change_photo), UploadProfilePhoto.class, 2);
        await(() -> photo.getOriginal().equals(serverImage(1, "user_image")));
        shows(header(me, R.id.profile_image), photo.getImage_info());
        // The login JSON kept in preferences must also carry the new profile photo.
        assertTrue(prefs.getString(app.getString(R.string.login_api), "").contains(photo.getOriginal()));
    }

    @Test
    public void anotherUsersProfile() {
        amal();
        for (int n = 0; n < 5; n++) post("person", 2, "Hi Omar " + n);
        Pro_Activity omar = open(Pro_Activity.class, 2);
        pagesThrough(omar, 2, "Omar Nasser");
        // Step 0 expects Omar followed and not volunteered, step 1 the reverse, and step 2 the
        // same as step 0, because each pass clicks both buttons once.
        String[] follow = {"Unfollow", "Follow", "Unfollow"}, volunteer = {"Volunteer", "Cancel volunteering", "Volunteer"};
        for (int n = 0; n < 3; n++) {
            // Copied into a final local so the await lambda can read the current step.
            int step = n;
            await(() -> text(omar, R.id.follow_btn).equals(follow[step]) && text(omar, R.id.volunteer_btn).equals(volunteer[step]));
            assertEquals(step != 1, server.follows(1, 2));
            assertEquals(step == 1, server.volunteers(1, 2));
            click(header(omar, R.id.follow_btn));
            click(header(omar, R.id.volunteer_btn));
        }
    }

    private void writeStatus(Activity a, int on, String type2) {
        click(header(a, R.id.status_txt));
        // The status entry must pass the profile's user id and type2: "own" on one's own profile
        // and "person" on another's.
        IntentForResult started = started(a, AddStatusActivity.class, 3);
        assertEquals(on, started.intent.getIntExtra(app.getString(R.string.add_status_id), 0));
        assertEquals(type2, started.intent.getStringExtra(app.getString(R.string.add_status_post_type2)));
        AddStatusActivity add = start(AddStatusActivity.class, started.intent);
        ((EditText) add.findViewById(R.id.status_edt)).setText("Hello " + type2);
        click(add.findViewById(R.id.post_btn));
        await(add::isFinishing);
        shadowOf(a).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        // Waits until the shown posts equal the server's list for that user, new status included.
        await(() -> shownPosts(a).equals(serverPosts(on)));
    }

    @Test
    public void postOnOwnAndAnotherUsersProfile() {
        amal();
        writeStatus(open(MyPro_Activity.class, 1), 1, "own");
        writeStatus(open(Pro_Activity.class, 2), 2, "person");
        // The newest post on Omar's profile must be written by user 1, the signed-in Amal.
        assertEquals(1, server.post(serverPosts(2).get(0)).get("user_id").getAsInt());
    }

    private void opensImage(View tapped, int user, String field) {
        click(tapped);
        assertEquals(ImageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // `ImageActivity.image_array` must hold exactly one Uri, the server's original URL for the
        // tapped image.
        assertEquals(Collections.singletonList(Uri.parse(serverImage(user, field))), ImageActivity.image_array);
    }

    @Test
    public void imagesOpen() {
        amal();
        MyPro_Activity me = open(MyPro_Activity.class, 1);
        opensImage(me.findViewById(R.id.placeholder), 1, "cover_image");
        opensImage(header(me, R.id.profile_image), 1, "user_image");
        Pro_Activity omar = open(Pro_Activity.class, 2);
        opensImage(header(omar, R.id.profile_image), 2, "user_image");
    }
}
