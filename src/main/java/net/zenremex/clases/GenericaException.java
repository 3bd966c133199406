/*
 * Infrastructure exception that passes CaosException a new Exception as its cause, together with
 * the message, the code or both.
 */
package net.zenremex.clases;

// Estas son las excepciones comunes a todos los errores
// producidos desde la infraestructura
public class GenericaException extends CaosException {

    /** *********************************  CONSTRUCTORES  ******************************** */

    public GenericaException() {
        super(new Exception());
    }

    public GenericaException(String message) {
        // The cause carries the same message, so it can also be read from the cause.
        super(message, new Exception(message));
    }

    public GenericaException(int code) {
        super(code, new Exception());
    }

    public GenericaException(String message, int code) {
        super(message, code, new Exception(message));
    }




    /** *********************************  REVISION  ******************************** */

    public static String getRevision() {
        // Returns a constant identifier string; nothing is computed.
        return "$Id: GenericaException.java,v 1.1 2003/05/28 09:12:30 usuario_dev Exp $";
    }


}
