/*
 * Stand-in for the WebLogic server's dbKona Column: a column of a data set's schema.
 */
package weblogic.db.jdbc;

public class Column {

    private final String name;

    Column(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
