/*
 * Callback for an artist list request with result, code, message and artists.
 */
package interfaces;

import java.util.ArrayList;

import app.model.ArtistItem;

public interface ArtistListener {
    void onStart();

    void onEnd(String result, String code, String message, ArrayList<ArtistItem> artists);
}
