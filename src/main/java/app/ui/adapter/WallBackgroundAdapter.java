/*
 * Shows background choices as thumbnails and reports the tapped position to a
 * WallBackgroundClickListener. Each BackgroundOption is drawn either by Glide from its resource
 * value or straight from its colour value, chosen by its type.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import app.model.BackgroundOption;

import java.util.ArrayList;

public class WallBackgroundAdapter extends RecyclerView.Adapter<WallBackgroundAdapter.WallBackgroundViewHolder> {

    private final Context context;
    private ArrayList<BackgroundOption> wallBackgrounds;
    private final WallBackgroundClickListener listener;


    class WallBackgroundViewHolder extends RecyclerView.ViewHolder {

        ImageView img_wall_thumb;

        WallBackgroundViewHolder(View view) {
            super(view);
            img_wall_thumb = view.findViewById(R.id.img_wall_thumb);
        }

        void bind(WallBackgroundClickListener wallBackgroundClickListener, int position) {

            // type 0 is an image resource, anything else a colour
            if (wallBackgrounds.get(position).getWallBackgroundType().equals(0)) {
                // Glide downsamples image backgrounds to 100x100 for the thumbnail.
                Glide.with(context).load(wallBackgrounds.get(position).getResValue()).apply(new RequestOptions().override(100, 100)).into(img_wall_thumb);
            } else {
                // The colour value goes to setImageResource, so it is a resource ID rather than a
                // raw colour int.
                img_wall_thumb.setImageResource(wallBackgrounds.get(position).getColorValue());
            }


            // Only the thumbnail image is clickable, not the whole row, and only the position is
            // reported.
            img_wall_thumb.setOnClickListener(view -> wallBackgroundClickListener.onItemClick(position));
        }
    }

    public WallBackgroundAdapter(Context context, ArrayList<BackgroundOption> wallBackgrounds, WallBackgroundClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.wallBackgrounds = wallBackgrounds;
    }


    public int getItemCount() {
        return wallBackgrounds.size();
    }


    public long getItemId(int i) {
        return i;
    }


    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    public int getItemViewType(int i) {
        return i;
    }


    public void onBindViewHolder(WallBackgroundViewHolder wallBackgroundViewHolder, int i) {
        wallBackgroundViewHolder.bind(listener, i);
    }


    public WallBackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new WallBackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wall_background, viewGroup, false));
    }


    public interface WallBackgroundClickListener {
        void onItemClick(int pos);
    }
}
