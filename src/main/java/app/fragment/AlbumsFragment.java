/*
 * Shows the device's albums from MediaStore in a two-column grid, loading them off the main thread
 * the first time the fragment becomes visible. setUserVisibleHint starts AlbumLoadTask. Its
 * doInBackground fills the static AppState.albums list through loadAlbums, and its onPostExecute
 * calls setupAdapter to bind that list and switch between the grid and an empty-state panel.
 * Tapping a cell goes through viewHelper, which onCreateView builds with a callback that opens
 * SongByOfflineActivity for the album's id and name. The search menu filters the adapter as the
 * user types.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByOfflineActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.adapter.AlbumAdapter;
import app.util.ActionHandler;
import app.util.AppState;
import util.RecyclerItemClickListener;
import app.listener.ItemClickCallback;
import app.model.AlbumItem;

public class AlbumsFragment extends Fragment {
    private ActionHandler viewHelper;
    private RecyclerView albumsView;
    private AlbumAdapter adapter;
    private CircularProgressBar progressBar;
    private FrameLayout emptyView;
    /**
     * Text for the empty panel. onCreateView fills it from a string resource, which happens before
     * any load task can call updateEmptyState.
     */
    private String emptyMessage = "";
    private SearchView searchView;
    /**
     * True once setupAdapter has built the adapter. setUserVisibleHint starts a load only while
     * this is false, and onCreateView resets it for each new view.
     */
    private Boolean loaded = false;

    // Search
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // searchView is assigned in onCreateOptionsMenu just before this listener is
            // registered, so it is set whenever this fires. The isIconified check ignores text
            // changes while the search field is collapsed.
            if (adapter != null && !searchView.isIconified()) {
                adapter.getFilter().filter(query);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        @Override
        public boolean onQueryTextSubmit(String newText) { return false; };
    };


    // Methods
    @SuppressLint("Range")
    private void loadAlbums(){
        if (getActivity() != null) {
            Uri musicUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ARTIST,
                    MediaStore.Audio.Albums.ALBUM_ART,
                    MediaStore.Audio.Albums.NUMBER_OF_SONGS
            };
            Cursor musicCursor = getActivity().getContentResolver().query(musicUri, projection, null, null, null);
            // moveToFirst is false for an empty result, so zero albums leaves the list untouched
            // and the empty panel appears later.
            if (musicCursor != null && musicCursor.moveToFirst()) {
               do {
                    // The numeric _ID is kept as a string for AlbumItem and parsed back for the
                    // art lookup; for example 42 becomes "42" and then 42L.
                    String  id     = String.valueOf(musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Albums._ID)));
                    String name   = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                    String albumArt = viewHelper.albumArt(Long.parseLong(id)).toString();
                    String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
                    AppState.albums.add(new AlbumItem(id, name, albumArt, artist));
                } while (musicCursor.moveToNext());
            }
            // Checked separately so that an empty but non-null cursor is also closed.
            if (musicCursor != null) {
                musicCursor.close();
            }
        }
    }
    /**
     * Called on the main thread from onPostExecute. The adapter is built once per view, because
     * onCreateView nulls it; later calls only update which of the grid and the empty panel is
     * visible.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new AlbumAdapter(getActivity(), AppState.albums, false);
            albumsView.setAdapter(adapter);
            loaded = true;
            // The no-argument Handler binds to the main looper here, so refresh runs on the UI
            // thread 1000 ms (one second) after binding. Any exception it throws is printed
            // instead of propagating.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        adapter.refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        updateEmptyState();
    }
    public void updateEmptyState() {
        // Decides from the size of the shared list, not from the adapter's filtered results.
        if (AppState.albums.size() > 0) {
            albumsView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else  {
            albumsView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Clearing first stops repeated calls from stacking several copies of the panel inside
            // the container.
            emptyView.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This local shadows the field, so the panel is attached through this.emptyView below.
            // Inflating with a null root leaves it unattached until addView.
            View emptyView = inflater.inflate(R.layout.layout_err_nodata, null, false);
            ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText(emptyMessage);
            emptyView.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            // Only the downloads button gets a handler here; the retry and music-library buttons
            // are hidden.
            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            emptyView.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
            this.emptyView.addView(emptyView);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items inflated by the host or by other fragments, so only one
        // search item remains.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        // The callback reads the tapped album from the adapter at the given position and passes
        // its id, its name and the albums label as the type.
        viewHelper = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String url) {
                Intent intent     = new Intent(getActivity(), SongByOfflineActivity.class);
                intent.putExtra("id",   adapter.getItem(position).getId());
                intent.putExtra("name", adapter.getItem(position).getName());
                intent.putExtra("type", getString(R.string.albums));
                startActivity(intent);
            }
        });
        emptyMessage = getString(R.string.err_no_albums_found);
        progressBar = view.findViewById(R.id.pb_albums);
        emptyView = view.findViewById(R.id.fl_empty);
        albumsView =  view.findViewById(R.id.rv_albums);
        adapter = null;
        loaded = false;
        // Two columns; for example five albums fill three rows, with a single cell in the last
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        albumsView.setLayoutManager(layoutManager);
        albumsView.setItemAnimator(new DefaultItemAnimator());
        albumsView.setHasFixedSize(true);
        // Each tap hands its position to viewHelper with an empty URL string. viewHelper was
        // created with the callback above.
        albumsView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                viewHelper.onItemSelected(position, "");
            }
        }));
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // albumsView stays null until onCreateView runs, so a visibility hint that arrives before
        // the view exists starts no load.
        if (isVisibleToUser && albumsView != null) {
            if (!loaded) {
                AlbumLoadTask task = new AlbumLoadTask();
                task.execute();
            }

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    class AlbumLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Skips the MediaStore query when the shared list already holds albums, so a recreated
            // fragment reuses them.
            if (AppState.albums.size() == 0) {
                loadAlbums();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // If the fragment was detached while loading, its views are left alone.
            if (getActivity() != null) {
                setupAdapter();
                progressBar.setVisibility(View.GONE);
            }
        }
        @Override
        protected void onPreExecute() {
            // Hides both content views so that only the spinner shows while loading.
            emptyView.setVisibility(View.GONE);
            albumsView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

    }

    /**
     * Returns a new fragment with no arguments bundle set.
     */
    public static AlbumsFragment newInstance(int pos) {
        AlbumsFragment fragment = new AlbumsFragment();
        return fragment;
    }
}
