/*
 * Drives the add-to-playlist sheet for one song and then checks what HomeController stored: the
 * new online playlist with its song and cover images, an offline playlist kept apart from it, and
 * removal of the online one together with its songs.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyteria.acapella.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.model.PlaybackEvent;
import app.model.Song;
import app.util.ActionHandler;

@RunWith(RobolectricTestRunner.class)
public class HomeControllerTest {

    @Test
    public void songAddedToANewPlaylistFromThePlayerSheet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Song song = new Song("4", "Paper Moon Radio", "Nova Lane", "http://img/4.png", "http://audio/4.wav", "", "", "3", "0", false);
        new ActionHandler(activity).showAddToPlaylist(song, true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Tapping add while the name field is empty creates no playlist row.
        sheet.findViewById(R.id.button_add_playlist).performClick();
        LinearLayout rows = sheet.findViewById(R.id.ll_add2playlist);
        assertEquals(0, rows.getChildCount());
        ((EditText) sheet.findViewById(R.id.et_add_playlist)).setText("Road");
        sheet.findViewById(R.id.button_add_playlist).performClick();
        // Tapping the new "Road" row adds the song to it and closes the sheet.
        rows.getChildAt(0).performClick();
        assertFalse(sheet.isShowing());

        HomeController homeController = new HomeController(activity);
        homeController.addPlaylist("On my phone", false);
        // true and false select the online and offline playlists, each with four image slots. The
        // online one fills the first slot with the song's image and leaves the rest null; the
        // empty offline one holds four empty strings.
        ArrayList<PlaybackEvent> remote = homeController.loadPlaylists(true);
        assertEquals("Road", remote.get(0).getName());
        assertEquals("[http://img/4.png, null, null, null]", remote.get(0).getImages().toString());
        assertEquals("[, , , ]", homeController.loadPlaylists(false).get(0).getImages().toString());
        assertEquals("Paper Moon Radio", homeController.loadPlaylistSongs(remote.get(0).getId()).get(0).getTitle());

        // Removing the online playlist also drops its songs and leaves the offline one in place.
        homeController.removePlaylist(remote.get(0).getId(), true);
        assertTrue(homeController.loadPlaylists(true).isEmpty());
        assertTrue(homeController.loadPlaylistSongs(remote.get(0).getId()).isEmpty());
        assertEquals(1, homeController.loadPlaylists(false).size());
        homeController.close();
    }
}
