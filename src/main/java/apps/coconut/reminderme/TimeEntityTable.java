package apps.coconut.reminderme;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.a.a.a.a.b_2;

import java.util.Arrays;
import java.util.List;

/**
 * Maps Alarm to the TimeEntity table. Column order must match in columnNames, the insert column
 * list, bindEntity positions and readEntity offsets, with id always last.
 */
public class TimeEntityTable implements com.a.a.a.a.g {
    public final b_2<Alarm, Long> idColumn;
    public final b_2<Alarm, String> dayAlarmColumn;
    public final b_2<Alarm, String> dayInWeekColumn;
    public final b_2<Alarm, String> timeAlarmColumn;
    public final b_2<Alarm, String> idAlarmColumn;
    public final b_2<Alarm, String> typeColumn;
    public static final TimeEntityTable INSTANCE;
    private final String tableAlias;
    private final String[] columnNames;

    public TimeEntityTable() {
        this((com.a.a.a.a.c.a_2.a_3)null);
    }

    public TimeEntityTable(com.a.a.a.a.c.a_2.a_3 alias) {
        // A null alias means no alias: d() then returns null and e() adds no AS clause.
        this.tableAlias = alias != null?alias.a():null;
        this.idColumn = new b_2<Alarm, Long>(this, "id", long.class, "INTEGER", b_2.b | b_2.d | b_2.c) {};
        this.dayAlarmColumn = new b_2<Alarm, String>(this, "dayalarm", String.class, "TEXT", b_2.f) {};
        this.dayInWeekColumn = new b_2<Alarm, String>(this, "day_in_week", String.class, "TEXT", b_2.f) {};
        this.timeAlarmColumn = new b_2<Alarm, String>(this, "timealarm", String.class, "TEXT", b_2.f) {};
        this.idAlarmColumn = new b_2<Alarm, String>(this, "idalarm", String.class, "TEXT", b_2.f) {};
        this.typeColumn = new b_2<Alarm, String>(this, "type", String.class, "TEXT", b_2.f) {};
        // The order here matches readEntity offsets 0 to 5, so id sits at offset 5.
        this.columnNames = new String[]{this.dayAlarmColumn.b(), this.dayInWeekColumn.b(), this.timeAlarmColumn.b(), this.idAlarmColumn.b(), this.typeColumn.b(), this.idColumn.b()};
    }

    @Override
    public String b() {
        return "TimeEntity";
    }

    @Override
    public String c() {
        return "`TimeEntity`";
    }

    @Override
    public String d() {
        return this.tableAlias != null?"`" + this.tableAlias + "`":null;
    }

    @Override
    public String e() {
        return "`TimeEntity`" + (this.tableAlias != null?" AS `" + this.tableAlias + "`":"");
    }

    @Override
    public String[] f() {
        return this.columnNames;
    }

    @Override
    public Class<Alarm> a() {
        return Alarm.class;
    }

    @Override
    public String g() {
        // All five text columns are NOT NULL, matching the null checks in entityToArgs; id is
        // assigned by the database when omitted from an insert.
        return "CREATE TABLE `TimeEntity` (`dayalarm` TEXT NOT NULL, `day_in_week` TEXT NOT NULL, `timealarm` TEXT NOT NULL, `idalarm` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public List<String> h() {
        // One index per text column; id needs none as the primary key.
        return Arrays.asList(new String[]{"CREATE INDEX `index_dayalarm_on_TimeEntity` ON `TimeEntity` (`dayalarm`)", "CREATE INDEX `index_day_in_week_on_TimeEntity` ON `TimeEntity` (`day_in_week`)", "CREATE INDEX `index_timealarm_on_TimeEntity` ON `TimeEntity` (`timealarm`)", "CREATE INDEX `index_idalarm_on_TimeEntity` ON `TimeEntity` (`idalarm`)", "CREATE INDEX `index_type_on_TimeEntity` ON `TimeEntity` (`type`)"});
    }

    /**
     * Positions 1 to 5 follow the insert column list. Unlike entityToArgs, this method does no
     * null checks of its own.
     */
    public void bindEntity(com.a.a.a.a.e state, SQLiteStatement stmt, Alarm entity, boolean autoIncrement) {
        stmt.bindString(1, entity.dayAlarm);
        stmt.bindString(2, entity.dayInWeek);
        stmt.bindString(3, entity.timeAlarm);
        stmt.bindString(4, entity.idAlarm);
        stmt.bindString(5, entity.type);
        // with autoIncrement the id is left to the database
        if(!autoIncrement) {
            stmt.bindLong(6, entity.id);
        }

    }

    @Override
    public Object[] a(com.a.a.a.a.e state, Object entity, boolean autoIncrement) {
        return this.entityToArgs(state, (Alarm)entity, autoIncrement);
    }

    /**
     * Reads six consecutive columns starting at offset; with offset 3, dayalarm comes from column
     * 3 and id from column 8.
     */
    public Alarm readEntity(com.a.a.a.a.e state, Cursor cursor, int offset) {
        Alarm entity = new Alarm();
        entity.dayAlarm = cursor.getString(offset + 0);
        entity.dayInWeek = cursor.getString(offset + 1);
        entity.timeAlarm = cursor.getString(offset + 2);
        entity.idAlarm = cursor.getString(offset + 3);
        entity.type = cursor.getString(offset + 4);
        entity.id = cursor.getLong(offset + 5);
        return entity;
    }

    @Override
    public void a(com.a.a.a.a.e state, SQLiteStatement stmt, Object entity, boolean autoIncrement) {
        this.bindEntity(state, stmt, (Alarm)entity, autoIncrement);
    }

    @Override
    public Object b(com.a.a.a.a.e state, Cursor cursor, int offset) {
        return this.readEntity(state, cursor, offset);
    }

    /**
     * conflictAlgorithm 0 adds no clause, 1 to 5 add ROLLBACK, ABORT, FAIL, IGNORE or REPLACE, and
     * any other value throws. For example, (5, true) gives INSERT OR REPLACE with five
     * placeholders.
     */
    @Override
    public String a(int conflictAlgorithm, boolean autoIncrement) {
        StringBuilder insertStatement = new StringBuilder();
        insertStatement.append("INSERT");
        switch(conflictAlgorithm) {
            case 0:
                break;
            case 1:
                insertStatement.append(" OR ROLLBACK");
                break;
            case 2:
                insertStatement.append(" OR ABORT");
                break;
            case 3:
                insertStatement.append(" OR FAIL");
                break;
            case 4:
                insertStatement.append(" OR IGNORE");
                break;
            case 5:
                insertStatement.append(" OR REPLACE");
                break;
            default:
                throw new IllegalArgumentException("Invalid OnConflict algorithm: " + conflictAlgorithm);
        }

        // Without id the statement has five placeholders, so bindEntity must skip position 6
        // whenever this flag is set.
        if(autoIncrement) {
            insertStatement.append(" INTO `TimeEntity` (`dayalarm`,`day_in_week`,`timealarm`,`idalarm`,`type`) VALUES (?,?,?,?,?)");
        } else {
            insertStatement.append(" INTO `TimeEntity` (`dayalarm`,`day_in_week`,`timealarm`,`idalarm`,`type`,`id`) VALUES (?,?,?,?,?,?)");
        }

        return insertStatement.toString();
    }

    /**
     * Returns 5 args with autoIncrement and 6 without it. Each text field must be non-null or this
     * throws before any value is returned.
     */
    public Object[] entityToArgs(com.a.a.a.a.e state, Alarm entity, boolean autoIncrement) {
        Object[] args = new Object[autoIncrement?5:6];
        if(entity.dayAlarm != null) {
            args[0] = entity.dayAlarm;
        } else {
            throw new IllegalArgumentException("TimeEntity.dayalarm must not be null, or use @Nullable to declare it as NULL");
        }

        if(entity.dayInWeek != null) {
            args[1] = entity.dayInWeek;
        } else {
            throw new IllegalArgumentException("TimeEntity.day_in_week must not be null, or use @Nullable to declare it as NULL");
        }

        if(entity.timeAlarm != null) {
            args[2] = entity.timeAlarm;
        } else {
            throw new IllegalArgumentException("TimeEntity.timealarm must not be null, or use @Nullable to declare it as NULL");
        }

        if(entity.idAlarm != null) {
            args[3] = entity.idAlarm;
        } else {
            throw new IllegalArgumentException("TimeEntity.idalarm must not be null, or use @Nullable to declare it as NULL");
        }

        if(entity.type != null) {
            args[4] = entity.type;
        } else {
            throw new IllegalArgumentException("TimeEntity.type must not be null, or use @Nullable to declare it as NULL");
        }

        if(!autoIncrement) {
            // The long id is boxed to Long in the array.
            args[5] = entity.id;
        }

        return args;
    }

    static {
        INSTANCE = com.a.a.a.a.c.d.a(new TimeEntityTable());
    }
}
