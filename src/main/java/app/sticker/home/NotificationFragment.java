/*
 * Shows the logged-in user's notifications in a paged list, with shimmer, empty and no-connection
 * states, and opens the post, video or profile that a tapped row points to. onCreateView wires the
 * views, the click handling and an endless-scroll listener, then calls loadFirstPage. Later pages
 * come from loadNextPage, which runs on scrolling or through the adapter's retry callback. Both
 * loaders pass each reply's records through getData into dataArrayList and update isLoading,
 * isLastPage and currentPage, which the scroll listener reads to decide when to ask for more.
 */
package app.sticker.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.WatchVideoActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.NotificationsResponse;
import app.ui.adapter.NotificationAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment {
    /**
     * Page numbers are zero-based and are sent to the API as strings, so the first request asks
     * for page "0".
     */
    private static final int PAGE_START = 0;
    private Activity activity;

    /**
     * Holds the notification rows together with the ad placeholder rows that getData inserts. It
     * is cleared only by loadFirstPage, so later pages are appended after earlier ones.
     */
    private List<NotificationsResponse.Notification> dataArrayList = new ArrayList<>();
    private NotificationAdapter.OnItemClickListener itemClickListener;
    private NotificationAdapter notificationListAdapter;

    private ShimmerFrameLayout shimmer_view_container;
    private RelativeLayout lout_noconnection, lout_no_notifiaction_found;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView notification_listview;

    private ApiService apiService;
    /**
     * Both loaders assign their latest request here, so loadFirstPage can cancel whichever page is
     * still in flight before it starts over.
     */
    private Call<NotificationsResponse> call;

    /**
     * Read by the scroll listener. isLoading stays true from loadMoreItems until a page succeeds,
     * which stops further page requests while one is pending or has failed.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    private NotificationAdapter.PaginationCallback paginationAdapterCallback;
    /**
     * Counts the real rows copied since the last ad placeholder was added; loadFirstPage resets it
     * to 0.
     */
    private Integer adCount = 0;

    /**
     * Copies the listed fields of each record into a new Notification and appends it to
     * dataArrayList. The ad spacing carries across pages: if adCount is 3 before a 10-record page,
     * placeholders follow the 2nd and 7th records, so 12 rows are appended.
     */
    private void getData(List<NotificationsResponse.Notification> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            adCount = adCount + 1;
            NotificationsResponse.Notification notificationListBean = new NotificationsResponse.Notification();
            notificationListBean.setProfile_photo(arrayList.get(i).getProfile_photo());
            notificationListBean.setPost_thumb(arrayList.get(i).getPost_thumb());
            notificationListBean.setUser_name(arrayList.get(i).getUser_name());
            notificationListBean.setNotification_text(arrayList.get(i).getNotification_text());
            notificationListBean.setNotification_type_Id(arrayList.get(i).getNotification_type_Id());
            notificationListBean.setPost_Id(arrayList.get(i).getPost_Id());
            notificationListBean.setPost_type_Id(arrayList.get(i).getPost_type_Id());

            this.dataArrayList.add(notificationListBean);

            // every fifth item is followed by an ad placeholder unless a payload is stored
            if (adCount == 5) {
                // A null payload from AppPreferences is the only case that inserts a placeholder
                // and resets the counter.
                if (AppPreferences.getPayload(activity) == null) {
                    NotificationsResponse.Notification notificationListBean1 = new NotificationsResponse.Notification();
                    notificationListBean1.setAd(true);
                    this.dataArrayList.add(notificationListBean1);
                    adCount = 0;
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Notifications");


        // Types 1, 2 and 3 open the post. Post type 1 opens the details screen and post type 2
        // opens the video screen; any other post type does nothing. Type 4 opens the poster's
        // profile. parseInt throws NumberFormatException if a type id is not numeric.
        itemClickListener = (i, myPostsBean) -> {
            if (Integer.parseInt(myPostsBean.getNotification_type_Id()) == 3 ||
                    Integer.parseInt(myPostsBean.getNotification_type_Id()) == 1 ||
                    Integer.parseInt(myPostsBean.getNotification_type_Id()) == 2) {
                Intent intent;
                if (Integer.valueOf(myPostsBean.getPost_type_Id()) == 1) {
                    intent = new Intent(activity, PostDetailsActivity.class);
                    intent.putExtra("stickerPackID", myPostsBean.getPost_Id());
                    startActivity(intent);
                    // The interstitial is requested after the details screen is started; the video
                    // path does not request one.
                    DraneRelActivity.getInstance().showInterstitial();
                } else if (Integer.valueOf(myPostsBean.getPost_type_Id()) == 2) {
                    intent = new Intent(activity, WatchVideoActivity.class);
                    intent.putExtra("userName", myPostsBean.getUser_name());
                    intent.putExtra("postId", myPostsBean.getPost_Id());
                    startActivity(intent);
                }
            } else if (Integer.parseInt(myPostsBean.getNotification_type_Id()) == 4) {
                Intent intent;
                intent = new Intent(activity, UserProfileDetailsActivity.class);
                intent.putExtra("userName", myPostsBean.getUser_name());
                startActivity(intent);
                DraneRelActivity.getInstance().showInterstitial();
            }
        };

        notification_listview = view.findViewById(R.id.notification_listview);
        apiService = ApiClient.getClient(activity).create(ApiService.class);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        notification_listview.setLayoutManager(mLayoutManager);
        RecyclerView.ItemAnimator animator = notification_listview.getItemAnimator();
        // Turning off change animations means in-place item updates redraw without the default
        // cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Used by the adapter to retry, this calls loadNextPage without advancing currentPage, so
        // the same page that failed is requested again.
        paginationAdapterCallback = () -> loadNextPage();

        notification_listview.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {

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
                // The page number is advanced before the request, so a later retry through
                // paginationAdapterCallback reuses this number.
                isLoading = true;
                currentPage = currentPage + 1;
                loadNextPage();
            }
        });

        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        lout_noconnection = view.findViewById(R.id.lout_noconnection);
        lout_no_notifiaction_found = view.findViewById(R.id.lout_no_notifiaction_found);
        MaterialButton btn_noconnection_try_again = view.findViewById(R.id.btn_noconnection_try_gain);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh and the try-again button both reload from page 0 and do not append.
        refreshLayout.setOnRefreshListener(() -> loadFirstPage());

        btn_noconnection_try_again.setOnClickListener(v -> {
            loadFirstPage();
        });
        loadFirstPage();
        return view;
    }

    /**
     * Full reload for first open, pull-to-refresh and the try-again button. It cancels a page still
     * loading, clears the rows, ad spacing and paging state, then shows the shimmer until a reply
     * arrives.
     */
    private void loadFirstPage() {
        // Cancelling an old call makes its onFailure see isCanceled and skip the error UI, so a
        // stale reply cannot overwrite the reload.
        if (call != null) call.cancel();
        dataArrayList.clear();
        adCount = 0;
        lout_noconnection.setVisibility(View.GONE);
        lout_no_notifiaction_found.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        notification_listview.setVisibility(View.GONE);

        shimmer_view_container.startShimmer();
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        call = apiService.getNotification(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<NotificationsResponse>() {
            @Override
            public void onResponse(@NonNull Call<NotificationsResponse> call, @NonNull Response<NotificationsResponse> response) {
                // The refresh spinner is stopped on every reply, before the body is checked.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A reply with no body, such as an HTTP error whose body Retrofit leaves null, is
                // shown as no connection.
                if (response.body() == null) {
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                    return;
                }
                Integer status = response.body().getStatus();
                if (status == 200) {
                    getData(response.body().getData().getRecords());
                    // A new adapter is built on each full reload over dataArrayList, which getData
                    // has just filled.
                    notificationListAdapter = new NotificationAdapter(activity, dataArrayList, itemClickListener, paginationAdapterCallback);
                    notification_listview.setAdapter(notificationListAdapter);
                    int total_count = Integer.valueOf(response.body().getData().getTotalRecords());
                    int total_page = response.body().getData().getPerPageRecords();
                    // Gives the index of the last zero-based page. With 23 records at 10 per page,
                    // ceil(2.3) - 1 = 2, so pages 0 and 1 get a loading footer and page 2 sets
                    // isLastPage.
                    int TOTAL_PAGES = (int) Math.ceil((total_count / (double) total_page)) - 1;
                    if (currentPage < TOTAL_PAGES) {
                        notificationListAdapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }

                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    notification_listview.setVisibility(View.VISIBLE);
                    lout_no_notifiaction_found.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.GONE);

                } else if (status == 401) {
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                } else if (status == 404) {
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.GONE);
                    lout_no_notifiaction_found.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<NotificationsResponse> call, @NonNull Throwable throwable) {
                throwable.printStackTrace();
                // Cancelled calls come from loadFirstPage replacing an older request and are
                // ignored. Other failures show a toast and the no-notifications layout, not the
                // no-connection one.
                if (!call.isCanceled()) {

                    Toast.makeText(activity, "There are some error to load notifications", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    lout_noconnection.setVisibility(View.GONE);
                    lout_no_notifiaction_found.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadNextPage() {
        // Sends the currentPage that loadMoreItems has already advanced, and replaces call so that
        // a full reload can cancel this request.
        call = apiService.getNotification(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<NotificationsResponse>() {
            @Override
            public void onResponse(@NonNull Call<NotificationsResponse> call, @NonNull Response<NotificationsResponse> response) {
                if (response.body() == null) {

                    notificationListAdapter.showRetry(true, "Problem to getting data");
                    return;
                }
                Integer status = response.body().getStatus();
                if (status == 200) {

                    // The footer is removed before start is read, so start counts only the rows
                    // and placeholders and not the footer.
                    notificationListAdapter.removeLoadingFooter();
                    isLoading = false;
                    int start = dataArrayList.size();
                    getData(response.body().getData().getRecords());
                    // The inserted range covers the ad placeholders as well as the records, for
                    // example 12 rows for a 10-record page.
                    notificationListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);
                    int total_count = Integer.valueOf(response.body().getData().getTotalRecords());
                    int total_page = response.body().getData().getPerPageRecords();
                    int TOTAL_PAGES = (int) Math.ceil((total_count / (double) total_page)) - 1;
                    if (currentPage < TOTAL_PAGES) {
                        notificationListAdapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                } else if (status == 404 || status == 401) {

                    // On 401 or 404, and also on a missing body or a failed call, isLoading stays
                    // true and the footer turns into a retry row. Only the adapter's retry
                    // callback can then request the page again.
                    notificationListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(@NonNull Call<NotificationsResponse> call, @NonNull Throwable throwable) {
                throwable.printStackTrace();
                if (!call.isCanceled()) {
                    notificationListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });
    }
}
