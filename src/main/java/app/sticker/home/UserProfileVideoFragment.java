/*
 * Lists one user's video posts page by page in a RecyclerView, with a shimmer while the first page
 * loads and an empty layout when nothing can be shown. onCreateView reads type and userID from the
 * arguments, wires the scroll listener and the row listeners, then calls loadFirstPage, which
 * resets all paging state and fetches page 0. loadNextPage appends later pages when the scroll
 * listener or the adapter's retry asks for them. getData copies each record, marks it as
 * downloaded from the local database and may insert ad rows. Like, delete and report requests end
 * in ProfileVideoLikeCallback, ProfileVideoDeleteCallback and ProfileVideoReportCallback, which
 * reach into this fragment's fields.
 */
package app.sticker.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import com.facebook.shimmer.ShimmerFrameLayout;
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
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;

import app.model.PostsResponse;
import app.ui.adapter.VideoPostListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileVideoFragment extends Fragment {
    private RecyclerView user_profile_listview;
    /**
     * Pages are zero-based, so the first request sends "0".
     */
    private static final int PAGE_START = 0;
    /**
     * Only assigned once a first page comes back with status 200, so every later use in
     * loadNextPage and the callbacks depends on that first success.
     */
    VideoPostListAdapter homeListAdapter;
    Activity activity;
    private ShimmerFrameLayout shimmer_view_container_pack;
    /**
     * Holds posts and ad placeholders in display order. The adapter and the callbacks index into
     * this same list, so each removal or insert must be followed by the matching adapter
     * notification.
     */
    ArrayList<PostsResponse.Post> dataArrayList = new ArrayList<>();
    RelativeLayout lout_nostickerpack;
    /**
     * Counts the posts appended since the last ad row and carries over between pages. Only an
     * added ad or loadFirstPage sets it back to 0.
     */
    private Integer AdCnt = 0;
    /**
     * Set by loadMoreItems and cleared by loadFirstPage or by a next page that returns status 200.
     * After a failed page, isLoading() keeps returning true until a retry succeeds.
     */
    private boolean isLoading = false;
    /**
     * Set once the page just loaded is the last one; loadFirstPage clears it.
     */
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    /**
     * Compared with StickerUtils.TYPE_ACTIVITY to choose whose static totalVideos counter and
     * label the delete flow updates.
     */
    int type;
    private ApiService apiService;
    /**
     * Opened in onCreateView and read by getData for every record.
     */
    private StickerDatabaseHelper dbHandler;
    private String userID;
    /**
     * A fragment created directly through this constructor has no arguments, and onCreateView
     * needs them.
     */
    public UserProfileVideoFragment() {
    }

    /**
     * The type and user id go into the arguments, which the system keeps for a fragment it
     * recreates through the no-argument constructor.
     */
    public UserProfileVideoFragment(Integer type, String userID) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("userID", userID);
        setArguments(arguments);
    }


    /**
     * Assigned in onCreateView and handed to each new VideoPostListAdapter built in loadFirstPage.
     */
    private VideoPostListAdapter.ItemClickListener itemClickListener;
    private VideoPostListAdapter.PaginationCallback paginationAdapterCallback;
    private VideoPostListAdapter.LikeClickListener likeItemClickListener;
    private VideoPostListAdapter.CommentClickListener commentItemClickListener;
    private VideoPostListAdapter.ProfileClickListener profileItemClickListener;
    private VideoPostListAdapter.MoreClickListener moreItemClickListener;



    /**
     * Appends a fresh Post for each record, copying its fields and setting downloaded from
     * StickerDatabaseHelper.isVideoDownloaded on the post id.
     */
    private void getData(List<PostsResponse.Post> records) {
        for (int i = 0; i < records.size(); i++) {
            AdCnt =AdCnt+1;
            PostsResponse.Post record = new PostsResponse.Post();
            record.setAndroid_playstore_link(records.get(i).getAndroid_playstore_link());
            record.setIos_appstore_link(records.get(i).getIos_appstore_link());
            record.setIs_like(records.get(i).getIs_like());
            record.setIs_user_verified(records.get(i).getIs_user_verified());
            record.setLicense_agreement_website(records.get(i).getLicense_agreement_website());
            record.setPrivacy_policy_website(records.get(i).getPrivacy_policy_website());
            record.setProfile_photo(records.get(i).getProfile_photo());
            record.setPublisher_email(records.get(i).getPublisher_email());
            record.setPublisher_website(records.get(i).getPublisher_website());
            record.setPost_category_Data(records.get(i).getPost_category_Data());
            record.setPost_comments(records.get(i).getPost_comments());
            record.setPost_description(records.get(i).getPost_description());
            record.setPost_downloads(records.get(i).getPost_downloads());
            record.setPost_Id(records.get(i).getPost_Id());
            record.setPost_like(records.get(i).getPost_like());
            record.setPost_title(records.get(i).getPost_title());
            record.setPost_stickers(records.get(i).getPost_stickers());
            record.setPost_tags(records.get(i).getPost_tags());
            record.setSticker_pack_wall(records.get(i).getSticker_pack_wall());
            record.setSticker_pack_zip(records.get(i).getSticker_pack_zip());
            record.setPost_size(records.get(i).getPost_size());
            record.setSticker_publisher(records.get(i).getSticker_publisher());
            record.setUser_Id(records.get(i).getUser_Id());
            record.setUser_name(records.get(i).getUser_name());
            record.setPost_view(records.get(i).getPost_view());
            record.setPost_type_Id(records.get(i).getPost_type_Id());
            record.setVideo_thumb_path(records.get(i).getVideo_thumb_path());
            record.setVideo_path(records.get(i).getVideo_path());
            record.setPost_langauge_Data(records.get(i).getPost_langauge_Data());
            record.setPost_artist_Data(records.get(i).getPost_artist_Data());
            record.setStickers(records.get(i).getStickers());
            if (dbHandler.isVideoDownloaded(record.getPost_Id())){
                record.setDownloaded(true);
            }else {
                record.setDownloaded(false);
            }

            dataArrayList.add(record);
            // After every fifth post, an ad placeholder row is appended when
            // AppPreferences.getPayload returns null. Example: pages of 3 and 4 posts put the ad
            // after the second post of the second page. If the payload is non-null at that point,
            // AdCnt is not reset, climbs past 5 and no later ad is added until loadFirstPage.
            if (AdCnt==5){
                if (AppPreferences.getPayload(activity) ==null) {
                    PostsResponse.Post post = new PostsResponse.Post();
                    post.setAd(true);
                    AdCnt =0;
                    dataArrayList.add(post);
                }
        }}


    }

    /**
     * Only onCreateView calls it, so each created view starts over: the old rows, the ad count and
     * the paging flags are all dropped before page 0 is requested.
     */
    private void loadFirstPage() {
        dataArrayList.clear();
        AdCnt =0;
        lout_nostickerpack.setVisibility(View.GONE);
        user_profile_listview.setVisibility(View.GONE);
        shimmer_view_container_pack.setVisibility(View.VISIBLE);
        // The shimmer runs while the request is in flight. stopShimmer() ends it on each outcome
        // that hides it.
        shimmer_view_container_pack.startShimmer();
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
          // The request is kept in the call field and replaced by each later page request.
          call = apiService.getUserVideoPost(AppPreferences.getStickerTocken(activity),userID, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));

        // Retrofit runs these callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.body() != null) {
                    int status = response.body().getStatus();
                    if (status == 200) {

                        // getData runs before the adapter exists, and the new adapter is then
                        // built over the filled list, so no insert notification is needed.
                        getData(response.body().getData().getRecords());
                        homeListAdapter = new VideoPostListAdapter(activity, dataArrayList, itemClickListener, paginationAdapterCallback, moreItemClickListener, likeItemClickListener, profileItemClickListener, commentItemClickListener);
                        user_profile_listview.setAdapter(homeListAdapter);


                        int total = Integer.valueOf(response.body().getData().getTotal_records());
                        int per_page = response.body().getData().getPer_page_records();
                        // TOTAL_PAGES is the last zero-based page index: 25 records at 10 per page
                        // give ceil(2.5) - 1 = 2, so pages 0 to 2. 0 records give -1, which marks
                        // page 0 as the last.
                        int TOTAL_PAGES = (int) Math.ceil(total / Double.valueOf(per_page)) - 1;

                        // The loading footer goes in only while later pages remain.
                        if (currentPage < TOTAL_PAGES) {
                            homeListAdapter.addLoadingFooter();
                        } else isLastPage = true;

                        lout_nostickerpack.setVisibility(View.GONE);
                        shimmer_view_container_pack.stopShimmer();
                        shimmer_view_container_pack.setVisibility(View.GONE);
                        user_profile_listview.setVisibility(View.VISIBLE);
                        // Success returns here so that the shared tail below runs only for the
                        // other outcomes.
                        return;
                    }
                } else {
                    Toast.makeText(activity, "There are some problem to get stickers", Toast.LENGTH_SHORT).show();
                }
                // Reached for a null body, after its toast, and for any status other than 200,
                // which gets no toast. Both end with the empty layout.
                shimmer_view_container_pack.stopShimmer();
                shimmer_view_container_pack.setVisibility(View.GONE);
                lout_nostickerpack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // A failure on a cancelled call gets no toast or view change. Only the
                // other failures show the error state.
                if (!call.isCanceled()) {
                    Toast.makeText(activity, "There are some error to load stickers", Toast.LENGTH_SHORT).show();
                    shimmer_view_container_pack.stopShimmer();
                    shimmer_view_container_pack.setVisibility(View.GONE);
                    lout_nostickerpack.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches currentPage, which loadMoreItems has already advanced. The retry path calls it again
     * for the same page.
     */
    private void loadNextPage() {
        call = apiService.getUserVideoPost(AppPreferences.getStickerTocken(activity),userID, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.body() != null) {
                    int status = response.body().getStatus();
                    if (status == 200) {
                        homeListAdapter.removeLoadingFooter();
                        // Clearing isLoading here lets isLoading() report false again, so a
                        // further page can be asked for.
                        isLoading = false;

                        // start is the list size before appending. With 12 rows, AdCnt at 0, no
                        // saved payload and a page of 10 posts, two ad rows are added, giving
                        // inserted positions 12 to 23.
                        int start = dataArrayList.size();
                        getData(response.body().getData().getRecords());
                        // Every post and ad placeholder that getData appends is reported as
                        // inserted.
                        homeListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);

                        int total = Integer.valueOf(response.body().getData().getTotal_records());
                        int per_page = response.body().getData().getPer_page_records();
                        int TOTAL_PAGES = (int) Math.ceil(total / Double.valueOf(per_page)) - 1;

                        // Same last-page test as for the first page, applied to the page just
                        // loaded.
                        if (currentPage < TOTAL_PAGES) {
                            homeListAdapter.addLoadingFooter();
                        } else isLastPage = true;
                    } else {
                        // A non-200 status or a null body shows the adapter's retry row, and
                        // isLoading stays true.
                        homeListAdapter.showRetry(true, "Problem to getting data");
                    }
                }else{
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancelled call gets no retry row. Other failures do, and isLoading stays true.
                if (!call.isCanceled()) {
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });
    }
    /**
     * Latest page request from either load method; each load overwrites it.
     */
    private Call<PostsResponse> call;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = getActivity();
        // getArguments() must be non-null here, and a missing "type" key reads as 0.
        type = getArguments().getInt("type");
        userID = getArguments().getString("userID");
        dbHandler = new StickerDatabaseHelper(activity);
        View rootView = inflater.inflate(R.layout.fragment_user_profile_video, container, false);

        user_profile_listview = rootView.findViewById(R.id.user_profile_listview);
        shimmer_view_container_pack = rootView.findViewById(R.id.shimmer_view_container_pack);
        // The shimmer starts here and again in loadFirstPage, which also makes it visible.
        shimmer_view_container_pack.startShimmer();
        apiService = ApiClient.getClient(activity).create(ApiService.class);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        user_profile_listview.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = user_profile_listview.getItemAnimator();
        // With change animations off, the notifyItemChanged calls from the like flow redraw the
        // row in place instead of cross-fading it.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        user_profile_listview.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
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
                // isLoading is raised and currentPage advanced before loadNextPage, which reads
                // currentPage for its request.
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }
        });

        likeItemClickListener = (v, position, model) -> {
            // The like is updated on screen first and sent to the server afterwards.
            // ProfileVideoLikeCallback later confirms it or reverts it to "0". An already-liked
            // post only shows a toast, so nothing can be unliked here.
            if (dataArrayList.get(position).getIs_like().equalsIgnoreCase("0")) {
                dataArrayList.get(position).setIs_like("1");
               // The count is parsed from its string form, incremented and written back, so "7"
               // becomes "8".
               int userLike = Integer.valueOf(model.getPost_like())+1;
                model.setPost_like(String.valueOf(userLike));
                homeListAdapter.notifyItemChanged(position, dataArrayList.get(position));
                // Inside the lambda, this is the fragment, and the index sent is the one the
                // callback will write back to.
                apiService.likeStickerPack(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), model.getPost_Id()).enqueue(new ProfileVideoLikeCallback(this, position));
            }else  Toast.makeText(activity, "Already liked post", Toast.LENGTH_SHORT).show();

        };

        itemClickListener = record -> {
            // Opening a video requires a connection; otherwise only a toast is shown.
            if (StickerUtils.isConnected(activity)) {
                Intent it = new Intent(activity, WatchVideoActivity.class);
                // The whole Post goes into the intent, which needs Post to be Parcelable or
                // Serializable.
                it.putExtra("records", record);
                startActivity(it);
                // The interstitial is requested after the new activity is started, and the same
                // follows each comment and profile open.
                DraneRelActivity.getInstance().showInterstitial();
            } else {
                Toast.makeText(activity, "Please connect internet", Toast.LENGTH_SHORT).show();
            }
        };


        commentItemClickListener = (v, position, model) -> {
            Intent it = new Intent(activity, PostCommentActivity.class);
            // Only the post id is passed to the comment screen.
            it.putExtra("postId", model.getPost_Id());
            startActivity(it);
            DraneRelActivity.getInstance().showInterstitial();
        };
        profileItemClickListener = (v, position, model) -> {
            Intent it = new Intent(activity, UserProfileDetailsActivity.class);
            it.putExtra("userName", model.getUser_name());
            it.putExtra("userId", model.getUser_Id());
            startActivity(it);
            DraneRelActivity.getInstance().showInterstitial();
        };


        moreItemClickListener = (v, position, model) -> {
            // Posts owned by the logged-in user, compared case-insensitively by user id, get the
            // delete menu; all others get the report menu.
            if (model.getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(activity))){
                PopupMenu popup = new PopupMenu(activity,v);
                MenuInflater inflater1 = popup.getMenuInflater();
                inflater1.inflate(R.menu.profile_sticker_pack_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(menuItem -> {
                    // Only the delete item acts, and returning true marks any item click as
                    // handled.
                    if (menuItem.getItemId() == R.id.delete) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setCancelable(false);
                        builder.setTitle("Are you sure, you want to delete?");
                        // The buttons get null listeners here and real ones in the show listener,
                        // so a tap runs the code below without the dialog closing by itself.
                        builder.setPositiveButton("Yes", null);
                        builder.setNegativeButton("No", null);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setOnShowListener(dialog -> {

                            Button btnposi = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            btnposi.setOnClickListener(view -> {
                                if (type == StickerUtils.TYPE_ACTIVITY) {
                                    // The shared counter is decremented and the row is removed
                                    // before the server answers.
                                    // ProfileVideoDeleteCallback.onFailure only dismisses the
                                    // progress dialog, so a failed delete is not undone in the UI.
                                    UserProfileDetailsActivity.totalVideos = --UserProfileDetailsActivity.totalVideos;
                                    UserProfileDetailsActivity.user_profile_video_post.setText(StickerUtils.format(Long.valueOf(UserProfileDetailsActivity.totalVideos + "")));
                                }else {
                                    UserProfileFragment.totalVideos = --UserProfileFragment.totalVideos;
                                    UserProfileFragment.user_profile_video_post.setText(StickerUtils.format(Long.valueOf(UserProfileFragment.totalVideos + "")));
                                }
                                // The row at the captured position is removed at once.
                                // notifyItemRangeChanged then binds the rows after it again with
                                // their new positions.
                                dataArrayList.remove(position);
                                homeListAdapter.notifyItemRemoved(position);
                                homeListAdapter.notifyItemRangeChanged(position, dataArrayList.size());

                                alertDialog.dismiss();
                                // The progress dialog cannot be cancelled by the user and stays
                                // until ProfileVideoDeleteCallback dismisses it.
                                ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Deleting video..", true);

                                ApiService apiServicenew = ApiClient.getClient(activity).create(ApiService.class);
                                // this is the fragment, which the callback uses to check type, the
                                // counter and the empty layout.
                                apiServicenew.unPublishPost(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), model.getPost_Id()).enqueue(new ProfileVideoDeleteCallback(this, progressDialog));

                            });

                            Button btnne = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            btnne.setOnClickListener(view -> alertDialog.dismiss());
                        });
                        alertDialog.show();
                    }
                    return true;
                });

                popup.show();
            }else {
                PopupMenu popup = new PopupMenu(activity,v);
                MenuInflater inflater1 = popup.getMenuInflater();
                inflater1.inflate(R.menu.sticker_pack_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(menuItem -> {
                    // Only the report item acts; other items just close the menu.
                    if (menuItem.getItemId() == R.id.report) {
                        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activity);
                        View mView = layoutInflaterAndroid.inflate(R.layout.custom_dialog_report, null);
                        MaterialAlertDialogBuilder alertDialogBuilderUserInput = new MaterialAlertDialogBuilder(activity);
                        alertDialogBuilderUserInput.setView(mView);
                        alertDialogBuilderUserInput.setCancelable(false);
                        AppCompatEditText userInputDialogEditText = mView.findViewById(R.id.txtbx_report_message);
                        Spinner spinner = mView.findViewById(R.id.spinner);


                        TextInputLayout txt_inputbx_report_message = mView.findViewById(R.id.txt_inputbx_report_message);

                        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                                R.array.report_array, android.R.layout.simple_spinner_item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);
                        // As with delete, null listeners here let the show listener keep the
                        // dialog open when validation fails.
                        alertDialogBuilderUserInput.setPositiveButton("Report", null);
                        alertDialogBuilderUserInput.setNegativeButton("Cancel", null);

                        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                        alertDialog.setOnShowListener(dialog -> {

                            Button btnposi = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            btnposi.setOnClickListener(view -> {
                                // Only a fully empty message is rejected, and whitespace alone
                                // passes. The error shows on the input and the dialog stays open.
                                if (userInputDialogEditText.getText().toString().equalsIgnoreCase("")) {
                                    txt_inputbx_report_message.setError("Please write some message");
                                } else {
                                    alertDialog.dismiss();
                                    ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Submitting report..", true);

                                    ApiService apiServicenew = ApiClient.getClient(activity).create(ApiService.class);
                                    // The reason is the spinner's selected label from
                                    // R.array.report_array, sent along with the typed message.
                                    apiServicenew.addReport(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), model.getPost_Id(), spinner.getSelectedItem().toString(), userInputDialogEditText.getText().toString()).enqueue(new ProfileVideoReportCallback(this, progressDialog));
                                }
                            });

                            Button btnne = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            btnne.setOnClickListener(view -> alertDialog.dismiss());
                        });
                        alertDialog.show();
                    }
                    return true;
                });
                popup.show();
            }




        };
        // The adapter's retry calls loadNextPage without advancing currentPage, so the failed page
        // is requested again.
        paginationAdapterCallback =
                () -> {
                    loadNextPage();
                };
        // Must be found before loadFirstPage, which hides this layout straight away.
        lout_nostickerpack = rootView.findViewById(R.id.lout_nostickerpack);

        // Runs last, once every listener exists, so the adapter built from the first response gets
        // them all.
        loadFirstPage();
        return rootView;
    }
}
