/*
 * Lists saved playlists as rows, each with a name and four cover images. Tapping a row reports its
 * position to a SongClickListener, and an overflow popup can delete the playlist. Two lists are
 * kept: playlists is what is displayed, and allPlaylists is what the name filter searches. Both
 * start as the same list object. A deletion goes to HomeController.removePlaylist first, then is
 * removed from both lists; if the displayed list becomes empty, the listener's onEmpty is called.
 * The isRemote flag picks URL or URI loading and is also passed to the database on removal.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.SongClickListener;

import com.cyteria.acapella.R;
import com.squareup.picasso.Picasso;

import app.model.PlaybackEvent;
import theme.ThemedContext;
import app.util.ActionHandler;
import app.utils.HomeController;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    /**
     * These are the rows being displayed. The filter replaces this field with a new matching list,
     * or with allPlaylists itself when the query is empty.
     */
    private ArrayList<PlaybackEvent> playlists;
    // full, unfiltered list the filter searches in
    private ArrayList<PlaybackEvent> allPlaylists;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private PlaylistFilter filter;

    private Context context;
    private SongClickListener listener;
    private HomeController database;
    private ActionHandler preferences;
    /**
     * This is a boxed value, so a null here would throw on unboxing in onBindViewHolder.
     */
    private Boolean isRemote;

    private int itemHeight = 0;

    public PlaylistAdapter(Context c, ArrayList<PlaybackEvent> list, SongClickListener listener, Boolean isRemote){
        playlists = list;
        allPlaylists = list;
        context = c;
        this.isRemote = isRemote;
        this.listener = listener;
        database = new HomeController(c);
        preferences = new ActionHandler(c);
        // The row height is read once and applied to every row container on bind.
        itemHeight = preferences.getItemSize(2, 5);
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_my_playlist, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, final int position) {
        holder.title.setText(playlists.get(position).getName());
        // remote playlists hold image URLs, local ones hold content URIs
        if (isRemote){
            // Each playlist needs at least four image entries, or get() throws
            // IndexOutOfBoundsException. The covers are filled in reverse: index 3 goes to cover1,
            // down to index 0 for cover4.
            Picasso.get().load(playlists.get(position).getImages().get(3)).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(holder.cover1);
            Picasso.get().load(playlists.get(position).getImages().get(2)).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(holder.cover2);
            Picasso.get().load(playlists.get(position).getImages().get(1)).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(holder.cover3);
            Picasso.get().load(playlists.get(position).getImages().get(0)).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(holder.cover4);
        }
        else {
            // For local playlists, each stored string is turned into a Uri before loading. The
            // covers fill in the same reverse order as the remote branch.
            Picasso.get().load(Uri.parse(playlists.get(position).getImages().get(3))).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(holder.cover1);
            Picasso.get().load(Uri.parse(playlists.get(position).getImages().get(2))).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(holder.cover2);
            Picasso.get().load(Uri.parse(playlists.get(position).getImages().get(1))).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(holder.cover3);
            Picasso.get().load(Uri.parse(playlists.get(position).getImages().get(0))).resize(300, 300)
                    .placeholder(R.drawable.placeholder_song).into(holder.cover4);
        }
        // The height is set again on every bind, so a recycled row always takes the current
        // itemHeight and fills the full width.
        holder.container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at click time because a removal calls
                // notifyItemRemoved without rebinding the other rows, which leaves the bound
                // position argument stale.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The position is fixed when the menu opens and is reused if the delete option is
                // chosen.
                showPopupMenu(holder.moreButton, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView title;
        ImageView moreButton;
        ImageView cover1;
        ImageView cover2;
        ImageView cover3;
        ImageView cover4;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_myplaylist);
            title = itemView.findViewById(R.id.tv_myplaylist);
            moreButton = itemView.findViewById(R.id.iv_more_myplaylist);
            cover1 = itemView.findViewById(R.id.iv_myplaylist1);
            cover2 = itemView.findViewById(R.id.iv_myplaylist2);
            cover3 = itemView.findViewById(R.id.iv_myplaylist3);
            cover4 = itemView.findViewById(R.id.iv_myplaylist4);
        }
    }

    /**
     * The popup gets a dark or light style from preferences. Only popup_option_playlist does
     * anything, and every click returns true, which marks it as handled.
     */
    private void showPopupMenu(ImageView view, final int position) {
        ThemedContext context;
        if (preferences.isDarkTheme()) {
            context = new ThemedContext(this.context,R.style.PopupMenuDark);
        }
        else {
            context = new ThemedContext(this.context,R.style.PopupMenuLight);
        }
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_playlist, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item)
            {
                if (item.getItemId() == R.id.popup_option_playlist) {
                    // The database row is deleted before the in-memory lists, using the id of the
                    // playlist at this displayed position.
                    database.removePlaylist(playlists.get(position).getId(), isRemote);
                    // out of the full list too, in case the shown one is filtered
                    allPlaylists.remove(playlists.remove(position));
                    // A single-item removal notice leaves the other rows bound, which is why the
                    // click handlers read the holder's position.
                    notifyItemRemoved(position);
                    Toast.makeText(PlaylistAdapter.this.context, PlaylistAdapter.this.context.getString(R.string.remove_playlist), Toast.LENGTH_SHORT).show();
                    // The check uses the displayed list, so under a filter onEmpty can fire while
                    // allPlaylists still holds playlists.
                    if (playlists.size() == 0) {
                        listener.onEmpty();
                    }
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Any exception from close is printed and swallowed, so callers need no handling. The
     * HomeController is the one deletions use, so this call belongs after the last possible
     * removal.
     */
    public void closeDatabase() {
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Under android.widget.Filter, performFiltering runs on a worker thread and publishResults
     * runs on the main thread.
     */
    private class PlaylistFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test. For example, the query "Ro" becomes
            // "ro" and matches both "Road Trip" and "Euro Hits".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if (filterString.toString().length() > 0) {
                final ArrayList<PlaybackEvent> list = new ArrayList<>();
                for (int i = 0,l = allPlaylists.size(); i < l; i++){
                    if (allPlaylists.get(i).getName().toLowerCase().contains(filterString)) {
                        list.add(allPlaylists.get(i));
                    }
                }
                results.count = list.size();
                results.values = list;
            }
            else {
                // An empty query hands back allPlaylists itself, not a copy, so the displayed list
                // and the full list become the same object again.
                synchronized(this) {
                    results.values = allPlaylists;
                    results.count = allPlaylists.size();
                }
            }
            return results;
        }
        @Override
        protected void publishResults(CharSequence cSequence, FilterResults results) {
            // The cast holds because performFiltering only ever stores an ArrayList of
            // PlaybackEvent in values.
            playlists = (ArrayList<PlaybackEvent>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * One filter instance is reused, so repeated queries share it.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new PlaylistFilter();
        }
        return filter;
    }

    /**
     * This indexes the displayed list, which may be filtered, so callers should pass positions as
     * they appear on screen.
     */
    public PlaybackEvent getPlaylist(int position)
    {
        return playlists.get(position);
    }
}
