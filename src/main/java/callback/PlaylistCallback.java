/*
 * receives the start and the outcome of a request that returns playlists.
 */
package callback;

import java.util.ArrayList;

import model.Playlist;

public interface PlaylistCallback {
    void onStart();

    void onEnd(String result, String code, String message, ArrayList<Playlist> playlists);
}
