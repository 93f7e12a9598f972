/*
 * Shows one grid cell per FolderImage, loading each image's path through Glide as a small square
 * thumbnail. A tap passes the tapped view and its adapter position to the ItemClickListener given
 * at construction. The caller supplies the images through setData, which replaces the list and
 * redraws every cell.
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

import app.listener.ItemClickListener;
import app.model.FolderImage;

import java.util.List;

/**
 * Grid of the images of one folder of the image picker; reports the tapped position.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setData is called, and getItemCount reads it directly, so setData must run before
     * the RecyclerView first asks for a count.
     */
    private List<FolderImage> images;
    private final ItemClickListener itemClickListener;

    public ImageAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Decodes at 100 by 100 with a center crop, so each cell holds a small square bitmap
        // rather than the full image.
        Glide.with(context)
                .load(images.get(position).getPath())
                .apply(new RequestOptions()
                        .centerCrop()
                        .override(100, 100))
                .into(holder.image);

        // The captured position is the one this bind was made for, and the listener receives it
        // along with the tapped view.
        holder.itemView.setOnClickListener(view -> itemClickListener.onClick(view, position));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Keeps the caller's list itself and redraws all cells, because no finer change notice is
     * given.
     */
    public void setData(List<FolderImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        ImageViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image_view);
        }
    }
}
