/*
 * Shows the paged home feed of posts, with an ad row after every fifth post when AppPreferences
 * holds no payload. loadFirstPage clears the state and loads page 0 into a new HomeListAdapter.
 * The scroll listener then advances currentPage and calls loadNextPage, which appends rows and
 * decides whether the loading footer returns. Both loaders share dataArrayList, currentPage,
 * isLoading, isLastPage, AdCnt and the call field. The row listeners built in onCreateView cover
 * like, open, profile and comment taps, plus delete for the post's owner or report for other
 * users. HomeStickerLikeCallback, HomeStickerDeleteCallback and HomeStickerReportCallback take the
 * replies and reach back through the package-visible fields.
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
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.WhitelistUtils;

import app.ui.adapter.HomeListAdapter;
import app.model.PostsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Everything the loaders and listeners use is assigned in onCreateView, so no load can start
 * before it runs.
 */
public class HomeStickerFragment extends Fragment {

    /**
     * Package-visible so that the reply callbacks can use it as the context for their toasts.
     */
    Activity activity;
    private RecyclerView home_listview;
    HomeListAdapter homeListAdapter;
    private ShimmerFrameLayout shimmer_view_container;
    private RelativeLayout lout_no_sticker_pack, lout_noconnection;

    /**
     * Posts and ad rows in display order. Package-visible because the like callback reads and
     * updates rows by position.
     */
    List<app.model.PostsResponse.Post> dataArrayList = new ArrayList<>();

    /**
     * Pages are numbered from zero, and the number is sent as a string.
     */
    private static final int PAGE_START = 0;
    /**
     * True from the moment the scroll listener asks for a page until a page arrives with status
     * 200. The scroll listener's isLoading() reports it.
     */
    private boolean isLoading = false;
    /**
     * Set once currentPage reaches the last page index; only loadFirstPage resets it.
     */
    private boolean isLastPage = false;
    /**
     * Advanced by the scroll listener before loadNextPage, and left as it is by a retry.
     */
    private int currentPage = PAGE_START;

    private SwipeRefreshLayout refreshLayout;

    private ApiService apiService;
    /**
     * The latest page request, kept so loadFirstPage can cancel it before it clears the list.
     */
    private Call<app.model.PostsResponse> call;
    private StickerDatabaseHelper dbHandler;
    /**
     * Posts since the last ad row. It carries over between pages and is zeroed by loadFirstPage
     * and after each ad row.
     */
    private Integer AdCnt = 0;

    /**
     * Given to each new adapter, whose retry row calls loadNextPage for the page that failed.
     */
    private HomeListAdapter.PaginationCallback paginationAdapterCallback;
    private HomeListAdapter.ItemClickListener itemClickListener;
    private HomeListAdapter.MoreClickListener moreItemClickListener;
    private HomeListAdapter.LikeClickListener likeItemClickListener;
    private HomeListAdapter.ProfileClickListener profileItemClickListener;
    private HomeListAdapter.CommentClickListener commentItemClickListener;

    /**
     * Copies each fetched post into a new Post, including language, artist and sticker-list data,
     * then adds the downloaded and whitelisted flags and appends it. Because AdCnt carries over
     * between calls, ad spacing runs across page edges. Example: a 7-post page leaves AdCnt at 2
     * after its ad, so the next page's ad follows its 3rd post.
     */
    private void getData(List<app.model.PostsResponse.Post> list) {
        for (int i = 0; i < list.size(); i++) {
            AdCnt = AdCnt + 1;
            app.model.PostsResponse.Post m = new app.model.PostsResponse.Post();
            m.setAndroid_playstore_link(list.get(i).getAndroid_playstore_link());
            m.setIos_appstore_link(list.get(i).getIos_appstore_link());
            m.setIs_like(list.get(i).getIs_like());
            m.setIs_user_verified(list.get(i).getIs_user_verified());
            m.setLicense_agreement_website(list.get(i).getLicense_agreement_website());
            m.setPrivacy_policy_website(list.get(i).getPrivacy_policy_website());
            m.setProfile_photo(list.get(i).getProfile_photo());
            m.setPublisher_email(list.get(i).getPublisher_email());
            m.setPublisher_website(list.get(i).getPublisher_website());
            m.setPost_category_Data(list.get(i).getPost_category_Data());
            m.setPost_comments(list.get(i).getPost_comments());
            m.setPost_description(list.get(i).getPost_description());
            m.setPost_downloads(list.get(i).getPost_downloads());
            m.setPost_Id(list.get(i).getPost_Id());
            m.setPost_like(list.get(i).getPost_like());
            m.setPost_title(list.get(i).getPost_title());
            m.setPost_stickers(list.get(i).getPost_stickers());
            m.setPost_tags(list.get(i).getPost_tags());
            m.setSticker_pack_wall(list.get(i).getSticker_pack_wall());
            m.setSticker_pack_zip(list.get(i).getSticker_pack_zip());
            m.setPost_size(list.get(i).getPost_size());
            m.setSticker_publisher(list.get(i).getSticker_publisher());
            m.setUser_Id(list.get(i).getUser_Id());
            m.setUser_name(list.get(i).getUser_name());
            m.setPost_view(list.get(i).getPost_view());
            m.setPost_type_Id(list.get(i).getPost_type_Id());
            m.setVideo_thumb_path(list.get(i).getVideo_thumb_path());
            m.setVideo_path(list.get(i).getVideo_path());
            m.setPost_langauge_Data(list.get(i).getPost_langauge_Data());
            m.setPost_artist_Data(list.get(i).getPost_artist_Data());
            m.setStickers(list.get(i).getStickers());
            // Downloaded state is looked up in the local sticker database by post id and title.
            if (dbHandler.isStickerDownloaded(m.getPost_Id(), m.getPost_title()))
                m.setDownloaded(true);
            else m.setDownloaded(false);
            // Whitelisted state is looked up by post id.
            if (WhitelistUtils.isWhitelisted(activity, m.getPost_Id()))
                m.setWhitelisted(true);
            else m.setWhitelisted(false);
            dataArrayList.add(m);

            // An ad row is an empty Post with only the ad flag set, added after the post that
            // brings AdCnt to 5. While a payload is stored, AdCnt is not reset here and passes 5,
            // so no ad rows appear until the next loadFirstPage.
            if (AdCnt == 5 && AppPreferences.getPayload(activity) == null) {
                app.model.PostsResponse.Post ads_model = new app.model.PostsResponse.Post();
                ads_model.setAd(true);
                AdCnt = 0;
                dataArrayList.add(ads_model);
            }
        }
    }

    /**
     * Inflates the layout, creates the database helper and API service, and wires the list, the
     * scroll paging, the row listeners and the refresh controls. It then starts the first load;
     * the listeners are in place before any adapter needs them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_sticker, container, false);
        activity = getActivity();
        dbHandler = new StickerDatabaseHelper(activity);
        // One ApiService per view, shared by both loaders and the like listener.
        apiService = ApiClient.getClient(activity).create(ApiService.class);

        home_listview = rootView.findViewById(R.id.home_listview);
        shimmer_view_container = rootView.findViewById(R.id.shimmer_view_container);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        home_listview.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = home_listview.getItemAnimator();
        // With change animations off, notifyItemChanged with a payload redraws a liked row without
        // a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // loadMoreItems sets isLoading and advances the page counter before it requests, so
        // loadNextPage always finds the page it should ask for in currentPage.
        home_listview.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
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


        // Optimistic like: the row is updated and redrawn before the request, and
        // HomeStickerLikeCallback sets it back to "0" on 401, 404 or failure. The like count is not
        // decremented on rollback.
        likeItemClickListener = (anchor, position, post) -> {

            // Like state is the string "0" or "1"; only "0" can start a like.
            if (dataArrayList.get(position).getIs_like().equalsIgnoreCase("0")) {
                dataArrayList.get(position).setIs_like("1");
                // post_like is parsed as an integer and written back as a string, so "7" becomes
                // "8".
                post.setPost_like(String.valueOf(Integer.valueOf(post.getPost_like()) + 1));
                homeListAdapter.notifyItemChanged(position, dataArrayList.get(position));

                // The callback keeps this position and the fragment, and uses them to change the
                // row again when the reply arrives.
                apiService.likeStickerPack(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), post.getPost_Id()).enqueue(new HomeStickerLikeCallback(this, position));
            } else {
                Toast.makeText(activity, "Already liked post", Toast.LENGTH_SHORT).show();
            }
        };

        // Opens post details with the poster's name and id and the post's id and title as extras.
        // It then asks the host activity's singleton to show an interstitial; the profile and
        // comment listeners below do the same after their own screens open.
        itemClickListener = (position, post) -> {
            Intent intent = new Intent(activity, PostDetailsActivity.class);
            intent.putExtra("userName", post.getUser_name());
            intent.putExtra("userId", post.getUser_Id());
            intent.putExtra("stickerPackID", post.getPost_Id());
            intent.putExtra("stickerPackName", post.getPost_title());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };

        profileItemClickListener = (anchor, position, post) -> {
            Intent intent = new Intent(activity, UserProfileDetailsActivity.class);
            intent.putExtra("userName", post.getUser_name());
            intent.putExtra("userId", post.getUser_Id());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };

        commentItemClickListener = (anchor, position, post) -> {
            Intent intent = new Intent(activity, PostCommentActivity.class);
            intent.putExtra("postId", post.getPost_Id());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };

        moreItemClickListener = (anchor, position, post) -> {
            // Owners, found by comparing user ids without regard to case, get the menu with
            // delete; other users get the menu with report.
            if (post.getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(activity))) {
                PopupMenu popupMenu = new PopupMenu(activity, anchor);
                popupMenu.getMenuInflater().inflate(R.menu.profile_sticker_pack_popup_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.delete) {

                        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(activity);
                        alert.setCancelable(false);
                        alert.setTitle("Are you sure, you want to delete?");
                        // Null listeners here, with the real handlers set on the shown buttons,
                        // mean the dialog closes only when a handler dismisses it.
                        alert.setPositiveButton("Yes", null);
                        alert.setNegativeButton("No", null);
                        final AlertDialog alertDialog = alert.create();
                        // getButton returns the buttons only after the dialog is shown, so they
                        // are wired in this show listener.
                        alertDialog.setOnShowListener(dialog -> {
                            //Catch event on button positive
                            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            button.setOnClickListener(view -> {
                                dataArrayList.remove(position);
                                homeListAdapter.notifyItemRemoved(position);
                                // The rows after the removed one shift up, so they are rebound to
                                // pick up their new positions.
                                homeListAdapter.notifyItemRangeChanged(position, dataArrayList.size());
                                alertDialog.dismiss();

                                final ProgressDialog dialog1 = ProgressDialog.show(activity, "", "Deleting video..", true);
                                // Inside these lambdas "this" is the fragment, which the delete
                                // callback receives together with the progress dialog it must
                                // close.
                                ApiClient.getClient(activity).create(ApiService.class).unPublishPost(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity),
                                        post.getPost_Id()).enqueue(new HomeStickerDeleteCallback(this, dialog1));
                            });
                            //Catch event on button negative
                            Button buttonNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            buttonNegative.setOnClickListener(view -> {
                                alertDialog.dismiss();
                            });
                        });
                        alertDialog.show();
                    }
                    return true;
                });
                popupMenu.show();
            } else {
                PopupMenu popupMenu = new PopupMenu(activity, anchor);
                popupMenu.getMenuInflater().inflate(R.menu.sticker_pack_popup_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.report) {
                        View mView1 = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_report, null);
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
                        dialogBuilder.setView(mView1);

                        dialogBuilder.setCancelable(false);
                        final AppCompatEditText editText1 = mView1.findViewById(R.id.txtbx_report_message);
                        final Spinner spinner = mView1.findViewById(R.id.spinner);
                        final TextInputLayout textInputLayout1 = mView1.findViewById(R.id.txt_inputbx_report_message);
                        ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(activity,
                                R.array.report_array, android.R.layout.simple_spinner_item);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(dataAdapter);

                        dialogBuilder.setPositiveButton("Report", null);
                        dialogBuilder.setNegativeButton("Cancel", null);
                        final AlertDialog alertDialog = dialogBuilder.create();
                        alertDialog.setOnShowListener(dialog -> {
                            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            button.setOnClickListener(view -> {
                                // A blank message leaves the dialog open and marks the input field
                                // with an error. Otherwise the report is sent with the spinner's
                                // chosen reason and the typed text.
                                if (editText1.getText().toString().equalsIgnoreCase("")) {
                                    textInputLayout1.setError("Please write some message");
                                } else {
                                    alertDialog.dismiss();
                                    final ProgressDialog dialog1 = ProgressDialog.show(activity, "", "Submitting report..", true);
                                    ApiClient.getClient(activity).create(ApiService.class).addReport(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity),
                                            post.getPost_Id(), spinner.getSelectedItem().toString(), editText1.getText().toString()).enqueue(new HomeStickerReportCallback(this, dialog1));
                                }
                            });
                            //Catch event on button negative
                            Button buttonNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            buttonNegative.setOnClickListener(view -> {
                                alertDialog.dismiss();
                            });
                        });
                        alertDialog.show();
                    }
                    return true;
                });
                popupMenu.show();
            }
        };

        // The adapter's retry calls loadNextPage without advancing currentPage, so the failed page
        // is requested again.
        paginationAdapterCallback = () -> loadNextPage();
        lout_no_sticker_pack = rootView.findViewById(R.id.lout_no_sticker_pack);
        lout_noconnection = rootView.findViewById(R.id.lout_noconnection);
        MaterialButton btn_search_try_again = rootView.findViewById(R.id.btn_noconnection_try_gain);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh and the no-connection button both restart from page 0.
        refreshLayout.setOnRefreshListener(this::loadFirstPage);

        btn_search_try_again.setOnClickListener(view -> loadFirstPage());
        loadFirstPage();
        return rootView;
    }

    /**
     * Cancels a page still loading, resets list, ad counter and paging state, then fetches page 0.
     * Also used by pull-to-refresh and the no-connection retry button.
     */
    private void loadFirstPage() {
        // The cancel comes before the clear, so a reply from the older request cannot add rows to
        // the emptied list. Its onFailure sees isCanceled and skips the error views.
        if (call != null) call.cancel();
        dataArrayList.clear();
        AdCnt = 0;

        lout_noconnection.setVisibility(View.GONE);
        lout_no_sticker_pack.setVisibility(View.GONE);
        home_listview.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);

        shimmer_view_container.startShimmer();
        this.isLoading = false;
        this.isLastPage = false;
        this.currentPage = PAGE_START;
        // Requests page 0 with the stored token and the logged-in user id.
        call = apiService.getHomeStickerPack(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {

            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                // The refresh spinner stops on any reply, whatever its status.
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                // Only 200, 401 and 404 are handled. Any other status leaves the shimmer running
                // with no layout shown.
                if (response.body() != null) {
                    int status = response.body().getStatus();
                    if (status == 200) {
                            // The records go into the just-cleared list before a new adapter is
                            // built around it. That adapter then serves later next-page loads and
                            // the like callback.
                            getData(response.body().getData().getRecords());
                        homeListAdapter = new HomeListAdapter(activity, dataArrayList, itemClickListener,
                                paginationAdapterCallback, moreItemClickListener, likeItemClickListener,
                                profileItemClickListener, commentItemClickListener);
                        home_listview.setAdapter(homeListAdapter);

                        int totalRecords = Integer.valueOf(response.body().getData().getTotal_records());
                        int listPerRecords = response.body().getData().getPer_page_records();
                        // Example: 23 records at 10 per page gives 2.3, which rounds up to 3
                        // pages, so the last index is 2. Page 0 is below it, so the footer is
                        // added. With 0 records the result is -1, and isLastPage is set.
                        int TOTAL_PAGES = (int) Math.ceil((double) totalRecords / listPerRecords) - 1;
                        if (currentPage < TOTAL_PAGES)
                            homeListAdapter.addLoadingFooter();
                        else isLastPage = true;

                        home_listview.setVisibility(View.VISIBLE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.GONE);
                    } else if (status == 401) {
                        // A 401 shows the no-connection layout, whose button runs loadFirstPage
                        // again.
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.VISIBLE);
                    } else if (status == 404) {
                        // A 404 shows the empty layout.
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_no_sticker_pack.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply without a body is handled like a 404.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_no_sticker_pack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable th) {
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                th.printStackTrace();
                // A call canceled by a newer loadFirstPage also ends here. Skipping the toast and
                // the error views keeps the newer load's shimmer on screen.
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
     * Asks for currentPage and appends its rows to the existing list. It calls homeListAdapter
     * directly, so a first page must already have built one.
     */
    private void loadNextPage() {
        call = apiService.getHomeStickerPack(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {

            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.body() != null) {
                    int status = response.body().getStatus();
                    if (status == 200) {
                        // The footer comes off and isLoading is cleared, so the scroll listener
                        // may ask for the following page.
                        homeListAdapter.removeLoadingFooter();
                        isLoading = false;
                        // start is the size before this page. Example: with 40 rows present and 10
                        // posts plus 2 ad rows added, 12 rows are reported from index 40.
                        int start = dataArrayList.size();
                        getData(response.body().getData().getRecords());
                        // Every post and ad row that getData added is announced as inserted.
                        homeListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);
                        int totalRecords = Integer.valueOf(response.body().getData().getTotal_records());
                        int listPerRecords = response.body().getData().getPer_page_records();
                        int TOTAL_PAGES = (int) Math.ceil((double) totalRecords / listPerRecords) - 1;
                        // The same last-page rule as in loadFirstPage decides whether the footer
                        // comes back.
                        if (currentPage < TOTAL_PAGES)
                            homeListAdapter.addLoadingFooter();
                        else isLastPage = true;
                    } else if (status == 401) {
                        // On 401, 404 or a missing body the footer becomes a retry row. isLoading
                        // stays true, so that retry, which asks for the same page again, is how
                        // loading continues.
                        homeListAdapter.showRetry(true, "Problem to getting data");
                    } else if (status == 404) {
                        homeListAdapter.showRetry(true, "Problem to getting data");
                    }
                } else {
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable th) {
                th.printStackTrace();
                // Canceled calls, such as one cut off by a refresh, show no retry row.
                if (!call.isCanceled())
                    homeListAdapter.showRetry(true, "Problem to getting data");
            }
        });
    }
}
