// Stand-in for Toro (a Cineer.Player view), written for this project; not the library's code.
package im.ene.lab.toro.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import im.ene.lab.toro.media.Cineer;

/** A Cineer.Player that hands every call to a platform VideoView child. */
public class CineerVideoView extends FrameLayout implements Cineer.Player {
    private final VideoView video;
    private Cineer.Media media;
    private Cineer.OnPlayerStateChangeListener listener;
    private boolean playWhenReady;
    private boolean released;

    public CineerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                report(Cineer.STATE_READY);
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playWhenReady = false;
                report(Cineer.STATE_ENDED);
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playWhenReady = false;
                report(Cineer.STATE_IDLE);
                return true; // no platform error dialog inside a list row
            }
        });
    }

    private void report(int state) {
        if (listener != null) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void setMedia(Cineer.Media media) {
        this.media = media;
        released = false;
        video.setVideoURI(media.getMediaUri());
        report(Cineer.STATE_PREPARING);
    }

    @Override
    public void preparePlayer(boolean playWhenReady) {
        if (playWhenReady) {
            start();
        }
    }

    @Override
    public void start() {
        if (released && media != null) {
            setMedia(media); // stopPlayback dropped the platform player
        }
        playWhenReady = true;
        video.start();
        report(Cineer.STATE_READY);
    }

    @Override
    public void pause() {
        playWhenReady = false;
        video.pause();
        report(Cineer.STATE_READY);
    }

    @Override
    public void stop() {
        releasePlayer();
    }

    @Override
    public void releasePlayer() {
        playWhenReady = false;
        released = true;
        video.stopPlayback();
        report(Cineer.STATE_IDLE);
    }

    @Override
    public long getDuration() {
        return video.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return video.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        video.seekTo((int) pos);
    }

    @Override
    public boolean isPlaying() {
        return video.isPlaying();
    }

    @Override
    public void setOnPlayerStateChangeListener(Cineer.OnPlayerStateChangeListener listener) {
        this.listener = listener;
    }
}
