/*
 * Stand-in for the WebLogic server's dbKona Value: one column value of a Record.
 */
package weblogic.db.jdbc;

import java.sql.Date;
import java.sql.Timestamp;

public class Value {

    private final Object value;

    Value(Object value) {
        this.value = value;
    }

    /** The value as text; null for SQL NULL. */
    public String asString() {
        return value == null ? null : value.toString();
    }

    public boolean isTimestamp() {
        return value instanceof Timestamp;
    }

    public boolean isDate() {
        return value instanceof Date;
    }

    public Timestamp asTimestamp() {
        return (Timestamp) value;
    }

    public Date asDate() {
        return (Date) value;
    }
}
