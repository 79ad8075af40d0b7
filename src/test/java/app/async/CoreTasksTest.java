/*
 * Runs each network task of the app against the test server and records what its callback
 * receives. The listener and callback fields append a summary string to results and item ids,
 * flags, names or section types to names, and each test compares both lists with the expected
 * text. JUnit makes a new instance for each test, so both lists start empty every time. Bodies
 * come from request(), which reads the signed-in user when it is called, so a login change must
 * come before the request() call it is meant for.
 */
package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.ServerTest;
import app.listener.FavouritesListener;
import app.listener.HomeListener;
import app.callback.SearchCallback;
import app.model.Artist;
import app.model.Song;
import app.util.ActionHandler;
import app.util.AppState;
import app.util.SessionManager;
import app.utils.HomeController;
import callback.PlaylistCallback;
import interfaces.RatingCallback;
import interfaces.SuccessListener;
import model.Playlist;
import okhttp3.RequestBody;

public class CoreTasksTest extends ServerTest {

    /**
     * Base of every endpoint the tasks are run against; each test appends the endpoint and any
     * page query.
     */
    private static final String API = "https://music.example/api/v1/";
    private final List<String> results = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    // the body the screens build: page, song ids, search text, cat id, rate and the signed-in user
    private RequestBody request(int page, String songId, String searchText, String catId, String rate) {
        // Only page, song id, search text, cat id and rate vary; every other field of buildRequest
        // is an empty string or null. The user id is read from SessionManager at this moment, so
        // setLogin must come before this call.
        return new ActionHandler(context).buildRequest("", page, "", songId, searchText, "", catId, "", "", "", rate,
                "", "", "", "", new SessionManager(context).getUserId(), "", null);
    }

    private final FavouritesListener songs = new FavouritesListener() {
        public void onStart() {
        }

        // Logs result, code and message joined with no separator, then each song as its id
        // followed by its favourite flag, so song 4 marked favourite logs "4true".
        public void onEnd(String result, String code, String message, ArrayList<Song> items) {
            results.add(result + code + message);
            for (Song song : items) {
                names.add(song.getId() + song.isFavourite());
            }
        }
    };

    private final HomeListener sections = new HomeListener() {
        public void onStart() {
        }

        public void onEnd(String result, String message, ArrayList<Artist> items) {
            results.add(result);
            for (Artist section : items) {
                names.add(section.getType());
            }
            // A failed call delivers no sections, and this guard keeps items.get(1) from throwing
            // then. Any non-empty answer must hold at least two sections, the second being the
            // recently played row, whose first and last song ids are joined: ids 3 and 8 give
            // "38".
            if (!items.isEmpty()) {
                ArrayList<Song> recent = items.get(1).getSongs();
                names.add(recent.get(0).getId() + recent.get(recent.size() - 1).getId());
            }
        }
    };

    private final SearchCallback search = new SearchCallback() {
        public void onStart() {
        }

        public void onResult(String result, ArrayList<Artist> items) {
            results.add(result);
            for (Artist section : items) {
                names.add(section.getType());
            }
        }
    };

    private final PlaylistCallback playlists = new PlaylistCallback() {
        public void onStart() {
        }

        // Logs result and code followed by the number of playlists, so "103" and "100" differ only
        // in that count, three against none.
        public void onEnd(String result, String code, String message, ArrayList<Playlist> items) {
            results.add(result + code + items.size());
            for (Playlist playlist : items) {
                names.add(playlist.getName());
            }
        }
    };

    private final RatingCallback rating = new RatingCallback() {
        public void onStart() {
        }

        // Logs result, code, the rate and the message joined with no separator.
        public void onResult(String result, String code, String message, int rate) {
            results.add(result + code + rate + message);
        }
    };

    @Test
    public void favouritesOfTheUserPageByPage() throws Exception {
        // User 1 is signed in before request() so that the favourite call and both pages carry
        // that user id.
        new SessionManager(context).setLogin("1");
        // Marks song 4 as favourite; this listener records nothing, so results holds only the two
        // page answers.
        run(new SuccessMessageTask(new SuccessListener() {
            public void onStart() {
            }

            public void onEnd(String result, String code, String message) {
            }
        }, request(0, "4", "", "", "")), API + "song_favourite");
        // The page is chosen by the query in the URL while the body always says page 0. Both pages
        // together give only song 4, which is what "[4true]" checks.
        run(new FavouritesTask(songs, request(0, "", "", "", "")), API + "user_favourite_songs?page=1");
        run(new FavouritesTask(songs, request(0, "", "", "", "")), API + "user_favourite_songs?page=2");
        assertEquals("[10, 10]", results.toString());
        assertEquals("[4true]", names.toString());
    }

    @Test
    public void favouritesNeedAKnownUser() throws Exception {
        // An empty login and the unknown user id 7 each get their own error answer and no songs.
        new SessionManager(context).setLogin("");
        run(new FavouritesTask(songs, request(0, "", "", "", "")), API + "user_favourite_songs?page=1");
        new SessionManager(context).setLogin("7");
        run(new FavouritesTask(songs, request(0, "", "", "", "")), API + "user_favourite_songs?page=1");
        assertEquals("[1-1Login required, 1-2Invalid user]", results.toString());
        assertTrue(names.isEmpty());
    }

    @Test
    public void latestSongsByQueryPage() throws Exception {
        run(new FavouritesTask(songs, request(0, "", "", "", "")), API + "latest_songs?page=1");
        run(new FavouritesTask(songs, request(0, "", "", "", "")), API + "latest_songs?page=2");
        // Twelve songs over two pages, newest first: ids run from 12 down to 1 and none is a
        // favourite.
        assertEquals(12, names.size());
        assertEquals("12false", names.get(0));
        assertEquals("1false", names.get(11));
    }

    @Test
    public void homeShowsTheRecentlyPlayedOnlineSongs() throws Exception {
        HomeController homeController = new HomeController(context);
        // Song 3 is played twice and song 9 only offline (false). Recent ids come most recent
        // first, a replayed id moves up and offline plays are left out: plays 3, 8, 5, 3 give 3,
        // 5, 8, and a limit of 2 keeps "3,5".
        for (String id : new String[]{"3", "8", "5", "3"}) {
            homeController.addPlayedSong(new Song(id, "", "", "", "", "", "", "0", "0", false), true);
        }
        homeController.addPlayedSong(new Song("9", "", "", "", "", "", "", "0", "0", false), false);
        assertEquals("3,5", homeController.getRecentSongIds("2"));
        // The limit of 10 sends all three ids, 3,5,8, so the recent section runs from 3 to 8 and
        // logs "38" after the eight section types.
        run(new HomeTask(sections, request(0, homeController.getRecentSongIds("10"), "", "", "")), API + "home");
        homeController.close();
        assertEquals("[1]", results.toString());
        assertEquals("[slider, recent, category, artist, album, playlist, song, song, 38]", names.toString());
    }

    @Test
    public void searchTextDecidesTheSections() throws Exception {
        // AppState.searchQuery is set as the screens do before the body is built; the five types
        // in names are all the sections recorded across both searches.
        AppState.searchQuery = "blue";
        run(new SearchTask(search, request(1, "", AppState.searchQuery, "", "")), API + "search");
        AppState.searchQuery = "zzz";
        run(new SearchTask(search, request(1, "", AppState.searchQuery, "", "")), API + "search");
        assertEquals("[1, 1]", results.toString());
        assertEquals("[song, album, artist, category, playlist]", names.toString());
    }

    @Test
    public void playlistsAndAHomeCollection() throws Exception {
        run(new PlaylistLoader(playlists, request(1, "", "", "", "")), API + "playlist?page=1");
        run(new PlaylistLoader(playlists, request(2, "", "", "", "")), API + "playlist?page=2");
        // Cat id 5 against home_collections gives three more playlists, so names holds 3 + 0 + 3
        // entries and index 4 is the second playlist of the collection.
        run(new PlaylistLoader(playlists, request(1, "", "", "5", "")), API + "home_collections");
        assertEquals("[103, 100, 103]", results.toString());
        assertEquals("Blue Monday Mix", names.get(4));
    }

    @Test
    public void rateGivesTheNewAverageOrInvalidUser() throws Exception {
        new SessionManager(context).setLogin("1");
        run(new RateSongTask(rating, request(0, "2", "", "", "4")), API + "song_rate");
        // With no one signed in, the same rating gets the invalid-user answer instead of a new
        // average.
        new SessionManager(context).setLogin("");
        run(new RateSongTask(rating, request(0, "2", "", "", "4")), API + "song_rate");
        assertEquals("[114Thanks for rating, 1-20Invalid user]", results.toString());
    }

    @Test
    public void serverErrorsGiveZero() throws Exception {
        // An unknown endpoint fails while the server still runs, and every call after stop()
        // cannot connect. Each task then reports a result starting with 0 and no items, so names
        // stays empty.
        run(new HomeTask(sections, request(0, "", "", "", "")), API + "no_such_endpoint");
        server.stop();
        run(new FavouritesTask(songs, request(0, "", "", "", "")), API + "latest_songs?page=1");
        run(new HomeTask(sections, request(0, "", "", "", "")), API + "home");
        run(new SearchTask(search, request(1, "", "blue", "", "")), API + "search");
        run(new PlaylistLoader(playlists, request(1, "", "", "", "")), API + "playlist?page=1");
        run(new RateSongTask(rating, request(0, "2", "", "", "4")), API + "song_rate");
        assertEquals("[0, 00, 0, 0, 000, 000]", results.toString());
        assertTrue(names.isEmpty());
    }
}
