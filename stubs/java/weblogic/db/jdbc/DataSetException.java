/*
 * Stand-in for the WebLogic server's dbKona API: a failure of a data set operation.
 */
package weblogic.db.jdbc;

public class DataSetException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataSetException(String message) {
        super(message);
    }
}
