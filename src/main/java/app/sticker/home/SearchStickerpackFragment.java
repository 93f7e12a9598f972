/*
 * Searches sticker packs through the paged search API and shows the results in a vertical
 * RecyclerView, with a shimmer while the first page loads and separate views for no results and
 * for errors. onCreateView wires the views and the scroll listener, then loadFirstPage resets all
 * paging state and requests page 0. The scroll listener bumps currentPage and calls loadNextPage
 * to append later pages. Both loaders pass records through getData, which copies them into the
 * shared list and may add ad rows. onSearchTextUpdate cancels the pending request and starts over
 * with the new query.
 */
package app.sticker.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.VideoPostResponse;
import app.ui.adapter.StickerPackSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStickerpackFragment extends Fragment {
    private static final int PAGE_START = 0;
    private Activity activity;
    private ApiService apiService;
    private StickerPackSearchAdapter.ItemClickListener itemClickListener;
    private StickerPackSearchAdapter.PaginationAdapterCallback paginationAdapterCallback;
    private RelativeLayout lout_no_sticker_pack;
    private RelativeLayout lout_noconnection;
    private RecyclerView search_stickerpack_listview;
    private ShimmerFrameLayout shimmer_view_container;
    /**
     * Rows handed to each new adapter: copied records plus ad rows, cleared only by loadFirstPage.
     */
    private List<VideoPostResponse.VideoPost> searchStickerpackList = new ArrayList<>();
    private StickerPackSearchAdapter searchStickerpackListAdapter;
    private String mSearchQuery = "";
    /**
     * Counts real records added since the last ad row. It carries across pages, so ad spacing
     * continues over page boundaries, and only loadFirstPage or an inserted ad resets it.
     */
    private Integer AdCnt = 0;
    /**
     * Latest request issued, kept so that onSearchTextUpdate can cancel it before a new search.
     */
    private Call<VideoPostResponse> call;
    /**
     * isLoading stops the scroll listener from firing again until a next page succeeds or
     * loadFirstPage runs. isLastPage stops it until loadFirstPage. currentPage is the zero-based
     * page sent to the API.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = 0;

    /**
     * Copies each record field by field into a new VideoPost and appends it. Example with no
     * stored payload and AdCnt at 3 from the previous page: the second record of this page brings
     * it to 5, so an ad row follows that record and the count restarts at 0. When a payload is
     * present, no ad is added and the counter is not reset here.
     */
    private void getData(List<VideoPostResponse.VideoPost> list) {
        for (int i = 0; i < list.size(); i++) {
            AdCnt = Integer.valueOf(AdCnt + 1);
            VideoPostResponse.VideoPost videoPost = new VideoPostResponse.VideoPost();
            videoPost.setCreated_on(list.get(i).getCreated_on());
            videoPost.setPost_description(list.get(i).getPost_description());
            videoPost.setPost_Id(list.get(i).getPost_Id());
            videoPost.setPost_title(list.get(i).getPost_title());
            videoPost.setProfile_photo(list.get(i).getProfile_photo());
            videoPost.setSticker_pack_wall(list.get(i).getSticker_pack_wall());
            videoPost.setTotal_stickers(list.get(i).getTotal_stickers());
            videoPost.setUser_name(list.get(i).getUser_name());
            videoPost.setVideo_path(list.get(i).getVideo_path());
            videoPost.setVideo_thumb_path(list.get(i).getVideo_thumb_path());
            searchStickerpackList.add(videoPost);
            if (AdCnt == 5 && AppPreferences.getPayload(activity) == null) {
                VideoPostResponse.VideoPost adItem = new VideoPostResponse.VideoPost();
                adItem.setAd(true);
                searchStickerpackList.add(adItem);
                AdCnt = 0;
            }
        }
    }

    /**
     * Must run after onCreateView has set the views and apiService. The list and the paging state
     * are cleared before the request, so rows from an earlier query or a retry don't mix with the
     * new results.
     */
    private void loadFirstPage() {
        searchStickerpackList.clear();
        AdCnt = 0;
        isLoading = false;
        isLastPage = false;
        currentPage = 0;
        lout_noconnection.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        search_stickerpack_listview.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        lout_no_sticker_pack.setVisibility(View.GONE);
        call = apiService.getSearchPost(AppPreferences.getStickerTocken(activity), mSearchQuery, "stickerpack", String.valueOf(currentPage));
        call.enqueue(new Callback<VideoPostResponse>() {
            @Override
            public void onFailure(Call<VideoPostResponse> apiCall, Throwable throwable) {
                // A call cancelled by onSearchTextUpdate also lands here. Skipping it keeps the
                // error view from covering the reload that replaced it.
                if (!apiCall.isCanceled()) {
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_no_sticker_pack.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(Call<VideoPostResponse> apiCall, Response<VideoPostResponse> response) {
                RelativeLayout relativeLayout;
                if (response.body() != null) {
                    int status = response.body().getStatus();
                    if (status == 200) {
                        getData(response.body().getData().getRecords());
                        // A fresh adapter is built on every first-page load, so later calls such
                        // as addLoadingFooter act on this search's adapter.
                        searchStickerpackListAdapter = new StickerPackSearchAdapter(1, activity, searchStickerpackList, itemClickListener, paginationAdapterCallback);
                        search_stickerpack_listview.setAdapter(searchStickerpackListAdapter);
                        // Last page index is the page count minus one
                        if (currentPage < ((int) Math.ceil((((double) Integer.valueOf(response.body().getData().getTotal_records())) * 1.0d) / ((double) response.body().getData().getPer_page_records()))) - 1) {
                            // Example: 45 total records at 20 per page gives ceil(2.25) = 3 pages,
                            // so pages 0 and 1 add a loading footer and page 2 sets isLastPage.
                            searchStickerpackListAdapter.addLoadingFooter();
                        } else {
                            // With 0 total records the bound is -1, so an empty status-200 result
                            // sets isLastPage and still shows the empty list view, not the
                            // no-results layout.
                            isLastPage = true;
                        }
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        search_stickerpack_listview.setVisibility(View.VISIBLE);
                        lout_no_sticker_pack.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.GONE);
                        return;
                    } else if (status == 401) {
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_no_sticker_pack.setVisibility(View.GONE);
                        relativeLayout = lout_noconnection;
                        relativeLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Reached for an empty body or any other status, and shows the empty-results view.
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                lout_noconnection.setVisibility(View.GONE);
                relativeLayout = lout_no_sticker_pack;
                relativeLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches currentPage, which the scroll listener has already incremented, and appends it. On
     * any failure isLoading stays true, so scrolling requests nothing more until loadFirstPage
     * runs; paginationAdapterCallback and the try-again button both call it.
     */
    private void loadNextPage() {
        call = apiService.getSearchPost(AppPreferences.getStickerTocken(activity), mSearchQuery, "stickerpack", String.valueOf(currentPage));
        call.enqueue(new Callback<VideoPostResponse>() {
            @Override
            public void onFailure(Call<VideoPostResponse> apiCall, Throwable throwable) {
                throwable.printStackTrace();
                // Cancelled calls, such as one replaced by a new search, don't show the retry row.
                if (!apiCall.isCanceled()) {
                    searchStickerpackListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onResponse(Call<VideoPostResponse> apiCall, Response<VideoPostResponse> response) {
                if (response.body() == null) {
                    searchStickerpackListAdapter.showRetry(true, "Problem to getting data");
                    return;
                }
                int status = response.body().getStatus();
                if (status == 200) {
                    // The old footer goes before the new rows are added; a new one is added after
                    // them only while more pages remain.
                    searchStickerpackListAdapter.removeLoadingFooter();
                    isLoading = false;
                    // Example: with 21 rows already shown and a page of 20 records that adds 4 ad
                    // rows, the inserted range is 24 rows starting at index 21.
                    int start = searchStickerpackList.size();
                    getData(response.body().getData().getRecords());
                    // Every row the page adds is marked as inserted.
                    searchStickerpackListAdapter.notifyItemRangeInserted(start, searchStickerpackList.size() - start);
                    // Last page index is the page count minus one
                    if (currentPage < ((int) Math.ceil((((double) Integer.valueOf(response.body().getData().getTotal_records())) * 1.0d) / ((double) response.body().getData().getPer_page_records()))) - 1) {
                        searchStickerpackListAdapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                } else {
                    searchStickerpackListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });
    }
    /**
     * Views and apiService are assigned before loadFirstPage is called at the end, since it uses
     * all of them. The orientation 1 given to LinearLayoutManager and DividerItemDecoration is
     * VERTICAL.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        activity = getActivity();
        View inflate = layoutInflater.inflate(R.layout.fragment_search_stickerpack, viewGroup, false);
        apiService = ApiClient.getClient(activity).create(ApiService.class);
        search_stickerpack_listview = inflate.findViewById(R.id.search_stickerpack_listview);
        shimmer_view_container = inflate.findViewById(R.id.shimmer_view_container);
        lout_noconnection = inflate.findViewById(R.id.lout_noconnection);
        lout_no_sticker_pack = inflate.findViewById(R.id.lout_no_sticker_pack);
        MaterialButton button = inflate.findViewById(R.id.btn_noconnection_try_gain);
        search_stickerpack_listview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, 1, false);
        search_stickerpack_listview.setLayoutManager(linearLayoutManager);
        search_stickerpack_listview.addItemDecoration(new DividerItemDecoration(activity, 1));
        // Each load-more sets isLoading, so no second request starts while a page is in flight,
        // and bumps currentPage before loadNextPage reads it.
        search_stickerpack_listview.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public boolean isLoading() {
                return SearchStickerpackFragment.this.isLoading;
            }

            @Override
            public boolean isLastPage() {
                return SearchStickerpackFragment.this.isLastPage;
            }

            @Override
            protected void loadMoreItems() {
                SearchStickerpackFragment.this.isLoading = true;
                SearchStickerpackFragment.this.currentPage++;
                SearchStickerpackFragment.this.loadNextPage();
            }
        });
        // A tap opens PostDetailsActivity for that pack, passing the user name, post id and title
        // as extras, then asks the shared DraneRelActivity instance to show an interstitial.
        itemClickListener = (i, videoPost) -> {
            Intent intent = new Intent(activity, PostDetailsActivity.class);
            intent.putExtra("userName", videoPost.getUser_name());
            intent.putExtra("stickerPackID", videoPost.getPost_Id());
            intent.putExtra("stickerPackName", videoPost.getPost_title());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };
        // A retry from the adapter and the try-again button both restart from page 0 rather than
        // requesting the failed page again.
        paginationAdapterCallback = () -> loadFirstPage();
        button.setOnClickListener(view -> loadFirstPage());
        loadFirstPage();
        return inflate;
    }

    
    /**
     * Must be called only after onCreateView. A null query, or one equal to the current query
     * ignoring case, does nothing. Otherwise the pending call is cancelled, so its callback sees
     * isCanceled and leaves the views alone, and the search restarts from page 0.
     */
    public void onSearchTextUpdate(String searchQuery) {
        if (searchQuery != null && !mSearchQuery.equalsIgnoreCase(searchQuery)) {
            mSearchQuery = searchQuery;
            if (call != null) {
                call.cancel();
            }
            loadFirstPage();
        }
    }
}
