// Stand-in for com.google.android.exoplayer2.ui.PlayerNotificationManager (with Builder, MediaDescriptionAdapter, NotificationListener, BitmapCallback).
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the notification (title, text, sub text, large icon and content intent from the adapter, the
 * previous / play-pause / next / stop actions) when the player is set and whenever the player's state or
 * isPlaying changes; cancels it when the player goes IDLE. The play, pause, previous and next actions are
 * handled here (previous and next move the player to the neighbouring item, wrapping round at the ends);
 * "com.google.android.exoplayer.stop" is left to the app's own receiver. An artwork that arrives after the
 * notification is cancelled is dropped.
 */
public class PlayerNotificationManager {

    public static final String ACTION_PLAY = "com.google.android.exoplayer.play";
    public static final String ACTION_PAUSE = "com.google.android.exoplayer.pause";
    public static final String ACTION_PREVIOUS = "com.google.android.exoplayer.prev";
    public static final String ACTION_NEXT = "com.google.android.exoplayer.next";
    public static final String ACTION_STOP = "com.google.android.exoplayer.stop";

    private final Context context;
    private final int notificationId;
    private final String channelId;
    private final MediaDescriptionAdapter mediaDescriptionAdapter;
    private final NotificationListener notificationListener;
    private final int smallIconResourceId;
    private final int playActionIconResourceId;
    private final int pauseActionIconResourceId;
    private final int previousActionIconResourceId;
    private final int nextActionIconResourceId;
    private final NotificationManagerCompat notificationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Player player;
    private MediaSessionCompat.Token mediaSessionToken;
    /**
     * Priority starts at 0 and every use flag at false here, while ExoPlayer's manager starts with
     * previous, play/pause and next shown and a low priority.
     */
    private int priority;
    private boolean usePlayPauseActions;
    private boolean useNextAction;
    private boolean usePreviousAction;
    private boolean useStopAction;
    private boolean useNextActionInCompactView;
    private boolean usePreviousActionInCompactView;
    private boolean isNotificationStarted;

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            invalidate();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            invalidate();
        }
    };

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (player == null) {
                return;
            }
            if (ACTION_NEXT.equals(action) || ACTION_PREVIOUS.equals(action)) {
                int count = player.getMediaItemCount();
                if (count > 0) {
                    // Wraps round: with three items, next from index 2 gives (2 + 1) % 3 = 0 and
                    // previous from index 0 gives (0 + 2) % 3 = 2. ExoPlayer's manager calls
                    // seekToNext and seekToPrevious, which don't wrap without a repeat mode and
                    // may restart the current item.
                    player.seekToDefaultPosition((player.getCurrentMediaItemIndex() + (ACTION_NEXT.equals(action) ? 1 : count - 1)) % count);
                }
            } else {
                // Play only sets playWhenReady; ExoPlayer's manager also prepares an IDLE player
                // and seeks back to the item's start from ENDED first.
                player.setPlayWhenReady(ACTION_PLAY.equals(action));
            }
        }
    };

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            startOrUpdateNotification(null);
        }
    };

    PlayerNotificationManager(Builder builder) {
        context = builder.context.getApplicationContext();
        notificationId = builder.notificationId;
        channelId = builder.channelId;
        mediaDescriptionAdapter = builder.mediaDescriptionAdapter;
        notificationListener = builder.notificationListener;
        smallIconResourceId = builder.smallIconResourceId;
        playActionIconResourceId = builder.playActionIconResourceId;
        pauseActionIconResourceId = builder.pauseActionIconResourceId;
        previousActionIconResourceId = builder.previousActionIconResourceId;
        nextActionIconResourceId = builder.nextActionIconResourceId;
        notificationManager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && builder.channelNameResourceId != 0) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(builder.channelNameResourceId), builder.channelImportance);
            if (builder.channelDescriptionResourceId != 0) {
                channel.setDescription(context.getString(builder.channelDescriptionResourceId));
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
        }
    }

    public void setMediaSessionToken(MediaSessionCompat.Token token) {
        mediaSessionToken = token;
        invalidate();
    }

    public void setPlayer(Player player) {
        // Each call adds the listener and registers the receiver again, and neither is removed on
        // a later player, null or cancel; ExoPlayer's manager registers its receiver when the
        // notification starts and unregisters it when stopped.
        this.player = player;
        player.addListener(playerListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_PREVIOUS);
        filter.addAction(ACTION_NEXT);
        context.registerReceiver(actionReceiver, filter);
        invalidate();
    }

    public void setPriority(int priority) {
        this.priority = priority;
        invalidate();
    }

    /** The stand-in has no fast-forward action. */
    public void setUseFastForwardAction(boolean useFastForwardAction) {
    }

    public void setUseNextAction(boolean useNextAction) {
        this.useNextAction = useNextAction;
        invalidate();
    }

    public void setUseNextActionInCompactView(boolean useNextActionInCompactView) {
        this.useNextActionInCompactView = useNextActionInCompactView;
        invalidate();
    }

    public void setUsePlayPauseActions(boolean usePlayPauseActions) {
        this.usePlayPauseActions = usePlayPauseActions;
        invalidate();
    }

    public void setUsePreviousAction(boolean usePreviousAction) {
        this.usePreviousAction = usePreviousAction;
        invalidate();
    }

    public void setUsePreviousActionInCompactView(boolean usePreviousActionInCompactView) {
        this.usePreviousActionInCompactView = usePreviousActionInCompactView;
        invalidate();
    }

    /** The stand-in has no rewind action. */
    public void setUseRewindAction(boolean useRewindAction) {
    }

    public void setUseStopAction(boolean useStopAction) {
        this.useStopAction = useStopAction;
        invalidate();
    }

    private void invalidate() {
        handler.removeCallbacks(updateRunnable);
        handler.post(updateRunnable);
    }

    private void startOrUpdateNotification(Bitmap largeIcon) {
        if (player == null) {
            return;
        }
        int state = player.getPlaybackState();
        if (state == Player.STATE_IDLE || player.getMediaItemCount() == 0) {
            if (isNotificationStarted) {
                isNotificationStarted = false;
                notificationManager.cancel(notificationId);
                notificationListener.onNotificationCancelled(notificationId, false);
            }
            return;
        }
        if (largeIcon == null) {
            largeIcon = mediaDescriptionAdapter.getCurrentLargeIcon(player, new BitmapCallback(this));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIconResourceId)
                .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
                .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
                .setSubText(mediaDescriptionAdapter.getCurrentSubText(player))
                .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(player))
                .setLargeIcon(largeIcon)
                .setPriority(priority)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setShowWhen(false);
        List<Integer> compactActions = new ArrayList<>();
        int actionCount = 0;
        if (usePreviousAction) {
            if (usePreviousActionInCompactView) {
                compactActions.add(actionCount);
            }
            // Titles are fixed English here; ExoPlayer's manager takes them from its string
            // resources.
            builder.addAction(previousActionIconResourceId, "Previous", broadcast(ACTION_PREVIOUS));
            actionCount++;
        }
        if (usePlayPauseActions) {
            compactActions.add(actionCount);
            if (player.getPlayWhenReady()) {
                builder.addAction(pauseActionIconResourceId, "Pause", broadcast(ACTION_PAUSE));
            } else {
                builder.addAction(playActionIconResourceId, "Play", broadcast(ACTION_PLAY));
            }
            actionCount++;
        }
        if (useNextAction) {
            if (useNextActionInCompactView) {
                compactActions.add(actionCount);
            }
            builder.addAction(nextActionIconResourceId, "Next", broadcast(ACTION_NEXT));
            actionCount++;
        }
        if (useStopAction) {
            // Uses a platform drawable, not the icon ExoPlayer's manager ships for stop.
            builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", broadcast(ACTION_STOP));
        }
        int[] compactView = new int[compactActions.size()];
        for (int i = 0; i < compactView.length; i++) {
            compactView[i] = compactActions.get(i);
        }
        androidx.media.app.NotificationCompat.MediaStyle style =
                new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(compactView);
        if (mediaSessionToken != null) {
            style.setMediaSession(mediaSessionToken);
        }
        builder.setStyle(style);
        boolean ongoing = player.getPlayWhenReady()
                && (state == Player.STATE_READY || state == Player.STATE_BUFFERING);
        builder.setOngoing(ongoing);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        isNotificationStarted = true;
        notificationListener.onNotificationPosted(notificationId, notification, ongoing);
    }

    private PendingIntent broadcast(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static class Builder {

        final Context context;
        final int notificationId;
        final String channelId;
        MediaDescriptionAdapter mediaDescriptionAdapter;
        /**
         * Must be set here: it is called without a null check, while ExoPlayer's manager accepts
         * none.
         */
        NotificationListener notificationListener;
        int channelImportance = NotificationManager.IMPORTANCE_LOW;
        int channelNameResourceId;
        int channelDescriptionResourceId;
        /**
         * Icons default to 0 here; ExoPlayer's builder defaults them to its own drawables.
         */
        int smallIconResourceId;
        int playActionIconResourceId;
        int pauseActionIconResourceId;
        int previousActionIconResourceId;
        int nextActionIconResourceId;

        public Builder(Context context, int notificationId, String channelId) {
            this.context = context;
            this.notificationId = notificationId;
            this.channelId = channelId;
        }

        public Builder setNotificationListener(NotificationListener notificationListener) {
            this.notificationListener = notificationListener;
            return this;
        }

        public Builder setMediaDescriptionAdapter(MediaDescriptionAdapter mediaDescriptionAdapter) {
            this.mediaDescriptionAdapter = mediaDescriptionAdapter;
            return this;
        }

        public Builder setChannelImportance(int channelImportance) {
            this.channelImportance = channelImportance;
            return this;
        }

        public Builder setSmallIconResourceId(int smallIconResourceId) {
            this.smallIconResourceId = smallIconResourceId;
            return this;
        }

        public Builder setChannelDescriptionResourceId(int channelDescriptionResourceId) {
            this.channelDescriptionResourceId = channelDescriptionResourceId;
            return this;
        }

        public Builder setNextActionIconResourceId(int nextActionIconResourceId) {
            this.nextActionIconResourceId = nextActionIconResourceId;
            return this;
        }

        public Builder setPreviousActionIconResourceId(int previousActionIconResourceId) {
            this.previousActionIconResourceId = previousActionIconResourceId;
            return this;
        }

        public Builder setPlayActionIconResourceId(int playActionIconResourceId) {
            this.playActionIconResourceId = playActionIconResourceId;
            return this;
        }

        public Builder setPauseActionIconResourceId(int pauseActionIconResourceId) {
            this.pauseActionIconResourceId = pauseActionIconResourceId;
            return this;
        }

        public Builder setChannelNameResourceId(int channelNameResourceId) {
            this.channelNameResourceId = channelNameResourceId;
            return this;
        }

        public PlayerNotificationManager build() {
            return new PlayerNotificationManager(this);
        }
    }

    public interface MediaDescriptionAdapter {

        CharSequence getCurrentContentTitle(Player player);

        CharSequence getCurrentContentText(Player player);

        PendingIntent createCurrentContentIntent(Player player);

        default CharSequence getCurrentSubText(Player player) {
            return null;
        }

        /** May return null and hand the bitmap to the callback later. */
        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
    }

    public interface NotificationListener {

        default void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        }

        default void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        }
    }

    public static final class BitmapCallback {

        private final PlayerNotificationManager notificationManager;

        BitmapCallback(PlayerNotificationManager notificationManager) {
            this.notificationManager = notificationManager;
        }

        public void onBitmap(final Bitmap bitmap) {
            notificationManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only whether a notification is showing is checked; ExoPlayer's callback also
                    // drops a bitmap meant for an earlier notification, which this one would
                    // apply.
                    if (notificationManager.isNotificationStarted) {
                        notificationManager.startOrUpdateNotification(bitmap);
                    }
                }
            });
        }
    }
}
