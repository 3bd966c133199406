/*
 * Stand-in for the WebLogic server's dbKona Schema: the columns of a data set (1-based).
 */
package weblogic.db.jdbc;

public class Schema {

    private final String[] names;

    Schema(String[] names) {
        this.names = names;
    }

    public int size() {
        return names.length;
    }

    public Column column(int index) throws DataSetException {
        if (index < 1 || index > names.length) {
            throw new DataSetException("No column " + index);
        }
        return new Column(names[index - 1]);
    }

    int indexOf(String name) throws DataSetException {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i + 1;
            }
        }
        throw new DataSetException("No column " + name);
    }
}
