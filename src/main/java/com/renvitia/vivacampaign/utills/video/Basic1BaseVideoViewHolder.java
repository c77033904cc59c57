/*
 * Contract for feed rows that play a video. A subclass binds an item, owns a player, and exposes
 * playback control and state so a list-level controller can start, pause, seek and release it.
 * helper is a ready listener that hands playback end to the subclass's pause(). A subclass can
 * register it on its player.
 */
package com.renvitia.vivacampaign.utills.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvitia.vivacampaign.utills.MainViewHolder;

import im.ene.lab.toro.media.Cineer;

/** A list row holding a Cineer.Player; Toro starts and pauses it. */
public abstract class Basic1BaseVideoViewHolder extends MainViewHolder {

    // When a video ends, pause() shows the row's overlay again.
    protected final Cineer.OnPlayerStateChangeListener helper = new Cineer.OnPlayerStateChangeListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // Only the ended state acts. Every other state change is ignored here.
            if (state == Cineer.STATE_ENDED) {
                pause();
            }
        }
    };

    public Basic1BaseVideoViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Gives the row its item and the adapter it belongs to.
     */
    public abstract void bind(RecyclerView.Adapter adapter, Object item);

    public abstract void preparePlayer(boolean playWhenReady);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void releasePlayer();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void seekTo(long pos);

    public abstract boolean isPlaying();

    /**
     * May be null for a row with no media.
     */
    @Nullable
    public abstract String getMediaId();

    /**
     * Never null: the view that holds the player, which callers read to reach the video widget.
     */
    @NonNull
    public abstract View getPlayerView();
}
