/*
 * Delete query over the alarm table, created by AlarmDatabase.delete(); whereType adds a type
 * filter and returns the chained query, which the list fragment runs with execute().
 */
package apps.coconut.reminderme;

import com.lib.orm.android.core.Database;
import com.lib.orm.android.core.Deleter;
import com.lib.orm.android.core.Schema;

public class AlarmQuery extends Deleter<Alarm, AlarmQuery> {
    final TimeEntityTable table;

    public AlarmQuery(Database engine, TimeEntityTable table) {
        super(engine);
        this.table = table;
    }

    /**
     * Copies share the same table. copy() backs clone(), so each returns a new
     * AlarmQuery.
     */
    public AlarmQuery(AlarmQuery chain) {
        // The copy takes the source's table, so it keeps filtering on the same schema.
        super(chain);
        this.table = chain.getTable();
    }

    @Override
    public Schema<Alarm> getSchema() {
        return getTable();
    }

    @Override
    public Object clone() {
        return copy();
    }

    public AlarmQuery copy() {
        return new AlarmQuery(this);
    }

    public TimeEntityTable getTable() {
        return this.table;
    }

    public AlarmQuery whereType(String type) {
        // Adds the condition type = value on the table's type column.
        return where(this.table.typeColumn, "=", type);
    }
}
