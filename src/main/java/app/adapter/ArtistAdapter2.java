/*
 * Displays a list of ArtistItem entries in a RecyclerView. Each entry becomes one inflated
 * layout_home_artist row showing the artist's name and a picture that Picasso loads. The adapter
 * keeps the caller's list rather than a copy, so edits to that list appear only after the caller
 * notifies the adapter.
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

import app.model.ArtistItem;

public class ArtistAdapter2 extends RecyclerView.Adapter<ArtistAdapter2.ArtistViewHolder> {

    /**
     * This list is shared with the caller, and the positions the RecyclerView asks for index
     * straight into it.
     */
    private ArrayList<ArtistItem> artists;

    public ArtistAdapter2(ArrayList<ArtistItem> list){
        artists = list;
    }

    @NonNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_home_artist, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistViewHolder holder, int position) {
        holder.title.setText(artists.get(position).getName());
        // The image is scaled to 300 by 300 pixels, and the artist placeholder is shown while it
        // loads.
        Picasso.get().load(artists.get(position).getImageUrl()).resize(300, 300)
                .placeholder(R.drawable.placeholder_artist).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a given artist gets a different id once items are
        // inserted or removed before it.
        return position;
    }

    class ArtistViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        TextView title;

        ArtistViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_home_artist);
            image = itemView.findViewById(R.id.iv_home_artist);
        }
    }
}
