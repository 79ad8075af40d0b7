/*
 * Shows a paged, three-column grid of categories that match the shared search query, fetched from
 * the server one page at a time. loadCategories starts a CategoryListTask for the current page.
 * Its callback appends the results, advances page, and either builds the adapter on the first load
 * or refreshes it on later loads. The scroll listener asks for more pages while reachedEnd and
 * isLoading are both false. showEmptyState switches between the grid and an error layout chosen by
 * errorMessage. The fields are shared state between these callbacks.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.async.CategoryListTask;
import interfaces.CategoryListener;
import app.listener.ItemClickCallback;
import model.Category;
import app.util.ActionHandler;
import app.util.AppState;
import app.util.EndlessScrollListener;
import util.RecyclerItemClickListener;

import com.cyteria.acapella.DownloadActivity;
import com.cyteria.acapella.MainActivity;
import com.cyteria.acapella.OfflineMusicActivity;
import com.cyteria.acapella.R;
import com.cyteria.acapella.SongByCatActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class CategoriesFragment2 extends Fragment {

	private ActionHandler helper;
	private RecyclerView recyclerView;
	private CategoryAdapter categoryAdapter;
	private ArrayList<Category> categories;
	private CircularProgressBar progressBar;
	private FrameLayout emptyContainer;
	private GridLayoutManager gridLayoutManager;
	private SearchView searchView;
	/**
	 * Set by the scroll listener before a paged load and cleared when that load ends or the
	 * network check fails, so scrolling does not start a second request while one is pending.
	 */
	private Boolean isLoading = false;
	/**
	 * Holds one of the error strings; showEmptyState compares it against those same strings to
	 * pick which layout to inflate.
	 */
	private String errorMessage = "";
	/**
	 * Next page to request, starting at 1. It advances only after a non-empty page arrives, so a
	 * failed or empty request is retried with the same number.
	 */
	private int page = 1;
	/**
	 * Set once a page returns no items; from then on, scrolling hides the loading footer instead
	 * of requesting more.
	 */
	private Boolean reachedEnd = false;
	/**
	 * Stays false until the first scroll-triggered load; showCategories uses it to choose between
	 * creating the adapter and refreshing the existing one.
	 */
	private Boolean isReload = false;

	/**
	 * Requests the current page when a network is available. Otherwise it records the offline
	 * message, shows the empty state and clears isLoading so a later scroll can try again.
	 */
	private void loadCategories() {
		if (helper.isNetworkAvailable()) {
			CategoryListTask categoryListLoader = new CategoryListTask(new CategoryListener() {
				@Override
				public void onStart() {
					// The spinner replaces the content only while nothing is loaded yet; later
					// pages load while the grid stays visible.
					if (categories.size() == 0) {
						emptyContainer.setVisibility(View.GONE);
						recyclerView.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onEnd(String status, String code, String message, ArrayList<Category> items) {
					// The response may arrive after the fragment has been detached, and getString
					// and the views need an attached activity.
					if (getActivity() != null) {
						// Status "1" means the request was handled. Within that case, code "-1" is
						// shown as unauthorized access with the server's message, and the list is
						// left unchanged.
						if (status.equals("1")) {
							if (!code.equals("-1")) {
								if (items.size() != 0) {
									page++;
									categories.addAll(items);
									showCategories();
								} else {
									// An empty page ends paging. On the first load this shows the
									// no-categories layout. If items are already shown,
									// showEmptyState keeps the grid visible instead.
									reachedEnd = true;
									errorMessage = getString(R.string.err_no_cat_found);
									showEmptyState();
								}
							} else {
								helper.showError(getString(R.string.error_unauth_access), message);
							}
						} else {
							errorMessage = getString(R.string.err_server);
							showEmptyState();
						}

						// Runs for every outcome of a response that reaches an attached fragment,
						// so the spinner always hides and scrolling may request again.
						progressBar.setVisibility(View.GONE);
						isLoading = false;
					}
				}
			}, helper.buildRequest("https://music.example/api/v1/search_single", page, "", "", AppState.searchQuery, "category", "", "", "", "", "", "", "", "", "", "", "", null));

			// The same page number goes both into the request built above and into the query
			// string of the URL handed to execute.
			String url = "https://music.example/api/v1/search_single".concat("?page=").concat(String.valueOf(page));
			categoryListLoader.execute(url);
		} else {
			errorMessage = getString(R.string.err_internet_not_conn);
			showEmptyState();
			isLoading = false;
		}
	}

	private void showCategories() {
		// The first successful load creates the adapter over categories and makes the grid
		// visible. Later scroll-triggered loads have already appended to categories, so they only
		// notify the adapter.
		if (!isReload) {
			categoryAdapter = new CategoryAdapter(getActivity(), categories);
			recyclerView.setAdapter(categoryAdapter);

			showEmptyState();
		} else {
			categoryAdapter.notifyDataSetChanged();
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
			// Filters only when an adapter exists and the search field is expanded. Returning true
			// marks the text change as handled.
			if (categoryAdapter != null) {
				if (!searchView.isIconified()) {
					categoryAdapter.getFilter().filter(query);
					categoryAdapter.notifyDataSetChanged();
				}
			}
			return true;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			// Returning false leaves submit handling to the SearchView's default behaviour.
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_categories, container, false);
		// Item taps reach this callback through helper.onItemSelected below. It opens the songs
		// screen with the tapped category's id and name, read from the adapter at that position.
		helper = new ActionHandler(getActivity(), new ItemClickCallback() {
			@Override
			public void onItemClick(int position, String action) {
				Intent intent = new Intent(getActivity(), SongByCatActivity.class);
				intent.putExtra("type", getString(R.string.categories));
				intent.putExtra("id", categoryAdapter.getItem(position).getId());
				intent.putExtra("name", categoryAdapter.getItem(position).getName());
				startActivity(intent);
			}
		});

		MainActivity activity = (MainActivity) getActivity();
		ActionBar ab = activity.getSupportActionBar();
		ab.setTitle(getString(R.string.search_categories));
		categories = new ArrayList<>();
		progressBar = view.findViewById(R.id.pb_cat);
		emptyContainer = view.findViewById(R.id.fl_empty);
		recyclerView = view.findViewById(R.id.rv_cat);
		gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return categoryAdapter.isLoadingFooter(position) ? gridLayoutManager.getSpanCount() : 1;
			}
		});
		// replaces the lookup above
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Ordinary items take one of the three columns. Items with view type -2 and the
				// loading footer take the whole row; for example, a footer gets getSpanCount(),
				// which is 3.
				return (categoryAdapter.getItemViewType(position) != -2) && (!categoryAdapter.isLoadingFooter(position)) ? 1 : gridLayoutManager.getSpanCount();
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
				// Once the end is reached, the footer is hidden rather than requesting a page that
				// would come back empty.
				if (!reachedEnd) {
					if (!isLoading) {
						isLoading = true;
						// A zero-delay post runs the load on a later pass of this thread's message
						// loop, outside the scroll callback.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								isReload = true;
								loadCategories();
							}
						}, 0L);
					}
				} else {
					categoryAdapter.hideLoadingFooter();
				}
			}
		});

		// This first load runs with isReload false, so its result creates the adapter.
		loadCategories();
		setHasOptionsMenu(true);

		return view;
	}

	public void showEmptyState() {
		// If any categories are loaded the grid is shown, whatever errorMessage holds.
		if (categories.size() > 0) {
			recyclerView.setVisibility(View.VISIBLE);
			emptyContainer.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.VISIBLE);
			// Removes the previous error layout so repeated calls don't stack them.
			emptyContainer.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// pick the error layout matching the current message
			View view = null;
			if (errorMessage.equals(getString(R.string.err_no_cat_found))) {
				view = inflater.inflate(R.layout.layout_err_nodata, null);
			} else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
				view = inflater.inflate(R.layout.layout_err_internet, null);
			} else if (errorMessage.equals(getString(R.string.err_server))) {
				view = inflater.inflate(R.layout.layout_err_server, null);
			}
			// Each error layout is looked up for the same message view and three buttons.
			TextView textView = view.findViewById(R.id.tv_empty_msg);
			textView.setText(errorMessage);
			view.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry requests the same page again, since page only advances on a non-empty
					// result.
					loadCategories();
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
