/*
 * Playlist with id, name and image, fixed at construction. It is Serializable, so
 * SongByServerPlaylistActivity can read it back as the "item" extra.
 */
package model;

import java.io.Serializable;

public class Playlist implements Serializable {

    private String id, name, image;

    public Playlist(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
