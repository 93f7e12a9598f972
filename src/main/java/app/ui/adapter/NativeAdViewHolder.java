/*
 * Inflates layout_ad and, on each bind, starts a new Facebook NativeAdsManager request for one ad
 * with every media type cached. When the ads arrive, the listener replaces whatever
 * hscrollContainer held with a native ad scroll view of height 300 and makes the container
 * visible. A load error does nothing, so the container stays as it was.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

/**
 * The ad row the paged and video lists show where their screen inserted an ad item: a Facebook native ad
 * put into layout_ad's container once it has loaded.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout hscrollContainer;
    private NativeAdsManager manager;

    public NativeAdViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad, parent, false));
        hscrollContainer = itemView.findViewById(R.id.hscrollContainer);
    }

    public void bind(Context context) {
        // Registers the device id from resources as a test device before the request is built.
        AdSettings.addTestDevice(context.getString(R.string.test_device_id_fb));
        // The placement id comes from the native_facebook string; the last argument asks for one
        // ad.
        manager = new NativeAdsManager(context, context.getString(R.string.native_facebook), 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Everything is removed first, so a reused holder that loads again shows one ad
                // view rather than a stack of them.
                if (manager.isLoaded()) {
                    hscrollContainer.removeAllViews();
                    hscrollContainer.addView(new NativeAdScrollView(context, manager, NativeAdView.Type.HEIGHT_300));
                    hscrollContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });
        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }
}
