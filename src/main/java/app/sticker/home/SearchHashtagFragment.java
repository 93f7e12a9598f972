/*
 * Shows hashtag search results in a paged list, fetching pages with Retrofit and showing a
 * shimmer, a no-connection layout or a nothing-found layout depending on the result. loadFirstPage
 * resets all paging state and builds a new adapter. The scroll listener raises currentPage and
 * calls loadNextPage, which appends rows and reports them to that same adapter. getData copies
 * each record into the shared list and, while no payload is stored, adds an ad row after every
 * fifth result, counted across pages. onSearchTextUpdate cancels the request in flight and
 * restarts from the first page.
 */
package app.sticker.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.HashtagStickerPackActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.SearchHashtagResponse;
import app.ui.adapter.SearchHashtagAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchHashtagFragment extends Fragment {

    private Activity activity;
    private SearchHashtagAdapter searchHashtagListAdapter;
    /**
     * Backing rows for the adapter, covering real hashtags and ad placeholders alike.
     * loadFirstPage clears it and hands it to a new adapter; loadNextPage appends to it and
     * reports only the inserted range.
     */
    private List<SearchHashtagResponse.Hashtag> searchHashtagList = new ArrayList<>();
    private ApiService apiService;
    private RecyclerView search_hashtag_listview;
    private RelativeLayout lout_noconnection;
    private RelativeLayout lout_no_hashtag_found;
    private ShimmerFrameLayout shimmer_view_container;
    private SearchHashtagAdapter.PaginationAdapterCallback paginationAdapterCallback;
    /**
     * Starts empty, so the first load from onCreateView sends an empty query.
     */
    private String mSearchQuery = "";
    private SearchHashtagAdapter.HashtagClickListener itemClickListener;
    /**
     * Counts the real rows added since the last ad row. It carries over between pages and is reset
     * only by loadFirstPage or right after an ad row is added.
     */
    private Integer AdCnt = 0;
    /**
     * Both flags are read by the scroll listener through its isLoading and isLastPage overrides.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Pages are counted from 0, so with N pages the last index is N - 1.
     */
    private static final int PAGE_START = 0;
    private int currentPage = PAGE_START;
    /**
     * The last request enqueued, kept so a new query can cancel it.
     */
    private Call<SearchHashtagResponse> call;

    public SearchHashtagFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        final View view = inflater.inflate(R.layout.fragment_search_hashtag, container, false);

        apiService = ApiClient.getClient(activity).create(ApiService.class);

        search_hashtag_listview = view.findViewById(R.id.search_hashtag_listview);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        lout_noconnection = view.findViewById(R.id.lout_noconnection);
        lout_no_hashtag_found = view.findViewById(R.id.lout_no_hashtag_found);
        Button btn_noconnection_try_gain = (MaterialButton) view.findViewById(R.id.btn_noconnection_try_gain);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        search_hashtag_listview.setLayoutManager(layoutManager);
        search_hashtag_listview.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // Anonymous listener that reads the fragment's flags and asks for the next page.
        // loadMoreItems is the only place currentPage goes up.
        search_hashtag_listview.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void loadMoreItems() {
                // Set before the request. It is cleared only by a 200 reply in loadNextPage or by
                // loadFirstPage, which both retry paths call.
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

        });

        // Opens the pack list for the tapped hashtag, passing its text under the extra key
        // "Hashtag", then asks the shared activity instance to show an interstitial.
        itemClickListener = (position, hashtag) -> {
            Intent intent = new Intent(activity, HashtagStickerPackActivity.class);
            intent.putExtra("Hashtag", hashtag.getHashtag());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };


        // The adapter's retry restarts from page 0 instead of refetching only the page that
        // failed.
        paginationAdapterCallback = () -> loadFirstPage();

        btn_noconnection_try_gain.setOnClickListener(v -> loadFirstPage());

        loadFirstPage();

        return view;
    }

    /**
     * Copies only count and hashtag into new objects, so no other fields of the records are kept.
     * Example: AdCnt is 3 from the last page and 7 records arrive. After the second record AdCnt
     * reaches 5, an ad row follows and the count resets; after the seventh it reaches 5 again, so
     * 9 rows are added in all.
     */
    private void getData(List<SearchHashtagResponse.Hashtag> hashtagList) {

        for (int cnt = 0; cnt < hashtagList.size(); cnt++) {

            AdCnt++;
            SearchHashtagResponse.Hashtag li = new SearchHashtagResponse.Hashtag();
            li.setCount(hashtagList.get(cnt).getCount());
            li.setHashtag(hashtagList.get(cnt).getHashtag());
            searchHashtagList.add(li);

        /*
         * NATIVE ADS
         */

            if (AdCnt == 5 && AppPreferences.getPayload(activity) == null) {
                SearchHashtagResponse.Hashtag mContact = new SearchHashtagResponse.Hashtag();
                mContact.setAd(true);
                searchHashtagList.add(mContact);
                AdCnt = 0;
            }
        }

    }

    /**
     * Resets the list, the ad counter and the paging flags before the request, so paging for a new
     * query starts at page 0 with an empty list.
     */
    private void loadFirstPage() {
        searchHashtagList.clear();
        AdCnt = 0;
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;

        // Hides the list and both message layouts and shows the shimmer until the reply arrives.
        lout_noconnection.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        search_hashtag_listview.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        lout_no_hashtag_found.setVisibility(View.GONE);

        // The page index is sent as a string, and "hashtag" selects the search type.
        call = apiService.getSearchHashtagList(AppPreferences.getStickerTocken(activity), mSearchQuery, "hashtag", String.valueOf(currentPage));
        call.enqueue(new Callback<SearchHashtagResponse>() {
            @Override
            public void onResponse(Call<SearchHashtagResponse> call, Response<SearchHashtagResponse> response) {
                if (response.body() != null) {
                    Integer status = response.body().getStatus();
                    // This status comes from the JSON body and is separate from the HTTP code.
                    if (status == 200) {
                        getData(response.body().getData().getRecords());
                        // Each first page builds a new adapter, replacing any earlier one along
                        // with its footer.
                        searchHashtagListAdapter = new SearchHashtagAdapter(activity, searchHashtagList, itemClickListener, paginationAdapterCallback);
                        search_hashtag_listview.setAdapter(searchHashtagListAdapter);

                        // Example: a total of "45" with 20 per page gives ceil(2.25) = 3 pages,
                        // indexes 0 to 2. At page 0 the check 0 < 2 adds a loading footer; a
                        // single-page result sets isLastPage instead.
                        int total_records = Integer.valueOf(response.body().getData().getTotal_records());
                        int per_page_records = response.body().getData().getPer_page_records();
                        int TOTAL_PAGES = (int) Math.ceil((double) total_records / (double) per_page_records);

                        if (currentPage < TOTAL_PAGES - 1) {
                            searchHashtagListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        search_hashtag_listview.setVisibility(View.VISIBLE);

                        lout_no_hashtag_found.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.GONE);
                    } else if (status == 401) {

                        // A 401 shows the no-connection layout, whose button retries the first
                        // page.
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_no_hashtag_found.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.VISIBLE);
                    } else {
                        // Any other status is shown as no hashtags found.
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.GONE);
                        lout_no_hashtag_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Retrofit gives a null body for unsuccessful HTTP codes, so those replies
                    // also land here.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.GONE);
                    lout_no_hashtag_found.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchHashtagResponse> call, Throwable t) {
                // A call cancelled by onSearchTextUpdate ends here. Skipping the UI update keeps
                // the shimmer of the search that replaced it.
                if (!call.isCanceled()) {
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_no_hashtag_found.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs after the scroll listener has already raised currentPage and set isLoading.
     */
    private void loadNextPage() {

        call = apiService.getSearchHashtagList(AppPreferences.getStickerTocken(activity), mSearchQuery, "hashtag", String.valueOf(currentPage));
        call.enqueue(new Callback<SearchHashtagResponse>() {
            @Override
            public void onResponse(Call<SearchHashtagResponse> call, Response<SearchHashtagResponse> response) {
                if (response.body() != null) {
                    int status = response.body().getStatus();
                    if (status == 200) {
                        // The footer is removed before appending so new rows follow the real rows;
                        // it is added again below if more pages remain.
                        searchHashtagListAdapter.removeLoadingFooter();
                        isLoading = false;

                        // The list size before appending, which is the first index of the new
                        // rows.
                        int start = searchHashtagList.size();
                        getData(response.body().getData().getRecords());
                        // Every row the page adds, ad rows included, is reported as inserted.
                        searchHashtagListAdapter.notifyItemRangeInserted(start, searchHashtagList.size() - start);

                        int total_records = Integer.valueOf(response.body().getData().getTotal_records());
                        int per_page_records = response.body().getData().getPer_page_records();
                        int TOTAL_PAGES = (int) Math.ceil((double) total_records / (double) per_page_records);

                        // Uses the same page count as loadFirstPage: with 3 pages, page 1 adds a
                        // footer and page 2 marks the last page.
                        if (currentPage < TOTAL_PAGES - 1) {
                            searchHashtagListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                    } else if (status == 401) {
                        // Each failure path only shows the footer's retry. isLoading stays true
                        // until a retry runs loadFirstPage.
                        searchHashtagListAdapter.showRetry(true, "Problem to getting data");
                    } else {
                        searchHashtagListAdapter.showRetry(true, "Problem to getting data");
                    }
                } else {
                    searchHashtagListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(Call<SearchHashtagResponse> call, Throwable t) {
                t.printStackTrace();
                // Cancelled calls are skipped, so only real failures show the retry footer.
                if (!call.isCanceled()) {
                    searchHashtagListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });
    }

    /**
     * Ignores null and any text equal to the current query ignoring case, so "Cat" after "cat"
     * sends no request.
     */
    public void onSearchTextUpdate(String text) {
        if ((!(text == null || mSearchQuery.equalsIgnoreCase(text)))) {
            mSearchQuery = text;

            // Cancelling first makes the old callback see isCanceled and leave the UI alone, so
            // its reply cannot land on the new search's list.
            if (call != null)
                call.cancel();

            loadFirstPage();
        }
    }
}
