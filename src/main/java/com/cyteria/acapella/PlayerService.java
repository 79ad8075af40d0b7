package com.cyteria.acapella;

import android.app.IntentService;
import android.app.Notification;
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

import b5.j_2;
import b5.k_2;

import c5.t_2;

import com.cyteria.utils.MediaButtonIntentReceiver;

import app.model.AlbumItem;
import items.BufferEvent;
import app.model.Song;

import d5.o0_2;

import app.util.ActionHandler;
import app.util.AppState;
import helpers.EncryptedDataSourceFactory;
import app.util.EventBusHelper;
import app.utils.HomeController;
import utils.NetworkHelper;
import app.util.SessionManager;

import e5.b0_2;

import h3.a2_2;
import h3.m2_2;
import h3.n3_2;
import h3.p2_2;
import h3.q2_2;
import h3.r_2;
import h3.s2_2;
import h3.s3_2;
import h3.v1_2;

import j3.e_2;

import j4.f0_2;
import j4.s_2;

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

import m3.a_2;
import m3.c_2;

public class PlayerService extends IntentService implements q2_2.d_2 {


    public static c5.k_2.a_2 mediaSourceFactory;
    public static r_2 player;
    static PlayerService instance;
    MediaSessionCompat mediaSession;
    ControlReceiver controlReceiver;
    ActionHandler apiClient;
    HomeController cacheManager;

    PowerManager.WakeLock wakeLock;
    Boolean isLoading = false;
    Cipher cipher = null;
    SecretKeySpec secretKey;
    byte[] keyBytes = "AES_KEY_16_BYTES".getBytes();
    byte[] ivBytes = "AES_IV_16_BYTES_".getBytes();
    c5.r_2 trackSelector;

    j_2 notificationManager;
    j_2.g_2 notificationListener =
            new j_2.g_2() {

                @Override
                public void b(int notificationId, boolean dismissedByUser) {
                }

                @Override
                public void a(int notificationId, Notification notification, boolean ongoing) {
                    // Keep the service in the foreground while the notification is ongoing.
                    if (ongoing) {
                        startForeground(notificationId, notification);
                    }
                }
            };
    j_2.e_2 notificationDescriptionAdapter =
            new j_2.e_2() {

                @Override
                public CharSequence d(q2_2 player) {
                    return AppState.songs.get(AppState.currentIndex).getTitle();
                }

                @Override
                public CharSequence c(q2_2 player) {
                    return AppState.songs.get(AppState.currentIndex).getArtist();
                }

                @Override
                public PendingIntent e(q2_2 player) {
                    Intent intent = new Intent(PlayerService.this, SplashActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.putExtra("isnoti", true);

                    return PendingIntent
                            .getActivity(PlayerService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                }

                @Override
                public CharSequence a(q2_2 player) {
                    return k_2.a(this, player);
                }

                @Override
                public Bitmap b(q2_2 player, j_2.b_2 callback) {
                    artworkCallback = callback;
                    return artwork;
                }

            };
    a_2 mediaSessionConnector;
    ComponentName mediaButtonComponent;
    AudioManager audioManager;
    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            try {
                if (player.g() && (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equals(TelephonyManager.EXTRA_STATE_RINGING))) {
                    player.H(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (player.g()) {
                    togglePlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    Bitmap artwork;
    j_2.b_2 artworkCallback;
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int audioFocus) {
            try {
                switch (audioFocus) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (player.g()) {

                            togglePlayback();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (player.g()) {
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

    public PlayerService() {
        super(null);
    }

    private void togglePlayback() {
        if (this.player.g()) {
            this.player.H(false);
        } else {
            this.player.H(true);
        }
        notifyPlayState(this.player.g());
    }

    private void reportSongView() {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... args) {
                try {
                    if (AppState.isOnline) {
                        SessionManager session = new SessionManager(
                                getApplicationContext());
                        NetworkHelper.post("https://music-api.example/api/v1/song_view",
                                PlayerService.this.apiClient.buildRequest("https://music-api.example/api/v1/song_view",
                                        0, "", AppState.songs.get(AppState.currentIndex).getId(),
                                        "", "", "", "", "", "",
                                        "", "", "", "", "", session.getUserId(), "", null));
                    }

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

    private IntentFilter createControlIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.google.android.exoplayer.prev");
        filter.addAction("com.google.android.exoplayer.next");
        filter.addAction("com.google.android.exoplayer.next");
        filter.addAction("com.google.android.exoplayer.stop");
        return filter;
    }

    private void updateActivityState(boolean state) {

        try {
            ((BaseActivity) AppState.currentActivity).spinImage(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void notifyPlayState(Boolean state) {
        try {

            postEmptyState();
            updateActivityState(state);
            EventBusHelper.getBus().postSticky(new BufferEvent(state, "playicon"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setupNotification() {
        String notificationChannelId = getResources().getString(
                R.string.app_name);

        int notificationId = 111111;
        this.notificationManager =
                new j_2.c_2(this, notificationId, notificationChannelId)

                        .g(notificationListener)
                        .e(notificationDescriptionAdapter)
                        .c(4)
                        .k(R.mipmap.app_icon)
                        .b(R.string.app_name)


                        .f(R.mipmap.ic_noti_next)
                        .j(R.mipmap.ic_noti_previous)
                        .i(R.mipmap.ic_noti_play)
                        .h(R.mipmap.ic_noti_pause)
                        .d(R.string.app_name)


                        .a();
        this.notificationManager.v(this.player);
        this.notificationManager.w(Notification.PRIORITY_MAX);

        this.notificationManager.A(true);
        this.notificationManager.x(false);
        this.notificationManager.D(false);
        this.notificationManager.y(true);
        this.notificationManager.B(true);
        this.notificationManager.E(true);
        this.notificationManager.z(true);
        this.notificationManager.C(true);


        notificationManager.u(mediaSession.getSessionToken());

        this.reportSongView();
    }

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
            if (artworkCallback != null) {
                artworkCallback.a(artwork);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static PlayerService getInstance() {
        if (instance == null) {
            instance = new PlayerService();
        }
        return instance;
    }


    private void setMediaSources() {
        List<s_2> mediaSources = new ArrayList<s_2>();
        for (Song song : AppState.songs) {
            Uri uri = Uri.parse(song.getUrl());
            mediaSources.add(
                    new f0_2.b_2(mediaSourceFactory).b(
                            new v1_2.c_2().e(uri).a()));
        }

        player.C(mediaSources);
    }

    private void skipToNext() {
        this.isLoading = true;
        notifyBufferState(isLoading);

        if (AppState.shuffleEnabled) {
            Random rand = new Random();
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

        if (player.B() != 0) {
            player.H(true);
        } else {
            preparePlayback();
        }
    }

    private void onTrackEnded() {

        if (AppState.repeatEnabled) {
            this.player.l(0L);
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

        if (player.B() != 0) {
            player.H(true);

        } else {
            preparePlayback();
        }
    }

    private void notifyBufferState(Boolean state) {
        if (!state) {
            postEmptyState();
        }
        EventBusHelper.getBus().postSticky(new BufferEvent(state, "buffer"));
    }


    private void preparePlayback() {
        this.isLoading = true;
        notifyBufferState(isLoading);

        try {
            // Offline encrypted files are read through a decrypting data source.
            if (!AppState.isOnline && AppState.isEncrypted) {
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

                mediaSourceFactory = new EncryptedDataSourceFactory(cipher, secretKey, new IvParameterSpec(ivBytes), trackSelector);

            } else {

                mediaSourceFactory = new t_2(
                        getApplicationContext(), o0_2.h0(
                                getApplicationContext(),
                        "onlinemp3"), trackSelector);

            }


            if (AppState.needsRefresh ||
                    player.B() == 0 ||
                    AppState.currentIndex >=
                            player.B()) {


                setMediaSources();
            }


            player.I(AppState.currentIndex);
            player.i();
            player.H(true);


            if (!AppState.isEncrypted) {
                cacheManager.addPlayedSong(
                        AppState.songs.get(AppState.currentIndex), AppState.isOnline);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlayback(Intent intent) {

        try {
            AppState.isPlayingNow = false;


            this.player.H(false);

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

    @Override
    public void M(int playbackState) {
        s2_2.p(this, playbackState);

        switch (playbackState) {
            // ready to play
            case 3:

                this.player.j();

                if (this.isLoading) {

                    this.isLoading = false;

                    AppState.isPlayingNow = true;

                    notifyBufferState(this.isLoading);

                    EventBusHelper.getBus().postSticky(
                            AppState.songs.get(AppState.currentIndex));

                    if (this.notificationManager == null) {
                        setupNotification();
                    } else {
                        reportSongView();

                    }


                }
                break;
            // playback ended
            case 4:
                onTrackEnded();
                break;
        }
    }


    public void playUri(Uri uri) {


        if (mediaSourceFactory != null && player != null) {
            f0_2 mediaSource = new f0_2.b_2(mediaSourceFactory)
                    .b(new v1_2.c_2().e(uri).a());
            player.A(mediaSource);
        }

    }

    @Override
    public void j0(m2_2 error) {
        s2_2.r(this, error);

        this.player.H(false);
        notifyBufferState(false);
        notifyPlayState(false);
    }

    public int getAudioSessionId() {
        if (this.player == null) {
            return 0;
        } else {
            return this.player.getAudioSessionId();
        }
    }

    @Override
    public void o0(boolean isPlaying) {
        s2_2.i(this, isPlaying);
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
            registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            registerReceiver(becomingNoisyReceiver,
                    new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.trackSelector = new c5.r_2();


        this.player =
                new r_2.b_2(getApplicationContext())
                        .e();
        this.player.t(this);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        this.wakeLock.setReferenceCounted(false);


        e_2 audioAttributes = new e_2.e_3()
                .f(1)
                .c(2)
                .a();

        this.player.E(audioAttributes, true);


        this.mediaSession = new MediaSessionCompat(PlayerService.this, getResources().getString(R.string.app_name));
        this.mediaSession.setActive(true);

        this.mediaSessionConnector = new a_2(mediaSession);

        this.mediaSessionConnector.J(this.player);


        c_2 queueNavigator =
                new c_2(this.mediaSession) {


                    @Override
                    public MediaDescriptionCompat u(q2_2 player, int windowIndex) {
                        return new MediaDescriptionCompat.Builder()
                                .setTitle(AppState.songs.get(windowIndex).getTitle())
                                .setDescription("MediaDescription description for " + windowIndex)
                                .setSubtitle(AppState.songs.get(windowIndex).getArtist())
                                .build();
                    }
                };
        this.mediaSessionConnector.K(queueNavigator);


        List<MediaSessionCompat.QueueItem> queue = new ArrayList<MediaSessionCompat.QueueItem>();
        for (int i = 0; i < AppState.songs.size(); i++) {


            MediaDescriptionCompat descrption =
                    queueNavigator.u(player, i);

            queue.add(new MediaSessionCompat.QueueItem(descrption, i));
        }
        this.mediaSession.setQueue(queue);

        this.controlReceiver = new ControlReceiver();
        registerReceiver(controlReceiver, this.createControlIntentFilter());


        super.onCreate();
    }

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

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {


        try {
            switch (intent.getAction()) {
                case "action.ACTION_TOGGLE":
                    togglePlayback();

                    break;

                case "action.ACTION_NEXT":
                    if (AppState.isOnline) {
                        if (!this.apiClient.isNetworkAvailable()) {

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();

                        } else {

                            skipToNext();
                            player.I(AppState.currentIndex);

                        }
                    } else {
                        skipToNext();
                        player.I(AppState.currentIndex);
                    }
                    break;
                case "action.ACTION_PLAY":
                    preparePlayback();
                    break;

                case "action.ACTION_PREVIOUS":
                    if (AppState.isOnline) {
                        if (!this.apiClient.isNetworkAvailable()) {

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();

                        } else {

                            skipToPrevious();
                            player.I(AppState.currentIndex);

                        }

                    } else {
                        skipToPrevious();
                        player.I(AppState.currentIndex);
                    }

                    break;

                case "action.ACTION_STOP":
                    stopPlayback(intent);
                    break;
                case "action.ACTION_SEEKTO":
                    long seekto = intent.getExtras().getLong("seekto");
                    seekTo(seekto);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    public long getDuration() {
        if (this.player == null) {
            return 0;
        } else {
            return this.player.getDuration();
        }
    }

    private void postEmptyState() {
        AlbumItem album = new AlbumItem("", "", "", "");
        EventBusHelper.getBus().postSticky(album);
    }

    public static Boolean isPlaying() {
        if (player != null) {
            return player.g();
        }

        return false;
    }

    private void seekTo(long seekTo) {
        this.player.l((int) seekTo);
    }

    @Override
    public void A(boolean flag) {
        s2_2.j(this, flag);
    }

    @Override
    public void a(boolean flag) {
        s2_2.A(this, flag);
    }

    @Override
    public void B(int value) {
        s2_2.u(this, value);
    }

    @Override
    public void D(q2_2.e_2 from, q2_2.e_2 to, int value) {
        s2_2.v(this, from, to, value);
    }

    @Override
    public void E(h3.o_2 info) {
        s2_2.e(this, info);
    }

    @Override
    public void H(boolean flag) {
        s2_2.h(this, flag);
    }

    @Override
    public void I() {
        s2_2.y(this);
    }

    @Override
    public void J(m2_2 error) {
        s2_2.s(this, error);
    }

    @Override
    public void K(float value) {
        s2_2.F(this, value);
    }

    @Override
    public void L(n3_2 data, int value) {
        s2_2.C(this, data, value);
    }

    @Override
    public void R(boolean flag) {
        s2_2.z(this, flag);
    }

    @Override
    public void T(e_2 attributes) {
        s2_2.a(this, attributes);
    }

    @Override
    public void U(s3_2 data) {
        s2_2.D(this, data);
    }

    @Override
    public void V(a2_2 data) {
        s2_2.l(this, data);
    }

    @Override
    public void c0(q2_2 player, q2_2.c_2 data) {
        s2_2.g(this, player, data);
    }

    @Override
    public void e(p2_2 data) {
        s2_2.o(this, data);
    }

    @Override
    public void e0() {
        s2_2.w(this);
    }

    @Override
    public void f0(v1_2 mediaItem, int value) {
        s2_2.k(this, mediaItem, value);
        // the player moved on to the next item by itself (reason AUTO): the current song follows it
        if (value == 1) {
            AppState.currentIndex = this.player.getCurrentMediaItemIndex();
        }
    }

    @Override
    public void g0(q2_2.b_2 data) {
        s2_2.b(this, data);
    }

    @Override
    public void h(b0_2 data) {
        s2_2.E(this, data);
    }

    @Override
    public void l(a4.a_2 data) {
        s2_2.m(this, data);
    }

    @Override
    public void n(List list) {
        s2_2.c(this, list);
    }

    @Override
    public void m(int value) {
        s2_2.x(this, value);
    }

    @Override
    public void Y(boolean flag, int value) {
        s2_2.t(this, flag, value);
    }

    @Override
    public void X(int value, boolean flag) {
        s2_2.f(this, value, flag);
    }

    @Override
    public void z(int value) {
        s2_2.q(this, value);
    }

    @Override
    public void i0(boolean flag, int value) {
        s2_2.n(this, flag, value);
    }

    @Override
    public void k0(int first, int second) {
        s2_2.B(this, first, second);
    }

    @Override
    public void t(q4.e_2 data) {
        s2_2.d(this, data);
    }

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
