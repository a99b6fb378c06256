/*
 * Robolectric tests that drive MainActivity through its screens: the category icons on the main
 * screen, a category's alarm list, the add dialog with its time picker and weekday boxes,
 * delete-all, up and back navigation, and the settings switches and links. The tests seed or read
 * alarms through an AlarmDatabase from store(). They inspect the UI through view lookups, a
 * freshly built options menu and the shadow AlarmManager's scheduled list. Work that a click or
 * menu action posts to the main looper is seen only after idle() drains it, so each check of an
 * updated screen follows an idle() call.
 */
package apps.coconut.reminderme;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import apps.coconut.dailyreminder.R;

import com.lib.orm.android.core.Severity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static apps.coconut.reminderme.AlarmDatabaseTest.alarm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Builds a new AlarmDatabase over the given context with both severity levels set to NONE. The
     * tests insert through the application context and read through the activity, and expect to
     * see the same rows either way.
     */
    static AlarmDatabase store(Context context) {
        return AlarmDatabase.builder(context).setWarningLevel(Severity.NONE).setFatalLevel(Severity.NONE).build();
    }

    /**
     * Runs every task queued on the activity's main looper. Fragment swaps and list refreshes
     * triggered by clicks are checked only after this call.
     */
    static void idle(MainActivity activity) {
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Brings a MainActivity through setup to a visible, resumed state, clicks the given category
     * button, then idles so the list screen is in place before returning.
     */
    static MainActivity openCategory(int button) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(button).performClick();
        idle(activity);
        return activity;
    }

    /**
     * Lists the alarms the shadow AlarmManager currently holds. The delete tests expect cancelled
     * alarms to be gone from this list.
     */
    static List<ShadowAlarmManager.ScheduledAlarm> scheduled(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Builds the options menu the activity would show right now into a fresh MenuBuilder. The
     * result therefore follows the current screen: the main screen offers settings, a list offers
     * delete, and the settings screen offers no settings item.
     */
    static boolean menuHas(MainActivity activity, int id) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(id) != null;
    }

    /**
     * Expects the image's colour filter to equal a SRC_ATOP filter of the resolved colour, so both
     * the colour and the blend mode must match.
     */
    static void assertTinted(MainActivity activity, int color, int image) {
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, color), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(image)).getColorFilter());
    }

    /**
     * Returns the resource id that the image's drawable was inflated from, which tells the
     * coloured icon from the nocolor one.
     */
    static int drawableOf(MainActivity activity, int image) {
        return shadowOf(((ImageView) activity.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads only rows that are attached as children of the RecyclerView, so the row index counts
     * laid-out rows.
     */
    static String rowText(RecyclerView list, int row, int view) {
        return ((TextView) list.getChildAt(row).findViewById(view)).getText().toString();
    }

    /**
     * The main screen has the app name as its title, the DISPLAY_HOME_AS_UP bit clear, and a
     * settings item in its menu.
     */
    static void assertMainScreen(MainActivity activity) {
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(menuHas(activity, R.id.settings));
    }

    @Test
    public void mainScreenMarksCategoriesThatHaveAlarms() {
        AlarmDatabase database = store(RuntimeEnvironment.getApplication());
        // Seeds one Stove alarm and one Door alarm, with values shaped like the fields the add
        // test reads back: type, time, day names, day codes and alarm ids.
        database.insert(alarm("Stove", "14 5 PM", "Mon,Wed", "2,4", "1,2"));
        database.insert(alarm("Door", "7 0 AM", "Sun", "1", "3"));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertMainScreen(activity);
        // Categories show stored alarms in two ways. Stove has an alarm and is tinted stuff_color,
        // while Key has none and keeps stuff. Door swaps to its coloured drawable, while Window
        // and Tap show their nocolor drawables.
        assertTinted(activity, R.color.stuff_color, R.id.imgStove);
        assertTinted(activity, R.color.stuff, R.id.imgKey);
        assertEquals(R.drawable.door, drawableOf(activity, R.id.imgDoor));
        assertEquals(R.drawable.window_nocolor, drawableOf(activity, R.id.imgWindow));
        assertEquals(R.drawable.plumb_nocolor, drawableOf(activity, R.id.imgTap));
    }

    @Test
    public void openingACategoryListsItsAlarms() {
        AlarmDatabase database = store(RuntimeEnvironment.getApplication());
        database.insert(alarm("Stove", "14 5 PM", "Mon,Wed", "2,4", "1,2"));
        database.insert(alarm("Door", "7 0 AM", "Sun", "1", "3"));

        MainActivity activity = openCategory(R.id.btnStove);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof AlarmListFragment);
        assertEquals("Stove", activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(menuHas(activity, R.id.delete));
        RecyclerView list = activity.findViewById(R.id.list);
        // Only the Stove alarm is listed; the seeded Door alarm belongs to another category.
        assertEquals(1, list.getChildCount());
        assertEquals("1", rowText(list, 0, R.id.id));
        // The row joins the time and the day names with a newline. The stored "14 5 PM" shows as
        // "14:05 PM": the minute is padded to two digits and the hour is kept as stored.
        assertEquals("14:05 PM\nMon,Wed", rowText(list, 0, R.id.content));
    }

    static Dialog openAddDialog(MainActivity activity) {
        activity.findViewById(R.id.btnAdd).performClick();
        // Returns the most recent dialog Robolectric recorded, which is the one the add button
        // just opened.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each index picks a child of linearWeek whose second child is a CheckBox. A click toggles the
     * box, so ticking the same index twice leaves it clear.
     */
    static void tick(Dialog dialog, int... days) {
        LinearLayout week = dialog.findViewById(R.id.linearWeek);
        for (int day : days) {
            ((CheckBox) ((LinearLayout) week.getChildAt(day)).getChildAt(1)).performClick();
        }
    }

    @Test
    public void addingAnAlarmStoresAndSchedulesIt() {
        MainActivity activity = openCategory(R.id.btnStove);
        // Uses the hour after the current one, wrapping 23 to 0, with a fixed minute of 5.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
        Dialog dialog = openAddDialog(activity);
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        picker.setHour(hour);
        picker.setMinute(5);
        // Indices 0, 1 and 2 are ticked, then 1 is cleared, which leaves 0 and 2. These are Mon
        // and Wed, stored with the codes 2 and 4, the same values as Calendar.MONDAY and
        // Calendar.WEDNESDAY.
        tick(dialog, 0, 1, 2);
        tick(dialog, 1);
        dialog.findViewById(R.id.btnSave).performClick();

        // The hour stays in 24-hour form and only the suffix depends on it. For hour 15 the toast
        // reads "15:05 PM" and the stored time is "15 5 PM" with an unpadded minute.
        String amPm = hour < 12 ? "AM" : "PM";
        assertEquals(hour + ":05 " + amPm + "\nMon,Wed", ShadowToast.getTextOfLatestToast());
        List<Alarm> alarms = store(activity).select().toList();
        assertEquals(1, alarms.size());
        Alarm alarm = alarms.get(0);
        assertEquals("Stove", alarm.type);
        assertEquals(hour + " 5 " + amPm, alarm.time);
        assertEquals("Mon,Wed", alarm.dayNames);
        assertEquals("2,4", alarm.dayCodes);
        // The alarm ids are comma-separated, one for each ticked day.
        List<String> ids = Arrays.asList(alarm.alarmIds.split(","));
        assertEquals(2, ids.size());

        List<ShadowAlarmManager.ScheduledAlarm> entries = scheduled(activity);
        assertEquals(2, entries.size());
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            ShadowAlarmManager.ScheduledAlarm entry = entries.get(i);
            assertEquals(AlarmManager.RTC_WAKEUP, entry.getType());
            // Each entry is an RTC_WAKEUP alarm that repeats every 604800000 ms, which is 7 × 24 ×
            // 3600 × 1000, one week.
            assertEquals(604800000L, entry.getIntervalMs());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(entry.getTriggerAtMs());
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(5, at.get(Calendar.MINUTE));
            assertTrue(Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY).contains(at.get(Calendar.DAY_OF_WEEK)));
            // The first trigger falls at hour:05 on a Monday or Wednesday, strictly after now and
            // no more than one week ahead.
            assertTrue(entry.getTriggerAtMs() > now && entry.getTriggerAtMs() <= now + 604800000L);
            // Each PendingIntent starts AlarmService with the category as "key" and one stored
            // alarm id as "id". The request code equals that id, so the two days' intents stay
            // distinct.
            Intent intent = shadowOf(entry.operation).getSavedIntent();
            assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());
            assertEquals("Stove", intent.getStringExtra("key"));
            String id = String.valueOf(intent.getExtras().getInt("id"));
            assertTrue(ids.contains(id));
            assertEquals(id, String.valueOf(shadowOf(entry.operation).getRequestCode()));
        }
        idle(activity);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.list)).getChildCount());
    }

    @Test
    public void savingWithNoDayStoresNothing() {
        MainActivity activity = openCategory(R.id.btnStove);
        Dialog dialog = openAddDialog(activity);
        // Index 3 is ticked twice, so no day is selected when Save is pressed.
        tick(dialog, 3, 3);
        dialog.findViewById(R.id.btnSave).performClick();

        assertEquals("You must select at least one day of week", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store(activity).select().count());
        assertEquals(0, scheduled(activity).size());
        // A rejected save shows the toast, stores and schedules nothing, and leaves the dialog
        // open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deleteAllRemovesTheCategorysAlarmsOnYes() {
        // The Door alarm is inserted directly and is never scheduled. It shows that delete-all
        // spares other categories, while the Stove alarm added next (index 4) gives the single
        // scheduled entry.
        store(RuntimeEnvironment.getApplication()).insert(alarm("Door", "7 0 AM", "Sun", "1", "3"));
        MainActivity activity = openCategory(R.id.btnStove);
        Dialog dialog = openAddDialog(activity);
        tick(dialog, 4);
        dialog.findViewById(R.id.btnSave).performClick();
        AlarmDatabase database = store(activity);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(activity);
        assertEquals(2, database.select().count());
        assertEquals(1, scheduled(activity).size());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete All Alarms", shadowOf(confirm).getTitle().toString());
        // Answering Yes cancels the Stove alarm's schedule, deletes only Stove rows, and empties
        // the list adapter.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(activity);
        assertEquals(0, scheduled(activity).size());
        assertEquals(0, database.select().whereType("Stove").count());
        assertEquals(1, database.select().whereType("Door").count());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void backAndUpReturnToTheMainScreen() {
        store(RuntimeEnvironment.getApplication()).insert(alarm("Stove", "14 5 PM", "Mon", "2", "1"));
        MainActivity activity = openCategory(R.id.btnStove);
        assertTinted(activity, R.color.stuff_color, R.id.imgStove);
        // Removes the Stove alarm straight from the store while its list is open. The icon's
        // return to the stuff tint then shows that the main screen re-reads the store when going
        // up.
        store(activity).delete().whereType("Stove").execute();

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle(activity);
        assertMainScreen(activity);
        assertTinted(activity, R.color.stuff, R.id.imgStove);

        // The settings screen titles itself "Settings" and drops the settings item; the back
        // button returns to the main screen.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        idle(activity);
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        assertFalse(menuHas(activity, R.id.settings));
        activity.onBackPressed();
        idle(activity);
        assertMainScreen(activity);
    }

    @Test
    public void settingsShowAndSaveTheSwitchesAndOpenTheStore() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SharedPreferences settings = activity.getSharedPreferences("SETTING", 0);
        // Only SOUND is written as false before the settings screen opens. POPUP and WAKE_UP, left
        // unset, show as checked.
        settings.edit().putBoolean("SOUND", false).commit();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        idle(activity);

        Switch popup = activity.findViewById(R.id.swPopUp);
        Switch sound = activity.findViewById(R.id.swSound);
        Switch wakeUp = activity.findViewById(R.id.swWakeUp);
        assertArrayEquals(new boolean[]{true, false, true}, new boolean[]{popup.isChecked(), sound.isChecked(), wakeUp.isChecked()});
        // A click on each row's button toggles its switch.
        activity.findViewById(R.id.btnSound).performClick();
        activity.findViewById(R.id.btnPopup).performClick();
        activity.findViewById(R.id.btnWakeUp).performClick();
        assertArrayEquals(new boolean[]{false, true, false}, new boolean[]{popup.isChecked(), sound.isChecked(), wakeUp.isChecked()});
        activity.findViewById(R.id.btnSound).performClick();
        Robolectric.setupActivity(MainActivity.class);
        // The getBoolean defaults are true, so each false read back is a value that was written to
        // "SETTING". All three are false after the second click on btnSound.
        assertArrayEquals(new boolean[]{false, false, false}, new boolean[]{settings.getBoolean("POPUP", true),
                settings.getBoolean("SOUND", true), settings.getBoolean("WAKE_UP", true)});

        // Rate and More each start an ACTION_VIEW intent with a market: URI; Rate's URI names the
        // app's package.
        activity.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=apps.coconut.dailyreminder", rate.getDataString());
        activity.findViewById(R.id.more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("market://"));
        activity.findViewById(R.id.feed).performClick();
        // Feedback starts a chooser that wraps an ACTION_SEND intent carrying a fixed recipient
        // and subject.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"feedback@reminder.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback - Reminder", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
