/*
 * Shows a searchable list of countries fetched from a remote service and hands the user's pick
 * back to the calling activity as a result. onCreate sets up the toolbar and list, shows a shimmer
 * placeholder, and enqueues the country request. On success the callback fills the countryData
 * list that the adapter already holds. The search view built in onCreateOptionsMenu passes each
 * query to the adapter's filter. Tapping a row returns RESULT_OK with countryID and countryName,
 * while back or up returns RESULT_CANCELED with both extras empty. A banner ad loads only when no
 * stored payload exists, and a nested item decoration draws an inset divider under each row.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.ui.adapter.CountryListAdapter;
import app.model.CountryResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseCountryActivity extends AppCompatActivity {
    /**
     * Assigned only in onCreateOptionsMenu, yet onBackPressed dereferences it, so back handling
     * relies on the options menu having been created first.
     */
    private SearchView searchView;

    private ShimmerFrameLayout shimmer_view_container;
    /**
     * The adapter receives this same list instance and the network callback later fills it in
     * place; assigning a new list here would leave the adapter showing the old, empty one.
     */
    private ArrayList<CountryResponse.Country> countryData = new ArrayList<>();
    private CountryListAdapter countryListAdepter;

    @Override
    public void onBackPressed() {

        // While the search field is expanded, a back press only collapses it; the next back press
        // leaves with a cancelled result.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);

        } else {

            // Both extras are still sent on cancel, so the caller always finds the countryID and
            // countryName keys, here as empty strings.
            Intent intent = new Intent();
            intent.putExtra("countryID", "");
            intent.putExtra("countryName", "");
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Select Country");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }


        final RecyclerView countryListView = findViewById(R.id.countryListView);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        countryListView.setLayoutManager(layoutManager);
        // 36 is a margin in dp that the decoration converts to pixels and uses to indent the
        // divider's left edge. LinearLayout.VERTICAL is 1, which matches the decoration's
        // VERTICAL_LIST.
        countryListView.addItemDecoration(new ListDividerItemDecoration(
                this, LinearLayout.VERTICAL, 36));
        countryListView.setItemAnimator(new DefaultItemAnimator());

        // A row click returns the chosen country's id and name with RESULT_OK and closes the
        // screen.
        countryListAdepter = new CountryListAdapter(countryData, new CountryListAdapter.CountryClickListener() {
            @Override
            public void onItemClick(CountryResponse.Country object) {

                Intent intent = new Intent();
                intent.putExtra("countryID", object.getCountry_Id());
                intent.putExtra("countryName", object.getCountry_name());
                setResult(RESULT_OK, intent);
                finish();
            }

        });

        // The list stays hidden behind the shimmer until data arrives; every branch of the
        // callbacks below stops and hides the shimmer.
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        shimmer_view_container.setVisibility(View.VISIBLE);
        countryListView.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();


        countryListView.setAdapter(countryListAdepter);

        // The request carries the stored sticker token and completes asynchronously, which is why
        // the list view is captured as a final local.
        ApiClient.getClient(getApplicationContext()).create(ApiService.class).getCountryList(AppPreferences.getStickerTocken(getApplicationContext())).enqueue((new Callback<CountryResponse>() {


            @Override
            public void onResponse(Call<CountryResponse> call, Response<CountryResponse> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so that case is
                // shown to the user as a toast.
                if (response.body() != null) {


                    Integer status = response.body().getStatus();
                    // Unboxing status throws if the body has no status value.
                    if (status == 200) {

                        // Only a 200 status with non-null data reveals the list; on the other
                        // branches the shimmer hides and the list stays GONE with no message.
                        if (response.body().getData() != null) {

                            // Appends to countryData, which starts empty because the request is
                            // issued once per onCreate.
                            countryData.addAll(response.body().getData());
                            countryListAdepter.notifyDataSetChanged();

                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            countryListView.setVisibility(View.VISIBLE);

                        } else {
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                        }
                    } else if (status == 401) {
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);

                    } else {
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                    }
                } else {
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);

                    Toast.makeText(getApplicationContext(), "Something went wrong! Please try again ", Toast.LENGTH_LONG).show();

                }

            }

            // Runs for network errors and for responses that could not be converted; it clears the
            // placeholder and shows a toast.
            @Override
            public void onFailure(Call<CountryResponse> call, Throwable
                    t) {

                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again ", Toast.LENGTH_LONG).show();


            }
        }));


        final TextView txtAdText = findViewById(R.id.txtAdText);


        final AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);

        // A null payload means ads are enabled; otherwise both the ad view and its container are
        // hidden.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {

            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));

            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();
            mAdView.loadAd(adRequest1);
            mAdView.setAdListener(new AdListener() {


                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // The placeholder text is swapped for the ad only after an ad actually loads.
                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);
                    mAdView.setPadding(3, 3, 3, 3);
                }


            });
        } else {

            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_catagory_search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_search);


        // The cast requires the menu item to declare the appcompat SearchView as its action view.
        searchView = (SearchView) searchItem.getActionView();
        if (searchManager != null) {
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
        }

        // Removing the width cap lets the expanded field span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                countryListAdepter.getFilter().filter(query);
                // Returning false leaves the SearchView's own submit handling in place after the
                // list is filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                countryListAdepter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Consumed with no extra work, since the action view expands itself.
            case R.id.action_search:


                return true;
            // Up follows the same cancel path as back, but it does not collapse an open search
            // first.
            case android.R.id.home:

                Intent intent = new Intent();
                intent.putExtra("countryID", "");
                intent.putExtra("countryName", "");
                setResult(RESULT_CANCELED, intent);
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Draws the theme's android:listDivider drawable after each visible child. In a vertical list
     * the divider is indented on the left by the margin in dp.
     */
    public class ListDividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        private int mOrientation;

        private Context context;

        private int margin;
        private final int[] ATTRS = new int[]{
                android.R.attr.listDivider};
        /**
         * The constructor accepts only 0 or 1; setOrientation throws for any other value.
         */
        int HORIZONTAL_LIST = 0, VERTICAL_LIST = 1;

        ListDividerItemDecoration(Context context, int orientation, int margin) {
            this.context = context;
            this.margin = margin;
            // Reads the listDivider theme attribute into mDivider, then recycles the TypedArray as
            // the framework requires.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);


            a.recycle();
            setOrientation(orientation);

        }

        /**
         * Rounds dp to pixels using the display density; for example, 36 dp at density 2.0 gives
         * 72 px.
         */
        private int dpToPx(int dp) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics()));
        }

        public void setOrientation(int orientation) {
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (mOrientation == VERTICAL_LIST) {
                // Reserves space below each item equal to the divider's intrinsic height, so the
                // divider drawn later does not cover the next row.
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }

        /**
         * onDrawOver paints after the children, so the divider appears on top of item content.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent,
                               RecyclerView.State state) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        void drawVertical(Canvas canvas, RecyclerView parent) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom edge plus its bottom margin.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();
                // For example, with no padding and a 36 dp margin at density 3.0, the divider
                // starts at x = 108 px and runs to the right edge.
                mDivider.setBounds(left + dpToPx(margin), top, right, bottom);

                mDivider.draw(canvas);
            }
        }

        void drawHorizontal(Canvas canvas, RecyclerView parent) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                int right = left + mDivider.getIntrinsicHeight();
                // The horizontal divider is inset by the margin at both the top and the bottom.
                mDivider.setBounds(left, top + dpToPx(margin), right, bottom - dpToPx(margin));
                mDivider.draw(canvas);
            }
        }
    }
}
