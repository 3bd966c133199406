/*
 * Copies values from a map into a JDBC PreparedStatement's parameters in call order. Each add
 * method reads the value under a key as a String, binds it at the current position and advances
 * the cursor, so keys must be added in the same order as the statement's placeholders. For dates
 * and numbers, blank or missing text becomes SQL NULL, while addString binds the text as it is,
 * null included. inicializar and setPosicion move the cursor, and setDatos lets one binder fill
 * the statement from another map.
 */
package net.calnovan.datos;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import local.util.Debug;

import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;

public class RellenadorStatement {
    PreparedStatement st;
    Map datos;
    /**
     * Next 1-based parameter index to bind; JDBC numbers parameters from 1.
     */
    int posicion;
    boolean debug;

    public RellenadorStatement(PreparedStatement st, Map datos) {
        this.st=st;
        this.datos=datos;
        // The cursor starts at 1 here; debug is still false, so nothing is logged yet.
        inicializar();
    }

    public int addString(String clave) throws SQLException {   
        // A value of another type under the key throws ClassCastException from the cast; a missing
        // key binds null.
        String valor = (String)datos.get(clave);
        // Binds the old position and returns the next one: the first call binds index 1 and
        // returns 2.
        int nPos = posicion++;
        st.setString(nPos,valor);
        if (debug)
            Debug.mensaje(this,"setString("+nPos+","+valor+") //"+clave);
        return posicion;
    }
    
    public int addFecha(String clave) throws SQLException, FechaException {   
        int nPos = posicion++;
        String valor=(String)datos.get(clave);
        // Blank or whitespace-only text is stored as a NULL TIMESTAMP; any other text is parsed by
        // Fecha, which may throw FechaException.
        if(valor!=null && !"".equalsIgnoreCase(valor.trim())){
            st.setTimestamp(nPos,new Fecha((String)datos.get(clave)).fecha2Timestamp());
        }else{
            st.setNull(nPos,Types.TIMESTAMP);
        }
        if (debug)
            Debug.mensaje(this,"setTimestamp("+nPos+","+valor+") //"+clave);
        return posicion;
    }
    
    public int addBigDecimal(String clave) throws SQLException {   
        int nPos = posicion++;
        String valor=(String)datos.get(clave);
        BigDecimal valorBD=null;
        if(valor!=null && !"".equals(valor.trim())){
            // The untrimmed text is parsed, so " 7 " passes the blank check but throws
            // NumberFormatException.
            valorBD=new BigDecimal(valor);
        }
        // When the text is blank, valorBD stays null and is passed directly to setBigDecimal
        // instead of through setNull.
        st.setBigDecimal(nPos,valorBD);
        if (debug)
            Debug.mensaje(this,"setBigDecimal("+nPos+","+valor+") //"+clave);
        return posicion;
    }  
    
    public int addInt(String clave) throws SQLException {   
        int nPos = posicion++;
        String valor=(String)datos.get(clave);
        if(valor!=null && !"".equals(valor.trim())){
            int valorI=Integer.parseInt(valor);
            st.setInt(nPos,valorI);
            if (debug)
                Debug.mensaje(this,"setInt("+nPos+","+valorI+") //"+clave);            
        }else{
            st.setNull(nPos,Types.INTEGER);
            if (debug)
                Debug.mensaje(this,"setInt("+nPos+",NULL) //"+clave);
        }
        return posicion;
    }
    
    public int addLong(String clave) throws SQLException {   
        int nPos = posicion++;
        String valor=(String)datos.get(clave);
        if(valor!=null && !"".equals(valor.trim())){
            long valorI=Long.parseLong(valor);
            st.setLong(nPos,valorI);
            if (debug)
                Debug.mensaje(this,"setLong("+nPos+","+valorI+") //"+clave);            
        }else{
            st.setNull(nPos,Types.INTEGER);
            if (debug)
                Debug.mensaje(this,"setLong("+nPos+",NULL) //"+clave);
        }
        return posicion;
    }
    
    public int addFloat(String clave) throws SQLException {   
        int nPos = posicion++;
        String valor=(String)datos.get(clave);
        if(valor!=null && !"".equals(valor.trim())){
            float valorI=Float.parseFloat(valor);
            st.setFloat(nPos,valorI);
            if (debug)
                Debug.mensaje(this,"setFloat("+nPos+","+valorI+") //"+clave);            
        }else{
            st.setNull(nPos,Types.FLOAT);
            if (debug)
                Debug.mensaje(this,"setFloat("+nPos+",NULL) //"+clave);
        }
        return posicion;
    }
    
    public int addDouble(String clave) throws SQLException {   
        int nPos = posicion++;
        String valor=(String)datos.get(clave);
        if(valor!=null && !"".equals(valor.trim())){
            double valorI=Double.parseDouble(valor);
            st.setDouble(nPos,valorI);
            if (debug)
                Debug.mensaje(this,"setDouble("+nPos+","+valorI+") //"+clave);            
        }else{
            st.setNull(nPos,Types.DOUBLE);
            if (debug)
                Debug.mensaje(this,"setDouble("+nPos+",NULL) //"+clave);
        }
        return posicion;
    }
    
    
    
    /**
     * Puts the cursor back at 1 so the statement can be filled again from its first parameter.
     */
    public int inicializar(){
        posicion = 1;
        if (debug)
            Debug.mensaje(this,"inicializar()");
        return posicion;
    }
    
    /**
     * The next add call binds at pos, which lets callers skip or rebind parameters.
     */
    public int setPosicion(int pos){
        posicion=pos;
        if (debug)
            Debug.mensaje(this,"setPosicion("+pos+")");
        return posicion;
    }
    
    /**
     * Swaps the source map without moving the cursor; call inicializar as well to bind from
     * parameter 1.
     */
    public void setDatos(Map datos) {
        if (debug)
            Debug.mensaje(this,"setDatos("+datos+")");
        this.datos=datos;
    }
    
    /**
     * When enabled, every later call logs the index, value and key it binds.
     */
    public void setDebug(boolean debug) {
        this.debug=debug;
    }
}
