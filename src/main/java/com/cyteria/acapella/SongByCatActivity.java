/*
 * loads the songs of one category, artist or album from the server page by page and shows them in
 * a list. readSource turns the intent extras into the request fields and a source tag; loadSongs
 * sends one page through FavouritesTask and onEnd appends the results, and an
 * EndlessScrollListener asks for the next page as the list scrolls. A tap copies the list into the
 * shared AppState queue when this screen is not already its source, then starts PlayerService.
 * When there is nothing to show, showEmptyState picks an error layout by errorMessage.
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

import app.adapter.SongListAdapter;
import app.async.FavouritesTask;
import app.listener.FavouritesListener;
import app.listener.ItemClickCallback;
import app.listener.SongClickListener;
import app.model.PlaybackEvent;
import app.model.Song;
import app.util.ActionHandler;
import app.util.AppState;
import app.util.EndlessScrollListener;
import app.util.EventBusHelper;
import app.util.SessionManager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

// the songs of a server category, artist or album; SongByServerPlaylistActivity shows a server playlist the same way
public class SongByCatActivity extends BaseActivity {
    /**
     * protected, so a subclass may set these by overriding readSource; the ids left blank are
     * still sent in every request
     */
    protected String title, sourceTag, type, catId = "", albumId = "", artistId = "", playlistId = "";
    private SongListAdapter adapter;
    private ArrayList<Song> songs;
    private RecyclerView recyclerView;
    private ActionHandler playbackController;
    private CircularProgressBar progressBar;
    private FrameLayout emptyContainer;
    private String errorMessage;
    /**
     * the next page to ask for; it grows only after a page that returned songs
     */
    private int page = 1;
    /**
     * endReached stops scroll loads after an empty page, loading keeps a second request from
     * starting while one runs, and loadMore marks the loads started by scrolling
     */
    private Boolean endReached = false, loadMore = false, loading = false;

    // what to load: the "type" extra names the kind, "id" the item, "name" the title
    protected void readSource() {
        String id = getIntent().getStringExtra("id");
        String kind = getIntent().getStringExtra("type");
        // the kind is matched against string resources; any value other than categories or artist
        // is treated as an album
        if (kind.equals(getString(R.string.categories))) {
            type = "category";
            catId = id;
        } else if (kind.equals(getString(R.string.artist))) {
            type = "artist";
            artistId = id;
        } else {
            type = "album";
            albumId = id;
        }
        title = getIntent().getStringExtra("name");
        // for example type "artist" with id "42" gives "catartist42", so each item has its own tag
        // for the AppState queue
        sourceTag = "cat".concat(type).concat(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_song_by_cat, findViewById(R.id.fragment));
        readSource();
        getSupportActionBar().setTitle(title);

        playbackController = new ActionHandler(this, new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String tag) {
                // this callback only starts PlayerService; the queue and index are set in the
                // adapter's click listener before onItemSelected is called
                Intent i = new Intent(SongByCatActivity.this, PlayerService.class);
                i.setAction("action.ACTION_PLAY");
                startService(i);
            }
        });
        songs = new ArrayList<>();
        progressBar = view.findViewById(R.id.pb_song_by_cat);
        emptyContainer = view.findViewById(R.id.fl_empty);
        recyclerView = view.findViewById(R.id.rv_song_by_cat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int p, int totalItemsCount) {
                // scrolling past the last page or during a running request does nothing
                if (!endReached && !loading) {
                    loading = true;
                    loadMore = true;
                    loadSongs();
                }
            }
        });
        loadSongs();
    }

    private void loadSongs() {
        if (playbackController.isNetworkAvailable()) {
            String url = "https://music.example/api/v1/songs_by";
            // the request carries the current page, the type and the id fields from readSource,
            // and the user id
            new FavouritesTask(new FavouritesListener() {
                @Override
                public void onStart() {
                    // the spinner replaces the screen only for the first page; later pages load
                    // under the visible list
                    if (songs.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String status, String code, String message, ArrayList<Song> results) {
                    if (status.equals("1")) {
                        // codes -1 and -2 are access errors handled by ActionHandler, and they end
                        // the load without touching the list
                        if (code.equals("-1")) {
                            playbackController.showError(getString(R.string.error_unauth_access), message);
                        } else if (code.equals("-2")) {
                            playbackController.handleAuthError(message);
                        } else if (results.size() == 0) {
                            // an empty page ends paging; when earlier pages are loaded,
                            // showEmptyState just keeps the list visible, and only with no songs
                            // does it show the no-songs view
                            endReached = true;
                            errorMessage = getString(R.string.err_no_songs_found);
                            showEmptyState();
                        } else {
                            songs.addAll(results);
                            // keep the player's queue in step when it plays this list
                            if (loadMore && AppState.currentSource.equals(sourceTag)) {
                                AppState.songs.addAll(results);
                                EventBusHelper.getBus().post(new PlaybackEvent("", "", null));
                            }
                            page++;
                            showSongs();
                        }
                    } else {
                        errorMessage = getString(R.string.err_server);
                        showEmptyState();
                    }
                    // every server reply, whatever its branch, hides the spinner and frees the
                    // next load
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                }
            }, playbackController.buildRequest(url, page, "", "", "", type, catId, albumId, artistId, playlistId, "", "", "", "", "", new SessionManager(this).getUserId(), "", null)).execute(url);
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            showEmptyState();
            // no request is sent offline and page is unchanged, so the retry button asks for the
            // same page again
            loading = false;
        }
    }

    private void showSongs() {
        // the first page creates the adapter over the songs list; later pages have already been
        // added to that same list, so notifying is enough
        if (adapter == null) {
            adapter = new SongListAdapter(this, songs, new SongClickListener() {
                @Override
                public void onItemClick(int position) {
                    // the queue is copied only when another screen filled it, so pages appended at
                    // 664 are not lost by a later tap; currentIndex is the position in this list
                    AppState.isOnline = true;
                    if (!AppState.currentSource.equals(sourceTag)) {
                        AppState.songs.clear();
                        AppState.songs.addAll(songs);
                        AppState.currentSource = sourceTag;
                        AppState.needsRefresh = true;
                    }
                    AppState.currentIndex = position;
                    playbackController.onItemSelected(position, "");
                }

                @Override
                public void onEmpty() {
                }
            }, "online");
            recyclerView.setAdapter(adapter);
            showEmptyState();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyState() {
        // errorMessage is read only when songs is empty, and each path that can leave it empty
        // sets it first
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            View emptyView = null;
            // each message set in this class has its own layout: no data, no connection, or server
            // error
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                emptyView = getLayoutInflater().inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyView = getLayoutInflater().inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyView = getLayoutInflater().inflate(R.layout.layout_err_server, null);
            }
            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(errorMessage);
            emptyView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // retry calls loadSongs with the current page, so it repeats the request that
                    // failed
                    loadSongs();
                }
            });
            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SongByCatActivity.this, DownloadActivity.class));
                }
            });
            emptyView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SongByCatActivity.this, OfflineMusicActivity.class));
                }
            });
            emptyContainer.addView(emptyView);
        }
    }
}
