/*
 * Exercises the device-library screens end to end: offline albums and artists read from a fake
 * media store, the user's own playlists, adding the playing song to an offline playlist, and
 * downloading a song and playing it back. Each test opens activities with Robolectric, drives them
 * with clicks, touches, search text and dialogs, and waits with until() for work that finishes on
 * other threads. Shared static state in AppState, the event bus and the provider's song table is
 * reset before every test, and next() follows the intent a screen started to build the following
 * screen.
 */
package com.cyteria.acapella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.ServerTest;
import app.fragment.AlbumsFragment;
import app.fragment.MyPlaylistFragment;
import app.fragment.MyPlaylistFragment2;
import app.util.AppState;
import app.util.EventBusHelper;
import helpers.EncryptedDataSourceFactory;

public class LibraryTest extends ServerTest {

    // the device's media store: songs {id, title, artist, artist id, album id, album}
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates reads whatever table reset() or
         * a test has set.
         */
        static Object[][] songs;

        /**
         * Answers one row per distinct album id or artist id for "albums" and "artists". For
         * "media" it gives one row per song whose album id (when the selection starts with
         * "album") or artist id equals args[0]. With the sample songs, albums gives ids 11 and 12,
         * artists gives 1 and 2, and media for album 12 gives only song 103.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String kind = uri.getLastPathSegment(); // albums, artists or media (the songs of an album or artist)
            Set<Object> seen = new HashSet<>();
            for (Object[] s : songs) {
                Object key = kind.equals("albums") ? s[4] : kind.equals("artists") ? s[3] : s[0];
                // && binds before ||: a non-matching media row is skipped before seen.add runs,
                // and for albums and artists the selection is never read, so it may be null there.
                // seen.add returns false for a key already used, which drops duplicates.
                if (kind.equals("media") && !String.valueOf(s[selection.startsWith("album") ? 4 : 3]).equals(args[0]) || !seen.add(key)) {
                    continue;
                }
                // MatrixCursor ignores columns absent from the projection, so each query gets only
                // the columns it asked for.
                cursor.newRow().add("_id", key).add("title", s[1]).add("artist", s[2]).add("album", s[5]);
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void reset() {
        MediaStoreProvider.songs = new Object[][]{{101, "Blue Hour", "Ella Blue", 1, 11, "Blue Notes"},
                {102, "Night Drive", "Ella Blue", 1, 11, "Blue Notes"}, {103, "Iron Rain", "The Rivets", 2, 12, "Heavy Weather"}};
        // Registers the provider under the authority "media", the media store's authority, so the
        // app's queries reach this table.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // AppState is static and outlives a test, so its lists, source and download switch are
        // reset here, as are the sticky bus events.
        AppState.songs.clear();
        AppState.albums.clear();
        AppState.artists.clear();
        AppState.currentSource = "";
        AppState.canDownload = false;
        EventBusHelper.getBus().removeAllStickyEvents();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of main-looper time, about five seconds,
        // so background loading can post its result; the final assert fails the test if the
        // condition never holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    // a tap on a grid item (the grids listen to touches, not clicks)
    private static void tap(RecyclerView grid, int position) {
        View child = grid.getChildAt(position);
        // Centre of the child in the grid's own coordinates, which is where dispatchTouchEvent
        // expects them.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 10 ms after down, a short press that the grid's touch listener reads as a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void search(Activity activity, String text) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar_offline_music)).getMenu().findItem(R.id.menu_search);
        // The search view exists only once the menu item is expanded; false sets the text without
        // submitting it.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
    }

    // opens the new-playlist sheet with a button, types the name and taps add
    private static Dialog newPlaylist(View button, String name) {
        button.performClick();
        idle();
        // The latest dialog is the sheet this click opened; it is returned so a caller can check
        // whether it stayed open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_playlist)).setText(name);
        dialog.findViewById(R.id.button_add_playlist).performClick();
        idle();
        return dialog;
    }

    private String str(int id) {
        return context.getString(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> kind, Intent intent) {
        return Robolectric.buildActivity(kind, intent).setup().get();
    }

    // the screen the app started from this one
    private static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Builds whichever activity class the intent names, with that intent, so the new screen
        // sees the same extras.
        return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static View page(FragmentActivity activity, Class<? extends Fragment> kind) {
        // get() throws when no fragment of that class is attached, which fails the test.
        return activity.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).findFirst().get().getView();
    }

    private static RecyclerView songs(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_song_by_cat);
        until(() -> list.getChildCount() > 0);
        return list;
    }

    private static void removeFirst(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.iv_more_myplaylist).performClick();
        idle();
        // The row's menu is the latest popup; its first item is clicked, and the playlist tests
        // use it to remove that row's playlist.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        idle();
    }

    private SongByCatActivity popSongs() throws Exception {
        // Opens the songs of category 1 as a category list and taps the first song, after which
        // AppState.songs holds this list.
        Intent intent = new Intent(context, SongByCatActivity.class).putExtra("id", "1").putExtra("name", "Pop")
                .putExtra("type", str(R.string.categories));
        SongByCatActivity screen = open(SongByCatActivity.class, intent);
        songs(screen).getChildAt(0).performClick();
        idle();
        return screen;
    }

    @Test
    public void offlineAlbumsAndArtistsOpenTheirSongs() throws Exception {
        OfflineMusicActivity library = open(OfflineMusicActivity.class, null);
        ((TabLayout) library.findViewById(R.id.tab_offline_music)).getTabAt(1).select();
        RecyclerView albums = library.findViewById(R.id.rv_albums);
        until(() -> albums.getChildCount() == 2);
        search(library, "heavy");
        until(() -> albums.getChildCount() == 1);
        tap(albums, 0);
        assertEquals("Iron Rain", text(songs(next(library)).getChildAt(0), R.id.tv_song_list_title));

        ((TabLayout) library.findViewById(R.id.tab_offline_music)).getTabAt(2).select();
        RecyclerView artists = library.findViewById(R.id.rv_cat);
        until(() -> artists.getChildCount() == 2);
        tap(artists, 0);
        assertEquals(2, songs(next(library)).getChildCount());
    }

    @Test
    public void emptyMediaStoreShowsNoAlbums() throws Exception {
        // An empty table makes every query return no rows.
        MediaStoreProvider.songs = new Object[0][];
        OfflineMusicActivity library = open(OfflineMusicActivity.class, null);
        ((TabLayout) library.findViewById(R.id.tab_offline_music)).getTabAt(1).select();
        View albums = page(library, AlbumsFragment.class);
        // The empty message view appears only after loading ends, so it is waited for.
        until(() -> albums.findViewById(R.id.tv_empty_msg) != null);
        assertEquals(str(R.string.err_no_albums_found), text(albums, R.id.tv_empty_msg));
    }

    @Test
    public void myPlaylistsCreateFilterOpenRemove() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_playlists, 0);
        idle();
        View screen = page(main, MyPlaylistFragment.class);
        RecyclerView list = screen.findViewById(R.id.rv_myplaylist);
        View add = screen.findViewById(R.id.cv_my_playlist);
        // A name of one space creates nothing and leaves the sheet open.
        assertTrue(newPlaylist(add, " ").isShowing());
        newPlaylist(add, "Road trip");
        newPlaylist(add, "Chill");
        until(() -> list.getChildCount() == 2);
        // The search matches "Chill" regardless of case, leaving one row.
        search(main, "chill");
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.rl_myplaylist).performClick();
        idle();
        Activity songs = next(main);
        assertEquals("Chill", ((Toolbar) songs.findViewById(R.id.toolbar_offline_music)).getTitle().toString());
        assertEquals(str(R.string.err_no_songs_found), text(songs.findViewById(R.id.fl_empty), R.id.tv_empty_msg));

        // Removes Chill, the only visible row; clearing the search then shows Road trip alone, and
        // removing it hides the list and shows the empty message.
        removeFirst(list);
        search(main, "");
        until(() -> list.getChildCount() == 1);
        removeFirst(list);
        until(() -> list.getVisibility() == View.GONE);
        assertEquals(str(R.string.err_no_playlist_found), text(screen, R.id.tv_empty_msg));
    }

    @Test
    public void offlinePlaylistGetsThePlayingSong() throws Exception {
        ActivityController<OfflineMusicActivity> library = Robolectric.buildActivity(OfflineMusicActivity.class).setup();
        View page = page(library.get(), MyPlaylistFragment2.class);
        assertEquals(str(R.string.err_no_playlist_found), text(page, R.id.tv_empty_msg));
        // The library goes to the background so that restart().resume() later reloads its
        // playlists page.
        library.pause().stop();
        Intent intent = new Intent(context, SongByOfflineActivity.class).putExtra("id", "11").putExtra("name", "Blue Notes")
                .putExtra("type", str(R.string.albums));
        // Album 11 holds Blue Hour and Night Drive; tapping the first plays Blue Hour.
        SongByOfflineActivity album = open(SongByOfflineActivity.class, intent);
        songs(album).getChildAt(0).performClick();
        idle();
        // An empty name only toasts. The same sheet stays usable, and typing "Mix" adds a row with
        // that name.
        Dialog sheet = newPlaylist(album.findViewById(R.id.iv_music_add2playlist), "");
        assertEquals(str(R.string.err_playlist_name), ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.et_add_playlist)).setText("Mix");
        sheet.findViewById(R.id.button_add_playlist).performClick();
        LinearLayout rows = sheet.findViewById(R.id.ll_add2playlist);
        assertEquals("Mix", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        idle();
        assertEquals(str(R.string.added_to_playlist), ShadowToast.getTextOfLatestToast());

        // Back in the library, the playlists page now lists Mix, and its songs screen starts with
        // Blue Hour.
        library.restart().resume();
        RecyclerView playlists = page.findViewById(R.id.rv_myplaylist);
        until(() -> playlists.getChildCount() == 1);
        playlists.getChildAt(0).findViewById(R.id.rl_myplaylist).performClick();
        idle();
        assertEquals("Blue Hour", text(songs(next(library.get())).getChildAt(0), R.id.tv_song_list_title));
    }

    @Test
    public void downloadedSongPlaysDecrypted() throws Exception {
        // reset() switched downloads off, so this test turns them on first.
        AppState.canDownload = true;
        SongByCatActivity screen = popSongs();
        String title = AppState.songs.get(0).getTitle();
        screen.findViewById(R.id.iv_music_download).performClick();
        // The download runs off the main thread, so its completion toast is polled for.
        until(() -> str(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));

        DownloadActivity downloads = open(DownloadActivity.class, null);
        RecyclerView list = songs(downloads);
        assertEquals(title, text(list.getChildAt(0), R.id.tv_song_list_title));
        list.getChildAt(0).performClick();
        idle();
        // The tap in the downloads screen starts PlayerService. The service is built from that
        // intent and started by hand, because Robolectric only records the start.
        ServiceController<PlayerService> player = Robolectric.buildService(PlayerService.class, shadowOf(downloads).getNextStartedService());
        player.create().startCommand(0, 1);
        until(() -> PlayerService.player.getPlaybackState() == Player.STATE_READY);
        // The downloaded file is played through an EncryptedDataSourceFactory.
        assertTrue(PlayerService.dataSourceFactory instanceof EncryptedDataSourceFactory);
        player.get().onStartCommand(new Intent(context, PlayerService.class).setAction("action.ACTION_STOP"), 0, 2);
        player.destroy(); // ends the player and the service's thread
    }

    @Test
    public void downloadRefusedWhenOffOrFailing() throws Exception {
        // reset() left downloads off, so the first tap only toasts that they are disabled.
        View download = popSongs().findViewById(R.id.iv_music_download);
        download.performClick();
        idle();
        assertEquals(str(R.string.err_download_disabled), ShadowToast.getTextOfLatestToast());
        AppState.canDownload = true;
        // With downloads on and the server stopped, the download fails and nothing appears in the
        // downloads screen.
        server.stop();
        download.performClick();
        until(() -> str(R.string.err_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        DownloadActivity downloads = open(DownloadActivity.class, null);
        assertEquals(str(R.string.err_no_songs_found), text(downloads.findViewById(R.id.fl_empty), R.id.tv_empty_msg));
    }
}
