/*
 * Runs music playback as a long-lived Android service built around one static ExoPlayer whose
 * playlist mirrors AppState.songs, with AppState.currentIndex as the shared cursor into both.
 * Commands arrive as start intents in onStartCommand and as broadcasts to ControlReceiver. They
 * move the index through skipToNext, skipToPrevious or onTrackEnded, and then preparePlayback
 * picks a plain or decrypting data source factory, rebuilds the playlist when needed and seeks to
 * the index. Player callbacks do the rest: the first STATE_READY after a load posts the current
 * Song, sets up the notification or reports a view, and loads artwork, while state changes go out
 * as sticky bus events. onCreate must run first because it builds the player, wake lock, media
 * session and receivers that the other methods use.
 */
package com.cyteria.acapella;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.cyteria.utils.MediaButtonIntentReceiver;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import app.model.AlbumItem;
import items.BufferEvent;
import app.model.Song;

import app.util.ActionHandler;
import app.util.AppState;
import helpers.EncryptedDataSourceFactory;
import app.util.EventBusHelper;
import app.utils.HomeController;
import utils.NetworkHelper;
import app.util.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

public class PlayerService extends IntentService implements Player.Listener {


    /**
     * Null until preparePlayback first runs, which is why playUri checks it. Each preparePlayback
     * call replaces it, and setMediaSources builds every source from whichever factory is current
     * at that moment.
     */
    public static DataSource.Factory dataSourceFactory;
    /**
     * Static so that isPlaying() can read it without an instance. It is created in onCreate and
     * set to null by stopPlayback or onDestroy. After that, methods that use it without a null
     * check throw, and most of them catch and print the exception.
     */
    public static ExoPlayer player;
    static PlayerService instance;
    MediaSessionCompat mediaSession;
    ControlReceiver controlReceiver;
    ActionHandler apiClient;
    HomeController cacheManager;

    PowerManager.WakeLock wakeLock;
    /**
     * Set to true by skipToNext, skipToPrevious and preparePlayback, and cleared on the next
     * STATE_READY. The once-per-load work in onPlaybackStateChanged therefore runs once per track
     * change, not on every READY.
     */
    Boolean isLoading = false;
    /**
     * Built on the first offline encrypted prepare and reused after that. If init throws, it stays
     * null, and that null is what gets passed to EncryptedDataSourceFactory.
     */
    Cipher cipher = null;
    SecretKeySpec secretKey;
    /**
     * Converted with the platform default charset. AES needs a 16, 24 or 32 byte key and CTR needs
     * a 16 byte IV, so these arrays must keep those lengths.
     */
    byte[] keyBytes = "AES_KEY_16_BYTES".getBytes();
    byte[] ivBytes = "AES_IV_16_BYTES_".getBytes();
    /**
     * Created in onCreate and handed to both data source factories in preparePlayback.
     */
    DefaultBandwidthMeter bandwidthMeter;

    PlayerNotificationManager notificationManager;
    PlayerNotificationManager.NotificationListener notificationListener =
            new PlayerNotificationManager.NotificationListener() {

                @Override
                public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                }

                @Override
                public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                    // Keep the service in the foreground while the notification is ongoing.
                    if (ongoing) {
                        // Only ongoing postings promote the service to the foreground. A
                        // non-ongoing posting or a cancellation changes nothing here, so
                        // stopForeground is left to stopPlayback and onDestroy.
                        startForeground(notificationId, notification);
                    }
                }
            };
    /**
     * Title and artist come from AppState.songs at currentIndex rather than from the player's
     * current item, so the notification text follows the index as soon as it changes.
     */
    PlayerNotificationManager.MediaDescriptionAdapter notificationDescriptionAdapter =
            new PlayerNotificationManager.MediaDescriptionAdapter() {

                @Override
                public CharSequence getCurrentContentTitle(Player player) {
                    return AppState.songs.get(AppState.currentIndex).getTitle();
                }

                @Override
                public CharSequence getCurrentContentText(Player player) {
                    return AppState.songs.get(AppState.currentIndex).getArtist();
                }

                @Override
                public PendingIntent createCurrentContentIntent(Player player) {
                    // Opens SplashActivity as a launcher entry with the extra isnoti set to true,
                    // so a tap on the notification can be told apart from a normal launch.
                    Intent intent = new Intent(PlayerService.this, SplashActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.putExtra("isnoti", true);

                    // Request code 0 and FLAG_IMMUTABLE give the same PendingIntent identity on
                    // every call, so the intent's extras cannot be altered by whoever fires it.
                    return PendingIntent
                            .getActivity(PlayerService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                }

                @Override
                public CharSequence getCurrentSubText(Player player) {
                    return PlayerNotificationManager.MediaDescriptionAdapter.super.getCurrentSubText(player);
                }

                @Override
                public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                    // Returns the cached artwork, which is null before the first load, and keeps
                    // the callback. loadArtwork later hands the fresh bitmap to this callback,
                    // which updates the notification once the download finishes.
                    artworkCallback = callback;
                    return artwork;
                }

            };
    MediaSessionConnector mediaSessionConnector;
    ComponentName mediaButtonComponent;
    AudioManager audioManager;
    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The extra can be absent. A null state then throws in equals below, but only while
            // playing, and the catch just prints it.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            try {
                // Pauses only when playback is requested and the call is off-hook or ringing. When
                // the call returns to IDLE, nothing resumes playback.
                if (player.getPlayWhenReady() && (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equals(TelephonyManager.EXTRA_STATE_RINGING))) {
                    player.setPlayWhenReady(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * ACTION_AUDIO_BECOMING_NOISY fires when audio output is about to move to the speaker, for
     * example on unplugging headphones. It toggles only when playing, so its effect is always a
     * pause.
     */
    BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (player.getPlayWhenReady()) {
                    togglePlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    Bitmap artwork;
    PlayerNotificationManager.BitmapCallback artworkCallback;
    /**
     * Both permanent and transient focus loss pause through togglePlayback. Regaining focus does
     * not resume, and ducking events fall through unhandled.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int audioFocus) {
            try {
                switch (audioFocus) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (player.getPlayWhenReady()) {

                            togglePlayback();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (player.getPlayWhenReady()) {
                            togglePlayback();
                        }
                        break;
                    // Do nothing on the other events
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    };

    /**
     * Passes null as the worker-thread name. The thread that super.onCreate starts never receives
     * intents, because onStartCommand is overridden without calling super.
     */
    public PlayerService() {
        super(null);
    }

    /**
     * Flips playWhenReady and then broadcasts the value read back from the player, so the UI is
     * told the state that was actually applied.
     */
    private void togglePlayback() {
        if (this.player.getPlayWhenReady()) {
            this.player.setPlayWhenReady(false);
        } else {
            this.player.setPlayWhenReady(true);
        }
        notifyPlayState(this.player.getPlayWhenReady());
    }

    private void reportSongView() {
        // Runs both the network post and the blocking artwork download off the main thread.
        // onPostExecute adds nothing beyond super.
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... args) {
                try {
                    // The view is posted only when online, but artwork loads in both modes because
                    // loadArtwork branches on isOnline itself.
                    if (AppState.isOnline) {
                        // The request carries the current song's id and the session's user id.
                        // Every other positional field is passed as empty, 0 or null.
                        SessionManager session = new SessionManager(
                                getApplicationContext());
                        NetworkHelper.post("https://music-api.example/api/v1/song_view",
                                PlayerService.this.apiClient.buildRequest("https://music-api.example/api/v1/song_view",
                                        0, "", AppState.songs.get(AppState.currentIndex).getId(),
                                        "", "", "", "", "", "",
                                        "", "", "", "", "", session.getUserId(), "", null));
                    }

                    // currentIndex is read when the background task runs, not when it was
                    // scheduled.
                    loadArtwork(AppState.songs.get(AppState.currentIndex).getImage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
            }
        }.execute();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Unused: onStartCommand handles every intent.
    }

    /**
     * Holds the prev, next and stop action strings that ControlReceiver switches on.
     */
    private IntentFilter createControlIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.google.android.exoplayer.prev");
        filter.addAction("com.google.android.exoplayer.next");
        filter.addAction("com.google.android.exoplayer.next");
        filter.addAction("com.google.android.exoplayer.stop");
        return filter;
    }

    /**
     * Casts the current activity to BaseActivity. If it is null or of another type, the exception
     * is caught and printed, so the spinning image is updated only on a best-effort basis.
     */
    private void updateActivityState(boolean state) {

        try {
            ((BaseActivity) AppState.currentActivity).spinImage(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * First clears the sticky album, then spins or stops the activity image, then posts a sticky
     * playicon BufferEvent. Exceptions are swallowed so the playback change the caller already
     * made is never disturbed.
     */
    private void notifyPlayState(Boolean state) {
        try {

            postEmptyState();
            updateActivityState(state);
            EventBusHelper.getBus().postSticky(new BufferEvent(state, "playicon"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called once, from the first STATE_READY with loading set, because notificationManager is
     * null until then. It needs the player and mediaSession that onCreate builds, and it ends with
     * reportSongView so the first track is also reported and gets artwork.
     */
    private void setupNotification() {
        // The channel id reuses the app_name string, so the id and the displayed channel name are
        // the same text.
        String notificationChannelId = getResources().getString(
                R.string.app_name);

        // A fixed id means every update replaces the same notification, and startForeground in the
        // listener always uses that id.
        int notificationId = 111111;
        this.notificationManager =
                new PlayerNotificationManager.Builder(this, notificationId, notificationChannelId)

                        .setNotificationListener(notificationListener)
                        .setMediaDescriptionAdapter(notificationDescriptionAdapter)
                        .setChannelImportance(NotificationManager.IMPORTANCE_HIGH)
                        .setSmallIconResourceId(R.mipmap.app_icon)
                        .setChannelDescriptionResourceId(R.string.app_name)


                        .setNextActionIconResourceId(R.mipmap.ic_noti_next)
                        .setPreviousActionIconResourceId(R.mipmap.ic_noti_previous)
                        .setPlayActionIconResourceId(R.mipmap.ic_noti_play)
                        .setPauseActionIconResourceId(R.mipmap.ic_noti_pause)
                        .setChannelNameResourceId(R.string.app_name)


                        .build();
        // Binding the player makes the notification track its play and pause state and send its
        // buttons to it.
        this.notificationManager.setPlayer(this.player);
        this.notificationManager.setPriority(Notification.PRIORITY_MAX);

        this.notificationManager.setUsePlayPauseActions(true);
        // The shown actions are previous, play/pause, next and stop, with fast forward and rewind
        // turned off. The compact view keeps previous and next beside play/pause.
        this.notificationManager.setUseFastForwardAction(false);
        this.notificationManager.setUseRewindAction(false);
        this.notificationManager.setUseNextAction(true);
        this.notificationManager.setUsePreviousAction(true);
        this.notificationManager.setUseStopAction(true);
        this.notificationManager.setUseNextActionInCompactView(true);
        this.notificationManager.setUsePreviousActionInCompactView(true);


        // The session token links the notification to mediaSession, so system media controls use
        // the same session.
        notificationManager.setMediaSessionToken(mediaSession.getSessionToken());

        this.reportSongView();
    }

    /**
     * Runs on the AsyncTask thread because it blocks on the network. Online, it downloads and
     * decodes the image at url. Offline, url is treated as a content URI read through MediaStore,
     * falling back to the bundled placeholder on any failure. The result is then pushed to the
     * notification if it has already asked for an icon.
     */
    private void loadArtwork(String url) {
        URL imageurl;
        try {
            if (AppState.isOnline) {
                imageurl = new URL(url);
                InputStream in = null;

                if (url.contains("https://")) {
                    HttpsURLConnection urlConnection = (HttpsURLConnection) imageurl.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    in = urlConnection.getInputStream();
                } else {
                    HttpURLConnection urlConnection = (HttpURLConnection) imageurl.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    in = urlConnection.getInputStream();
                }


                // decodeStream returns null for data that is not an image, in which case artwork
                // becomes null and the callback below receives null.
                artwork = BitmapFactory.decodeStream(in);
                in.close();

            } else {
                try {
                    artwork =
                            MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(url));
                } catch (Exception e) {
                    artwork =
                            BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_song);
                }
            }
            // artworkCallback is set only after the notification has requested an icon once. Until
            // then, the bitmap simply waits in artwork for the next getCurrentLargeIcon.
            if (artworkCallback != null) {
                artworkCallback.onBitmap(artwork);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and caches an instance on the first call, then returns the cached one.
     */
    public static PlayerService getInstance() {
        if (instance == null) {
            instance = new PlayerService();
        }
        return instance;
    }


    /**
     * Builds one progressive source per song, in AppState.songs order, so player item i is song i.
     * seekToDefaultPosition(currentIndex), the queue navigator and onMediaItemTransition all rely
     * on that mapping. setMediaSources replaces the whole playlist at once.
     */
    private void setMediaSources() {
        List<MediaSource> mediaSources = new ArrayList<MediaSource>();
        for (Song song : AppState.songs) {
            Uri uri = Uri.parse(song.getUrl());
            mediaSources.add(
                    new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                            new MediaItem.Builder().setUri(uri).build()));
        }

        player.setMediaSources(mediaSources);
    }

    /**
     * Raises the loading flag and moves the index: sequentially it wraps, so with 5 songs index 4
     * goes to 0, while shuffle picks uniformly from 0 to 4 and may pick the same song again. When
     * items are already loaded it only sets playWhenReady, so callers must seek to the new index
     * themselves, as onStartCommand does.
     */
    private void skipToNext() {
        this.isLoading = true;
        notifyBufferState(isLoading);

        if (AppState.shuffleEnabled) {
            Random rand = new Random();
            // nextInt(size) gives 0 to size-1. With an empty song list, size is 0 and nextInt
            // throws IllegalArgumentException.
            int random =
                    rand.nextInt((AppState.songs.size() - 1 - 0) + 1) + 0;
            AppState.currentIndex = random;
        } else {

            if (AppState.currentIndex < AppState.songs.size() - 1) {
                AppState.currentIndex++;
            } else {
                AppState.currentIndex = 0;
            }
        }

        // An empty player goes through preparePlayback, which builds the playlist and seeks to the
        // index itself.
        if (player.getMediaItemCount() != 0) {
            player.setPlayWhenReady(true);
        } else {
            preparePlayback();
        }
    }

    /**
     * Chooses the next index after the playlist ends. Repeat seeks the current item to 0 and keeps
     * the index, shuffle picks a random index, and otherwise skipToNext advances with wrap-around.
     * preparePlayback then always runs, so, for example, with repeat on and index 2, item 2 is
     * sought to its default position and plays again.
     */
    private void onTrackEnded() {

        if (AppState.repeatEnabled) {
            this.player.seekTo(0L);
        } else {

            if (AppState.shuffleEnabled) {
                Random rand = new Random();
                int random =
                        rand.nextInt((AppState.songs.size() - 1 - 0) + 1) + 0;
                AppState.currentIndex = random;
            } else {
                skipToNext();
            }
        }
        preparePlayback();
    }

    /**
     * Mirrors skipToNext going backwards. Index 0 wraps to the last song, so with 5 songs, 0
     * becomes 4. It also leaves the seek to the caller when items are already loaded.
     */
    private void skipToPrevious() {
        this.isLoading = true;
        notifyBufferState(isLoading);

        if (AppState.shuffleEnabled) {
            Random rand = new Random();
            int random = rand.nextInt((AppState.songs.size() - 1 - 0) + 1) + 0;
            AppState.currentIndex = random;
        } else {
            if (AppState.currentIndex > 0) {
                AppState.currentIndex--;
            } else {
                AppState.currentIndex = AppState.songs.size() - 1;
            }
        }

        if (player.getMediaItemCount() != 0) {
            player.setPlayWhenReady(true);

        } else {
            preparePlayback();
        }
    }

    /**
     * Posted sticky, so screens that subscribe later still see the latest buffering state.
     * Clearing the buffer state also clears the sticky album through postEmptyState.
     */
    private void notifyBufferState(Boolean state) {
        if (!state) {
            postEmptyState();
        }
        EventBusHelper.getBus().postSticky(new BufferEvent(state, "buffer"));
    }


    /**
     * Shows the buffering state, chooses the data source factory, rebuilds the playlist if needed,
     * then seeks to currentIndex, prepares and plays. For example, if 3 items are loaded and
     * currentIndex is 3, the index is past the last item, so the sources are rebuilt before the
     * seek.
     */
    private void preparePlayback() {
        this.isLoading = true;
        notifyBufferState(isLoading);

        try {
            // Offline encrypted files are read through a decrypting data source.
            if (!AppState.isOnline && AppState.isEncrypted) {
                // The cipher is AES in CTR mode with no padding, built in decrypt mode. It is set
                // up once and reused for later encrypted prepares.
                if (cipher == null) {
                    secretKey = new SecretKeySpec(keyBytes, "AES");
                    try {
                        cipher = Cipher.getInstance("AES/CTR/NoPadding");
                        cipher.init(Cipher.DECRYPT_MODE, secretKey,
                                new IvParameterSpec(ivBytes));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The factory gets the cipher together with the key and IV as separate arguments.
                dataSourceFactory = new EncryptedDataSourceFactory(cipher, secretKey, new IvParameterSpec(ivBytes), bandwidthMeter);

            } else {

                // Online playback and unencrypted offline files both use the default factory, with
                // a user agent built from "onlinemp3".
                dataSourceFactory = new DefaultDataSourceFactory(
                        getApplicationContext(), Util.getUserAgent(
                                getApplicationContext(),
                        "onlinemp3"), bandwidthMeter);

            }


            if (AppState.needsRefresh ||
                    player.getMediaItemCount() == 0 ||
                    AppState.currentIndex >=
                            player.getMediaItemCount()) {


                setMediaSources();
            }


            // The rebuild check above keeps currentIndex within the item count whenever the
            // playlist matches AppState.songs.
            player.seekToDefaultPosition(AppState.currentIndex);
            player.prepare();
            player.setPlayWhenReady(true);


            // Encrypted tracks are left out of the played-song record kept by cacheManager.
            if (!AppState.isEncrypted) {
                cacheManager.addPlayedSong(
                        AppState.songs.get(AppState.currentIndex), AppState.isOnline);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down in order: it clears the playing flag, pauses and tells the UI, then stops,
     * releases and nulls the player. Next it drops audio focus, the media button receiver and both
     * receivers, and finally stops the service and its foreground state. onDestroy repeats some of
     * these steps, and its null check on player and its try blocks absorb the repeats.
     */
    private void stopPlayback(Intent intent) {

        try {
            AppState.isPlayingNow = false;


            this.player.setPlayWhenReady(false);

            notifyPlayState(AppState.isPlayingNow);


            this.player.stop();
            this.player.release();
            this.player = null;


            try {
                audioManager.abandonAudioFocus(audioFocusListener);
                audioManager.unregisterMediaButtonEventReceiver(
                        mediaButtonComponent);

                unregisterReceiver(phoneStateReceiver);
                unregisterReceiver(becomingNoisyReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            stopService(intent);

            stopForeground(true);

            stopSelf();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * On STATE_READY, play() runs every time. The block under isLoading runs only for the first
     * READY after a load, and STATE_ENDED, which ExoPlayer reports once the last item finishes,
     * hands over to onTrackEnded.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);

        switch (playbackState) {
            // ready to play
            case Player.STATE_READY:

                this.player.play();

                if (this.isLoading) {

                    this.isLoading = false;

                    AppState.isPlayingNow = true;

                    notifyBufferState(this.isLoading);

                    // Posts the Song object itself as a sticky event, so screens can show the
                    // current track.
                    EventBusHelper.getBus().postSticky(
                            AppState.songs.get(AppState.currentIndex));

                    // The first load builds the notification, which also reports the view. Later
                    // loads only report the view and reload artwork.
                    if (this.notificationManager == null) {
                        setupNotification();
                    } else {
                        reportSongView();

                    }


                }
                break;
            // playback ended
            case Player.STATE_ENDED:
                onTrackEnded();
                break;
        }
    }


    /**
     * Replaces the whole playlist with a single item, without preparing or playing it, and does
     * nothing while the factory or player is null. Afterwards index 0 is the only valid position,
     * and preparePlayback rebuilds the list when currentIndex is 1 or more.
     */
    public void playUri(Uri uri) {


        if (dataSourceFactory != null && player != null) {
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(new MediaItem.Builder().setUri(uri).build());
            player.setMediaSource(mediaSource);
        }

    }

    /**
     * Pauses and clears both the buffering and playing indicators. It does not skip ahead or
     * retry.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);

        this.player.setPlayWhenReady(false);
        notifyBufferState(false);
        notifyPlayState(false);
    }

    /**
     * Returns 0 when the player has already been released.
     */
    public int getAudioSessionId() {
        if (this.player == null) {
            return 0;
        } else {
            return this.player.getAudioSessionId();
        }
    }

    /**
     * Holds a partial wake lock while audio plays. The 60000 ms timeout lets the lock lapse after
     * a minute even while playing, and it is not renewed until isPlaying changes again.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
        notifyPlayState(isPlaying);

        if (isPlaying) {

            if (!this.wakeLock.isHeld()) {
                this.wakeLock.acquire(60000);
            }
        } else {

            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }


        }
    }

    /**
     * Builds everything the rest of the class needs. Audio focus is requested once here rather
     * than on each play, and the player, wake lock, media session, queue and control receiver are
     * all created before super.onCreate runs.
     */
    @Override
    public void onCreate() {


        this.apiClient = new ActionHandler(getApplicationContext());
        this.cacheManager = new HomeController(getApplicationContext());


        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaButtonComponent =
                new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());

        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);


        try {
            // Failures here are caught, so the player setup below still runs.
            registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            registerReceiver(becomingNoisyReceiver,
                    new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.bandwidthMeter = new DefaultBandwidthMeter();


        this.player =
                new ExoPlayer.Builder(getApplicationContext())
                        .build();
        this.player.addListener(this);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // The lock is not reference-counted, so a single release frees it however many acquire
        // calls came before.
        this.wakeLock.setReferenceCounted(false);


        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build();

        // The true argument makes ExoPlayer handle audio focus itself, alongside the manual
        // request above.
        this.player.setAudioAttributes(audioAttributes, true);


        this.mediaSession = new MediaSessionCompat(PlayerService.this, getResources().getString(R.string.app_name));
        this.mediaSession.setActive(true);

        this.mediaSessionConnector = new MediaSessionConnector(mediaSession);

        // The connector forwards media session commands such as play, pause and seek straight to
        // the player.
        this.mediaSessionConnector.setPlayer(this.player);


        // Descriptions are looked up by window index in AppState.songs, which depends on the
        // playlist order set by setMediaSources. A window index past the end of songs would throw.
        TimelineQueueNavigator queueNavigator =
                new TimelineQueueNavigator(this.mediaSession) {


                    @Override
                    public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                        return new MediaDescriptionCompat.Builder()
                                .setTitle(AppState.songs.get(windowIndex).getTitle())
                                .setDescription("MediaDescription description for " + windowIndex)
                                .setSubtitle(AppState.songs.get(windowIndex).getArtist())
                                .build();
                    }
                };
        this.mediaSessionConnector.setQueueNavigator(queueNavigator);


        // Queue item ids equal the song indexes, built from AppState.songs as it stands when
        // onCreate runs.
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<MediaSessionCompat.QueueItem>();
        for (int i = 0; i < AppState.songs.size(); i++) {


            MediaDescriptionCompat descrption =
                    queueNavigator.getMediaDescription(player, i);

            queue.add(new MediaSessionCompat.QueueItem(descrption, i));
        }
        this.mediaSession.setQueue(queue);

        this.controlReceiver = new ControlReceiver();
        registerReceiver(controlReceiver, this.createControlIntentFilter());


        super.onCreate();
    }

    /**
     * Repeats the teardown from stopPlayback, so unregistering something already removed throws
     * and is caught. Each of the two blocks has its own try, so a failure in the first does not
     * skip releasing the wake lock, cache, session and player in the second.
     */
    @Override
    public void onDestroy() {


        try {
            AppState.isPlayingNow = false;

            try {
                audioManager.abandonAudioFocus(audioFocusListener);
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);

                unregisterReceiver(phoneStateReceiver);
                unregisterReceiver(becomingNoisyReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            stopForeground(true);
            stopSelf();


        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            unregisterReceiver(controlReceiver);

            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            this.cacheManager.close();
            this.mediaSession.release();
            if (this.player != null) {
                this.player.release();
                this.player = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Under START_STICKY the system may restart the service with a null intent. getAction then
     * throws, the catch prints it, and nothing else happens.
     */
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {


        try {
            switch (intent.getAction()) {
                case "action.ACTION_TOGGLE":
                    togglePlayback();

                    break;

                case "action.ACTION_NEXT":
                    // When online without a network it only shows a toast and leaves the index
                    // unchanged. Offline it skips directly, since local files need no connection.
                    if (AppState.isOnline) {
                        if (!this.apiClient.isNetworkAvailable()) {

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();

                        } else {

                            skipToNext();
                            // An explicit seek is needed because skipToNext only sets
                            // playWhenReady when items are already loaded.
                            player.seekToDefaultPosition(AppState.currentIndex);

                        }
                    } else {
                        skipToNext();
                        player.seekToDefaultPosition(AppState.currentIndex);
                    }
                    break;
                case "action.ACTION_PLAY":
                    // Rebuilds the factory and, if needed, the playlist, then plays the song at
                    // currentIndex.
                    preparePlayback();
                    break;

                case "action.ACTION_PREVIOUS":
                    if (AppState.isOnline) {
                        if (!this.apiClient.isNetworkAvailable()) {

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();

                        } else {

                            skipToPrevious();
                            player.seekToDefaultPosition(AppState.currentIndex);

                        }

                    } else {
                        skipToPrevious();
                        player.seekToDefaultPosition(AppState.currentIndex);
                    }

                    break;

                case "action.ACTION_STOP":
                    stopPlayback(intent);
                    break;
                case "action.ACTION_SEEKTO":
                    // The position is in milliseconds within the current item. Missing extras
                    // throw, and the catch below absorbs it.
                    long seekto = intent.getExtras().getLong("seekto");
                    seekTo(seekto);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Returns 0 without a player. ExoPlayer returns C.TIME_UNSET while the duration is unknown.
     */
    public long getDuration() {
        if (this.player == null) {
            return 0;
        } else {
            return this.player.getDuration();
        }
    }

    /**
     * Replaces any earlier sticky AlbumItem with one whose four fields are empty.
     */
    private void postEmptyState() {
        AlbumItem album = new AlbumItem("", "", "", "");
        EventBusHelper.getBus().postSticky(album);
    }

    /**
     * Reports playWhenReady, which is true while buffering or paused by suppression as well as
     * while audio actually plays.
     */
    public static Boolean isPlaying() {
        if (player != null) {
            return player.getPlayWhenReady();
        }

        return false;
    }

    /**
     * Throws if the player has been released; the only caller, onStartCommand, catches it.
     */
    private void seekTo(long seekTo) {
        this.player.seekTo(seekTo);
    }

    /**
     * This and the other empty-looking overrides below only forward to the default Player.Listener
     * methods, which do nothing. onMediaItemTransition is the only one among them that adds
     * behaviour.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onSeekProcessed() {
        Player.Listener.super.onSeekProcessed();
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    /**
     * Seeks and playlist changes carry other reasons, so they leave currentIndex as the caller set
     * it.
     */
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
        // the player moved on to the next item by itself (reason AUTO): the current song follows it
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            AppState.currentIndex = this.player.getCurrentMediaItemIndex();
        }
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    /**
     * Unlike onStartCommand, it does no network check and no explicit seek, so with items loaded,
     * previous and next only set playWhenReady. Stop passes the broadcast intent on to
     * stopPlayback.
     */
    private class ControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {

                case "com.google.android.exoplayer.prev":
                    skipToPrevious();
                    break;

                case "com.google.android.exoplayer.next":
                    skipToNext();
                    break;

                case "com.google.android.exoplayer.stop":
                    stopPlayback(intent);
                    break;

            }
        }

    }
}
