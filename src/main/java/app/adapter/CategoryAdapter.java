/*
 * Feeds a RecyclerView grid of category cards followed by a progress-bar row that is shown from
 * the start. categories is the list being displayed and counted; allCategories is the base list
 * searched by the name filter, and both begin as the caller's list. The footer occupies index
 * categories.size() until hideLoadingFooter clears the flag. getFilter's results replace the
 * displayed list and trigger a full redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.Category;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = -1;

    // categories shown (filtered)
    private ArrayList<Category> categories;
    // full, unfiltered list the filter searches in
    private ArrayList<Category> allCategories;
    /**
     * Starts true, so an empty list first renders as just the loading row.
     */
    private Boolean showFooter = true;
    private CategoryFilter filter;

    public CategoryAdapter(Context context, ArrayList<Category> list) {
        categories = list;
        // No copy is made: the caller's list is both displayed and searched, so items it appends
        // later show after a notify call.
        allCategories = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 8 categories and the footer on, position 8 is the footer type.
        return isLoadingFooter(position) ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_FOOTER) {
            // The footer holder binds nothing; onBindViewHolder passes over it because it is not a
            // CategoryViewHolder.
            return new FooterViewHolder(inflater.inflate(R.layout.layout_progressbar, parent, false));
        }
        return new CategoryViewHolder(inflater.inflate(R.layout.layout_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).name.setText(categories.get(position).getName());
            // Category images are scaled to 300 by 300 with the song placeholder shown until
            // loaded.
            Picasso.get().load(categories.get(position).getImageUrl()).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(((CategoryViewHolder) holder).image);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 8 categories give 9 rows while the footer shows.
        return showFooter ? categories.size() + 1 : categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isLoadingFooter(int position) {
        // True only for the index one past the last category while the footer is on.
        return showFooter && position == categories.size();
    }

    public void hideLoadingFooter() {
        // This is the only place that changes the footer flag, and it only turns the footer off.
        showFooter = false;
        notifyDataSetChanged();
    }

    public Category getItem(int position) {
        // Reads the filtered list, so the position must come from the current view; the footer
        // index throws.
        return categories.get(position);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_grid);
            name = itemView.findViewById(R.id.tv_grid_name);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class CategoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test, so "POP" matches "K-pop".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if (filterString.length() > 0) {
                ArrayList<Category> list = new ArrayList<>();
                for (Category category : allCategories) {
                    if (category.getName().toLowerCase().contains(filterString)) {
                        list.add(category);
                    }
                }
                results.count = list.size();
                results.values = list;
            } else {
                // An empty query returns the base list itself, which restores every category.
                results.values = allCategories;
                results.count = allCategories.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after filtering; the footer state is unchanged.
            categories = (ArrayList<Category>) results.values;
            notifyDataSetChanged();
        }
    }

    public Filter getFilter() {
        // Created once on first request and shared by all later callers.
        if (filter == null) {
            filter = new CategoryFilter();
        }
        return filter;
    }
}
