package com.cyteria.acapella;

import model.Playlist;

// the songs of a server playlist (extra "item"), loaded and played as SongByCatActivity does
public class SongByServerPlaylistActivity extends SongByCatActivity {

    @Override
    protected void readSource() {
        Playlist playlist = (Playlist) getIntent().getSerializableExtra("item");
        type = "playlist";
        playlistId = playlist.getId();
        title = playlist.getName();
        sourceTag = "playlist".concat(playlist.getId());
    }
}
