/*
 * Searches users through a paged remote API and shows them in a vertical list, adding an ad row
 * after every fifth user when no payload is stored. onCreateView wires the views, an endless
 * scroll listener and the click handler, then calls loadFirstPage, and onSearchTextUpdate restarts
 * from page zero when the query changes. loadFirstPage resets the list and paging state and builds
 * a fresh adapter, while loadNextPage appends to that same list and adapter each time the scroll
 * listener advances currentPage. The isLoading, isLastPage and currentPage fields are shared
 * between the listener and both callbacks, and call holds the latest request so a new query can
 * cancel it.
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
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.SearchResponse;
import app.ui.adapter.SearchUserAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUserFragment extends Fragment {

    /**
     * Pages are numbered from zero, so the last page index is totalPage - 1.
     */
    private static final int PAGE_START = 0;
    private SearchUserAdapter searchUserListAdapter;
    private RecyclerView search_user_listview;
    /**
     * The adapter built in loadFirstPage is given this list, and rows are appended to it before
     * the adapter is notified, so a new search clears it instead of replacing it.
     */
    private List<SearchResponse.SearchRecord> searchUserList = new ArrayList<>();
    private SearchUserAdapter.PaginationAdapterCallback paginationAdapterCallback;
    private SearchUserAdapter.ItemClickListener itemClickListener;
    private ShimmerFrameLayout shimmer_view_container;
    private RelativeLayout lout_noconnection, lout_nouserfound;
    private ApiService apiService;
    private String mSearchQuery = "";
    /**
     * Counts user rows since the last ad row and carries over between pages, so a page of 3 users
     * followed by a page of 4 puts the ad after the second user of the second page.
     */
    private Integer adCount = 0;
    private Activity activity;


    /**
     * Set by the scroll listener before loadNextPage and cleared only on a 200 reply, so after a
     * failed page the listener keeps treating a load as in progress until loadFirstPage resets it.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    /**
     * Holds the most recent request so onSearchTextUpdate can cancel it, and both onFailure
     * callbacks check isCanceled before touching the views.
     */
    private Call<SearchResponse> call;

    /**
     * Copies the name, photo, id and user name of each record into a new SearchRecord and appends
     * it to searchUserList without notifying any adapter, so each caller notifies on its own.
     */
    private void getData(List<SearchResponse.SearchRecord> recordList) {
        for (int i = 0; i < recordList.size(); i++) {
            adCount = adCount + 1;
            SearchResponse.SearchRecord sr = new SearchResponse.SearchRecord();
            sr.setName(recordList.get(i).getName());
            sr.setProfile_photo(recordList.get(i).getProfile_photo());
            sr.setUser_Id(recordList.get(i).getUser_Id());
            sr.setUser_name(recordList.get(i).getUser_name());
            searchUserList.add(sr);
            // after every fifth record an ad row is added, unless a payload is stored
            if (adCount == 5 && AppPreferences.getPayload(activity) == null) {
                SearchResponse.SearchRecord ad = new SearchResponse.SearchRecord();
                ad.setAd(true);
                searchUserList.add(ad);
                adCount = 0;
            }
        }

    }

    /**
     * Resets every paging field before the request, so a new query starts at page zero with no
     * carried ad count, then shows the placeholder animation while hiding the list and both
     * message layouts.
     */
    private void loadFirstPage() {
        searchUserList.clear();
        adCount = 0;
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        lout_noconnection.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        search_user_listview.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        lout_nouserfound.setVisibility(View.GONE);

        // The page index is sent as a string together with the stored token, the query and the
        // fixed "user" type.
        call = apiService.getSearchUserList(AppPreferences.getStickerTocken(activity), mSearchQuery, "user", String.valueOf(currentPage));
        call.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                if (response.body() != null) {
                    Integer status = response.body().getStatus();
                    switch (status) {
                        case 200:
                            getData(response.body().getData().getRecords());
                            // A new adapter is created on every first-page load, so loadNextPage
                            // always appends through the adapter of the latest search.
                            searchUserListAdapter = new SearchUserAdapter(activity, searchUserList, itemClickListener, paginationAdapterCallback);
                            search_user_listview.setAdapter(searchUserListAdapter);
                            int totalRecord = Integer.valueOf(response.body().getData().getTotal_records());
                            // For example, 23 total records at 10 per page gives ceil(2.3) = 3
                            // pages with indices 0 to 2, and on page 0 the test 0 < 2 adds the
                            // loading footer.
                            int totalPage = (int) Math.ceil((double) totalRecord / response.body().getData().getPer_page_records());
                            if (currentPage < totalPage - 1) {
                                searchUserListAdapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            search_user_listview.setVisibility(View.VISIBLE);
                            lout_nouserfound.setVisibility(View.GONE);
                            lout_noconnection.setVisibility(View.GONE);
                            break;
                        case 401:
                        case 404:
                        // Every status other than 200, not only 401 and 404, shows the no-user
                        // layout and leaves the list hidden.
                        default:
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            lout_noconnection.setVisibility(View.GONE);
                            lout_nouserfound.setVisibility(View.VISIBLE);
                            break;
                    }

                } else {
                    // A reply with no parsed body is handled the same as a non-200 status.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.GONE);
                    lout_nouserfound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // A cancelled call, such as one replaced by onSearchTextUpdate, leaves the views
                // alone because a newer loadFirstPage already controls them.
                if (!call.isCanceled()) {
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_nouserfound.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs only from the scroll listener after it has incremented currentPage, so it requests the
     * page after the last one loaded and appends to the existing adapter.
     */
    private void loadNextPage() {

        call = apiService.getSearchUserList(AppPreferences.getStickerTocken(activity), mSearchQuery, "user", String.valueOf(currentPage));
        call.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                if (response.body() != null) {
                    int status = response.body().getStatus();
                    switch (status) {
                        case 200:
                            // The footer added after the previous page is removed first, then
                            // isLoading is cleared so the listener may ask for the following page.
                            searchUserListAdapter.removeLoadingFooter();
                            isLoading = false;
                            // The size is read after the footer removal and before getData, so the
                            // inserted range covers exactly the rows this page adds.
                            int start = searchUserList.size();
                            getData(response.body().getData().getRecords());
                            // Every row the page adds, ad rows included, is reported as inserted.
                            searchUserListAdapter.notifyItemRangeInserted(start, searchUserList.size() - start);
                            int totalRecord = Integer.valueOf(response.body().getData().getTotal_records());
                            int totalPage = (int) Math.ceil((double) totalRecord / response.body().getData().getPer_page_records());
                            // Uses the same last-page test as the first page: on index 2 of 3
                            // pages the test 2 < 2 fails and isLastPage stops further loads.
                            if (currentPage < totalPage - 1) searchUserListAdapter.addLoadingFooter();
                            else isLastPage = true;
                            break;
                        case 401:
                        case 404:
                        default:
                            // Any other status on a later page keeps the loaded rows and shows a
                            // retry row in the list instead of the empty-result layout.
                            searchUserListAdapter.showRetry(true, "Problem to getting data");
                            break;
                    }
                } else {
                    searchUserListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancelled request adds no retry row.
                if (!call.isCanceled()) searchUserListAdapter.showRetry(true, "Problem to getting data");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept for the API client, the preferences and the adapter, and the
        // network callbacks read it later.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_search_user, container, false);
        apiService = ApiClient.getClient(activity).create(ApiService.class);
        search_user_listview = view.findViewById(R.id.search_user_listview);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        lout_noconnection = view.findViewById(R.id.lout_noconnection);
        lout_nouserfound = view.findViewById(R.id.lout_nouserfound);
        MaterialButton btn_noconnection_try_gain = view.findViewById(R.id.btn_noconnection_try_gain);
        search_user_listview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        search_user_listview.setLayoutManager(linearLayoutManager);
        search_user_listview.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The listener reads isLoading and isLastPage to decide whether to load more, and
        // loadMoreItems sets isLoading before the request so further scroll events do not start a
        // second request for the same page.
        search_user_listview.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {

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
                isLoading = true;
                currentPage++;
                loadNextPage();
            }
        });
        // Anything the adapter triggers through this callback restarts the search from page zero
        // with loadFirstPage.
        paginationAdapterCallback = this::loadFirstPage;
        // Opening a profile passes the user name and id as extras, then asks the shared activity
        // instance to show an interstitial.
        itemClickListener = (position, model) -> {
            Intent intent = new Intent(activity, UserProfileDetailsActivity.class);
            intent.putExtra("userName", model.getUser_name());
            intent.putExtra("userId", model.getUser_Id());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };
        loadFirstPage();
        // The button on the no-connection layout reruns the whole first-page load.
        btn_noconnection_try_gain.setOnClickListener(v -> loadFirstPage());
        return view;
    }

    /**
     * A null query, or one equal to the current query ignoring case, does nothing, so changing
     * "Ann" to "ann" sends no request; any other change cancels the pending request before a fresh
     * first-page load.
     */
    public void onSearchTextUpdate(String searchQuery) {
        if (searchQuery != null && !mSearchQuery.equalsIgnoreCase(searchQuery)) {
            mSearchQuery = searchQuery;
            if (call != null) call.cancel();
            loadFirstPage();
        }
    }
}
