/*
 * Shows a paged, refreshable list of posts for the hashtag held in
 * HashtagStickerPackActivity.mHashtag, with an ad row after every fifth post when AppPreferences
 * holds no payload. loadFirstPage resets all paging state and loads page 0 into a new
 * HomeListAdapter. After that, the scroll listener advances currentPage and calls loadNextPage,
 * which appends rows and either keeps the loading footer or marks the last page. Both loaders
 * share dataArrayList, currentPage, isLoading, isLastPage, AdCnt and the call field. The row
 * listeners built in onCreateView handle like, open, profile and comment taps, plus delete for the
 * post's owner or report for anyone else. HashtagStickerLikeCallback and
 * HashtagStickerDeleteCallback handle the like and delete replies through this fragment's
 * package-visible fields.
 */
package app.sticker.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.HashtagStickerPackActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostCommentActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.WhitelistUtils;

import app.model.PostsResponse;
import app.model.StatusResponse;
import app.ui.adapter.HomeListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreateView must run before either loader, because it sets apiService, dbHandler, the views and
 * every listener that the loaders and the adapter use.
 */
public class HashtagStickerFragment extends Fragment {

    /**
     * Page numbers start at zero, so the first request sends "0".
     */
    private static final int PAGE_START = 0;
    /**
     * Package-visible so that the reply callbacks can use it as the context for their toasts.
     */
    Activity activity;
    private RecyclerView home_listview;
    private HomeListAdapter.ItemClickListener itemClickListener;
    private RelativeLayout lout_noconnection, lout_no_sticker_pack;
    private SwipeRefreshLayout refreshLayout;
    private HomeListAdapter.CommentClickListener commentItemClickListener;
    private ShimmerFrameLayout shimmer_view_container;
    private HomeListAdapter.ProfileClickListener profileItemClickListener;
    HomeListAdapter homeListAdapter;
    private HomeListAdapter.LikeClickListener likeItemClickListener;
    private HomeListAdapter.MoreClickListener moreItemClickListener;
    /**
     * The scroll listener sets this before it requests a page, and only a next page that comes
     * back with status 200 clears it. The scroll listener's isLoading() returns this value.
     */
    private boolean isLoading = false;
    /**
     * Set once currentPage reaches the last page index worked out from total_records and
     * per_page_records; only loadFirstPage clears it.
     */
    private boolean isLastPage = false;
    /**
     * The scroll listener advances this before loadNextPage runs, so loadNextPage always asks for
     * the number already stored here.
     */
    private int currentPage = PAGE_START;
    private HomeListAdapter.PaginationCallback paginationAdapterCallback;
    /**
     * The rows the adapter shows, with posts and ad rows mixed. Package-visible because
     * HashtagStickerLikeCallback reads and changes rows by position.
     */
    List<PostsResponse.Post> dataArrayList = new ArrayList<>();
    private StickerDatabaseHelper dbHandler;
    /**
     * Holds the most recent page request, first or next, so loadFirstPage can cancel it. A
     * canceled call then ends in onFailure, where the isCanceled check drops it.
     */
    private Call<PostsResponse> call;
    /**
     * Counts posts added since the last ad row. It carries over between pages, and is zeroed by
     * loadFirstPage and after each ad row.
     */
    private Integer AdCnt = 0;
    private ApiService apiService;

    /**
     * Copies each fetched post field by field into a new Post, adds the downloaded and whitelisted
     * flags, and appends it to dataArrayList. Because AdCnt carries over between pages, ad spacing
     * continues across page edges. Example: a first page of 8 posts gets an ad after its 5th post
     * and leaves AdCnt at 3, so the next page gets its ad after its 2nd post.
     */
    private void getData(List<PostsResponse.Post> sticker_packs) {
        for (int i = 0; i < sticker_packs.size(); i++) {
            AdCnt = AdCnt + 1;
            PostsResponse.Post post = new PostsResponse.Post();
            post.setAndroid_playstore_link(sticker_packs.get(i).getAndroid_playstore_link());
            post.setIos_appstore_link(sticker_packs.get(i).getIos_appstore_link());
            post.setIs_like(sticker_packs.get(i).getIs_like());
            post.setIs_user_verified(sticker_packs.get(i).getIs_user_verified());
            post.setLicense_agreement_website(sticker_packs.get(i).getLicense_agreement_website());
            post.setPrivacy_policy_website(sticker_packs.get(i).getPrivacy_policy_website());
            post.setProfile_photo(sticker_packs.get(i).getProfile_photo());
            post.setPublisher_email(sticker_packs.get(i).getPublisher_email());
            post.setPublisher_website(sticker_packs.get(i).getPublisher_website());
            post.setPost_category_Data(sticker_packs.get(i).getPost_category_Data());
            post.setPost_comments(sticker_packs.get(i).getPost_comments());
            post.setPost_description(sticker_packs.get(i).getPost_description());
            post.setPost_downloads(sticker_packs.get(i).getPost_downloads());
            post.setPost_Id(sticker_packs.get(i).getPost_Id());
            post.setPost_like(sticker_packs.get(i).getPost_like());
            post.setPost_title(sticker_packs.get(i).getPost_title());
            post.setPost_stickers(sticker_packs.get(i).getPost_stickers());
            post.setPost_tags(sticker_packs.get(i).getPost_tags());
            post.setSticker_pack_wall(sticker_packs.get(i).getSticker_pack_wall());
            post.setSticker_pack_zip(sticker_packs.get(i).getSticker_pack_zip());
            post.setPost_size(sticker_packs.get(i).getPost_size());
            post.setSticker_publisher(sticker_packs.get(i).getSticker_publisher());
            post.setUser_Id(sticker_packs.get(i).getUser_Id());
            post.setUser_name(sticker_packs.get(i).getUser_name());
            post.setPost_view(sticker_packs.get(i).getPost_view());
            post.setPost_type_Id(sticker_packs.get(i).getPost_type_Id());
            post.setVideo_thumb_path(sticker_packs.get(i).getVideo_thumb_path());
            post.setVideo_path(sticker_packs.get(i).getVideo_path());

            // Downloaded state comes from the local sticker database, matched on both post id and
            // title.
            if (dbHandler.isStickerDownloaded(sticker_packs.get(i).getPost_Id(), sticker_packs.get(i).getPost_title())) {
                post.setDownloaded(true);
            } else {
                post.setDownloaded(false);
            }
            post.setWhitelisted(WhitelistUtils.isWhitelisted(activity, sticker_packs.get(i).getPost_Id()));
            dataArrayList.add(post);

            // An ad row is a bare Post with only the ad flag set. It goes right after the post
            // that brings AdCnt to 5. While a payload is stored, the counter is not reset here and
            // climbs past 5, so this list gets no ad rows until loadFirstPage zeroes it.
            if (AdCnt == 5 && AppPreferences.getPayload(activity) == null) {
                PostsResponse.Post post1 = new PostsResponse.Post();
                post1.setAd(true);
                AdCnt = 0;
                dataArrayList.add(post1);
            }
        }

    }

    /**
     * Builds the view, the API service, the database helper and every row listener, then starts
     * the first load. The listeners must exist before loadFirstPage, because each new adapter is
     * built with them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_sticker, container, false);

        Button btn_noconnection;
        activity = getActivity();
        // A single ApiService per view, reused by both loaders and the like listener.
        apiService = ApiClient.getClient(activity).create(ApiService.class);

        dbHandler = new StickerDatabaseHelper(activity);
        home_listview = view.findViewById(R.id.home_listview);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        home_listview.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator animator = home_listview.getItemAnimator();
        // With change animations off, notifyItemChanged with a payload redraws a liked row in
        // place instead of cross-fading it.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // loadMoreItems sets isLoading and advances currentPage before it requests, so the request
        // and the page counter stay in step.
        home_listview.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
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
                currentPage += 1;
                loadNextPage();
            }
        });
        // Updates the like flag and count on screen first, then sends the request;
        // HashtagStickerLikeCallback puts the flag back to "0" if the call fails. A post that is
        // already liked only shows a toast, so a post can never be liked twice from here.
        likeItemClickListener = (view1, position, sticker_pack) -> {
            // Like state is kept as the strings "0" and "1", and only "0" starts a new like.
            if (dataArrayList.get(position).getIs_like().equalsIgnoreCase("0")) {

                dataArrayList.get(position).setIs_like("1");
                // post_like is a numeric string, so "12" becomes "13" here before the server has
                // answered.
                int sticker_pack_like = Integer.valueOf(sticker_pack.getPost_like());
                sticker_pack_like = sticker_pack_like + 1;
                sticker_pack.setPost_like(String.valueOf(sticker_pack_like));
                homeListAdapter.notifyItemChanged(position, dataArrayList.get(position));
                Call<StatusResponse> call = apiService.likeStickerPack(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), sticker_pack.getPost_Id());
                // HashtagStickerLikeCallback holds on to this position, so if rows are removed or
                // the list is reloaded before the reply arrives, the result may land on a different
                // row.
                call.enqueue(new HashtagStickerLikeCallback(this, position));


            } else {
                Toast.makeText(activity, "Already liked post", Toast.LENGTH_SHORT).show();
            }
        };
        // Opens post details with the poster's name and id and the post's id and title as extras.
        // It then asks the hashtag activity's singleton to show an interstitial; the profile and
        // comment listeners below do the same after their own screens open.
        itemClickListener = (position, sticker_pack) -> {
            Intent intent = new Intent(activity, PostDetailsActivity.class);
            intent.putExtra("userName", sticker_pack.getUser_name());
            intent.putExtra("userId", sticker_pack.getUser_Id());
            intent.putExtra("stickerPackID", sticker_pack.getPost_Id());
            intent.putExtra("stickerPackName", sticker_pack.getPost_title());
            startActivity(intent);
            HashtagStickerPackActivity.getInstance().showInterstitial();
        };
        profileItemClickListener = (view1, position, sticker_pack) -> {
            Intent intent = new Intent(activity, UserProfileDetailsActivity.class);
            intent.putExtra("userName", sticker_pack.getUser_name());
            intent.putExtra("userId", sticker_pack.getUser_Id());
            startActivity(intent);
            HashtagStickerPackActivity.getInstance().showInterstitial();
        };
        commentItemClickListener = (view1, position, sticker_pack) -> {

            Intent intent = new Intent(activity, PostCommentActivity.class);
            intent.putExtra("postId", sticker_pack.getPost_Id());
            startActivity(intent);
            HashtagStickerPackActivity.getInstance().showInterstitial();

        };
        // The owner of the post, found by comparing its user id to the logged-in id without regard
        // to case, gets the menu with delete. Anyone else gets the menu with report.
        moreItemClickListener = (view1, position, sticker_pack) -> {
            if (sticker_pack.getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(activity))) {
                PopupMenu popup = new PopupMenu(activity, view1);

                popup.getMenuInflater().inflate(R.menu.profile_sticker_pack_popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.delete) {
                        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(activity);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Are you sure, you want to delete?");
                        // The buttons get null listeners here and their real handlers in the show
                        // listener. A click handled by the builder always closes the dialog,
                        // whereas handlers set on the shown buttons decide for themselves when to
                        // dismiss.
                        alertDialog.setPositiveButton("Yes", null);
                        alertDialog.setNegativeButton("No", null);
                        final AlertDialog dialog = alertDialog.create();
                        // getButton can only return the buttons after the dialog is shown, which
                        // is why they are wired inside the show listener.
                        dialog.setOnShowListener(dialogInterface -> {

                            Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            ok.setOnClickListener(view12 -> {
                                // The row comes off the list before the server answers, and
                                // HashtagStickerDeleteCallback does not put it back if the request
                                // fails.
                                dataArrayList.remove(position);
                                homeListAdapter.notifyItemRemoved(position);
                                // Rows below the removed one move up a place, so they are rebound
                                // to pick up their new positions.
                                homeListAdapter.notifyItemRangeChanged(position, dataArrayList.size());
                                dialog.dismiss();
                                ProgressDialog pd = ProgressDialog.show(activity, "", "Deleting video..", true);
                                ApiService apiService = ApiClient.getClient(activity).create(ApiService.class);
                                Call<StatusResponse> call = apiService.unPublishPost(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), sticker_pack.getPost_Id());
                                // Inside these lambdas "this" is the fragment, so the callback
                                // receives the fragment and uses its activity for the toast.
                                call.enqueue(new HashtagStickerDeleteCallback(this, pd));
                            });

                            Button cancel = (dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
                            cancel.setOnClickListener(v -> dialog.dismiss());
                        });
                        dialog.show();

                    }
                    return true;
                });

                popup.show();
            } else {
                PopupMenu popup = new PopupMenu(activity, view1);

                popup.getMenuInflater().inflate(R.menu.sticker_pack_popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.report) {

                        LayoutInflater layoutInflater = LayoutInflater.from(activity);
                        View promptView = layoutInflater.inflate(R.layout.custom_dialog_report, null);
                        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(activity);
                        alertDialog.setView(promptView);
                        alertDialog.setCancelable(false);

                        AppCompatEditText txtbx_report_message = promptView.findViewById(R.id.txtbx_report_message);
                        Spinner spinner = promptView.findViewById(R.id.spinner);
                        TextInputLayout txt_inputbx_report_message = promptView.findViewById(R.id.txt_inputbx_report_message);
                        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                                R.array.report_array, android.R.layout.simple_spinner_item);

                        // Specify the layout to use when the list of choices appears
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // Apply the adapter to the spinner
                        spinner.setAdapter(adapter);
                        alertDialog.setPositiveButton("Report", null);

                        alertDialog.setNegativeButton("Cancel", null);

                        final AlertDialog dialog = alertDialog.create();
                        dialog.setOnShowListener(dialogInterface -> {
                            Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            ok.setOnClickListener(view12 -> {
                                // An empty message keeps the dialog open and puts an error on the
                                // input field. Only a non-empty message sends the report, together
                                // with the reason picked in the spinner.
                                if (txtbx_report_message.getText().toString().equalsIgnoreCase("")) {
                                    txt_inputbx_report_message.setError("Please write some message");
                                } else {
                                    dialog.dismiss();
                                    ProgressDialog pd = ProgressDialog.show(activity, "", "Submitting report..", true);
                                    ApiService apiService = ApiClient.getClient(activity).create(ApiService.class);
                                    Call<StatusResponse> call = apiService.addReport(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), sticker_pack.getPost_Id(), spinner.getSelectedItem().toString(), txtbx_report_message.getText().toString());
                                    // The report callback receives the progress dialog so it can
                                    // close it when the request ends.
                                    call.enqueue(new HashtagStickerReportCallback(this, pd));
                                }
                            });

                            Button cancel = (dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
                            cancel.setOnClickListener(v -> dialog.dismiss());

                        });

                        dialog.show();
                    }
                    return true;
                });

                popup.show();
            }
        };
        // The adapter's retry footer calls loadNextPage without advancing currentPage, so a retry
        // asks again for the page that failed.
        paginationAdapterCallback = () -> loadNextPage();
        lout_no_sticker_pack = view.findViewById(R.id.lout_no_sticker_pack);
        lout_noconnection = view.findViewById(R.id.lout_noconnection);
        btn_noconnection = (MaterialButton) view.findViewById(R.id.btn_noconnection_try_gain);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh and the no-connection button both start again from page 0.
        refreshLayout.setOnRefreshListener(() -> loadFirstPage());
        btn_noconnection.setOnClickListener(view1 -> loadFirstPage());
        loadFirstPage();
        return view;
    }

    /**
     * Cancels a page still loading, clears the list and all paging state, shows the shimmer
     * placeholder, and requests page zero. Pull-to-refresh, the retry button and the first view
     * creation all come through here.
     */
    private void loadFirstPage() {
        // Cancel first because the list is cleared next. The canceled call's onFailure sees
        // isCanceled and leaves the views alone.
        if (call != null) call.cancel();
        dataArrayList.clear();
        AdCnt = 0;
        lout_noconnection.setVisibility(View.GONE);
        lout_no_sticker_pack.setVisibility(View.GONE);
        home_listview.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmer();
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;

        // The hashtag comes from a static field on HashtagStickerPackActivity and is sent with a
        // leading "#". The page number is sent as a string.
        call = apiService.getHashTagStickerPost(AppPreferences.getStickerTocken(activity), "#" + HashtagStickerPackActivity.mHashtag, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));

        call.enqueue(new Callback<PostsResponse>() {

            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {

                // The refresh spinner stops on any reply, whatever its status.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Statuses other than 200, 401 and 404 match no branch, so the shimmer keeps
                // running and no list or message layout appears.
                if (response.body() != null) {
                    int status = response.body().getStatus();

                    if (status == 200) {

                        // Rows go into the list that was just cleared, before the adapter is built
                        // around it.
                        getData(response.body().getData().getRecords());

                        // A new adapter is built for each first-page load, so the
                        // HashtagStickerLikeCallback and footer calls that run later reach the
                        // adapter built most recently.
                        homeListAdapter = new HomeListAdapter(
                                activity, dataArrayList, itemClickListener, paginationAdapterCallback, moreItemClickListener, likeItemClickListener, profileItemClickListener, commentItemClickListener);
                        home_listview.setAdapter(homeListAdapter);
                        // Example: total_records "45" with 10 per page gives 4.5, which rounds up
                        // to 5 pages, so the last index is 4. Page 0 is below that, so the loading
                        // footer is added. With 10 records the last index is 0, and isLastPage is
                        // set at once.
                        int recordsTotal = Integer.valueOf(response.body().getData().getTotal_records());
                        int perPage = response.body().getData().getPer_page_records();
                        double checkDecimal = recordsTotal / (double) perPage;
                        int lastPage = (int) Math.ceil(checkDecimal);
                        lastPage = lastPage - 1;
                        if (currentPage < lastPage) {

                            homeListAdapter.addLoadingFooter();
                        } else isLastPage = true;
                        home_listview.setVisibility(View.VISIBLE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.GONE);
                    } else if (status == 401) {
                        // A 401 stops the shimmer and shows the no-connection layout, whose button
                        // calls loadFirstPage again.
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.VISIBLE);
                    } else if (status == 404) {
                        // A 404 shows the empty layout instead.
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_no_sticker_pack.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply without a body is handled like a 404 and shows the empty layout.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_no_sticker_pack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                t.printStackTrace();
                // A call canceled by a newer loadFirstPage also lands here. Skipping the error
                // views stops it from hiding the shimmer of the new load.
                if (!call.isCanceled()) {
                    Toast.makeText(activity, "There are some error to load stickers", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Requests currentPage, which the scroll listener has already advanced or a retry reuses, and
     * appends that page's rows after the existing ones. It calls methods on homeListAdapter, so it
     * only runs once a first page has built one.
     */
    private void loadNextPage() {

        call = apiService.getHashTagStickerPost(AppPreferences.getStickerTocken(activity), "#" + HashtagStickerPackActivity.mHashtag, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));

        call.enqueue(new Callback<PostsResponse>() {

            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {

                if (response.body() != null) {
                    int status = response.body().getStatus();

                    if (status == 200) {
                        // The footer is removed and isLoading cleared, so scrolling can ask for
                        // the page after this one.
                        homeListAdapter.removeLoadingFooter();
                        isLoading = false;
                        // start is the list size before this page. With 10 posts arriving and two
                        // ad rows added, the list grows by 12, and 12 rows are reported from
                        // start.
                        int start = dataArrayList.size();
                        getData(response.body().getData().getRecords());

                        // The number of rows added can be more than one, and can include ads; all
                        // of them are reported as inserted.
                        homeListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);
                        int recordsTotal = Integer.valueOf(response.body().getData().getTotal_records());
                        int perPage = response.body().getData().getPer_page_records();
                        double checkDecimal = recordsTotal / (double) perPage;
                        int lastPage = (int) Math.ceil(checkDecimal);
                        lastPage = lastPage - 1;

                        // Same last-page rule as loadFirstPage: the footer comes back only while
                        // currentPage is below the last index.
                        if (currentPage < lastPage) {

                            homeListAdapter.addLoadingFooter();
                        } else isLastPage = true;
                    } else if (status == 401) {
                        // On 401, 404 or a missing body the footer becomes a retry row, and
                        // isLoading stays true. That retry, which asks for the same page again, is
                        // how loading continues.
                        homeListAdapter.showRetry(true, "Problem to getting data");
                    } else if (status == 404) {
                        homeListAdapter.showRetry(true, "Problem to getting data");
                    }
                } else {
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // A canceled call, such as one cut off by a refresh, shows no retry row.
                if (!call.isCanceled()) {
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });
    }

}
