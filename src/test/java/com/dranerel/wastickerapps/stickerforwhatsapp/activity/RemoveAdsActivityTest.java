/*
 * Checks the remove-ads screen under Robolectric in two ways. First, the offer pager draws the
 * page beside the middle one smaller and fainter. Second, tapping an offer whose purchase the
 * registered billing service does not complete shows a failure toast and stores no payload. Each
 * test registers PlayBillingService on the application before building the activity, then lets the
 * phone settle so the pager has its pages laid out before they are read.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.vending.billing.PlayBillingService;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.EnchantedViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActivityTest {

    @Test
    public void offerPagesBesideTheMiddleOneAreSmallerAndFainter() {
        // Registration must come before buildActivity(...).setup(), which takes the activity
        // through create, start and resume.
        PlayBillingService.register(RuntimeEnvironment.getApplication());
        RemoveAdsActivity removeAds = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        // Lets pending work run so the pager holds its child pages; reading them earlier could
        // find none.
        Phone.settle(10);

        EnchantedViewPager pager = removeAds.findViewById(R.id.viewPager);
        // Pages are added in the order the pager asks for them: the current one, then its right.
        View middle = pager.getChildAt(0);
        View side = pager.getChildAt(1);
        // A product of 1 within 0.01 means the middle page is at full scale and full opacity, as
        // long as neither value goes above 1.
        assertEquals(1f, middle.getScaleX() * middle.getAlpha(), 0.01f);
        // Both values are required to be below 1, not just their product, so the side page is both
        // shrunk and faded.
        assertTrue(side.getScaleX() < 1f && side.getAlpha() < 1f);
    }

    @Test
    public void aPurchaseTheStoreDoesNotCompleteLeavesTheAdsOn() {
        PlayBillingService.register(RuntimeEnvironment.getApplication());
        RemoveAdsActivity removeAds = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        Phone.settle(10);

        ((EnchantedViewPager) removeAds.findViewById(R.id.viewPager)).getChildAt(0).performClick();
        // A second settle lets the purchase answer and the toast appear before the asserts read
        // them.
        Phone.settle(10);

        assertEquals("Purchase Failed", ShadowToast.getTextOfLatestToast());
        // A null payload means no purchase was stored, so the app still counts the ads as on.
        assertNull(AppPreferences.getPayload(removeAds));
    }
}
