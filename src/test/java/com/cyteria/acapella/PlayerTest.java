/*
 * Drives the player end to end: MainActivity's controls, the media keys, system broadcasts, the
 * notification and media session, favourite, rating, sharing, lyrics, reports, ads and offline
 * files. Intents the app starts for PlayerService pile up in Robolectric, and playing() hands them
 * to one service instance that it builds on the first intent. click() and poll() call playing(),
 * so each control's command reaches the service before the test checks the player. The main looper
 * moves in 1 ms steps with choreographer frames paused, and the @Before and @After methods reset
 * AppState and stop the screen and service, so no test sees another's player.
 */
package com.cyteria.acapella;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyteria.utils.MediaButtonIntentReceiver;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ServerTest;
import app.model.Song;
import app.util.AppState;
import app.util.EventBusHelper;
import app.util.SessionManager;
import app.utils.HomeController;
import helpers.EncryptedDataSourceFactory;
import utils.NetworkHelper;

// the player (PlayerService and BaseActivity's player screen, from MainActivity) against the music server stand-in
public class PlayerTest extends ServerTest {

    /**
     * Null until playing() finds the first start intent; controlsCheckSongsAndNetwork checks that
     * it stays null.
     */
    private ServiceController<PlayerService> service;
    /**
     * The running MainActivity controller and its activity, both replaced by main().
     */
    private ActivityController<MainActivity> screen;
    private MainActivity a;

    @Before
    public void reset() {
        // frames only when the clock moves (step()): the spinning cover would run the clock on in idle()
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // AppState is static, so the queue, index, flags and pending song id go back to their
        // start values, "0" being the pending id once a song has been fetched.
        AppState.songs.clear();
        AppState.currentIndex = 0;
        AppState.currentSource = AppState.adNetwork = "";
        AppState.isOnline = true;
        AppState.isEncrypted = AppState.shuffleEnabled = AppState.repeatEnabled = AppState.isBannerAd = false;
        AppState.isPlayingNow = false;
        AppState.pendingSongId = "0";
        // A player left by an earlier test is dropped, so playing() reports false until this
        // test's service makes one.
        PlayerService.player = null;
        EventBusHelper.getBus().removeAllStickyEvents();
        new SessionManager(context).setLogin("");
    }

    // the screen goes, so that its frames do not run in the next test
    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    // the service stops as the app stops it, so that its player and notification callbacks do not run in the next test
    @After
    public void stopService() {
        if (service != null) {
            service.get().onStartCommand(new Intent(context, PlayerService.class).setAction("action.ACTION_STOP"), 0, 1);
            service.destroy();
        }
    }

    private static void step() {
        // One millisecond of main-looper time, which with the 1 ms frame delay runs at most one
        // choreographer frame.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
    }

    private void poll(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms real sleep and one step, about five seconds, for work done on
        // the player's or network threads; the final assert fails the test on timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            step();
        }
        assertTrue(done.getAsBoolean());
    }

    // hands the services the app started to its one PlayerService, as the system does
    private boolean playing() {
        // Drains every pending start intent in order: the first builds and creates the service,
        // and each intent, that one included, goes to onStartCommand of the same instance.
        for (Intent i; (i = shadowOf((Application) context).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(PlayerService.class, i).create();
            }
            service.get().onStartCommand(i, 0, 1);
        }
        // The step lets the main-thread work posted by the commands run before isPlaying is read.
        step();
        return PlayerService.player != null && PlayerService.player.isPlaying();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Any service intent the click started is delivered at once.
        playing();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private Song current() {
        return AppState.songs.get(AppState.currentIndex);
    }

    private JSONObject details(String id) throws Exception {
        // Asks the server for one song's details, including total_views and rate_avg, and returns
        // the first object of the ONLINE_MP3_APP array.
        String json = NetworkHelper.post("https://music.example/api/v1/song_details", body(0, id, "", "", "", "", "1", ""));
        return new JSONObject(json).getJSONArray("ONLINE_MP3_APP").getJSONObject(0);
    }

    // MainActivity as the app starts it; its home screen fills an empty queue with a song row
    private void main() throws Exception {
        // The previous screen is torn down first, so only one MainActivity runs frames.
        closeScreen();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        a = screen.get();
        poll(() -> !AppState.songs.isEmpty());
    }

    private void play() throws Exception {
        main();
        click(R.id.iv_music_play);
        poll(this::playing);
    }

    @Test
    public void tappedSongPlaysIsShownStoredAndCounted() throws Exception {
        main();
        // The view count before the tap, used to check that the play adds exactly one.
        int views = details("12").getInt("total_views");
        a.navView.getMenu().performIdentifierAction(R.id.nav_latest_songs, 0);
        poll(() -> a.findViewById(R.id.rv_latest) != null && ((ViewGroup) a.findViewById(R.id.rv_latest)).getChildCount() > 0);
        ((ViewGroup) a.findViewById(R.id.rv_latest)).getChildAt(0).performClick();
        poll(this::playing);
        // The whole latest list becomes the queue with the tapped song first; the counter shows
        // index + 1 over the queue size, here 1/10.
        assertEquals(10, AppState.songs.size());
        assertTrue(AppState.currentIndex == 0 && AppState.isPlayingNow);
        assertEquals("12", EventBusHelper.getBus().getStickyEvent(Song.class).getId());
        assertEquals("Late Train to Lisbon", text(R.id.tv_music_title));
        assertEquals(current().getArtist(), text(R.id.tv_max_artist));
        assertEquals("1/10", text(R.id.tv_music_song_count));
        assertEquals(Integer.parseInt(current().getRating()), (int) ((RatingBar) a.findViewById(R.id.rb_music)).getRating());
        // The played song is stored as the most recent online song.
        assertEquals("12", new HomeController(context).loadSongs(true, "10").get(0).getId());
        // The count is updated off the main looper, so this waits in real time for it to change.
        for (int i = 0; i < 100 && details("12").getInt("total_views") == views; i++) {
            Thread.sleep(50);
        }
        assertEquals(views + 1, details("12").getInt("total_views"));
    }

    @Test
    public void controlsPauseMoveWrapRepeatAndSeek() throws Exception {
        play();
        int last = AppState.songs.size() - 1;
        // Pauses with the big button and resumes with the mini one; then Previous from index 0
        // wraps to the last song, shown as last + 1 over the size.
        click(R.id.iv_music_play);
        assertFalse(PlayerService.player.isPlaying());
        click(R.id.iv_min_play);
        click(R.id.iv_music_previous);
        poll(this::playing);
        assertEquals(last, AppState.currentIndex);
        assertEquals(last + 1 + "/" + (last + 1), text(R.id.tv_music_song_count));
        // Next from the last song wraps to 0, and the second Next moves to 1.
        click(R.id.iv_min_next);
        poll(this::playing);
        click(R.id.iv_music_next);
        poll(this::playing);
        assertEquals(1, AppState.currentIndex);
        // With repeat on, the end of the track replays index 1.
        click(R.id.iv_music_repeat);
        PlayerService.player.finishCurrentItem();
        poll(this::playing);
        assertEquals(1, AppState.currentIndex);
        // Repeat is turned off and shuffle toggled on and off again, so the next end of track
        // moves plainly to index 2.
        click(R.id.iv_music_repeat);
        click(R.id.iv_music_shuffle);
        assertTrue(AppState.shuffleEnabled && !AppState.repeatEnabled);
        click(R.id.iv_music_shuffle);
        PlayerService.player.finishCurrentItem();
        poll(this::playing);
        assertEquals(2, AppState.currentIndex);
        click(R.id.iv_music_play);
        SeekBar bar = a.findViewById(R.id.seekbar_music);
        // While paused, letting go of the bar at 50 seeks to half the duration; after resuming,
        // the mini bar shows the same 50.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        playing();
        assertEquals(PlayerService.player.getDuration() / 2, PlayerService.player.getCurrentPosition());
        click(R.id.iv_min_play);
        assertEquals(50, ((SeekBar) a.findViewById(R.id.seekbar_min)).getProgress());
        assertEquals("00:00", text(R.id.tv_music_time));
    }

    @Test
    public void pausesOnFocusLossNoisyAndRingingAndObeysMediaKeys() throws Exception {
        play();
        // Loss of focus, delivered to the listener of the last focus request, clears
        // playWhenReady.
        shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(PlayerService.player.getPlayWhenReady());
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // PAUSE keeps a paused song paused, PLAY resumes it and keeps it playing, PAUSE pauses it, PLAY_PAUSE toggles
        int[] keys = {KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE};
        boolean[] after = {false, true, true, false, true};
        for (int k = 0; k < keys.length; k++) {
            // The same intent is reused each round; putExtra replaces its key event.
            new MediaButtonIntentReceiver().onReceive(context, key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keys[k])));
            assertEquals(after[k], playing());
        }
        // Headphones unplugged (the noisy broadcast) pause playback; after resuming, an incoming
        // ringing call pauses it again.
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        step();
        assertFalse(PlayerService.player.getPlayWhenReady());
        click(R.id.iv_music_play);
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        step();
        assertFalse(PlayerService.player.getPlayWhenReady());
        // Next from the first song moves to index 1.
        new MediaButtonIntentReceiver().onReceive(context, key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        poll(this::playing);
        assertEquals(1, AppState.currentIndex);
    }

    @Test
    public void notificationAndMediaSessionShowTheSong() throws Exception {
        play();
        // 111111 is the id the service posts its notification under.
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111111);
        assertEquals(current().getTitle(), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(current().getArtist(), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent opens SplashActivity with isnoti set.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isnoti", false));
        // Robolectric keeps no session queue: the session is active and joined to the notification
        assertTrue(service.get().mediaSession.isActive());
        assertEquals(service.get().mediaSession.getSessionToken().getToken(), n.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        // its Next and Previous (actions 2 and 0) move the player, the notification and the screen in step
        int last = AppState.songs.size() - 1;
        int[] actions = {2, 0, 0};
        // Next from 0 gives 1, Previous goes back to 0, and Previous again wraps to the last song.
        int[] index = {1, 0, last};
        for (int k = 0; k < actions.length; k++) {
            n.actions[actions[k]].actionIntent.send();
            // Waits until the song plays and the loading overlay is gone before comparing.
            poll(() -> playing() && a.findViewById(R.id.rl_music_loading).getVisibility() != View.VISIBLE);
            assertEquals(index[k], AppState.currentIndex);
            assertEquals(index[k], PlayerService.player.getCurrentMediaItemIndex());
            // The notification is posted again for each song, so it is fetched again.
            n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111111);
            assertEquals(current().getTitle(), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(current().getTitle(), text(R.id.tv_music_title));
        }
        ExoPlayer player = PlayerService.player;              // the system ends the service: its player goes with it
        service.destroy();
        // Cleared so that stopService() does not act on the destroyed service.
        service = null;
        assertFalse(player.isPlaying());
        assertEquals(null, PlayerService.player);
    }

    @Test
    public void favouriteAndRateNeedSignInAndShowTheServersAnswer() throws Exception {
        play();
        // Without sign-in, the heart opens a dialog whose message asks for login.
        click(R.id.iv_max_fav);
        assertEquals(context.getString(R.string.login_required), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        new SessionManager(context).setLogin("1");
        click(R.id.iv_max_fav);
        // Signed in as user 1, the song turns favourite once the server answers.
        poll(() -> current().isFavourite());
        assertEquals("Added to favourite", toast());
        click(R.id.iv_music_rate);
        // Opening the rate dialog loads this user's rating, which is 0 before rating.
        poll(() -> current().getUserRating().equals("0"));
        ((RatingBar) a.rateDialog.findViewById(R.id.rb_add)).setRating(4);
        a.rateDialog.findViewById(R.id.button_submit_rating).performClick();
        poll(() -> !a.rateDialog.isShowing());
        assertEquals("Thanks for rating", toast());
        assertEquals("4", current().getUserRating());
        // The main rating bar shows the server's new average, read back from song_details.
        assertEquals(details(current().getId()).getInt("rate_avg"), (int) ((RatingBar) a.findViewById(R.id.rb_music)).getRating());
        new SessionManager(context).setLogin("");
        // Signed out, submitting shows a dialog message instead of rating.
        click(R.id.iv_music_rate);
        a.rateDialog.findViewById(R.id.button_submit_rating).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(android.R.id.message).isShown());
    }

    @Test
    public void shareVolumeLyricsMenuReportAndEqualizer() throws Exception {
        play();
        click(R.id.iv_music_share);
        // Sharing goes through a chooser whose EXTRA_INTENT carries text containing the song
        // title.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(current().getTitle()));
        click(R.id.iv_music_volume);
        ((SeekBar) shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.seekbar_volume)).setProgress(3);
        assertEquals(3, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        String[] texts = {current().getLyrics(), current().getDescription()};
        for (int item = 0; item < 3; item++) {   // lyrics, description, report
            click(R.id.iv_max_option);
            ((ListView) shadowOf((Application) context).getLatestPopupWindow().getContentView()).performItemClick(null, item, 0);
            step();
            // Lyrics and description open descDialog with the title and the text in its web view;
            // the third item starts ReportActivity.
            if (item < 2) {
                assertEquals(current().getTitle(), ((TextView) a.descDialog.findViewById(R.id.tv_desc_title)).getText().toString());
                assertTrue(shadowOf((WebView) a.descDialog.findViewById(R.id.webView_bottom)).getLastLoadDataWithBaseURL().data.contains(texts[item]));
            }
        }
        // Built from the intent that the report item started.
        ReportActivity r = Robolectric.buildActivity(ReportActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        r.findViewById(R.id.button_report_submit).performClick();
        // An empty report only toasts; a written one is sent and the screen finishes.
        poll(() -> toast().equals("Please write what is wrong"));
        ((EditText) r.findViewById(R.id.et_report)).setText("Wrong lyrics");
        r.findViewById(R.id.button_report_submit).performClick();
        poll(r::isFinishing);
        assertEquals("Report submitted", toast());
        click(R.id.iv_max_equalizer);
        assertEquals(EquilizerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingSongIsFetchedAndPlayed() throws Exception {
        // A pending song id with type song makes MainActivity fetch that song, play it and set the
        // id back to "0".
        AppState.pendingSongId = "3";
        AppState.pendingType = "song";
        main();
        poll(this::playing);
        assertEquals("0", AppState.pendingSongId);
        assertEquals("3", current().getId());
        assertEquals(current().getTitle(), text(R.id.tv_min_title));
    }

    @Test
    public void bannerSlotStaysEmptyWithEveryNetwork() throws Exception {
        AppState.isBannerAd = true;
        // With banner ads on, every network leaves the container with one child view, no loaded ad
        // and zero height once the controls hide delay has passed.
        for (String network : new String[]{"Admob", "StartApp", "AppLovins MAX", "Wortise"}) {
            AppState.adNetwork = network;
            main();
            ShadowLooper.idleMainLooper(AppState.controlsHideDelay + 100, TimeUnit.MILLISECONDS);
            assertEquals(1, a.adContainer.getChildCount());
            assertFalse(a.adLoaded);
            assertEquals(0, a.adContainer.getHeight());
        }
    }

    @Test
    public void offlineSongsPlayAndEncryptedOnesNeedTheKey() throws Exception {
        // The server's sample wav is the plain file, and an AES/CTR copy of it is the encrypted
        // one.
        byte[] wav;
        try (InputStream in = new URL(server.url() + "/audio/1.wav").openStream()) {
            wav = in.readAllBytes();
        }
        File plain = new File(context.getFilesDir(), "song.wav");
        File secret = new File(context.getFilesDir(), "song.enc");
        Files.write(plain.toPath(), wav);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"), new IvParameterSpec("AES_IV_16_BYTES_".getBytes()));
        Files.write(secret.toPath(), cipher.doFinal(wav));
        // two sources of one factory read at the same time, each from its start
        EncryptedDataSourceFactory sources = new EncryptedDataSourceFactory(cipher, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"), new IvParameterSpec("AES_IV_16_BYTES_".getBytes()), null);
        DataSource one = sources.createDataSource(), two = sources.createDataSource();
        byte[] first = new byte[32], second = new byte[32];
        one.open(Uri.fromFile(secret), 0);
        two.open(Uri.fromFile(secret), 0);
        one.read(first, 0, 32);
        two.read(second, 0, 32);
        // Both sources return the first 32 plain bytes, so reading one does not move the other.
        assertArrayEquals(Arrays.copyOf(wav, 32), first);
        assertArrayEquals(Arrays.copyOf(wav, 32), second);
        AppState.isOnline = false;
        for (File file : new File[]{plain, secret, secret}) {   // the second time without the key
            // isEncrypted is set only for the encrypted file and toggles there: false for plain,
            // true for the first secret round, false for the second, so the plays are expected
            // true, true, false.
            AppState.isEncrypted = file == secret && !AppState.isEncrypted;
            AppState.songs.clear();
            AppState.songs.add(new Song("1", "Mine", "Me", "", Uri.fromFile(file).toString(), "", "", "0", "0", false));
            // The queue is replaced with one song and marked for refresh before each play command.
            AppState.needsRefresh = true;
            context.startService(new Intent(context, PlayerService.class).setAction("action.ACTION_PLAY"));
            // The first call delivers the command, and the second reads the result after another
            // step.
            playing();
            assertEquals(file == plain || AppState.isEncrypted, playing());
        }
        // The failed play leaves the player idle and not set to play.
        assertEquals(Player.STATE_IDLE, PlayerService.player.getPlaybackState());
        assertFalse(PlayerService.player.getPlayWhenReady());
    }

    @Test
    public void controlsCheckSongsAndNetwork() throws Exception {
        // No active network. main() is not used because it waits for a filled queue, which this
        // test never gets.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        a = screen.get();
        new SessionManager(context).setLogin("1");
        for (int id : new int[]{R.id.iv_music_play, R.id.iv_min_next, R.id.iv_music_previous, R.id.iv_music_share, R.id.iv_max_fav}) {
            // Toasts are cleared so that each check sees only this click's toast.
            ShadowToast.reset();
            click(id);
            assertEquals(context.getString(R.string.err_no_songs_selected), toast());
        }
        // With one song queued, the same controls stop at the missing network instead.
        AppState.songs.add(new Song("1", "Golden Static", "A", "", "", "", "", "0", "0", false));
        for (int id : new int[]{R.id.iv_music_play, R.id.iv_music_next, R.id.iv_music_previous, R.id.iv_max_fav}) {
            ShadowToast.reset();
            click(id);
            assertEquals(context.getString(R.string.err_internet_not_conn), toast());
        }
        // No control got as far as starting the service.
        assertEquals(null, service);
    }
}
