/*
 * A named entry with an id and a list of image strings. ActionHandler lists these as playlists,
 * showing each name and adding songs by the id.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaybackEvent implements Serializable {

    private String id, name;
    private ArrayList<String> images;

    public PlaybackEvent(String id, String name, ArrayList<String> images) {
        this.id = id;
        this.name = name;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
