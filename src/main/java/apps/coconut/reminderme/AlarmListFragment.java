/*
 * Lists the reminders of one type and lets the user add them or delete them all, keeping the
 * database and the system AlarmManager in step. onCreate opens the database and reads the column
 * count and type from the arguments, and onCreateView builds the list and loads it. The add dialog
 * gathers a time and the checked weekdays into fields its listeners share. On save it stores one
 * Alarm row, schedules a weekly repeating alarm for each chosen day under a new random id, and
 * reloads the list. Delete-all cancels every stored id for the type before it removes the rows.
 */
package apps.coconut.reminderme;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import apps.coconut.dailyreminder.R;

import com.lib.orm.android.core.Severity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class AlarmListFragment extends Fragment implements View.OnClickListener {

    /**
     * One column gives a vertical list; a larger number gives a grid that many columns wide.
     */
    private int columnCount = 1;
    /**
     * Filters which stored alarms are shown and is sent as the "key" extra to AlarmService; the
     * "type" argument replaces it when arguments are present.
     */
    private String type = "Key";
    private Button addButton;
    private AlarmListFragment.OnAlarmSelectedListener listener;
    /**
     * selectedDays and selectedDayCodes grow and shrink together in the checkbox listener, so
     * index i of each refers to the same day; both are reset when the add dialog opens.
     */
    ArrayList<String> selectedDays = new ArrayList<>();
    List<Object> selectedDayCodes = new ArrayList<>();
    List<Alarm> alarms = new ArrayList<>();
    Alarm alarm;
    /**
     * hour runs 0 to 23, from the clock or the TimePicker; it is stored in the time text and used
     * directly as HOUR_OF_DAY.
     */
    int hour = 0, minute = 0, amPm = 0;
    String timeText, amPmText;
    RecyclerView recyclerView;
    AlarmDatabase database;

    public AlarmListFragment() {
    }

    /**
     * Packs the column count and type into the arguments, which onCreate reads back.
     */
    public static AlarmListFragment newInstance(int columnCount, String type) {
        AlarmListFragment fragment = new AlarmListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    //#region Helper Methods
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // nextInt(max - min + 1) gives 0 to max - min, so the result spans min to max inclusive;
        // for 1 and 999999999 the bound still fits in an int.
        return rand.nextInt((max - min) + 1) + min;
    }

    //Convert day to day code to be saved in database
    private Object dayToCode(String day) {
        // Codes follow Calendar.DAY_OF_WEEK, with Sunday 1 and Saturday 7. "Mon", and any text not
        // listed, keeps the starting value 2. The Object return type boxes the code, so
        // selectedDayCodes.remove uses the remove-by-value overload rather than remove-by-index.
        int code = 2;
        if (day.equals("Mon")) ;
        if (day.equals("Tue")) code = 3;
        if (day.equals("Wed")) code = 4;
        if (day.equals("Thu")) code = 5;
        if (day.equals("Fri")) code = 6;
        if (day.equals("Sat")) code = 7;
        if (day.equals("Sun")) code = 1;

        return code;
    }

    //Create "count" random ids to be assigned to each alarm
    private List<Integer> randomIds(int count) {
        // Each id becomes the PendingIntent request code of one weekday alarm, so count should
        // equal the number of selected days.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < count; i++)
            list.add(randomInt(1, 999999999));

        return list;
    }

    //Cancel already-scheduled alarms by an array of ids
    private void cancelAlarms(String[] ids) {
        for (int i = 0; i < ids.length; i++) {
            // An empty list of stored alarms yields a single empty id
            if (ids[i].isEmpty()) continue;
            // Only the target service has to match the intent used when scheduling, because extras
            // are ignored when PendingIntents are compared; this intent plus the request code
            // finds the scheduled alarm.
            Intent intent = new Intent(getContext(), AlarmService.class);
            PendingIntent pendingIntent = PendingIntent.getService(getContext(), Integer.parseInt(ids[i]), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Joins with commas and no spaces, so [12, 345] gives "12,345"; an empty list gives an empty
     * string.
     */
    private String joinIds(List<Integer> ids) {
        StringBuilder builder = new StringBuilder();
        for (int id : ids) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        return builder.toString();
    }
    //#endregion

    public void scheduleAlarms(List<Integer> ids) {
        // Pairs the i-th day code with the i-th id, so ids needs at least as many entries as
        // selectedDayCodes.
        for (int i = 0; i < selectedDayCodes.size(); i++) {
            Calendar calendar = Calendar.getInstance();
            // Sets the weekday within the current week, so the result can fall in the past.
            calendar.set(Calendar.DAY_OF_WEEK, (int) selectedDayCodes.get(i));
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            // Example: on a Wednesday at 10:00, a Monday 09:00 alarm first lands two days back, so
            // it moves to the next Monday.
            if (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DATE, 7);
            Log.i("setAlarm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));

            long timeStart = calendar.getTimeInMillis();
            Intent intent = new Intent(getContext(), AlarmService.class);
            intent.putExtra("key", type);
            intent.putExtra("id", ids.get(i));
            // The random id is the request code, so each weekday gets its own PendingIntent, and
            // cancelAlarms can find it later by that id.
            PendingIntent pendingIntent = PendingIntent.getService(getContext(), ids.get(i), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // Repeats once a week (604800000 ms)
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeStart, 604800000L, pendingIntent);
        }
    }

    /**
     * Update data in the RecyclerView
     */
    private void reloadAlarms() {
        // Needs database from onCreate and recyclerView from onCreateView; the code builds a new
        // adapter each time instead of notifying the old one.
        this.alarms = this.database.select().whereType(type).toList();
        recyclerView.setAdapter(new AlarmAdapter(this.alarms, this.listener));
    }

    private void showAddDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog);

        selectedDayCodes = new ArrayList<>();
        selectedDays = new ArrayList<>();

        // Starts from the current clock, so saving without touching the picker uses the present
        // time.
        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // AM_PM is 0 for AM and 1 for PM.
        amPmText = c.get(Calendar.AM_PM) == 1 ? "PM" : "AM";
        timeText = hour + ":" + minute + " " + amPmText;
        final LinearLayout linearWeek = dialog.findViewById(R.id.linearWeek);

        TimePicker timePicker = dialog.findViewById(R.id.timePicker);
        //Event handler for user changing time in timePicker
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                hour = hourOfDay;
                minute = minuteOfHour;
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minuteOfHour);
                // Gets AM or PM by setting hourOfDay on a Calendar, so 13 gives PM.
                if (c.get(Calendar.AM_PM) == 0) {
                    amPmText = "AM";
                    amPm = 0;
                } else if (c.get(Calendar.AM_PM) == 1) {
                    amPmText = "PM";
                    amPm = 1;
                }
                // Pads a one-digit minute, so 7 becomes "07" in the toast text.
                String minuteText = String.valueOf(minute).length() == 1 ? "0" + minute : minute + "";
                timeText = hour + ":" + minuteText + " " + amPmText;
            }
        });
        //Event handle when clicking on save button
        Button btnSave = dialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedDays.size() > 0) {//Check if there's at least one day of week is selected
                    // The toString of a list gives "[Mon, Wed]"; removing the brackets and spaces
                    // leaves "Mon,Wed", the comma form that the id and code fields also use.
                    String selectDay = selectedDays.toString().replace("[", "").replace("]", "").replace(" ", "");
                    String selectDayCode = selectedDayCodes.toString().replace("[", "").replace("]", "").replace(" ", "");

                    Toast.makeText(getContext(), timeText + "\n" + selectDay, Toast.LENGTH_LONG).show();

                    // One id per selected day, the same length as selectedDayCodes.
                    List<Integer> ids = randomIds(selectedDays.size());
                    // Stored as hour, minute and AM/PM separated by spaces; AlarmAdapter formats
                    // this text and ResetAlarmService parses it.
                    String selectTime = hour + " " + minute + " " + amPmText;

                    alarm = new Alarm();
                    alarm.dayNames = selectDay;
                    alarm.dayCodes = selectDayCode;
                    alarm.time = selectTime;
                    alarm.alarmIds = joinIds(ids);
                    alarm.type = type;

                    // The row and the scheduled alarms use the same ids, so the stored alarmIds
                    // can later cancel what scheduleAlarms sets.
                    database.insert(alarm);

                    scheduleAlarms(ids);

                    reloadAlarms();
                    dialog.dismiss();
                } else Toast.makeText(getContext(), "You must select at least one day of week", Toast.LENGTH_SHORT).show();
            }
        });

        // Each child of linearWeek must hold the day label at index 0 and its checkbox at index 1,
        // or the casts fail.
        int count = linearWeek.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout childLayout = (LinearLayout) linearWeek.getChildAt(i);
            final TextView dayText = ((TextView) childLayout.getChildAt(0));
            CheckBox checkBox = (CheckBox) childLayout.getChildAt(1);
            checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The label text is both the stored day name and the input to dayToCode.
                    String day =  dayText.getText().toString();
                    if (isChecked){
                        selectedDays.add(day);
                        selectedDayCodes.add(dayToCode(day));
                    }
                    else{
                        selectedDays.remove(day);
                        selectedDayCodes.remove(dayToCode(day));
                    }
                }
            });
        }
        dialog.show();
    }

    public void showDeleteAllDialog(){
        new AlertDialog.Builder(getContext())
                .setTitle("Delete All Alarms")
                .setMessage("Do you want to delete all alarms?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Collects the comma-joined ids of every alarm of this type into one
                        // comma-separated string.
                        List<Alarm> alarmList = database.select().whereType(type).toList();
                        StringBuilder builder = new StringBuilder();
                        for (Alarm alarm: alarmList){
                            if (builder.length() > 0) {
                                builder.append(",");
                            }
                            builder.append(alarm.alarmIds);
                        }

                        String [] ids = builder.toString().split(",");

                        // Ids are read and cancelled before the delete call on this type runs.
                        cancelAlarms(ids);

                        database.delete().whereType(type).execute();

                        reloadAlarms();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails at once.
        if (context instanceof AlarmListFragment.OnAlarmSelectedListener) {
            listener = (AlarmListFragment.OnAlarmSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnAlarmSelectedListener");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the add button registers this fragment as its click listener.
        switch (view.getId()) {
            case R.id.btnAdd:
                showAddDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here because onCreate runs before onCreateView, where reloadAlarms already needs
        // it.
        database =  AlarmDatabase.builder(getActivity())
                .setWarningLevel(Severity.NONE)
                .setFatalLevel(Severity.NONE)
                .build();

        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_itemtask_list, container, false);
        addButton = view.findViewById(R.id.btnAdd);
        addButton.setOnClickListener(this);

        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }

        // Runs after recyclerView is assigned, which reloadAlarms needs.
        reloadAlarms();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity; adapters made earlier
        // still hold their own copy.
        listener = null;
    }

    /**
     * Implemented by the host activity and called with the Alarm of the clicked row.
     */
    public interface OnAlarmSelectedListener {
        void onAlarmSelected(Alarm alarm);
    }
}
