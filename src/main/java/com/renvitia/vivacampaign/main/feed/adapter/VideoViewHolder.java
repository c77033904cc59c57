/*
 * A RecyclerView row that plays one video in a Cineer.Player widget, with a cover image and a play
 * icon shown over it while it is not playing. The constructor binds the views, finds the player
 * widget and registers the inherited helper as its state listener. bind then gives the player the
 * item's video URI and name. Playback calls pass through to the player and toggle the cover and
 * icon: start hides them; pause, stop and releasePlayer show them; isPlaying syncs them to the
 * player's state.
 */
package com.renvitia.vivacampaign.main.feed.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvitia.vivacampaign.R;
import com.renvitia.vivacampaign.utills.video.Basic1BaseVideoViewHolder;
import com.renvitia.vivacampaign.utills.video.SimpleVideoObject;

import im.ene.lab.toro.media.Cineer;
import im.ene.lab.toro.player.ExoVideo;

public class VideoViewHolder extends Basic1BaseVideoViewHolder {

    /**
     * Layout meant for this holder; it must hold the views bound below plus one with id video.
     */
    public static final int LAYOUT_RES = R.layout.feed_raw_video_feed;

    /**
     * Found by id video in the constructor and returned by getPlayerView; it must implement
     * Cineer.Player.
     */
    private final View videoView;
    private final Cineer.Player videoPlayer;
    /**
     * Last bound item; it is null until bind runs, which makes getMediaId return null.
     */
    private SimpleVideoObject video;

    @InjectView(R.id.image_view)
    SimpleDraweeView imageView;
    @InjectView(R.id.profile_click)
    RelativeLayout profile_click;
    @InjectView(R.id.profile_pic)
    SimpleDraweeView profile_pic;
    @InjectView(R.id.title_txt)
    TextView title_txt;
    @InjectView(R.id.timezone_txt)
    TextView timezone_txt;
    @InjectView(R.id.other_txt)
    TextView other_text;
    @InjectView(R.id.like_txt)
    TextView like_txt;
    @InjectView(R.id.comment_txt)
    TextView comment_txt;
    @InjectView(R.id.like_click)
    CheckBox like_click;
    @InjectView(R.id.comment_click)
    TextView comment_click;
    @InjectView(R.id.menu_option)
    ImageView menu_option;
    @InjectView(R.id.ic_play)
    ImageView ic_play;

    public VideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // If the row has no view with id video, this is null and the check below throws.
        videoView = itemView.findViewById(R.id.video);
        if (!(getPlayerView() instanceof Cineer.Player)) {
            throw new IllegalArgumentException("Illegal Video player widget. Requires a Cineer.Player");
        }
        videoPlayer = (Cineer.Player) getPlayerView();
        // Player state changes are reported to the helper inherited from the base holder.
        videoPlayer.setOnPlayerStateChangeListener(helper);
    }


    @Override
    public void bind(RecyclerView.Adapter adapter, Object item) {
        // Any other item type, null included, is rejected before the player is touched.
        if (!(item instanceof SimpleVideoObject)) {
            throw new IllegalArgumentException("Invalid Object: " + item);
        }
        video = (SimpleVideoObject) item;
        // Uri.parse does not validate the string; the video's name travels with it into the media
        // object.
        videoPlayer.setMedia(new ExoVideo(Uri.parse(video.video), video.name));
    }

    @Override
    public void preparePlayer(boolean playWhenReady) {
        videoPlayer.preparePlayer(playWhenReady);
    }

    @Override
    public void start() {
        videoPlayer.start();
        // Hides the cover image and play icon so the playing video shows through.
        ic_play.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void pause() {
        videoPlayer.pause();
        ic_play.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop() {
        videoPlayer.stop();
        ic_play.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void releasePlayer() {
        videoPlayer.releasePlayer();
        ic_play.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public long getDuration() {
        return videoPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        videoPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        // Besides reporting state, this call syncs the cover and icon, so querying it can change
        // how the row looks.
        if (videoPlayer.isPlaying()) {
            ic_play.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            ic_play.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
        // The player is asked again here rather than reusing the result of the check above.
        return videoPlayer.isPlaying();
    }

    @Nullable
    @Override
    public String getMediaId() {
        // Joining the URL with the adapter position gives each row its own id; for example, the
        // same clip at positions 2 and 5 yields "url@2" and "url@5".
        return video != null ? video.video + "@" + getAdapterPosition() : null;
    }

    @NonNull
    @Override
    public View getPlayerView() {
        return videoView;
    }

}
