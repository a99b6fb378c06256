/*
 * Builds filtered selects over Alarm rows in the TimeEntity table on top of the ORM's Selector.
 * Each query keeps the TimeEntityTable it was created with and reports that table as its schema.
 * Copies carry the same table, so a copied query still filters on the same columns and alias.
 */
package apps.coconut.reminderme;

import com.lib.orm.android.core.Database;
import com.lib.orm.android.core.Schema;
import com.lib.orm.android.core.Selector;

public class TimeEntityQuery extends Selector<Alarm, TimeEntityQuery> {
    final TimeEntityTable table;

    public TimeEntityQuery(TimeEntityQuery copy) {
        super(copy);
        // The copy takes the table from the source query rather than building a new one, so any
        // table alias carries over.
        this.table = copy.getTable();
    }

    public TimeEntityQuery(Database dataSource, TimeEntityTable table) {
        super(dataSource);
        this.table = table;
    }

    public TimeEntityTable getTable() {
        return this.table;
    }

    @Override
    public Schema<Alarm> getSchema() {
        return this.getTable();
    }

    public TimeEntityQuery whereType(String value) {
        // Adds an equality condition on the type column and returns whatever where() returns.
        return this.where(this.table.typeColumn, "=", value);
    }

    /**
     * copy and clone all use the copy constructor, so callers always get a TimeEntityQuery.
     */
    public TimeEntityQuery copy() {
        return new TimeEntityQuery(this);
    }

    @Override
    public Object clone() {
        return this.copy();
    }
}
