/*
 * Renders songs as layout_songs_home tiles, each with a title and a cover image loaded by Picasso.
 * Tapping a cover reports the tile's current adapter position to the SongClickListener, which
 * decides what happens next. The song list is the caller's own instance, and the adapter only
 * reads it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.SongClickListener;

import com.cyteria.acapella.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.model.Song;
import app.util.ActionHandler;

public class HomeSongAdapter extends RecyclerView.Adapter<HomeSongAdapter.HomeSongViewHolder> {

    Context context;
    /**
     * This is the caller's list, not a copy, and listener positions index into it.
     */
    ArrayList<Song> songs;
    SongClickListener listener;
    ActionHandler preferences;

    public HomeSongAdapter(Context context, ArrayList<Song> list, SongClickListener listener){
        this.context = context;
        songs = list;
        this.listener = listener;
        preferences = new ActionHandler(context);
    }

    @NonNull
    @Override
    public HomeSongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_songs_home, parent, false);
        return new HomeSongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeSongViewHolder holder, int position) {
        holder.title.setText(songs.get(position).getTitle());
        // The cover is resized to 300 by 300 pixels, with the song placeholder shown during
        // loading.
        Picasso.get().load(songs.get(position).getImage()).resize(300, 300)
                .placeholder(R.drawable.placeholder_song).into(holder.image);
        // The position is read when the tap happens, not captured at bind time, so it stays
        // correct after items shift. For a row already removed, RecyclerView gives NO_POSITION
        // (-1), and that value is passed on as is.
        holder.image.setOnClickListener(view -> onItemClick(holder, view));
    }


    private void onItemClick(HomeSongViewHolder holder, View view) {
        listener.onItemClick(holder.getAbsoluteAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever items move.
        return position;
    }

    /**
     * Because the class is static, the holder keeps no reference to the adapter.
     */
    static class HomeSongViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        TextView title;

        HomeSongViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_recent);
            title = itemView.findViewById(R.id.tv_home_song);
        }
    }
}
