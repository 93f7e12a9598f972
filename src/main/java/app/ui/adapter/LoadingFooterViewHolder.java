/*
 * Holds the footer row inflated from item_loading_footer and switches it between two states on
 * each bind. The loading state shows only the progress bar, and the retry state shows only the
 * error layout. The retry button is public so the owning adapter can attach its click handler
 * once, when the holder is created.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

/**
 * The paging footer of the paged and video lists: a progress bar while the next page loads, or the error
 * text and a retry button after it failed.
 */
public class LoadingFooterViewHolder extends RecyclerView.ViewHolder {
    private final ProgressBar loadmore_progress;
    private final LinearLayout loadmore_errorlayout;
    private final TextView loadmore_errortxt;
    public final MaterialButton loadmore_retry;

    public LoadingFooterViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_footer, parent, false));
        loadmore_progress = itemView.findViewById(R.id.loadmore_progress);
        loadmore_errorlayout = itemView.findViewById(R.id.loadmore_errorlayout);
        loadmore_errortxt = itemView.findViewById(R.id.loadmore_errortxt);
        loadmore_retry = itemView.findViewById(R.id.loadmore_retry);
    }

    /**
     * When retryPageLoad is true, the progress bar is hidden and the error layout is shown; false
     * does the reverse. The text is set in both states, and a null errorMsg leaves the text view
     * empty.
     */
    public void bind(boolean retryPageLoad, String errorMsg) {
        loadmore_progress.setVisibility(retryPageLoad ? View.GONE : View.VISIBLE);
        loadmore_errorlayout.setVisibility(retryPageLoad ? View.VISIBLE : View.GONE);
        loadmore_errortxt.setText(errorMsg);
    }
}
