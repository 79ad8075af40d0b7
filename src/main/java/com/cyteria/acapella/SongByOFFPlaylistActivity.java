package com.cyteria.acapella;

// the songs of an offline playlist: local songs, played with AppState.isOnline false
public class SongByOFFPlaylistActivity extends SongByMyPlaylistActivity {

    public SongByOFFPlaylistActivity() {
        // Set in the constructor so that the parent's onCreate already sees false.
        isOnlinePlaylist = false;
    }
}
