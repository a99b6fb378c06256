package apps.coconut.reminderme;

import com.a.a.a.a.c_2;

public class AlarmQuery extends c_2<Alarm, AlarmQuery> {
    final TimeEntityTable table;

    public AlarmQuery(com.a.a.a.a.e engine, TimeEntityTable table) {
        super(engine);
        this.table = table;
    }

    /**
     * Copies share the same table. copy() backs both clone() and c(), so each returns a new
     * AlarmQuery.
     */
    public AlarmQuery(AlarmQuery chain) {
        super(chain);
        this.table = chain.getTable();
    }

    @Override
    public com.a.a.a.a.g d() {
        return getTable();
    }

    @Override
    public c_2 c() {
        return copy();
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
        return a(this.table.typeColumn, "=", type);
    }
}
