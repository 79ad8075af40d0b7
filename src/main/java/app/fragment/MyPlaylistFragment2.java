/*
 * Lists the user's local playlists in a two-column grid read from HomeController, and lets the
 * user add a playlist through a bottom sheet opened from a card. The playlists list is shared with
 * PlaylistAdapter: each refresh clears it, reloads it from the store, notifies the adapter and
 * recomputes the empty state. Tapping a playlist goes through ActionHandler to open
 * SongByOFFPlaylistActivity for that playlist, and the search action filters the adapter. The list
 * is reloaded on every resume after the first and whenever the fragment is reported visible.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlaylistAdapter;

import app.listener.ItemClickCallback;
import app.listener.SongClickListener;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByOFFPlaylistActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;

import app.model.PlaybackEvent;

import app.util.ActionHandler;
import app.utils.HomeController;

import java.util.ArrayList;

public class MyPlaylistFragment2 extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList<PlaybackEvent> playlists;
    private PlaylistAdapter adapter;
    private HomeController dbHelper;
    private MaterialCardView cardView;
    private FrameLayout emptyContainer;
    private SearchView searchView;
    /**
     * Stays false until the first onResume, so that resume, which directly follows onCreateView,
     * does not reload data that was just read.
     */
    private Boolean resumed = false;
    private ActionHandler controller;

    /**
     * Blank or whitespace-only names are ignored and the sheet stays open; for example, "  " does
     * nothing. Otherwise the untrimmed name is stored, so " Rock " is saved with its spaces, and
     * the list returned by addPlaylist replaces the shown list before the sheet closes.
     */
    private void addPlaylist(EditText editText,BottomSheetDialog bottomSheetDialog,View view){
        if (!editText.getText().toString().trim().isEmpty()) {

            playlists.clear();
            playlists.addAll(dbHelper.addPlaylist(editText.getText().toString(),false));

            Toast.makeText(getActivity(),getString(R.string.playlist_added),Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            updateEmptyState();
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Called after each change to playlists and from the adapter's onEmpty. The empty view uses
     * the no-data layout with only the downloads button active; the retry and library buttons are
     * hidden.
     */
    private void updateEmptyState(){
        if(playlists.size() > 0){
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Clearing old children first keeps repeated calls from stacking empty layouts.
            emptyContainer.removeAllViews();
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mInflater.inflate(R.layout.layout_err_nodata, null);
            ((TextView)view.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_playlist_found));

            view.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DownloadActivity.class);
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.btn_empty_music_lib).setVisibility(View.GONE);
            emptyContainer.addView(view);
        }
    }
    public void showAddPlaylistSheet(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View sheetView = getLayoutInflater().inflate(R.layout.layout_bottomsheet_add_playlist, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(sheetView);
        // The material sheet container is made transparent, so the background that
        // createRoundedDrawable sets on the layout root is what shows.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();

        ConstraintLayout parent = bottomSheetDialog.findViewById(R.id.cl_add_playlist);
        com.google.android.material.button.MaterialButton add_button = bottomSheetDialog.findViewById(R.id.button_add_playlist);
        com.google.android.material.button.MaterialButton cancel_button = bottomSheetDialog.findViewById(R.id.button_add_playlist_cancel);
        EditText editText = bottomSheetDialog.findViewById(R.id.et_add_playlist);

        parent.setBackground(controller.createRoundedDrawable(ContextCompat.getColor(getActivity(), R.color.bg_bottom_sheet),30f,30f,0f,0f));

        add_button.setOnClickListener((view)->addPlaylist(editText,bottomSheetDialog,view));
        cancel_button.setOnClickListener((view)->dismissSheet(bottomSheetDialog,view));

        // Focusing the field and showing the keyboard are posted to run after the current message,
        // once the sheet has been shown.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
                editText.requestFocus();
            }
        });
    }

    /**
     * Filters only while the search view is expanded; returning false on submit leaves submit
     * handling to SearchView.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {

            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            if (adapter != null) {
                if(!searchView.isIconified()) {
                    adapter.getFilter().filter(s);
                    adapter.notifyDataSetChanged();
                }
            }

            return true;
        }
    };
    /**
     * Clears the whole menu before inflating the search menu, and keeps the SearchView reference
     * that queryListener reads.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);

        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_playlist, container, false);

        dbHelper = new HomeController(getActivity());

        // The callback looks up the tapped playlist through adapter.getPlaylist and passes it as
        // the "item" extra; the adapter's own click listener routes taps here through
        // onItemSelected.
        controller = new ActionHandler(getActivity(), new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String tag) {
                Intent intent = new Intent(getActivity(), SongByOFFPlaylistActivity.class);
                intent.putExtra("item",adapter.getPlaylist(position));
                startActivity(intent);
            }
        });
        playlists = new ArrayList<>();
        // Every load and add in this class passes the same false flag to the store.
        playlists.addAll(dbHelper.loadPlaylists(false));

        // Initialization
        cardView = rootView.findViewById(R.id.cv_my_playlist);
        emptyContainer = rootView.findViewById(R.id.fl_empty);
        recyclerView = rootView.findViewById(R.id.rv_myplaylist);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // The cast requires the card's parent to be a RelativeLayout; setMargins takes pixel
        // values.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        // And now set new values for the view's margins
        layoutParams.setMargins(0, 0, 20, 50);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPlaylistSheet();
            }
        });

        // Set data to playlist adapter
        adapter = new PlaylistAdapter(getActivity(), playlists,new SongClickListener() {
            @Override
            public void onItemClick(int position) {
                controller.onItemSelected(position,"");
            }

            @Override
            public void onEmpty() {
                updateEmptyState();
            }
        },false);
        recyclerView.setAdapter(adapter);

        updateEmptyState();
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Closes both the fragment's store and the store held by the adapter.
     */
    @Override
    public void onDestroy() {
        dbHelper.close();
        if(adapter != null){
            adapter.closeDatabase();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reloads from the store on every resume after the first, so playlists changed on other
        // screens appear when the user returns.
        if(resumed && adapter != null){
            playlists.clear();
            playlists.addAll(dbHelper.loadPlaylists(false));
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }else{
            resumed = true;
        }
        super.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refresh
        if(isVisibleToUser && adapter != null){
            playlists.clear();
            playlists.addAll(dbHelper.loadPlaylists(false));
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * Returns a new fragment with no arguments set.
     */
    public static MyPlaylistFragment2 newInstance(int instance) {
        // create a new fragment
        MyPlaylistFragment2 fragment = new MyPlaylistFragment2();

        return fragment;
    }

    /**
     * Used by the cancel button; closes the sheet without saving anything.
     */
    private static void dismissSheet(BottomSheetDialog bottomSheetDialog,View view){
        bottomSheetDialog.dismiss();
    }
}
