/*
 * Callbacks for the home request, with onEnd bringing the result and the sections.
 */
package app.listener;

import java.util.ArrayList;

import app.model.Artist;

public interface HomeListener {
    void onStart();

    void onEnd(String result, String message, ArrayList<Artist> sections);
}
