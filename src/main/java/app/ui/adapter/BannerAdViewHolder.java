/*
 * Inflates the banner row and requests an AdMob ad for it on each bind. The AdView is shown and
 * the placeholder text hidden only from the listener's onAdLoaded, so a pending or failed request
 * leaves the text in place.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

/**
 * The ad row of the pack lists (home, search, categories): an AdMob banner that replaces the
 * "Advertisement" text once it has loaded.
 */
class BannerAdViewHolder extends RecyclerView.ViewHolder {
    private final AdView adView;
    private final TextView txtAdText;

    BannerAdViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner, parent, false));
        adView = itemView.findViewById(R.id.adView);
        txtAdText = itemView.findViewById(R.id.txtAdText);
    }

    void bind(Context context) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                txtAdText.setVisibility(View.GONE);
            }
        });
        // Each bind sets a fresh listener and sends a new request, so a recycled row loads another
        // ad; the request carries the test device id from the app's string resources.
        adView.loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.test_device_id_admob)).build());
    }
}
