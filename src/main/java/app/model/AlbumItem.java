/*
 * An album summary of id, name, image URL and song count, all held as text and fixed at
 * construction. It is Serializable and is cached in AppState.albums.
 */
package app.model;

import java.io.Serializable;

public class AlbumItem implements Serializable {

    private String id, name, imageUrl, songCount;

    public AlbumItem(String id, String name, String imageUrl, String songCount) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.songCount = songCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSongCount() {
        return songCount;
    }
}
