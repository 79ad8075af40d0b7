/*
 * Shows a paged, two-column grid of server playlists matching the shared search query.
 * loadPlaylists starts a PlaylistLoader for the current page. Its callback appends the results,
 * advances page, and either builds the adapter or refreshes it. The scroll listener requests
 * further pages until noResults is set, then shows the adapter's end-of-list marker.
 * showEmptyState switches between the grid and an error layout chosen by errorMessage.
 */
package app.fragment;

import app.adapter.PlaylistAdapter2;
import app.async.PlaylistLoader;
import app.listener.ItemClickCallback;
import callback.PlaylistCallback;
import model.Playlist;
import app.util.ActionHandler;
import app.util.AppState;
import app.util.EndlessScrollListener;
import util.RecyclerItemClickListener;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.MainActivity;
import com.cyteria.acapella.OfflineMusicActivity;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByServerPlaylistActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class PlaylistsFragment extends Fragment {

	private ActionHandler helper;
	private RecyclerView recyclerView;
	private PlaylistAdapter2 playlistAdapter;
	private ArrayList<Playlist> playlists;
	private CircularProgressBar progressBar;
	private FrameLayout emptyContainer;
	private GridLayoutManager gridLayoutManager;
	/**
	 * Set to one of the error strings before showEmptyState runs; showEmptyState compares it
	 * against those strings to pick a layout.
	 */
	private String errorMessage;
	private SearchView searchView;
	/**
	 * Next page to request, starting at 1, and advanced only when a non-empty page arrives.
	 */
	private int page = 1;
	/**
	 * Becomes true once a page returns no items, which stops further scroll-triggered requests.
	 */
	private Boolean noResults = false;
	/**
	 * False until the first scroll-triggered load; it decides whether showPlaylists creates a new
	 * adapter or notifies the existing one.
	 */
	private Boolean reload = false;

	/**
	 * Loads the current page when a network is available. Otherwise it sets the offline message
	 * and shows the empty state.
	 */
	private void loadPlaylists() {
		if (helper.isNetworkAvailable()) {

			PlaylistLoader playlistLoader = new PlaylistLoader(new PlaylistCallback() {
				@Override
				public void onStart() {
					// The spinner hides the content only while no playlists are loaded; later
					// pages load under a visible grid.
					if (playlists.size() == 0) {
						emptyContainer.setVisibility(View.GONE);
						recyclerView.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onEnd(String status, String code, String message, ArrayList<Playlist> items) {
					// Skips all work if the fragment lost its activity while the request was
					// running.
					if (getActivity() != null) {
						if (status.equals("1")) {
							// Code "-1" within a handled request is shown as unauthorized access
							// with the server's message, leaving the list as it is.
							if (!code.equals("-1")) {
								if (items.size() != 0) {
									page++;
									playlists.addAll(items);
									showPlaylists();
								} else {
									noResults = true;
									errorMessage = getString(R.string.err_no_playlist_found);

									// The try covers the case where the very first page is empty,
									// because playlistAdapter is still null then.
									try {
										playlistAdapter.showEndOfList();
									} catch (Exception e) {
										e.printStackTrace();
									}

									// With playlists already loaded this keeps the grid; with none
									// it shows the no-playlists layout.
									showEmptyState();
								}
							} else {
								helper.showError(getString(R.string.error_unauth_access), message);
							}
						} else {
							errorMessage = getString(R.string.err_server);
							showEmptyState();
						}

						// Hides the spinner after every outcome of a response that reaches an
						// attached fragment.
						progressBar.setVisibility(View.GONE);
					}
				}
			}, helper.buildRequest("https://music.example/api/v1/search_single", page, "", "", AppState.searchQuery, "playlist", "homeSecId", "", "", "", "", "", "", "", "", "", "", null));

			// The page number appears both in the request built above and in the URL's query
			// string.
			String url = "https://music.example/api/v1/search_single".concat("?page=").concat(String.valueOf(page));
			playlistLoader.execute(url);
		} else {
			errorMessage = getString(R.string.err_internet_not_conn);
			showEmptyState();
		}
	}


	private void showPlaylists() {
		// The first result builds the adapter over playlists and reveals the grid. Later
		// scroll-triggered results only notify it, since the new items were already appended.
		if (!reload) {
			playlistAdapter = new PlaylistAdapter2(getActivity(), playlists);
			recyclerView.setAdapter(playlistAdapter);
			showEmptyState();
		} else {
			playlistAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.menu_search, menu);
		MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setOnQueryTextListener(queryListener);
	}

	SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextChange(String query) {
			// Filters only once an adapter exists and while the search field is expanded.
			if (playlistAdapter != null) {
				if (!searchView.isIconified()) {
					playlistAdapter.getFilter().filter(query);
					playlistAdapter.notifyDataSetChanged();
				}
			}

			return true;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_albums, container, false);
		// Reached through helper.onItemSelected from the touch listener below. It passes the whole
		// Playlist at the tapped position as the "item" extra.
		helper = new ActionHandler(getActivity(), new ItemClickCallback() {
			@Override
			public void onItemClick(int position, String action) {
				Intent intent = new Intent(getActivity(), SongByServerPlaylistActivity.class);
				intent.putExtra("item", playlistAdapter.getItem(position));
				startActivity(intent);
			}
		});

		MainActivity activity = (MainActivity) getActivity();
		ActionBar ab = activity.getSupportActionBar();
		ab.setTitle(getString(R.string.search_playlist));

		playlists = new ArrayList<>();
		emptyContainer = view.findViewById(R.id.fl_empty);
		progressBar = view.findViewById(R.id.pb_albums);
		recyclerView = view.findViewById(R.id.rv_albums);
		gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return playlistAdapter.isLoadingFooter(position) ? gridLayoutManager.getSpanCount() : 1;
			}
		});
		// replaces the lookup above
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Regular playlists use one of the two columns. Ad rows and the loading footer
				// span the full row, so a footer gets getSpanCount(), which is 2.
				return playlistAdapter.getItemViewType(position) != PlaylistAdapter2.VIEW_TYPE_AD && !playlistAdapter.isLoadingFooter(position) ? 1 : gridLayoutManager.getSpanCount();
			}
		});
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				helper.onItemSelected(position, "");
			}
		}));
		recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
			@Override
			public void onLoadMore(int page, int total) {
				// Unlike the category grid, there is no in-flight flag here, so each load-more
				// event that arrives before noResults is set posts a request for the current page.
				if (!noResults) {
					// Posting with zero delay defers the load until after the scroll callback
					// returns.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							reload = true;
							loadPlaylists();
						}
					}, 0L);
				} else {
					playlistAdapter.showEndOfList();
				}
			}
		});

		// The first load runs with reload false, so a non-empty result creates the adapter.
		loadPlaylists();
		setHasOptionsMenu(true);

		return view;
	}

	public void showEmptyState() {
		// Any loaded playlists take priority over the error layout.
		if (playlists.size() > 0) {
			recyclerView.setVisibility(View.VISIBLE);
			emptyContainer.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.VISIBLE);
			// Drops the previously added error layout so only one is shown.
			emptyContainer.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// pick the error layout matching the current message
			View view = null;
			if (errorMessage.equals(getString(R.string.err_no_playlist_found))) {
				view = inflater.inflate(R.layout.layout_err_nodata, null);
			} else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
				view = inflater.inflate(R.layout.layout_err_internet, null);
			} else if (errorMessage.equals(getString(R.string.err_server))) {
				view = inflater.inflate(R.layout.layout_err_server, null);
			}
			TextView textView = view.findViewById(R.id.tv_empty_msg);
			textView.setText(errorMessage);
			// Retry asks for the same page again, because page only advances on success.
			view.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadPlaylists();
				}
			});
			view.findViewById(R.id.btn_empty_downloads).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), DownloadActivity.class);
					startActivity(intent);
				}
			});
			view.findViewById(R.id.btn_empty_music_lib).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), OfflineMusicActivity.class);
					startActivity(intent);
				}
			});
			emptyContainer.addView(view);
		}
	}
}
