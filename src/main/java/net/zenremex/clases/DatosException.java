/*
 * Data-layer exception built from a message, a numeric code or a SQLException; it keeps the code
 * and an optional field name for callers.
 */
package net.zenremex.clases;

import java.sql.SQLException;

public class DatosException extends CaosException {
    String camp;
    int code = 0;


    /** *********************************  CONSTRUCTORES  ******************************** */

    public DatosException(String message) {
        super(message);
    }

    public DatosException(int code) {
        super(code);
        this.code = code;
    }

    // Toma el texto del mensaje SQL entre el primer ':' y el fin de linea
    public DatosException(SQLException sqlException) {
        // Keeps only the text after the first ':' up to the first newline, or to the end when no
        // newline follows the colon; for example "ORA-00001: unique\nmore" gives " unique".
        // Without a ':' the start index is 0.
        super(sqlException.getMessage().substring(sqlException.getMessage().indexOf(":") + 1,
                sqlException.getMessage().indexOf("\n") > sqlException.getMessage().indexOf(":")
                        ? sqlException.getMessage().indexOf("\n")
                        : sqlException.getMessage().length()));
        this.code = sqlException.getErrorCode();
    }

    public DatosException(String message, int code) {
        super(message, code);
    }




    /** *********************************  GETS Y SETS  ******************************** */

    public int getCode() {
        // Stays 0 unless the exception was built from an int code or a SQLException.
        return code;
    }
    public String getCamp() {
        return camp;
    }
    /**
     * No constructor sets the field name, so it is null until this is called.
     */
    public void setCamp(String szCamp) {
        camp = szCamp;
    }

}
