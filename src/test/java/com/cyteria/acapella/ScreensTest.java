/*
 * Drives the app's screens under Robolectric against the server that ServerTest provides, checking
 * the splash hand-off, the home sections, search, paged song lists, the playback queue and the
 * error states. AppState fields are static, so reset clears them and the login before every test,
 * or one test's queue and query would leak into the next. Activities go through start so that
 * close can take each one down afterwards. Work done off the main thread is awaited with until,
 * which sleeps and advances the main looper in turns, while frame advances it once so posted UI
 * work runs. The view helpers find rows, lists and the top fragment and act on them the way a user
 * would.
 */
package com.cyteria.acapella;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ServerTest;
import app.fragment.*;
import app.model.AlbumItem;
import app.model.Song;
import app.util.AppState;
import app.util.EventBusHelper;
import app.util.SessionManager;
import app.utils.HomeController;
import model.Playlist;
import utils.NetworkHelper;

// the start, the home screen and the screens of server songs
public class ScreensTest extends ServerTest {

    /**
     * Runs before every test; an empty login leaves the app signed out, which the favourites step
     * relies on.
     */
    @Before
    public void reset() {
        AppState.songs.clear();
        // The chained assignment sets both currentSource and searchQuery to "".
        AppState.currentSource = AppState.searchQuery = "";
        AppState.needsRefresh = false;
        new SessionManager(context).setLogin("");
    }

    // the screens of a test leave the event bus when it ends, as the app's do when they close
    final List<ActivityController<?>> started = new ArrayList<>();

    <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        started.add(ac);
        return ac.get();
    }

    /**
     * Runs after every test and takes each started activity through pause, stop and destroy, in
     * the order they were started.
     */
    @After
    public void close() { for (ActivityController<?> c : started) c.pause().stop().destroy(); }

    void until(BooleanSupplier done) throws Exception {
        // Polls at most 100 times, sleeping 50 ms and then idling the looper 20 ms, so it waits
        // about 5 s of wall time at most. The final assertTrue fails the test if the condition
        // never held, rather than returning quietly.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) { Thread.sleep(50); frame(); }
        assertTrue(done.getAsBoolean());
    }

    /**
     * idleFor moves the main looper's clock on by 20 ms and runs the messages due in that time,
     * which includes delayed callbacks.
     */
    static void frame() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }

    /**
     * A list that has no adapter yet counts as 0, so until can poll before any data has arrived.
     */
    static int count(RecyclerView rv) { return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount(); }

    MainActivity home() throws Exception {
        MainActivity a = start(MainActivity.class, null);
        until(() -> count(a.findViewById(R.id.rv_home)) > 0);
        return a;
    }

    /**
     * Scrolling and then running a frame lays the row out, so its holder can be found. Scrolling
     * to the last loaded row is also how the tests make a list ask for its next page.
     */
    static View row(RecyclerView rv, int pos) { rv.scrollToPosition(pos); frame(); return rv.findViewHolderForAdapterPosition(pos).itemView; }

    // a tap as the user does it: the row's click listener or the list's touch listener
    static void tap(RecyclerView rv, int pos) {
        View v = row(rv, pos);
        if (v.hasOnClickListeners()) v.performClick();
        else {
            // Without a click listener the tap is sent as a down and an up at the row's centre, in
            // the list's coordinates and 10 ms apart, so a touch listener on the list sees a tap.
            float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        frame();
    }

    /**
     * Returns the horizontal list nested inside the home row at the given section position.
     */
    static RecyclerView inner(MainActivity a, int section) { return row(a.findViewById(R.id.rv_home), section).findViewById(R.id.rv_home_cat); }

    /**
     * Takes the last fragment in the manager's list, which is the one most recently added.
     */
    static Fragment top(MainActivity a) { List<Fragment> f = a.getSupportFragmentManager().getFragments(); return f.get(f.size() - 1); }

    /**
     * Runs the drawer item's action directly, without opening the drawer.
     */
    static void nav(MainActivity a, int navId) { ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0); frame(); }

    static void back(MainActivity a) { a.getSupportFragmentManager().popBackStackImmediate(); frame(); }

    static void show(MainActivity a, Fragment f) { a.openFragment(f, "s"); frame(); }

    RecyclerView open(MainActivity a, int navId, int listId) throws Exception {
        nav(a, navId);
        RecyclerView rv = top(a).getView().findViewById(listId);
        // Returns once the list has items or the empty view is shown, so error cases come back
        // too, with a count of 0.
        until(() -> count(rv) > 0 || top(a).getView().findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
        return rv;
    }

    static SearchView searchBox(MainActivity a) {
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar_offline_music)).getMenu().findItem(R.id.menu_search);
        // The SearchView exists only after its item is expanded, so the expand has to come before
        // getActionView.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    static String emptyText(View root) { return ((TextView) root.findViewById(R.id.fl_empty).findViewById(R.id.tv_empty_msg)).getText().toString(); }

    @Test
    public void splashOpensTheHomeFilledFromTheServer() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        // Peeking leaves the started intent in place so that getNextStartedActivity can still take
        // it.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is started with the splash's own intent so that any extras it carries reach
        // the home screen.
        MainActivity a = start(MainActivity.class, next);
        RecyclerView rv = a.findViewById(R.id.rv_home);
        until(() -> count(rv) == 7);
        assertEquals("Categories", ((TextView) row(rv, 1).findViewById(R.id.tv_home_title)).getText().toString());
    }

    @Test
    public void homeItemsOpenTheirSongsAndViewAllOpensTheSection() throws Exception {
        MainActivity a = home();
        // Tapping the second item of section 1 should open SongByCatActivity with id "2". The
        // third item of section 4 should open a Playlist with id "3".
        tap(inner(a, 1), 1);
        Intent cat = shadowOf(a).getNextStartedActivity();
        assertEquals(SongByCatActivity.class.getName(), cat.getComponent().getClassName());
        assertEquals("2", cat.getStringExtra("id"));
        tap(inner(a, 4), 2);
        assertEquals("3", ((Playlist) shadowOf(a).getNextStartedActivity().getSerializableExtra("item")).getId());

        RecyclerView rv = a.findViewById(R.id.rv_home);
        for (int p : new int[]{6, 0, 3}) row(rv, p);   // to the end, the top and the middle: the song rows are reused
        String[] titles = {"Trending Songs", "Latest Songs"}, thirds = {"Thunder in June", "Blue Hour"};
        int[] sizes = {11, 8};
        // For s = 5 and 6 the arrays are read at s - 5. Section 5 should be "Trending Songs",
        // queuing 11 songs, and section 6 "Latest Songs", queuing 8. A tap on position 2 makes the
        // whole section the queue, with currentIndex on the tapped song.
        for (int s = 5; s <= 6; s++) {             // each row shows its own section and plays the third song it shows
            assertEquals(titles[s - 5], ((TextView) row(rv, s).findViewById(R.id.tv_home_title)).getText().toString());
            assertEquals(thirds[s - 5], ((TextView) row(inner(a, s), 2).findViewById(R.id.tv_home_song)).getText().toString());
            tap(inner(a, s), 2);
            assertEquals(sizes[s - 5], AppState.songs.size());
            assertEquals(thirds[s - 5], AppState.songs.get(AppState.currentIndex).getTitle());
            assertEquals("action.ACTION_PLAY", shadowOf(a).getNextStartedService().getAction());
        }

        Class<?>[] screens = {CategoriesFragment.class, ArtistFragment.class, AlbumFragment.class, PlaylistFragment.class,
                TrendingSongsFragment.class, CategorySongsFragment.class};
        // For each of sections 1 to 6, "view all" must open screens[s - 1] and fill its first list
        // before the screen is popped again.
        for (int s = 1; s <= 6; s++) {
            EventBusHelper.getBus().postSticky(new AlbumItem("", "", "", ""));   // pending before the songs screens have songs
            row(a.findViewById(R.id.rv_home), s).findViewById(R.id.tv_home_view_all).performClick();
            frame();
            assertEquals(screens[s - 1], top(a).getClass());
            until(() -> count(firstList(top(a))) > 0);
            back(a);
        }
        // Once the six screens have run, no sticky AlbumItem is left on the bus.
        assertNull(EventBusHelper.getBus().getStickyEvent(AlbumItem.class));
        searchBox(a).setQuery("blue", true);
        frame();
        assertEquals(SearchFragment.class, top(a).getClass());
    }

    /**
     * Checks the four list ids in this order and returns the first one present in the fragment's
     * view; the test fails if none is.
     */
    static RecyclerView firstList(Fragment f) {
        for (int id : new int[]{R.id.rv_albums, R.id.rv_cat, R.id.rv_latest, R.id.rv_song_by_cat})
            if (f.getView().findViewById(id) != null) return f.getView().findViewById(id);
        throw new AssertionError("no list in " + f);
    }

    @Test
    public void searchShowsEveryKindThenEachKindPagedAndANewQuery() throws Exception {
        MainActivity a = home();
        searchBox(a).setQuery("blue", true);
        frame();
        RecyclerView sections = top(a).getView().findViewById(R.id.rv_search);
        // Five result sections are expected, in the order of kinds.
        until(() -> count(sections) == 5);
        Class<?>[] kinds = {SongSearchFragment.class, AlbumsFragment2.class, ArtistsFragment2.class, CategoriesFragment2.class, PlaylistsFragment.class};
        // The sections are walked from last to first, so that after i == 0 the songs screen stays
        // open for the query checks below.
        for (int i = 4; i >= 0; i--) {
            row(sections, i).findViewById(R.id.tv_home_view_all).performClick();
            frame();
            assertEquals(kinds[i], top(a).getClass());
            until(() -> count(firstList(top(a))) > 0);
            if (i > 0) back(a);
        }
        searchBox(a).setQuery("e", true);                  // a new query on the songs screen: 10, then the next page
        RecyclerView songs = firstList(top(a));
        until(() -> count(songs) == 10);
        row(songs, 9);
        until(() -> count(songs) > 10);

        searchBox(a).setQuery("blue", true);               // two queries in a row: the list holds the last one's answer alone
        searchBox(a).setQuery("e", true);
        // Waits for at least 10 and then asserts exactly 10, so results from the earlier "blue"
        // query added on top would fail the test.
        until(() -> count(songs) >= 10);
        assertEquals(10, count(songs));
    }

    @Test
    public void latestTrendingRecentFavouritesAndPlaylists() throws Exception {
        MainActivity a = home();
        RecyclerView latest = open(a, R.id.nav_latest_songs, R.id.rv_latest);
        assertEquals(10, count(latest));
        // Reaching row 9, the last of the first 10, loads the next page, for 12 in all.
        row(latest, 9);
        until(() -> count(latest) == 12);

        // Records song 4 as played, so recently played should hold one item.
        new HomeController(context).addPlayedSong(song("4"), true);
        assertEquals(1, count(open(a, R.id.nav_recently_played, R.id.rv_latest)));

        // While signed out, favourites is expected to show a dialog instead of a list.
        nav(a, R.id.nav_favourites);                              // not signed in
        until(() -> ShadowDialog.getLatestDialog() != null);
        new SessionManager(context).setLogin("1");
        // Signed in as "1", the test posts favourites for song ids 1 to 11, so the first page
        // shows 10 and paging adds the 11th.
        for (int i = 1; i <= 11; i++)
            NetworkHelper.post(server.url() + "/api/v1/song_favourite", body(0, "" + i, "", "", "", "", "1", ""));
        RecyclerView favs = open(a, R.id.nav_favourites, R.id.rv_latest);
        assertEquals(10, count(favs));
        row(favs, 9);
        until(() -> count(favs) == 11);

        RecyclerView playlists = open(a, R.id.nav_playlists, R.id.rv_albums);
        until(() -> count(playlists) == 3);                      // the footer goes once the empty last page arrives
    }

    /**
     * Builds a Song whose title is "t" followed by the id.
     */
    Song song(String id) { return new Song(id, "t" + id, "a", "", "", "", "", "0", "0", false); }

    @Test
    public void songsOfCategoryArtistAlbumAndServerPlaylist() throws Exception {
        // Each of the three types, asked for id "1", must show some songs.
        for (String type : new String[]{"Categories", "Artist", "Albums"}) {
            Intent i = new Intent(context, SongByCatActivity.class).putExtra("type", type).putExtra("id", "1").putExtra("name", "x");
            RecyclerView rv = start(SongByCatActivity.class, i).findViewById(R.id.rv_song_by_cat);
            until(() -> count(rv) > 0);
        }
        Intent i = new Intent(context, SongByServerPlaylistActivity.class).putExtra("item", new Playlist("3", "Road", ""));
        SongByServerPlaylistActivity p = start(SongByServerPlaylistActivity.class, i);
        RecyclerView rv = p.findViewById(R.id.rv_song_by_cat);
        until(() -> count(rv) == 10);
        assertEquals("Road", p.getSupportActionBar().getTitle());
        tap(rv, 1);                                              // plays it: the queue follows the next page
        // Playing row 1 sets currentIndex to 1 and queues the 10 loaded songs. Loading the next
        // page must then grow the list and AppState.songs together, to 11.
        assertEquals(1, AppState.currentIndex);
        assertTrue(AppState.needsRefresh && AppState.songs.size() == 10);
        row(rv, 9);
        until(() -> count(rv) == 11);
        assertEquals(11, AppState.songs.size());
        assertEquals("action.ACTION_PLAY", shadowOf(p).getNextStartedService().getAction());
    }

    @Test
    public void playingHandsTheListToThePlayerAndPagingKeepsItInStep() throws Exception {
        MainActivity a = home();
        // searchQuery is set before the fragment is shown, and the fragment searches for it.
        AppState.searchQuery = "e";
        EventBusHelper.getBus().postSticky(new AlbumItem("", "", "", ""));   // pending before the results come
        show(a, new SongSearchFragment());
        assertNull(EventBusHelper.getBus().getStickyEvent(AlbumItem.class));
        RecyclerView found = firstList(top(a));
        until(() -> count(found) == 10);
        tap(found, 4);
        assertEquals(10, AppState.songs.size());
        assertEquals(4, AppState.currentIndex);
        row(found, 9);
        until(() -> count(found) > 10);
        // After paging, the queue must be exactly as long as the list.
        assertEquals(count(found), AppState.songs.size());

        new HomeController(context).addPlayedSong(song("4"), true);
        new SessionManager(context).setLogin("1");
        NetworkHelper.post(server.url() + "/api/v1/song_favourite", body(0, "1", "", "", "", "", "1", ""));
        // The first favourite is played and then the first recently played song, so the queue ends
        // up as the recently played list, whose song is "4".
        tap(open(a, R.id.nav_favourites, R.id.rv_latest), 0);
        tap(open(a, R.id.nav_recently_played, R.id.rv_latest), 0);   // another list: the queue is this one
        assertEquals("4", AppState.songs.get(AppState.currentIndex).getId());
        assertTrue(AppState.isOnline && AppState.needsRefresh);
    }

    @Test
    public void filterEmptyNoNetworkAndServerError() throws Exception {
        MainActivity a = home();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the test drops the
        // connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        nav(a, R.id.nav_latest_songs);
        shadowOf(cm).setActiveNetworkInfo(null);                 // the first page comes, the next is asked for offline
        RecyclerView latest = top(a).getView().findViewById(R.id.rv_latest);
        until(() -> count(latest) == 10);
        row(latest, 9);
        // The network is restored before filtering, so the later paging can reach the server.
        shadowOf(cm).setActiveNetworkInfo(network);
        searchBox(a).setQuery("iron", false);                    // "Iron Rain", the 7th newest
        frame();
        // With submit false, the query filters the loaded list down to a single row, and playing
        // that row must play song "6".
        assertEquals(1, count(latest));
        tap(latest, 0);
        assertEquals("6", AppState.songs.get(AppState.currentIndex).getId());
        searchBox(a).setQuery("", false);                        // the whole list again: it pages on
        frame();
        row(latest, 9);
        until(() -> count(latest) == 12);

        // A query with no matches should show the err_no_songs_found message.
        AppState.searchQuery = "zzz";
        show(a, new SongSearchFragment());
        View none = top(a).getView();
        until(() -> none.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.err_no_songs_found), emptyText(none));

        shadowOf(cm).setActiveNetworkInfo(null);
        Intent i = new Intent(context, SongByCatActivity.class).putExtra("type", "Albums").putExtra("id", "2").putExtra("name", "x");
        SongByCatActivity cat = start(SongByCatActivity.class, i);
        // Offline, the message is checked right after start, without waiting. After the network is
        // back, the try-again button must load the songs.
        assertEquals(context.getString(R.string.err_internet_not_conn), emptyText(cat.getWindow().getDecorView()));
        shadowOf(cm).setActiveNetworkInfo(network);
        cat.findViewById(R.id.btn_empty_try).performClick();
        until(() -> count(cat.findViewById(R.id.rv_song_by_cat)) > 0);

        // With the server stopped, latest songs must be empty and show err_server, and a new home
        // screen must show its try-again button.
        server.stop();
        assertEquals(0, count(open(a, R.id.nav_latest_songs, R.id.rv_latest)));
        assertEquals(context.getString(R.string.err_server), emptyText(top(a).getView()));
        MainActivity b = start(MainActivity.class, null);      // the home screen offers to try again
        until(() -> b.findViewById(R.id.btn_empty_try).isShown());
    }
}
