package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The base of the paged lists (comments, followers and following, notifications, user and
 * hashtag search). The list is the screen's own: it appends pages and ad items to it and tells
 * the adapter. Items the screen marked as ads show an ad row. The paging footer is no item of the
 * list: it is shown after the last item from addLoadingFooter to removeLoadingFooter, as a
 * progress bar or, after showRetry(true, ...), as the error and a retry button that calls
 * the screen's retry.
 */
public abstract class PagingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types. LOADING is the footer, at position list.size().
     */
    static final int ITEM = 0, LOADING = 1, AD = 2;

    final Context context;
    final List<T> list;
    private final Runnable retry;
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private String errorMsg;

    PagingAdapter(Context context, List<T> list, Runnable retry) {
        this.context = context;
        this.list = list;
        this.retry = retry;
    }

    abstract boolean isAd(T item);

    abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * The footer is reported at the current list.size(), so call this after a page has been
     * appended. It resets the retry state so a new footer starts as progress.
     */
    public void addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            retryPageLoad = false;
            notifyItemInserted(list.size());
        }
    }

    /**
     * The removal is reported at the current list.size(), so call this before the next page is
     * appended.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            notifyItemRemoved(list.size());
        }
    }

    /**
     * A null errorMsg keeps the previous message. The footer is rebound only while it is shown;
     * otherwise the state is used at its next bind.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        if (errorMsg != null) {
            this.errorMsg = errorMsg;
        }
        if (isLoadingAdded) {
            notifyItemChanged(list.size());
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // This position exists only while the footer is shown, since getItemCount counts the
        // footer only then.
        if (position == list.size()) {
            return LOADING;
        }
        return isAd(list.get(position)) ? AD : ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING) {
            LoadingFooterViewHolder holder = new LoadingFooterViewHolder(parent);
            // Set once at creation because it needs no position. It turns the footer back to
            // progress before asking the screen to reload.
            holder.loadmore_retry.setOnClickListener(v -> {
                showRetry(false, null);
                retry.run();
            });
            return holder;
        }
        if (viewType == AD) {
            return new NativeAdViewHolder(parent);
        }
        return onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case LOADING:
                ((LoadingFooterViewHolder) holder).bind(retryPageLoad, errorMsg);
                break;
            case AD:
                ((NativeAdViewHolder) holder).bind(context);
                break;
            default:
                onBindItemViewHolder(holder, position);
                break;
        }
    }
}
