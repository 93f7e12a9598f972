/*
 * Shows a grid of sticker cells, each drawn from a StickerFile whose image type picks either a
 * saved sticker read from app storage or one of two add-sticker placeholders. A tap on the image
 * reports the position to a StickerItemClickListener. A tap on the remove icon, shown only for
 * saved stickers, reports the position and sticker ID to a StickerRemoveClickListener. The
 * caller's list is kept as given, so after changing it the caller must notify the adapter.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import app.model.StickerFile;

import java.io.File;
import java.util.List;

public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewAdapter.StickerPreviewViewHolder> {

    private Activity mContext;
    /**
     * Caps the row count when positive; 0 means no cap.
     */
    private int cellLimit = 0;

    private List<StickerFile> stickers;
    private final StickerItemClickListener listener;
    private final StickerRemoveClickListener listenerRemove;

    class StickerPreviewViewHolder extends RecyclerView.ViewHolder {
        ImageView stickerPreviewView;
        ImageView sticker_remove;

        StickerPreviewViewHolder(View view) {
            super(view);
            stickerPreviewView = view.findViewById(R.id.sticker_preview);
            sticker_remove = view.findViewById(R.id.sticker_remove);
        }

        /**
         * The holder passed in is this same holder, so stickerPreviewView and
         * stickerPreviewViewHolder.stickerPreviewView name one view.
         */
        void bind(StickerItemClickListener stickerItemClickListener, StickerRemoveClickListener stickerRemoveClickListener, int position, StickerPreviewViewHolder stickerPreviewViewHolder) {

            // 0: saved sticker, 1: add-sticker cell, 2: empty add-sticker cell
            switch (stickers.get(position).getImageType()) {
                case 0:
                    sticker_remove.setVisibility(View.VISIBLE);
                    // The path is filesDir/identifier/raw/fileName; for identifier 5 and file
                    // a.png it is <filesDir>/5/raw/a.png. Both caches are skipped, so each bind
                    // decodes the file again at 100x100.
                    Glide.with(mContext).load(mContext.getFilesDir() + File.separator + stickers.get(position).getIdentifier() + File.separator + "raw" + File.separator + stickers.get(position).getFileName())
                            .apply(new RequestOptions()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .override(100, 100))
                            .into(stickerPreviewViewHolder.stickerPreviewView);
                    break;
                case 1:
                    sticker_remove.setVisibility(View.GONE);
                    Glide.with(mContext).load(R.drawable.ic_add_sticker)
                            .apply(new RequestOptions()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .override(100, 100))
                            .into(stickerPreviewViewHolder.stickerPreviewView);
                    break;
                case 2:
                    sticker_remove.setVisibility(View.GONE);
                    Glide.with(mContext).load(R.drawable.ic_add_sticker_empty)
                            .apply(new RequestOptions()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .override(100, 100))
                            .into(stickerPreviewViewHolder.stickerPreviewView);
                    break;

            }


            // Both listeners capture the position being bound and are replaced on every bind, so a
            // recycled holder reports its new position.
            stickerPreviewView.setOnClickListener(view ->
                    stickerItemClickListener.onItemClick(position)
            );

            // The sticker ID is read when the icon is tapped, from the entry at that position at
            // that moment.
            sticker_remove.setOnClickListener(view ->
                    stickerRemoveClickListener.onRemoveClick(position, stickers.get(position).getStickerID())
            );
        }


    }


    public StickerPreviewAdapter(Activity context, List<StickerFile> stickers, StickerItemClickListener listener, StickerRemoveClickListener listenerRemove) {
        mContext = context;
        cellLimit = 0;
        this.stickers = stickers;
        this.listener = listener;
        this.listenerRemove = listenerRemove;


    }

    public int getItemCount() {
        int fileCount = this.stickers.size();
        // For example, 30 files with cellLimit 10 give 10 rows; with the constructor's 0, all 30
        // are counted.
        if (this.cellLimit > 0) {
            return Math.min(fileCount, this.cellLimit);
        }
        return fileCount;
    }


    public long getItemId(int i) {
        // The superclass returns RecyclerView.NO_ID, so items have no stable IDs.
        return super.getItemId(i);
    }


    public void onBindViewHolder(StickerPreviewViewHolder stickerPreviewViewHolder, int i) {
        stickerPreviewViewHolder.bind(listener, listenerRemove, i, stickerPreviewViewHolder);
    }

    public StickerPreviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the Activity's inflater. It then forces the image to a square of
        // sticker_pack_details_image_size with equal sticker_pack_details_image_padding on all
        // four sides, overriding the layout's own size.
        StickerPreviewViewHolder stickerPreviewViewHolder = new StickerPreviewViewHolder(this.mContext.getLayoutInflater().inflate(R.layout.item_choose_sticker_image, viewGroup, false));
        ViewGroup.LayoutParams layoutParams = stickerPreviewViewHolder.stickerPreviewView.getLayoutParams();
        layoutParams.height = this.mContext.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        layoutParams.width = this.mContext.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        stickerPreviewViewHolder.stickerPreviewView.setLayoutParams(layoutParams);
        stickerPreviewViewHolder.stickerPreviewView.setPadding(this.mContext.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), this.mContext.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), this.mContext.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), this.mContext.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding));
        return stickerPreviewViewHolder;
    }

    public interface StickerItemClickListener {
        void onItemClick(int position);
    }


    public interface StickerRemoveClickListener {
        void onRemoveClick(int position, int stickerID);
    }


}
