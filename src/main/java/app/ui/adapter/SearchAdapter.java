/*
 * Shows search results as post cards. Each card carries the description, the download and like
 * counts formatted by StickerUtils, the post title and author, a wall image and a round author
 * photo. Video posts, type 2, load their thumbnail and show a play icon; other posts load the
 * sticker pack wall image. Taps on the row or on its card both reach the single
 * OnSearchItemClickListener with the bound Post.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.PostsResponse.Post;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    private List<Post> itemsList;
    private Context mContext;
    private OnSearchItemClickListener onItemClickListener;

    /**
     * Package-private, so only code in app.ui.adapter can create it; the list is kept as given.
     */
    SearchAdapter(Context mContext, List<Post> itemsList, OnSearchItemClickListener onItemClickListener) {
        this.itemsList = itemsList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_search_stickerpack_list, null);
        return new SearchViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        Post items = itemsList.get(position);

        holder.tvTitle.setText(items.getPost_description());
        // Counts arrive as strings and are parsed with Long.valueOf before formatting, so a
        // non-numeric value throws NumberFormatException and the row fails to bind.
        holder.tvDownloads.setText(StickerUtils.format(Long.valueOf(items.getPost_downloads())));


        holder.tvLikes.setText(StickerUtils.format(Long.valueOf(items.getPost_like())));

        holder.text_user_full_name.setText(items.getPost_title());
        holder.text_user_name.setText(items.getUser_name());
        // Two click handlers end up set here. bind wires the whole row view and the next lines
        // wire the card. Both pass the same Post, so a tap reaches the listener whichever of the
        // two views handles it.
        holder.bind(items, onItemClickListener);
        holder.searchCardItem.setOnClickListener(view -> {
            onItemClickListener.onItemClick(items);

        });

        // post type 2 is a video post, shown with its thumbnail and a play icon
        if (Integer.valueOf(items.getPost_type_Id())==2){
            // Visibility is set in both branches because holders are recycled; a row reused from a
            // video post would otherwise keep its play icon.
            holder.image_play.setVisibility(View.VISIBLE);
            // Both branches request 300x215 pixels with the same placeholder and error image, so
            // only the source URL differs between them.
            Glide.with(mContext)
                    .load(items.getVideo_thumb_path())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_sticker_wall_placeholder)
                            .error(R.drawable.ic_sticker_wall_placeholder)
                            .override(300,215))
                    .into(holder.img_wall_photo);
        }else {
            holder.image_play.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(items.getSticker_pack_wall())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_sticker_wall_placeholder)
                            .error(R.drawable.ic_sticker_wall_placeholder)
                            .override(300,215))
                    .into(holder.img_wall_photo);
        }


        // The author photo is loaded at 100x100 and cut to a circle, with the profile placeholder
        // shown while loading and on failure.
        Glide.with(mContext)
                .load(items.getProfile_photo())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_image_dp_placeholder)
                        .error(R.drawable.ic_image_dp_placeholder)
                        .circleCrop())
                .override(100, 100)
                .into(holder.img_user_profile);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return itemsList != null ? itemsList.size() : 0;
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDownloads, tvLikes, text_user_full_name, text_user_name;
        ImageView img_user_profile, img_wall_photo,image_play;
        CardView searchCardItem;

        SearchViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            text_user_full_name = itemView.findViewById(R.id.text_user_full_name);
            text_user_name = itemView.findViewById(R.id.text_user_name);
            tvDownloads = itemView.findViewById(R.id.tvDownloads);
            tvLikes = itemView.findViewById(R.id.tvLikes);
            searchCardItem = itemView.findViewById(R.id.serchCardItem);
            img_user_profile = itemView.findViewById(R.id.img_user_profile);
            img_wall_photo = itemView.findViewById(R.id.img_wall_photo);
            image_play=itemView.findViewById(R.id.image_play);
        }

        /**
         * Sets the row-wide click handler on every bind so that it always refers to the Post
         * currently shown.
         */
        void bind(Post item, OnSearchItemClickListener listener) {
            itemView.setOnClickListener(view -> listener.onItemClick(item));
        }
    }

    public interface OnSearchItemClickListener {
        void onItemClick(Post item);
    }
}
