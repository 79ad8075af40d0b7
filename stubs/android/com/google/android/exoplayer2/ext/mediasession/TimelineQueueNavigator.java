// Stand-in for com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator: publishes the player's items as the session queue.
package m3;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

import h3.q2_2;

public abstract class c_2 {

    private final MediaSessionCompat mediaSession;

    public c_2(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    /** getMediaDescription(Player, int windowIndex) */
    public abstract MediaDescriptionCompat u(q2_2 player, int windowIndex);

    /** onTimelineChanged(Player) */
    void onTimelineChanged(q2_2 player) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        for (int i = 0; i < player.B(); i++) {
            queue.add(new MediaSessionCompat.QueueItem(u(player, i), i));
        }
        mediaSession.setQueue(queue);
    }
}
