/*
 * One track's details, held as text fields plus a favourite flag. Songs fill the AppState.songs
 * play queue and the favourites listener's results. It is Serializable, so a song can go through
 * Java serialization along with the lists that hold it. ActionHandler reads the id to name a
 * downloaded file and the url to fetch it.
 */
package app.model;

import java.io.Serializable;

public class Song implements Serializable {

    /**
     * Every field is kept as the text given, including the two ratings.
     */
    private String id, title, artist, image, url, lyrics, description, rating, userRating;
    private boolean favourite;

    public Song(String id, String title, String artist, String image, String url, String lyrics, String description,
                String rating, String userRating, boolean favourite) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.image = image;
        this.url = url;
        this.lyrics = lyrics;
        this.description = description;
        this.rating = rating;
        this.userRating = userRating;
        this.favourite = favourite;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getDescription() {
        return description;
    }

    public String getRating() {
        return rating;
    }

    /**
     * Rating, user rating and favourite are the only fields that change after construction, so a
     * screen can update a song in place.
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
