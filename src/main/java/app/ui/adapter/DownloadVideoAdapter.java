/*
 * Shows video URLs as Glide thumbnails in a RecyclerView. While AppPreferences.getPayload returns
 * null, it mixes Facebook native ad rows in among them. getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder share one layout rule: with no payload, positions 5, 10,
 * 15 and so on are ad slots and every other position maps back to a URL index; with a payload,
 * each position is a URL. Each of these calls reads the payload again, and the mapping only lines
 * up if they all see the same answer.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import java.util.List;

/**
 * Binds a list of video URLs as thumbnails; when AppPreferences.getPayload is null, every fifth
 * position after the first is given to a Facebook native ad, inserted between the URLs.
 */
public class DownloadVideoAdapter extends RecyclerView.Adapter<DownloadVideoAdapter.DownloadVideoViewHolder> {


    private List<String> downloadVideoModels;
    private DownloadItemClickListener onItemClickListener;

    private Context mcontext;
    /**
     * View type codes; onCreateViewHolder picks the ad layout for AD_TYPE.
     */
    private int AD_TYPE = 0;
    private int CONTENT_TYPE = 1;

    class DownloadVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageview_download_video;
        LinearLayout hscrollContainer;
        /**
         * Filled only for ad rows, and replaced each time an ad slot is bound.
         */
        NativeAdsManager manager;
        NativeAdScrollView nativeAdScrollView;

        public DownloadVideoViewHolder(View itemView) {
            super(itemView);
            imageview_download_video = itemView.findViewById(R.id.imageview_download_video);
            hscrollContainer = itemView.findViewById(R.id.hscrollContainer);

        }

        /**
         * Sets the row click to report the given URL; onBindViewHolder then sets an equivalent
         * listener again directly.
         */
        public void bind(String downloadVideoModel, DownloadItemClickListener downloadItemClickListener) {
            itemView.setOnClickListener(view -> downloadItemClickListener.onItemClick(downloadVideoModel));
        }
    }

    public DownloadVideoAdapter(Context context, List<String> downloadVideoModels, DownloadItemClickListener downloadItemClickListener) {
        this.downloadVideoModels = downloadVideoModels;
        this.onItemClickListener = downloadItemClickListener;
        this.mcontext = context;
    }


    /**
     * Counts every URL, plus the ad slots between them while there is no payload.
     */
    public int getItemCount() {
        if (AppPreferences.getPayload(mcontext) == null) {
            // An ad slot follows the first five URLs and then every four more, none at the end.
            return downloadVideoModels.size() + Math.max(downloadVideoModels.size() - 2, 0) / 4;
        }
        return downloadVideoModels.size();
    }

    @Override
    public int getItemViewType(int i) {

        // every fifth position except the first is an ad slot
        if (i != 0 && (i % 5 == 0)) {
            return AD_TYPE;
        }

        return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(final DownloadVideoViewHolder holder, int position) {
        if (AppPreferences.getPayload(mcontext) == null) {

            if (getItemViewType(position) == CONTENT_TYPE) {
                // The ad slots before this position hold no URL.
                int index = position - position / 5;
                holder.bind(downloadVideoModels.get(index), onItemClickListener);
                holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(downloadVideoModels.get(index)));
                // The disk cache is off for thumbnails while the memory cache stays on.
                Glide.with(mcontext).load(downloadVideoModels.get(index)).apply(new RequestOptions()
                        .placeholder(R.drawable.ic_sticker_wall_placeholder)
                        .error(R.drawable.ic_sticker_wall_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageview_download_video);

            } else {

                // Each bind of an ad slot starts a new NativeAdsManager request for a single ad,
                // so an ad row scrolled back into view loads again.
                AdSettings.addTestDevice(mcontext.getString(R.string.test_device_id_fb));
                holder.manager = new NativeAdsManager(mcontext, mcontext.getString(R.string.native_facebook), 1);
                holder.manager.setListener(new NativeAdsManager.Listener() {

                    @Override
                    public void onAdError(AdError adError) {
                    }

                    @Override
                    public void onAdsLoaded() {

                        // Only fills the container once the manager reports a loaded ad, and then
                        // makes the container visible.
                        if (holder.manager.isLoaded()) {

                            holder.nativeAdScrollView = new NativeAdScrollView(mcontext, holder.manager, NativeAdView.Type.HEIGHT_300);
                            // A rebound holder drops the scroll view of its earlier load first.
                            holder.hscrollContainer.removeAllViews();
                            holder.hscrollContainer.addView(holder.nativeAdScrollView);

                            holder.hscrollContainer.setVisibility(View.VISIBLE);
                        }

                    }
                });

                holder.manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
            }


        } else {
            // With a payload, positions map one-to-one onto URLs, with no offset.
            holder.bind(downloadVideoModels.get(position), onItemClickListener);
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(downloadVideoModels.get(position)));
            Glide.with(mcontext).load(downloadVideoModels.get(position)).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_sticker_wall_placeholder)
                    .error(R.drawable.ic_sticker_wall_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageview_download_video);

        }

    }

    public DownloadVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = null;

        // The layout follows the view type only while there is no payload; otherwise every row
        // gets the video layout.
        if (AppPreferences.getPayload(mcontext) == null) {
            if (i == AD_TYPE) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ad, viewGroup, false);
            }else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_downloaded_video, viewGroup, false);
            }
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_downloaded_video, viewGroup, false);
        }

        return new DownloadVideoViewHolder(view);
    }


    public interface DownloadItemClickListener {
        void onItemClick(String downloadVideoModel);
    }
}
