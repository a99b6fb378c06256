/*
 * Tests the alarm store built on the ORM, using a database built for each test with both
 * main-thread levels at NONE so that Robolectric's main-thread calls pass. The tests cover a full
 * round trip of an Alarm, selecting, counting and deleting by type, the generated INSERT
 * statements, the null check on text fields, the where clause with its bind args, and a FATAL
 * level that blocks writes but not reads on the main thread.
 */
package apps.coconut.reminderme;

import com.lib.orm.android.core.Severity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AlarmDatabaseTest {
    /**
     * Both levels at NONE let reads and writes on the test's main thread go through without
     * logging or throwing.
     */
    final AlarmDatabase database = AlarmDatabase.builder(RuntimeEnvironment.getApplication())
            .setWarningLevel(Severity.NONE).setFatalLevel(Severity.NONE).build();

    /**
     * Builds an Alarm with its five text fields set and its id left untouched.
     */
    static Alarm alarm(String type, String time, String days, String codes, String ids) {
        Alarm alarm = new Alarm();
        alarm.type = type;
        alarm.time = time;
        alarm.dayNames = days;
        alarm.dayCodes = codes;
        alarm.alarmIds = ids;
        return alarm;
    }

    static void assertAlarm(Alarm expected, Alarm actual) {
        assertEquals(expected.id, actual.id);
        assertEquals(expected.type, actual.type);
        assertEquals(expected.time, actual.time);
        assertEquals(expected.dayNames, actual.dayNames);
        assertEquals(expected.dayCodes, actual.dayCodes);
        assertEquals(expected.alarmIds, actual.alarmIds);
    }

    @Test
    public void storesAnAlarmAndReadsItBack() {
        Alarm stove = alarm("Stove", "14 5 PM", "Mon,Wed", "2,4", "11,12");
        // The insert returns the new row id, which is stored on the alarm so that assertAlarm
        // compares ids as well.
        stove.id = database.insert(stove);

        List<Alarm> alarms = database.select().toList();
        assertEquals(1, alarms.size());
        assertAlarm(stove, alarms.get(0));
    }

    @Test
    public void selectsAndCountsByType() {
        database.insert(alarm("Stove", "14 5 PM", "Mon", "2", "1"));
        database.insert(alarm("Door", "7 0 AM", "Sun", "1", "2"));
        database.insert(alarm("Stove", "20 15 PM", "Fri", "6", "3"));

        List<Alarm> stoves = database.select().whereType("Stove").toList();
        assertEquals(2, stoves.size());
        // The two Stove rows come back in insert order, 14 5 PM before 20 15 PM.
        assertEquals("14 5 PM", stoves.get(0).time);
        assertEquals("20 15 PM", stoves.get(1).time);
        assertEquals(2, database.select().whereType("Stove").count());
        assertEquals(1, database.select().whereType("Door").count());
        // A type with no rows counts as 0 rather than failing.
        assertEquals(0, database.select().whereType("Key").count());
    }

    @Test
    public void deletesByTypeOnly() {
        database.insert(alarm("Stove", "14 5 PM", "Mon", "2", "1"));
        database.insert(alarm("Stove", "20 15 PM", "Fri", "6", "3"));
        database.insert(alarm("Door", "7 0 AM", "Sun", "1", "2"));

        // execute returns the number of rows removed, here the two Stove rows, and the Door row is
        // left in place.
        assertEquals(2, database.delete().whereType("Stove").execute());

        List<Alarm> left = database.select().toList();
        assertEquals(1, left.size());
        assertEquals("Door", left.get(0).type);
    }

    @Test
    public void insertStatementWithAndWithoutId() {
        // Algorithm 0 with the id left out lists five columns, while 5 with the id included gives
        // INSERT OR REPLACE and a sixth id column. Algorithm 6 is out of range and must throw.
        assertEquals("INSERT INTO `TimeEntity` (`dayalarm`,`day_in_week`,`timealarm`,`idalarm`,`type`) VALUES (?,?,?,?,?)",
                TimeEntityTable.INSTANCE.insertSql(0, true));
        assertEquals("INSERT OR REPLACE INTO `TimeEntity` (`dayalarm`,`day_in_week`,`timealarm`,`idalarm`,`type`,`id`) VALUES (?,?,?,?,?,?)",
                TimeEntityTable.INSTANCE.insertSql(5, false));
        try {
            TimeEntityTable.INSTANCE.insertSql(6, true);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid OnConflict algorithm: 6", expected.getMessage());
        }

        Alarm withId = alarm("Key", "9 30 AM", "Tue", "3", "5");
        withId.id = 42;
        // With the id included, the explicit id 42 is kept and returned as the row id.
        assertEquals(42, database.prepareInsert(0, false).insert(withId));
        assertAlarm(withId, database.select().toList().get(0));
    }

    @Test
    public void refusesANullTextField() {
        Alarm noTime = alarm("Key", null, "Tue", "3", "5");
        try {
            // toValues checks text fields before building values and names both the table and the
            // column in its message.
            TimeEntityTable.INSTANCE.toValues(null, noTime, true);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("TimeEntity.timealarm must not be null"));
        }
        // A complete alarm with the id left out yields five values, one for each column of the
        // insert without the id.
        assertEquals(5, TimeEntityTable.INSTANCE.toValues(null, alarm("Key", "9 30 AM", "Tue", "3", "5"), true).length);
    }

    @Test
    public void whereClauseAndItsBindArgs() {
        TimeEntityQuery query = database.select().whereType("Stove").whereType("Door");
        // Repeated terms are joined with AND, and their values are bound in the order they were
        // added.
        assertEquals("`type` = ? AND `type` = ?", query.getWhereClause());
        assertArrayEquals(new String[]{"Stove", "Door"}, query.getBindArgs());
        // A select with no terms has a null where clause, not an empty string.
        assertNull(database.select().getWhereClause());
    }

    @Test
    public void aFatalWriteOnTheMainThreadThrows() {
        // Reads stay allowed at level NONE while writes throw at FATAL, since the test runs on the
        // main looper.
        AlarmDatabase strict = AlarmDatabase.builder(RuntimeEnvironment.getApplication())
                .setWarningLevel(Severity.NONE).setFatalLevel(Severity.FATAL).build();
        assertEquals(0, strict.select().count());
        try {
            strict.insert(alarm("Key", "9 30 AM", "Tue", "3", "5"));
            fail();
        } catch (IllegalStateException expected) {
            // The failing insert wrote nothing, so the lenient database still counts 0 rows.
            assertEquals(0, database.select().count());
        }
    }
}
