/*
 * Shows one category's video posts as a paged, pull-to-refresh list and handles the actions on
 * each row. onCreateView reads the category id from the arguments, builds the row listeners,
 * attaches an endless-scroll listener and calls loadFirstPage, and later pages come from
 * loadNextPage as the user scrolls. Both loaders fill the shared dataArrayList through getData,
 * which copies each post, marks whether it is downloaded from the local database and inserts ad
 * slots, and the adapter reads that same list. The paging flags isLoading, isLastPage and
 * currentPage are shared between the scroll listener and the response callbacks, and the single
 * call field lets a refresh cancel the page request in flight.
 */
package app.sticker.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostCommentActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.StickerCategoryActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.WatchVideoActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;

import app.ui.adapter.VideoPostListAdapter;
import app.model.PostsResponse;
import app.model.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryVideoFragment extends Fragment {
    Activity activity;
    VideoPostListAdapter homeListAdapter;
    private RecyclerView home_listview;
    private ApiService apiService;
    private RelativeLayout lout_no_sticker_pack, lout_noconnection;
    private ShimmerFrameLayout shimmer_view_container;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The most recent page request, kept so loadFirstPage can cancel it; both loaders overwrite
     * it, while like, delete and report requests are never stored here.
     */
    private Call<PostsResponse> call;
    private StickerDatabaseHelper dbHandler;
    /**
     * Passed to each new adapter; the code notifies the adapter after every change to it, because
     * the positions given to the row listeners index into this list.
     */
    ArrayList<PostsResponse.Post> dataArrayList = new ArrayList<>();
    /**
     * Posts added since the last ad slot; it is reset only by a refresh or when a slot is added,
     * never between pages, so the spacing carries across page boundaries.
     */
    private Integer AdCnt = 0;
    private VideoPostListAdapter.PaginationCallback paginationAdapterCallback;
    private VideoPostListAdapter.CommentClickListener commentItemClickListener;
    private VideoPostListAdapter.MoreClickListener moreItemClickListener;
    private VideoPostListAdapter.LikeClickListener likeItemClickListener;
    private VideoPostListAdapter.ProfileClickListener profileItemClickListener;
    private VideoPostListAdapter.ItemClickListener itemClickListener;
    /**
     * Reported to the scroll listener through isLoading(); it is set when the listener asks for
     * more and cleared only by a 200 response in loadNextPage.
     */
    private boolean isLoading = false;
    /**
     * Set once the page just loaded is the last one by the totalPages calculation; reported to the
     * scroll listener and cleared by a refresh.
     */
    private boolean isLastPage = false;
    private static final int PAGE_START = 0;
    /**
     * Zero-based page index sent to the server as a string; the scroll listener advances it before
     * calling loadNextPage, and the pagination callback resends it unchanged.
     */
    private int currentPage = PAGE_START;
    private String categoryId;

    public CategoryVideoFragment() {
    }

    /**
     * Stores the id in the argument bundle rather than in a field, so the fragment reads it in
     * onCreateView and the framework restores it when it recreates the fragment through the empty
     * constructor.
     */
    public CategoryVideoFragment(String categoryId) {
        Bundle arguments = new Bundle();
        arguments.putString("categoryId", categoryId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_video, container, false);
        activity = getActivity();
        // Requires that arguments were set; a fragment made with the empty constructor and no
        // bundle has none, and getArguments() returns null in that case.
        categoryId = getArguments().getString("categoryId");
        apiService = ApiClient.getClient(activity).create(ApiService.class);
        dbHandler = new StickerDatabaseHelper(activity);
        Initviews(rootView);
        // Optimistic like: the flag and the count change and the row redraws before the request is
        // sent, and each failure path undoes both. A post whose is_like is not "0" gets only a
        // toast and no request. post_like must hold a decimal integer because Integer.valueOf
        // parses it; a count of "7" shows "8" at once and goes back to "7" if the server answers
        // with any status other than 200.
        likeItemClickListener = new VideoPostListAdapter.LikeClickListener() {
            @Override
            public void onItemClick(View view, int postion, PostsResponse.Post obj) {
                if (dataArrayList.get(postion).getIs_like().equalsIgnoreCase("0")) {
                    dataArrayList.get(postion).setIs_like("1");
                    obj.setPost_like(String.valueOf(Integer.valueOf(obj.getPost_like()) + 1));
                    // Notified with the post as a payload; change animations are disabled further
                    // down, so the update is not drawn as a crossfade.
                    homeListAdapter.notifyItemChanged(postion, dataArrayList.get(postion));
                    apiService.likeStickerPack(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), obj.getPost_Id()).enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {
                            t.printStackTrace();
                            // A cancelled call is left as it is; any other failure rolls the like
                            // back.
                            if (!call.isCanceled()){
                                dataArrayList.get(postion).setIs_like("0");
                                dataArrayList.get(postion).setPost_like(String.valueOf(Integer.valueOf(dataArrayList.get(postion).getPost_like()) - 1));
                                homeListAdapter.notifyItemChanged(postion, dataArrayList.get(postion));
                            }
                        }

                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            // A missing body is treated as a failure, just like a non-200 status.
                            if (response.body() != null) {
                                if (response.body().getStatus() != 200) {
                                    dataArrayList.get(postion).setIs_like("0");
                                    dataArrayList.get(postion).setPost_like(String.valueOf(Integer.valueOf(dataArrayList.get(postion).getPost_like()) - 1));
                                    homeListAdapter.notifyItemChanged(postion, dataArrayList.get(postion));
                                } else {
                                    Log.d("likeStickerPack", response.body().getMsg() + "");
                                }
                            } else {
                                dataArrayList.get(postion).setIs_like("0");
                                dataArrayList.get(postion).setPost_like(String.valueOf(Integer.valueOf(dataArrayList.get(postion).getPost_like()) - 1));
                                homeListAdapter.notifyItemChanged(postion, dataArrayList.get(postion));
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, "Already liked post", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Opens the player with the whole post as an extra, then asks the shared
        // StickerCategoryActivity instance to show an interstitial; the comment and profile
        // listeners follow the same launch-then-interstitial order.
        itemClickListener = new VideoPostListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(PostsResponse.Post obj) {
                Intent intent=new Intent(activity, WatchVideoActivity.class);
                intent.putExtra("records",obj);
                startActivity(intent);
                StickerCategoryActivity.getInstance().showInterstitial();
            }
        };
        // Only the post id is passed to the comment screen.
        commentItemClickListener = new VideoPostListAdapter.CommentClickListener() {
            @Override
            public void onItemClick(View view, int postion, PostsResponse.Post obj) {
                Intent intent = new Intent(activity, PostCommentActivity.class);
                intent.putExtra("postId", obj.getPost_Id());
                startActivity(intent);
                StickerCategoryActivity.getInstance().showInterstitial();
            }
        };
        // Passes both the author's display name and user id.
        profileItemClickListener = new VideoPostListAdapter.ProfileClickListener() {
            @Override
            public void onItemClick(View view, int postion, PostsResponse.Post obj) {
                Intent intent = new Intent(activity, UserProfileDetailsActivity.class);
                intent.putExtra("userName", obj.getUser_name());
                intent.putExtra("userId", obj.getUser_Id());
                startActivity(intent);
                StickerCategoryActivity.getInstance().showInterstitial();
            }
        };
        moreItemClickListener = new VideoPostListAdapter.MoreClickListener() {
            @Override
            public void onItemClick(View view, int postion, PostsResponse.Post obj) {
                // If the post's user id matches the logged-in user id, ignoring case, the menu
                // offers delete; for everyone else the menu offers report.
                if (obj.getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(activity))) {
                    PopupMenu popup = new PopupMenu(activity, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.profile_sticker_pack_popup_menu, popup.getMenu());
                    // Returns true for every item, so each click counts as handled even when it is
                    // not delete.
                    popup.setOnMenuItemClickListener(item -> {
                        if (item.getItemId() == R.id.delete) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                            builder.setCancelable(false);
                            builder.setMessage("Are you sure, you want to delete?");
                            // The buttons get null listeners here and real ones in the show
                            // listener, because they only exist once the dialog is shown, and a
                            // click listener set directly on a button replaces the default
                            // handling that closes the dialog after any click.
                            builder.setPositiveButton("Yes", null);
                            builder.setNegativeButton("No", null);
                            AlertDialog dialog = builder.create();
                            dialog.setOnShowListener(dialog12 -> {

                                // This is the positive Yes button; confirming removes the row at
                                // once, before the server answers, and the row stays removed
                                // whatever the request returns.
                                Button buttonCancel = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                buttonCancel.setOnClickListener(v -> {
                                    dataArrayList.remove(postion);
                                    homeListAdapter.notifyItemRemoved(postion);
                                    // Rebinds the rows from the removed position onward, so the
                                    // rows after it get their new positions.
                                    homeListAdapter.notifyItemRangeChanged(postion, dataArrayList.size());
                                    dialog.dismiss();
                                    // A blocking progress dialog, dismissed in either callback
                                    // except after a cancelled call.
                                    ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Deleting video..", true);
                                    // Builds a fresh service from ApiClient rather than reusing
                                    // apiService; this call is not kept in the call field, so a
                                    // refresh does not cancel it.
                                    ApiClient.getClient(activity).create(ApiService.class).unPublishPost(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), obj.getPost_Id()).enqueue(new Callback<StatusResponse>() {
                                        @Override
                                        public void onFailure(Call<StatusResponse> call, Throwable t) {
                                            t.printStackTrace();
                                            if (!call.isCanceled()){
                                                progressDialog.dismiss();
                                                Toast.makeText(activity, "There are some problem when deleting video", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                                            progressDialog.dismiss();
                                            if (response.body() != null) {
                                                if (response.body().getStatus() == 200) {
                                                    Toast.makeText(activity, "Video is successfully deleted", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(activity, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(activity, "There are some problem when deleting video", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                });

                                Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                buttonNegative.setOnClickListener(v -> dialog.dismiss());
                            });
                            dialog.show();
                        }
                        return true;
                    });
                    popup.show();
                } else {
                    PopupMenu popup = new PopupMenu(activity, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.sticker_pack_popup_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(item -> {
                        if (item.getItemId() == R.id.report) {
                            LayoutInflater li = LayoutInflater.from(activity);
                            // The report layout holds the message box, the input layout that shows
                            // its error, and a spinner filled from R.array.report_array.
                            View promptsView = li.inflate(R.layout.custom_dialog_report, null);
                            MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(activity);
                            builder1.setView(promptsView);
                            builder1.setCancelable(false);
                            AppCompatEditText msg = promptsView.findViewById(R.id.txtbx_report_message);
                            Spinner spinner = promptsView.findViewById(R.id.spinner);
                            TextInputLayout messageInput = promptsView.findViewById(R.id.txt_inputbx_report_message);
                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                                    R.array.report_array, android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);
                            // Same null-listener pattern as the delete dialog, so that an empty
                            // message can keep the dialog open.
                            builder1.setPositiveButton("Report", null);
                            builder1.setNegativeButton("Cancel", null);
                            AlertDialog dialog1 = builder1.create();
                            dialog1.setOnShowListener(dialog -> {
                                Button b = dialog1.getButton(AlertDialog.BUTTON_POSITIVE);
                                b.setOnClickListener(view1 -> {
                                    // An empty message only sets an error on the input layout; the
                                    // dialog stays open because this click listener replaced the
                                    // default one.
                                    if (msg.getText().toString().equalsIgnoreCase("")) {
                                        messageInput.setError("Please write some message");
                                    } else {
                                        dialog1.dismiss();
                                        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Submitting report..", true);
                                        // Sends the selected spinner text as the reason and the
                                        // typed message as the report text, along with the post id
                                        // and the stored token and user id.
                                        ApiClient.getClient(activity).create(ApiService.class).addReport(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), obj.getPost_Id(), spinner.getSelectedItem().toString(), msg.getText().toString()).enqueue(new Callback<StatusResponse>() {
                                            @Override
                                            public void onFailure(Call<StatusResponse> call, Throwable t) {
                                                t.printStackTrace();
                                                if (!call.isCanceled()){
                                                    progressDialog.dismiss();
                                                    Toast.makeText(activity, "There are some problem when submiting this sticker pack report", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                                                progressDialog.dismiss();
                                                if (response.body() != null) {
                                                    if (response.body().getStatus() == 200) {
                                                        Toast.makeText(activity, "Report for this sticker pack is successfully submited", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(activity, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(activity, "There are some problem when submiting this sticker pack report", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                });
                                Button c = dialog1.getButton(AlertDialog.BUTTON_NEGATIVE);
                                c.setOnClickListener(view1 -> dialog1.dismiss());
                            });
                            dialog1.show();
                        }
                        return true;
                    });
                    popup.show();
                }
            }
        };
        // Given to the adapter as its pagination callback; it calls loadNextPage with currentPage
        // unchanged, so it asks again for the page that failed rather than for the next one.
        paginationAdapterCallback = () -> loadNextPage();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        home_listview.setLayoutManager(linearLayoutManager);
        // Change animations are turned off so the notifyItemChanged calls from the like listener
        // redraw the row in place.
        RecyclerView.ItemAnimator animator = home_listview.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // The scroll listener decides when to load more by asking isLastPage and isLoading;
        // loadMoreItems sets isLoading before it advances the page, so further scrolling sends no
        // second request before this one answers.
        home_listview.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public boolean isLastPage() {
                return CategoryVideoFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return CategoryVideoFragment.this.isLoading;
            }

            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }
        });
        // The first page is requested only after the listeners exist, because a successful
        // response builds the adapter from them.
        loadFirstPage();
        return rootView;
    }

    /**
     * Looks up the views both loaders toggle; pull-to-refresh and the retry button on the
     * no-connection layout both start again from the first page.
     */
    private void Initviews(View v) {
        home_listview = v.findViewById(R.id.home_listview);
        shimmer_view_container = v.findViewById(R.id.shimmer_view_container);
        lout_no_sticker_pack = v.findViewById(R.id.lout_no_sticker_pack);
        lout_noconnection = v.findViewById(R.id.lout_noconnection);
        Button btn_noconnection_try_gain = v.findViewById(R.id.btn_noconnection_try_gain);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this::loadFirstPage);
        btn_noconnection_try_gain.setOnClickListener(v1 -> loadFirstPage());
    }

    /**
     * Appends a copy of each record to dataArrayList instead of the record itself, and the copy
     * gets its downloaded flag from the local database by post id. For example, with AdCnt at 0,
     * no stored payload and a page of 12 posts, ad slots follow posts 5 and 10, the list grows by
     * 14 rows and AdCnt ends at 2, so on the next page the slot comes after its third post.
     */
    private void getData(List<PostsResponse.Post> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            AdCnt++;
            PostsResponse.Post obj = new PostsResponse.Post();
            obj.setAndroid_playstore_link(dataList.get(i).getAndroid_playstore_link());
            obj.setIos_appstore_link(dataList.get(i).getIos_appstore_link());
            obj.setIs_like(dataList.get(i).getIs_like());
            obj.setIs_user_verified(dataList.get(i).getIs_user_verified());
            obj.setLicense_agreement_website(dataList.get(i).getLicense_agreement_website());
            obj.setPrivacy_policy_website(dataList.get(i).getPrivacy_policy_website());
            obj.setProfile_photo(dataList.get(i).getProfile_photo());
            obj.setPublisher_email(dataList.get(i).getPublisher_email());
            obj.setPublisher_website(dataList.get(i).getPublisher_website());
            obj.setPost_category_Data(dataList.get(i).getPost_category_Data());
            obj.setPost_comments(dataList.get(i).getPost_comments());
            obj.setPost_description(dataList.get(i).getPost_description());
            obj.setPost_downloads(dataList.get(i).getPost_downloads());
            obj.setPost_Id(dataList.get(i).getPost_Id());
            obj.setPost_like(dataList.get(i).getPost_like());
            obj.setPost_title(dataList.get(i).getPost_title());
            obj.setPost_stickers(dataList.get(i).getPost_stickers());
            obj.setPost_tags(dataList.get(i).getPost_tags());
            obj.setSticker_pack_wall(dataList.get(i).getSticker_pack_wall());
            obj.setSticker_pack_zip(dataList.get(i).getSticker_pack_zip());
            obj.setPost_size(dataList.get(i).getPost_size());
            obj.setSticker_publisher(dataList.get(i).getSticker_publisher());
            obj.setUser_Id(dataList.get(i).getUser_Id());
            obj.setUser_name(dataList.get(i).getUser_name());
            obj.setPost_view(dataList.get(i).getPost_view());
            obj.setPost_type_Id(dataList.get(i).getPost_type_Id());
            obj.setVideo_thumb_path(dataList.get(i).getVideo_thumb_path());
            obj.setVideo_path(dataList.get(i).getVideo_path());
            obj.setPost_langauge_Data(dataList.get(i).getPost_langauge_Data());
            obj.setPost_artist_Data(dataList.get(i).getPost_artist_Data());
            obj.setStickers(dataList.get(i).getStickers());
            // The database is queried once for each post on the page.
            if (dbHandler.isVideoDownloaded(obj.getPost_Id()))
                obj.setDownloaded(true);
            else
                obj.setDownloaded(false);
            dataArrayList.add(obj);
            // every fifth post is followed by an ad slot unless the user has a purchase payload
            if (AdCnt == 5 && AppPreferences.getPayload(activity) == null) {
                // An ad slot is an empty post with only the ad flag set.
                PostsResponse.Post obj2 = new PostsResponse.Post();
                obj2.setAd(true);
                AdCnt = 0;
                dataArrayList.add(obj2);
            }
        }
    }

    private void loadFirstPage() {
        // A refresh starts over: a page still loading is cancelled, the list is emptied, the ad
        // counter and paging flags are reset, and page 0 is requested again.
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
        // The page number is sent as a string, together with the category id and the stored token
        // and user id.
        call = apiService.getMostLikeDownloadVideoPost(AppPreferences.getStickerTocken(activity), categoryId, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                // The refresh indicator is stopped before the status is checked, so it stops for
                // every response that arrives, whatever its status.
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                if (response.body() != null) {
                    switch (response.body().getStatus()) {
                        case 200: {
                            // A new adapter is made on each successful first load, since
                            // loadFirstPage cleared the list at its start.
                            getData(response.body().getData().getRecords());
                            homeListAdapter = new VideoPostListAdapter(activity, dataArrayList, itemClickListener, paginationAdapterCallback, moreItemClickListener, likeItemClickListener, profileItemClickListener, commentItemClickListener);
                            home_listview.setAdapter(homeListAdapter);
                            // totalPages is the zero-based index of the last page: 23 records at
                            // 10 per page give ceil(2.3) - 1 = 2, so pages 0 to 2 exist. While
                            // currentPage is below it a loading footer is added; otherwise paging
                            // stops. total_records arrives as a string and must parse as an
                            // integer.
                            int x = Integer.valueOf(response.body().getData().getTotal_records());
                            int y = response.body().getData().getPer_page_records();
                            int totalPages = (int) Math.ceil(x / (double) y) - 1;
                            if (currentPage < totalPages) homeListAdapter.addLoadingFooter();
                            else isLastPage = true;
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            home_listview.setVisibility(View.VISIBLE);
                            lout_noconnection.setVisibility(View.GONE);
                            break;
                        }
                        // 404 shows the empty-category layout, and 401 shows the no-connection
                        // layout with its retry button.
                        case 404: {
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            lout_no_sticker_pack.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 401: {
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            lout_noconnection.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } else {
                    // A missing body is shown as the empty state, not as a connection problem.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_no_sticker_pack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // In the shown code the only cancel comes from loadFirstPage starting over, so a
                // cancelled call shows no error over the newer load.
                if (!call.isCanceled()){
                    Toast.makeText(activity, "There are some error to load videos", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches currentPage and appends it to the list. It uses homeListAdapter directly, so it
     * depends on a first page that has already loaded successfully.
     */
    private void loadNextPage() {
        call = apiService.getMostLikeDownloadVideoPost(AppPreferences.getStickerTocken(activity), categoryId, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.body() != null) {
                    switch (response.body().getStatus()) {
                        case 200: {
                            // The footer is removed before start is measured, so the inserted
                            // range covers exactly the new posts plus any ad slots: with 21 rows
                            // and a page that adds 10 posts and 2 slots, rows 21 to 32 are
                            // reported.
                            homeListAdapter.removeLoadingFooter();
                            // isLoading is cleared only on this path; after an error it stays
                            // true, so scrolling asks for nothing until the pagination callback
                            // runs loadNextPage again.
                            isLoading = false;
                            int start = dataArrayList.size();
                            getData(response.body().getData().getRecords());
                            homeListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);
                            int x = Integer.valueOf(response.body().getData().getTotal_records());
                            int y = response.body().getData().getPer_page_records();
                            int totalPages = (int) Math.ceil(x / (double) y) - 1;
                            if (currentPage < totalPages) homeListAdapter.addLoadingFooter();
                            else isLastPage = true;
                            break;
                        }

                        // These errors show the adapter's retry row and keep the rows already
                        // loaded.
                        case 404:
                        case 401:
                            homeListAdapter.showRetry(true, "Problem to getting data");
                            break;
                    }
                } else
                    homeListAdapter.showRetry(true, "Problem to getting data");
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // As in loadFirstPage, a cancelled call shows nothing.
                if (!call.isCanceled()) homeListAdapter.showRetry(true, "Problem to getting data");
            }
        });
    }
}
