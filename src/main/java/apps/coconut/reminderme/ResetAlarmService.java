/*
 * Rebuilds the weekly alarms of every stored reminder, of all types, from the database.
 * onStartCommand opens the database and reads all rows. For each row it splits the comma-joined
 * ids and day codes and the space-separated time, then passes them to scheduleAlarms.
 * scheduleAlarms sets one weekly repeating alarm per day code in the same way the list fragment
 * does, and the service then stops itself.
 */
package apps.coconut.reminderme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lib.orm.android.core.Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ResetAlarmService extends Service {
    AlarmDatabase database;
    List<Alarm> alarms = new ArrayList<>();

    /**
     * alarmIds and dayCodes are paired by index. The ids are used again as request codes, so each
     * alarm set here replaces a pending one with the same id rather than adding another.
     */
    public void scheduleAlarms(List<String> alarmIds, String type, int hour, int minute, List<String> dayCodes) {
        for (int i = 0; i < dayCodes.size(); i++) {
            Calendar instance = Calendar.getInstance();
            // Day codes follow Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday.
            instance.set(Calendar.DAY_OF_WEEK, Integer.parseInt(dayCodes.get(i)));
            instance.set(Calendar.HOUR_OF_DAY, hour);
            instance.set(Calendar.MINUTE, minute);
            instance.set(Calendar.SECOND, 0);
            // A day that has already passed this week starts next week, as in AlarmListFragment.
            if (instance.before(Calendar.getInstance())) instance.add(Calendar.DATE, 7);
            long timeInMillis = instance.getTimeInMillis();
            Intent intent = new Intent(getBaseContext(), AlarmService.class);
            intent.putExtra("key", type);
            intent.putExtra("id", Integer.valueOf(alarmIds.get(i)));
            PendingIntent service = PendingIntent.getService(getBaseContext(), Integer.parseInt(alarmIds.get(i)), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Repeats once a week (604800000 ms)
            ((AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, 604800000L, service);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service only runs when it is started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Reschedules every stored alarm.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.database = AlarmDatabase.builder(getBaseContext()).setWarningLevel(Severity.NONE).setFatalLevel(Severity.NONE).build();
        this.alarms = this.database.select().toList();
        if (this.alarms.size() > 0) {
            for (int i = 0; i < this.alarms.size(); i++) {
                Alarm alarm = this.alarms.get(i);
                List<String> alarmIds = new ArrayList<>(Arrays.asList(alarm.alarmIds.split(",")));
                // The time text is "hour minute AM/PM" with a 24-hour hour, so only the first two
                // parts are read.
                String[] split = alarm.time.split(" ");
                int hour = Integer.parseInt(split[0]);
                int minute = Integer.parseInt(split[1]);
                List<String> dayCodes = new ArrayList<>(Arrays.asList(alarm.dayCodes.split(",")));
                scheduleAlarms(alarmIds, alarm.type, hour, minute, dayCodes);
            }
        }
        // stopSelf(startId) stops the service only if no newer start request has arrived;
        // START_NOT_STICKY keeps the system from recreating it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
