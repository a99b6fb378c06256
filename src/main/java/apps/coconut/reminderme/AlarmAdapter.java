/*
 * Shows stored alarms in a RecyclerView, one row per alarm with a 1-based number, the formatted
 * time and the day names. onCreateViewHolder and onBindViewHolder hand off to public helpers that
 * inflate and fill each row. A row click passes the bound Alarm to the listener given at
 * construction, if there is one. The list passed in is kept and read directly, without a copy.
 */
package apps.coconut.reminderme;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.coconut.dailyreminder.R;

import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {
    private final List<Alarm> alarms;
    private final AlarmListFragment.OnAlarmSelectedListener listener;

    public AlarmAdapter(List<Alarm> alarms, AlarmListFragment.OnAlarmSelectedListener listener) {
        this.alarms = alarms;
        this.listener = listener;
    }

    /**
     * Turns stored "hour minute AM/PM" text into display form and pads a one-digit minute, so "9 5
     * AM" becomes "9:05 AM". Text with fewer than three space-separated parts throws inside the
     * try, and the method then returns the empty result.
     */
    private String formatTime(String time){
        String [] strTime = time.split(" ");
        String result = "";
        try {
            String minuteText = String.valueOf(strTime[1]).length() == 1 ? "0" + strTime[1] : strTime[1] + "";
            result = strTime[0] + ":" + minuteText + " " + strTime[2];
        }
        catch (Exception ex){
        }
        return result;
    }

    @Override
    public int getItemCount() {//Return the size of alarm list
        return alarms.size();
    }

    /**
     * Keeps the row's two text views so binding does not search the layout again; alarm is set
     * again on every bind.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView idText;
        public final TextView contentText;
        public Alarm alarm;

        public AlarmViewHolder(View view) {
            super(view);
            itemView = view;
            idText = view.findViewById(R.id.id);
            contentText = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentText.getText() + "'";
        }
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlarmHolder(parent, viewType);
    }

    public AlarmViewHolder createAlarmHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_itemtask, parent, false);
        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmAdapter.AlarmViewHolder holder, int position) {
        bindAlarm(holder, position);
    }

    public void bindAlarm(AlarmViewHolder holder, int position) {
        holder.alarm = alarms.get(position);
        // Numbers rows from 1, so position 0 shows "1".
        holder.idText.setText(position + 1 +"");

        String strTime = formatTime(alarms.get(position).time);

        holder.contentText.setText(strTime + "\n" + alarms.get(position).dayNames);

        // The listener reads holder.alarm at click time, not bind time, so a recycled holder
        // reports the alarm it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    listener.onAlarmSelected(holder.alarm);
                }
            }
        });
    }
}
