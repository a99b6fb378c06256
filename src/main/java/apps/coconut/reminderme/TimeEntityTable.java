/*
 * Maps Alarm objects to the TimeEntity SQLite table for the ORM. It supplies table and alias
 * names, DDL for the table and its indexes, and insert SQL, and it converts between an Alarm and
 * statement bindings, argument arrays or cursor rows. Every conversion uses one column order,
 * dayalarm, day_in_week, timealarm, idalarm, type and then id, so insertSql, bindEntity,
 * entityToArgs, readEntity and columnNames must change together. The autoIncrement flag decides
 * whether id is part of that order; when it is true, id is left out and the database assigns it.
 */
package apps.coconut.reminderme;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lib.orm.android.core.Column;
import com.lib.orm.android.core.Database;
import com.lib.orm.android.core.Schema;
import com.lib.orm.android.core.internal.Schemas;
import com.lib.orm.android.core.internal.TableAlias;

import java.util.Arrays;
import java.util.List;

public class TimeEntityTable implements Schema<Alarm> {
    public final Column<Alarm, Long> idColumn;
    public final Column<Alarm, String> dayAlarmColumn;
    public final Column<Alarm, String> dayInWeekColumn;
    public final Column<Alarm, String> timeAlarmColumn;
    public final Column<Alarm, String> idAlarmColumn;
    public final Column<Alarm, String> typeColumn;
    /**
     * Shared instance with no alias, set by the static block at the end of the class from what
     * Schemas.register returns.
     */
    public static final TimeEntityTable INSTANCE;
    private final String tableAlias;
    private final String[] columnNames;

    public TimeEntityTable() {
        this(null);
    }

    public TimeEntityTable(TableAlias alias) {
        // A null alias means no alias: schemaName() then returns null and selectFromTableClause()
        // adds no AS clause.
        this.tableAlias = alias != null?alias.getAlias():null;
        this.idColumn = new Column<Alarm, Long>(this, "id", long.class, "INTEGER", Column.FLAG_2 | Column.FLAG_4 | Column.FLAG_3) {};
        this.dayAlarmColumn = new Column<Alarm, String>(this, "dayalarm", String.class, "TEXT", Column.FLAG_6) {};
        this.dayInWeekColumn = new Column<Alarm, String>(this, "day_in_week", String.class, "TEXT", Column.FLAG_6) {};
        this.timeAlarmColumn = new Column<Alarm, String>(this, "timealarm", String.class, "TEXT", Column.FLAG_6) {};
        this.idAlarmColumn = new Column<Alarm, String>(this, "idalarm", String.class, "TEXT", Column.FLAG_6) {};
        this.typeColumn = new Column<Alarm, String>(this, "type", String.class, "TEXT", Column.FLAG_6) {};
        // These are in the same order as readEntity's cursor offsets and the INSERT column list,
        // with id last even though its column is created first above.
        this.columnNames = new String[]{this.dayAlarmColumn.qualifiedName(), this.dayInWeekColumn.qualifiedName(), this.timeAlarmColumn.qualifiedName(), this.idAlarmColumn.qualifiedName(), this.typeColumn.qualifiedName(), this.idColumn.qualifiedName()};
    }

    @Override
    public String rawTableName() {
        return "TimeEntity";
    }

    @Override
    public String tableName() {
        return "`TimeEntity`";
    }

    @Override
    public String schemaName() {
        // For example, alias t gives `t`, and no alias gives null.
        return this.tableAlias != null?"`" + this.tableAlias + "`":null;
    }

    @Override
    public String selectFromTableClause() {
        // For example, alias t gives `TimeEntity` AS `t`, and no alias gives just `TimeEntity`.
        return "`TimeEntity`" + (this.tableAlias != null?" AS `" + this.tableAlias + "`":"");
    }

    @Override
    public String primaryKeyName() {
        return "`id`";
    }

    @Override
    public String[] columnNames() {
        return this.columnNames;
    }

    @Override
    public Class<Alarm> modelClass() {
        return Alarm.class;
    }

    @Override
    public String createTableStatement() {
        // The column order matches columnNames and readEntity; every data column is NOT NULL,
        // which entityToArgs checks on its side before returning arguments.
        return "CREATE TABLE `TimeEntity` (`dayalarm` TEXT NOT NULL, `day_in_week` TEXT NOT NULL, `timealarm` TEXT NOT NULL, `idalarm` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public List<String> createIndexStatements() {
        // There is one single-column index per text column; id gets none because it is the primary
        // key.
        return Arrays.asList(new String[]{"CREATE INDEX `index_dayalarm_on_TimeEntity` ON `TimeEntity` (`dayalarm`)", "CREATE INDEX `index_day_in_week_on_TimeEntity` ON `TimeEntity` (`day_in_week`)", "CREATE INDEX `index_timealarm_on_TimeEntity` ON `TimeEntity` (`timealarm`)", "CREATE INDEX `index_idalarm_on_TimeEntity` ON `TimeEntity` (`idalarm`)", "CREATE INDEX `index_type_on_TimeEntity` ON `TimeEntity` (`type`)"});
    }

    /**
     * Bind positions are 1-based and must line up with the column list insertSql produces for the
     * same autoIncrement value; position 6 exists only in the six-placeholder form.
     */
    public void bindEntity(Database state, SQLiteStatement stmt, Alarm entity, boolean autoIncrement) {
        stmt.bindString(1, entity.dayNames);
        stmt.bindString(2, entity.dayCodes);
        stmt.bindString(3, entity.time);
        stmt.bindString(4, entity.alarmIds);
        stmt.bindString(5, entity.type);
        // with autoIncrement the id is left to the database
        if(!autoIncrement) {
            stmt.bindLong(6, entity.id);
        }

    }

    @Override
    public Object[] toValues(Database state, Alarm entity, boolean autoIncrement) {
        return this.entityToArgs(state, entity, autoIncrement);
    }

    /**
     * offset is the cursor index of this table's first column, for example 0 for a plain select,
     * so id comes from offset + 5; columns must arrive in columnNames order.
     */
    public Alarm readEntity(Database state, Cursor cursor, int offset) {
        Alarm entity = new Alarm();
        entity.dayNames = cursor.getString(offset + 0);
        entity.dayCodes = cursor.getString(offset + 1);
        entity.time = cursor.getString(offset + 2);
        entity.alarmIds = cursor.getString(offset + 3);
        entity.type = cursor.getString(offset + 4);
        entity.id = cursor.getLong(offset + 5);
        return entity;
    }

    @Override
    public void bindInsert(Database state, SQLiteStatement stmt, Alarm entity, boolean autoIncrement) {
        this.bindEntity(state, stmt, entity, autoIncrement);
    }

    @Override
    public Alarm fromCursor(Database state, Cursor cursor, int offset) {
        return this.readEntity(state, cursor, offset);
    }

    @Override
    public String insertSql(int conflictAlgorithm, boolean autoIncrement) {
        StringBuilder insertStatement = new StringBuilder();
        insertStatement.append("INSERT");
        // Codes 0 to 5 pick the conflict clause, and any other value throws before anything is
        // built; for example, insertSql(4, true) yields INSERT OR IGNORE INTO `TimeEntity` with
        // five placeholders.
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

        if(autoIncrement) {
            insertStatement.append(" INTO `TimeEntity` (`dayalarm`,`day_in_week`,`timealarm`,`idalarm`,`type`) VALUES (?,?,?,?,?)");
        } else {
            insertStatement.append(" INTO `TimeEntity` (`dayalarm`,`day_in_week`,`timealarm`,`idalarm`,`type`,`id`) VALUES (?,?,?,?,?,?)");
        }

        return insertStatement.toString();
    }

    public Object[] entityToArgs(Database state, Alarm entity, boolean autoIncrement) {
        // The length follows insertSql's placeholder count: 5 without id, 6 with it.
        Object[] args = new Object[autoIncrement?5:6];
        // Fields are checked in column order, so the first null one decides the message and no
        // array is returned.
        if(entity.dayNames != null) {
            args[0] = entity.dayNames;
        } else {
            throw new IllegalArgumentException("TimeEntity.dayalarm must not be null, or use @Nullable to declare it as NULL");
        }

        if(entity.dayCodes != null) {
            args[1] = entity.dayCodes;
        } else {
            throw new IllegalArgumentException("TimeEntity.day_in_week must not be null, or use @Nullable to declare it as NULL");
        }

        if(entity.time != null) {
            args[2] = entity.time;
        } else {
            throw new IllegalArgumentException("TimeEntity.timealarm must not be null, or use @Nullable to declare it as NULL");
        }

        if(entity.alarmIds != null) {
            args[3] = entity.alarmIds;
        } else {
            throw new IllegalArgumentException("TimeEntity.idalarm must not be null, or use @Nullable to declare it as NULL");
        }

        if(entity.type != null) {
            args[4] = entity.type;
        } else {
            throw new IllegalArgumentException("TimeEntity.type must not be null, or use @Nullable to declare it as NULL");
        }

        if(!autoIncrement) {
            args[5] = entity.id;
        }

        return args;
    }

    static {
        // This runs once when the class loads; it builds an unaliased table and keeps what
        // Schemas.register returns as INSTANCE.
        INSTANCE = Schemas.register(new TimeEntityTable());
    }
}
