/*
 * Lets the user buy one of four in-app products through a BillingProcessor and shows them as pages
 * of a pager. onCreate creates the adapter over the empty mItems list and starts billing.
 * onBillingInitialized then fills the price and description arrays from the store listings, builds
 * one ProductItem per slot and attaches the adapter. Tapping a page maps its position to a SKU in
 * Products, and startPurchaseDialog starts the purchase with a random 36-character payload. The
 * result returns through onActivityResult to the processor, and onProductPurchased saves the
 * payload in AppPreferences when the transaction is valid.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.EnchantedViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import app.ui.adapter.DonationPagerAdapter;
import app.model.ProductItem;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class RemoveAdsActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Gradients, Icons, Products, Price and Text are parallel arrays: index 0 is coffee, 1 beer, 2
     * dinner and 3 tour, so all must keep four entries in the same order.
     */
    private Integer[] Gradients = {R.drawable.selecter1_square ,R.drawable.selecter2_square ,R.drawable.selecter3_square ,R.drawable.selecter4_square};
    private Integer[] Icons = {R.drawable.ic_coffee,R.drawable.ic_beer,R.drawable.ic_dinner , R.drawable.ic_tour };

    /**
     * Alphabet for the purchase payload: the ten digits followed by the 26 lowercase letters, 36
     * characters, built once in the static block below.
     */
    private static final char[] symbols;

    private BillingProcessor mBillingProcessor;
    /**
     * Set only in onBillingInitialized; startPurchaseDialog refuses to buy until it is true.
     */
    private boolean readyToPurchase = false;
    /**
     * The same list object is handed to the adapter in onCreate, so items added in
     * onBillingInitialized appear without rebinding.
     */
    private ArrayList<ProductItem> mItems = new ArrayList<ProductItem>();

    private EnchantedViewPager mViewPager;
    private DonationPagerAdapter adapter;

    static {
        StringBuilder tmp = new StringBuilder();
        for (char ch = '0'; ch <= '9'; ++ch) {
            tmp.append(ch);
        }
        for (char ch = 'a'; ch <= 'z'; ++ch) {
            tmp.append(ch);
        }
        symbols = tmp.toString().toCharArray();
    }

    static final String SKU_COFFEE = "coffee";
    static final String SKU_BEER = "beer";
    static final String SKU_DINNER = "dinner";
    static final String SKU_TOUR = "tour";


    static final String[] Products = {
            SKU_COFFEE, SKU_BEER, SKU_DINNER, SKU_TOUR
    };
    private String[] Text;
    private String[] Price;

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        // A null listener means the OK button just dismisses the dialog.
        bld.setPositiveButton("OK", null);
        bld.create().show();
    }


    void complain(String message) {
        alert("Error: " + message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor returns true for results of its own purchase flow; any other request goes
        // to the default handling.
        if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        // The error code and throwable are ignored; the user only sees a generic toast.
        Toast.makeText(getApplicationContext(), "Purchase Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBillingInitialized() {
        readyToPurchase = true;
        // A listing can be null, for example when the store doesn't know the SKU; that slot then
        // keeps null price and text.
        SkuDetails coffee  = mBillingProcessor.getPurchaseListingDetails(SKU_COFFEE);
        SkuDetails beer  = mBillingProcessor.getPurchaseListingDetails(SKU_BEER);
        SkuDetails dinner  = mBillingProcessor.getPurchaseListingDetails(SKU_DINNER);
        SkuDetails tour  = mBillingProcessor.getPurchaseListingDetails(SKU_TOUR);
        if(coffee!=null) {
            Price[0] = coffee.priceText;
            Text[0] = coffee.description;
        }

        if(beer!=null) {
            Price[1] = beer.priceText;
            Text[1] = beer.description;
        }

        if(dinner!=null) {
            Price[2] = dinner.priceText;
            Text[2] = dinner.description;
        }

        if(tour!=null) {
            Price[3] = tour.priceText;
            Text[3] = tour.description;
        }
        // Text.length is 4, and the loop also indexes Gradients and Icons, so one item is built
        // per slot even if its listing was missing.
        for (int i = 0; i < Text.length; i++) {
            ProductItem mItem = new ProductItem();
            mItem.setGradient(Gradients[i]);
            mItem.setImages(Icons[i]);
            mItem.setPrice(Price[i]);
            mItem.setText(Text[i]);
            mItems.add(mItem);
        }
        // The adapter is attached only now, so the pager never shows an empty list before prices
        // are known.
        mViewPager.setAdapter(adapter);
    }



    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        if(details != null) {
            if (mBillingProcessor.isValidTransactionDetails(details)) {
                // The saved payload marks the user as a buyer; SelectPostArtistActivity skips its
                // banner ad when AppPreferences.getPayload is non-null.
                AppPreferences.setPayload(getApplicationContext(),details.purchaseInfo.purchaseData.developerPayload);
            }
        }

        // Shown for every purchase callback, even when details were null or invalid and nothing
        // was saved.
        alert("Thank you for your support and buying " + productId + " for us. Now please restart app for removing ads.");
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }


    public void startPurchaseDialog(String sku) {

        // Service availability is checked before initialization, so a device without billing
        // always gets this message first.
        if (!BillingProcessor.isIabServiceAvailable(getApplicationContext())) {
            complain("Subscriptions not supported on your device yet. Sorry!");
            return;
        }

        if (!readyToPurchase) {
            complain("Billing not initialized.");
            return;
        }

        // random developer payload sent along with the purchase
        RandomStringGenerator rsg = new RandomStringGenerator(36);
        String payload = rsg.nextString();

        mBillingProcessor.purchase(this, sku, payload);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        // Allocated before billing starts, because onBillingInitialized writes into them.
        Text = new String[4];
        Price = new String[4];
        LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        animationView.setAnimation("removeads.json");
        animationView.loop(true);
        animationView.playAnimation();

        String base64EncodedPublicKey = StickerUtils.getInAppKey();
        // The processor is built on the application context and reports back to this activity
        // through IBillingHandler.
        mBillingProcessor = new BillingProcessor(this.getApplicationContext(), base64EncodedPublicKey, this);
        mBillingProcessor.initialize();

        mViewPager = (EnchantedViewPager) findViewById(R.id.viewPager);
        mViewPager.useScale();
        mViewPager.useAlpha();

        adapter = new DonationPagerAdapter(this, mItems);
        // The clicked page's position picks the SKU, so it must stay within 0 to 3.
        adapter.setOnItemClickListener(position -> {
            startPurchaseDialog(Products[position]);
        });

    }

    @Override
    public void onDestroy() {
        if (mBillingProcessor != null) {
            // Releases the billing connection before the activity is torn down.
            mBillingProcessor.release();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills a reused buffer with characters drawn by SecureRandom from symbols; each call
     * overwrites the previous contents.
     */
    private class RandomStringGenerator {

        private final char[] buf;

        private final Random random = new SecureRandom();

        RandomStringGenerator(int length) {
            if (length < 1) {
                throw new IllegalArgumentException("length < 1: " + length);
            }
            buf = new char[length];
        }

        String nextString() {
            for (int idx = 0; idx < buf.length; ++idx) {
                // nextInt(36) gives 0 to 35; for example 10 picks 'a' and 35 picks 'z'.
                buf[idx] = symbols[random.nextInt(symbols.length)];
            }
            // A new String is built from the buffer, so the next call's overwrite doesn't change
            // earlier results.
            return new String(buf);
        }
    }

}
