/*
 * Shows a paged, vertical feed of video posts fetched from the API, with shimmer, empty and
 * no-connection states. onCreateView builds the row listeners and the endless-scroll listener,
 * then calls loadFirstPage. That request creates the adapter over dataArrayList, and later pages
 * come from loadNextPage, which appends to the same list. getData copies each returned post, marks
 * whether it is downloaded from the local database and interleaves ad placeholders, with the
 * counter carried across pages. currentPage, isLoading and isLastPage are shared by the scroll
 * listener and both load methods, and loadFirstPage resets them.
 */
package app.sticker.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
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
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.WatchVideoActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.LoginHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.PostsResponse;
import app.ui.adapter.VideoPostListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVideoFragment extends Fragment {


    /**
     * Context for every dialog, toast, intent and API helper here. It is assigned from
     * getActivity() in onCreateView, before any listener or request can use it.
     */
    Activity activity;
    /**
     * Holds posts and ad placeholders in display order. The same list is handed to the adapter, so
     * every add or remove here must be followed by the matching notify call.
     */
    ArrayList<PostsResponse.Post> dataArrayList = new ArrayList<>();
    /**
     * Null until the first page returns status 200. Each successful loadFirstPage replaces it with
     * a new adapter.
     */
    VideoPostListAdapter homeListAdapter;

    private RelativeLayout lout_no_sticker_pack, lout_noconnection;
    private RecyclerView home_listview;
    private ShimmerFrameLayout shimmer_view_container;
    private StickerDatabaseHelper dbHandler;
    private ApiService apiService;
    private SwipeRefreshLayout refreshLayout;
    private VideoPostListAdapter.ItemClickListener itemClickListener;
    private VideoPostListAdapter.MoreClickListener moreItemClickListener;
    private VideoPostListAdapter.LikeClickListener likeItemClickListener;
    private VideoPostListAdapter.ProfileClickListener profileItemClickListener;
    private VideoPostListAdapter.CommentClickListener commentItemClickListener;
    private VideoPostListAdapter.PaginationCallback paginationAdapterCallback;
    /**
     * Most recent feed request, whether first or next page. It is kept so loadFirstPage can cancel
     * whatever is still in flight.
     */
    private Call<PostsResponse> call;
    /**
     * Counts posts added since the last ad placeholder. It is not reset between pages, so the
     * spacing continues across page boundaries.
     */
    private Integer AdCnt = 0;
    private static final int PAGE_START = 0;
    /**
     * While true, the scroll listener starts no further page. loadMoreItems sets it, and only a
     * status-200 page response or loadFirstPage clears it.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Zero-based page index, sent to the API as a string.
     */
    private int currentPage = PAGE_START;

    public HomeVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_video, container, false);

        activity = getActivity();
        apiService = ApiClient.getClient(activity).create(ApiService.class);
        dbHandler = new StickerDatabaseHelper(activity);

        home_listview = rootView.findViewById(R.id.home_listview);
        shimmer_view_container = rootView.findViewById(R.id.shimmer_view_container);

        // Marks the post liked and bumps the count locally before the request goes out. The count
        // is not rolled back if the request fails. A post already marked liked only gets a toast,
        // so a post can't be liked twice from here.
        likeItemClickListener = (view, position, model) -> {
            if (dataArrayList.get(position).getIs_like().equalsIgnoreCase("0")) {
                dataArrayList.get(position).setIs_like("1");
                // The count is stored as a string, so it is parsed, incremented and written back:
                // "12" becomes "13".
                model.setPost_like(String.valueOf(Integer.valueOf(model.getPost_like()) + 1));
                homeListAdapter.notifyItemChanged(position, dataArrayList.get(position));
                // Inside the lambda, this is the fragment, because lambdas don't rebind it. The
                // callback also receives the row position.
                apiService.likeStickerPack(LoginHelper.getStickerTocken(activity), LoginHelper.getLoginUserID(activity), model.getPost_Id()).enqueue(new HomeVideoLikeCallback(this, position));
            } else {
                Toast.makeText(activity, "Already liked post", Toast.LENGTH_SHORT).show();
            }
        };

        // Opening a video requires connectivity. The comment and profile listeners below open
        // their screens without this check, and the interstitial is requested after the activity
        // starts.
        itemClickListener = model -> {
            if (StickerUtils.isConnected(activity)) {
                Intent in1 = new Intent(activity, WatchVideoActivity.class);
                in1.putExtra("records", model);
                startActivity(in1);
                DraneRelActivity.getInstance().showInterstitial();
            } else {
                Toast.makeText(activity, "Please connect internet", Toast.LENGTH_SHORT).show();
            }
        };

        commentItemClickListener = (view, position, model) -> {
            Intent in1 = new Intent(activity, PostCommentActivity.class);
            in1.putExtra("postId", model.getPost_Id());
            startActivity(in1);
            DraneRelActivity.getInstance().showInterstitial();
        };
        profileItemClickListener = (view, position, model) -> {
            Intent in1 = new Intent(activity, UserProfileDetailsActivity.class);
            in1.putExtra("userName", model.getUser_name());
            in1.putExtra("userId", model.getUser_Id());
            startActivity(in1);
            DraneRelActivity.getInstance().showInterstitial();
        };

        // The post's user id is compared with the logged-in id, ignoring case. The owner gets the
        // menu whose delete item is handled, and everyone else gets the menu whose report item is
        // handled.
        moreItemClickListener = (view, position, model) -> {
            if (model.getUser_Id().equalsIgnoreCase(LoginHelper.getLoginUserID(activity))) {
                PopupMenu popup = new PopupMenu(activity, view);
                popup.getMenuInflater().inflate(R.menu.profile_sticker_pack_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    int id = item.getItemId();
                    if (id == R.id.delete) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setCancelable(false);
                        builder.setTitle("Are you sure, you want to delete?");
                        // The buttons get null listeners here and real ones in the show listener.
                        // Listeners set through getButton don't dismiss the dialog automatically,
                        // so each click decides when the dialog closes.
                        builder.setPositiveButton("Yes", null);
                        builder.setNegativeButton("No", null);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setOnShowListener(dialog -> {
                            Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            btnPositive.setOnClickListener(view1 -> {
                                // The row is removed from the list and the adapter before the
                                // server answers, using the position captured when the menu was
                                // opened.
                                dataArrayList.remove(position);
                                homeListAdapter.notifyItemRemoved(position);
                                homeListAdapter.notifyItemRangeChanged(position, dataArrayList.size());
                                alertDialog.dismiss();
                                final ProgressDialog dialog1 = ProgressDialog.show(activity, "", "Deleting video..", true);
                                ApiService apiService1 = ApiClient.getClient(activity).create(ApiService.class);
                                // Inside the lambda, this is the fragment, which the delete
                                // callback receives together with the progress dialog.
                                apiService1.unPublishPost(LoginHelper.getStickerTocken(activity), LoginHelper.getLoginUserID(activity), model.getPost_Id()).enqueue(new HomeVideoDeleteCallback(this, dialog1));
                            });

                            Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            btnNegative.setOnClickListener(view12 -> alertDialog.dismiss());
                        });
                        alertDialog.show();
                    }
                    return true;
                });
                popup.show();
            } else {
                PopupMenu popup = new PopupMenu(activity, view);
                popup.getMenuInflater().inflate(R.menu.sticker_pack_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    int id = item.getItemId();
                    if (id == R.id.report) {
                        // The report form is inflated from its own layout with no parent, and its
                        // spinner is filled from the report_array resource.
                        View view13 = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_report, null);
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setView(view13);

                        builder.setCancelable(false);
                        AppCompatEditText txtbx_report_message = view13.findViewById(R.id.txtbx_report_message);
                        Spinner spinner = view13.findViewById(R.id.spinner);
                        TextInputLayout txt_inputbx_report_message = view13.findViewById(R.id.txt_inputbx_report_message);
                        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.report_array, android.R.layout.simple_spinner_item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);

                        builder.setPositiveButton("Report", null);
                        builder.setNegativeButton("Cancel", null);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setOnShowListener(dialog -> {
                            Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            btnPositive.setOnClickListener(view1 -> {
                                // Only an exactly empty message is rejected; the dialog stays open
                                // and shows an error on the input layout. A message made of spaces
                                // passes. The reason sent is the spinner's selected text.
                                if (txtbx_report_message.getText().toString().equalsIgnoreCase("")) {
                                    txt_inputbx_report_message.setError("Please write some message");
                                } else {
                                    alertDialog.dismiss();
                                    final ProgressDialog dialog1 = ProgressDialog.show(activity, "", "Submitting report..", true);
                                    ApiService apiService1 = ApiClient.getClient(activity).create(ApiService.class);
                                    apiService1.addReport(LoginHelper.getStickerTocken(activity), LoginHelper.getLoginUserID(activity), model.getPost_Id(), spinner.getSelectedItem().toString(),
                                            txtbx_report_message.getText().toString()).enqueue(new HomeVideoReportCallback(this, dialog1));

                                }
                            });

                            Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            btnNegative.setOnClickListener(view12 -> alertDialog.dismiss());
                        });
                        alertDialog.show();
                    }
                    return true;
                });
                popup.show();
            }
        };

        // Retry from the adapter footer reloads currentPage without advancing it, so a failed page
        // is requested again.
        paginationAdapterCallback = () -> loadNextPage();

        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        home_listview.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = home_listview.getItemAnimator();
        // Change animations are turned off so the like update through notifyItemChanged redraws
        // the row in place instead of cross-fading it.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // loadMoreItems advances currentPage before fetching. isLoading stays true until a
        // successful page clears it, so after a failed page, scrolling loads nothing more until a
        // retry or refresh.
        home_listview.addOnScrollListener(new EndlessScrollListener(manager) {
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

        lout_no_sticker_pack = rootView.findViewById(R.id.lout_no_sticker_pack);
        lout_noconnection = rootView.findViewById(R.id.lout_noconnection);
        MaterialButton btn_noconnection_try_gain = rootView.findViewById(R.id.btn_noconnection_try_gain);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh and the no-connection button both restart from page 0.
        refreshLayout.setOnRefreshListener(() -> loadFirstPage());
        btn_noconnection_try_gain.setOnClickListener(view -> loadFirstPage());
        // Initial load. The adapter is created only when this response succeeds.
        loadFirstPage();
        return rootView;
    }

    /**
     * Builds a new Post for each record by copying every field, then appends it to dataArrayList.
     * Nothing is cleared here, so loadFirstPage clears the list first and loadNextPage only
     * appends.
     */
    private void getData(List<PostsResponse.Post> dataForHomeAdapters) {
        for (int i = 0; i < dataForHomeAdapters.size(); i++) {
            AdCnt = AdCnt + 1;
            PostsResponse.Post model = new PostsResponse.Post();
            model.setAndroid_playstore_link(dataForHomeAdapters.get(i).getAndroid_playstore_link());
            model.setIos_appstore_link(dataForHomeAdapters.get(i).getIos_appstore_link());
            model.setIs_like(dataForHomeAdapters.get(i).getIs_like());
            model.setIs_user_verified(dataForHomeAdapters.get(i).getIs_user_verified());
            model.setLicense_agreement_website(dataForHomeAdapters.get(i).getLicense_agreement_website());
            model.setPrivacy_policy_website(dataForHomeAdapters.get(i).getPrivacy_policy_website());
            model.setProfile_photo(dataForHomeAdapters.get(i).getProfile_photo());
            model.setPublisher_email(dataForHomeAdapters.get(i).getPublisher_email());
            model.setPublisher_website(dataForHomeAdapters.get(i).getPublisher_website());
            model.setPost_category_Data(dataForHomeAdapters.get(i).getPost_category_Data());
            model.setPost_comments(dataForHomeAdapters.get(i).getPost_comments());
            model.setPost_description(dataForHomeAdapters.get(i).getPost_description());
            model.setPost_downloads(dataForHomeAdapters.get(i).getPost_downloads());
            model.setPost_Id(dataForHomeAdapters.get(i).getPost_Id());
            model.setPost_like(dataForHomeAdapters.get(i).getPost_like());
            model.setPost_title(dataForHomeAdapters.get(i).getPost_title());
            model.setPost_stickers(dataForHomeAdapters.get(i).getPost_stickers());
            model.setPost_tags(dataForHomeAdapters.get(i).getPost_tags());
            model.setSticker_pack_wall(dataForHomeAdapters.get(i).getSticker_pack_wall());
            model.setSticker_pack_zip(dataForHomeAdapters.get(i).getSticker_pack_zip());
            model.setPost_size(dataForHomeAdapters.get(i).getPost_size());
            model.setSticker_publisher(dataForHomeAdapters.get(i).getSticker_publisher());
            model.setUser_Id(dataForHomeAdapters.get(i).getUser_Id());
            model.setUser_name(dataForHomeAdapters.get(i).getUser_name());
            model.setPost_view(dataForHomeAdapters.get(i).getPost_view());
            model.setPost_type_Id(dataForHomeAdapters.get(i).getPost_type_Id());
            model.setVideo_thumb_path(dataForHomeAdapters.get(i).getVideo_thumb_path());
            model.setVideo_path(dataForHomeAdapters.get(i).getVideo_path());
            model.setPost_langauge_Data(dataForHomeAdapters.get(i).getPost_langauge_Data());
            model.setPost_artist_Data(dataForHomeAdapters.get(i).getPost_artist_Data());
            model.setStickers(dataForHomeAdapters.get(i).getStickers());
            // The downloaded flag comes from the local database, looked up by post id, not from
            // the server record.
            if (dbHandler.isVideoDownloaded(model.getPost_Id())) {
                model.setDownloaded(true);
            } else {
                model.setDownloaded(false);
            }
            dataArrayList.add(model);
            // Insert an ad placeholder after every fifth post unless a payload is stored
            if (AdCnt == 5 && LoginHelper.getPayload(activity) == null) {
                PostsResponse.Post ad = new PostsResponse.Post();
                // Ad entries carry only the ad flag, and all other fields stay unset.
                ad.setAd(true);
                dataArrayList.add(ad);
                // The counter is reset only when an ad is inserted. If a payload is stored when
                // the count reaches 5, the count moves past 5 and no later ad is added until
                // loadFirstPage resets it.
                AdCnt = 0;
            }
        }
    }

    /**
     * Cancels a page still loading, clears the list and resets the paging state and the ad
     * counter, then requests page 0. The shimmer is shown and the list hidden until the response
     * arrives.
     */
    private void loadFirstPage() {
        if (call != null) call.cancel();
        dataArrayList.clear();
        AdCnt = 0;
        lout_noconnection.setVisibility(View.GONE);
        lout_no_sticker_pack.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        home_listview.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();

        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;

        call = apiService.getHomeVideoPost(LoginHelper.getStickerTocken(activity), LoginHelper.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(@NonNull Call<PostsResponse> call, @NonNull Response<PostsResponse> response) {
                // The refresh spinner is cleared on any response, whatever its status.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (response.body() != null) {
                    switch (response.body().getStatus()) {
                        case 200:
                            // Every first-page success builds a new adapter over the same list and
                            // replaces the previous one on the RecyclerView.
                            getData(response.body().getData().getRecords());
                            homeListAdapter = new VideoPostListAdapter(activity, dataArrayList, itemClickListener,
                                    paginationAdapterCallback, moreItemClickListener, likeItemClickListener,
                                    profileItemClickListener, commentItemClickListener);
                            home_listview.setAdapter(homeListAdapter);
                            // Total records arrive as a string and are parsed, while the per-page
                            // count arrives as an int.
                            int Total_Records = Integer.valueOf(response.body().getData().getTotal_records());
                            int Per_Page_Records = response.body().getData().getPer_page_records();
                            // Last page index example: 45 records at 10 per page gives ceil(4.5) -
                            // 1 = 4. Pages 0 to 3 add a loading footer, and page 4 sets
                            // isLastPage.
                            int TOTAL_PAGES = (int) Math.ceil((double) Total_Records / (double) Per_Page_Records) - 1;
                            if (currentPage < TOTAL_PAGES) {
                                homeListAdapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            home_listview.setVisibility(View.VISIBLE);
                            lout_noconnection.setVisibility(View.GONE);
                            break;
                        // 401 shows the no-connection layout and 404 shows the empty layout. Any
                        // other status leaves the shimmer running and the list hidden.
                        case 401:
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            lout_noconnection.setVisibility(View.VISIBLE);
                            break;
                        case 404:
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            lout_no_sticker_pack.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    // A missing body, which Retrofit returns for non-2xx HTTP responses, is
                    // handled like 404.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_no_sticker_pack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PostsResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                // Requests cancelled by a newer loadFirstPage also arrive here and are ignored, so
                // they don't overwrite the state set by the request that replaced them.
                if (!call.isCanceled()) {
                    Toast.makeText(activity, "There are some error to load videos", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadNextPage() {
        // Does not cancel an earlier request; it only replaces the call field so a later
        // loadFirstPage can cancel this one. The page sent is currentPage, advanced by the scroll
        // listener or left unchanged by a retry.
        call = apiService.getHomeVideoPost(LoginHelper.getStickerTocken(activity), LoginHelper.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(@NonNull Call<PostsResponse> call, @NonNull Response<PostsResponse> response) {
                if (response.body() != null) {
                    switch (response.body().getStatus()) {
                        case 200:
                            // The footer comes off before the new rows are appended, so the
                            // inserted range starts right after the last real row.
                            homeListAdapter.removeLoadingFooter();
                            isLoading = false;
                            int start = dataArrayList.size();
                            getData(response.body().getData().getRecords());
                            // A page can add several rows plus an ad entry; all are reported as
                            // inserted.
                            homeListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);
                            int Total_Records = Integer.valueOf(response.body().getData().getTotal_records());
                            int Per_Page_Records = response.body().getData().getPer_page_records();
                            // Same page-limit formula as the first page. The footer is added back
                            // only while more pages remain.
                            int TOTAL_PAGES = (int) Math.ceil((double) Total_Records / (double) Per_Page_Records) - 1;
                            if (currentPage < TOTAL_PAGES) {
                                homeListAdapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                            break;
                        // 401 falls through to 404. Both show the retry footer and leave isLoading
                        // true.
                        case 401:
                        case 404:
                            homeListAdapter.showRetry(true, "Problem to getting data");
                    }
                } else {
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PostsResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                // Cancelled calls are ignored, and any other failure switches the footer to retry.
                if (!call.isCanceled()) {
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });
    }

}
