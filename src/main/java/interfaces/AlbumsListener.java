/*
 * Callback for an album list request; failures give result "0" and no albums.
 */
package interfaces;

import java.util.ArrayList;

import app.model.AlbumItem;

public interface AlbumsListener {
    void onStart();

    void onEnd(String result, String code, String message, ArrayList<AlbumItem> albums);
}
