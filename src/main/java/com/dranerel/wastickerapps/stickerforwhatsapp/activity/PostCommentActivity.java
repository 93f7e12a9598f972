/*
 * Shows the paged comment list for one sticker pack, whose id arrives in the "postId" extra, and
 * lets the user post a comment with hashtag and mention suggestions. onCreate wires the views and
 * listeners, then loadFirstPage fetches page 0 and builds a fresh CommentListAdapter. The scroll
 * listener and the adapter's pagination callback call loadNextPage for later pages, which append
 * to the shared commentList. getData copies each record into that list and, unless a payload is
 * stored in AppPreferences, adds an ad row after every fifth comment. postComment appends the sent
 * comment, and the two search methods refill the suggestion adapters while the user types.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.SocialAutoCompleteTextView;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.HashtagAdapter;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.HashtagSuggestion;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.MentionAdapter;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.MentionSuggestion;

import app.ui.adapter.CommentListAdapter;
import app.model.BucketResponse;
import app.model.CommentResponse;
import app.model.LatestCommentResponse;
import app.model.MentionListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCommentActivity extends AppCompatActivity
{
    /**
     * Placeholder animation shown instead of mainLayout while the first page loads; onCreate and
     * each loadFirstPage start it, and the response branches and non-cancelled failures stop and
     * hide it.
     */
    private ShimmerFrameLayout shimmer_view_container;
    private RelativeLayout mainLayout;
    private RecyclerView comment_listview;
    private CommentListAdapter commentListAdapter;
    private ApiService apiService;
    /**
     * Rows in display order, comments and ad rows alike, passed to each CommentListAdapter this
     * activity creates; loadFirstPage clears it, and getData and postComment only append to it.
     */
    private List<CommentResponse.Comment> commentList = new ArrayList<>();

    private static final int PAGE_START = 0;
    /**
     * Set to true by the scroll listener just before it requests another page and reported back to
     * it through isLoading(); only a 200 reply in loadNextPage or a call to loadFirstPage sets it
     * to false again.
     */
    private boolean isLoading = false;
    /**
     * Becomes true when the page just received is the last one by the TOTAL_PAGES calculation;
     * reported to the scroll listener through isLastPage() and cleared by loadFirstPage.
     */
    private boolean isLastPage = false;
    /**
     * Counts the comments getData has added since the last ad row. It carries over between pages,
     * so the five-comment spacing runs on from one page into the next, and it returns to 0 only in
     * loadFirstPage and after an ad row is added.
     */
    private Integer AdCnt = 0;

    /**
     * Zero-based page index, sent to the API as a string; loadFirstPage sets it to 0 and the
     * scroll listener adds one before each loadNextPage.
     */
    private int currentPage = PAGE_START;
    /**
     * Handed to each CommentListAdapter. When the adapter invokes it, loadNextPage runs without
     * changing currentPage, so the page that was last asked for is requested again.
     */
    private CommentListAdapter.PaginationCallback paginationAdapterCallback;

    /**
     * Holds the most recent comment-list request; loadFirstPage and loadNextPage both overwrite
     * it.
     */
    private Call<CommentResponse> call;

    private RelativeLayout lout_noconnection, lout_first_comment;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Typing a hashtag or mention here starts getHashtagSearch or getMentionSearch, and its text
     * is what postComment sends.
     */
    private SocialAutoCompleteTextView edittext_comment;
    private String stickerPackID;
    /**
     * Spinner that takes the place of lout_comment_box while a comment is being posted.
     */
    private RelativeLayout lout_comment_loading;
    private LinearLayout lout_comment_box;
    /**
     * Both suggestion adapters are created once in onCreate and attached to edittext_comment; the
     * search callbacks clear and refill them in place.
     */
    private ArrayAdapter<HashtagSuggestion> defaultHashtagAdapter;
    private ArrayAdapter<MentionSuggestion> defaultMentionAdapter;

    /**
     * paginationAdapterCallback is assigned before loadFirstPage runs, so the adapter built from
     * the first page's reply receives a callback that is already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Comments");
        }

        // Pack id sent with every list and post request; getStringExtra returns null when the
        // extra is missing.
        stickerPackID = getIntent().getStringExtra("postId");

        //--get api service
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        mainLayout = findViewById(R.id.mainLayout);

        //--setup recyclerview
        comment_listview = findViewById(R.id.comment_listview);
        ImageView btn_post_comment = findViewById(R.id.btn_post_comment);
        lout_comment_loading = findViewById(R.id.lout_comment_loading);
        lout_comment_box = findViewById(R.id.lout_comment_box);
        lout_first_comment = findViewById(R.id.lout_first_comment);
        edittext_comment = findViewById(R.id.edittext_comment);
        // The same manager is also handed to the EndlessScrollListener attached below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        comment_listview.setLayoutManager(layoutManager);
        // With change animations turned off, rows that are updated in place are redrawn directly
        // instead of with the default cross-fade.
        RecyclerView.ItemAnimator itemAnimator = comment_listview.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
        {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        defaultHashtagAdapter = new HashtagAdapter<HashtagSuggestion>(this);
        defaultMentionAdapter = new MentionAdapter<MentionSuggestion>(this);

        edittext_comment.setHashtagAdapter(defaultHashtagAdapter);
        edittext_comment.setMentionAdapter(defaultMentionAdapter);

        //--adding divider to recycle view
        comment_listview.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        // start shimmer
        shimmer_view_container.startShimmer();

        lout_noconnection = findViewById(R.id.lout_noconnection);
        Button btn_noconnection_try_gain = findViewById(R.id.btn_noconnection_try_gain);

        //--setup refresh layout
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh restarts from page 0; loadFirstPage hides the refresh spinner at once
        // and shows the shimmer instead.
        refreshLayout.setOnRefreshListener(() ->
        {
            //--load data from starting
            loadFirstPage();
        });

        // Retrying from the no-connection view also restarts from page 0 and drops everything that
        // was listed.
        btn_noconnection_try_gain.setOnClickListener((View v) ->
        {
            loadFirstPage();
        });

        btn_post_comment.setOnClickListener((View v) ->
        {
            String msg = edittext_comment.getText().toString();

            // Empty or whitespace-only input is ignored; other text is sent untrimmed, including
            // its surrounding spaces.
            if (!msg.trim().equalsIgnoreCase("")) {
                postComment(msg);
            }
        });

        // Tapping a hashtag or mention inside the field does nothing.
        edittext_comment.setOnHashtagClickListener((tag, sequence) -> {

        });

        edittext_comment.setOnMentionClickListener((tag, sequence) -> {

        });

        // Every change to the tag being typed starts a new network search with the text typed so
        // far, and each reply replaces the suggestion list.
        edittext_comment.setHashtagTextChangedListener((tag, sequence) -> {
            getHashtagSearch(sequence.toString());
        });

        edittext_comment.setMentionTextChangedListener((tag, sequence) -> {
            getMentionSearch(sequence.toString());
        });

        //--init the pagination interface
        paginationAdapterCallback = () ->
        {
            // Requests currentPage as it stands; isLoading and the page number are left unchanged.
            loadNextPage();
        };

        comment_listview.addOnScrollListener(new EndlessScrollListener(layoutManager)
        {
            @Override
            public boolean isLastPage()
            {
                return isLastPage;
            }

            @Override
            public boolean isLoading()
            {
                return isLoading;
            }

            @Override
            protected void loadMoreItems()
            {
                // The page number is advanced before the fetch because loadNextPage sends
                // currentPage exactly as it finds it.
                isLoading = true;
                currentPage += 1;

                loadNextPage();
            }
        });

        //--load first page from here
        loadFirstPage();

        TextView txtAdText = findViewById(R.id.txtAdText);
        AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);

        // Ads are shown only when no payload is stored in AppPreferences; otherwise the banner and
        // its container are hidden.
        if (AppPreferences.getPayload(getApplicationContext()) == null)
        {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));

            String deviceId = getString(R.string.test_device_id_admob);
            // The request marks the device id taken from resources as a test device.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();

            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    // Once an ad loads, it takes the place of the placeholder text.
                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);

                    mAdView.setPadding(3, 3, 3, 3);
                }
            });
        }
        else
        {
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }
    }

    //--first data load
    private void loadFirstPage()
    {
        // Resets all paging state, so the request below is for page 0 whatever was loaded before.
        commentList.clear();
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);

        // Restarting the ad counter keeps the ad positions the same on every full reload.
        AdCnt = 0;
        //--show shimmer view
        lout_noconnection.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        isLoading = false;
        isLastPage = false;
        //--current page to 0
        currentPage = 0;

        //--get call from here
        call = apiService.getCommentList(
                AppPreferences.getStickerTocken(getApplicationContext()),
                stickerPackID,
                String.valueOf(currentPage)
        );

        //--enqueue call
        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t)
            {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                t.printStackTrace();
                // Retrofit also reports a cancelled call through onFailure. In that case the toast
                // and the no-connection view are skipped, and the shimmer keeps running.
                if (!call.isCanceled()) {
                    Toast.makeText(getApplicationContext(), "There are some error to load comments", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response)
            {
                //--hide refresh layout if its visible
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                //--response is not null
                if (response.body() != null)
                {
                    // The status is read from the JSON body, not from the HTTP code. Retrofit
                    // leaves body() null for an unsuccessful HTTP response, and that case reaches
                    // the no-connection branch at the end.
                    int status = response.body().getStatus();
                    switch (status)
                    {
                        case 200:
                            //--add comments to list
                            getData(response.body().getData().getRecords());

                            //--create and set adapter to list
                            commentListAdapter = new CommentListAdapter(PostCommentActivity.this, commentList, paginationAdapterCallback);
                            // A new adapter is built on every successful first load, so the footer
                            // or retry state of the previous adapter does not carry over.
                            comment_listview.setAdapter(commentListAdapter);

                            int totalAllRecords = Integer.valueOf(response.body().getData().getTotalRecords());
                            int recordPerPage = response.body().getData().getPerPageRecords();

                            //--calculate total page
                            double total = (double) totalAllRecords / (double) recordPerPage;
                            // TOTAL_PAGES is the zero-based index of the last page. With 23
                            // records at 10 per page, 23/10 = 2.3, ceil gives 3 and minus one
                            // gives 2, so pages 0 to 2 exist and page 0 gets a loading footer.
                            // With 0 records the result is -1, so page 0 is already the last page.
                            int TOTAL_PAGES = (int) Math.ceil(total) - 1;

                            //--show loading footer while more pages remain
                            if (currentPage < TOTAL_PAGES)
                            {
                                commentListAdapter.addLoadingFooter();
                            }
                            else
                            {
                                isLastPage = true;
                            }

                            // The first-comment prompt is shown only when the page held no rows.
                            if(commentList.size()<=0){
                                lout_first_comment.setVisibility(View.VISIBLE);
                            }else{
                                lout_first_comment.setVisibility(View.GONE);
                            }

                            //--stop shimmer view
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            lout_noconnection.setVisibility(View.GONE);
                            break;

                        case 401:
                            //--stop shimmer view
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            lout_noconnection.setVisibility(View.VISIBLE);
                            break;

                        // A 404 is shown as an empty list with the first-comment prompt, not as an
                        // error.
                        case 404:
                            mainLayout.setVisibility(View.VISIBLE);
                            lout_noconnection.setVisibility(View.GONE);
                            lout_first_comment.setVisibility(View.VISIBLE);
                            //--stop shimmer view
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            break;

                        // Any other status shows the no-connection view, as a 401 does.
                        default:
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            lout_noconnection.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                else //--response data is null
                {
                    //--stop shimmer view
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //--next data load
    private void loadNextPage()
    {
        //--get call from here
        call = apiService.getCommentList(
                AppPreferences.getStickerTocken(getApplicationContext()),
                stickerPackID,
                String.valueOf(currentPage)
        );

        //--enqueue call
        call.enqueue(new Callback<CommentResponse>()
        {
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t)
            {
                t.printStackTrace();
                //--check if failure is not cancelled
                if (!call.isCanceled())
                {
                    // Every failure of a later page, whether a null body, a non-200 status or a
                    // failed call, ends in the adapter's retry row. isLoading stays true and
                    // currentPage keeps the number of the failed page.
                    commentListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response)
            {
                //--response is not null
                if (response.body() != null)
                {
                    int status = response.body().getStatus();
                    switch (status)
                    {
                        case 200:
                            //--remove loading when data retrieved
                            commentListAdapter.removeLoadingFooter();
                            //--change state of loading
                            isLoading = false;
                            //--add comments to list
                            int start = commentList.size();
                            // start is the row count before this page is added, so the inserted
                            // range covers the ad rows too. For example, 10 comments arriving with
                            // AdCnt at 2 get ads after the 3rd and 8th, which inserts 12 rows and
                            // leaves AdCnt at 2.
                            getData(response.body().getData().getRecords());
                            //--notify adapter of the rows added, comments and ads
                            commentListAdapter.notifyItemRangeInserted(start, commentList.size() - start);

                            int totalAllRecords = Integer.valueOf(response.body().getData().getTotalRecords());
                            int recordPerPage = response.body().getData().getPerPageRecords();

                            //--calculate total page
                            double total = (double) totalAllRecords / (double) recordPerPage;
                            // Same calculation as for the first page. currentPage is now the page
                            // just received, so reaching TOTAL_PAGES sets isLastPage instead of
                            // adding a footer.
                            int TOTAL_PAGES = (int) Math.ceil(total) - 1;

                            //--show loading footer while more pages remain
                            if (currentPage < TOTAL_PAGES)
                            {
                                commentListAdapter.addLoadingFooter();
                            }
                            else
                            {
                                isLastPage = true;
                            }
                            break;

                        case 401:
                        case 404:
                            commentListAdapter.showRetry(true, "Problem to getting data");
                            break;

                        default:
                            commentListAdapter.showRetry(true, "Problem to getting data");
                            break;
                    }
                }
                else //--response data is null
                {
                    commentListAdapter.showRetry(true, "Problem to getting data");
                }
            }
        });
    }

    /**
     * Copies the date, text, photo and user name of each record into a new Comment that is
     * appended to commentList, with an ad row after every fifth comment by AdCnt when no payload
     * is stored. An empty records list adds nothing.
     */
    private void getData(List<CommentResponse.Comment> records)
    {
        for (int i = 0; i < records.size(); i++)
        {
            AdCnt = AdCnt + 1;

            CommentResponse.Comment comment = new CommentResponse.Comment();
            comment.setComment_date(records.get(i).getComment_date());
            comment.setComment_text(records.get(i).getComment_text());
            comment.setProfile_photo(records.get(i).getProfile_photo());
            comment.setUser_name(records.get(i).getUser_name());

            //--add data to list
            commentList.add(comment);

            //########### Native Ad Code here #############//

            if (AdCnt == 5 && AppPreferences.getPayload(getApplicationContext()) == null)
            {
                // An ad row is a Comment with only the ad flag set; none of the record fields are
                // copied into it.
                CommentResponse.Comment ad = new CommentResponse.Comment();
                ad.setAd(true);
                commentList.add(ad);
                AdCnt = 0;
            }
        }
    }

    /**
     * Hides the comment box while the post is sent; every branch below shows it again.
     */
    private void postComment(String msg) {
        lout_comment_loading.setVisibility(View.VISIBLE);
        lout_comment_box.setVisibility(View.GONE);

        // Sends the token, the logged-in user's id, the pack id and the raw message.
        Call<LatestCommentResponse> callComment = apiService.commentStickerPack(
                AppPreferences.getStickerTocken(getApplicationContext()),
                AppPreferences.getLoginUserID(getApplicationContext()),
                stickerPackID,
                msg
        );

        //--enqueue call
        callComment.enqueue(new Callback<LatestCommentResponse>() {
            @Override
            public void onFailure(Call<LatestCommentResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"There are some problem to add comment -", Toast.LENGTH_LONG).show();
                lout_comment_loading.setVisibility(View.GONE);
                lout_comment_box.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<LatestCommentResponse> call, Response<LatestCommentResponse> response) {

                // The full response is written to the error log on every reply.
                Log.e("AAA-body", response.toString() + "");

                if (response.body() != null) {
                    int status = response.body().getStatus();
                    switch (status) {
                        case 200:
                            // A 200 reply without data is handled like a failure, and the typed
                            // text is left in place.
                            if(response.body().getData() != null) {
                                CommentResponse.Comment comment = new CommentResponse.Comment();
                                comment.setUser_name(response.body().getData().getUser_name());
                                comment.setComment_text(response.body().getData().getComment_text());
                                comment.setProfile_photo(response.body().getData().getProfile_photo());
                                comment.setComment_date(response.body().getData().getDate());

                                // The input is cleared only after the server returns the saved
                                // comment.
                                edittext_comment.setText("");
                                // The new comment goes at the end of the list, after any ad rows,
                                // and the adapter is made again (without the paging footer, which
                                // is no list item) so the whole list is redrawn.
                                commentList.add(comment);

                                //--create and set adapter to list
                                commentListAdapter = new CommentListAdapter(PostCommentActivity.this, commentList, paginationAdapterCallback);
                                comment_listview.setAdapter(commentListAdapter);

                                // Scrolls to the row just appended, which is the last position.
                                comment_listview.smoothScrollToPosition(commentList.size()-1);

                                lout_comment_loading.setVisibility(View.GONE);
                                lout_comment_box.setVisibility(View.VISIBLE);
                                if(commentList.size()<=0){
                                    lout_first_comment.setVisibility(View.VISIBLE);
                                }else{
                                    lout_first_comment.setVisibility(View.GONE);
                                }
                            }else{
                                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again", Toast.LENGTH_LONG).show();
                                lout_comment_loading.setVisibility(View.GONE);
                                lout_comment_box.setVisibility(View.VISIBLE);
                            }
                            break;

                        // Any status other than 200 keeps the typed text and shows a generic
                        // message.
                        case 401:
                        case 404:
                        default:
                            lout_comment_loading.setVisibility(View.GONE);
                            lout_comment_box.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), "Something went wrong! Please try again", Toast.LENGTH_LONG).show();
                            break;
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"There are some problem to add comment", Toast.LENGTH_LONG).show();
                    lout_comment_loading.setVisibility(View.GONE);
                    lout_comment_box.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Asks the server for users matching searchtag and refills defaultMentionAdapter. A 200 reply
     * with data replaces the entries. Null data, a 401, a 404, a null body or a failed call
     * empties the adapter, and any other status leaves the previous suggestions as they were.
     */
    private void getMentionSearch(String searchtag) {

        Call<MentionListResponse> call = apiService.getMentionList(
                AppPreferences.getStickerTocken(getApplicationContext()),
                searchtag
        );

        //--enqueue call
        call.enqueue(new Callback<MentionListResponse>() {
            @Override
            public void onFailure(Call<MentionListResponse> call, Throwable t)
            {
                Toast.makeText(getApplicationContext(),"Something went wrong! Please try again "+t.getMessage(),Toast.LENGTH_LONG).show();
                defaultMentionAdapter.clear();
            }

            @Override
            public void onResponse(Call<MentionListResponse> call, Response<MentionListResponse> response)
            {
                //--response is not null
                if (response.body() != null)
                {
                    int status = response.body().getStatus();
                    switch (status)
                    {
                        case 200:
                            //--check data is null or not
                            if (response.body().getData() != null)
                            {
                                defaultMentionAdapter.clear();
                                for (int j = 0; j < response.body().getData().size(); j++)
                                {
                                    // Each suggestion holds the user name, a display name made of
                                    // the first name, a space and the last name, and the profile
                                    // photo.
                                    defaultMentionAdapter.add(new MentionSuggestion(
                                            response.body().getData().get(j).getUser_name(),
                                            response.body().getData().get(j).getFirst_name()+" "+response.body().getData().get(j).getLast_name(),
                                            response.body().getData().get(j).getProfile_photo()
                                    ));
                                }
                                defaultMentionAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                defaultMentionAdapter.clear();
                            }
                            break;

                        case 401:
                        case 404:
                        {
                            defaultMentionAdapter.clear();
                        }
                        break;

                        default:
                        {

                        }
                        break;
                    }
                }
                else //--response data is null
                {
                    defaultMentionAdapter.clear();
                }
            }
        });
    }

    /**
     * Works the same way as getMentionSearch, but for hashtags: a 200 reply with data replaces the
     * entries of defaultHashtagAdapter, null data, 401, 404, a null body or a failure empties it,
     * and any other status leaves it unchanged.
     */
    private void getHashtagSearch(String searchtag) {

        Call<BucketResponse> call = apiService.getHashtagList(
                AppPreferences.getStickerTocken(getApplicationContext()),
                searchtag
        );

        //--enqueue call
        call.enqueue(new Callback<BucketResponse>() {
            @Override
            public void onFailure(Call<BucketResponse> call, Throwable t)
            {
                Toast.makeText(getApplicationContext(),"Something went wrong! Please try again "+t.getMessage(),Toast.LENGTH_LONG).show();
                defaultHashtagAdapter.clear();
            }

            @Override
            public void onResponse(Call<BucketResponse> call, Response<BucketResponse> response)
            {
                //--response is not null
                if (response.body() != null)
                {
                    int status = response.body().getStatus();
                    switch (status)
                    {
                        case 200:
                            //--check data is null or not
                            if (response.body().getData() != null)
                            {
                                defaultHashtagAdapter.clear();
                                for (int j = 0; j < response.body().getData().size(); j++)
                                {
                                    // Each suggestion pairs an entry's key with its doc count.
                                    defaultHashtagAdapter.add(new HashtagSuggestion(response.body().getData().get(j).getKey(),
                                            response.body().getData().get(j).getDoc_count()));
                                }
                                defaultHashtagAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                defaultHashtagAdapter.clear();
                            }
                            break;

                        case 401:
                        case 404:
                        {
                            defaultHashtagAdapter.clear();
                        }
                        break;

                        default:
                        {

                        }
                        break;
                    }
                }
                else //--response data is null
                {
                    defaultHashtagAdapter.clear();
                }
            }
        });
    }

    /**
     * The toolbar's up arrow closes this screen; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
