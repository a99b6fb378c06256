/*
 * Stand-in for the app store's in-app billing service, which is not rebuilt here. It answers
 * unpaid: setup and inventory queries succeed with nothing owned, and a purchase fails. Only a
 * test's own call to setStorePurchase makes the store report a purchase.
 */
package apps.coconut.reminderme.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BillingHelper {
    static final String TAG = "BillingHelper";
    static Purchase storePurchase;

    public BillingHelper(Context context, String key) {
    }

    /**
     * For tests only: the item the store holds as bought from now on, or null for none.
     */
    public static void setStorePurchase(String sku) {
        storePurchase = sku != null ? new Purchase("inapp", sku, "") : null;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new ErrorInfo(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws AsyncInProgressException {
        Inventory inventory = new Inventory();
        if (storePurchase != null) {
            inventory.addPurchase(storePurchase);
        }
        listener.onQueryInventoryFinished(new ErrorInfo(0, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String payload) throws AsyncInProgressException {
        if (storePurchase != null && storePurchase.getSku().equals(sku)) {
            listener.onIabPurchaseFinished(new ErrorInfo(0, "Success"), storePurchase);
        } else {
            listener.onIabPurchaseFinished(new ErrorInfo(3, "Billing unavailable"), null);
        }
    }

    /**
     * @return false: this stand-in starts no activity whose result it would take
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        Log.d(TAG, "Disposed.");
    }

    public static class AsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(ErrorInfo result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(ErrorInfo result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(ErrorInfo result, Purchase purchase);
    }
}
