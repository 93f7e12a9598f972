/*
 * Builds a sticker pack from images kept under the app's files directory and shows it two ways: a
 * 30-slot grid in a RecyclerView and a wall of 18 image views over a chosen background.
 * LoadStickerDataTask reads the pack's rows from the database into databaseSticker and updates the
 * stored-sticker count on a worker thread. On the UI thread it then refills the mStickers list
 * given to the adapter and draws the wall. onCreate runs it once, and onResume runs it again on
 * every later resume, such as after the image picker or the style screen returns. The add and
 * replace tasks compress every stored sticker, record the pack and ask WhatsApp to enable it;
 * CreateWallImageTask renders the wall to a WEBP file and opens the publish screen. Both menu
 * actions require at least three stickers from the last load.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ImageCompressor;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ImagePicker;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.LocalStickerContentProvider;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.StickerFile;
import app.model.StickerItem;
import app.model.StickerPack;
import app.ui.adapter.StickerPreviewAdapter;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lets the user pick stickers for a pack, shows them as a wall and either adds the pack
 * to WhatsApp or saves the wall image for publishing.
 */
public class CreateWallActivity extends AppCompatActivity {

    /**
     * List given to StickerPreviewAdapter in onCreate. It is changed only on the UI thread, by the
     * load task's onPostExecute and by the remove listener, and the adapter is notified after the
     * load task refills it.
     */
    private final ArrayList<StickerFile> mStickers = new ArrayList<>();

    /**
     * Rows from the most recent load. The wall previews and both pack tasks iterate this list.
     * selectedImages stays 0 until the first load finishes, and that 0 stops either menu action
     * from starting before this list is set.
     */
    private ArrayList<StickerFile> databaseSticker;

    private StickerDatabaseHelper dbHandler;

    /**
     * The <files>/<identifier>/raw directory, created in onCreate. It holds the uncompressed
     * images the grid lists, and the remove listener deletes files from here.
     */
    private File rawDirFile;

    /**
     * Pack identifier from the launching intent. It names the pack's directory and is the
     * sticker_pack_id sent with the enable request.
     */
    private String identifier;

    /**
     * Database id of the pack from the "packid" extra, or 0 when the extra is absent. Every
     * database lookup in this screen is keyed by it.
     */
    private int packid;

    private FloatingActionButton fab_edit_background;

    private RelativeLayout loutWall;

    private ImageView imgBackground;

    private String packname;

    private RecyclerView recyclerView;

    /**
     * Saved background settings, read from the database in onCreate and again when the style
     * screen returns. wallType decides which of the three is applied.
     */
    private Integer colorID;
    private Integer resID;
    private String filePath;

    /**
     * Request code for the enable-pack intent. A RESULT_OK under this code opens
     * PackAddedActivity.
     */
    private int ADD_PACK = 200;

    /**
     * False only until the first onResume, so the load that onCreate just started is not run a
     * second time.
     */
    private Boolean needToCallResume = false;

    /**
     * 0 selects resID, 1 selects filePath and 2 selects colorID, as the switch statements below
     * apply them.
     */
    private Integer wallType;

    /**
     * Number of stored stickers counted by the last load. It is written on the load task's worker
     * thread and read by the speed-dial handler.
     */
    private int selectedImages = 0;

    /**
     * The 18 wall views in layout order. The load task fills them by cycling through the stored
     * stickers.
     */
    private ImageView[] imageViews;

    /**
     * Request code for ChangeWallStyleActivity. Its RESULT_OK makes the screen reread and reapply
     * the background.
     */
    private Integer REQUEST_CODE_FOR_CHANGE_WALL_STYLE = 120;

    /**
     * Reloads the pack's stickers from the database, fills the 30 grid slots
     * (stickers, then one "add" slot, then empty slots) and the wall previews.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadStickerDataTask extends AsyncTask<String, String, String> {

        /**
         * Built off the UI thread and copied into mStickers only in onPostExecute, so the
         * adapter's list is not touched from the worker thread.
         */
        private final ArrayList<StickerFile> stickers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... strings) {
            // Both the database read and the sticker count happen here, on the worker thread,
            // before the slots are built.
            databaseSticker = dbHandler.getOwnStickers(packid);
            selectedImages = databaseSticker.size();
            // With 4 stickers, slots 0–3 are stickers (type 0), slot 4 is the add slot (type 1)
            // and slots 5–29 are empty (type 2). With 30 or more stickers no add slot is created,
            // and rows from index 30 on get no slot.
            for (int i = 0; i < 30; i++) {

                StickerFile stickerFile;

                if (i < databaseSticker.size()) {
                    // Copies the row's fields into a new object and sets its type to the sticker
                    // type.
                    stickerFile = new StickerFile();
                    stickerFile.setFileName(databaseSticker.get(i).getFileName());
                    stickerFile.setPackID(databaseSticker.get(i).getPackID());
                    stickerFile.setStickerID(databaseSticker.get(i).getStickerID());
                    stickerFile.setImageType(0);
                    stickerFile.setIdentifier(databaseSticker.get(i).getIdentifier());
                } else if (i == databaseSticker.size()) {
                    stickerFile = new StickerFile();
                    stickerFile.setImageType(1);
                } else {
                    stickerFile = new StickerFile();
                    stickerFile.setImageType(2);
                }
                stickers.add(i, stickerFile);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {

            // The adapter shares mStickers, so it is refilled here on the UI thread and the adapter
            // only needs to be told that the list has been refilled.
            mStickers.clear();
            mStickers.addAll(stickers);
            if (chooseStickerPreviewAdapter != null) {
                chooseStickerPreviewAdapter.notifyDataSetChanged();
            }

            if (databaseSticker.size() != 0) {
                // Repeat the selected stickers until every wall slot is filled
                Integer counter = 0;
                // With 5 stickers, the 18 views get stickers 0,1,2,3,4,0,1,2,3,4,0,1,2,3,4,0,1,2.
                // The counter goes back to 0 each time it reaches the list size.
                for (ImageView imgView : imageViews) {
                    // Uses the same raw path that rawDirFile points to and scales each preview to
                    // 100 by 100 pixels.
                    Glide.with(getApplicationContext()).load(getFilesDir() + File.separator + identifier + File.separator + "raw" + File.separator + databaseSticker.get(counter).getFileName()).apply(new RequestOptions().override(100, 100)).into(imgView);
                    counter++;
                    if (counter.equals(databaseSticker.size())) {
                        counter = 0;
                    }
                }
            } else {
                // No stored stickers, so every wall view shows the launcher icon as a placeholder.
                for (ImageView imgView : imageViews) {
                    Glide.with(getApplicationContext()).load(R.mipmap.ic_launcher).apply(new RequestOptions().override(100, 100)).into(imgView);
                }
            }

        }
    }

    /**
     * Starts a background reload only when asked. onResume passes false on its first call.
     */
    private void getStickerData(boolean needToUpdate) {
        if (needToUpdate)
            new LoadStickerDataTask().execute();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap sized from its layout params rather than its
     * measured size, so those params must hold pixel sizes. The view is laid out again at its
     * current bounds before it is drawn onto the canvas.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * Current span count. It starts at 0, so the first computed count other than 0 is applied.
     */
    private int numColumns;

    private GridLayoutManager layoutManager;

    private StickerPreviewAdapter chooseStickerPreviewAdapter;

    /**
     * Runs on every global layout pass. Only a changed count updates the layout manager and
     * rebinds the adapter, so later passes with the same width do nothing.
     */
    private void setNumColumns(final int numColumns) {
        if (this.numColumns != numColumns) {
            layoutManager.setSpanCount(numColumns);
            this.numColumns = numColumns;
            if (chooseStickerPreviewAdapter != null) {
                chooseStickerPreviewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled style screen or enable request, are
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_CHANGE_WALL_STYLE) {

                // The style choice is read back from the database for this pack, not from the
                // returned intent.
                colorID = dbHandler.getWallColor(packid);
                resID = dbHandler.getWallRes(packid);
                filePath = dbHandler.getWallFile(packid);
                // The background type is looked up by both the pack id and the logged-in user's
                // id.
                wallType = dbHandler.getWallBackgroundValue(packid, AppPreferences.getLoginUserID(getApplicationContext()));

                /* 0 = image resource, 1 = image file, 2 = color */
                switch (wallType) {
                    case 0:

                        imgBackground.setImageBitmap(null);
                        Glide.with(getApplicationContext())
                                .load(resID)
                                .apply(new RequestOptions().override(StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT))
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(imgBackground);

                        break;

                    case 1:
                        imgBackground.setImageBitmap(null);
                        Glide.with(getApplicationContext())
                                .load(filePath)
                                .apply(new RequestOptions().override(StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT))
                                .transition(new DrawableTransitionOptions().crossFade())
                                .into(imgBackground);
                        break;

                    case 2:
                        imgBackground.setImageBitmap(null);
                        // colorID is passed to setImageResource, so the stored value has to be a
                        // resource id, not a raw ARGB color.
                        imgBackground.setImageResource(colorID);
                        break;
                }

            } else if (requestCode == ADD_PACK) {
                // Reached when the enable request returns RESULT_OK. The pack name goes to the
                // confirmation screen.
                Intent packAdded = new Intent(getApplicationContext(), PackAddedActivity.class);
                packAdded.putExtra("packname", packname);
                startActivity(packAdded);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_wall);
        // The identifier read here is used right away as a directory name below.
        packname = getIntent().getStringExtra("packname");
        identifier = getIntent().getStringExtra("identifier");
        packid = getIntent().getIntExtra("packid", 0);
        dbHandler = new StickerDatabaseHelper(this);

        // Creates <files>/<identifier> and then its raw subfolder. mkdir makes only one level,
        // which is why the parent comes first.
        File stickerDir = new File(getFilesDir(), identifier);
        if (!stickerDir.exists())
            stickerDir.mkdir();

        rawDirFile = new File(stickerDir, "raw");
        if (!rawDirFile.exists())
            rawDirFile.mkdir();

        // Starts with one column. The layout listener below replaces this once the list has a
        // width.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.sticker_list);
        StickerPreviewAdapter.StickerRemoveClickListener removeClickListener = (position, imageId) -> {

            // Deletes the raw file and asks the media scanner to rescan its path. It then deletes
            // the database row, drops the list entry and reloads, so the grid and the wall are
            // rebuilt from the database. A missing or unreadable file is skipped, but the row is
            // still deleted.
            File sticker = new File(rawDirFile, mStickers.get(position).getFileName());
            if (sticker.exists() && sticker.canRead()) {
                boolean res = sticker.delete();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(sticker)));
                if (res) {
                    Toast.makeText(getApplicationContext(), "File deleted", Toast.LENGTH_LONG).show();

                }
            }
            // imageId, supplied by the adapter, selects the database row to remove. This line runs
            // whether or not the file was deleted.
            dbHandler.deleteRaw(imageId);
            // Removing the entry now keeps the list consistent with the deletion until the reload
            // replaces its contents.
            mStickers.remove(position);
            getStickerData(true);

        };

        StickerPreviewAdapter.StickerItemClickListener itemClickListener = position -> {
            // Only the add slot (type 1) responds to a tap; it opens the picker for this pack.
            if (mStickers.get(position).getImageType() == 1) {
                start(packid);
            }
        };

        // Columns are the list width divided by the sticker image size, using integer division.
        // For example, 1080 px wide with a 270 px size gives 4 columns, and 1000 px gives 3.
        ViewTreeObserver.OnGlobalLayoutListener listener = () ->
                setNumColumns(recyclerView.getWidth() / recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        chooseStickerPreviewAdapter = new StickerPreviewAdapter(this, mStickers, itemClickListener, removeClickListener);
        recyclerView.setAdapter(chooseStickerPreviewAdapter);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(packname);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        loutWall = findViewById(R.id.loutWall);

        fab_edit_background = findViewById(R.id.fab_edit_background);
        imgBackground = findViewById(R.id.imgBackground);

        ImageView imageView1 = findViewById(R.id.imageWall1);
        ImageView imageView2 = findViewById(R.id.imageWall2);
        ImageView imageView3 = findViewById(R.id.imageWall3);
        ImageView imageView4 = findViewById(R.id.imageWall4);
        ImageView imageView5 = findViewById(R.id.imageWall5);
        ImageView imageView6 = findViewById(R.id.imageWall6);
        ImageView imageView7 = findViewById(R.id.imageWall7);
        ImageView imageView8 = findViewById(R.id.imageWall8);
        ImageView imageView9 = findViewById(R.id.imageWall9);
        ImageView imageView10 = findViewById(R.id.imageWall10);
        ImageView imageView11 = findViewById(R.id.imageWall11);
        ImageView imageView12 = findViewById(R.id.imageWall12);
        ImageView imageView13 = findViewById(R.id.imageWall13);
        ImageView imageView14 = findViewById(R.id.imageWall14);
        ImageView imageView15 = findViewById(R.id.imageWall15);
        ImageView imageView16 = findViewById(R.id.imageWall16);
        ImageView imageView17 = findViewById(R.id.imageWall17);
        ImageView imageView18 = findViewById(R.id.imageWall18);

        // The order here is the order in which the cycled stickers are placed across the wall.
        imageViews = new ImageView[]{
                imageView1,
                imageView2,
                imageView3,
                imageView4,
                imageView5,
                imageView6,
                imageView7,
                imageView8,
                imageView9,
                imageView10,
                imageView11,
                imageView12,
                imageView13,
                imageView14,
                imageView15,
                imageView16,
                imageView17,
                imageView18
        };

        // Opens the style screen for this pack. Its result returns to onActivityResult under
        // REQUEST_CODE_FOR_CHANGE_WALL_STYLE.
        fab_edit_background.setOnClickListener(v -> {
            Intent changeWall = new Intent(getApplicationContext(), ChangeWallStyleActivity.class);
            changeWall.putExtra("packid", packid);
            changeWall.putExtra("identifier", identifier);
            startActivityForResult(changeWall, REQUEST_CODE_FOR_CHANGE_WALL_STYLE);
        });

        FabSpeedDial fabSpeedDial = findViewById(R.id.fab_speed_dial);

        fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                return true;
            }

        });

        // Handles the two speed-dial actions. Both depend on selectedImages from the last
        // completed load.
        fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {

                if (menuItem.getItemId() == R.id.action_add_to_whatsapp) {

                    // Needs at least 3 stored stickers; with 2 only a toast is shown.
                    if (selectedImages >= 3) {

                        // If a pack already exists under this identifier it is replaced; otherwise
                        // a new one is added.
                        if (dbHandler.isPackExists(identifier)) {
                            new ReplaceStickerPackTask().execute();
                        } else {
                            new AddStickerPackTask().execute();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Please select at least three image to add sticker on whatsapp", Toast.LENGTH_SHORT).show();
                    }

                } else if (menuItem.getItemId() == R.id.action_publish) {

                    if (selectedImages >= 3) {
                        // The same three-sticker minimum applies before the wall is rendered.
                        new CreateWallImageTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select at least three image to create wall", Toast.LENGTH_SHORT).show();
                    }
                }

                return false;
            }
        });


        // The same lookup and switch as in onActivityResult, applying the saved background when
        // the screen opens.
        colorID = dbHandler.getWallColor(packid);
        resID = dbHandler.getWallRes(packid);
        filePath = dbHandler.getWallFile(packid);
        wallType = dbHandler.getWallBackgroundValue(packid, AppPreferences.getLoginUserID(getApplicationContext()));
        /* 0 = image resource, 1 = image file, 2 = color */
        switch (wallType) {
            case 0:

                imgBackground.setImageBitmap(null);
                Glide.with(getApplicationContext())
                        .load(resID)
                        .apply(new RequestOptions().override(StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(imgBackground);

                break;

            case 1:
                imgBackground.setImageBitmap(null);
                Glide.with(getApplicationContext())
                        .load(filePath)
                        .apply(new RequestOptions().override(StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(imgBackground);
                break;

            case 2:
                imgBackground.setImageBitmap(null);
                imgBackground.setImageResource(colorID);
                break;
        }


        // First load. onResume skips its first call because needToCallResume is still false.
        getStickerData(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        // Passes false on the first resume, which comes right after onCreate's load, and true
        // afterwards, for example on return from the picker or the style screen.
        getStickerData(needToCallResume);
        needToCallResume = true;
        super.onResume();
    }


    /**
     * Opens the image picker for one image in this pack with request code 2000. Any sticker it
     * adds appears through the reload in onResume.
     */
    public void start(int packId) {
        ImagePicker.create(this)
                .folderMode()
                .folderTitle()
                .limit(1)
                .imageTitle()
                .imageDirectory()
                .identifier(identifier)
                .packid(packId)
                .isProfile(false)
                .start(2000);
    }

    /**
     * On a worker thread, compresses every stored sticker into the pack directory. On the UI
     * thread it then stores a pack record with one sticker entry per row and sends the enable
     * request under ADD_PACK. A progress dialog stays up from start to finish.
     */
    @SuppressLint("StaticFieldLeak")
    public class AddStickerPackTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute before the enable request starts.
         */
        private ProgressDialog pd;

        @Override
        protected Void doInBackground(Void... voids) {


            for (int i = 0; i < databaseSticker.size(); i++) {

                // The source is the raw file, and the output goes to the pack directory one level
                // above it.
                File sticker = new File(getFilesDir() + File.separator + identifier + File.separator + "raw" + File.separator + databaseSticker.get(i).getFileName());

                String destinationPath = getFilesDir() + File.separator + identifier;

                try {

                    // The first sticker also becomes the tray icon
                    if (i == 0) {
                        new ImageCompressor()
                                .isTray(true)
                                .setDestinationDirectoryPath(destinationPath)
                                .compressToFile(sticker);
                    }

                    new ImageCompressor()
                            .isTray(false)
                            .setDestinationDirectoryPath(destinationPath)
                            .compressToFile(sticker);

                } catch (IOException e) {
                    // An IOException on one file is printed and the loop moves to the next file.
                    // onPostExecute still adds an entry for every row.
                    e.printStackTrace();
                }
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CreateWallActivity.this);
            pd.setMessage("Adding pack...");
            pd.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Builds the pack record with a fixed tray image name and publisher details, then
            // inserts it. The returned row id links the sticker entries below.
            StickerPack pack = new StickerPack();
            pack.setIdentifier(identifier);
            pack.setCat_id(1000);
            pack.setName(packname);
            pack.setPublisher(AppPreferences.getLoginUserName(getApplicationContext()) + " " + getString(R.string.dot) + " " + "Glimmerdeck");
            pack.setTrayImage("trayimage.png");
            pack.setPublisherEmail("info@glimmerdeck.example");
            pack.setPublisherWebsite(getString(R.string.about_link));
            pack.setPrivacy(getString(R.string.privacy_link));
            pack.setLicense(getString(R.string.license_link));
            pack.setIos_link("https://itunes.apple.com/us/app/glimmerdeck-whatsapp-sticker/id0000000000?ls=1&mt=8");
            pack.setAndroid_link("https://play.google.com/store/apps/details?id=com.example.glimmerdeck");
            long stickerpackId = dbHandler.addStickerPack(pack);

            // Every stored sticker gets a pack entry, so a pack of 3 stickers lists all 3.
            int localSize = databaseSticker.size();

            for (int i = 0; i < localSize; i++) {
                StickerItem item = new StickerItem();

                // The long row id from the insert is narrowed to int for the entry.
                item.setPackID((int) stickerpackId);
                item.setIdentifier(identifier);
                // Each entry name drops the raw extension and adds .webp, so cat.png becomes
                // cat.webp.
                item.setFileName(stripExtension(databaseSticker.get(i).getFileName()) + ".webp");
                dbHandler.addSticker(item);
            }

            // Tells the local content provider to reload its data so that it includes the pack
            // just stored, before the enable request goes out.
            getContentResolver().call(LocalStickerContentProvider.AUTHORITY_URI, "refreshdata", null, null);

            if (pd != null) {
                pd.dismiss();
            }


            // Enable request carrying the identifier, the provider authority and the pack name. A
            // RESULT_OK comes back to onActivityResult as ADD_PACK.
            Intent sticker = new Intent();
            sticker.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            sticker.putExtra("sticker_pack_id", identifier);
            sticker.putExtra("sticker_pack_authority", "com.dranerel.wastickerapps.stickerforwhatsapp.stickercontentprovider");
            sticker.putExtra("sticker_pack_name", packname);
            try {
                startActivityForResult(sticker, ADD_PACK);
            } catch (ActivityNotFoundException e) {
                // Shown when no installed app handles the enable action.
                Toast.makeText(getApplicationContext(), R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
            }

            super.onPostExecute(aVoid);
        }

        /**
         * Removes everything from the last dot on: "a.b.png" gives "a.b". A name with no dot is
         * returned unchanged, and null stays null.
         */
        private String stripExtension(String str) {
            if (str == null) {
                return null;
            }
            int pos = str.lastIndexOf(".");
            if (pos == -1) {
                return str;
            }
            return str.substring(0, pos);
        }
    }


    /**
     * Same flow as AddStickerPackTask, except that the stored sticker data for this identifier is
     * deleted on the worker thread before the files are compressed and the entries are added
     * again.
     */
    @SuppressLint("StaticFieldLeak")
    public class ReplaceStickerPackTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pd;

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs before compression, so the entries added in onPostExecute are the only ones
            // left for this identifier.
            dbHandler.deleteStickerData(identifier);

            for (int i = 0; i < databaseSticker.size(); i++) {

                File sticker = new File(getFilesDir() + File.separator + identifier + File.separator + "raw" + File.separator + databaseSticker.get(i).getFileName());

                String destinationPath = getFilesDir() + File.separator + identifier;

                try {

                    // The first sticker also becomes the tray icon
                    if (i == 0) {
                        new ImageCompressor()
                                .isTray(true)
                                .setDestinationDirectoryPath(destinationPath)
                                .compressToFile(sticker);
                    }

                    new ImageCompressor()
                            .isTray(false)
                            .setDestinationDirectoryPath(destinationPath)
                            .compressToFile(sticker);

                } catch (IOException e) {
                    // As in the add task, a failed file is printed and skipped, but an entry is
                    // still added for its row.
                    e.printStackTrace();
                }
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CreateWallActivity.this);
            pd.setMessage("Adding pack...");
            pd.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            StickerPack pack = new StickerPack();
            pack.setIdentifier(identifier);
            pack.setCat_id(1000);
            pack.setName(packname);
            pack.setPublisher(AppPreferences.getLoginUserName(getApplicationContext()) + " " + getString(R.string.dot) + " " + "Glimmerdeck");
            pack.setTrayImage("trayimage.png");
            pack.setPublisherEmail("info@glimmerdeck.example");
            pack.setPublisherWebsite(getString(R.string.about_link));
            pack.setPrivacy(getString(R.string.privacy_link));
            pack.setLicense(getString(R.string.license_link));
            pack.setIos_link("https://itunes.apple.com/us/app/glimmerdeck-whatsapp-sticker/id0000000000?ls=1&mt=8");
            pack.setAndroid_link("https://play.google.com/store/apps/details?id=com.example.glimmerdeck");
            long stickerpackId = dbHandler.addStickerPack(pack);

            // Every stored sticker gets a pack entry, so a pack of 3 stickers lists all 3.
            int localSize = databaseSticker.size();

            for (int i = 0; i < localSize; i++) {
                StickerItem item = new StickerItem();

                item.setPackID((int) stickerpackId);
                item.setIdentifier(identifier);
                // Same naming as the add task: the raw extension is replaced with .webp.
                item.setFileName(stripExtension(databaseSticker.get(i).getFileName()) + ".webp");
                dbHandler.addSticker(item);
            }

            getContentResolver().call(LocalStickerContentProvider.AUTHORITY_URI, "refreshdata", null, null);

            if (pd != null) {
                pd.dismiss();
            }


            Intent sticker = new Intent();
            sticker.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            sticker.putExtra("sticker_pack_id", identifier);
            sticker.putExtra("sticker_pack_authority", "com.dranerel.wastickerapps.stickerforwhatsapp.stickercontentprovider");
            sticker.putExtra("sticker_pack_name", packname);
            try {
                startActivityForResult(sticker, ADD_PACK);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
            }

            super.onPostExecute(aVoid);
        }

        /**
         * Drops text after the last dot. A name without a dot, or null, is returned as it is.
         */
        private String stripExtension(String str) {
            if (str == null) {
                return null;
            }
            int pos = str.lastIndexOf(".");
            if (pos == -1) {
                return str;
            }
            return str.substring(0, pos);
        }
    }


    /**
     * Renders the wall layout to an image, writes it into the pack directory, then opens
     * PublishWallActivity and closes this screen.
     */
    @SuppressLint("StaticFieldLeak")
    public class CreateWallImageTask extends AsyncTask<String, String, String> {

        File file;
        Bitmap bm;

        @Override
        protected void onPreExecute() {
            // Hides the background button before the capture, so it is not drawn into the image.
            fab_edit_background.setVisibility(View.GONE);
            // The wall view is laid out and drawn here, on the UI thread.
            bm = loadBitmapFromView(loutWall);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... strings) {

            File dir = new File(getApplicationContext().getFilesDir(), identifier);
            if (!dir.exists())
                dir.mkdir();

            // The file name is fixed as Wall.WEBP, and an older file is deleted first, so each
            // publish replaces the previous image.
            file = new File(dir, "Wall" + ".WEBP");
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                // Writes WEBP at quality 70. If the write fails, the exception is printed and
                // onPostExecute still opens the publish screen.
                bm.compress(Bitmap.CompressFormat.WEBP, 70, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(final String result) {
            // Passes the pack name and identifier to the publish screen.
            Intent publishActivity = new Intent(getApplicationContext(), PublishWallActivity.class);
            publishActivity.putExtra("packname", packname);
            publishActivity.putExtra("identifier", identifier);

            publishActivity.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(publishActivity);
            // Finishing removes this screen from the back stack, so going back from the publish
            // screen does not return to it with the button hidden.
            finish();
        }
    }
}
