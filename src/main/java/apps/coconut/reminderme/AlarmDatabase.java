package apps.coconut.reminderme;

import android.content.Context;

import com.a.a.a.a.d_2;

import java.util.Arrays;
import java.util.List;

public class AlarmDatabase {
    public static String key = "DC80141DD0457FADB7AB666612FB1FF3853E6D3F029BD8D96197B03679D070FB";
    public static final List<com.a.a.a.a.g<?>> tables = Arrays.asList(new com.a.a.a.a.g<?>[]{TimeEntityTable.INSTANCE});
    private final com.a.a.a.a.e engine;

    public AlarmDatabase(com.a.a.a.a.e engine) {
        this.engine = engine;
    }

    /**
     * select() and update() return different query types over the same TimeEntityTable.
     */
    public TimeEntityQuery select() {
        return new TimeEntityQuery(this.engine, TimeEntityTable.INSTANCE);
    }

    public AlarmQuery update() {
        return new AlarmQuery(this.engine, TimeEntityTable.INSTANCE);
    }

    public static AlarmDatabaseBuilder builder(Context context) {
        return new AlarmDatabaseBuilder(context);
    }

    /**
     * Every insert goes through list(0, true) and returns the long that a(alarm) gives.
     */
    public long insert(Alarm alarm){
        return listAll().a(alarm);
    }

    public d_2<Alarm> list(int mode, boolean flag) {
        return new d_2<>(this.engine, TimeEntityTable.INSTANCE, mode, flag);
    }

    public d_2<Alarm> listAll() {
        return list(0, true);
    }

    public static class AlarmDatabaseBuilder extends com.a.a.a.a.f<AlarmDatabaseBuilder> {
        public AlarmDatabaseBuilder(Context context) {
            super(context);
        }

        @Override
        protected String a() {
            // The static key is read on every call, so each builder uses its current value.
            return AlarmDatabase.key;
        }

        public AlarmDatabase build() {
            return new AlarmDatabase(new com.a.a.a.a.e(c(), AlarmDatabase.tables));
        }
    }
}
