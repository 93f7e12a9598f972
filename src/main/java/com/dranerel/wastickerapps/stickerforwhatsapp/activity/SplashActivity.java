/*
 * Shows a splash screen that prepares the app and then sends the user to the right first screen.
 * onCreate sets up push messaging, ads and full-screen mode, then, when a network is present,
 * fetches remote config; its values are saved to preferences, and its version number decides
 * between an update dialog and a purchase check. The purchase check records or clears the stored
 * purchase payload before handing over to navigateToMain, which picks the next activity from saved
 * preferences and the launching intent. Without a network, or when the fetch fails with nothing
 * saved, the screen shows a message and a retry button that runs the same steps again.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity
{

    public static final String buildTag = "fc91aa";
    private LottieAnimationView animation_view;
    private TextView txtSplashProgress;
    private MaterialButton btnRetry;
    /**
     * Build number of this app, set to 19 in onCreate; getRemoteData shows the update dialog only
     * when the remote version parses to a larger number.
     */
    private Integer appVersion;
    private BillingProcessor mBillingProcessor;
    /**
     * Set to true when any product listed in RemoveAdsActivity.Products is found purchased; it
     * decides whether a stored payload is cleared.
     */
    private Boolean isPurchsed = false;
    private String latestVersion = "1";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Connects to billing and, once ready, matches the stored purchase payload to the products
     * actually owned before moving on. A billing error skips the check and navigates at once,
     * keeping whatever payload was saved earlier.
     */
    private void CheckPurchase()
    {
        mBillingProcessor = new BillingProcessor(getApplicationContext(), StickerUtils.getInAppKey(), new BillingProcessor.IBillingHandler()
        {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details)
            {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error)
            {
                navigateToMain();
            }

            @Override
            public void onBillingInitialized()
            {
                if (mBillingProcessor.loadOwnedPurchasesFromGoogle())
                {
                    for (String products : RemoveAdsActivity.Products)
                    {
                        if (mBillingProcessor.isPurchased(products))
                        {
                            isPurchsed = true;
                            TransactionDetails transation = mBillingProcessor.getPurchaseTransactionDetails(products);
                            if (transation != null)
                            {
                                // Saving the payload marks ads as removed; StickerCategoryActivity
                                // loads and shows interstitials only while this value is null.
                                AppPreferences.setPayload(getApplicationContext(), transation.purchaseInfo.purchaseData.developerPayload);
                            }
                        }
                    }
                    // When nothing is owned any more, a payload left from an earlier purchase is
                    // cleared so ads come back.
                    if (!isPurchsed && AppPreferences.getPayload(getApplicationContext()) != null)
                    {
                        AppPreferences.setPayload(getApplicationContext(), null);
                    }
                    navigateToMain();
                }
            }

            @Override
            public void onPurchaseHistoryRestored()
            {

            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back navigation is disabled on the splash screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appVersion = 19;
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseMessaging.getInstance().subscribeToTopic("DraneRel");
        // Fetches the device's messaging token asynchronously and saves it for
        // updateNotificationKey to send to the server; a failed task leaves any earlier saved
        // token in place.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
        {
            @Override
            public void onComplete(Task<InstanceIdResult> task)
            {
                if (!task.isSuccessful())
                {
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();
                AppPreferences.setPushNotificationToken(getApplicationContext(), token);
            }
        });
        AudienceNetworkAds.buildInitSettings(getApplicationContext()).initialize();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Hides the system bars with this flag set, and the listener below reapplies the same
            // flags whenever the system clears the fullscreen bit.
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                @Override
                public void onSystemUiVisibilityChange(int flags)
                {
                    if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        animation_view = findViewById(R.id.animation_view);
        txtSplashProgress = findViewById(R.id.txt_splash_progress);
        btnRetry = findViewById(R.id.btn_retry);
        // The network check runs only after the views are found, because both branches change
        // their visibility and text.
        if (StickerUtils.HaveNetworkConnection(getApplicationContext()))
        {
            getRemoteData();
            networkAvailable();
        } else
        {
            noNetworkConnection("No internet connection! Please connect your device with internet and retry.");
        }

        // Retry repeats the startup branch above, so a successful fetch re-runs the whole chain,
        // billing included.
        btnRetry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (StickerUtils.HaveNetworkConnection(getApplicationContext()))
                {
                    getRemoteData();
                    networkAvailable();
                } else
                {
                    noNetworkConnection("No internet connection! Please connect your device with internet and retry.");
                }
            }
        });

    }

    /**
     * Used only when the fetch failed but a token and URL from an earlier run are saved; it
     * updates the status text and reruns the network check without changing stored values.
     */
    private void StartWithoutPreference()
    {
        setMessageToTextview("setting up remote server data..");
        getData();
    }

    /**
     * Refreshes status and visibility only: it loads nothing, just shows the progress state or the
     * no-connection message with the retry button.
     */
    private void getData()
    {
        if (StickerUtils.HaveNetworkConnection(getApplicationContext()))
        {
            setMessageToTextview("connecting to server..");
            networkAvailable();
        } else
        {
            noNetworkConnection("No internet connection! Please connect your device with internet and retry.");
        }
    }

    /**
     * The minimum fetch interval of 3600 seconds means the server is contacted at most once an
     * hour; within that window fetchAndActivate serves cached values.
     */
    private void getRemoteData()
    {
        setMessageToTextview("fetching data from remote server..");
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings.build());
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Boolean>()
                {
                    @Override
                    public void onComplete(Task<Boolean> task)
                    {
                        if (task.isSuccessful())
                        {
                            // Token and URL are saved before the version check, so later screens
                            // have them whichever branch follows.
                            setLinks(mFirebaseRemoteConfig.getString("StickerTocken"), mFirebaseRemoteConfig.getString("DraneRelURL"));
                            latestVersion = mFirebaseRemoteConfig.getString("VersionDraneRel");
                            try
                            {
                                // A larger remote number blocks startup with the update dialog,
                                // while an equal or smaller one goes on to the purchase check. For
                                // example "20" against 19 shows the dialog and "19" proceeds; an
                                // empty or non-numeric value throws, and the catch below also
                                // proceeds.
                                if (Integer.valueOf(latestVersion) > appVersion)
                                {

                                    showDialogs();
                                } else
                                {
                                    CheckPurchase();
                                }
                            } catch (NumberFormatException ex)
                            {
                                CheckPurchase();
                            }
                        } else
                        {
                            // A failed fetch can still start the app when both values were stored
                            // by an earlier successful run.
                            if (AppPreferences.getDraneRelUrl(getApplicationContext()) != null &&
                                    AppPreferences.getStickerTocken(getApplicationContext()) != null)
                            {
                                StartWithoutPreference();
                                navigateToMain();
                            } else
                            {
                                noNetworkConnection("Connectivity issue with server please try again after some time");
                            }
                        }
                    }
                });
    }

    /**
     * Waits 500 ms, then starts one next screen and finishes this one so Back does not return to
     * the splash. The check order matters: intro first, then login, then email verification, then
     * profile and follow setup, and only a fully set-up user reaches the main screen or a deep
     * link.
     */
    private void navigateToMain()
    {
        setMessageToTextview("starting application..");
        Handler mhandler = new Handler();
        mhandler.postDelayed(() ->
        {
            Intent intent = null;

            if (!AppPreferences.getAppIntro(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), AppIntroductionActivity.class);
            } else
            {
                if (AppPreferences.getLoginUserID(getApplicationContext()) != null)
                {
                    // Sends the saved push token to the server on every launch by a logged-in
                    // user, without waiting for the reply.
                    updateNotificationKey();
                    // An unverified flag of 0 leads to verification only if an email is stored;
                    // without one the checks fall through to profile setup.
                    if (AppPreferences.getIsEmailVerified(getApplicationContext()) == 0 && AppPreferences.getUserEmail(getApplicationContext()) != null)
                    {
                        intent = new Intent(getApplicationContext(), EmailVerificationActivity.class);
                        intent.putExtra("userid", AppPreferences.getLoginUserID(getApplicationContext()));
                        intent.putExtra("email", AppPreferences.getUserEmail(getApplicationContext()));
                    } else if (AppPreferences.getCountryID(getApplicationContext()).equalsIgnoreCase("") && AppPreferences.getFollowUserCount(getApplicationContext()) == 0)
                    {
                        // An empty country means the profile is incomplete; isFollowingAvalable
                        // tells that screen whether the user already follows anyone, false here
                        // for a follow count of 0.
                        intent = new Intent(getApplicationContext(), ProfileBioActivity.class);
                        intent.putExtra("userid", AppPreferences.getLoginUserID(getApplicationContext()));
                        intent.putExtra("isFollowingAvalable", false);
                    } else if (AppPreferences.getCountryID(getApplicationContext()).equalsIgnoreCase("") && AppPreferences.getFollowUserCount(getApplicationContext()) != 0)
                    {
                        intent = new Intent(getApplicationContext(), ProfileBioActivity.class);
                        intent.putExtra("userid", AppPreferences.getLoginUserID(getApplicationContext()));
                        intent.putExtra("isFollowingAvalable", true);
                    } else if (!AppPreferences.getCountryID(getApplicationContext()).equalsIgnoreCase("") && AppPreferences.getFollowUserCount(getApplicationContext()) == 0)
                    {
                        // Country set but following nobody: the follow screen comes next.
                        intent = new Intent(getApplicationContext(), FollowUserActivity.class);
                    } else
                    {
                        // A link whose path has fewer than two segments opens the home screen. A
                        // non-VIEW action with data returns without starting anything or
                        // finishing.
                        if (getIntent().getAction() != null && getIntent().getData() != null && getIntent().getData().getPathSegments().size() > 1)
                        {
                            // The first path segment is the content type and the second the post
                            // id, so a path like /post/42 opens DraneRelActivity with type "post"
                            // and postId "42".
                            if (getIntent().getAction().equals(Intent.ACTION_VIEW) && getIntent().getData().getPathSegments() != null)
                            {
                                String type = getIntent().getData().getPathSegments().get(0);
                                String postId = getIntent().getData().getPathSegments().get(1);
                                Intent deep_intent = new Intent(getApplicationContext(), DraneRelActivity.class);
                                deep_intent.putExtra("postId", postId);
                                deep_intent.putExtra("type", type);
                                startActivity(deep_intent);
                                finish();
                                return;
                            }
                            return;
                        } else
                        {
                            intent = new Intent(getApplicationContext(), DraneRelActivity.class);
                        }
                    }
                } else
                {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                }
            }
            startActivity(intent);
            finish();
        }, 500);
    }

    private void networkAvailable()
    {
        animation_view.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
    }

    /**
     * Swaps the animation for the given message and shows the retry button, which re-runs the
     * startup steps.
     */
    private void noNetworkConnection(String message)
    {
        animation_view.setVisibility(View.GONE);
        setMessageToTextview(message);
        btnRetry.setVisibility(View.VISIBLE);
    }


    /**
     * Keeps the remote values in preferences so a later launch whose fetch fails can fall back on
     * them, then refreshes the progress state.
     */
    private void setLinks(String tocken, String url)
    {
        setMessageToTextview("setting up remote server data..");
        AppPreferences.setStickerTocken(getApplicationContext(), tocken);
        AppPreferences.setDraneRelUrl(getApplicationContext(), url);
        getData();
    }

    private void setMessageToTextview(String message)
    {
        txtSplashProgress.setText(message);
    }

    private void showDialogs()
    {
        // Non-cancelable update prompt: the user can only open the store page or press No, which
        // finishes the splash without opening any other screen.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_update_dialog);
        dialog.setCancelable(false);

        MaterialButton btnNo = dialog.findViewById(R.id.btnNo);

        MaterialButton btnYes = dialog.findViewById(R.id.btnYes);
        // Tries the store app's scheme first and falls back to the web page when no installed app
        // handles it; the dialog stays open either way.
        btnYes.setOnClickListener(v ->
        {
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe)
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        btnNo.setOnClickListener(v -> finish());

        // Copies the dialog's window attributes and widens them to the full screen width; they are
        // applied after show() so the shown window takes them.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Registers the saved push token for the logged-in user with the server, passing the stored
     * sticker token and the fixed value "1"; the reply and any failure are ignored.
     */
    private void updateNotificationKey()
    {
        ApiService service = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        service
                .updatePushNotificationKey(AppPreferences.getStickerTocken(getApplicationContext()), "1", AppPreferences.getPushNotificationToken(getApplicationContext()), AppPreferences.getLoginUserID(getApplicationContext())).enqueue(new Callback<StatusResponse>()
        {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response)
            {
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t)
            {

            }
        });
    }
}
