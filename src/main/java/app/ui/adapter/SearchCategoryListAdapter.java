/*
 * Renders three row kinds from one list owned by the caller: category rows, banner ad rows for
 * items whose isAd is true, and a loading footer. The footer is a placeholder PostCategory
 * appended to that same list. Each category row shows the category's name, text and round image,
 * and on every bind it fetches the category's posts through ApiService. It fills its horizontal
 * list with a SearchAdapter when the reply's status is 200. Category taps, post taps and footer
 * retries go to three separate callbacks.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.SearchCategoryResponse.PostCategory;
import app.model.PostsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * The categories of the search tab, each with a row of its most liked and downloaded posts, which
 * the row loads for itself. The list is the caller's, with ad rows (setAd(true)) and the paging
 * footer in it.
 */
public class SearchCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: ITEM is a category row, LOADING is the footer and AD is a banner row.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int AD = 2;

    private Activity mContext;
    private List<PostCategory> dataArrayList;
    private OnItemClickListener onItemClickListener;
    private OnPackItemClickListener onPackItemClickListener;
    private PaginationAdapterCallback paginationAdapterCallback;
    /**
     * Built once per adapter from ApiClient and shared by the per-row post requests.
     */
    private ApiService apiService;

    /**
     * isLoadingAdded marks that the list's last element is the footer placeholder; retryPageLoad
     * and errorMsg decide what the footer shows.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private String errorMsg;

    public SearchCategoryListAdapter(Activity context, List<PostCategory> dataArrayList, OnItemClickListener onItemClickListener,
                                     OnPackItemClickListener onPackItemClickListener, PaginationAdapterCallback paginationAdapterCallback) {
        this.mContext = context;
        this.dataArrayList = dataArrayList;
        this.onItemClickListener = onItemClickListener;
        this.onPackItemClickListener = onPackItemClickListener;
        this.paginationAdapterCallback = paginationAdapterCallback;
        this.apiService = ApiClient.getClient(context).create(ApiService.class);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is recognised by position, not content, and only while isLoadingAdded is
        // true. With five categories plus the placeholder, the size is 6 and index 5 is LOADING;
        // the placeholder's own isAd is never read.
        if (position == dataArrayList.size() - 1 && isLoadingAdded) {
            return LOADING;
        }
        return dataArrayList.get(position).isAd() ? AD : ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return dataArrayList == null ? 0 : dataArrayList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case LOADING:
                return new PackLoadingViewHolder(parent);
            case AD:
                return new BannerAdViewHolder(parent);
            default:
                return new CategoryViewHolder(inflater.inflate(R.layout.item_search_category, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case LOADING:
                ((PackLoadingViewHolder) holder).bind(retryPageLoad, errorMsg, () -> {
                    showRetry(false, null);
                    paginationAdapterCallback.retryPageLoad();
                });
                break;
            case AD:
                ((BannerAdViewHolder) holder).bind(mContext);
                break;
            default:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                PostCategory category = dataArrayList.get(position);
                categoryViewHolder.txt_search_category_name.setText(category.getPost_category_name());
                categoryViewHolder.txt_search_category_text.setText(category.getPost_text());
                // The category image is drawn round by circleCrop.
                Glide.with(mContext)
                        .load(category.getPost_category_image())
                        .apply(new RequestOptions().circleCrop())
                        .into(categoryViewHolder.img_search_category);
                // A tap anywhere on the row layout passes the whole category to the listener.
                categoryViewHolder.lout_search_category.setOnClickListener(view -> onItemClickListener.onItemClick(category));

                // The row's posts come with the row: page 0 of the category's most liked posts.
                categoryViewHolder.search_category_pack_list.setAdapter(null);
                // The token and user id are read from AppPreferences on each bind. The request
                // runs asynchronously, and its callback fills this holder's list.
                apiService.getMostLikeDownloadPost(AppPreferences.getStickerTocken(mContext), category.getPost_category_Id(),
                        AppPreferences.getLoginUserID(mContext), "0").enqueue(new Callback<PostsResponse>() {
                    @Override
                    public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                        // Only a non-null body with status 200 fills the row; any other reply
                        // leaves the list empty, as cleared above.
                        if (response.body() != null && response.body().getStatus() == 200) {
                            // The row's SearchAdapter gets the reply's records and forwards a
                            // tapped post to onPackItemClickListener.
                            categoryViewHolder.search_category_pack_list.setAdapter(new SearchAdapter(mContext,
                                    response.body().getData().getRecords(), item -> onPackItemClickListener.onItemClick(item)));
                        }
                    }

                    @Override
                    public void onFailure(Call<PostsResponse> call, Throwable t) {
                        // A failed request only prints the stack trace, and the row keeps no
                        // posts.
                        t.printStackTrace();
                    }
                });
                break;
        }
    }

    /**
     * Appends one placeholder per call and announces the insertion at the new last index, so each
     * call is paired with one removeLoadingFooter.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        dataArrayList.add(new PostCategory());
        notifyItemInserted(dataArrayList.size() - 1);
    }

    /**
     * Drops whatever element is last, so it must run while the placeholder is still last, before
     * the next page is appended. An empty list is left untouched apart from the flag.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = dataArrayList.size() - 1;
        if (position >= 0) {
            dataArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Rebinds the last row, which is the footer, with the new state; a null msg keeps the previous
     * error text.
     */
    public void showRetry(boolean show, String msg) {
        retryPageLoad = show;
        notifyItemChanged(dataArrayList.size() - 1);
        if (msg != null) {
            this.errorMsg = msg;
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lout_search_category;
        ImageView img_search_category;
        TextView txt_search_category_name, txt_search_category_text;
        RecyclerView search_category_pack_list;

        CategoryViewHolder(View itemView) {
            super(itemView);
            lout_search_category = itemView.findViewById(R.id.lout_search_category);
            img_search_category = itemView.findViewById(R.id.img_search_category);
            txt_search_category_name = itemView.findViewById(R.id.txt_search_category_name);
            txt_search_category_text = itemView.findViewById(R.id.txt_search_category_text);
            search_category_pack_list = itemView.findViewById(R.id.search_category_pack_list);
            // Set once per holder, so the row's posts scroll horizontally.
            search_category_pack_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PostCategory item);
    }

    public interface OnPackItemClickListener {
        void onItemClick(PostsResponse.Post item);
    }

    public interface PaginationAdapterCallback {
        void retryPageLoad();
    }
}
