// Stand-in for Toro (ExoVideo), written for this project; not the library's code.
package im.ene.lab.toro.player;

import android.net.Uri;

import im.ene.lab.toro.media.Cineer;

public class ExoVideo implements Cineer.Media {
    public final Uri uri;
    public final String name;

    public ExoVideo(Uri uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    @Override
    public Uri getMediaUri() {
        return uri;
    }
}
