/*
 * Asks for the next page of a RecyclerView list once the last visible row comes within five rows
 * of the end. It treats a load as finished when the item count grows past the last count seen, and
 * it asks for nothing more until that happens. Subclasses supply onLoadMore, which receives the
 * new page number and the current count.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    /**
     * Page 1 is taken as already loaded, so the first request is for page 2.
     */
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * Starts as true, so the first page, which loads as the list appears, counts as in flight
     * until its items arrive.
     */
    private boolean loading = true;
    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A shrinking count, such as a cleared list, resets the baseline, and an empty list goes
        // back to waiting for items.
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // With 20 items, a last visible row of 15 gives 15 + 5 = 20, which is not past 20; at 16,
        // page 2 is requested. If a load adds nothing, no further page is asked for.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
