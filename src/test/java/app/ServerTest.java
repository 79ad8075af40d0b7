package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import com.squareup.picasso.PicassoProvider;

import app.util.ActionHandler;
import app.util.EventBusHelper;
import musicserver.MusicServer;
import okhttp3.RequestBody;

// Tests that talk to the music server stand-in: a fresh server per test, the app pointed at it
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected MusicServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = MusicServer.start(0);
        // Set before any request, since serverUrl reads the property on every call.
        System.setProperty("acapella.server", server.url());
        context = RuntimeEnvironment.getApplication();
        // Robolectric does not create manifest providers; Picasso takes its context from this one
        Robolectric.setupContentProvider(PicassoProvider.class);
        // sticky events of an earlier test would reach this test's screens
        EventBusHelper.getBus().removeAllStickyEvents();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that URLs built after this test are no longer redirected.
        System.clearProperty("acapella.server");
    }

    // the request body the app builds, with the slots the tests use
    protected RequestBody body(int page, String songId, String searchText, String type, String catId, String rate, String userId, String reportMsg) {
        return new ActionHandler(context).buildRequest("", page, "", songId, searchText, type, catId, "", "", "", rate,
                "", "", "", "", userId, reportMsg, null);
    }

    // runs a task as the app does and delivers its result on the main looper
    protected static void run(AsyncTask<String, ?, ?> task, String url) throws Exception {
        task.execute(url);
        // Waits up to 20 s for doInBackground. onPostExecute is only posted to the main looper,
        // hence idle() after.
        task.get(20, TimeUnit.SECONDS);
        idle();
    }

    protected static void idle() {
        // Runs everything queued on the main looper, such as task results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
