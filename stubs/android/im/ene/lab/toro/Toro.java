// Stand-in for Toro (Toro), written for this project; not the library's code.
package im.ene.lab.toro;

import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvitia.vivacampaign.utills.video.Basic1BaseVideoViewHolder;

import java.util.Map;
import java.util.WeakHashMap;

/** Plays the first mostly visible video row of each registered list and pauses the others. */
public final class Toro {
    private static final Map<RecyclerView, Watcher> WATCHERS = new WeakHashMap<>();

    private Toro() {
    }

    /** Nothing to set up: playback is the platform's VideoView. */
    public static void init(Application application) {
    }

    public static void register(RecyclerView view) {
        if (WATCHERS.containsKey(view)) {
            return;
        }
        Watcher watcher = new Watcher();
        WATCHERS.put(view, watcher);
        view.addOnScrollListener(watcher);
        view.addOnLayoutChangeListener(watcher);
        watcher.update(view);
    }

    public static void unregister(RecyclerView view) {
        Watcher watcher = WATCHERS.remove(view);
        if (watcher == null) {
            return;
        }
        view.removeOnScrollListener(watcher);
        view.removeOnLayoutChangeListener(watcher);
        if (watcher.playing != null) {
            watcher.playing.pause();
            watcher.playing = null;
        }
    }

    private static class Watcher extends RecyclerView.OnScrollListener implements View.OnLayoutChangeListener {
        Basic1BaseVideoViewHolder playing;
        String playingId;
        private final Rect rect = new Rect();

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            update(recyclerView);
        }

        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            update((RecyclerView) v);
        }

        void update(RecyclerView list) {
            Basic1BaseVideoViewHolder pick = null;
            for (int i = 0; i < list.getChildCount() && pick == null; i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof Basic1BaseVideoViewHolder) {
                    View player = ((Basic1BaseVideoViewHolder) holder).getPlayerView();
                    // mostly visible: at least three quarters of the player's height shows
                    if (player.getHeight() > 0 && player.getGlobalVisibleRect(rect)
                            && rect.height() * 4 >= player.getHeight() * 3) {
                        pick = (Basic1BaseVideoViewHolder) holder;
                    }
                }
            }
            String id = pick == null ? null : pick.getMediaId();
            if (pick == playing && (id == null ? playingId == null : id.equals(playingId))) {
                return;
            }
            if (playing != null && playing != pick) {
                playing.pause();
            }
            playing = pick;
            playingId = id;
            if (pick != null) {
                pick.start();
            }
        }
    }
}
