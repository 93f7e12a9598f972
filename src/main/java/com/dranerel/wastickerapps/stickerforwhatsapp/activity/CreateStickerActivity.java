/*
 * Lists the signed-in user's own sticker packs from the local database and lets the user open,
 * delete or create one. onCreate sets up the toolbar and, when no payload is stored, a banner ad
 * and an interstitial ad. onResume rebuilds the views' data, adapter and listeners each time the
 * screen returns to the foreground, so it re-reads the database. Opening or creating a pack starts
 * the next activity and then shows the interstitial if it has loaded. A global layout listener
 * recomputes how many sticker previews fit in a row.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.LocalStickerContentProvider;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.ui.adapter.StickerPackAdapter;
import app.model.OwnStickerPack;

import java.io.File;
import java.util.List;

public class CreateStickerActivity extends AppCompatActivity {


    /**
     * The adapter holds this same list; the delete callback removes entries from it by position
     * and then notifies the adapter.
     */
    private List<OwnStickerPack> stickerPackList;
    private RecyclerView packrecyclerView;
    private RelativeLayout loutnopack;
    private StickerPackAdapter stickerPackListAdapter;
    private StickerDatabaseHelper dbHandler;
    private InterstitialAd mInterstitialAd;
    private LinearLayoutManager packLayoutManager;


    // Fits as many sticker previews in a row as the first visible item allows, at most 5
    private void recalculateColumnCount() {
        // The column count comes from the first visible row's image width. For example, a width of
        // 500 px with 96 px previews gives 500/96 = 5, capped at 5. A width of 0 before measuring
        // gives max(0,1) = 1.
        final int previewSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        int firstVisibleItemPosition = packLayoutManager.findFirstVisibleItemPosition();
        StickerPackAdapter.StickerPackViewHolder viewHolder = (StickerPackAdapter.StickerPackViewHolder) packrecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        // With no view holder yet, as in an empty list or before layout, the adapter keeps its
        // current setting.
        if (viewHolder != null) {
            final int max_sticker_pack_size = 5;
            final int width = viewHolder.imageRowView.getMeasuredWidth();
            int numColumns = Math.max(width / previewSize, 1);
            int stickersInARow = Math.min(max_sticker_pack_size, numColumns);
            stickerPackListAdapter.setMaxNumberOfStickersInARow(stickersInARow);
        }
    }


    /**
     * Deletes a directory's children before the directory itself, because File.delete does not
     * remove a directory that still has entries.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_create_sticker);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Create sticker");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        final TextView txtAdText = findViewById(R.id.txtAdText);

        final AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);

        // When a payload exists, mInterstitialAd stays null; showInterstitial checks for that.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();
            mInterstitialAd.loadAd(adRequest1);

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {


                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


        MaterialButton btn_create_sticker = findViewById(R.id.btn_create_sticker);

        packrecyclerView = findViewById(R.id.ownPackRecycleView);
        loutnopack = findViewById(R.id.loutnopack);
        dbHandler = new StickerDatabaseHelper(this);
        // Loads only the packs belonging to the logged-in user's id.
        stickerPackList = dbHandler.getAllstickersOwnRaw(AppPreferences.getLoginUserID(getApplicationContext()));

        StickerPackAdapter.OnItemClickListener onItemClickListener = new StickerPackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, OwnStickerPack stickerPack) {

                Intent intent = new Intent(getApplicationContext(), CreateWallActivity.class);
                intent.putExtra("packname", stickerPack.getName());
                intent.putExtra("packid", stickerPack.getPackid());
                intent.putExtra("identifier", stickerPack.getIdentifier());
                startActivity(intent);
                // The interstitial is shown after the editor activity is started.
                showInterstitial();
            }
        };
        StickerPackAdapter.OnDeleteClickListener onDeleteClickListener = new StickerPackAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View view, int position, OwnStickerPack stickerPack) {

                boolean updated = false;
                // The result of isPackExists picks which delete routine runs. The boolean it
                // returns decides whether the pack's files and list entry are also removed.
                if (dbHandler.isPackExists(stickerPack.identifier)) {
                    updated = dbHandler.deleteOwnStickerPackFormAll(stickerPack.getIdentifier(), AppPreferences.getLoginUserID(getApplicationContext()));
                } else {
                    updated = dbHandler.deleteOwnStickerPackFormOwn(stickerPack.getIdentifier(), AppPreferences.getLoginUserID(getApplicationContext()));
                }
                if (updated) {
                    // The pack's files live in a directory named after its identifier, under the
                    // app's files directory.
                    File dir = new File(getFilesDir(), stickerPack.getIdentifier());

                    deleteRecursive(dir);
                    // Removal is by position, so the adapter's position must match the index in
                    // stickerPackList.
                    stickerPackList.remove(position);
                }
                if (stickerPackList.size() > 0) {
                    packrecyclerView.setVisibility(View.VISIBLE);
                    loutnopack.setVisibility(View.GONE);

                } else {
                    packrecyclerView.setVisibility(View.GONE);
                    loutnopack.setVisibility(View.VISIBLE);
                }

                Toast toast = Toast.makeText(getApplicationContext(), stickerPack.getName() + " is removed", Toast.LENGTH_SHORT);
                toast.show();
                // Calls the local sticker content provider's refreshdata method after the change.
                getApplicationContext().getContentResolver().call(LocalStickerContentProvider.AUTHORITY_URI, "refreshdata", null, null);

                stickerPackListAdapter.notifyDataSetChanged();
            }
        };


        stickerPackListAdapter = new StickerPackAdapter(this, stickerPackList, onItemClickListener, onDeleteClickListener);

        packLayoutManager = new LinearLayoutManager(getApplicationContext());
        packLayoutManager.setOrientation(RecyclerView.VERTICAL);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(packrecyclerView.getContext(), packLayoutManager.getOrientation());
        packrecyclerView.addItemDecoration(dividerItemDecoration);
        packrecyclerView.setLayoutManager(packLayoutManager);


        packrecyclerView.setAdapter(stickerPackListAdapter);

        // This listener runs on every layout pass, so the row width is rechecked whenever the list
        // lays out.
        packrecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> recalculateColumnCount());
        btn_create_sticker.setOnClickListener(v -> {

            startActivity(new Intent(getApplicationContext(), CreateStickerNameActivity.class));
            showInterstitial();
        });

        if (stickerPackList.size() > 0) {
            packrecyclerView.setVisibility(View.VISIBLE);
            loutnopack.setVisibility(View.GONE);

        } else {
            packrecyclerView.setVisibility(View.GONE);
            loutnopack.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Shows the ad only when ads are enabled and the interstitial has finished loading; otherwise
     * it does nothing.
     */
    public void showInterstitial() {
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
}
