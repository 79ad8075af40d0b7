/*
 * Lists the device's MediaStore songs for one album or artist, chosen by the "type" and "id"
 * intent extras, and plays them through PlayerService. SongLoadTask fills the shared songs list
 * off the main thread with loadSongs. It then builds the adapter and shows either the list or an
 * empty view. A tap reaches the ActionHandler callback, which copies songs into AppState only when
 * the playing source differs, sets the index and sends the play action. The "id" and "type" extras
 * must be present, since loadSongs compares type and binds id.
 */
package com.cyteria.acapella;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import app.adapter.SongListAdapter;
import app.listener.ItemClickCallback;
import app.listener.SongClickListener;
import app.model.Song;
import app.util.ActionHandler;
import app.util.AppState;

// the MediaStore songs of an offline album or artist
public class SongByOfflineActivity extends BaseActivity {
    /**
     * Made unique in onCreate by appending type and id, e.g. type "album" with id "7" gives
     * "offlinealbum7"; AppState.currentSource is compared with it to tell whether the queue
     * already holds this list.
     */
    private String sourceTag = "offline";
    private String id, type;
    private SongListAdapter adapter;
    private ArrayList<Song> songs;
    private RecyclerView recyclerView;
    private ActionHandler playbackController;
    private CircularProgressBar progressBar;
    private FrameLayout emptyContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a non-null root and no attach flag, inflate attaches the layout to the
        // R.id.fragment container and returns that container, so view.findViewById below finds the
        // layout's children.
        View view = getLayoutInflater().inflate(R.layout.activity_song_by_cat, findViewById(R.id.fragment));
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        // the playlist tag is unique per album or artist
        sourceTag = sourceTag.concat(type + id);

        // Runs on a tap; the flags are set on every tap, but the queue is replaced only when
        // another source was playing.
        playbackController = new ActionHandler(this, new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String tag) {
                AppState.isOnline = false;
                AppState.isEncrypted = false;
                AppState.isLocal = false;
                // A second tap in the same album keeps the queue and only moves currentIndex;
                // needsRefresh is raised only when the queue contents change.
                if (!AppState.currentSource.equals(sourceTag)) {
                    AppState.songs.clear();
                    AppState.songs.addAll(songs);
                    AppState.currentSource = sourceTag;
                    AppState.needsRefresh = true;
                }
                // Set before the service is started, so the ACTION_PLAY intent is handled with the
                // tapped position.
                AppState.currentIndex = position;
                Intent serviceIntent = new Intent(SongByOfflineActivity.this, PlayerService.class);
                serviceIntent.setAction("action.ACTION_PLAY");
                startService(serviceIntent);
            }
        });
        // Created before the task starts; loadSongs appends to it in the background and the
        // adapter and tap callback read it afterwards.
        songs = new ArrayList<>();
        emptyContainer = view.findViewById(R.id.fl_empty);
        progressBar = view.findViewById(R.id.pb_song_by_cat);
        recyclerView = view.findViewById(R.id.rv_song_by_cat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        new SongLoadTask().execute();
    }

    @SuppressLint("Range")
    private void loadSongs() {
        // A type equal to the albums string filters by ALBUM_ID; any other type falls back to
        // ARTIST_ID.
        String column = type.equals(getString(R.string.albums)) ? MediaStore.Audio.Media.ALBUM_ID : MediaStore.Audio.Media.ARTIST_ID;
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID
        };
        // The id is bound to the "?" placeholder rather than concatenated, and rows come back
        // sorted by title.
        Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                column + "=?", new String[]{id}, MediaStore.Audio.Media.TITLE);
        // A null cursor or one with no rows adds nothing, which leads to the empty view after
        // loading.
        if (musicCursor != null && musicCursor.moveToFirst()) {
            do {
                long songId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String title = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                // Album art is looked up from the row's ALBUM_ID and kept as a URI string.
                String image = playbackController.albumArt(musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))).toString();
                // The playable URL is the song's content URI, e.g. the external audio URI with
                // "/42" appended for _ID 42.
                String url = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId).toString();
                songs.add(new Song(String.valueOf(songId), title, artist, image, url, "", "", "0", "0", false));
            } while (musicCursor.moveToNext());
        }
        // Closed whether or not any row was read.
        if (musicCursor != null) {
            musicCursor.close();
        }
    }

    private void showEmptyState() {
        // Also called by the adapter's onEmpty, so it must work when called more than once.
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing first stops repeated calls from stacking several empty views in the
            // container.
            emptyContainer.removeAllViews();
            View emptyView = getLayoutInflater().inflate(R.layout.layout_err_nodata, null);
            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_songs_found));
            // Of the empty view's buttons only the downloads one stays visible; retry and music
            // library are hidden.
            emptyView.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SongByOfflineActivity.this, DownloadActivity.class));
                }
            });
            emptyView.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, so the
     * MediaStore query stays off the UI thread.
     */
    class SongLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            loadSongs();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Built only after loading, so the adapter gets the full list at once.
            adapter = new SongListAdapter(SongByOfflineActivity.this, songs, new SongClickListener() {
                @Override
                public void onItemClick(int position) {
                    playbackController.onItemSelected(position, "");
                }

                @Override
                public void onEmpty() {
                    showEmptyState();
                }
            }, "offline");
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            // Run after the adapter is attached, choosing list or empty view from the loaded
            // count.
            showEmptyState();
        }
    }
}
