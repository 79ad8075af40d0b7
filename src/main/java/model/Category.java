/*
 * Category with id, name and image URL, all fixed at construction. It is Serializable, so it can
 * travel in a Bundle or intent.
 */
package model;

import java.io.Serializable;

public class Category implements Serializable {

    private String id, name, imageUrl;

    public Category(String id, String name, String imageUrl) {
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
