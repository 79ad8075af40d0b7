/*
 * Callbacks for a favourites request: onStart first, then onEnd with the outcome and the songs.
 */
package app.listener;

import java.util.ArrayList;

import app.model.Song;

public interface FavouritesListener {
    void onStart();

    void onEnd(String result, String code, String message, ArrayList<Song> songs);
}
