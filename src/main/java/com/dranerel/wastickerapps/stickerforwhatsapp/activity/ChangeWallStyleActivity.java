/*
 * Builds a list of wall backgrounds, one drawable followed by each colour in wallColors, and shows
 * it in a three-column grid through WallBackgroundAdapter. A tap looks up the option by position,
 * writes its type and values to StickerDatabaseHelper for the pack, returns RESULT_OK and closes.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;

import app.model.BackgroundOption;
import app.ui.adapter.WallBackgroundAdapter;

import java.util.ArrayList;

/**
 * Lists the wall backgrounds of an own pack, images first, then colours. The one tapped is saved
 * for the pack of "packid" and RESULT_OK returned, so the wall screen reads it back.
 */
public class ChangeWallStyleActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate. The adapter's positions index straight into it, so its order is the
     * grid order.
     */
    private final ArrayList<BackgroundOption> wallBackgrounds = new ArrayList<>();

    private StickerDatabaseHelper dbHandler;

    private int packid;

    /**
     * Holds 21 colour resources, which gives 22 options with the image first: position 0 is the
     * drawable and position n is wallColors[n - 1].
     */
    private final int[] wallColors = {
            R.color.wall_color_1, R.color.wall_color_2, R.color.wall_color_3, R.color.wall_color_4,
            R.color.wall_color_5, R.color.wall_color_6, R.color.wall_color_7, R.color.wall_color_8,
            R.color.wall_color_9, R.color.wall_color_10, R.color.wall_color_11, R.color.wall_color_12,
            R.color.wall_color_13, R.color.wall_color_14, R.color.wall_color_15, R.color.wall_color_16,
            R.color.wall_color_17, R.color.wall_color_18, R.color.wall_color_19, R.color.wall_color_20,
            R.color.wall_color_21
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_wall_style);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Wall style");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // If the extra is missing it reads as 0, and the choice is then saved under pack id 0.
        packid = getIntent().getIntExtra("packid", 0);
        dbHandler = new StickerDatabaseHelper(this);

        /* 0 = image resource, 2 = color, as the wall screen reads them */
        wallBackgrounds.add(new BackgroundOption("", R.drawable.category_item1, 0, 0));
        for (int color : wallColors) {
            wallBackgrounds.add(new BackgroundOption("", 0, color, 2));
        }

        RecyclerView wallBackgroundList = findViewById(R.id.wallBackgroundList);
        wallBackgroundList.setLayoutManager(new GridLayoutManager(this, 3));
        // The click passes a position, which picks the option from wallBackgrounds. All four
        // values are written whatever the option's type.
        wallBackgroundList.setAdapter(new WallBackgroundAdapter(this, wallBackgrounds, pos -> {
            BackgroundOption option = wallBackgrounds.get(pos);
            dbHandler.setWallBackground(packid, option.getWallBackgroundType(), option.getFileValue(), option.getResValue(), option.getColorValue());
            setResult(RESULT_OK);
            finish();
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes without setting a result, so the caller gets RESULT_CANCELED.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
