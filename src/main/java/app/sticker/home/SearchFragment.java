/*
 * Screen that shows a paged list of search categories with a row of trending hashtag chips above
 * it. onCreateView binds the views, sets up scrolling, refresh and retry, and starts both loads.
 * loadFirstPage resets the paging state and builds a new adapter from page 0. The scroll listener
 * then raises currentPage and calls loadNextPage, which appends rows to the same dataArrayList.
 * getData copies each server record into that shared list and inserts ad rows, and the isLoading
 * and isLastPage flags gate further page requests.
 */
package app.sticker.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.HashtagStickerPackActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.StickerCategoryActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelSearchActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.WatchVideoActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;

import app.ui.adapter.SearchCategoryListAdapter;
import app.model.HashtagResponse;
import app.model.SearchCategoryResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {

    private Activity activity;
    private ApiService apiService;
    /**
     * Holds the most recent page request, whether first or next, so each load overwrites it.
     */
    private Call<SearchCategoryResponse> call;
    private RecyclerView search_item_recycler_view;
    /**
     * Backing list shared with the adapter; items are only appended here or cleared on a
     * first-page load.
     */
    private List<SearchCategoryResponse.PostCategory> dataArrayList = new ArrayList<>();
    private SearchCategoryListAdapter searchCategoryListAdapter;
    private SwipeRefreshLayout refreshLayout;
    private ShimmerFrameLayout parentShimmerLayoutMain;
    private RelativeLayout reletive_hashtag, lout_noconnection;
    private SearchCategoryListAdapter.PaginationAdapterCallback paginationAdapterCallback;
    private SearchCategoryListAdapter.OnItemClickListener onItemClickListener;
    private SearchCategoryListAdapter.OnPackItemClickListener onPackItemClickListener;
    private ChipGroup chip_group_hashtag;
    /**
     * Counts records since the last ad row and carries over between pages until it is reset.
     */
    private Integer AdCnt = 0;


    private boolean isLoading = false;
    private boolean isLastPage = false;
    private static final int PAGE_START = 0;
    private int currentPage = PAGE_START;
    /**
     * Background colours for the hashtag chips, one picked at random for each chip.
     */
    private Integer[] colors = {
        R.color.wall_color_1,
                R.color.wall_color_2,
                R.color.wall_color_3,
                R.color.wall_color_4,
                R.color.wall_color_5,
                R.color.wall_color_6,
                R.color.wall_color_7,
                R.color.wall_color_8,
                R.color.wall_color_9,
                R.color.wall_color_10,
                R.color.wall_color_11,
                R.color.wall_color_12,
                R.color.wall_color_13,
                R.color.wall_color_14,
                R.color.wall_color_15,
                R.color.wall_color_16,
                R.color.wall_color_17,
                R.color.wall_color_18,
                R.color.wall_color_19,
                R.color.wall_color_20,
                R.color.wall_color_21

        };

    /**
     * Copies only id, image, name and text into new objects, then after each fifth counted record
     * adds an ad row if no payload is stored. With 12 records and no payload, ad rows follow the
     * 5th and 10th, so 14 items are added and AdCnt ends at 2 for the next page. When a payload is
     * stored the counter is not reset, so it climbs past 5 and no later record gets an ad row
     * until loadFirstPage zeroes it.
     */
    private void getData(List<SearchCategoryResponse.PostCategory> records)
    {
        for (int i=0; i<records.size(); i++)
        {
            AdCnt = AdCnt+1;
            SearchCategoryResponse.PostCategory returnObject = new SearchCategoryResponse.PostCategory();
            returnObject.setPost_category_Id(records.get(i).getPost_category_Id());
            returnObject.setPost_category_image(records.get(i).getPost_category_image());
            returnObject.setPost_category_name(records.get(i).getPost_category_name());
            returnObject.setPost_text(records.get(i).getPost_text());
            dataArrayList.add(returnObject);

            // insert an ad slot after every fifth item when no payload is stored
            if (AdCnt==5)
            {
                if(AppPreferences.getPayload(activity)==null){

                    SearchCategoryResponse.PostCategory returnObjectAd = new SearchCategoryResponse.PostCategory();
                    returnObjectAd.setAd(true);
                    dataArrayList.add(returnObjectAd);

                    AdCnt=0;
                }
            }
        }

    }

    /**
     * Clearing the list and zeroing AdCnt make a refresh or retry start from an empty list, with
     * the ad counting starting over.
     */
    private void loadFirstPage() {
        dataArrayList.clear();
        AdCnt = 0;
        lout_noconnection.setVisibility(View.GONE);
        parentShimmerLayoutMain.setVisibility(View.VISIBLE);
        search_item_recycler_view.setVisibility(View.GONE);
        // The shimmer placeholder stays up and the list stays hidden until a response or failure
        // arrives.
        parentShimmerLayoutMain.startShimmer();
        isLoading = false;
        isLastPage = false;
        // Paging restarts at page 0 and both flags are cleared, so the scroll listener may request
        // pages again.
        currentPage = PAGE_START;
        call = apiService.getSearchCategoryListV1(AppPreferences.getStickerTocken(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<SearchCategoryResponse>() {
            @Override
            public void onResponse(Call<SearchCategoryResponse> call, Response<SearchCategoryResponse> response) {
                // The pull-to-refresh spinner is stopped for any response, whether it succeeds or
                // not.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                if (response.body() != null) {
                    Integer resposeStatus = response.body().getStatus();

                    if (resposeStatus == 200) {

                        getData(response.body().getData().getRecords());

                        // A new adapter is made on each first-page load, which reads the listener
                        // fields set in onCreateView.
                        searchCategoryListAdapter = new SearchCategoryListAdapter(activity, dataArrayList, onItemClickListener,onPackItemClickListener, paginationAdapterCallback);
                        search_item_recycler_view.setAdapter(searchCategoryListAdapter);
                        ViewCompat.setNestedScrollingEnabled(search_item_recycler_view,false);

                        int totalRecords = Integer.valueOf(response.body().getData().getTotal_records());
                        int pg_records = response.body().getData().getPer_page_records();
                        // Page count is total records over page size, rounded up, for example 23
                        // records at 10 per page gives 3 pages.
                        int pagedivide = (int) Math.ceil((double) totalRecords / (double) pg_records);

                        // Pages are counted from 0, so with 3 pages a footer is added on pages 0
                        // and 1 and page 2 sets isLastPage.
                        if (currentPage < (pagedivide - 1)) {
                            searchCategoryListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                        parentShimmerLayoutMain.stopShimmer();
                        parentShimmerLayoutMain.setVisibility(View.GONE);
                        search_item_recycler_view.setVisibility(View.VISIBLE);
                        lout_noconnection.setVisibility(View.GONE);
                    } else {
                        parentShimmerLayoutMain.stopShimmer();
                        parentShimmerLayoutMain.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(activity, "There are some problem to get top stickers", Toast.LENGTH_SHORT).show();
                    parentShimmerLayoutMain.stopShimmer();
                    parentShimmerLayoutMain.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<SearchCategoryResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancelled call shows no toast and leaves the views as they are.
                if (!call.isCanceled()) {
                    Toast.makeText(activity, "There are some error to load videos", Toast.LENGTH_SHORT).show();
                    parentShimmerLayoutMain.stopShimmer();
                    parentShimmerLayoutMain.setVisibility(View.GONE);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    lout_noconnection.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Requests currentPage as it stands, so the scroll listener must raise it first, while the
     * adapter's retry callback asks for the same page again.
     */
    private void loadNextPage() {
        call = apiService.getSearchCategoryListV1(AppPreferences.getStickerTocken(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<SearchCategoryResponse>() {
            @Override
            public void onResponse(Call<SearchCategoryResponse> call, Response<SearchCategoryResponse> response) {
                if (response.body() != null) {
                    Integer resposeStatus = response.body().getStatus();
                    if (resposeStatus == 200) {
                        // The footer goes before new rows are added, so the insert range starts
                        // right after the last real item.
                        searchCategoryListAdapter.removeLoadingFooter();
                        // isLoading is cleared only on success, so after a failed page the scroll
                        // listener asks for nothing more until the retry succeeds.
                        isLoading = false;
                        int start = dataArrayList.size();
                        getData(response.body().getData().getRecords());

                        // Every record and ad slot of the page is reported as inserted.
                        searchCategoryListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);

                        int totalRecords = Integer.valueOf(response.body().getData().getTotal_records());
                        int pg_records = response.body().getData().getPer_page_records();
                        int pagedivide = (int) Math.ceil((double) totalRecords / (double) pg_records);

                        // Same page arithmetic as the first load decides whether another footer is
                        // shown or paging stops.
                        if (currentPage < (pagedivide - 1)) {
                            searchCategoryListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    } else {
                        // Failures here keep the list on screen and ask the adapter to show its
                        // retry row with a message.
                        searchCategoryListAdapter.showRetry(true, "Problem to getting data");
                    }
                } else {
                    searchCategoryListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(Call<SearchCategoryResponse> call, Throwable t) {
                t.printStackTrace();
                if (!call.isCanceled()) {
                    searchCategoryListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });
    }


    private ShimmerFrameLayout shimmer_view_container;
    /**
     * Shows a shimmer in place of the hashtag area until a response with status 200 replaces the
     * chips.
     */
    private void loadTrandingHashTag() {
        shimmer_view_container.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmer();
        reletive_hashtag.setVisibility(View.GONE);
        apiService.getTredingHashtags(AppPreferences.getStickerTocken(activity)).enqueue(new Callback<HashtagResponse>() {
            @Override
            public void onResponse(Call<HashtagResponse> call, Response<HashtagResponse> response) {
                if (response.body() != null) {
                    Integer resposeStatus = response.body().getStatus();
                    // A status other than 200 returns before the chips are built, so the shimmer
                    // stays visible.
                    if (resposeStatus != 200) {
                        return;
                    }
                    chip_group_hashtag.setChipSpacing(20);
                    // Old chips are removed first so a refresh or retry does not add the tags
                    // again.
                    chip_group_hashtag.removeAllViews();
                    if (response.body().getData().getTrendingHashtags() != null) {
                        for (int i = 0; i < response.body().getData().getTrendingHashtags().size(); i++) {
                            Chip chip = new Chip(activity);
                            // Each tag is shown with a leading "#", while the click passes the
                            // bare tag under the "Hashtag" key.
                            chip.setText("#" + (String) response.body().getData().getTrendingHashtags().get(i));
                            chip.setChipIconTint(null);
                            chip.setChipBackgroundColorResource(colors[new Random().nextInt(colors.length)]);
                            chip.setTextColor(getResources().getColor(android.R.color.white));
                            // Elevation is set only from API level 21 (Lollipop) upward.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                chip.setElevation(10f);
                            }
                            // The index is copied into an effectively final local so the click
                            // lambda can read the tag from the list later.
                            int finalI = i;
                            chip.setOnClickListener(v -> {
                                Intent intent = new Intent(activity, HashtagStickerPackActivity.class);
                                intent.putExtra("Hashtag", (String) response.body().getData().getTrendingHashtags().get(finalI));
                                activity.startActivity(intent);
                            });
                            chip_group_hashtag.addView(chip);
                        }
                    }
                    // A response with status 200 swaps the shimmer for the chip area even when the
                    // tag list is null and no chips were added.
                    shimmer_view_container.setVisibility(View.GONE);
                    reletive_hashtag.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<HashtagResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        activity = getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Tapping the toolbar opens the search screen.
        toolbar.setOnClickListener(v -> {
            startActivity(new Intent(activity, DraneRelSearchActivity.class));
        });
        apiService = ApiClient.getClient(activity).create(ApiService.class);
        search_item_recycler_view = view.findViewById(R.id.search_item_recycler_view);
        parentShimmerLayoutMain = view.findViewById(R.id.parentShimmerLayoutMain);
        reletive_hashtag = view.findViewById(R.id.reletive_hashtag);
        chip_group_hashtag = view.findViewById(R.id.chip_group_hashtag);
        lout_noconnection = view.findViewById(R.id.lout_noconnection);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);

        // Both scroll directions are turned off for this layout manager, and nested scrolling is
        // disabled on the list below it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        search_item_recycler_view.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = search_item_recycler_view.getItemAnimator();
        // With change animations off, the notifyItemChanged calls redraw rows without a
        // cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        search_item_recycler_view.setNestedScrollingEnabled(false);
        // The listener asks for a page only while isLoading and isLastPage are both false, and it
        // sets isLoading before raising the page number.
        search_item_recycler_view.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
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

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull to refresh reloads the hashtags and the first page together, like the retry button
        // below.
        refreshLayout.setOnRefreshListener(() -> {
            loadTrandingHashTag();
            loadFirstPage();
        });

        lout_noconnection = view.findViewById(R.id.lout_noconnection);
        MaterialButton btn_noconnection_try_gain = view.findViewById(R.id.btn_noconnection_try_gain);
        btn_noconnection_try_gain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTrandingHashTag();
                loadFirstPage();
            }
        });

        // Both loads start right away; the first-page response is what builds the adapter.
        loadTrandingHashTag();
        loadFirstPage();

        // The adapter calls this for its retry action; it reloads currentPage without changing it.
        paginationAdapterCallback = () -> loadNextPage();

        // A category tap opens its sticker list by id and name and then asks the main activity to
        // show an interstitial.
        onItemClickListener = go -> {
            Intent sticker_pack_list = new Intent(activity, StickerCategoryActivity.class);
            sticker_pack_list.putExtra("catId", go.getPost_category_Id());
            sticker_pack_list.putExtra("catName", go.getPost_category_name());
            startActivity(sticker_pack_list);
            DraneRelActivity.getInstance().showInterstitial();
        };
        onPackItemClickListener = go -> {
            Intent intent;
            // A post type id of 2 opens the video screen; any other type opens the post details
            // screen with the user id added.
            if(Integer.valueOf(go.getPost_type_Id())==2){
                intent = new Intent(activity, WatchVideoActivity.class);
                intent.putExtra("userName", go.getUser_name());
                intent.putExtra("postId", go.getPost_Id());
                intent.putExtra("postName", go.getPost_title());
            }else {
                intent = new Intent(activity, PostDetailsActivity.class);
                intent.putExtra("userName", go.getUser_name());
                intent.putExtra("userId", go.getUser_Id());
                intent.putExtra("stickerPackID", go.getPost_Id());
                intent.putExtra("stickerPackName", go.getPost_title());
            }
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };
        return view;
    }
}
