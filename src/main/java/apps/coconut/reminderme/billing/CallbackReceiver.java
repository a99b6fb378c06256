/*
 * Broadcast receiver that forwards every broadcast it gets to the one Callback given at
 * construction, ignoring the context and intent; with a null callback, broadcasts are dropped.
 */
package apps.coconut.reminderme.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallbackReceiver extends BroadcastReceiver {
    private final CallbackReceiver.Callback callback;

    public CallbackReceiver(CallbackReceiver.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.callback != null) {
            this.callback.onTriggered();
        }

    }

    public interface Callback {
        void onTriggered();
    }
}
