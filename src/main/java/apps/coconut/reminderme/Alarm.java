/*
 * Holds one saved reminder: its type, its time text, and its day names, day codes and alarm ids,
 * each joined with commas.
 */
package apps.coconut.reminderme;

public class Alarm {
    public long id;

    public String type;

    public String time;

    public String dayNames;

    public String alarmIds;

    public String dayCodes;
}
