package apps.coconut.reminderme;

/**
 * Query over TimeEntity rows; every copy keeps the same table instance.
 */
public class TimeEntityQuery extends com.a.a.a.a.h {
    final TimeEntityTable table;

    public TimeEntityQuery(TimeEntityQuery copy) {
        super(copy);
        this.table = copy.getTable();
    }

    public TimeEntityQuery(com.a.a.a.a.e dataSource, TimeEntityTable table) {
        super(dataSource);
        this.table = table;
    }

    public TimeEntityTable getTable() {
        return this.table;
    }

    @Override
    public com.a.a.a.a.g d() {
        return this.getTable();
    }

    public TimeEntityQuery whereTypeEquals(String value) {
        return (TimeEntityQuery)this.a(this.table.typeColumn, "=", value);
    }

    /**
     * copy, c() and clone all use the copy constructor, so callers always get a TimeEntityQuery.
     */
    public TimeEntityQuery copy() {
        return new TimeEntityQuery(this);
    }

    @Override
    public com.a.a.a.a.h c() {
        return this.copy();
    }

    @Override
    public Object clone() {
        return this.copy();
    }
}
