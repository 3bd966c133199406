package net.zenremex.clases;

import java.io.IOException;

// Por ahora las excepciones de entrada-salida son iguales
// a las de CaosException, lo que nos permitirá controlar
// los errores de origen 'tipo ES'.
public class ESException extends CaosException {

    /** *********************************  CONSTRUCTORES  ******************************** */

    public ESException() {
        // Every constructor attaches a new IOException as the cause, which marks the origin as
        // input/output.
        super(new IOException());
    }

    public ESException(String message) {
        super(message, new IOException());
    }

    public ESException(int code) {
        super(code, new IOException());
    }

    public ESException(String message, int code) {
        super(message, code, new IOException());
    }




    /** *********************************  REVISION  ******************************** */

    public static String getRevision() {
        return "$Id: ESException.java,v 1.1 2003/05/28 09:12:30 usuario_dev Exp $";
    }

}
