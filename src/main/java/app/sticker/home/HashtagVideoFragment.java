/*
 * Shows the video posts for the hashtag held in HashtagStickerPackActivity.mHashtag as a paged,
 * endlessly scrolling list, fetched through Retrofit with getHashTagVideoPost. onCreateView wires
 * the row listeners and the scroll listener, then calls loadFirstPage, which resets the state,
 * fetches page 0 and builds a new adapter; reaching the end of the list raises currentPage and
 * loadNextPage appends that page. Both loaders pass records through getData, which copies each
 * post into dataArrayList, marks whether it is already downloaded, and inserts ad placeholder
 * rows. The list, the adapter and the paging flags are shared by all the callbacks. Like, delete
 * and report change the list or show dialogs at once and hand the server answer to separate
 * callback classes.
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
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.WatchVideoActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;

import app.model.PostsResponse;
import app.ui.adapter.VideoPostListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class HashtagVideoFragment extends Fragment {
    /**
     * Host activity, captured in onCreateView. It is the Context for preferences, the database,
     * toasts, popups and dialogs.
     */
    Activity activity;
    private RecyclerView home_listview;
    /**
     * The most recent page request. loadFirstPage cancels it before starting over, so an older
     * page cannot still be pending once a reload begins.
     */
    private Call<PostsResponse> call;
    /**
     * Created only when a first page returns status 200, and replaced on every such reload. Each
     * new instance is bound to the same dataArrayList.
     */
    VideoPostListAdapter homeListAdapter;
    /**
     * Backing list shared with the adapter. It holds real posts and ad placeholder entries, so the
     * positions handed to listeners count the ad rows too.
     */
    ArrayList<PostsResponse.Post> dataArrayList = new ArrayList<>();
    private ApiService apiService;
    private RelativeLayout lout_no_sticker_pack;
    private RelativeLayout lout_noconnection;
    private SwipeRefreshLayout refreshLayout;
    private ShimmerFrameLayout shimmer_view_container;
    /**
     * Posts added since the last ad placeholder. It carries across pages, so the count continues
     * from one page into the next, and only loadFirstPage sets it back to 0.
     */
    private Integer AdCnt = 0;

    /**
     * Set by the scroll listener just before a next-page request and cleared only when that page
     * returns 200.
     */
    private boolean isLoading = false;
    /**
     * Becomes true once the page just loaded is the last one, which tells the scroll listener to
     * stop asking for pages.
     */
    private boolean isLastPage = false;
    private static final int PAGE_START = 0;
    /**
     * Zero-based page index, sent to the server as a string.
     */
    private int currentPage = PAGE_START;
    /**
     * Local database, used only to check whether a post's video is already downloaded.
     */
    private StickerDatabaseHelper dbHandler;

    /**
     * The six listener fields are passed to the adapter constructor. onCreateView assigns them all
     * before loadFirstPage, so they are set before any response builds an adapter.
     */
    private VideoPostListAdapter.ProfileClickListener profileItemClickListener;
    private VideoPostListAdapter.ItemClickListener itemClickListener;
    private VideoPostListAdapter.PaginationCallback paginationAdapterCallback;
    private VideoPostListAdapter.MoreClickListener moreItemClickListener;
    private VideoPostListAdapter.LikeClickListener likeItemClickListener;
    private VideoPostListAdapter.CommentClickListener commentItemClickListener;


    /**
     * Builds a fresh Post for each record by copying every field across, rather than adding the
     * received objects. Example: with AdCnt at 3 and no stored payload, a page of 4 posts adds
     * post, post, ad, post, post, and AdCnt ends at 2.
     */
    private void getData(List<PostsResponse.Post> data) {
        for (int i = 0; i < data.size(); i++) {
            AdCnt = AdCnt +1;
            PostsResponse.Post post = new PostsResponse.Post();
            post.setAndroid_playstore_link(data.get(i).getAndroid_playstore_link());
            post.setIos_appstore_link(data.get(i).getIos_appstore_link());
            post.setIs_like(data.get(i).getIs_like());
            post.setIs_user_verified(data.get(i).getIs_user_verified());
            post.setLicense_agreement_website(data.get(i).getLicense_agreement_website());
            post.setPrivacy_policy_website(data.get(i).getPrivacy_policy_website());
            post.setProfile_photo(data.get(i).getProfile_photo());
            post.setPublisher_email(data.get(i).getPublisher_email());
            post.setPublisher_website(data.get(i).getPublisher_website());
            post.setPost_category_Data(data.get(i).getPost_category_Data());
            post.setPost_comments(data.get(i).getPost_comments());
            post.setPost_description(data.get(i).getPost_description());
            post.setPost_downloads(data.get(i).getPost_downloads());
            post.setPost_Id(data.get(i).getPost_Id());
            post.setPost_like(data.get(i).getPost_like());
            post.setPost_title(data.get(i).getPost_title());
            post.setPost_stickers(data.get(i).getPost_stickers());
            post.setPost_tags(data.get(i).getPost_tags());
            post.setSticker_pack_wall(data.get(i).getSticker_pack_wall());
            post.setSticker_pack_zip(data.get(i).getSticker_pack_zip());
            post.setPost_size(data.get(i).getPost_size());
            post.setSticker_publisher(data.get(i).getSticker_publisher());
            post.setUser_Id(data.get(i).getUser_Id());
            post.setUser_name(data.get(i).getUser_name());
            post.setPost_view(data.get(i).getPost_view());
            post.setPost_type_Id(data.get(i).getPost_type_Id());
            //video
            post.setVideo_thumb_path(data.get(i).getVideo_thumb_path());
            post.setVideo_path(data.get(i).getVideo_path());
            post.setPost_langauge_Data(data.get(i).getPost_langauge_Data());
            post.setPost_artist_Data(data.get(i).getPost_artist_Data());

            post.setStickers(data.get(i).getStickers());

            // The downloaded flag comes from the local database on each load, not from the server
            // record.
            if(dbHandler.isVideoDownloaded(post.getPost_Id())){
                post.setDownloaded(true);
            }else {
                post.setDownloaded(false);
            }
            dataArrayList.add(post);

            // after every fifth post an ad placeholder is inserted, unless a payload is stored
            if(AdCnt ==5 &&  AppPreferences.getPayload(activity)==null){
                // The placeholder carries only the ad flag; none of its post fields are filled in.
                PostsResponse.Post dataModel = new PostsResponse.Post();
                dataModel.setAd(true);
                AdCnt=0;
                dataArrayList.add(dataModel);
            }
        }
    }



    /**
     * Cancels a page still loading, resets the list, paging state and ad counter, then fetches
     * page 0. Swipe-to-refresh, the retry button and the first view creation all use it.
     */
    private void loadFirstPage() {
        // Cancelling makes the old call's onFailure see isCanceled() and skip its error toast and
        // layout changes.
        if (call != null) call.cancel();
        // The old rows and the ad count are dropped, so the new page starts a fresh list.
        dataArrayList.clear();
        AdCnt=0;
        lout_noconnection.setVisibility(View.GONE);
        lout_no_sticker_pack.setVisibility(View.GONE);
        // The shimmer stands in for the list until a response arrives; each branch below stops it
        // again.
        shimmer_view_container.setVisibility(View.VISIBLE);
        home_listview.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();

        // Resetting these flags lets the scroll listener request pages again after an earlier load
        // reached the last page.
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;

        // The hashtag is sent with a leading "#", and the page number as a string.
        call = apiService.getHashTagVideoPost(AppPreferences.getStickerTocken(activity), "#"+HashtagStickerPackActivity.mHashtag, AppPreferences.getLoginUserID(activity),String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                // The swipe spinner is stopped for any response, whatever its status.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Retrofit leaves the body null for non-2xx HTTP responses, so that case falls to
                // the empty layout in the else branch below.
                if (response.body() != null) {
                    int status_Code = response.body().getStatus();
                    if (status_Code == 200) {
                        getData(response.body().getData().getRecords());
                        // The adapter is built after getData has filled the list, so its first
                        // bind already shows the whole page.
                        homeListAdapter = new VideoPostListAdapter(activity, dataArrayList, itemClickListener, paginationAdapterCallback, moreItemClickListener,likeItemClickListener,profileItemClickListener,commentItemClickListener);
                        home_listview.setAdapter(homeListAdapter);

                        int total_records = Integer.valueOf(response.body().getData().getTotal_records());
                        int per_page_records = response.body().getData().getPer_page_records();
                        // The index of the last page. With 23 records and 10 per page, ceil(2.3)=3
                        // minus 1 gives 2, so pages 0 to 2 exist. With 20 records it gives 1, and
                        // with 0 records it gives -1, which marks page 0 as last.
                        int lastPageNumber = (int) Math.ceil((double)total_records/(double)per_page_records)-1;

                        // The loading footer is added only when more pages remain. Otherwise
                        // isLastPage stops further scroll requests.
                        if (currentPage < lastPageNumber){

                            homeListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        home_listview.setVisibility(View.VISIBLE);
                        lout_noconnection.setVisibility(View.GONE);


                    } else if (status_Code == 401) {

                        // Status 401 shows the same no-connection layout as a network failure, and
                        // its retry button calls loadFirstPage.
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.VISIBLE);
                    } else if (status_Code == 404) {

                        // Status 404 means nothing was found for the hashtag, so the empty layout
                        // is shown.
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_no_sticker_pack.setVisibility(View.VISIBLE);
                    }
                } else {

                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_no_sticker_pack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // Cancelled calls fail silently, because loadFirstPage has already started a newer
                // request.
                if (!call.isCanceled()) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    Toast.makeText(activity, "There are some error to load videos", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);

                }
            }
        });
    }


    /**
     * Order matters here: services, listeners, layout manager, scroll listener and the state
     * layouts are all set up before the final loadFirstPage call, whose code and callbacks use
     * every one of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_video, container, false);
        activity = getActivity();
        dbHandler = new StickerDatabaseHelper(activity);

        apiService = ApiClient.getClient(activity).create(ApiService.class);
        home_listview = v.findViewById(R.id.home_listview);
        shimmer_view_container = v.findViewById(R.id.shimmer_view_container);

        // The like is applied to the list and redrawn before the server answers. The position is
        // passed to HashtagVideoLikeCallback so it can refer to the same row. A post already marked
        // "1" is not sent again.
        likeItemClickListener = (v12, position, record) -> {
            if (dataArrayList.get(position).getIs_like().equalsIgnoreCase("0")) {
                dataArrayList.get(position).setIs_like("1");
                // The like count is kept as a string, so it is parsed, incremented and written
                // back, for example "12" becomes "13".
                record.setPost_like(String.valueOf(Integer.valueOf(record.getPost_like()) + 1));
                // The row is redrawn with the changed post passed as the change payload.
                homeListAdapter.notifyItemChanged(position, dataArrayList.get(position));
                apiService.likeStickerPack(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), record.getPost_Id())
                        .enqueue(new HashtagVideoLikeCallback(HashtagVideoFragment.this,position));
            }else {
                Toast.makeText(activity, "Already liked post", Toast.LENGTH_SHORT).show();
            }
        };

        // Opens the player with the whole post as the "records" extra, then asks the host activity
        // to show an interstitial ad.
        itemClickListener = record -> {
            Intent in = new Intent(activity, WatchVideoActivity.class);
            in.putExtra("records",record);
            startActivity(in);
            HashtagStickerPackActivity.getInstance().showInterstitial();
        };
        // Passes only the post id, and the comment screen works from that.
        commentItemClickListener = (v1, position, record) -> {
            Intent in = new Intent(activity, PostCommentActivity.class);
            in.putExtra("postId", record.getPost_Id());
            startActivity(in);
            HashtagStickerPackActivity.getInstance().showInterstitial();

        };
        // The profile screen receives the publisher's name and id.
        profileItemClickListener = (v1, position, record) -> {
            Intent in = new Intent(activity, UserProfileDetailsActivity.class);
            in.putExtra("userName", record.getUser_name());
            in.putExtra("userId", record.getUser_Id());
            startActivity(in);
            HashtagStickerPackActivity.getInstance().showInterstitial();
        };

        // The post's owner id is compared case-insensitively with the logged-in user id. The owner
        // gets a menu with delete, and everyone else gets one with report.
        moreItemClickListener = (v12, position, record) -> {

            if (record.getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(activity))) {
                PopupMenu popup = new PopupMenu(activity, v12);
                popup.getMenuInflater().inflate(R.menu.profile_sticker_pack_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.delete:
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                            builder.setCancelable(false);
                            builder.setMessage("Are you sure, you want to delete?");
                            // The buttons get null listeners here and real ones in onShowListener.
                            // Listeners set through getButton after the dialog is shown do not
                            // close it on their own, so each handler calls dismiss itself.
                            builder.setPositiveButton("Yes", null);
                            builder.setNegativeButton("No", null);
                            AlertDialog dialog = builder.create();

                            dialog.setOnShowListener(dialogInterface -> {
                                Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                okButton.setOnClickListener(view -> {
                                    //remove item from arraylist
                                    dataArrayList.remove(position);
                                    // The row is removed locally before the server answers. The
                                    // delete result goes to HashtagVideoDeleteCallback together
                                    // with the progress dialog.
                                    homeListAdapter.notifyItemRemoved(position);
                                    // Rows after the removed one are rebound, so their listeners
                                    // receive the new, shifted positions.
                                    homeListAdapter.notifyItemRangeChanged(position, dataArrayList.size());

                                    dialog.dismiss();
                                    // An indeterminate progress dialog. It is handed to the
                                    // callback and not dismissed here.
                                    ProgressDialog progressDialog2 = ProgressDialog.show(activity, "", "Deleting video..", true);
                                    ApiService apiService2 = ApiClient.getClient(activity).create(ApiService.class);
                                    apiService2.unPublishPost(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), record.getPost_Id())
                                            .enqueue(new HashtagVideoDeleteCallback(HashtagVideoFragment.this, progressDialog2));
                                });
                                Button cancleButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                cancleButton.setOnClickListener(view -> dialog.dismiss());
                            });

                            dialog.show();

                            break;
                    }
                    return true;
                });
                popup.show();
            } else {
                PopupMenu popup = new PopupMenu(activity, v12);
                popup.getMenuInflater().inflate(R.menu.sticker_pack_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.report:
                            // The report dialog uses a custom layout with a reason spinner and a
                            // message field.
                            View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_report, null);
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            AppCompatEditText txtbx_report_message = dialogView.findViewById(R.id.txtbx_report_message);
                            Spinner spinner = dialogView.findViewById(R.id.spinner);
                            TextInputLayout txt_inputbx_report_message = dialogView.findViewById(R.id.txt_inputbx_report_message);

                            // The spinner choices come from the report_array string array
                            // resource.
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                                    R.array.report_array, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);

                            builder.setPositiveButton("Report", null);
                            builder.setNegativeButton("Cancel", null);
                            AlertDialog dialog = builder.create();

                            dialog.setOnShowListener(dialogInterface -> {
                                Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                okButton.setOnClickListener(view -> {
                                    // An empty message shows an error on the input layout. The
                                    // dialog stays open because this listener does not dismiss it.
                                    if (txtbx_report_message.getText().toString().equalsIgnoreCase("")) {
                                        txt_inputbx_report_message.setError("Please write some message");
                                    } else {
                                        dialog.dismiss();
                                        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Submitting report..", true);
                                        ApiService apiService = ApiClient.getClient(activity).create(ApiService.class);
                                        // The request sends the token, the user id, the post id,
                                        // the selected reason's text and the typed message.
                                        apiService.addReport(AppPreferences.getStickerTocken(activity),
                                                AppPreferences.getLoginUserID(activity),
                                                record.getPost_Id(),
                                                spinner.getSelectedItem().toString(),
                                                txtbx_report_message.getText().toString())
                                                .enqueue(new HashtagVideoReportCallback(HashtagVideoFragment.this, progressDialog));
                                    }

                                });
                                Button cancelboutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                cancelboutton.setOnClickListener(view -> dialog.dismiss());
                            });
                            dialog.show();
                            break;
                    }
                    return true;
                });
                popup.show();
            }

        };

        // The adapter calls this directly, for example from its retry footer. currentPage is not
        // raised on this path, so a retry asks for the same page again.
        paginationAdapterCallback = this::loadNextPage;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        home_listview.setLayoutManager(mLayoutManager);
        // With change animations off, rows updated by notifyItemChanged, such as after a like, are
        // redrawn in place without a cross-fade.
        RecyclerView.ItemAnimator animator = home_listview.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // EndlessScrollListener decides when to call loadMoreItems; these overrides only report
        // the fragment's flags and advance the page.
        home_listview.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so that the listener reads the flag as true
                // while this page is pending.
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

        lout_no_sticker_pack = v.findViewById(R.id.lout_no_sticker_pack);
        lout_noconnection = v.findViewById(R.id.lout_noconnection);

        MaterialButton btn_noconnection_try_gain = v.findViewById(R.id.btn_noconnection_try_gain);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Swipe-to-refresh and the retry button both restart from page 0 rather than reloading the
        // current page.
        refreshLayout.setOnRefreshListener(()-> loadFirstPage());
        btn_noconnection_try_gain.setOnClickListener(view -> loadFirstPage());
        // The first page is requested as soon as the view is built.
        loadFirstPage();


        return v;
    }

    /**
     * Uses currentPage as the scroll listener has already advanced it. Unlike loadFirstPage, it
     * neither cancels an earlier call nor clears the list.
     */
    private void loadNextPage() {
        call = apiService.getHashTagVideoPost(AppPreferences.getStickerTocken(activity), "#"+HashtagStickerPackActivity.mHashtag, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {

                if (response.body() != null) {
                    int status_Code = response.body().getStatus();
                    if (status_Code == 200) {
                        // The footer is removed first, and then start is taken as the list size.
                        homeListAdapter.removeLoadingFooter();
                        // isLoading is cleared only on this success path; the error branches below
                        // leave it set.
                        isLoading = false;

                        // Example: the list holds 12 rows and getData adds 10 posts and 2 ads,
                        // giving 24, so 12 rows are signalled as inserted from index 12.
                        int start = dataArrayList.size();
                        getData(response.body().getData().getRecords());

                        // One call to getData may add several posts and ad placeholders; all of
                        // them are signalled as inserted.
                        homeListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);

                        int total_records = Integer.valueOf(response.body().getData().getTotal_records());
                        int per_page_records = response.body().getData().getPer_page_records();
                        // Same last-page formula as in loadFirstPage, applied to the totals in
                        // this page's response.
                        int lastPageNumber = (int) Math.ceil((double)total_records/(double)per_page_records)-1;

                        if (currentPage < lastPageNumber) homeListAdapter.addLoadingFooter();
                        else isLastPage = true;

                    } else if (status_Code == 401) {
                        // Errors on later pages keep the rows already loaded and show a retry
                        // message in the adapter's footer instead.
                        homeListAdapter.showRetry(true, "Problem to getting data");
                    } else if (status_Code == 404) {
                        homeListAdapter.showRetry(true, "Problem to getting data");
                    }
                } else {

                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();

                // A call cancelled by loadFirstPage must not show a retry footer in the reloaded
                // list.
                if (!call.isCanceled()) {
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });
    }

}
