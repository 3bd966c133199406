/*
 * Stand-in for the WebLogic server's T3 services API: the failure of a T3 file operation.
 */
package weblogic.common;

import java.io.IOException;

public class T3Exception extends IOException {

    private static final long serialVersionUID = 1L;

    public T3Exception(String message) {
        super(message);
    }
}
