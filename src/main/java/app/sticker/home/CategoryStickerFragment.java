/*
 * Shows one category's posts as a paged list that grows as the user scrolls, fetched through
 * Retrofit from getMostLikeDownloadStickerPack. onCreateView builds the list, the scroll listener
 * and the row listeners, then calls loadFirstPage, which resets all paging state and fetches page
 * 0. The scroll listener then advances currentPage and calls loadNextPage to append further pages.
 * Both loaders pass their records through getData, which copies each post, marks it downloaded or
 * whitelisted and may add an ad row after every fifth post. dataArrayList and homeListAdapter are
 * package-visible so CategoryStickerLikeCallback can update a row by position when a like request
 * returns.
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
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostCommentActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.StickerCategoryActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.WhitelistUtils;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;

import app.ui.adapter.HomeListAdapter;
import app.model.PostsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryStickerFragment extends Fragment {
    /**
     * Pages are numbered from zero, and loadFirstPage resets currentPage to this value.
     */
    private static final int PAGE_START = 0;
    RecyclerView home_listview;
    ShimmerFrameLayout shimmer_view_container;
    Activity activity;
    HomeListAdapter homeListAdapter;
    /**
     * Backing list handed to HomeListAdapter, holding posts and ad rows in display order;
     * CategoryStickerLikeCallback reads and edits it by index, so its positions must match the
     * adapter's.
     */
    List<PostsResponse.Post> dataArrayList = new ArrayList<>();
    /**
     * Counts the posts added since the last ad row. It carries across pages and is reset to zero
     * by loadFirstPage and whenever getData inserts an ad.
     */
    private Integer AdCnt = 0;
    /**
     * isLoading is set before a next page is requested and cleared only when a first load starts
     * or a next page arrives with status 200.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    private ApiService apiService;
    /**
     * Most recent page request. loadFirstPage cancels it, so a request still in flight ends in
     * onFailure, where the isCanceled() check keeps it quiet.
     */
    private Call<PostsResponse> call;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout lout_no_sticker_pack, lout_noconnection;
    /**
     * Read from the arguments in onCreateView and sent with every page request.
     */
    private String categoryId;
    private StickerDatabaseHelper dbHandler;

    public CategoryStickerFragment() {
    }

    /**
     * Keeps the id in the arguments bundle rather than a field, because the framework recreates
     * fragments through the no-argument constructor and restores only the arguments.
     */
    public CategoryStickerFragment(String categoryId) {
        Bundle arguments = new Bundle();
        arguments.putString("categoryId", categoryId);
        setArguments(arguments);
    }

    /**
     * Row callbacks passed to every HomeListAdapter that loadFirstPage builds; onCreateView
     * creates them before its first call to loadFirstPage.
     */
    private HomeListAdapter.ItemClickListener itemClickListener;
    private HomeListAdapter.CommentClickListener commentItemClickListener;
    private HomeListAdapter.ProfileClickListener profileItemClickListener;
    private HomeListAdapter.MoreClickListener moreItemClickListener;
    private HomeListAdapter.PaginationCallback paginationAdapterCallback;
    private HomeListAdapter.LikeClickListener likeItemClickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_sticker, container, false);
        activity = getActivity();
        // getArguments() is null for a fragment made with the no-argument constructor and never
        // given arguments.
        categoryId = getArguments().getString("categoryId");
        dbHandler = new StickerDatabaseHelper(activity);
        apiService = ApiClient.getClient(activity).create(ApiService.class);

        home_listview = view.findViewById(R.id.home_listview);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        home_listview.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = home_listview.getItemAnimator();
        // Turns off the change cross-fade, so the notifyItemChanged calls made for likes redraw
        // the row in place instead of flashing it.
        if (itemAnimator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The overrides expose the fragment's paging flags to EndlessScrollListener. loadMoreItems
        // marks a load in progress and advances the page before loadNextPage reads currentPage, so
        // after page 0 the next request asks for page 1.
        home_listview.addOnScrollListener(new EndlessScrollListener(layoutManager) {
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
                currentPage = currentPage + 1;

                loadNextPage();
            }

        });


        //Like Post Integration

        likeItemClickListener = (v, position, post) -> {
            // The like is shown at once and counted locally before the server replies.
            // CategoryStickerLikeCallback later corrects is_like at the same position.
            if (dataArrayList.get(position).getIs_like().equalsIgnoreCase("0")) {
                // Only a row whose is_like is "0" can be liked. The flag is set on the list item,
                // while the count is raised on the post passed in, so a post_like of "12" becomes
                // "13" before the request is sent.
                dataArrayList.get(position).setIs_like("1");
                int stickerLiked = Integer.valueOf(post.getPost_like());
                stickerLiked = stickerLiked + 1;
                post.setPost_like(String.valueOf(stickerLiked));
                homeListAdapter.notifyItemChanged(position, dataArrayList.get(position));
                // Inside the lambda, this is the fragment, which the callback uses to reach
                // dataArrayList and homeListAdapter. The position is captured now and used when
                // the reply arrives.
                apiService.likeStickerPack(AppPreferences.getStickerTocken(activity),
                        AppPreferences.getLoginUserID(activity), post.getPost_Id()).enqueue(new CategoryStickerLikeCallback(this,
                                position));
            } else {
                Toast.makeText(activity, "Already liked post", Toast.LENGTH_SHORT).show();
            }


        };


        //Sticker Item Click
        itemClickListener = (position, post) -> {
            Intent intent = new Intent(activity, PostDetailsActivity.class);
            intent.putExtra("userName", post.getUser_name());
            intent.putExtra("userId", post.getUser_Id());
            intent.putExtra("stickerPackID", post.getPost_Id());
            intent.putExtra("stickerPackName", post.getPost_title());
            startActivity(intent);

            // Each navigation listener starts its screen first and then calls showInterstitial
            // through StickerCategoryActivity.getInstance().
            StickerCategoryActivity.getInstance().showInterstitial();

        };

        profileItemClickListener = (v, position, post) -> {
            Intent intent = new Intent(activity, UserProfileDetailsActivity.class);
            intent.putExtra("userName", post.getUser_name());
            intent.putExtra("userId", post.getUser_Id());
            startActivity(intent);
            StickerCategoryActivity.getInstance().showInterstitial();

        };

        //Comment Item Click
        commentItemClickListener = (v, position, post) -> {
            Intent intent = new Intent(activity, PostCommentActivity.class);
            intent.putExtra("postId", post.getPost_Id());
            startActivity(intent);
            StickerCategoryActivity.getInstance().showInterstitial();

        };

        //More Item Click
        moreItemClickListener = (v, position, post) -> {

            // Posts whose user id matches the logged-in id, compared ignoring case, get the delete
            // menu, and all others get the report menu.
            if (post.getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(activity))) {
                //PopupMenu Delete Sticker Pack If login user id is equal post user id
                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenuInflater().inflate(R.menu.profile_sticker_pack_popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {

                        case R.id.delete:
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                            builder.setCancelable(false);
                            builder.setMessage("Are you sure, you want to delete?");

                            // The buttons get null listeners here and real ones in the show
                            // listener. A builder listener closes the dialog on any click, while a
                            // click listener set on the button afterwards closes it only when the
                            // code calls dismiss.
                            builder.setPositiveButton("Yes", null);
                            builder.setNegativeButton("No", null);
                            final AlertDialog alertDialog = builder.create();
                            // getButton returns the buttons only after the dialog is shown, so
                            // they are wired inside onShow.
                            alertDialog.setOnShowListener(dialog -> {
                                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                button.setOnClickListener(positiveView -> {
                                    // The row is removed locally before the server is asked.
                                    // notifyItemRangeChanged rebinds the rows that moved up, so
                                    // after deleting position 3 of 10, the old rows 4 to 9 are
                                    // rebound as 3 to 8.
                                    dataArrayList.remove(position);
                                    homeListAdapter.notifyItemRemoved(position);
                                    homeListAdapter.notifyItemRangeChanged(position, dataArrayList.size());

                                    alertDialog.dismiss();

                                    // The progress dialog is handed to
                                    // CategoryStickerDeleteCallback together with the fragment,
                                    // which is what this refers to inside these nested lambdas.
                                    final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Deleting video..", true);
                                    // A new ApiService is built here instead of using the field,
                                    // and both come from ApiClient.getClient(activity).
                                    ApiService apiService = ApiClient.getClient(activity).create(ApiService.class);
                                    apiService.unPublishPost(AppPreferences.getStickerTocken(activity),
                                            AppPreferences.getLoginUserID(activity), post.getPost_Id()).enqueue(new CategoryStickerDeleteCallback(this, progressDialog));

                                });
                                Button button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                button2.setOnClickListener(negativeView -> alertDialog.dismiss());
                            });
                            alertDialog.show();
                            break;

                    }
                    return true;
                });
                popup.show();
            } else {

                //PopupMenu Report post
                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenuInflater().inflate(R.menu.sticker_pack_popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.report:
                            // The report dialog uses a custom view holding a reason spinner,
                            // filled from R.array.report_array, and a free-text message field.
                            View viewInflated = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_report, null);
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                            builder.setView(viewInflated);
                            builder.setCancelable(false);
                            AppCompatEditText txtbx_report_message = viewInflated.findViewById(R.id.txtbx_report_message);
                            Spinner spinner = viewInflated.findViewById(R.id.spinner);
                            TextInputLayout txt_inputbx_report_message = viewInflated.findViewById(R.id.txt_inputbx_report_message);

                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.report_array, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);

                            builder.setPositiveButton("Report", null);
                            builder.setNegativeButton("Cancel", null);
                            final AlertDialog alertDialog = builder.create();


                            alertDialog.setOnShowListener(dialog -> {
                                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                button.setOnClickListener(positiveView -> {
                                    // An empty message keeps the dialog open and shows the error
                                    // on the TextInputLayout. A non-empty message dismisses the
                                    // dialog and sends the report, with the spinner's selected
                                    // text as the reason.
                                    if (txtbx_report_message.getText().toString().equalsIgnoreCase("")) {
                                        txt_inputbx_report_message.setError("Please write some message");
                                    } else {
                                        alertDialog.dismiss();
                                        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Submitting report..", true);
                                        ApiService apiService = ApiClient.getClient(activity).create(ApiService.class);
                                        apiService.addReport(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity),
                                                post.getPost_Id(), spinner.getSelectedItem().toString(),
                                                txtbx_report_message.getText().toString()
                                        ).enqueue(new CategoryStickerReportCallback(this, progressDialog));

                                    }


                                });
                                Button button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                button2.setOnClickListener(negativeView -> alertDialog.dismiss());
                            });
                            alertDialog.show();
                            break;


                    }
                    return true;
                });
                popup.show();
            }


        };

        // Requests currentPage again without advancing it or setting isLoading, unlike the scroll
        // listener's loadMoreItems.
        paginationAdapterCallback = () -> {

            loadNextPage();

        };


        lout_no_sticker_pack = view.findViewById(R.id.lout_no_sticker_pack);
        lout_noconnection = view.findViewById(R.id.lout_noconnection);
        MaterialButton btn_noconnection_try_gain = view.findViewById(R.id.btn_noconnection_try_gain);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh and the retry button both restart from page 0 through loadFirstPage.
        refreshLayout.setOnRefreshListener(this::loadFirstPage);

        btn_noconnection_try_gain.setOnClickListener(view1 -> loadFirstPage());

        // The first load runs only after every listener exists, because loadFirstPage builds the
        // adapter from them.
        loadFirstPage();

        return view;

    }


    /**
     * Cancels a page still loading, resets the list, the ad counter and the paging state, then
     * fetches page 0. It serves the first load, pull-to-refresh and the no-connection retry button.
     */
    private void loadFirstPage() {
        if (call != null) call.cancel();
        // Clearing the list and resetting AdCnt together makes the ad spacing count from the first
        // post of the new load.
        dataArrayList.clear();
        AdCnt = 0;
        lout_noconnection.setVisibility(View.GONE);
        lout_no_sticker_pack.setVisibility(View.GONE);
        // Only the shimmer placeholder shows until the response decides whether the list, the
        // no-connection layout or the empty layout appears.
        home_listview.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmer();
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;

        // The page number is sent as a string; on this path it is always PAGE_START.
        call = apiService.getMostLikeDownloadStickerPack(AppPreferences.getStickerTocken(activity), categoryId, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {

                // The refresh spinner is stopped on every response, whatever its status.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                RelativeLayout relative_error;
                if (response.body() != null) {
                    Integer statusCode = response.body().getStatus();

                    // The status comes from the response body, not the HTTP code. 200 fills the
                    // list, 401 shows the no-connection layout and 404 shows the empty layout,
                    // while any other status leaves the shimmer showing.
                    if (statusCode == 200) {


                        // getData appends to the list that was just cleared, so when the adapter
                        // is built the list holds only page 0 and its ad rows.
                        getData(response.body().getData().getRecords());

                        // A new adapter is built on every first-page load. Callbacks from an older
                        // like request would therefore touch the new adapter.
                        homeListAdapter = new HomeListAdapter(activity, dataArrayList, itemClickListener, paginationAdapterCallback, moreItemClickListener, likeItemClickListener, profileItemClickListener, commentItemClickListener);
                        home_listview.setAdapter(homeListAdapter);

                        // total_records arrives as a string and is parsed, while per_page_records
                        // is already an int.
                        int totalRecord = Integer.valueOf(response.body().getData().getTotal_records());
                        int perPageRecord = response.body().getData().getPer_page_records();

                        // Pages are zero-based, so totalPage is the last page index. With 45
                        // records at 10 per page, ceil(4.5) - 1 = 4, so page 0 gets a loading
                        // footer and isLastPage is set only when page 4 loads.
                        int totalPage = (int) Math.ceil((double) totalRecord / perPageRecord) - 1;
                        if (currentPage < totalPage) {
                            homeListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }


                        home_listview.setVisibility(View.VISIBLE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);

                        lout_noconnection.setVisibility(View.GONE);

                    } else if (statusCode == 401) {
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        relative_error = lout_noconnection;
                        relative_error.setVisibility(View.VISIBLE);


                    } else if (statusCode == 404) {
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        relative_error = lout_no_sticker_pack;
                        relative_error.setVisibility(View.VISIBLE);

                    }
                } else {
                    // A missing body, as Retrofit gives for a non-2xx HTTP response, is shown as
                    // an empty category.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    relative_error = lout_no_sticker_pack;
                    relative_error.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                t.printStackTrace();
                // A call cancelled by a newer loadFirstPage also ends here, and this check keeps
                // its toast and error layout from covering the new load.
                if (!call.isCanceled()) {
                    Toast.makeText(activity, "There are some error to load stickers", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);

                    lout_noconnection.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    private void loadNextPage() {

        // Uses the page number that loadMoreItems already advanced, and replaces call, so a later
        // loadFirstPage cancels this request.
        call = apiService.getMostLikeDownloadStickerPack(AppPreferences.getStickerTocken(activity), categoryId, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));

        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                int totalRecord = 0, perPageRecord = 0;
                if (response.body() != null) {
                    Integer statusCode = response.body().getStatus();

                    if (statusCode == 200) {
                        homeListAdapter.removeLoadingFooter();
                        // isLoading is cleared only on this path. On the error paths below it
                        // stays true, and the adapter's retry state is shown instead.
                        isLoading = false;

                        // start is the size before appending; with 12 rows and 10 new posts plus 2
                        // ad rows, rows 12 to 23 are reported as inserted.
                        int start = dataArrayList.size();
                        getData(response.body().getData().getRecords());

                        // Every row that getData appended is notified.
                        homeListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);

                        totalRecord = Integer.valueOf(response.body().getData().getTotal_records());
                        perPageRecord = response.body().getData().getPer_page_records();

                        // Uses the same last-page test as loadFirstPage: with 45 records at 10 per
                        // page, loading page 4 sets isLastPage and adds no footer.
                        int totalPage = (int) Math.ceil((double) totalRecord / perPageRecord) - 1;
                        if (currentPage < totalPage) {
                            homeListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                    } else if (statusCode == 401) {
                        homeListAdapter.showRetry(true, "Problem to getting data");

                    } else if (statusCode == 404) {
                        homeListAdapter.showRetry(true, "Problem to getting data");
                    }
                } else {
                    // A missing body is treated like a 401 or 404: no rows are added and the
                    // adapter shows its retry message.
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }


            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // Cancelled calls are skipped here; loadFirstPage produces them when it restarts
                // paging.
                if (!call.isCanceled()) {
                    homeListAdapter.showRetry(true, "Problem to getting data");

                }

            }
        });


    }

    /**
     * Copies each record into a new Post, so the rows in dataArrayList are separate objects from
     * the response's records, and then adds local state to each.
     */
    private void getData(List<PostsResponse.Post> posts){
        for (int i = 0; i < posts.size(); i++) {

            // AdCnt counts this post before it is added, so the check below fires right after the
            // fifth post. With no payload stored, 12 posts give P1 to P5, an ad, P6 to P10, an ad,
            // P11 and P12. Because the count carries across pages, 7 posts on page 0 leave AdCnt
            // at 2, and page 1's third post is followed by an ad.
            AdCnt = AdCnt + 1;

            PostsResponse.Post post = new PostsResponse.Post();
            post.setAndroid_playstore_link(posts.get(i).getAndroid_playstore_link());
            post.setIos_appstore_link(posts.get(i).getIos_appstore_link());
            post.setIs_like(posts.get(i).getIs_like());
            post.setIs_user_verified(posts.get(i).getIs_user_verified());
            post.setLicense_agreement_website(posts.get(i).getLicense_agreement_website());
            post.setPrivacy_policy_website(posts.get(i).getPrivacy_policy_website());
            post.setProfile_photo(posts.get(i).getProfile_photo());
            post.setPublisher_email(posts.get(i).getPublisher_email());
            post.setPublisher_website(posts.get(i).getPublisher_website());
            post.setPost_category_Data(posts.get(i).getPost_category_Data());
            post.setPost_comments(posts.get(i).getPost_comments());
            post.setPost_description(posts.get(i).getPost_description());
            post.setPost_downloads(posts.get(i).getPost_downloads());
            post.setPost_Id(posts.get(i).getPost_Id());
            post.setPost_like(posts.get(i).getPost_like());
            post.setPost_title(posts.get(i).getPost_title());
            post.setPost_stickers(posts.get(i).getPost_stickers());
            post.setPost_tags(posts.get(i).getPost_tags());
            post.setSticker_pack_wall(posts.get(i).getSticker_pack_wall());
            post.setSticker_pack_zip(posts.get(i).getSticker_pack_zip());
            post.setPost_size(posts.get(i).getPost_size());
            post.setSticker_publisher(posts.get(i).getSticker_publisher());
            post.setUser_Id(posts.get(i).getUser_Id());
            post.setUser_name(posts.get(i).getUser_name());
            post.setPost_view(posts.get(i).getPost_view());
            post.setPost_type_Id(posts.get(i).getPost_type_Id());
            post.setVideo_thumb_path(posts.get(i).getVideo_thumb_path());
            post.setVideo_path(posts.get(i).getVideo_path());
            post.setPost_langauge_Data(posts.get(i).getPost_langauge_Data());
            post.setPost_artist_Data(posts.get(i).getPost_artist_Data());
            post.setStickers(posts.get(i).getStickers());

            // Downloaded state comes from the local sticker database, looked up by id and title,
            // and whitelisted state comes from WhitelistUtils; neither comes from the server.
            if (dbHandler.isStickerDownloaded(post.getPost_Id(), post.getPost_title())) {
                post.setDownloaded(true);
            } else {
                post.setDownloaded(false);
            }
            post.setWhitelisted(WhitelistUtils.isWhitelisted(activity, post.getPost_Id()));

            dataArrayList.add(post);

            if (AdCnt == 5) {
                // An ad row is inserted only while no payload is stored. AdCnt is reset only when
                // an ad is added, so with a payload stored it runs past 5 and this check stays
                // false until loadFirstPage resets it.
                if (AppPreferences.getPayload(activity) == null) {
                    // The ad row is an otherwise empty Post with only its ad flag set.
                    PostsResponse.Post postAd = new PostsResponse.Post();
                    postAd.setAd(true);
                    AdCnt = 0;
                    dataArrayList.add(postAd);

                }
            }
        }
    }

}
