/*
 * Runs each API task against the local music server from ServerTest and checks what its listener
 * receives. The listeners append to the shared results and names lists. JUnit makes a new instance
 * per test, so both lists start empty in every test. Several tests depend on call order, because
 * the server keeps state between requests.
 */
package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.ServerTest;
import app.model.AlbumItem;
import app.model.ArtistItem;
import app.util.AppState;
import interfaces.AboutListener;
import interfaces.AlbumsListener;
import interfaces.ArtistListener;
import interfaces.CategoryListener;
import interfaces.RatingCallback;
import interfaces.SuccessListener;
import model.Category;

public class ApiTasksTest extends ServerTest {

    /**
     * Its host is replaced by the test server's URL through the property ServerTest sets.
     */
    private static final String API = "https://music.example/api/v1/";
    private final List<String> results = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Test
    public void appDetailsFillAppState() throws Exception {
        // Cleared first, so the later assertTrue proves the task itself set it.
        AppState.canDownload = false;
        run(new AppDetailsTask(context, new AboutListener() {
            public void onStart() {
            }

            public void onEnd(String result, String code, String message) {
                results.add(result);
            }
        }), "");
        assertEquals("[1]", results.toString());
        assertTrue(AppState.canDownload);
        assertEquals("Admob", AppState.adNetwork);
        assertTrue(AppState.adsEnabled);
        assertEquals(5, AppState.nativeAdInterval);
        assertFalse(AppState.pageList.isEmpty());
        assertFalse(AppState.appAbout.getAppDesc().equals("desc"));
        assertTrue(AppState.youtubeLink.startsWith("http"));
    }

    private AlbumsListener albums = new AlbumsListener() {
        public void onStart() {
        }

        public void onEnd(String result, String code, String message, ArrayList<AlbumItem> items) {
            results.add(result);
            for (AlbumItem item : items) {
                names.add(item.getName());
            }
        }
    };

    @Test
    public void albumSearchPageByPage() throws Exception {
        run(new AlbumListTask(albums, body(1, "", "e", "album", "", "", "", "")), API + "search_single");
        // The first page of the "e" search adds four album names.
        assertEquals(4, names.size());
        run(new AlbumListTask(albums, body(2, "", "e", "album", "", "", "", "")), API + "search_single");
        // Page two still answers "1" but adds no names.
        assertEquals(4, names.size());
        run(new AlbumListTask(albums, body(1, "", "neon", "album", "", "", "", "")), API + "search_single");
        assertEquals("[1, 1, 1]", results.toString());
        // Index 4 is the first name after the earlier four from the "e" search.
        assertEquals("Neon Summer", names.get(4));
    }

    @Test
    public void artistAndCategorySearch() throws Exception {
        run(new ArtistListTask(new ArtistListener() {
            public void onStart() {
            }

            public void onEnd(String result, String code, String message, ArrayList<ArtistItem> items) {
                results.add(result);
                // Searching "BLUE" in capitals finds "Ella Blue Quartet", so the match ignores
                // case.
                names.add(items.get(0).getName());
            }
        }, body(1, "", "BLUE", "artist", "", "", "", "")), API + "search_single");
        run(new CategoryListTask(new CategoryListener() {
            public void onStart() {
            }

            public void onEnd(String result, String code, String message, ArrayList<Category> items) {
                results.add(result);
                // The name and list size are joined, so "Pop1" means exactly one category, named
                // Pop.
                names.add(items.get(0).getName() + items.size());
            }
        }, body(1, "", "pop", "category", "", "", "", "")), API + "search_single");
        assertEquals("[1, 1]", results.toString());
        assertEquals("[Ella Blue Quartet, Pop1]", names.toString());
    }

    private SuccessListener status = new SuccessListener() {
        public void onStart() {
        }

        public void onEnd(String result, String code, String message) {
            // The three values are joined, e.g. "1" + "1" + "Added to favourite".
            results.add(result + code + message);
        }
    };

    @Test
    public void favouriteToggles() throws Exception {
        run(new SuccessMessageTask(status, body(0, "3", "", "", "", "", "1", "")), API + "song_favourite");
        run(new SuccessMessageTask(status, body(0, "3", "", "", "", "", "1", "")), API + "song_favourite");
        // The same request twice gives add then remove: code "1" then "0", both with result "1".
        assertEquals("[11Added to favourite, 10Removed from favourite]", results.toString());
    }

    @Test
    public void reportGivesServerStatus() throws Exception {
        run(new StatusMessageTask(status, body(0, "3", "", "", "", "", "1", "broken audio")), API + "song_report");
        run(new StatusMessageTask(status, body(0, "3", "", "", "", "", "1", "")), API + "song_report");
        assertEquals("11Report submitted", results.get(0));
        // An empty report message still gives result "1" but code "0".
        assertTrue(results.get(1).startsWith("10"));
    }

    @Test
    public void userRateReturnsTheUsersRating() throws Exception {
        RatingCallback rating = new RatingCallback() {
            public void onStart() {
            }

            public void onResult(String result, String code, String message, int rate) {
                results.add(result + rate);
            }
        };
        // Sets rating 4 first; this status answer takes index 0, so the rating answer is at index
        // 1.
        run(new StatusMessageTask(status, body(0, "5", "", "", "", "4", "1", "")), API + "song_rate");
        run(new UserRateTask(rating, body(0, "5", "", "", "", "", "1", "")), API + "song_details");
        // result "true" joined with rating 4.
        assertEquals("true4", results.get(1));
    }

    @Test
    public void failedAnswersGiveZero() throws Exception {
        // An unknown endpoint gives "0" and adds no names.
        run(new AlbumListTask(albums, body(1, "", "e", "album", "", "", "", "")), API + "no_such_endpoint");
        // Stopped before the report, so that request cannot connect.
        server.stop();
        run(new StatusMessageTask(status, body(0, "3", "", "", "", "", "1", "x")), API + "song_report");
        assertEquals("0", results.get(0));
        // The joined value is just "00": zeros and no message text.
        assertEquals("00", results.get(1));
        assertTrue(names.isEmpty());
    }
}
