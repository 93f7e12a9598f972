/*
 * Shows one video post with its counts, uploader, playback, download and share actions, and a
 * paged list of related posts below it. onCreate takes the post from the "records" extra or
 * fetches it by the "postId" extra, then runs findViews, initViews, setUpClickListner and
 * loadFirstPage in that order, because each later step reads views, the post or listeners that an
 * earlier one set. Downloads run in VideoDownloadTask, which writes into internal storage, records
 * the file in StickerDatabaseHelper and then starts the share that its type code asks for. The
 * download and share buttons share the flags isDownloading and isPostDownloaded, which decide
 * between a wait toast, sharing the local file and starting a download.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.LoginHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.SocialTextView;

import app.stickers.common.core.adapter.RelatedVideoAdapter;
import app.model.StatusResponse;
import app.model.PostsResponse;
import app.stickers.common.core.util.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects either a serialized PostsResponse.Post under "records" or a post id string under
 * "postId" in its intent. Related-post paging state lives in currentPage, isLoading and
 * isLastPage, which the EndlessScrollListener attached in initViews reads.
 */
public class WatchVideoActivity extends AppCompatActivity {

    /**
     * The first page index sent to the related-posts endpoint. Pages count from zero, so the page
     * total computed after each response is turned into the index of the last page before it is
     * compared with currentPage.
     */
    private static final int PAGE_START = 0;
    /**
     * The post on screen, set in onCreate from the intent or from the details response. Nearly
     * every handler reads it, so initViews and setUpClickListner must not run while it is null.
     */
    PostsResponse.Post records;
    TextView sticker_wall_likes;
    ImageView sticker_wall_btn_like;
    private Toolbar toolbar;
    private VideoView videoView;
    private ShimmerFrameLayout shimmer_view_container, shimmer_view_container_main;
    private TextView sticker_wall_downloads, sticker_wall_comments, sticker_wall_view_count;
    private TextView sticker_wall_sticker_name_text;
    private TextView sticker_wall_user_name_text;
    private ImageView sticker_wall_user_image, sticker_wall_profile_verified, imgVideoThumb, imgPlayVideo, imgMore, sticker_wall_btn_download, sticker_wall_btn_comment, sticker_wall_share_link, imgShareFacebookBootom, imgShareWhatsAppBootom, imgShareMessangerBootom, imgShareInstagramBootom, imgShareMoreBootom;
    private RecyclerView home_listview;
    /**
     * The adapter is built in loadFirstPage's success branch. The two listeners are assigned in
     * setUpClickListner and handed to the adapter at that point.
     */
    private RelatedVideoAdapter adapterRelatedVideo;
    private RelatedVideoAdapter.ItemClickListener itemClickListener;
    private RelatedVideoAdapter.PaginationAdapterCallback paginationAdapterCallback;
    /**
     * Local record of downloaded videos, queried by post id for the download flag and for the
     * stored file path.
     */
    private StickerDatabaseHelper dbHandler;
    private CircularProgressIndicator downloadProgress;
    /**
     * True once the database reports a file for this post; it is read in initViews and set after a
     * successful VideoDownloadTask. Each share button uses it to choose between sending the local
     * file and downloading first.
     */
    private Boolean isPostDownloaded = false;
    /**
     * True from VideoDownloadTask.onPreExecute until the end of its onPostExecute. While it is
     * set, the download and share buttons show a wait toast instead of starting a second task.
     */
    private Boolean isDownloading = false;
    /**
     * Type codes handed to VideoDownloadTask. onPostExecute compares the stored code against these
     * to pick the share intent that follows the download. VIDEO_DOWNLOAD matches none of those
     * branches, so a plain download just stores and records the file.
     */
    private int VIDEO_DOWNLOAD = 0;
    private int VIDEO_DOWNLOAD_WHATSAPP = 1;
    private int VIDEO_DOWNLOAD_FACEBOOK = 2;
    private int VIDEO_DOWNLOAD_MESSENGER = 3;
    private int VIDEO_DOWNLOAD_INSTAGRAM = 4;
    private int VIDEO_DOWNLOAD_MORE = 5;
    /**
     * lout_noconnection holds the retry button, and lout_no_sticker_pack is shown when the related
     * list is not found. roulDownload holds the download controls, and content_layout is the post
     * body that stays hidden behind the main shimmer while the post is fetched.
     */
    private RelativeLayout lout_no_sticker_pack, lout_noconnection, roulDownload, content_layout;
    private MaterialButton btn_noconnection_try_gain;
    /**
     * Created in onCreate only when no login payload exists, so it stays null otherwise;
     * showInterstitial checks for null before using it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Counts the real posts appended by getData since the last ad marker. loadFirstPage resets it,
     * and getData resets it after inserting a marker, so a partial count carries over from one
     * page to the next.
     */
    private Integer AdCnt = 0;
    /**
     * Holds the latest related-posts request; each page load replaces it.
     */
    private Call<PostsResponse> call;

    /**
     * isLoading stops the scroll listener from asking for another page while one is in flight, and
     * isLastPage stops it once the server's last page has arrived. loadFirstPage resets both.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;

    /**
     * The backing list handed to RelatedVideoAdapter by reference. getData appends to it and
     * loadFirstPage clears it, which is why loadNextPage reports new rows with
     * notifyItemRangeInserted instead of rebuilding the adapter.
     */
    private ArrayList<PostsResponse.Post> dataArrayList = new ArrayList<>();
    /**
     * Built once in onCreate and used for page, details and like requests; the download, view,
     * delete and report calls build their own service through ApiClient.
     */
    private ApiService apiService;
    private LinearLayout loutMoreShare;
    private SocialTextView txtview_sticker_pack_desc;

    /**
     * Binds the view fields. onCreate runs it before either branch, because both branches touch
     * content_layout and the main shimmer, and initViews and setUpClickListner dereference these
     * fields.
     */
    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        videoView = findViewById(R.id.video_view);
        imgPlayVideo = findViewById(R.id.imgPlayVideo);
        imgVideoThumb = findViewById(R.id.imgVideoThumb);
        downloadProgress = findViewById(R.id.downloadProgress);
        sticker_wall_btn_download = findViewById(R.id.sticker_wall_btn_download);
        sticker_wall_btn_like = findViewById(R.id.sticker_wall_btn_like);
        sticker_wall_likes = findViewById(R.id.sticker_wall_likes);
        sticker_wall_downloads = findViewById(R.id.sticker_wall_downloads);
        lout_no_sticker_pack = findViewById(R.id.lout_no_sticker_pack);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        shimmer_view_container_main = findViewById(R.id.shimmer_view_container_main);
        lout_noconnection = findViewById(R.id.lout_noconnection);
        roulDownload = findViewById(R.id.roulDownload);
        content_layout = findViewById(R.id.content_layout);
        imgMore = findViewById(R.id.imgMore);
        sticker_wall_btn_comment = findViewById(R.id.sticker_wall_btn_comment);
        sticker_wall_share_link = findViewById(R.id.sticker_wall_share_link);
        imgShareWhatsAppBootom = findViewById(R.id.imgShareWhatsAppBootom);
        imgShareFacebookBootom = findViewById(R.id.imgShareFacebookBootom);
        imgShareMessangerBootom = findViewById(R.id.imgShareMessangerBootom);
        imgShareInstagramBootom = findViewById(R.id.imgShareInstagramBootom);
        imgShareMoreBootom = findViewById(R.id.imgShareMoreBootom);
        sticker_wall_comments = findViewById(R.id.sticker_wall_comments);
        sticker_wall_view_count = findViewById(R.id.sticker_wall_view_count);
        txtview_sticker_pack_desc = findViewById(R.id.txtview_sticker_pack_desc);
        loutMoreShare = findViewById(R.id.loutMoreShare);
        sticker_wall_user_image = findViewById(R.id.sticker_wall_user_image);
        sticker_wall_sticker_name_text = findViewById(R.id.sticker_wall_sticker_name_text);
        sticker_wall_user_name_text = findViewById(R.id.sticker_wall_user_name_text);
        sticker_wall_profile_verified = findViewById(R.id.sticker_wall_profile_verified);
        home_listview = findViewById(R.id.home_listview);
        btn_noconnection_try_gain = findViewById(R.id.btn_noconnection_try_gain);
    }

    /**
     * Copies each incoming post field by field into a new Post, flags whether the local database
     * already holds its video, and appends it to dataArrayList. For users without a login payload,
     * an ad marker Post goes in after every fifth real post counted by AdCnt. Example: with AdCnt
     * at 0 and 12 posts, markers follow posts 5 and 10 and AdCnt ends at 2, so on the next page a
     * marker follows its third post. When a payload exists, AdCnt is not reset and keeps counting
     * past 5.
     */
    private void getData(List<PostsResponse.Post> data) {

        for (int i = 0; i < data.size(); i++) {
            AdCnt++;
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
            post.setVideo_thumb_path(data.get(i).getVideo_thumb_path());
            post.setVideo_path(data.get(i).getVideo_path());
            post.setPost_langauge_Data(data.get(i).getPost_langauge_Data());
            post.setPost_artist_Data(data.get(i).getPost_artist_Data());
            post.setStickers(data.get(i).getStickers());

            // The download flag comes from StickerDatabaseHelper for each post, so the list can
            // show download state without asking the server.
            if (dbHandler.isVideoDownloaded(post.getPost_Id())) {
                post.setDownloaded(true);

            } else {
                post.setDownloaded(false);

            }

            // The real post is appended before the counter check, so the marker lands right after
            // the fifth post rather than before it.
            dataArrayList.add(post);
            if (AdCnt == 5) {
                if (LoginHelper.getPayload(getApplicationContext()) == null) {
                    PostsResponse.Post nativeAd = new PostsResponse.Post();
                    nativeAd.setAd(true);
                    dataArrayList.add(nativeAd);
                    AdCnt = 0;
                }

            }

        }
    }

    /**
     * Tells the server that a download happened. Both callbacks are empty, so errors are dropped,
     * and callers update the on-screen count themselves before the request returns.
     */
    private void incrementDownloadCount(String post_id) {
        ApiClient.getClient(getApplicationContext()).create(ApiService.class)
                .downloadstickerpack(LoginHelper.getStickerTocken(getApplicationContext()), LoginHelper.getLoginUserID(getApplicationContext()), post_id)
                .enqueue(new Callback<StatusResponse>() {

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {

                    }
                });

    }

    /**
     * Reports one view of the post and ignores the outcome. onCreate calls it once the post is
     * known, in either branch.
     */
    private void incrementViewCount(String post_id) {
        ApiClient.getClient(getApplicationContext()).create(ApiService.class)
                .addVideoView(LoginHelper.getStickerTocken(getApplicationContext()), post_id)
                .enqueue(new Callback<StatusResponse>() {

                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {


                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {

                    }
                });
    }


    /**
     * Fills the header from records and prepares the related list and the video source. It needs
     * findViews to have run and records to be non-null.
     */
    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Enables the toolbar up arrow, which onOptionsItemSelected handles by finishing.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The thumbnail path is trimmed before loading. The image is not disk-cached, is resized
        // to the StickerUtils post size and is cross-faded in, and the placeholder also stands in
        // when loading fails.
        Glide.with(getApplicationContext())
                .load(records.getVideo_thumb_path().trim())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_sticker_wall_placeholder)
                        .error(R.drawable.ic_sticker_wall_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                )
                .override(StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgVideoThumb);

        // The counts arrive as strings and are parsed with Long.valueOf, so a non-numeric value
        // throws NumberFormatException here. StickerUtils.format turns each parsed number into the
        // shown text.
        String likes = StickerUtils.format(Long.valueOf(records.getPost_like()));
        sticker_wall_likes.setText(likes + " Likes");

        String downloads = StickerUtils.format(Long.valueOf(records.getPost_downloads()));
        sticker_wall_downloads.setText(downloads + " Downloads");

        String comments = StickerUtils.format(Long.valueOf(records.getPost_comments()));
        sticker_wall_comments.setText(comments + " Comments");

        String views = StickerUtils.format(Long.valueOf(records.getPost_view()));
        sticker_wall_view_count.setText(views + " Views");

        // An is_like of "1" in any case shows the filled heart, and any other value shows the
        // outline. The like handler later treats "0" as not yet liked.
        if (records.getIs_like().equalsIgnoreCase("1")) {
            sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_done_24dp);
        } else {
            sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }

        // An empty description shows the fixed text "No description". Otherwise the SocialTextView
        // shows the text, with hashtag and mention clicks handled through listeners set in
        // setUpClickListner.
        if (records.getPost_description().equalsIgnoreCase("")) {
            txtview_sticker_pack_desc.setText("No description");
        } else {
            txtview_sticker_pack_desc.setText(records.getPost_description());
        }

        Glide.with(getApplicationContext())
                .load(records.getProfile_photo())
                .apply(new RequestOptions().circleCrop()
                        .placeholder(R.drawable.ic_image_dp_placeholder)
                        .error(R.drawable.ic_image_dp_placeholder)
                        .override(100, 100))
                .into(sticker_wall_user_image);

        // The avatar and the user name both open UserProfileDetailsActivity with the same name and
        // id extras.
        sticker_wall_user_image.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), UserProfileDetailsActivity.class);
            intent.putExtra("userName", records.getUser_name());
            intent.putExtra("userId", records.getUser_Id());
            startActivity(intent);
        });

        // The verified flag is a numeric string: 1 shows the badge, and any other number hides it.
        // A non-numeric value throws NumberFormatException.
        if (Integer.parseInt(records.getIs_user_verified()) == 1) {
            sticker_wall_profile_verified.setVisibility(View.VISIBLE);
        } else {
            sticker_wall_profile_verified.setVisibility(View.GONE);
        }

        sticker_wall_user_name_text.setText(records.getUser_name());
        sticker_wall_sticker_name_text.setText(records.getPost_title());
        sticker_wall_user_name_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserProfileDetailsActivity.class);
                intent.putExtra("userName", records.getUser_name());
                intent.putExtra("userId", records.getUser_Id());
                startActivity(intent);
            }
        });


        // Read once here. The download button icon below and the playback source further down both
        // depend on it.
        isPostDownloaded = dbHandler.isVideoDownloaded(records.getPost_Id());

        // The post's owner sees no download controls. For other users the progress ring is hidden,
        // and the button shows the saved icon when a local copy exists or the download arrow when
        // it does not.
        if (!records.getUser_Id().equalsIgnoreCase(LoginHelper.getLoginUserID(getApplicationContext()))) {
            if (isPostDownloaded) {
                downloadProgress.setVisibility(View.GONE);
                sticker_wall_btn_download.setVisibility(View.VISIBLE);
                sticker_wall_btn_download.setImageResource(R.drawable.ic_save_black_24dp);
            } else {
                downloadProgress.setVisibility(View.GONE);
                sticker_wall_btn_download.setVisibility(View.VISIBLE);
                sticker_wall_btn_download.setImageResource(R.drawable.ic_arrow_downward_black_24dp);
            }
        } else {
            roulDownload.setVisibility(View.GONE);
        }

        // This layout manager refuses scrolling in both directions, so the related list does not
        // scroll on its own, and setNestedScrollingEnabled(false) keeps it out of nested scrolling
        // as well.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        home_listview.setLayoutManager(linearLayoutManager);
        home_listview.setNestedScrollingEnabled(false);
        // Change animations are turned off so that item updates redraw in place instead of
        // cross-fading.
        RecyclerView.ItemAnimator itemAnimator = home_listview.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // When the listener asks for more, isLoading is set and currentPage is advanced before
        // loadNextPage runs, because loadNextPage sends currentPage as the page to fetch. Only a
        // successful page response clears isLoading.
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


        String path;
        // A downloaded post plays from its local file through the FileProvider authority formed
        // from the package name plus ".provider". If the post was never downloaded, or the
        // database returns no path, playback streams from the remote video path.
        if (isPostDownloaded && (path = dbHandler.getVideoFilePath(String.valueOf(records.getPost_Id()))) != null) {
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            // Grants read and write on the content URI to this app's own package before the URI is
            // handed to the VideoView.
            grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            videoView.setVideoURI(uri);
        } else {
            videoView.setVideoURI(Uri.parse(records.getVideo_path()));
        }

        // The owner sees no share row; the overflow menu stays, offering the owner delete.
        if (records.getUser_Id().equalsIgnoreCase(LoginHelper.getLoginUserID(getApplicationContext()))) {
            loutMoreShare.setVisibility(View.GONE);
        } else {
            loutMoreShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On API 23 and later this checks the runtime write-storage permission. When the permission is
     * missing, it starts the request with code 1 and returns false, so the caller skips the copy
     * and the user has to tap again after granting. Earlier versions grant the permission at
     * install time, so it returns true.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Starts the related list over: it clears the list and the ad counter, shows the shimmer,
     * resets paging to page 0 and requests that page. The retry button on the no-connection layout
     * calls it again, and each successful first page builds a new adapter.
     */
    private void loadFirstPage() {
        dataArrayList.clear();
        AdCnt = 0;
        lout_noconnection.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        home_listview.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;

        // Sends the token, the logged-in user id, this post's id and the page index as a string.
        call = apiService.getVideoRelatedPost(LoginHelper.getStickerTocken(getApplicationContext()),
                LoginHelper.getLoginUserID(getApplicationContext()),
                records.getPost_Id(),
                String.valueOf(currentPage)
        );
        call.enqueue(new Callback<PostsResponse>() {

            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.body() != null) {
                    switch (response.body().getStatus()) {
                        case 200: {
                            // The adapter is created on the first successful page and takes the
                            // listeners that setUpClickListner assigned. loadNextPage relies on
                            // this adapter existing.
                            getData(response.body().getData().getRecords());
                            adapterRelatedVideo = new RelatedVideoAdapter(WatchVideoActivity.this, dataArrayList, itemClickListener, paginationAdapterCallback);
                            home_listview.setAdapter(adapterRelatedVideo);
                            ViewCompat.setNestedScrollingEnabled(home_listview, false);

                            // TOTAL_PAGES is the zero-based index of the last page. Example: 45
                            // records at 20 per page gives ceil(2.25) = 3, minus 1 = 2, so pages 0
                            // to 2 exist and page 0 gets a loading footer. With 20 records at 20
                            // per page, the result is 0, so page 0 is already the last.
                            int total_records = Integer.valueOf(response.body().getData().getTotal_records());
                            int per_page_records = response.body().getData().getPer_page_records();
                            int TOTAL_PAGES = (int) Math.ceil((double) total_records / per_page_records) - 1;
                            if (currentPage < TOTAL_PAGES) {
                                adapterRelatedVideo.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                            // The shimmer gives way to the list only after the adapter and footer
                            // are in place.
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            home_listview.setVisibility(View.VISIBLE);
                            lout_noconnection.setVisibility(View.GONE);
                            break;
                        }
                        // A 401 shows the no-connection layout, whose button retries through
                        // loadFirstPage.
                        case 401: {
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            lout_noconnection.setVisibility(View.VISIBLE);
                            break;
                        }
                        // A 404 shows the empty layout, which has no retry.
                        case 404: {
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            lout_no_sticker_pack.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                } else {
                    // Retrofit gives a null body for unsuccessful HTTP responses, and that case is
                    // shown the same way as a 404.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_no_sticker_pack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancelled call causes no UI change. Any other failure shows a toast and the
                // retry layout.
                if (call.isCanceled()) {
                    // Not necessary to do anything.
                } else {
                    Toast.makeText(getApplicationContext(), "There are some error to load videos", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }

        });
    }


    /**
     * Fetches page currentPage and appends it to the list. The scroll listener reaches it after
     * advancing currentPage, while the adapter's retry callback reaches it with currentPage
     * unchanged, so a failed page is requested again.
     */
    private void loadNextPage() {
        call = apiService.getVideoRelatedPost(LoginHelper.getStickerTocken(getApplicationContext()),
                LoginHelper.getLoginUserID(getApplicationContext()),
                records.getPost_Id(),
                String.valueOf(currentPage)
        );
        call.enqueue(new Callback<PostsResponse>() {

            @Override
            public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {
                if (response.body() != null) {
                    switch (response.body().getStatus()) {
                        case 200: {
                            // The loading footer is removed before appending. start is the list
                            // size before getData runs, and getData only appends, so the inserted
                            // range covers exactly the posts and ad markers that this page added.
                            adapterRelatedVideo.removeLoadingFooter();
                            // isLoading is cleared only on success. On the error branches it stays
                            // set, and showRetry puts a retry row in the adapter, which calls back
                            // through paginationAdapterCallback.
                            isLoading = false;
                            int start = dataArrayList.size();
                            getData(response.body().getData().getRecords());
                            adapterRelatedVideo.notifyItemRangeInserted(start, dataArrayList.size() - start);
                            int total_records = Integer.valueOf(response.body().getData().getTotal_records());
                            int per_page_records = response.body().getData().getPer_page_records();
                            // Applies the same last-page rule as loadFirstPage. For example, with
                            // 45 records at 20 per page, reaching currentPage 2 sets isLastPage
                            // and no footer is added.
                            int TOTAL_PAGES = (int) Math.ceil((double) total_records / per_page_records) - 1;
                            if (currentPage < TOTAL_PAGES) {
                                adapterRelatedVideo.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                            break;
                        }
                        // A 404, a 401 and a null body all show the same retry row.
                        case 404: {
                            adapterRelatedVideo.showRetry(true, "Problem to getting data");
                            break;
                        }
                        case 401: {
                            adapterRelatedVideo.showRetry(true, "Problem to getting data");
                            break;
                        }
                    }

                }else {
                    adapterRelatedVideo.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(Call<PostsResponse> call, Throwable t) {
                t.printStackTrace();
                // Cancelled calls are ignored here as well; any other failure offers the retry
                // row.
                if (call.isCanceled()) {
                    // Not necessary to do anything.
                } else {
                    adapterRelatedVideo.showRetry(true, "Problem to getting data");
                }
            }

        });
    }

    /**
     * Assigns the screen's click handlers and the two adapter listeners, reading records inside
     * the handlers. It must run before loadFirstPage's first success, because that response hands
     * itemClickListener and paginationAdapterCallback to the new adapter.
     */
    private void setUpClickListner() {

        // The comment, hashtag and mention handlers start their target activity and then call
        // showInterstitial, which shows the ad only if one has finished loading.
        sticker_wall_btn_comment.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), PostCommentActivity.class);
            intent.putExtra("postId", records.getPost_Id());
            startActivity(intent);
            showInterstitial();

        });

        sticker_wall_btn_like.setOnClickListener(v -> {
            // A like is sent only when is_like is "0". The heart and count change at once, showing
            // the stored count plus one, before the server answers through LikeCallback.
            if (records.getIs_like().equalsIgnoreCase("0")) {
                sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_done_24dp);
                sticker_wall_likes.setText(String.format("%s Likes", StickerUtils.format(Integer.parseInt(records.getPost_like()) + 1)));
                apiService.likeStickerPack(LoginHelper.getStickerTocken(getApplicationContext()),
                        LoginHelper.getLoginUserID(getApplicationContext()),
                        records.getPost_Id()
                ).enqueue(new LikeCallback(this));
            } else {
                // Any other is_like value means the post counts as liked, so no request is sent.
                Toast.makeText(getApplicationContext(), "Already liked post", Toast.LENGTH_SHORT).show();
            }
        });

        btn_noconnection_try_gain.setOnClickListener(v -> {
            // Retrying reloads from page 0 rather than resuming.
            loadFirstPage();
        });

        // Opening a related post needs a connection. It starts a new watch screen carrying that
        // post and finishes this one, so related posts replace each other instead of stacking up.
        itemClickListener = post -> {
            if (StickerUtils.isConnected(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), WatchVideoActivity.class);
                intent.putExtra("records", post);
                startActivity(intent);
                finish();
                showInterstitial();
            } else {
                Toast.makeText(getApplicationContext(), "Please connect internet", Toast.LENGTH_SHORT).show();
            }

        };

        // The adapter's retry runs loadNextPage with currentPage unchanged.
        paginationAdapterCallback = () -> loadNextPage();

        txtview_sticker_pack_desc.setOnHashtagClickListener((view, text) -> {
            Intent intent = new Intent(getApplicationContext(), HashtagStickerPackActivity.class);
            intent.putExtra("Hashtag", text.toString());
            startActivity(intent);
            showInterstitial();
        });

        txtview_sticker_pack_desc.setOnMentionClickListener((view, text) -> {
            Intent intent = new Intent(getApplicationContext(), UserProfileDetailsActivity.class);
            intent.putExtra("userName", text.toString());
            startActivity(intent);
            showInterstitial();
        });

        // Playback starts only on tap. The thumbnail and play overlay are hidden, and the
        // VideoView, whose source initViews set, is shown and started.
        imgPlayVideo.setOnClickListener(v -> {
            videoView.setVisibility(View.VISIBLE);
            imgPlayVideo.setVisibility(View.GONE);
            imgVideoThumb.setVisibility(View.GONE);
            videoView.start();
        });

        // The menu depends on ownership: the post's owner gets the delete menu, and any other user
        // gets the report menu. Each listener acts on one item id and returns true for any item.
        imgMore.setOnClickListener(v -> {
            PopupMenu popup;
            if (records.getUser_Id().equalsIgnoreCase(LoginHelper.getLoginUserID(getApplicationContext()))) {
                popup = new PopupMenu(this, v);
                popup.getMenuInflater().inflate(R.menu.profile_sticker_pack_popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.delete:
                            // For the delete confirmation, the buttons get null listeners at build
                            // time and real ones in the show listener, because getButton returns
                            // the buttons only once the dialog is showing.
                            MaterialAlertDialogBuilder dialog_builder = new MaterialAlertDialogBuilder(WatchVideoActivity.this);
                            dialog_builder.setCancelable(false);
                            dialog_builder.setTitle("Are you sure, you want to delete?");
                            dialog_builder.setPositiveButton("Yes", null);
                            dialog_builder.setNegativeButton("No", null);
                            final AlertDialog dialog = dialog_builder.create();

                            dialog.setOnShowListener(dialogInterface -> {
                                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                positiveButton.setOnClickListener(view -> {
                                    dialog.dismiss();
                                    // After the dialog is dismissed, a progress dialog appears and
                                    // is handed, together with this activity, to
                                    // DeleteVideoCallback for the unpublish request. Inside these
                                    // lambdas, this refers to the activity.
                                    ProgressDialog mProgressDialog = ProgressDialog.show(WatchVideoActivity.this, "", "Deleting video..", true);
                                    ApiClient.getClient(getApplicationContext()).create(ApiService.class)
                                            .unPublishPost(LoginHelper.getStickerTocken(getApplicationContext()), LoginHelper.getLoginUserID(getApplicationContext()), String.valueOf(records.getPost_Id()))
                                            .enqueue(new DeleteVideoCallback(this, mProgressDialog));
                                });

                                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                negativeButton.setOnClickListener(view -> dialog.dismiss());
                            });

                            dialog.show();
                            break;
                    }
                    return true;
                });

            } else {
                popup = new PopupMenu(this, v);
                popup.getMenuInflater().inflate(R.menu.sticker_pack_popup_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.report:
                            // The report dialog uses a custom layout, with the reasons for its
                            // spinner taken from R.array.report_array.
                            View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_report, null);
                            MaterialAlertDialogBuilder mDialogBuilder = new MaterialAlertDialogBuilder(this);
                            mDialogBuilder.setView(dialogView);
                            mDialogBuilder.setCancelable(false);
                            AppCompatEditText txtbx_report_message = dialogView.findViewById(R.id.txtbx_report_message);
                            Spinner spinner = dialogView.findViewById(R.id.spinner);
                            TextInputLayout txt_inputbx_report_message = dialogView.findViewById(R.id.txt_inputbx_report_message);
                            ArrayAdapter<CharSequence> spinner_adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.report_array, android.R.layout.simple_spinner_item);
                            spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(spinner_adapter);
                            mDialogBuilder.setPositiveButton("Report", null);
                            mDialogBuilder.setNegativeButton("Cancel", null);
                            final AlertDialog dialog = mDialogBuilder.create();

                            dialog.setOnShowListener(dialogInterface -> {
                                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                // Replacing the positive button's handler keeps the dialog open on
                                // an empty message, so the input error can show. A filled message
                                // dismisses the dialog and sends the selected reason with the
                                // text.
                                positiveButton.setOnClickListener(view -> {

                                    if (txtbx_report_message.getText().toString().equalsIgnoreCase("")) {
                                        txt_inputbx_report_message.setError("Please write some message");
                                    } else {
                                        dialog.dismiss();
                                        ProgressDialog mProgressDialog = ProgressDialog.show(WatchVideoActivity.this, "", "Submitting report..", true);
                                        ApiClient.getClient(getApplicationContext()).create(ApiService.class)
                                                .addReport(LoginHelper.getStickerTocken(getApplicationContext()), LoginHelper.getLoginUserID(getApplicationContext()), String.valueOf(records.getPost_Id()), spinner.getSelectedItem().toString(), txtbx_report_message.getText().toString())
                                                .enqueue(new ReportStickerWallCallback(this, mProgressDialog));
                                    }
                                });

                                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                negativeButton.setOnClickListener(view -> dialog.dismiss());
                            });

                            dialog.show();
                            break;
                    }
                    return true;
                });

            }
            popup.show();
        });

        // While a task runs, the download button only shows a toast. For a post already stored in
        // internal storage, it copies the file to a public folder. Otherwise it starts
        // VideoDownloadTask with VIDEO_DOWNLOAD and reports the download to the server.
        sticker_wall_btn_download.setOnClickListener(v -> {
            if (!isDownloading) {
                if (isPostDownloaded) {
                    if (isStoragePermissionGranted()) {
                        // The public folder is named after the app and sits under the external
                        // storage root; mkdir creates just that one level.
                        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
                        if (!folder.exists()) {
                            folder.mkdir();
                        }

                        String path = dbHandler.getVideoFilePath(records.getPost_Id());
                        File sourceFile = new File(path);
                        // The destination name is the post title plus the extension cut from the
                        // video path at its last dot. For example, the title "Sunset" with a path
                        // ending "clip.mp4" gives "Sunset.mp4". Wrapping the name in File and
                        // taking getName keeps only the part after the last slash in the title.
                        String destinationName = new File(records.getPost_title() + records.getVideo_path().substring(records.getVideo_path().lastIndexOf("."))).getName();
                        File destinationFile = new File(folder, destinationName);
                        // The copy runs off the main thread; FileCopyTask reports the result with
                        // a toast.
                        new FileCopyTask(sourceFile, destinationFile).execute();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }

                } else {
                    new VideoDownloadTask(records.getVideo_path(), VIDEO_DOWNLOAD).execute();
                    // The shown count is the stored count plus one, so "41" becomes "42
                    // downloads". records itself is not changed.
                    Integer downloadCount = (Integer.valueOf(records.getPost_downloads()) + 1);
                    sticker_wall_downloads.setText(String.format("%s downloads", downloadCount));
                    downloadProgress.setVisibility(View.VISIBLE);
                    sticker_wall_btn_download.setVisibility(View.GONE);
                    // The button is disabled so it cannot start another task. onPostExecute
                    // enables it again on both success and failure.
                    sticker_wall_btn_download.setEnabled(false);
                    downloadProgress.setCurrentProgress(0);

                    // The server is told about the download as soon as it starts, before the file
                    // arrives.
                    incrementDownloadCount(String.valueOf(records.getPost_Id()));

                }
            } else {
                Toast.makeText(getApplicationContext(), "Please wait video is downloading", Toast.LENGTH_SHORT).show();
            }

        });

        // The share buttons follow one pattern. With a local copy, they send its FileProvider URI
        // to one target package through a chooser and show a toast if that app is missing. Without
        // a local copy, they start VideoDownloadTask with their own type code, and the share
        // happens in onPostExecute once the file is stored. Unlike the download button, these
        // leave the button enabled and rely on isDownloading to turn away taps during the
        // download.
        imgShareFacebookBootom.setOnClickListener(v -> {
            if (!isDownloading) {
                if (isPostDownloaded) {
                    String path = dbHandler.getVideoFilePath(records.getPost_Id());
                    File file = new File(path);
                    // The URI uses the same provider authority as playback and VideoDownloadTask.
                    // The read flag on the intent lets the receiving app open it.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setPackage("com.facebook.katana");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                                getResources().getString(R.string.app_name) +
                                ", the free app for download video status and stickers. " +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(intent, "Share to"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "Facebook is not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new VideoDownloadTask(records.getVideo_path(), VIDEO_DOWNLOAD_FACEBOOK).execute();
                    Integer downloadCount = (Integer.valueOf(records.getPost_downloads()) + 1);
                    sticker_wall_downloads.setText(String.format("%s downloads", downloadCount));
                    downloadProgress.setVisibility(View.VISIBLE);
                    sticker_wall_btn_download.setVisibility(View.GONE);
                    downloadProgress.setCurrentProgress(0);
                    incrementDownloadCount(String.valueOf(records.getPost_Id()));
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please wait video is downloading", Toast.LENGTH_SHORT).show();
            }
        });


        imgShareInstagramBootom.setOnClickListener(v -> {
            if (!isDownloading) {
                if (isPostDownloaded) {
                    String path = dbHandler.getVideoFilePath(records.getPost_Id());
                    File file = new File(path);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setPackage("com.instagram.android");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                                getResources().getString(R.string.app_name) +
                                ", the free app for download video status and stickers. " +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(intent, "Share to"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "Instagram is not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new VideoDownloadTask(records.getVideo_path(), VIDEO_DOWNLOAD_INSTAGRAM).execute();
                    Integer downloadCount = (Integer.valueOf(records.getPost_downloads()) + 1);
                    sticker_wall_downloads.setText(String.format("%s downloads", downloadCount));
                    downloadProgress.setVisibility(View.VISIBLE);
                    sticker_wall_btn_download.setVisibility(View.GONE);
                    downloadProgress.setCurrentProgress(0);
                    incrementDownloadCount(String.valueOf(records.getPost_Id()));
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please wait video is downloading", Toast.LENGTH_SHORT).show();
            }
        });

        imgShareMessangerBootom.setOnClickListener(v -> {
            if (!isDownloading) {
                if (isPostDownloaded) {
                    String path = dbHandler.getVideoFilePath(records.getPost_Id());
                    File file = new File(path);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setPackage("com.facebook.orca");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                                getResources().getString(R.string.app_name) +
                                ", the free app for download video status and stickers. " +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(intent, "Share to"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "Messenger is not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new VideoDownloadTask(records.getVideo_path(), VIDEO_DOWNLOAD_MESSENGER).execute();
                    Integer downloadCount = (Integer.valueOf(records.getPost_downloads()) + 1);
                    sticker_wall_downloads.setText(String.format("%s downloads", downloadCount));
                    downloadProgress.setVisibility(View.VISIBLE);
                    sticker_wall_btn_download.setVisibility(View.GONE);
                    downloadProgress.setCurrentProgress(0);
                    incrementDownloadCount(String.valueOf(records.getPost_Id()));
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please wait video is downloading", Toast.LENGTH_SHORT).show();
            }
        });


        imgShareMoreBootom.setOnClickListener(v -> {
            if (!isDownloading) {
                if (isPostDownloaded) {
                    String path = dbHandler.getVideoFilePath(records.getPost_Id());
                    File file = new File(path);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                            getResources().getString(R.string.app_name) +
                            ", the free app for download video status and stickers. " +
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "Share via"));

                } else {
                    new VideoDownloadTask(records.getVideo_path(), VIDEO_DOWNLOAD_MORE).execute();
                    Integer downloadCount = (Integer.valueOf(records.getPost_downloads()) + 1);
                    sticker_wall_downloads.setText(String.format("%s downloads", downloadCount));
                    downloadProgress.setVisibility(View.VISIBLE);
                    sticker_wall_btn_download.setVisibility(View.GONE);
                    downloadProgress.setCurrentProgress(0);
                    incrementDownloadCount(String.valueOf(records.getPost_Id()));
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please wait video is downloading", Toast.LENGTH_SHORT).show();
            }

        });


        // This variant starts the intent directly rather than through a chooser, so a missing
        // target package throws ActivityNotFoundException, which the catch turns into a toast.
        imgShareWhatsAppBootom.setOnClickListener(v -> {

            if (!isDownloading) {
                if (isPostDownloaded) {

                    String path = dbHandler.getVideoFilePath(records.getPost_Id());
                    File file = new File(path);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                                getResources().getString(R.string.app_name) +
                                ", the free app for download video status and stickers. " +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new VideoDownloadTask(records.getVideo_path(), VIDEO_DOWNLOAD_WHATSAPP).execute();
                    Integer downloadCount = (Integer.valueOf(records.getPost_downloads()) + 1);
                    sticker_wall_downloads.setText(String.format("%s downloads", downloadCount));
                    downloadProgress.setVisibility(View.VISIBLE);
                    sticker_wall_btn_download.setVisibility(View.GONE);
                    downloadProgress.setCurrentProgress(0);
                    incrementDownloadCount(String.valueOf(records.getPost_Id()));
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please wait video is downloading", Toast.LENGTH_SHORT).show();
            }
        });

        // Link sharing sends plain text built from the post title, post type id and post id, and
        // it needs no download.
        sticker_wall_share_link.setOnClickListener(v -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out " + records.getPost_title() + " WhatsApp Video Status and stickers on " +
                    getResources().getString(R.string.app_name) + ", " +
                    "https://www.share-portal.example/" + records.getPost_type_Id() + "/" + records.getPost_Id()
            );
            startActivity(Intent.createChooser(shareIntent, "Share " + records.getPost_title()));
        });
    }

    /**
     * Creates the database helper and the API service before anything reads them, then shows the
     * post either straight from the intent or after fetching it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);

        dbHandler = new StickerDatabaseHelper(getApplicationContext());
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        // The "records" extra carries a serialized post. When it is absent, the "postId" extra is
        // used for a details request.
        records = (PostsResponse.Post) getIntent().getSerializableExtra("records");

        findViews();

        // While the post is fetched, the content stays hidden behind the main shimmer. A 200 runs
        // the same setup sequence as the other branch, while a 401, a 404 or a network failure
        // shows a toast and finishes the activity.
        if (records == null) {

            content_layout.setVisibility(View.GONE);
            shimmer_view_container_main.setVisibility(View.VISIBLE);
            shimmer_view_container_main.startShimmer();

            apiService.getVideoPostDetails(LoginHelper.getStickerTocken(getApplicationContext()),
                    LoginHelper.getLoginUserID(getApplicationContext()),
                    getIntent().getStringExtra("postId"))
                    .enqueue(new Callback<PostsResponse>() {

                        @Override
                        public void onResponse(Call<PostsResponse> call, Response<PostsResponse> response) {

                            if (response.body() != null) {
                                switch (response.body().getStatus()) {
                                    case 200: {
                                        // Only the first record of the details response is used.
                                        records = response.body().getData().getRecords().get(0);
                                        shimmer_view_container_main.setVisibility(View.GONE);
                                        shimmer_view_container_main.stopShimmer();
                                        content_layout.setVisibility(View.VISIBLE);
                                        // The view is counted only after the post is known, in the
                                        // same order as in the other branch.
                                        incrementViewCount(records.getPost_Id());
                                        initViews();
                                        setUpClickListner();
                                        loadFirstPage();
                                        break;
                                    }
                                    case 401: {
                                        Toast.makeText(getApplicationContext(), "Something went wrong! Please try again after some time", Toast.LENGTH_SHORT).show();
                                        finish();
                                        break;
                                    }
                                    case 404: {
                                        Toast.makeText(getApplicationContext(), "Something went wrong! Please try again after some time", Toast.LENGTH_SHORT).show();
                                        finish();
                                        break;
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<PostsResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "Something went wrong! Please try again after some time", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        } else {
            shimmer_view_container_main.setVisibility(View.GONE);
            shimmer_view_container_main.stopShimmer();
            content_layout.setVisibility(View.VISIBLE);
            incrementViewCount(records.getPost_Id());
            initViews();
            setUpClickListner();
            loadFirstPage();
        }


        // Ads are set up only for users without a login payload. The interstitial is loaded once
        // here, and showInterstitial later displays it if it has finished loading.
        if (LoginHelper.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));

            mInterstitialAd = new InterstitialAd(this);
            // The request also registers the device id from the test_device_id_admob resource.
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
            // Load Interstitial Ad
            mInterstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device_id_admob))
                    .build());
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the system UI flags to visible before the window goes away.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle presses on the action bar menu items
        switch (menuItem.getItemId()) {
            // The toolbar up arrow, enabled in initViews, closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        videoView.pause();
    }

    /**
     * Shows the interstitial only for users without a payload, and only once it has loaded.
     * Callers invoke it right after starting another activity, so an ad that is not ready is
     * simply skipped.
     */
    public void showInterstitial() {
        if (LoginHelper.getPayload(getApplicationContext()) == null) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

    }

    /**
     * Copies an already downloaded video from internal storage to the public folder off the main
     * thread. An IOException sets isFailed, which onPostExecute turns into a toast. On success the
     * file is announced to the media scanner and its path is shown. As an inner class it calls the
     * activity's context methods directly, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    public class FileCopyTask extends AsyncTask<String, String, String> {

        File sourcePath, destinationPath;
        Boolean isFailed = false;

        FileCopyTask(File sourcePath, File destinationPath) {
            this.sourcePath = sourcePath;
            this.destinationPath = destinationPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // AsyncTask makes writes in doInBackground visible to onPostExecute, so the isFailed
            // value set here is seen on the main thread.
            try {
                FileUtils.copyFile(sourcePath, destinationPath);
            } catch (IOException e) {
                e.printStackTrace();
                isFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isFailed) {
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again after some time", Toast.LENGTH_SHORT).show();
                return;
            }
            // The scan broadcast lets media apps pick up the copied file without waiting for a
            // full rescan.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destinationPath)));
            Toast.makeText(getApplicationContext(), "File is saved on " + destinationPath, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads the post's video into internal storage and, on success, records it and runs the
     * share that its downloadType selects. isDownloading is raised in onPreExecute on the main
     * thread, before the background work starts, and lowered at the end of onPostExecute on both
     * outcomes.
     */
    @SuppressLint("StaticFieldLeak")
    public class VideoDownloadTask extends AsyncTask<String, String, String> {

        File storedPath;
        String videoUrl;
        /**
         * Holds one of the VIDEO_DOWNLOAD codes and is read only in onPostExecute.
         */
        Integer downloadType;
        Boolean isFailed = false;

        VideoDownloadTask(String videoUrl, Integer downloadType) {
            this.downloadType = downloadType;
            this.videoUrl = videoUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isDownloading = true;
        }

        /**
         * Saves into getFilesDir()/Video under a name that URLUtil.guessFileName derives from the
         * URL; for example, a URL ending in "clip.mp4" usually gives "clip.mp4". An existing file
         * of that name is overwritten. The first connection only supplies the content length, and
         * the data is read through a second stream from url.openStream(). Any exception marks the
         * task as failed.
         */
        @Override
        protected String doInBackground(String... params) {

            File videosFolder = new File(getFilesDir(), "Video");
            if (!videosFolder.exists()) {
                videosFolder.mkdir();
            }

            // storedPath is set before the network work starts, so onPostExecute can use it after
            // a successful copy.
            storedPath = new File(videosFolder, URLUtil.guessFileName(videoUrl, null, null));

            InputStream in;
            int count;
            try {
                URL url = new URL(videoUrl);
                URLConnection conn = url.openConnection();
                conn.connect();
                int lenghtOfFile = conn.getContentLength();
                in = new BufferedInputStream(url.openStream());
                OutputStream out = new FileOutputStream(storedPath);
                // Reads in 1 KB chunks and reports a percentage after each chunk.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = in.read(data)) != -1) {
                    total += count;
                    // The percentage is total*100/length in long arithmetic, so large files do not
                    // overflow; for example, 1,024,000 of 2,048,000 bytes gives 50. It is passed
                    // as a string because the task's progress type is String.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    //writing data to file
                    out.write(data, 0, count);
                }
                //flushing output
                out.flush();
                //closing streams
                out.close();
                // Both streams are closed only on the success path.
                in.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                isFailed = true;
            }
            return null;
        }

        /**
         * On failure the controls are restored and isDownloading is cleared. On success the file
         * gets a FileProvider URI, the database records it under the post id with its name and
         * absolute path, isPostDownloaded is set and the button shows the saved icon. Then the
         * branch that matches downloadType starts the share.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed download is not recorded, so the download button offers it again.
            if (isFailed) {
                downloadProgress.setVisibility(View.GONE);
                sticker_wall_btn_download.setVisibility(View.VISIBLE);
                sticker_wall_btn_download.setEnabled(true);
                isDownloading = false;
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again after some time", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", storedPath);
            grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            dbHandler.addVideo(String.valueOf(records.getPost_Id()), storedPath.getName(), storedPath.getAbsolutePath());
            // Setting this flag makes later button taps share the stored file instead of
            // downloading again.
            isPostDownloaded = true;
            downloadProgress.setVisibility(View.GONE);
            sticker_wall_btn_download.setVisibility(View.VISIBLE);
            sticker_wall_btn_download.setImageResource(R.drawable.ic_save_black_24dp);
            // Re-enables the button that the download button's handler disabled.
            sticker_wall_btn_download.setEnabled(true);
            // A VIDEO_DOWNLOAD code matches none of these branches, so a plain download ends with
            // the file stored.
            if (downloadType.intValue() == VIDEO_DOWNLOAD_WHATSAPP) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                            getResources().getString(R.string.app_name) +
                            ", the free app for download video status and stickers. " +
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                }
            } else if (downloadType.intValue() == VIDEO_DOWNLOAD_FACEBOOK) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setPackage("com.facebook.katana");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                            getResources().getString(R.string.app_name) +
                            ", the free app for download video status and stickers. " +
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "Share to"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Facebook is not installed", Toast.LENGTH_SHORT).show();
                }
            } else if (downloadType.intValue() == VIDEO_DOWNLOAD_INSTAGRAM) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setPackage("com.instagram.android");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                            getResources().getString(R.string.app_name) +
                            ", the free app for download video status and stickers. " +
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "Share to"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Instagram is not installed", Toast.LENGTH_SHORT).show();
                }
            } else if (downloadType.intValue() == VIDEO_DOWNLOAD_MESSENGER) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setPackage("com.facebook.orca");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                            getResources().getString(R.string.app_name) +
                            ", the free app for download video status and stickers. " +
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "Share to"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Messenger is not installed", Toast.LENGTH_SHORT).show();
                }
            } else if (downloadType.intValue() == VIDEO_DOWNLOAD_MORE) {
                // The "more" code uses a chooser with no target package, so no not-installed case
                // is needed.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Check out " +
                        getResources().getString(R.string.app_name) +
                        ", the free app for download video status and stickers. " +
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Share via"));
            }

            // Cleared after the share intent starts, so the buttons accept taps again.
            isDownloading = false;
        }

        /**
         * Runs on the main thread for each publishProgress call: it parses the percentage string,
         * keeps the ring visible and keeps the download button hidden.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            downloadProgress.setVisibility(View.VISIBLE);
            sticker_wall_btn_download.setVisibility(View.GONE);
            downloadProgress.setCurrentProgress(Integer.parseInt(progress[0]));
        }
    }
}
