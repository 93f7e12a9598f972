/*
 * Shows a server-fetched list of artists for the user to pick from and returns the choice to the
 * caller under the "selectedarray" extra. onCreate reads the earlier selection from the intent and
 * shows a shimmer placeholder. It binds ArtistListAdapter to artistData and then enqueues
 * getArtistList. A successful response copies each record into a new Artist, restores its selected
 * flag from the earlier selection by ID, and swaps the shimmer for the list. The Done button
 * returns the adapter's selection with RESULT_OK, while Back and Up return an empty list with
 * RESULT_CANCELED. A banner ad loads only when no purchase payload is stored, and
 * ListDividerDecoration draws the row dividers.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.ui.adapter.ArtistListAdapter;
import app.model.ArtistResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectPostArtistActivity extends AppCompatActivity {

    private RelativeLayout mainLayout;
    private ShimmerFrameLayout shimmer_view_container;
    /**
     * Replaced in onCreate by the list passed in the intent; the response handler reads it to
     * restore earlier choices.
     */
    private ArrayList<ArtistResponse.Artist> selectedData = new ArrayList<>();
    /**
     * Shared with the adapter; it is filled in the response callback and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ArtistResponse.Artist> artistData = new ArrayList<>();
    private ArtistListAdapter artistListAdapter;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Cancelling clears the selection, so the caller gets an empty list rather than the list
        // it passed in.
        selectedData.clear();
        intent.putExtra("selectedarray", selectedData);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_post_artist);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Select Artist");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        MaterialButton btn_done = findViewById(R.id.btn_done);
        mainLayout = findViewById(R.id.mainLayout);
        // Until the request finishes, only the shimmer placeholder shows and the real content
        // stays hidden.
        shimmer_view_container.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        selectedData = (ArrayList<ArtistResponse.Artist>) getIntent().getSerializableExtra("selectedarray");
        RecyclerView artistListView = findViewById(R.id.catagoryListView);
        artistListView.setLayoutManager(new LinearLayoutManager(this));
        // The margin is in dp and converted per draw by dpToPx; at density 2.0, 36 dp becomes 72
        // px of left inset for each divider.
        int margin = 36;
        // DividerItemDecoration.VERTICAL has the value 1, which matches VERTICAL_LIST, so the
        // decoration draws horizontal lines under rows.
        artistListView.addItemDecoration(new ListDividerDecoration(this, DividerItemDecoration.VERTICAL, margin));
        artistListView.setItemAnimator(new DefaultItemAnimator());

        btn_done.setOnClickListener(view -> {
            // The selection is read from the adapter at click time, so it reflects any toggles the
            // user made in the list.
            selectedData = artistListAdapter.getSelectedRecord();

            Intent intent = new Intent();
            intent.putExtra("selectedarray", selectedData);
            setResult(RESULT_OK, intent);
            finish();
        });

        artistListAdapter = new ArtistListAdapter(getApplicationContext(), artistData);
        artistListView.setAdapter(artistListAdapter);

        ApiClient.getClient(getApplicationContext())
                .create(ApiService.class)
                .getArtistList(AppPreferences.getStickerTocken(getApplicationContext())).enqueue(new Callback<ArtistResponse>() {
            @Override
            public void onResponse(Call<ArtistResponse> call, Response<ArtistResponse> response) {
                if (response.body() != null) {
                    // The switch uses the status field inside the body, not the HTTP code.
                    int responseCode = response.body().getStatus();
                    switch (responseCode) {
                        case 200:
                            if (response.body().getData() != null) {
                                for (int j = 0; j < response.body().getData().getRecords().size(); j++) {
                                    ArtistResponse.Artist artist = new ArtistResponse.Artist();
                                    artist.setArtistID(response.body().getData().getRecords().get(j).getArtistID());
                                    artist.setArtist_Name(response.body().getData().getRecords().get(j).getArtist_Name());
                                    artist.setArtistIconPath(response.body().getData().getRecords().get(j).getArtistIconPath());
                                    // Each earlier pick is compared by ArtistID; on a match its
                                    // selected flag is copied, and with no match the new Artist's
                                    // flag is left untouched.
                                    for (int i = 0; i < selectedData.size(); i++) {
                                        if (selectedData.get(i).getArtistID().equals(response.body().getData().getRecords().get(j).getArtistID())) {
                                            if (selectedData.get(i).isSelected()) {
                                                artist.setSelected(true);
                                            } else {
                                                artist.setSelected(false);
                                            }
                                        }
                                    }
                                    artistData.add(artist);
                                }
                                // The adapter is notified once after all rows are added, and only
                                // then is the list revealed.
                                artistListAdapter.notifyDataSetChanged();
                                shimmer_view_container.stopShimmer();
                                shimmer_view_container.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                break;
                            }
                            // no data: hide the shimmer like for an error status
                        case 401:
                        case 404:
                            // For these statuses the shimmer stops but mainLayout stays hidden and
                            // no message is shown; any other status leaves the shimmer running.
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so server errors
                    // land here.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Something went wrong! Please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ArtistResponse> call, Throwable t) {
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again", Toast.LENGTH_LONG).show();
            }
        });

        TextView adText = findViewById(R.id.txtAdText);
        AdView adView = findViewById(R.id.adView);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // A stored purchase payload means ads were removed; with no payload the banner is
        // requested.
        if(AppPreferences.getPayload(getApplicationContext())==null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            adView.loadAd(new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device_id_admob))
                    .build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad replaces the placeholder text only after it has actually loaded.
                    adView.setVisibility(View.VISIBLE);
                    adText.setVisibility(View.GONE);
                    adView.setPadding(3, 3, 3, 3);
                }
            });
        }else {
            adView.setVisibility(View.GONE);
            // The whole banner area is hidden, not just the ad view.
            bannerContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Same cancel path as onBackPressed.
            Intent intent = new Intent();
            selectedData.clear();
            intent.putExtra("selectedarray", selectedData);
            setResult(RESULT_CANCELED, intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reserves space under each row in getItemOffsets and paints the theme's list divider into it
     * in onDrawOver, after the children are drawn.
     */
    public class ListDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private int mOrientation;
        /**
         * Reads the theme's android:listDivider drawable, which gives the line's look and
         * intrinsic size.
         */
        private final int[] ATTRS =
                new int[]{
                        android.R.attr.listDivider
                };
        /**
         * The values 0 and 1 match LinearLayout.HORIZONTAL and VERTICAL, so the layout constants
         * can be passed in directly.
         */
        int HORIZONTAL_LIST = 0;
        int VERTICAL_LIST = 1;
        private Context context;
        private int margin;

        ListDividerDecoration(Context context, int orientation, int margin) {
            this.context = context;
            this.margin = margin;

            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
            setOrientation(orientation);
        }

        private int dpToPx(int dp) {
            Resources r = context.getResources();
            // Rounds to whole pixels; at density 3.0, 36 dp gives 108 px.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        }

        /**
         * Places a divider just right of each attached child, spanning the parent's padded height
         * shortened by the margin at top and bottom.
         */
        void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top + dpToPx(margin), right, bottom - dpToPx(margin));
                mDivider.draw(c);
            }
        }

        void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts each divider below the child's bottom margin; it is as thick as the
                // drawable's intrinsic height and inset only on the left.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left + dpToPx(margin), top, right, bottom);
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (mOrientation == VERTICAL_LIST) {
                // The gap left below each row, or to the right in horizontal mode, is the space
                // the draw methods paint into.
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        public void setOrientation(int orientation) {
            // Any value other than 0 or 1 is rejected; the constructor calls this, so a bad
            // orientation fails at construction.
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }
    }
}
