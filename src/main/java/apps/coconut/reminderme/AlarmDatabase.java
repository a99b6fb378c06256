package apps.coconut.reminderme;

import android.content.Context;

import com.lib.orm.android.core.Database;
import com.lib.orm.android.core.DatabaseBuilder;
import com.lib.orm.android.core.InsertStatement;
import com.lib.orm.android.core.Schema;

import java.util.Arrays;
import java.util.List;

public class AlarmDatabase {
    public static String databaseName = "DC80141DD0457FADB7AB666612FB1FF3853E6D3F029BD8D96197B03679D070FB";
    public static final List<Schema<?>> tables = Arrays.asList(new Schema<?>[]{TimeEntityTable.INSTANCE});
    private final Database engine;

    public AlarmDatabase(Database engine) {
        this.engine = engine;
    }

    /**
     * select() and delete() return different query types over the same TimeEntityTable.
     */
    public TimeEntityQuery select() {
        return new TimeEntityQuery(this.engine, TimeEntityTable.INSTANCE);
    }

    public AlarmQuery delete() {
        return new AlarmQuery(this.engine, TimeEntityTable.INSTANCE);
    }

    public static AlarmDatabaseBuilder builder(Context context) {
        return new AlarmDatabaseBuilder(context);
    }

    /**
     * Every insert goes through prepareInsert(0, true) and returns the long that insert(alarm) gives.
     */
    public long insert(Alarm alarm){
        return prepareInsert().insert(alarm);
    }

    public InsertStatement<Alarm> prepareInsert(int onConflict, boolean autoIncrement) {
        return new InsertStatement<>(this.engine, TimeEntityTable.INSTANCE, onConflict, autoIncrement);
    }

    public InsertStatement<Alarm> prepareInsert() {
        return prepareInsert(0, true);
    }

    public static class AlarmDatabaseBuilder extends DatabaseBuilder<AlarmDatabaseBuilder> {
        public AlarmDatabaseBuilder(Context context) {
            super(context);
        }

        @Override
        protected String name() {
            // The static name is read on every call, so each builder uses its current value.
            return AlarmDatabase.databaseName;
        }

        public AlarmDatabase build() {
            return new AlarmDatabase(new Database(prepare(), AlarmDatabase.tables));
        }
    }
}
