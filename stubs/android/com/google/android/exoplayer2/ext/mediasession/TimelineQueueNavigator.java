// Stand-in for com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator: publishes the player's items as the session queue.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineQueueNavigator {

    private final MediaSessionCompat mediaSession;

    public TimelineQueueNavigator(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    public abstract MediaDescriptionCompat getMediaDescription(Player player, int windowIndex);

    /**
     * Queues every item; ExoPlayer's navigator queues at most maxQueueSize items around the
     * current one.
     */
    void onTimelineChanged(Player player) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        for (int i = 0; i < player.getMediaItemCount(); i++) {
            queue.add(new MediaSessionCompat.QueueItem(getMediaDescription(player, i), i));
        }
        mediaSession.setQueue(queue);
    }
}
