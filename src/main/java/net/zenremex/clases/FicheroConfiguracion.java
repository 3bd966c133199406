/*
 * Reads a properties file opened through T3Util into a TablaClaves, trimming each key and value.
 * It turns a missing stream, read errors and naming errors into DatosException.
 */
package net.zenremex.clases;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.NamingException;

import local.util.T3Util;

public class FicheroConfiguracion implements CtesConfiguracion {

    /** *********************************  METODOS  ******************************** */

    // Carga el fichero de configuracion: Si cualquier fallo, avisa
    public TablaClaves cargaFichero(String fichero) throws DatosException {
        try {
            InputStream is = T3Util.getFicheroConfiguracion(fichero);
            if(is==null)
            {
            	// A missing stream is reported with an empty message, so callers cannot tell it
            	// apart by its text.
            	throw new DatosException("");
            }
            Properties parametros = new Properties();
            parametros.load(is);
            Enumeration claves = parametros.propertyNames();
            TablaClaves tc = new TablaClaves();
            while (claves.hasMoreElements()) {
                String clave = (String) claves.nextElement();
                // Trimming also removes trailing blanks that Properties keeps, so "clave=valor  "
                // is stored as "valor".
                tc.put(clave.trim(), parametros.getProperty(clave).trim());
            }
            return tc;
        }
        catch (IOException ioe) {
            // Only the message is passed on; the original IOException or NamingException is not
            // kept as a cause.
            throw new DatosException(ioe.getMessage());
        }
        catch (NamingException ne) {
            throw new DatosException(ne.getMessage());
        }
    }




}
