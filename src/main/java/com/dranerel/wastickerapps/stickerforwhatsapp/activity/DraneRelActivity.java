package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.guide.showcase.ShowcaseBuilder;
import app.sticker.home.UserProfileFragment;
import app.sticker.home.HomeFragment;
import app.sticker.home.NotificationFragment;
import app.sticker.home.SearchFragment;

public class DraneRelActivity extends AppCompatActivity {

    private Fragment userProfileFragment = new UserProfileFragment();
    private Fragment notificationFragment = new NotificationFragment();
    private Fragment searchFragment = new SearchFragment();
    private Fragment homeFragment = new HomeFragment();
    private Fragment active = homeFragment;
    private final FragmentManager fragmentManager = getSupportFragmentManager();
    private InterstitialAd mInterstitialAd;
    private static DraneRelActivity instance;
    private Dialog dialog;

    public static DraneRelActivity getInstance() {
        return instance;
    }

    private void showDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialoglayout = this.getLayoutInflater().inflate(R.layout.selection_bottom_sheet, null);
        RelativeLayout imageLay = dialoglayout.findViewById(R.id.fragment_history_bottom_sheet_sticker);
        RelativeLayout videoLay = dialoglayout.findViewById(R.id.fragment_history_bottom_sheet_video);

        imageLay.setOnClickListener(v -> {
            Intent sticker = new Intent(getApplicationContext(), CreateStickerActivity.class);
            startActivity(sticker);
            dialog.cancel();
        });

        videoLay.setOnClickListener(v -> {
            Intent video = new Intent(getApplicationContext(), UploadVideoActivity.class);
            startActivity(video);
            dialog.cancel();

        });
        dialog.setContentView(dialoglayout);

        dialog.show();
    }

    // Back press opens the rate dialog instead of leaving directly.
    @Override
    public void onBackPressed() {
        // The rate dialog is built at the end of onCreate, so a back press before that finishes
        // does nothing; otherwise back never leaves the activity by itself, only the dialog's No
        // button calls finish().
        if (dialog != null) {
            dialog.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.activity_sticko_store);

        // The static instance lets other screens reach showInterstitial; it is overwritten by each
        // new creation and never cleared.
        instance = this;

        // A null payload is treated as the ad-supported state; with a payload set, no interstitial
        // is created and mInterstitialAd stays null.
        if (AppPreferences.getPayload(getApplication()) == null) {
            MobileAds.initialize(this.getApplicationContext(),
                    this.getApplicationContext().getString(R.string.app_id_admob));

            mInterstitialAd = new InterstitialAd(this.getApplicationContext());
            mInterstitialAd.setAdUnitId(this.getApplicationContext().getResources().getString(R.string.interstitial_admob));

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(this.getApplicationContext().getString(R.string.test_device_id_admob)).build();
            mInterstitialAd.loadAd(adRequest);
        }

        // The four fragments are added once into the same container, with tags "4" down to "1";
        // all but home are hidden right away so that tab switches only hide and show and never
        // recreate them. On a re-creation the manager has already put the four back, hidden or
        // shown as they were, so they are taken back by their tags and the shown one is active.
        if (savedInstanceState != null) {
            searchFragment = fragmentManager.findFragmentByTag("4");
            notificationFragment = fragmentManager.findFragmentByTag("3");
            userProfileFragment = fragmentManager.findFragmentByTag("2");
            homeFragment = fragmentManager.findFragmentByTag("1");
            for (Fragment fragment : new Fragment[]{searchFragment, notificationFragment, userProfileFragment, homeFragment}) {
                if (!fragment.isHidden()) active = fragment;
            }
        } else {
            FragmentTransaction searchTransaction = fragmentManager.beginTransaction();
            searchTransaction.add(R.id.main_content, searchFragment, "4");
            searchTransaction.hide(searchFragment);
            searchTransaction.commit();

            FragmentTransaction notificationTransaction = fragmentManager.beginTransaction();
            notificationTransaction.add(R.id.main_content, notificationFragment, "3");
            notificationTransaction.hide(notificationFragment);
            notificationTransaction.commit();

            FragmentTransaction profileTransaction = fragmentManager.beginTransaction();
            profileTransaction.add(R.id.main_content, userProfileFragment, "2");
            profileTransaction.hide(userProfileFragment);
            profileTransaction.commit();

            // Home is added last and left visible, matching the initial value of active.
            FragmentTransaction homeTransaction = fragmentManager.beginTransaction();
            homeTransaction.add(R.id.main_content, homeFragment, "1");
            homeTransaction.commit();
        }

        BottomNavigationViewEx bnve = findViewById(R.id.bnve);
        FloatingActionButton btnCreateSticker = findViewById(R.id.btn_create_sticker);
        btnCreateSticker.setOnClickListener(v -> {
            showDialog();
        });

        // Hint pointing at the create-sticker button.
        ShowcaseBuilder showcase = new ShowcaseBuilder(this);
        showcase.setTitle("Create Personal Sticker Pack");
        showcase.setContentText("Select image from your phone and create your own sticker pack and add it to WhatsApp");
        showcase.setShowcaseId("1");
        showcase.setTarget(btnCreateSticker);
        showcase.show();

        // Each tab hides whatever is active, shows its own fragment and records it as active;
        // selecting the tab already active hides and re-shows the same fragment. The i_empty item
        // returns false so it is never marked selected, leaving a slot under the floating create
        // button.
        bnve.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.i_search:
                    FragmentTransaction searchTransaction = fragmentManager.beginTransaction();
                    searchTransaction.hide(active);
                    searchTransaction.show(searchFragment);
                    searchTransaction.commit();
                    active = searchFragment;
                    return true;
                case R.id.i_home:
                    FragmentTransaction homeTransaction = fragmentManager.beginTransaction();
                    homeTransaction.hide(active);
                    homeTransaction.show(homeFragment);
                    homeTransaction.commit();
                    active = homeFragment;
                    return true;

                case R.id.i_notification:
                    FragmentTransaction notificationTransaction = fragmentManager.beginTransaction();
                    notificationTransaction.hide(active);
                    notificationTransaction.show(notificationFragment);
                    notificationTransaction.commit();
                    active = notificationFragment;
                    return true;

                case R.id.i_profile:
                    FragmentTransaction profileTransaction = fragmentManager.beginTransaction();
                    profileTransaction.hide(active);
                    profileTransaction.show(userProfileFragment);
                    profileTransaction.commit();
                    active = userProfileFragment;
                    return true;

                case R.id.i_empty:
                    return false;
            }

            return true;
        });

        dialog = new Dialog(DraneRelActivity.this);
        dialog.setContentView(R.layout.layout_rate_dialog);
        dialog.setCancelable(true);

        TextView txtLikeContent = dialog.findViewById(R.id.txtLikeContent);
        TextView txtLikeApp = dialog.findViewById(R.id.txtLikeApp);

        txtLikeApp.setText(getString(R.string.rate_app));
        txtLikeContent.setText(getString(R.string.content_rate));

        Button btnNo = dialog.findViewById(R.id.btnNo);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        ImageView imgRate = dialog.findViewById(R.id.animation_view);
        // Tries the store app first and falls back to the web page when no activity handles the
        // market scheme.
        imgRate.setOnClickListener(v -> {
            dialog.cancel();
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
            }
        });

        btnYes.setOnClickListener(v -> {
            dialog.cancel();
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
            }
        });

        btnNo.setOnClickListener(v -> {
            dialog.cancel();
            dialog.dismiss();
            finish();
        });

        // Copies the dialog's current window attributes so only the width changes to full screen
        // width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null) {
            lp.copyFrom(dialog.getWindow().getAttributes());
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (dialog.getWindow() != null) {
            dialog.getWindow().setAttributes(lp);
        }

        // Shown while the preference is true; only the OK button clears it, and the dialog cannot
        // be cancelled, so it appears on every launch until OK is pressed.
        if (AppPreferences.getDMCADialog(getApplicationContext())) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(
                    "If you are the copyright holder or agent in charge of this and believe that any content on this application inflicts copyright of your work, you may submit a notification pursuant to the DMCA to notify standares resources which may pose an infringement of the relevant licenses, all necessary information");
            alert.setTitle("Notification of Copyright");
            alert.setCancelable(false);
            alert.setPositiveButton(
                    android.R.string.ok,
                    (dialog, which) -> AppPreferences.setDMCADialog(getApplicationContext(), false));
            alert.create().show();
        }


        // Both extras must be present, and the link is followed at the first creation only; type
        // "2" opens a video, "1" opens a sticker pack using postId as the pack id, and any other
        // number is ignored.
        if (savedInstanceState == null && getIntent().hasExtra("postId") && getIntent().hasExtra("type")) {
            try {
                // A non-numeric or missing type throws NumberFormatException, which is caught so
                // the home screen still opens.
                if (Integer.valueOf(getIntent().getStringExtra("type")) == 2) {
                    Intent intent = new Intent(getApplicationContext(), WatchVideoActivity.class).putExtra("postId",
                            getIntent().getStringExtra("postId"));
                    startActivity(intent);
                } else if (Integer.valueOf(getIntent().getStringExtra("type")) == 1) {
                    Intent intent = new Intent(getApplicationContext(), PostDetailsActivity.class).putExtra("stickerPackID",
                            getIntent().getStringExtra("postId"));
                    startActivity(intent);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image loader's memory cache when this activity is destroyed.
        Glide.get(getApplicationContext()).clearMemory();
    }

    // Shows the interstitial once every interstitialShowRate calls, then loads the next one.
    public void showInterstitial() {
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            if (AppPreferences.getInterstitialCount(getApplicationContext()) == StickerUtils.interstitialShowRate) {
                AppPreferences.setInterstitialCount(getApplicationContext(), 0);
                {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                    // A new instance is requested each time because an interstitial is shown only
                    // once.
                    mInterstitialAd = new InterstitialAd(this.getApplicationContext());
                    mInterstitialAd.setAdUnitId(this.getApplicationContext().getResources().getString(R.string.interstitial_admob));

                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(this.getApplicationContext().getString(R.string.test_device_id_admob)).build();
                    mInterstitialAd.loadAd(adRequest);
                }

            } else {
                AppPreferences.setInterstitialCount(getApplicationContext(), AppPreferences.getInterstitialCount(getApplicationContext()) + 1);
            }
        }
    }
}
