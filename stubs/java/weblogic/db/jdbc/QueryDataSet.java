/*
 * Stand-in for the WebLogic server's dbKona QueryDataSet: runs its query on the given JDBC
 * connection and hands the rows over in blocks, as Records of Values.
 */
package weblogic.db.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class QueryDataSet {

    private final Statement statement;
    private final ResultSet resultSet;
    private final Schema schema;
    private final List<Record> records = new ArrayList<>();
    private boolean allRetrieved;

    public QueryDataSet(Connection conn, String query) throws SQLException, DataSetException {
        statement = conn.createStatement();
        resultSet = statement.executeQuery(query);
        ResultSetMetaData meta = resultSet.getMetaData();
        String[] names = new String[meta.getColumnCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = meta.getColumnLabel(i + 1);
        }
        schema = new Schema(names);
    }

    /** Fetches up to max more rows (all that are left when max is 0 or less). */
    public void fetchRecords(int max) throws SQLException, DataSetException {
        int fetched = 0;
        while (!allRetrieved && (max <= 0 || fetched < max)) {
            if (resultSet.next()) {
                Object[] values = new Object[schema.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = resultSet.getObject(i + 1);
                }
                records.add(new Record(schema, values));
                fetched++;
            } else {
                allRetrieved = true;
            }
        }
    }

    public void fetchRecords() throws SQLException, DataSetException {
        fetchRecords(0);
    }

    public boolean allRecordsRetrieved() {
        return allRetrieved;
    }

    public int size() {
        return records.size();
    }

    public Record getRecord(int index) throws DataSetException {
        if (index < 0 || index >= records.size()) {
            throw new DataSetException("No record " + index);
        }
        return records.get(index);
    }

    public void clearRecords() {
        records.clear();
    }

    public void close() throws SQLException, DataSetException {
        resultSet.close();
        statement.close();
    }
}
