// Stand-in for Toro (Cineer), written for this project; not the library's code.
package im.ene.lab.toro.media;

import android.net.Uri;

public interface Cineer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Media {
        Uri getMediaUri();
    }

    interface OnPlayerStateChangeListener {
        void onPlayerStateChanged(boolean playWhenReady, int state);
    }

    interface Player {
        void setMedia(Media media);

        void preparePlayer(boolean playWhenReady);

        void start();

        void pause();

        void stop();

        void releasePlayer();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener);
    }
}
