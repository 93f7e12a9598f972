/*
 * Runs a paged video search against the API service and shows the results in a vertical list, with
 * a shimmer placeholder while the first page loads and separate layouts for an empty result or no
 * connection. loadFirstPage clears the shared list and counters, builds a fresh adapter and
 * decides whether a loading footer is needed. The scroll listener advances currentPage and calls
 * loadNextPage, which appends to the same list and notifies the adapter of the new range. getData
 * copies each record into the list and can insert ad rows. onSearchTextUpdate cancels the running
 * call and restarts from page zero.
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
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.WatchVideoActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.ui.adapter.StickerPackSearchAdapter;
import app.model.VideoPostResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchVideoFragment extends Fragment {
    private StickerPackSearchAdapter searchStickerpackListAdapter;
    /**
     * Backing list for the adapter; loadFirstPage clears it, getData appends to it, and
     * loadNextPage reports each appended range to the adapter.
     */
    private List<VideoPostResponse.VideoPost> searchStickerpackList = new ArrayList<>();
    private ApiService apiService;
    private RecyclerView search_stickerpack_listview;
    private RelativeLayout lout_noconnection, lout_no_sticker_pack;
    private ShimmerFrameLayout shimmer_view_container;
    private String mSearchQuery = "";
    /**
     * Posts counted since the last ad row. It is reset by loadFirstPage and whenever an ad is
     * inserted, and otherwise carries over from one page to the next.
     */
    private Integer AdCnt = 0;
    private Activity activity;
    private StickerPackSearchAdapter.ItemClickListener itemClickListener;
    private StickerPackSearchAdapter.PaginationAdapterCallback paginationAdapterCallback;
    /**
     * Latest request, first or next page, kept so onSearchTextUpdate can cancel it before a new
     * search starts.
     */
    private Call<VideoPostResponse> call;

    /**
     * These three values are read and written by the scroll listener in onCreateView and by both
     * load methods, and they decide when another page may be requested.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 0;
    private int currentPage = PAGE_START;

    public SearchVideoFragment() {
        // Required empty public constructor
    }

    /**
     * Copies each record field by field into a new VideoPost and appends it. Example with no
     * stored payload: a first page of 12 posts gives ads after posts 5 and 10, so 14 rows, and
     * AdCnt ends at 2, which means the next ad comes 3 posts into the next page.
     */
    private void getData(List<VideoPostResponse.VideoPost> list_tt) {
        for (int i = 0; i < list_tt.size(); i++) {

            AdCnt++;

            VideoPostResponse.VideoPost post = new VideoPostResponse.VideoPost();
            post.setCreated_on(list_tt.get(i).getCreated_on());
            post.setPost_description(list_tt.get(i).getPost_description());
            post.setPost_Id(list_tt.get(i).getPost_Id());
            post.setPost_title(list_tt.get(i).getPost_title());
            post.setProfile_photo(list_tt.get(i).getProfile_photo());
            post.setSticker_pack_wall(list_tt.get(i).getSticker_pack_wall());
            post.setTotal_stickers(list_tt.get(i).getTotal_stickers());
            post.setUser_name(list_tt.get(i).getUser_name());
            post.setVideo_path(list_tt.get(i).getVideo_path());
            post.setVideo_thumb_path(list_tt.get(i).getVideo_thumb_path());
            searchStickerpackList.add(post);

            // Insert an ad placeholder after every fifth post when no payload is stored
            if (AdCnt == 5) {
                if (AppPreferences.getPayload(activity) == null) {
                    VideoPostResponse.VideoPost postads2 = new VideoPostResponse.VideoPost();
                    postads2.setAd(true);
                    searchStickerpackList.add(postads2);
                    // The count restarts only once an ad has actually been added.
                    AdCnt = 0;
                }
            }
        }
    }

    /**
     * Resets the list, the ad counter and the paging flags, and shows only the shimmer, before
     * requesting page zero for the current query.
     */
    private void loadFirstPage() {
        searchStickerpackList.clear();
        AdCnt = 0;
        lout_noconnection.setVisibility(View.GONE);
        lout_no_sticker_pack.setVisibility(View.GONE);
        search_stickerpack_listview.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmer();

        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;

        // The page number is sent as a string together with the stored token, the query and a
        // fixed "videopack" type.
        call = apiService.getSearchPost(AppPreferences.getStickerTocken(activity), mSearchQuery, "videopack", String.valueOf(currentPage));
        call.enqueue(new Callback<VideoPostResponse>() {
            @Override
            public void onResponse(Call<VideoPostResponse> call, Response<VideoPostResponse> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 200) {

                        getData(response.body().getData().getRecords());
                        // A new adapter is built on each first page, so loadNextPage always works
                        // with the adapter set here, together with the listeners from
                        // onCreateView.
                        searchStickerpackListAdapter = new StickerPackSearchAdapter(2, activity,
                                searchStickerpackList,
                                itemClickListener,
                                paginationAdapterCallback);
                        search_stickerpack_listview.setAdapter(searchStickerpackListAdapter);

                        // total_records arrives as text and is parsed, so a non-numeric value
                        // throws here.
                        int total_records = Integer.valueOf(response.body().getData().getTotal_records());
                        int per_page_records = response.body().getData().getPer_page_records();
                        // Pages are zero-based
                        int TOTAL_PAGES = (int) Math.ceil((double) total_records / (double) per_page_records) - 1;
                        if (currentPage < TOTAL_PAGES) searchStickerpackListAdapter.addLoadingFooter();
                        else isLastPage = true;

                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        search_stickerpack_listview.setVisibility(View.VISIBLE);
                        lout_no_sticker_pack.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.GONE);
                        // Returning here keeps the empty-result layout below from being shown.
                        return;
                    } else if (response.body().getStatus() == 401) {
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_no_sticker_pack.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Reached for a null body or any status other than 200 and 401.
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                lout_noconnection.setVisibility(View.GONE);
                lout_no_sticker_pack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<VideoPostResponse> call, Throwable t) {
                // A cancelled call belongs to an older query that a new loadFirstPage has already
                // replaced, so the error layout is not shown over its shimmer.
                if (!call.isCanceled()) {
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_no_sticker_pack.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Expects currentPage to have been advanced by the scroll listener and the adapter to have
     * been set by a successful first page.
     */
    private void loadNextPage() {
        call = apiService.getSearchPost(AppPreferences.getStickerTocken(activity), mSearchQuery, "videopack", String.valueOf(currentPage));
        call.enqueue(new Callback<VideoPostResponse>() {
            @Override
            public void onResponse(Call<VideoPostResponse> call, Response<VideoPostResponse> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        // The footer is removed before appending, so the inserted range begins
                        // right after the last real row.
                        searchStickerpackListAdapter.removeLoadingFooter();
                        // isLoading is cleared only on success. After a failure it stays true, and
                        // the scroll listener requests nothing more until loadFirstPage resets it.
                        isLoading = false;

                        // Example: 20 rows before and 10 posts plus 2 ads added gives an inserted
                        // range of 12 starting at index 20.
                        int start = searchStickerpackList.size();
                        getData(response.body().getData().getRecords());
                        // Every post and ad the page adds is reported as inserted.
                        searchStickerpackListAdapter.notifyItemRangeInserted(start, searchStickerpackList.size() - start);

                        int total_records = Integer.valueOf(response.body().getData().getTotal_records());
                        int per_page_records = response.body().getData().getPer_page_records();

                        int TOTAL_PAGES = (int) Math.ceil((double) total_records / (double) per_page_records) - 1;
                        if (currentPage < TOTAL_PAGES) searchStickerpackListAdapter.addLoadingFooter();
                        else isLastPage = true;
                        return;
                    }
                }
                // Any other status or a null body shows the retry row.
                searchStickerpackListAdapter.showRetry(true, "Problem to getting data");
            }

            @Override
            public void onFailure(Call<VideoPostResponse> call, Throwable t) {
                t.printStackTrace();
                // As on the first page, a cancelled call shows no retry row.
                if (!call.isCanceled()) searchStickerpackListAdapter.showRetry(true, "Problem to getting data");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept for the API client, the preferences and the intents.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_search_stickerpack, container, false);

        apiService = ApiClient.getClient(activity).create(ApiService.class);
        search_stickerpack_listview = view.findViewById(R.id.search_stickerpack_listview);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        lout_noconnection = view.findViewById(R.id.lout_noconnection);
        lout_no_sticker_pack = view.findViewById(R.id.lout_no_sticker_pack);

        MaterialButton btn_noconnection_try_gain = view.findViewById(R.id.btn_noconnection_try_gain);

        search_stickerpack_listview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        search_stickerpack_listview.setLayoutManager(linearLayoutManager);
        search_stickerpack_listview.addItemDecoration(new DividerItemDecoration(activity, RecyclerView.VERTICAL));

        // loadMoreItems marks loading and advances the page before it requests, so the listener's
        // isLoading check blocks duplicate requests for the same page.
        search_stickerpack_listview.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Must be set before the first response arrives, because loadFirstPage passes it to each
        // new adapter. It opens the video screen with the post's user name, ID and title, then
        // asks for an interstitial ad.
        itemClickListener = (position, item) -> {
            Intent intent = new Intent(activity, WatchVideoActivity.class);
            intent.putExtra("userName", item.getUser_name());
            intent.putExtra("postId", item.getPost_Id());
            intent.putExtra("postName", item.getPost_title());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };

        // The adapter's pagination callback reloads from page zero instead of retrying only the
        // failed page.
        paginationAdapterCallback = () -> loadFirstPage();

        btn_noconnection_try_gain.setOnClickListener(v -> loadFirstPage());

        loadFirstPage();
        return view;
    }

    /**
     * A null text is ignored, and the comparison ignores case, so changing only the letter case
     * does not trigger a search.
     */
    public void onSearchTextUpdate(String searchText) {
        if (searchText != null) {
            if (!mSearchQuery.equalsIgnoreCase(searchText)) {
                mSearchQuery = searchText;
                if (call != null) {
                    // The in-flight call is cancelled so that its late response cannot write into
                    // the list that loadFirstPage is about to clear.
                    call.cancel();
                }
                loadFirstPage();
            }
        }
    }

}
