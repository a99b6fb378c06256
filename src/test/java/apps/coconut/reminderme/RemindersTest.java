/*
 * Tests what happens when a reminder fires, what the popup shows, and how a reboot schedules the
 * stored alarms again. fire starts AlarmService with a key and an id as extras, and notification
 * reads the notification posted under that id. The POPUP, SOUND and WAKE_UP flags in SETTING
 * decide whether a firing also starts DialogActivity, sets a ringtone and holds a wake lock.
 */
package apps.coconut.reminderme;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import apps.coconut.dailyreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static apps.coconut.reminderme.AlarmDatabaseTest.alarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    final Application app = RuntimeEnvironment.getApplication();

    void fire(String key, int id) {
        Intent intent = new Intent(app, AlarmService.class).putExtra("key", key).putExtra("id", id);
        // Creates the service and delivers one start command carrying the intent.
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
    }

    Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void anAlarmNotifiesPopsUpAndWakesAsSet() {
        // With all three flags off only the notification is posted, with no sound, no popup
        // activity and no wake lock.
        app.getSharedPreferences("SETTING", 0).edit()
                .putBoolean("POPUP", false).putBoolean("SOUND", false).putBoolean("WAKE_UP", false).commit();
        fire("Stove", 7);
        assertEquals("Stove", notification(7).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Shutting Off Your Gas Stove", notification(7).extras.getString(Notification.EXTRA_TEXT));
        assertNull(notification(7).sound);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowPowerManager.getLatestWakeLock());

        app.getSharedPreferences("SETTING", 0).edit()
                .putBoolean("POPUP", true).putBoolean("SOUND", true).putBoolean("WAKE_UP", true).commit();
        fire("Door", 8);
        assertEquals("Close the door", notification(8).extras.getString(Notification.EXTRA_TEXT));
        // The sound is the app's raw ringtone, addressed by its resource id in an android.resource
        // URI.
        assertEquals(Uri.parse("android.resource://apps.coconut.dailyreminder/" + R.raw.multi_ringtone_phone), notification(8).sound);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Door", popup.getStringExtra("key"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Within 61 seconds on the main looper the wake lock has been released.
        shadowOf(app.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The earlier notification with id 7 is still present, so each id keeps its own
        // notification.
        assertEquals("Stove", notification(7).extras.getString(Notification.EXTRA_TITLE));
    }

    DialogActivity popup(String key) {
        return Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("key", key)).setup().get();
    }

    @Test
    public void thePopupShowsTheCategorysMessageAndImage() {
        DialogActivity door = popup("Door");
        assertEquals("Close the door", ((TextView) door.findViewById(R.id.txtMessage)).getText().toString());
        // The image is checked by the resource it was created from.
        assertEquals(R.drawable.door, shadowOf(((ImageView) door.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());

        DialogActivity unknown = popup("Bicycle");
        // An unknown key falls back to the generic Reminder text and the launcher icon.
        assertEquals("Reminder", ((TextView) unknown.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals(R.mipmap.ic_launcher, shadowOf(((ImageView) unknown.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRebootSchedulesTheStoredAlarmsAgain() {
        // Today's entry at the current hour has passed this week, on any day and in any locale.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The alarm repeats every day, with day codes 1 to 7 paired with ids 101 to 107, so each
        // id minus 100 is the expected Calendar day of week.
        ScreensTest.store(app).insert(alarm("Stove", hour + " 0 AM", "Sun,Mon,Tue,Wed,Thu,Fri,Sat", "1,2,3,4,5,6,7", "101,102,103,104,105,106,107"));
        long now = System.currentTimeMillis();

        // Idling the looper delivers BOOT_COMPLETED, and the test then expects a start of
        // ResetAlarmService queued as a result.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(app.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ResetAlarmService.class.getName(), start.getComponent().getClassName());
        // The service runs twice, with start ids 1 and 2, yet only seven entries remain, so the
        // second run replaces the entries rather than adding more.
        Robolectric.buildService(ResetAlarmService.class, start).create().startCommand(0, 1);
        Robolectric.buildService(ResetAlarmService.class, start).create().startCommand(0, 2);

        List<ShadowAlarmManager.ScheduledAlarm> entries = ScreensTest.scheduled(app);
        assertEquals(7, entries.size());
        for (ShadowAlarmManager.ScheduledAlarm entry : entries) {
            // Even today's entry lies ahead of now, so a time already past was moved to a later
            // week instead of firing at once.
            assertTrue(entry.getTriggerAtMs() > now);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(entry.getTriggerAtMs());
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            int id = shadowOf(entry.operation).getRequestCode();
            // Ids 101 to 107 must fall on Calendar days 1 to 7, Sunday through Saturday.
            assertEquals(id - 100, at.get(Calendar.DAY_OF_WEEK));
            Intent intent = shadowOf(entry.operation).getSavedIntent();
            assertEquals(id, intent.getIntExtra("id", 0));
            assertEquals("Stove", intent.getStringExtra("key"));
        }
    }
}
