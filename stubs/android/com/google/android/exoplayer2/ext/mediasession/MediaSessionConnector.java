// Stand-in for com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector: mirrors the player's state into the session's playback state and queue.
package m3;

import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import h3.n3_2;
import h3.q2_2;

public final class a_2 {

    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO;

    private final MediaSessionCompat mediaSession;
    private q2_2 player;
    private c_2 queueNavigator;

    private final q2_2.d_2 playerListener = new q2_2.d_2() {
        @Override
        public void M(int playbackState) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void o0(boolean isPlaying) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void L(n3_2 timeline, int reason) {
            if (queueNavigator != null) {
                queueNavigator.onTimelineChanged(player);
            }
            invalidateMediaSessionPlaybackState();
        }
    };

    public a_2(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    /** setPlayer */
    public void J(q2_2 player) {
        this.player = player;
        player.t(playerListener);
        invalidateMediaSessionPlaybackState();
    }

    /** setQueueNavigator */
    public void K(c_2 queueNavigator) {
        this.queueNavigator = queueNavigator;
    }

    private void invalidateMediaSessionPlaybackState() {
        int state;
        switch (player.getPlaybackState()) {
            case q2_2.STATE_BUFFERING:
                state = player.g() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case q2_2.STATE_READY:
                state = player.g() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case q2_2.STATE_ENDED:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            default:
                state = PlaybackStateCompat.STATE_NONE;
        }
        long actions = ACTIONS;
        if (queueNavigator != null) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
        }
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setActiveQueueItemId(player.getCurrentMediaItemIndex())
                .setState(state, player.getCurrentPosition(), player.isPlaying() ? 1f : 0f,
                        SystemClock.elapsedRealtime())
                .build());
    }
}
