/*
 * Hooks a search task calls before its request and with its "1" or "0" result.
 */
package app.callback;

import java.util.ArrayList;

import app.model.Artist;

public interface SearchCallback {
    void onStart();

    void onResult(String result, ArrayList<Artist> sections);
}
