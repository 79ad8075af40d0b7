/*
 * Feeds a RecyclerView with one rounded card per playlist, showing its name and a 300 by 300
 * image. It has a single view type and no footer or filter, so the row count is the list size.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteria.acapella.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.Playlist;

public class PlaylistHomeAdapter extends RecyclerView.Adapter<PlaylistHomeAdapter.PlaylistViewHolder> {

    private ArrayList<Playlist> playlists;

    public PlaylistHomeAdapter(ArrayList<Playlist> list){
        // The caller's list is kept by reference, so later changes to it show after a notify call.
        playlists = list;
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row uses the same layout since the adapter has one view type.
        View view = inflater.inflate(R.layout.layout_home_cat, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder holder, int position) {
        holder.title.setText(playlists.get(position).getName());
        // The song placeholder shows until Picasso delivers the scaled image.
        Picasso.get().load(playlists.get(position).getImage()).resize(300, 300)
                .placeholder(R.drawable.placeholder_song).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it is tied to the index rather than to the playlist.
        return position;
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        TextView title;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per inflated row and reused on each bind.
            image = itemView.findViewById(R.id.iv_cat);
            title = itemView.findViewById(R.id.tv_cat);
        }
    }
}
