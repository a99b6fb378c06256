/*
 * Drives MainActivity under Robolectric to test the remove-ads purchase and the ads.
 * BillingHelper.setStorePurchase sets what the fake store reports as bought, and the @After method
 * resets it so that no purchase carries into the next test. The helpers read the SETTING
 * preferences, look for the purchases-updated receiver, read the latest alert and scan the
 * InterstitialAd log. The tests cover the banner on an unpaid launch, an interstitial on every
 * fourth launch, buying from settings, a purchases-updated broadcast, and activity results going
 * to billing until the activity is destroyed.
 */
package apps.coconut.reminderme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import apps.coconut.dailyreminder.R;
import apps.coconut.reminderme.billing.BillingHelper;
import apps.coconut.reminderme.billing.CallbackReceiver;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingAndAdsTest {
    @After
    public void storeOwnsNothing() {
        BillingHelper.setStorePurchase(null);
    }

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", 0);
    }

    static boolean purchaseReceiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            // Both the receiver class and the action are checked, so other receivers the app
            // registers don't count.
            if (receiver instanceof CallbackReceiver && wrapper.getIntentFilter().hasAction("com.android.vending.billing.PURCHASES_UPDATED")) {
                return true;
            }
        }
        return false;
    }

    static String latestAlert() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    static boolean interstitialShown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            // The ad counts as shown once the InterstitialAd tag logs a message starting with
            // Showing ad.
            if (item.msg.startsWith("Showing ad")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anUnpaidLaunchShowsTheBanner() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(purchaseReceiverRegistered());
        // The launch must write REMOVE_AD as false; the contains check makes sure the default of
        // true in the next line can't pass by itself.
        assertTrue(settings().contains("REMOVE_AD"));
        assertFalse(settings().getBoolean("REMOVE_AD", true));
        AdView banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
    }

    @Test
    public void everyFourthLaunchShowsAnInterstitial() {
        // Launches one to three load no interstitial; the fourth loads one, shows it and resets
        // adCount to 0.
        for (int launch = 1; launch <= 3; launch++) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            assertNull(activity.interstitialAd);
        }
        MainActivity fourth = Robolectric.setupActivity(MainActivity.class);
        assertTrue(fourth.interstitialAd.isLoaded());
        assertTrue(interstitialShown());
        // The -1 default makes the check fail if adCount was never written.
        assertEquals(0, settings().getInt("adCount", -1));
    }

    @Test
    public void removeAdsFailsUnpaidAndSucceedsOnceBought() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        // Runs the tasks that the settings item queued on the main looper before the remove_ads
        // view is looked up.
        shadowOf(activity.getMainLooper()).idle();
        View removeAds = activity.findViewById(R.id.remove_ads);

        removeAds.performClick();
        // With nothing in the store the purchase fails, an error alert appears and the banner
        // stays visible.
        assertTrue(latestAlert().startsWith("Error: Error purchasing"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Once the store reports remove_ads as bought, the same click succeeds and hides both the
        // banner and the button.
        BillingHelper.setStorePurchase("remove_ads");
        removeAds.performClick();
        assertEquals("Thank you for purchase!", latestAlert());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, removeAds.getVisibility());

        // A new launch reads REMOVE_AD as true and starts with the banner hidden.
        Activity next = Robolectric.setupActivity(MainActivity.class);
        assertTrue(settings().getBoolean("REMOVE_AD", false));
        assertEquals(View.GONE, next.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aPurchasesUpdatedBroadcastQueriesTheInventoryAgain() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        BillingHelper.setStorePurchase("remove_ads");

        // The broadcast matches the receiver registered at launch, and idling the looper delivers
        // it so that the inventory result is applied before the checks.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(activity.getMainLooper()).idle();

        assertTrue(settings().getBoolean("REMOVE_AD", false));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void activityResultsGoToBillingWhichLastsUntilDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        final int[] handled = new int[2];
        // The helper is replaced by one that only records the request and result codes it
        // receives.
        activity.billingHelper = new BillingHelper(activity, "") {
            @Override
            public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                handled[0] = requestCode;
                handled[1] = resultCode;
                return true;
            }
        };
        // onActivityResult must hand both codes to the helper unchanged.
        activity.onActivityResult(10001, Activity.RESULT_OK, new Intent());
        assertEquals(10001, handled[0]);
        assertEquals(Activity.RESULT_OK, handled[1]);

        // The receiver must stay registered through pause, stop and restart, and a purchase must
        // still complete afterwards.
        controller.pause().stop().restart().start().resume();
        assertTrue(purchaseReceiverRegistered());
        BillingHelper.setStorePurchase("remove_ads");
        activity.launchPurchase();
        assertEquals("Thank you for purchase!", latestAlert());
        // Only destroy unregisters the receiver and drops the IabHelper.
        controller.pause().stop().destroy();
        assertFalse(purchaseReceiverRegistered());
        assertNull(activity.billingManager.getIabHelper());
    }
}
