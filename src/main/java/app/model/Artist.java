/*
 * A titled section with an id and a type, holding six lists that start empty: banners, categories,
 * artists, albums, playlists and songs. The getters hand back the live lists, so code that builds
 * a section fills it by adding to them. HomeListener.onEnd delivers a list of these. Unlike the
 * item classes, it is not Serializable.
 */
package app.model;

import java.util.ArrayList;

import model.Category;
import model.Playlist;

public class Artist {

    private String id, title, type;
    private ArrayList<Playlist> banners = new ArrayList<>();
    private ArrayList<Category> categories = new ArrayList<>();
    private ArrayList<ArtistItem> artists = new ArrayList<>();
    private ArrayList<AlbumItem> albums = new ArrayList<>();
    private ArrayList<Playlist> playlists = new ArrayList<>();
    private ArrayList<Song> songs = new ArrayList<>();

    public Artist(String id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Playlist> getBanners() {
        return banners;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<ArtistItem> getArtists() {
        return artists;
    }

    public ArrayList<AlbumItem> getAlbums() {
        return albums;
    }

    public ArrayList<Playlist> getPlaylists() {
        return playlists;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }
}
