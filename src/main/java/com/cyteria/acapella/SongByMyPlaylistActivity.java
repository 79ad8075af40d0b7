/*
 * shows the songs saved in one local playlist and plays them. onCreate reads the playlist from the
 * intent, loads its songs once through HomeController and gives them to SongListAdapter; taps go
 * through ActionHandler, whose callback fills the AppState queue with this list and sends the play
 * action to PlayerService. showEmptyState switches between the list and a no-songs view, at start
 * and when the adapter reports the list is empty.
 */
package com.cyteria.acapella;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.SongListAdapter;
import app.listener.ItemClickCallback;
import app.listener.SongClickListener;
import app.model.PlaybackEvent;
import app.model.Song;
import app.util.ActionHandler;
import app.util.AppState;
import app.utils.HomeController;

// the songs of a local "my playlist" of server songs; SongByOFFPlaylistActivity shows an offline playlist the same way
public class SongByMyPlaylistActivity extends BaseActivity {
    /**
     * protected so a subclass can set it to false; field initializers run before onCreate, so the
     * value is in place for the source tag, the flags and the adapter mode
     */
    protected boolean isOnlinePlaylist = true;
    private String sourceTag;
    private SongListAdapter adapter;
    private ArrayList<Song> songs;
    private RecyclerView recyclerView;
    private ActionHandler playbackController;
    private FrameLayout emptyContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_song_by_cat, findViewById(R.id.fragment));
        PlaybackEvent playlist = (PlaybackEvent) getIntent().getSerializableExtra("item");
        getSupportActionBar().setTitle(playlist.getName());
        // for example playlist id "7" gives "myplaylist7" here or "offplaylist7" when
        // isOnlinePlaylist is false, so the two kinds of playlist never share a queue
        sourceTag = (isOnlinePlaylist ? "myplaylist" : "offplaylist").concat(playlist.getId());

        playbackController = new ActionHandler(this, new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String tag) {
                // isOnline follows the kind of playlist while the encrypted and local flags are
                // always cleared, unlike the download screen
                AppState.isOnline = isOnlinePlaylist;
                AppState.isEncrypted = false;
                AppState.isLocal = false;
                // the queue is copied only when another source filled it; tapping again inside the
                // same playlist changes just currentIndex
                if (!AppState.currentSource.equals(sourceTag)) {
                    AppState.songs.clear();
                    AppState.songs.addAll(songs);
                    AppState.currentSource = sourceTag;
                    AppState.needsRefresh = true;
                }
                AppState.currentIndex = position;
                Intent serviceIntent = new Intent(SongByMyPlaylistActivity.this, PlayerService.class);
                serviceIntent.setAction("action.ACTION_PLAY");
                startService(serviceIntent);
            }
        });
        // read synchronously and closed at once; the songs stay in memory for the adapter and the
        // queue
        HomeController playlistDb = new HomeController(this);
        songs = playlistDb.loadPlaylistSongs(playlist.getId());
        playlistDb.close();

        emptyContainer = view.findViewById(R.id.fl_empty);
        view.findViewById(R.id.pb_song_by_cat).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rv_song_by_cat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new SongListAdapter(this, songs, new SongClickListener() {
            @Override
            public void onItemClick(int position) {
                playbackController.onItemSelected(position, "");
            }

            @Override
            public void onEmpty() {
                showEmptyState();
            }
        }, isOnlinePlaylist ? "online" : "offline");
        recyclerView.setAdapter(adapter);
        showEmptyState();
    }

    private void showEmptyState() {
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            View emptyView = getLayoutInflater().inflate(R.layout.layout_err_nodata, null);
            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_songs_found));
            // retry is hidden; the downloads and music library buttons stay
            emptyView.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SongByMyPlaylistActivity.this, DownloadActivity.class));
                }
            });
            emptyView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SongByMyPlaylistActivity.this, OfflineMusicActivity.class));
                }
            });
            emptyContainer.addView(emptyView);
        }
    }
}
