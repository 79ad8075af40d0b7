/*
 * keeps the app's local song lists in one SQLite database: recently played songs, user playlists
 * with their songs, and downloads. Writers turn a Song into column values with songValues and
 * insert with replace-on-conflict, so writing a row whose key already exists overwrites it.
 * Readers run a query and pass the cursor to readSongs, which reads the first eight columns by
 * position and closes the cursor. Each public method opens the database itself through
 * getWritableDatabase or getReadableDatabase, so a caller only constructs the helper and closes it
 * when done.
 */
package app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.PlaybackEvent;
import app.model.Song;

public class HomeController extends SQLiteOpenHelper {

    private static final String DB_NAME = "acapella.db";
    /**
     * every table except playlist starts its song part with these eight columns in this order, and
     * readSongs reads them by position, so reordering them here changes what every reader returns
     */
    private static final String SONG_COLUMNS = "sid TEXT, title TEXT, artist TEXT, image TEXT, url TEXT, lyrics TEXT, description TEXT, rating TEXT";
    private static final String TABLE_RECENT = "recent";
    private static final String TABLE_PLAYLIST = "playlist";
    private static final String TABLE_PLAYLIST_SONG = "playlist_song";
    private static final String TABLE_DOWNLOAD = "download";

    public HomeController(Context context) {
        // schema version 1: SQLiteOpenHelper calls onCreate only when the database file does not
        // exist yet
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the key is the pair (sid, online), so one sid can have one online row and one offline
        // row at the same time
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (" + SONG_COLUMNS + ", online INTEGER, played INTEGER, PRIMARY KEY (sid, online))");
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST + " (pid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, online INTEGER)");
        // sid is unique within a playlist only, so adding the same song to one playlist twice
        // still leaves a single row
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST_SONG + " (pid INTEGER, " + SONG_COLUMNS + ", PRIMARY KEY (pid, sid))");
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD + " (" + SONG_COLUMNS + ", PRIMARY KEY (sid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private ContentValues songValues(Song song) {
        ContentValues values = new ContentValues();
        values.put("sid", song.getId());
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        values.put("image", song.getImage());
        values.put("url", song.getUrl());
        values.put("lyrics", song.getLyrics());
        values.put("description", song.getDescription());
        values.put("rating", song.getRating());
        return values;
    }

    /**
     * column i of the cursor becomes argument i of Song, so the cursor must hold sid, title,
     * artist, image, url, lyrics, description, rating first; the cursor is closed here, so callers
     * pass a fresh one and must not use it afterwards
     */
    private ArrayList<Song> readSongs(Cursor cursor) {
        ArrayList<Song> songs = new ArrayList<>();
        while (cursor.moveToNext()) {
            songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), "0", false));
        }
        cursor.close();
        return songs;
    }

    public void addPlayedSong(Song song, Boolean isOnline) {
        ContentValues values = songValues(song);
        values.put("online", isOnline ? 1 : 0);
        values.put("played", System.currentTimeMillis());
        // replacing the row writes a new played time, so a song played again moves back to the top
        // of loadSongs instead of appearing twice; for example, songs played at 100 and 200, then
        // the first again at 300, load in the order first, second
        getWritableDatabase().insertWithOnConflict(TABLE_RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // the recently played songs, the last played first
    public ArrayList<Song> loadSongs(boolean isOnline, String limit) {
        // rowid DESC breaks ties between rows with the same played millisecond; limit goes
        // straight into the SQL LIMIT clause, and a null limit returns every row
        return readSongs(getReadableDatabase().query(TABLE_RECENT, null, "online=?", new String[]{isOnline ? "1" : "0"},
                null, null, "played DESC, rowid DESC", limit));
    }

    /**
     * joins the ids of the online recent songs with commas and no trailing comma, for example
     * "a,b,c" for three songs, or "" when there are none
     */
    public String getRecentSongIds(String limit) {
        StringBuilder ids = new StringBuilder();
        for (Song song : loadSongs(true, limit)) {
            ids.append(ids.length() == 0 ? "" : ",").append(song.getId());
        }
        return ids.toString();
    }

    public ArrayList<PlaybackEvent> addPlaylist(String name, boolean isRemote) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("online", isRemote ? 1 : 0);
        getWritableDatabase().insert(TABLE_PLAYLIST, null, values);
        // returns the refreshed list of the same kind, so the caller can show the new playlist
        // without a second query
        return loadPlaylists(isRemote);
    }

    // each playlist with the images of its first four songs (a remote playlist pads with null, a local one with "")
    public ArrayList<PlaybackEvent> loadPlaylists(boolean isRemote) {
        ArrayList<PlaybackEvent> playlists = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_PLAYLIST, new String[]{"pid", "name"}, "online=?",
                new String[]{isRemote ? "1" : "0"}, null, null, "pid");
        while (cursor.moveToNext()) {
            ArrayList<String> images = new ArrayList<>();
            // each playlist runs its own loadPlaylistSongs query while this cursor is still open;
            // songs come in rowid order, so the first four added give the images, for example six
            // songs give the images of songs one to four
            for (Song song : loadPlaylistSongs(cursor.getString(0))) {
                if (images.size() < 4) {
                    images.add(song.getImage());
                }
            }
            while (images.size() < 4) {
                images.add(isRemote ? null : "");
            }
            playlists.add(new PlaybackEvent(cursor.getString(0), cursor.getString(1), images));
        }
        cursor.close();
        return playlists;
    }

    public void removePlaylist(String id, Boolean isRemote) {
        // pid comes from AUTOINCREMENT and is unique over both kinds of playlist, so the song rows
        // are matched by pid alone
        getWritableDatabase().delete(TABLE_PLAYLIST, "pid=? AND online=?", new String[]{id, isRemote ? "1" : "0"});
        getWritableDatabase().delete(TABLE_PLAYLIST_SONG, "pid=?", new String[]{id});
    }

    public void addToPlaylist(String playlistId, Song song) {
        ContentValues values = songValues(song);
        values.put("pid", playlistId);
        // SQLite's REPLACE deletes the old row and inserts a new one with a new rowid, so
        // re-adding a song moves it to the end of loadPlaylistSongs
        getWritableDatabase().insertWithOnConflict(TABLE_PLAYLIST_SONG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<Song> loadPlaylistSongs(String playlistId) {
        // the columns are listed because pid is the first column of playlist_song and would
        // otherwise shift every field readSongs reads by position
        return readSongs(getReadableDatabase().query(TABLE_PLAYLIST_SONG,
                new String[]{"sid", "title", "artist", "image", "url", "lyrics", "description", "rating"},
                "pid=?", new String[]{playlistId}, null, null, "rowid"));
    }

    // a downloaded song: its url is the encrypted file
    public void addDownload(Song song, String path) {
        ContentValues values = songValues(song);
        values.put("url", path);
        // sid is the whole key, so downloading a song again replaces its row and path
        getWritableDatabase().insertWithOnConflict(TABLE_DOWNLOAD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<Song> loadDownloads() {
        return readSongs(getReadableDatabase().query(TABLE_DOWNLOAD, null, null, null, null, null, "rowid"));
    }
}
