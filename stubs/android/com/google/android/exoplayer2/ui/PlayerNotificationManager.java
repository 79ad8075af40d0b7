// Stand-in for com.google.android.exoplayer2.ui.PlayerNotificationManager (with Builder, MediaDescriptionAdapter, NotificationListener, BitmapCallback).
package b5;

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

import java.util.ArrayList;
import java.util.List;

import h3.q2_2;

/**
 * Posts the notification (title, text, sub text, large icon and content intent from the adapter, the
 * previous / play-pause / next / stop actions) when the player is set and whenever the player's state or
 * isPlaying changes; cancels it when the player goes IDLE. The play, pause, previous and next actions are
 * handled here (previous and next move the player to the neighbouring item, wrapping round at the ends);
 * "com.google.android.exoplayer.stop" is left to the app's own receiver. An artwork that arrives after the
 * notification is cancelled is dropped.
 */
public class j_2 {

    public static final String ACTION_PLAY = "com.google.android.exoplayer.play";
    public static final String ACTION_PAUSE = "com.google.android.exoplayer.pause";
    public static final String ACTION_PREVIOUS = "com.google.android.exoplayer.prev";
    public static final String ACTION_NEXT = "com.google.android.exoplayer.next";
    public static final String ACTION_STOP = "com.google.android.exoplayer.stop";

    private final Context context;
    private final int notificationId;
    private final String channelId;
    private final e_2 mediaDescriptionAdapter;
    private final g_2 notificationListener;
    private final int smallIconResourceId;
    private final int playActionIconResourceId;
    private final int pauseActionIconResourceId;
    private final int previousActionIconResourceId;
    private final int nextActionIconResourceId;
    private final NotificationManagerCompat notificationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private q2_2 player;
    private MediaSessionCompat.Token mediaSessionToken;
    private int priority;
    private boolean usePlayPauseActions;
    private boolean useNextAction;
    private boolean usePreviousAction;
    private boolean useStopAction;
    private boolean useNextActionInCompactView;
    private boolean usePreviousActionInCompactView;
    private boolean isNotificationStarted;

    private final q2_2.d_2 playerListener = new q2_2.d_2() {
        @Override
        public void M(int playbackState) {
            invalidate();
        }

        @Override
        public void o0(boolean isPlaying) {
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
                int count = player.B();
                if (count > 0) {
                    player.I((player.getCurrentMediaItemIndex() + (ACTION_NEXT.equals(action) ? 1 : count - 1)) % count);
                }
            } else {
                player.H(ACTION_PLAY.equals(action));
            }
        }
    };

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            startOrUpdateNotification(null);
        }
    };

    j_2(c_2 builder) {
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
        if (Build.VERSION.SDK_INT >= 26 && builder.channelNameResourceId != 0) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(builder.channelNameResourceId), builder.channelImportance);
            if (builder.channelDescriptionResourceId != 0) {
                channel.setDescription(context.getString(builder.channelDescriptionResourceId));
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
        }
    }

    /** setMediaSessionToken */
    public void u(MediaSessionCompat.Token token) {
        mediaSessionToken = token;
        invalidate();
    }

    /** setPlayer */
    public void v(q2_2 player) {
        this.player = player;
        player.t(playerListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_PREVIOUS);
        filter.addAction(ACTION_NEXT);
        context.registerReceiver(actionReceiver, filter);
        invalidate();
    }

    /** setPriority */
    public void w(int priority) {
        this.priority = priority;
        invalidate();
    }

    /** setUseFastForwardAction: the stand-in has no fast-forward action. */
    public void x(boolean useFastForwardAction) {
    }

    /** setUseNextAction */
    public void y(boolean useNextAction) {
        this.useNextAction = useNextAction;
        invalidate();
    }

    /** setUseNextActionInCompactView */
    public void z(boolean useNextActionInCompactView) {
        this.useNextActionInCompactView = useNextActionInCompactView;
        invalidate();
    }

    /** setUsePlayPauseActions */
    public void A(boolean usePlayPauseActions) {
        this.usePlayPauseActions = usePlayPauseActions;
        invalidate();
    }

    /** setUsePreviousAction */
    public void B(boolean usePreviousAction) {
        this.usePreviousAction = usePreviousAction;
        invalidate();
    }

    /** setUsePreviousActionInCompactView */
    public void C(boolean usePreviousActionInCompactView) {
        this.usePreviousActionInCompactView = usePreviousActionInCompactView;
        invalidate();
    }

    /** setUseRewindAction: the stand-in has no rewind action. */
    public void D(boolean useRewindAction) {
    }

    /** setUseStopAction */
    public void E(boolean useStopAction) {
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
        if (state == q2_2.STATE_IDLE || player.B() == 0) {
            if (isNotificationStarted) {
                isNotificationStarted = false;
                notificationManager.cancel(notificationId);
                notificationListener.b(notificationId, false);
            }
            return;
        }
        if (largeIcon == null) {
            largeIcon = mediaDescriptionAdapter.b(player, new b_2(this));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIconResourceId)
                .setContentTitle(mediaDescriptionAdapter.d(player))
                .setContentText(mediaDescriptionAdapter.c(player))
                .setSubText(mediaDescriptionAdapter.a(player))
                .setContentIntent(mediaDescriptionAdapter.e(player))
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
            builder.addAction(previousActionIconResourceId, "Previous", broadcast(ACTION_PREVIOUS));
            actionCount++;
        }
        if (usePlayPauseActions) {
            compactActions.add(actionCount);
            if (player.g()) {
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
        boolean ongoing = player.g()
                && (state == q2_2.STATE_READY || state == q2_2.STATE_BUFFERING);
        builder.setOngoing(ongoing);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        isNotificationStarted = true;
        notificationListener.a(notificationId, notification, ongoing);
    }

    private PendingIntent broadcast(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** PlayerNotificationManager.Builder */
    public static class c_2 {

        final Context context;
        final int notificationId;
        final String channelId;
        e_2 mediaDescriptionAdapter;
        g_2 notificationListener;
        int channelImportance = 2;
        int channelNameResourceId;
        int channelDescriptionResourceId;
        int smallIconResourceId;
        int playActionIconResourceId;
        int pauseActionIconResourceId;
        int previousActionIconResourceId;
        int nextActionIconResourceId;

        public c_2(Context context, int notificationId, String channelId) {
            this.context = context;
            this.notificationId = notificationId;
            this.channelId = channelId;
        }

        /** setNotificationListener */
        public c_2 g(g_2 notificationListener) {
            this.notificationListener = notificationListener;
            return this;
        }

        /** setMediaDescriptionAdapter */
        public c_2 e(e_2 mediaDescriptionAdapter) {
            this.mediaDescriptionAdapter = mediaDescriptionAdapter;
            return this;
        }

        /** setChannelImportance */
        public c_2 c(int channelImportance) {
            this.channelImportance = channelImportance;
            return this;
        }

        /** setSmallIconResourceId */
        public c_2 k(int smallIconResourceId) {
            this.smallIconResourceId = smallIconResourceId;
            return this;
        }

        /** setChannelDescriptionResourceId */
        public c_2 b(int channelDescriptionResourceId) {
            this.channelDescriptionResourceId = channelDescriptionResourceId;
            return this;
        }

        /** setNextActionIconResourceId */
        public c_2 f(int nextActionIconResourceId) {
            this.nextActionIconResourceId = nextActionIconResourceId;
            return this;
        }

        /** setPreviousActionIconResourceId */
        public c_2 j(int previousActionIconResourceId) {
            this.previousActionIconResourceId = previousActionIconResourceId;
            return this;
        }

        /** setPlayActionIconResourceId */
        public c_2 i(int playActionIconResourceId) {
            this.playActionIconResourceId = playActionIconResourceId;
            return this;
        }

        /** setPauseActionIconResourceId */
        public c_2 h(int pauseActionIconResourceId) {
            this.pauseActionIconResourceId = pauseActionIconResourceId;
            return this;
        }

        /** setChannelNameResourceId */
        public c_2 d(int channelNameResourceId) {
            this.channelNameResourceId = channelNameResourceId;
            return this;
        }

        /** build() */
        public j_2 a() {
            return new j_2(this);
        }
    }

    /** PlayerNotificationManager.MediaDescriptionAdapter */
    public interface e_2 {

        /** getCurrentContentTitle */
        CharSequence d(q2_2 player);

        /** getCurrentContentText */
        CharSequence c(q2_2 player);

        /** createCurrentContentIntent */
        PendingIntent e(q2_2 player);

        /** getCurrentSubText */
        default CharSequence a(q2_2 player) {
            return k_2.a(this, player);
        }

        /** getCurrentLargeIcon: may return null and hand the bitmap to the callback later. */
        Bitmap b(q2_2 player, b_2 callback);
    }

    /** PlayerNotificationManager.NotificationListener */
    public interface g_2 {

        /** onNotificationPosted */
        default void a(int notificationId, Notification notification, boolean ongoing) {
        }

        /** onNotificationCancelled */
        default void b(int notificationId, boolean dismissedByUser) {
        }
    }

    /** PlayerNotificationManager.BitmapCallback */
    public static final class b_2 {

        private final j_2 notificationManager;

        b_2(j_2 notificationManager) {
            this.notificationManager = notificationManager;
        }

        /** onBitmap */
        public void a(final Bitmap bitmap) {
            notificationManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (notificationManager.isNotificationStarted) {
                        notificationManager.startOrUpdateNotification(bitmap);
                    }
                }
            });
        }
    }
}
