/*
 * An artist summary of id, name and image URL, fixed at construction. It is Serializable and is
 * cached in AppState.artists.
 */
package app.model;

import java.io.Serializable;

public class ArtistItem implements Serializable {

    private String id, name, imageUrl;

    public ArtistItem(String id, String name, String imageUrl, String info) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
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
}
