/*
 * Shows the post categories from the server as a selectable list and hands the chosen ones back to
 * the caller under "selectedarray". onCreate reads the incoming selection and queues the list
 * request. The callback copies each record into categoryData, which the adapter shares, taking the
 * selected flag from a matching incoming entry so earlier picks show again. Done returns RESULT_OK
 * with the adapter's selection, while back and the toolbar home arrow return RESULT_CANCELED with
 * an empty list. A banner ad is requested only when no payload is stored.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import app.ui.adapter.CategoryListAdapter;
import app.model.PostCategoryResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the categories of a post. The caller's selection comes in as "selectedarray" and the new
 * one goes back under the same key, as SelectPostArtistActivity does for artists.
 */
public class SelectPostCategoryActivity extends AppCompatActivity {

    private RelativeLayout mainLayout;
    private ShimmerFrameLayout shimmer_view_container;
    /**
     * Replaced in onCreate by the caller's list, and again by the adapter's selection when done is
     * pressed, so the empty list here only matters before onCreate runs.
     */
    private ArrayList<PostCategoryResponse.PostCategory> selectedData = new ArrayList<>();
    /**
     * Shared with categoryListAdapter: rows are appended to this same instance and the adapter is
     * told afterwards, so it must not be replaced by a new list.
     */
    private ArrayList<PostCategoryResponse.PostCategory> categoryData = new ArrayList<>();
    private CategoryListAdapter categoryListAdapter;

    @Override
    public void onBackPressed() {
        // Cancelling still puts the key, holding an empty list, so the caller finds
        // "selectedarray" either way; the earlier selection is dropped, not handed back.
        Intent intent = new Intent();
        selectedData.clear();
        intent.putExtra("selectedarray", selectedData);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_post_category);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Select Category");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        MaterialButton btn_done = findViewById(R.id.btn_done);
        mainLayout = findViewById(R.id.mainLayout);
        // The shimmer placeholder shows and the list stays hidden until the request below answers
        // with data.
        shimmer_view_container.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        // The caller's earlier picks; only their ids and selected flags are read, to mark matching
        // rows once the list arrives.
        selectedData = (ArrayList<PostCategoryResponse.PostCategory>) getIntent().getSerializableExtra("selectedarray");
        RecyclerView categoryListView = findViewById(R.id.catagoryListView);
        categoryListView.setLayoutManager(new LinearLayoutManager(this));
        categoryListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        categoryListView.setItemAnimator(new DefaultItemAnimator());

        // The result is whatever the adapter reports as selected, so the rows toggled on screen
        // decide it, not the list the caller sent.
        btn_done.setOnClickListener(view -> {
            selectedData = categoryListAdapter.getSelectedRecord();

            Intent intent = new Intent();
            intent.putExtra("selectedarray", selectedData);
            setResult(RESULT_OK, intent);
            finish();
        });

        // The adapter gets the still empty categoryData before the request, so rows appear only
        // when notifyDataSetChanged runs in the callback.
        categoryListAdapter = new CategoryListAdapter(getApplicationContext(), categoryData);
        categoryListView.setAdapter(categoryListAdapter);

        ApiClient.getClient(getApplicationContext())
                .create(ApiService.class)
                .getCategoryList(AppPreferences.getStickerTocken(getApplicationContext())).enqueue(new Callback<PostCategoryResponse>() {
            @Override
            public void onResponse(Call<PostCategoryResponse> call, Response<PostCategoryResponse> response) {
                if (response.body() != null) {
                    switch (response.body().getStatus()) {
                        case 200:
                            if (response.body().getData() != null) {
                                // Each record becomes a fresh object with id, name and image; its
                                // selected flag comes only from a caller entry with an equal id.
                                // For example, an incoming entry with the same id and selected
                                // true makes that row start checked, and a record with no match
                                // keeps the default flag.
                                for (PostCategoryResponse.PostCategory record : response.body().getData().getRecords()) {
                                    PostCategoryResponse.PostCategory category = new PostCategoryResponse.PostCategory();
                                    category.setPost_category_Id(record.getPost_category_Id());
                                    category.setPost_category_name(record.getPost_category_name());
                                    category.setPost_category_image(record.getPost_category_image());
                                    // A category the caller had chosen shows as chosen again.
                                    for (int i = 0; i < selectedData.size(); i++) {
                                        if (selectedData.get(i).getPost_category_Id().equals(record.getPost_category_Id())) {
                                            category.setSelected(selectedData.get(i).isSelected());
                                        }
                                    }
                                    categoryData.add(category);
                                }
                                // One refresh after the loop covers every appended row, and only
                                // this path reveals mainLayout.
                                categoryListAdapter.notifyDataSetChanged();
                                shimmer_view_container.stopShimmer();
                                shimmer_view_container.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                break;
                            }
                            // no data: hide the shimmer like for an error status
                        case 401:
                        case 404:
                            // For 401 and 404 the placeholder goes away, but mainLayout stays
                            // hidden and no toast is shown.
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Retrofit gives no body for a non-2xx reply, so such replies land here with a
                    // toast.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Something went wrong! Please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PostCategoryResponse> call, Throwable t) {
                // A network or parsing failure is handled the same way as a missing body.
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again", Toast.LENGTH_LONG).show();
            }
        });

        TextView adText = findViewById(R.id.txtAdText);
        AdView adView = findViewById(R.id.adView);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // A stored payload hides the whole banner; without one the ads SDK is initialised and a
        // banner is requested.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            adView.loadAd(new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device_id_admob))
                    .build());
            // The banner becomes visible and the adText placeholder is hidden only once an ad has
            // loaded.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                    adText.setVisibility(View.GONE);
                    adView.setPadding(3, 3, 3, 3);
                }
            });
        } else {
            adView.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow does the same as the back button: an empty list with
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            selectedData.clear();
            intent.putExtra("selectedarray", selectedData);
            setResult(RESULT_CANCELED, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
