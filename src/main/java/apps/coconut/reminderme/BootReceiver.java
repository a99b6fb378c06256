package apps.coconut.reminderme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After a reboot, starts ResetAlarmService so that the stored alarms are scheduled again.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ResetAlarmService.class));
    }
}
