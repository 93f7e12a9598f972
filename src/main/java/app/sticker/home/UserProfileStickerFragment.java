/*
 * Shows one user's sticker posts as a paged RecyclerView list fetched from the server with
 * Retrofit. onCreateView wires the listeners and calls loadFirstPage, which resets all paging
 * state, requests page 0 and creates the adapter. Later pages come from loadNextPage, started by
 * the scroll listener after it advances currentPage, or by the adapter's pagination callback. Both
 * loaders pass records through getData, which appends copies flagged as downloaded or whitelisted
 * and inserts ad slots. dataArrayList, homeListAdapter, isLoading and isLastPage are shared by the
 * loaders, the scroll listener, the click listeners and ProfileStickerLikeCallback.
 */
package app.sticker.home;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.WhitelistUtils;

import app.model.PostsResponse;
import app.model.StatusResponse;
import app.ui.adapter.HomeListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileStickerFragment extends Fragment {
    private RecyclerView user_profile_listview;
    /**
     * Backing list for the adapter, package-private so ProfileStickerLikeCallback can update
     * entries by position. It mixes real posts with ad placeholders, so positions are list
     * indexes, not post counts.
     */
    List<PostsResponse.Post> dataArrayList = new ArrayList<>();
    /**
     * Counts posts appended since the last ad slot; getData carries it across pages and
     * loadFirstPage zeroes it.
     */
    private Integer AdCnt = 0;
    Activity activity;
    private ShimmerFrameLayout shimmer_view_container_pack;
    HomeListAdapter homeListAdapter;
    private HomeListAdapter.ItemClickListener itemClickListener;
    private HomeListAdapter.MoreClickListener moreItemClickListener;
    private HomeListAdapter.LikeClickListener likeItemClickListener;
    private HomeListAdapter.ProfileClickListener profileItemClickListener;
    private HomeListAdapter.CommentClickListener commentItemClickListener;
    private HomeListAdapter.PaginationCallback paginationAdapterCallback;
    private StickerDatabaseHelper dbHandler;
    private ApiService apiService;
    /**
     * Holds the most recent page request; each loader overwrites it.
     */
    private Call<PostsResponse> call;
    RelativeLayout lout_nostickerpack;
    /**
     * Exposed to the scroll listener through its isLoading and isLastPage overrides.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Pages are zero-based, so the first request sends "0".
     */
    private static final int PAGE_START = 0;
    private int currentPage = PAGE_START;
    /**
     * Decides which profile screen's static sticker counter the delete action decrements.
     */
    int type;
    private String userID;

    /**
     * Fragments are recreated through this empty constructor, which is why the other constructor
     * stores type and userID in the arguments Bundle that onCreateView reads, instead of in
     * fields.
     */
    public UserProfileStickerFragment() {
    }

    public UserProfileStickerFragment(Integer type, String userID) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("userID", userID);
        setArguments(arguments);
    }

    /**
     * Appends one new Post per record, copying each field from the server object. It then sets the
     * downloaded flag from the local sticker database, matched by post id and title, and the
     * whitelisted flag from WhitelistUtils.
     */
    private void getData(List<PostsResponse.Post> stickerYlist) {
        for (int i = 0; i < stickerYlist.size(); i++) {
            AdCnt = AdCnt + 1;
            PostsResponse.Post ca = new PostsResponse.Post();
            ca.setAndroid_playstore_link(stickerYlist.get(i).getAndroid_playstore_link());
            ca.setIos_appstore_link(stickerYlist.get(i).getIos_appstore_link());
            ca.setIs_like(stickerYlist.get(i).getIs_like());
            ca.setIs_user_verified(stickerYlist.get(i).getIs_user_verified());
            ca.setLicense_agreement_website(stickerYlist.get(i).getLicense_agreement_website());
            ca.setPrivacy_policy_website(stickerYlist.get(i).getPrivacy_policy_website());
            ca.setProfile_photo(stickerYlist.get(i).getProfile_photo());
            ca.setPublisher_email(stickerYlist.get(i).getPublisher_email());
            ca.setPublisher_website(stickerYlist.get(i).getPublisher_website());
            ca.setPost_category_Data(stickerYlist.get(i).getPost_category_Data());
            ca.setPost_comments(stickerYlist.get(i).getPost_comments());
            ca.setPost_description(stickerYlist.get(i).getPost_description());
            ca.setPost_downloads(stickerYlist.get(i).getPost_downloads());
            ca.setPost_Id(stickerYlist.get(i).getPost_Id());
            ca.setPost_like(stickerYlist.get(i).getPost_like());
            ca.setPost_title(stickerYlist.get(i).getPost_title());
            ca.setPost_stickers(stickerYlist.get(i).getPost_stickers());
            ca.setPost_tags(stickerYlist.get(i).getPost_tags());
            ca.setSticker_pack_wall(stickerYlist.get(i).getSticker_pack_wall());
            ca.setSticker_pack_zip(stickerYlist.get(i).getSticker_pack_zip());
            ca.setPost_size(stickerYlist.get(i).getPost_size());
            ca.setSticker_publisher(stickerYlist.get(i).getSticker_publisher());
            ca.setUser_Id(stickerYlist.get(i).getUser_Id());
            ca.setUser_name(stickerYlist.get(i).getUser_name());
            ca.setPost_view(stickerYlist.get(i).getPost_view());
            ca.setPost_type_Id(stickerYlist.get(i).getPost_type_Id());
            ca.setVideo_thumb_path(stickerYlist.get(i).getVideo_thumb_path());
            ca.setVideo_path(stickerYlist.get(i).getVideo_path());
            ca.setPost_langauge_Data(stickerYlist.get(i).getPost_langauge_Data());
            ca.setPost_artist_Data(stickerYlist.get(i).getPost_artist_Data());
            ca.setStickers(stickerYlist.get(i).getStickers());

            if (dbHandler.isStickerDownloaded(ca.getPost_Id(), ca.getPost_title())) {
                ca.setDownloaded(true);
            } else {
                ca.setDownloaded(false);
            }
            if (WhitelistUtils.isWhitelisted(activity, ca.getPost_Id())) {
                ca.setWhitelisted(true);
            } else {
                ca.setWhitelisted(false);
            }
            dataArrayList.add(ca);

            // after every fifth post an ad slot is inserted, unless a payload is stored
            if (AdCnt == 5) {
                // Worked example with no payload and AdCnt at 0: a page of 12 posts gets ad slots
                // after the 5th and 10th, so 14 entries are added and AdCnt ends at 2, which puts
                // the next ad after three posts of the following page. With a payload the counter
                // is not reset, so it passes 5 and no later check matches.
                if (AppPreferences.getPayload(activity) == null) {

                    PostsResponse.Post c = new PostsResponse.Post();
                    c.setAd(true);
                    AdCnt = 0;
                    dataArrayList.add(c);
                }
            }
        }
    }

    /**
     * getArguments() must be non-null here, so the fragment has to be created with the
     * two-argument constructor or otherwise given both arguments. The database helper and API
     * service are set up before loadFirstPage, because getData and both loaders use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        type = getArguments().getInt("type");
        userID = getArguments().getString("userID");
        dbHandler = new StickerDatabaseHelper(activity);
        View view = inflater.inflate(R.layout.fragment_user_profile_sticker, container, false);
        user_profile_listview = view.findViewById(R.id.user_profile_listview);
        shimmer_view_container_pack = view.findViewById(R.id.shimmer_view_container_pack);
        shimmer_view_container_pack.startShimmer();
        apiService = ApiClient.getClient(activity).create(ApiService.class);

        LinearLayoutManager listLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        user_profile_listview.setLayoutManager(listLayoutManager);
        // Turning off change animations keeps notifyItemChanged, used for like updates, from
        // cross-fading the row.
        RecyclerView.ItemAnimator animator = user_profile_listview.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // loadMoreItems raises isLoading and advances currentPage before loadNextPage reads it.
        // Only a 200 answer in loadNextPage sets isLoading back to false.
        user_profile_listview.addOnScrollListener(new EndlessScrollListener(listLayoutManager) {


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
        likeItemClickListener = (view1, position, post) -> {
            // is_like is a string flag where "0" means not liked. The like is applied to the list
            // and the counter right away, before the server answers, and ProfileStickerLikeCallback
            // confirms it or resets the flag.
            if (dataArrayList.get(position).getIs_like().equalsIgnoreCase("0")) {
                dataArrayList.get(position).setIs_like("1");
                // post_like is a numeric string incremented in place, so "12" becomes "13"; a
                // non-numeric value makes Integer.valueOf throw.
                post.setPost_like(String.valueOf(Integer.valueOf(post.getPost_like()) + 1));
                homeListAdapter.notifyItemChanged(position, dataArrayList.get(position));
                // The like request carries the stored token, the logged-in user id and the post
                // id.
                Call<StatusResponse> callLike = apiService.likeStickerPack(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), post.getPost_Id());
                // The callback receives the fragment and the position captured now, and reads
                // dataArrayList at that index when the answer arrives.
                callLike.enqueue(new ProfileStickerLikeCallback(this, position));
            } else {
                Toast.makeText(activity, "Already liked post", Toast.LENGTH_SHORT).show();
            }

        };
        commentItemClickListener = (view1, position, postsList) -> {
            // Each navigation listener starts its activity with the ids it needs and then asks the
            // DraneRelActivity instance to show an interstitial.
            Intent intent = new Intent(activity, PostCommentActivity.class);
            intent.putExtra("postId", postsList.getPost_Id());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };
        profileItemClickListener = (view1, position, post) -> {
            Intent intent = new Intent(activity, UserProfileDetailsActivity.class);
            intent.putExtra("userName", post.getUser_name());
            intent.putExtra("userId", post.getUser_Id());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };
        itemClickListener = (position, post) -> {
            Intent intent = new Intent(activity, PostDetailsActivity.class);
            intent.putExtra("userName", post.getUser_name());
            intent.putExtra("userId", post.getUser_Id());
            intent.putExtra("stickerPackID", post.getPost_Id());
            intent.putExtra("stickerPackName", post.getPost_title());
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        };
        moreItemClickListener = (view1, position, post) -> {
            // Only the poster, matched case-insensitively against the logged-in user id, gets the
            // delete menu; everyone else gets the report menu.
            if (post.getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(activity))) {
                PopupMenu popup = new PopupMenu(activity, view1);
                MenuInflater inflater1 = popup.getMenuInflater();
                inflater1.inflate(R.menu.profile_sticker_pack_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.delete) {

                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setCancelable(false);
                        builder.setMessage("Are you sure, you want to delete?");
                        // The buttons get null listeners here and real ones in the show listener,
                        // because the buttons exist only once the dialog is shown and a listener
                        // set directly on a button stops the dialog from dismissing by itself.
                        builder.setPositiveButton("Yes", null);

                        builder.setNegativeButton("No", null);
                        AlertDialog alertDialog = builder.create();

                        alertDialog.setOnShowListener(dialogInterface -> {
                            Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setOnClickListener(view3 -> {

                                // The matching profile screen's static total drops by one and its
                                // label is reformatted, so 12 becomes 11 shown through
                                // StickerUtils.format.
                                if (type == StickerUtils.TYPE_ACTIVITY) {
                                    UserProfileDetailsActivity.totalStickers--;
                                    UserProfileDetailsActivity.user_profile_sticker_pack.setText(StickerUtils.format(Long.valueOf("" + UserProfileDetailsActivity.totalStickers)));
                                } else {
                                    UserProfileFragment.totalStickers--;
                                    UserProfileFragment.user_profile_sticker_pack.setText(StickerUtils.format(Long.valueOf("" + UserProfileFragment.totalStickers)));
                                }

                                // The entry leaves the list before the server answers, and
                                // notifyItemRangeChanged binds the rows after it again with their
                                // new positions.
                                dataArrayList.remove(position);
                                homeListAdapter.notifyItemRemoved(position);
                                homeListAdapter.notifyItemRangeChanged(position, dataArrayList.size());
                                alertDialog.dismiss();
                                // The blocking progress dialog goes to
                                // ProfileStickerDeleteCallback together with the fragment.
                                ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Deleting Pack..", true);
                                ApiService service = ApiClient.getClient(activity).create(ApiService.class);
                                // The unpublish request uses the stored token and the login id
                                // with the post's id.
                                Call<StatusResponse> call = service.unPublishPost(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), post.getPost_Id());
                                call.enqueue(new ProfileStickerDeleteCallback(this, progressDialog));

                            });
                            Button button1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                            button1.setOnClickListener(view13 -> alertDialog.dismiss());
                        });

                        alertDialog.show();
                    }
                    // Returning true marks every menu click as handled, including items other than
                    // delete.
                    return true;
                });
                popup.show();//showing popup menu
            } else {
                PopupMenu popup = new PopupMenu(activity, view1);
                MenuInflater inflater1 = popup.getMenuInflater();
                inflater1.inflate(R.menu.sticker_pack_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.report) {
                        final View customLayout = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_report, null);
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setView(customLayout);
                        builder.setCancelable(false);
                        final AppCompatEditText message = customLayout.findViewById(R.id.txtbx_report_message);
                        final Spinner spinner = customLayout.findViewById(R.id.spinner);
                        final TextInputLayout text_inputbx_report_message = customLayout.findViewById(R.id.txt_inputbx_report_message);
                        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.report_array, android.R.layout.simple_spinner_item); // Create an ArrayAdapter using the string array and a default spinner layout.
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // Specify the layout to use when the list of choices appears
                        spinner.setAdapter(adapter); // Apply the adapter to the spinner
                        builder.setPositiveButton("Report", null);
                        builder.setNegativeButton("Cancel", null);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setOnShowListener(dialogInterface -> {
                            Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            // An empty message sets an error on the input layout and leaves the
                            // dialog open. Only a non-empty one dismisses it and sends the report
                            // with the spinner's selected reason text.
                            button.setOnClickListener(view12 -> {
                                if (message.getText().toString().equalsIgnoreCase("")) {
                                    text_inputbx_report_message.setError("Please write some message");
                                } else {
                                    alertDialog.dismiss();
                                    ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Submitting report..", true);
                                    ApiService service = ApiClient.getClient(activity).create(ApiService.class);
                                    Call<StatusResponse> call = service.addReport(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity), post.getPost_Id(), spinner.getSelectedItem().toString(), message.getText().toString());
                                    call.enqueue(new ProfileStickerReportCallback(this, progressDialog));
                                }

                            });
                            Button button1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                            button1.setOnClickListener(view14 -> alertDialog.dismiss());
                        });

                        alertDialog.show();
                    }

                    return true;
                });
                popup.show();//showing popup menu
            }


        };

        // The adapter's callback calls loadNextPage directly and reuses currentPage without
        // advancing it, so it requests the same page again.
        paginationAdapterCallback = () -> loadNextPage();
        lout_nostickerpack = view.findViewById(R.id.lout_nostickerpack);
        loadFirstPage();
        return view;
    }

    /**
     * Clearing the list and AdCnt, and resetting both flags and currentPage, lets paging start
     * from scratch. The list stays hidden behind the shimmer until the first answer arrives.
     */
    private void loadFirstPage() {
        dataArrayList.clear();
        AdCnt = 0;
        lout_nostickerpack.setVisibility(View.GONE);
        user_profile_listview.setVisibility(View.GONE);
        shimmer_view_container_pack.setVisibility(View.VISIBLE);
        shimmer_view_container_pack.startShimmer();
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        // The logged-in user id is sent along with the profile's userID, and the page number is
        // sent as a string.
        call = apiService.getUserStickerPost(AppPreferences.getStickerTocken(activity), userID, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.body() != null) {
                    int value = response.body().getStatus();
                    switch (value) {
                        case 200:
                            // The adapter is created only here, on the first successful answer.
                            // loadNextPage and the click listeners use homeListAdapter, so they
                            // depend on this having run.
                            getData(response.body().getData().getRecords());
                            homeListAdapter = new HomeListAdapter(activity, dataArrayList, itemClickListener, paginationAdapterCallback, moreItemClickListener, likeItemClickListener, profileItemClickListener, commentItemClickListener);
                            user_profile_listview.setAdapter(homeListAdapter);
                            int totalRecords = Integer.valueOf(response.body().getData().getTotal_records());
                            int perPageRecords = response.body().getData().getPer_page_records();
                            double d1 = totalRecords;
                            double d2 = perPageRecords;
                            // TOTAL_PAGES is the last zero-based page index, computed in double so
                            // the division rounds up. For example, 45 records at 20 per page gives
                            // ceil(2.25) - 1 = 2, so pages 0 to 2 exist and a loading footer is
                            // added while currentPage is below 2. With 0 records the value is -1
                            // and the first page is already the last.
                            int TOTAL_PAGES = (int) Math.ceil(d1 / d2) - 1;
                            if (currentPage < TOTAL_PAGES) {
                                homeListAdapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                            // A 200 answer hides the empty layout even when no records came back.
                            lout_nostickerpack.setVisibility(View.GONE);
                            shimmer_view_container_pack.stopShimmer();
                            shimmer_view_container_pack.setVisibility(View.GONE);
                            user_profile_listview.setVisibility(View.VISIBLE);

                            break;
                        // 401, 404 and any other status stop the shimmer and show the empty
                        // layout; the list stays hidden and no adapter is created.
                        case 401:
                            shimmer_view_container_pack.stopShimmer();
                            shimmer_view_container_pack.setVisibility(View.GONE);
                            lout_nostickerpack.setVisibility(View.VISIBLE);
                            break;
                        case 404:
                        default:
                            shimmer_view_container_pack.stopShimmer();
                            shimmer_view_container_pack.setVisibility(View.GONE);
                            lout_nostickerpack.setVisibility(View.VISIBLE);
                            break;

                    }
                } else {
                    Toast.makeText(activity, "There are some problem to get stickers", Toast.LENGTH_SHORT).show();
                    shimmer_view_container_pack.stopShimmer();
                    shimmer_view_container_pack.setVisibility(View.GONE);
                    lout_nostickerpack.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancelled call produces no message and no empty layout.
                if (!call.isCanceled()) {
                    Toast.makeText(activity, "There are some error to load stickers ", Toast.LENGTH_SHORT).show();
                    shimmer_view_container_pack.stopShimmer();
                    shimmer_view_container_pack.setVisibility(View.GONE);
                    lout_nostickerpack.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * Requests currentPage as already set by the caller and appends to the existing list and
     * adapter.
     */
    private void loadNextPage() {
        call = apiService.getUserStickerPost(AppPreferences.getStickerTocken(activity), userID, AppPreferences.getLoginUserID(activity), String.valueOf(currentPage));
        call.enqueue(new Callback<PostsResponse>() {
            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.body() != null) {

                    switch (response.body().getStatus()) {
                        case 200:
                            // start is measured after removeLoadingFooter, and the inserted range
                            // covers the posts plus any ad slots getData appends. For example, 24
                            // entries plus 20 posts with AdCnt at 0 gives 4 ads and the range (24,
                            // 24).
                            homeListAdapter.removeLoadingFooter();
                            isLoading = false;
                            int start = dataArrayList.size();
                            getData(response.body().getData().getRecords());
                            homeListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);

                            int totalRecords = Integer.valueOf(response.body().getData().getTotal_records());
                            int perPageRecords = response.body().getData().getPer_page_records();
                            double d1 = totalRecords;
                            double d2 = perPageRecords;
                            int TOTAL_PAGES = (int) Math.ceil(d1 / d2) - 1;
                            // Same last-page rule as loadFirstPage; while more pages remain, the
                            // footer is added back.
                            if (currentPage < TOTAL_PAGES) {
                                homeListAdapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }


                            break;
                        case 401:
                            // Errors show the adapter's retry row and leave isLoading true and
                            // currentPage unchanged.
                            homeListAdapter.showRetry(true, "Problem to getting data");
                            break;
                        case 404:
                        default:
                            homeListAdapter.showRetry(true, "Problem to getting data");
                            break;
                    }
                } else {
                    homeListAdapter.showRetry(true, "Problem to getting data");

                }

            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // Cancelled calls skip the retry row.
                if (!call.isCanceled()) {
                    homeListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });

    }

}
