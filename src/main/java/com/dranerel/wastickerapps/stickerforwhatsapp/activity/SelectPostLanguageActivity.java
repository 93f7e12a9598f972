/*
 * Shows the post languages from the server as a checkable list and returns the chosen ones under
 * "selectedarray", the key the caller also uses to send its earlier choice. The request is queued
 * in onCreate, and the callback fills languageData, which the adapter shares, copying each record
 * and carrying over the selected flag of an incoming entry with the same id. Done answers
 * RESULT_OK with the adapter's selection; back and the toolbar home arrow answer RESULT_CANCELED
 * with an emptied list. Ads load only when no payload is stored.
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

import app.ui.adapter.LanguageAdapter;
import app.model.LanguagesResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the languages of a post. The caller's selection comes in as "selectedarray" and the new
 * one goes back under the same key, as SelectPostArtistActivity does for artists.
 */
public class SelectPostLanguageActivity extends AppCompatActivity {

    private RelativeLayout mainLayout;
    private ShimmerFrameLayout shimmer_view_container;
    /**
     * Overwritten twice: in onCreate by the caller's extra and when done is pressed by the
     * adapter's selection.
     */
    private ArrayList<LanguagesResponse.Language> selectedData = new ArrayList<>();
    /**
     * The list languageAdapter draws from; rows are added here in place and the adapter is
     * notified after the loop, so this instance must stay the same.
     */
    private ArrayList<LanguagesResponse.Language> languageData = new ArrayList<>();
    private LanguageAdapter languageAdapter;

    @Override
    public void onBackPressed() {
        // The key is always put on cancel, but with an empty list, so the caller gets no selection
        // back rather than its old one.
        Intent intent = new Intent();
        selectedData.clear();
        intent.putExtra("selectedarray", selectedData);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_post_language);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Select Language");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        MaterialButton btn_done = findViewById(R.id.btn_done);
        mainLayout = findViewById(R.id.mainLayout);
        // Placeholder on, list off, until a successful reply with data swaps them.
        shimmer_view_container.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        // The incoming selection, used only to pre-check rows whose language id matches.
        selectedData = (ArrayList<LanguagesResponse.Language>) getIntent().getSerializableExtra("selectedarray");
        // The layout reuses the catagoryListView id for the language list.
        RecyclerView languageListView = findViewById(R.id.catagoryListView);
        languageListView.setLayoutManager(new LinearLayoutManager(this));
        languageListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        languageListView.setItemAnimator(new DefaultItemAnimator());

        // Whatever the adapter reports as selected becomes the result, so the toggles made on
        // screen decide it.
        btn_done.setOnClickListener(view -> {
            selectedData = languageAdapter.getSelectedRecord();

            Intent intent = new Intent();
            intent.putExtra("selectedarray", selectedData);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Attached while languageData is still empty; rows show up when the callback calls
        // notifyDataSetChanged.
        languageAdapter = new LanguageAdapter(getApplicationContext(), languageData);
        languageListView.setAdapter(languageAdapter);

        ApiClient.getClient(getApplicationContext())
                .create(ApiService.class)
                .getlangaugelist(AppPreferences.getStickerTocken(getApplicationContext())).enqueue(new Callback<LanguagesResponse>() {
            @Override
            public void onResponse(Call<LanguagesResponse> call, Response<LanguagesResponse> response) {
                if (response.body() != null) {
                    switch (response.body().getStatus()) {
                        case 200:
                            if (response.body().getData() != null) {
                                // A fresh Language is built from each record's id, name and icon
                                // path; the selected flag is set only from a caller entry with an
                                // equal id. So an incoming entry with that id and selected true
                                // starts the row checked, and without a match the flag keeps its
                                // default.
                                for (LanguagesResponse.Language record : response.body().getData().getRecords()) {
                                    LanguagesResponse.Language language = new LanguagesResponse.Language();
                                    language.setLanguage_Id(record.getLanguage_Id());
                                    language.setLanguage_name(record.getLanguage_name());
                                    language.setLanguage_icon_path(record.getLanguage_icon_path());
                                    // A language the caller had chosen shows as chosen again.
                                    for (int i = 0; i < selectedData.size(); i++) {
                                        if (selectedData.get(i).getLanguage_Id().equals(record.getLanguage_Id())) {
                                            language.setSelected(selectedData.get(i).isSelected());
                                        }
                                    }
                                    languageData.add(language);
                                }
                                // A single refresh covers every row added above, and mainLayout is
                                // shown only on this path.
                                languageAdapter.notifyDataSetChanged();
                                shimmer_view_container.stopShimmer();
                                shimmer_view_container.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                break;
                            }
                            // no data: hide the shimmer like for an error status
                        case 401:
                        case 404:
                            // On 401 and 404 only the placeholder is hidden; the list stays hidden
                            // and no message appears.
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A reply without a body, such as a non-2xx status that Retrofit keeps in
                    // errorBody, ends here with a toast.
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Something went wrong! Please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LanguagesResponse> call, Throwable t) {
                // A network or conversion failure gets the same treatment as a missing body.
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again", Toast.LENGTH_LONG).show();
            }
        });

        TextView adText = findViewById(R.id.txtAdText);
        AdView adView = findViewById(R.id.adView);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // With a stored payload the banner area is hidden; otherwise the ads SDK starts and a
        // banner is requested.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            adView.loadAd(new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device_id_admob))
                    .build());
            // Only after an ad loads does the banner show and the adText placeholder disappear.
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
        // The up arrow repeats the back button's result: an emptied list with RESULT_CANCELED.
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
