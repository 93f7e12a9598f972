/*
 * Lists the user's own sticker packs. Each row shows the pack name, the logged-in user's name as
 * publisher, and a row of preview images read from app storage. setMaxNumberOfStickersInARow sets
 * how many previews a row holds; until it is given a positive value, no previews are drawn. The
 * previews are spaced by widening their right margins so that they spread across the measured row
 * width. Taps on a row or on its delete icon go to the two listeners, along with the position and
 * the pack.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.OwnStickerPack;

import java.io.File;
import java.util.List;

public class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.StickerPackViewHolder> {

    private Activity mContext;
    private List<OwnStickerPack> stickerPacks;
    /**
     * Holds the views of one pack row; bind attaches the click handlers again each time the row is
     * bound.
     */
    public class StickerPackViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView titleView;
        TextView publisherView;
        ImageView img_option_delete;
        public LinearLayout imageRowView;


        StickerPackViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            titleView = itemView.findViewById(R.id.sticker_pack_title);
            publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
            img_option_delete=itemView.findViewById(R.id.img_option_delete);
            imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
        }

        /**
         * Position and pack are captured when the row is bound; the delete listener also receives
         * the tapped view.
         */
        void bind(final int position, final OwnStickerPack stickerPack, final OnItemClickListener onItemClickListener,final OnDeleteClickListener onDeleteClickListener) {
            container.setOnClickListener(view -> onItemClickListener.onItemClick(position, stickerPack));
            img_option_delete.setOnClickListener(view -> onDeleteClickListener.onDeleteClick(view,position, stickerPack));
        }
    }

    /**
     * Starts at 0, so rows show no previews until setMaxNumberOfStickersInARow sets a positive
     * value.
     */
    private int maxNumberOfStickersInARow;
    private OnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public StickerPackAdapter(Activity context, List<OwnStickerPack> stickerPacks, OnItemClickListener onItemClickListener, OnDeleteClickListener onDeleteClickListener) {
        mContext = context;
        this.stickerPacks = stickerPacks;
        this.onItemClickListener = onItemClickListener;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @NonNull
    @Override
    public StickerPackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.own_sticker_packs_list_item, parent, false);

        return new StickerPackViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackViewHolder holder, int position) {
        OwnStickerPack stickerPack = stickerPacks.get(position);


        holder.titleView.setText(stickerPack.getName());
        // Every pack shows the logged-in user's name as its publisher, not a value read from the
        // pack.
        holder.publisherView.setText(AppPreferences.getLoginUserName(mContext));
        // Clears previews left over from an earlier bind of this recycled holder; without this
        // step, images would pile up in the row.
        holder.imageRowView.removeAllViews();
        // Shows at most the row limit and never more than the pack holds; for example, a limit of
        // 5 with 3 stickers gives 3 previews.
        int actualNumberOfStickersToShow = Math.min(maxNumberOfStickersInARow, stickerPack.getStickers().size());
        for (int i = 0; i < actualNumberOfStickersToShow; i++) {
            // Inflated against the row so that its layout params are LinearLayout.LayoutParams,
            // which the cast below relies on; attachToRoot is false because addView attaches it at
            // the end.
            ImageView stickerImage = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.sticker_pack_list_item_image, holder.imageRowView, false);
            // Sticker files are read from <filesDir>/<pack identifier>/raw/<image file name>.
            File myFile = new File(mContext.getFilesDir()+File.separator + stickerPack.getIdentifier() + File.separator + "raw" + File.separator + stickerPack.getStickers().get(i).getImageFileName());
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                    .load(myFile);

            // transition changes this builder in place, so the cross-fade applies to the request
            // started below.
            requestBuilder.transition(new DrawableTransitionOptions().crossFade());

            requestBuilder
                    .apply(new RequestOptions().override(100, 100))
                    .into(stickerImage);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stickerImage.getLayoutParams();

            // r is the width left after placing the full limit of previews, using the size from
            // the last layout pass. Before the row is laid out its measured width is 0, so r is
            // negative and no margin is widened.
            int r = holder.imageRowView.getMeasuredWidth() - (holder.imageRowView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size) * maxNumberOfStickersInARow);
            // Spreads r over the gaps between the previews; a row of one has no gap. Example: 400px
            // measured width, 60px previews, 5 per row gives r = 100 and padding = 25.
            int padding = maxNumberOfStickersInARow > 1 ? r / (maxNumberOfStickersInARow - 1) : 0;
            int left = layoutParams.leftMargin;
            int right = layoutParams.rightMargin;
            // The existing left and right margins already count toward the gap, so only the
            // remainder is added. With padding 25 and margins of 4 on each side, newPadding is 17
            // and the right margin becomes 21.
            int newPadding = padding - left - right;
            // The last preview gets no extra margin, so no gap is added after the final image.
            if (i != actualNumberOfStickersToShow - 1) {
                if (newPadding > 0) {
                    layoutParams.setMargins(left, layoutParams.topMargin, right + newPadding, layoutParams.bottomMargin);
                    stickerImage.setLayoutParams(layoutParams);
                }
            }
            holder.imageRowView.addView(stickerImage);

        }


        holder.bind(position, stickerPack, onItemClickListener,onDeleteClickListener);

    }

    /**
     * A repeat of the current value is ignored, so all rows are redrawn only when the limit
     * actually changes.
     */
    public void setMaxNumberOfStickersInARow(int maxNumberOfStickersInARow) {
        if (this.maxNumberOfStickersInARow != maxNumberOfStickersInARow) {
            this.maxNumberOfStickersInARow = maxNumberOfStickersInARow;
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, OwnStickerPack stickerPack);
    }
    public interface OnDeleteClickListener {
        void onDeleteClick(View view,int position, OwnStickerPack stickerPack);
    }
}
