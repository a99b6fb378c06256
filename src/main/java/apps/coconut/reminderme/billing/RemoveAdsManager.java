/*
 * Manages the one in-app purchase that removes ads, keeping the owned state in the adsRemoved flag
 * and in shared preferences. setupBilling loads the saved flag, creates the billing helper and
 * starts its setup. On success it registers a receiver for purchase-update broadcasts and queries
 * the inventory; the query listener sets the flag, saves it and updates ad visibility.
 * launchPurchase starts the purchase flow, whose listener sets the flag and refreshes the
 * activity. destroy unregisters the receiver and disposes the helper, nulling it so that listeners
 * firing afterwards return early.
 */
package apps.coconut.reminderme.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import apps.coconut.reminderme.MainActivity;

public class RemoveAdsManager implements CallbackReceiver.Callback {

    static final String TAG = RemoveAdsManager.class.getName();
    Activity activity;
    BillingHelper iabHelper;
    CallbackReceiver purchaseReceiver;
    boolean adsRemoved = false;

    // Called when the inventory query finishes
    BillingHelper.QueryInventoryFinishedListener queryInventoryListener = new BillingHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(ErrorInfo result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // destroy sets iabHelper to null, so a query that completes after disposal is ignored.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Check whether the remove_ads item is owned.
            Purchase removeAdsPurchase = inventory.getPurchase("remove_ads");
            // No purchase record means not owned; an existing record counts only if verifyPurchase
            // accepts it.
            adsRemoved = (removeAdsPurchase != null && verifyPurchase(removeAdsPurchase));
            Log.d(TAG, "User is " + (adsRemoved ? "Removed Ads" : "NOT Removed Ads"));

            // Persisting the flag lets the next setupBilling start from this result before its own
            // query finishes.
            saveAdsState();
            updateAds();
        }
    };
    // Callback for when a purchase is finished
    BillingHelper.OnIabPurchaseFinishedListener purchaseListener =
            new BillingHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(ErrorInfo result, Purchase purchase) {
                    Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

                    if (iabHelper == null) return;

                    if (result.isFailure()) {
                        complain("Error purchasing: " + result);
                        return;
                    }
                    if (!verifyPurchase(purchase)) {
                        complain("Error purchasing. Authenticity verification failed.");
                        return;
                    }

                    Log.d(TAG, "Purchase successful.");

                    // Only the remove_ads SKU changes state; any other verified SKU is only
                    // logged.
                    if (purchase.getSku().equals("remove_ads")) {
                        Log.d(TAG, "Purchase is successful. Congratulating user.");
                        showAlert("Thank you for purchase!");
                        adsRemoved = true;
                        updateAds();
                        notifyAdsRemoved();
                    }
                }
            };

    public RemoveAdsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs when the purchase-update receiver registered in setupBilling fires, and re-reads
     * ownership through a fresh inventory query. It dereferences iabHelper, so it relies on setup
     * having run and destroy not having run.
     */
    @Override
    public void onTriggered() {
        try {
            iabHelper.queryInventoryAsync(queryInventoryListener);
        } catch (BillingHelper.AsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Logs at error level and shows the same text, prefixed with "Error: ", in a dialog on the
     * activity.
     */
    void complain(String message) {
        Log.e(TAG, "**** InApp Billing Error: " + message);
        showAlert("Error: " + message);
    }

    // Accepts every purchase; the payload is read but not checked.
    boolean verifyPurchase(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }

    /**
     * Call this before launchPurchase, which dereferences iabHelper. Loading first makes
     * adsRemoved hold the last stored value until the inventory query replaces it.
     */
    public void setupBilling() {
        loadAdsState();

        Log.d(TAG, "Creating IAB helper.");
        iabHelper = new BillingHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        iabHelper.enableDebugLogging(false);
        Log.d(TAG, "Starting setup.");
        iabHelper.startSetup(new BillingHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(ErrorInfo result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;

                // The receiver exists only after a successful setup, which is why destroy checks
                // it for null before unregistering.
                purchaseReceiver = new CallbackReceiver(RemoveAdsManager.this);
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                activity.registerReceiver(purchaseReceiver, filter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    iabHelper.queryInventoryAsync(queryInventoryListener);
                } catch (BillingHelper.AsyncInProgressException e) {
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setMessage(message);
        // A null listener means OK just dismisses the dialog.
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    public BillingHelper getIabHelper() {
        return this.iabHelper;
    }

    /**
     * Each step has its own try block, so a failure while unregistering still lets the helper be
     * disposed.
     */
    public void destroy() {
        try {
            if (purchaseReceiver != null) {
                activity.unregisterReceiver(purchaseReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.d(TAG, "Destroying helper.");

        try {
            if (iabHelper != null) {
                iabHelper.dispose();
                // Nulling the field is what makes pending setup, query and purchase listeners
                // return early.
                iabHelper = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void launchPurchase() {
        try {
            // The empty string is passed as the developer payload. Any other exception is also
            // caught and reported with a generic message.
            iabHelper.launchPurchaseFlow(activity, "remove_ads", 10001, purchaseListener, "");
        } catch (BillingHelper.AsyncInProgressException e) {
            complain("Error launching purchase flow. Another async operation in progress.");
        } catch (Exception e) {
            complain("Error unknown.");
        }
    }

    /**
     * The cast throws ClassCastException for an activity that is not a MainActivity, and nothing
     * here catches it.
     */
    void notifyAdsRemoved() {
        // notify MainActivity change of ads state
        ((MainActivity) activity).refreshSettingsFragment();
    }

    /**
     * Any exception from the cast or from setAdVisibility is printed and swallowed.
     */
    public void updateAds() {
        try {
            ((MainActivity) activity).setAdVisibility(adsRemoved);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    void saveAdsState() {
        // Mode 0 is Context.MODE_PRIVATE. apply updates the in-memory preferences at once and
        // writes to disk asynchronously.
        SharedPreferences settings = activity.getSharedPreferences("SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("REMOVE_AD", adsRemoved);
        editor.apply();
    }

    void loadAdsState() {
        SharedPreferences settings = activity.getSharedPreferences("SETTING", 0);
        // Defaults to false when nothing has been saved yet.
        adsRemoved = settings.getBoolean("REMOVE_AD", false);
    }
}
