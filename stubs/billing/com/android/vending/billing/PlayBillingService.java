// Stand-in for the Google Play Store's in-app billing service (IInAppBillingService, version 3),
// which the anjlab billing library binds to with the action
// com.android.vending.billing.InAppBillingService.BIND in the package com.android.vending. It answers
// unpaid: billing is supported, nothing is owned, every asked product has details, and every
// purchase is cancelled by the user. Only a test's own addPurchase makes it report an owned product.
//
// A test calls PlayBillingService.register(application) before the app makes its BillingProcessor;
// that also forgets the purchases an earlier test added.
package com.android.vending.billing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

public class PlayBillingService extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private static final ArrayList<String> purchaseDataList = new ArrayList<>();
    private static final ArrayList<String> signatureList = new ArrayList<>();

    /**
     * Installs this service as the Play Store's billing service of the application: the package
     * manager finds it for the library's bind intent and binding to it hands over a new instance.
     */
    public static void register(Application application) {
        purchaseDataList.clear();
        signatureList.clear();

        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage(PLAY_STORE_PACKAGE);
        ComponentName componentName = new ComponentName(PLAY_STORE_PACKAGE, PlayBillingService.class.getName());

        ShadowPackageManager packageManager = Shadows.shadowOf(application.getPackageManager());
        packageManager.addServiceIfNotPresent(componentName);
        packageManager.addIntentFilterForService(componentName, new IntentFilter(BIND_ACTION));
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, componentName, new PlayBillingService());
    }

    /**
     * Records an owned in-app product, as the Play Store keeps it: its purchase data (the JSON with
     * productId, orderId, purchaseToken, purchaseState, developerPayload ...) and its signature.
     */
    public static void addPurchase(String purchaseData, String signature) {
        purchaseDataList.add(purchaseData);
        signatureList.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> detailsList = new ArrayList<>();
        List<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        try {
            for (String sku : skus) {
                JSONObject details = new JSONObject();
                details.put("productId", sku);
                details.put("type", type);
                // Every product gets the same price here, unlike the store, which gives each its
                // own.
                details.put("price", "US$0.99");
                details.put("price_amount_micros", 990000);
                details.put("price_currency_code", "USD");
                details.put("title", sku);
                details.put("description", sku);
                detailsList.add(details.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", detailsList);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        // No BUY_INTENT is returned here, unlike the store, which returns one with RESPONSE_CODE 0
        // to start the purchase.
        bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        // Everything added comes back at once, with no INAPP_PURCHASE_ITEM_LIST or continuation
        // token, unlike the store, which adds both.
        if ("inapp".equals(type)) {
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseDataList));
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatureList));
        } else {
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        }
        return bundle;
    }

    // The calls below are not made by the app's flows; they answer that billing is unavailable.

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return unavailable();
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return unavailable();
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return unavailable();
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    private static Bundle unavailable() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return bundle;
    }
}
