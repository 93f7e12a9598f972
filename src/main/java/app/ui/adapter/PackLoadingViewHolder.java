package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

/**
 * The paging footer of the pack lists (home, search, categories): a progress bar while the next
 * page loads, or the error text and a retry button after it failed.
 */
class PackLoadingViewHolder extends RecyclerView.ViewHolder {
    private final ProgressBar progressBar;
    private final LinearLayout errorLayout;
    private final TextView errorTxt;
    private final View retry;

    PackLoadingViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pack_loading, parent, false));
        progressBar = itemView.findViewById(R.id.pack_loadmore_progress);
        errorLayout = itemView.findViewById(R.id.pack_loadmore_errorlayout);
        errorTxt = itemView.findViewById(R.id.pack_loadmore_errortxt);
        retry = itemView.findViewById(R.id.pack_loadmore_retry);
    }

    /**
     * When retryPageLoad is true, the error text and retry button show; when false, the progress
     * bar shows. A null errorMsg shows as empty text.
     */
    void bind(boolean retryPageLoad, String errorMsg, Runnable onRetry) {
        if (retryPageLoad) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            errorTxt.setText(errorMsg);
        } else {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        // Set on every bind because each adapter passes its own retry action.
        retry.setOnClickListener(view -> onRetry.run());
    }
}
