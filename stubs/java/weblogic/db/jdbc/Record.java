/*
 * Stand-in for the WebLogic server's dbKona Record: one row of a QueryDataSet, its Values
 * reached by 1-based index or by column name.
 */
package weblogic.db.jdbc;

import java.sql.SQLException;

public class Record {

    private final Schema schema;
    private final Object[] values;

    Record(Schema schema, Object[] values) {
        this.schema = schema;
        this.values = values;
    }

    public int size() {
        return values.length;
    }

    public Schema schema() {
        return schema;
    }

    public Value getValue(int index) throws SQLException, DataSetException {
        if (index < 1 || index > values.length) {
            throw new DataSetException("No column " + index);
        }
        return new Value(values[index - 1]);
    }

    public Value getValue(String name) throws SQLException, DataSetException {
        return getValue(schema.indexOf(name));
    }
}
