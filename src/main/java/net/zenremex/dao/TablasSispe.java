/*
 * Reads and writes reference-value rows, keyed by table name and element code, over JDBC. The
 * check methods query the data view and then the notification view to decide whether an insert or
 * a modification of a pair is allowed. insertar and the two state methods call stored functions of
 * PKG_TABVAL. The checksum queries load one row per table into four parallel MapaOcurrencias keyed
 * "1", "2", and so on. actualizar_estado reads maps of that same shape back under "tabla" and
 * "Estado", so those key names must stay the same on both sides. Every method opens its own
 * connection from FactoriaConexiones and closes it in a finally block, so calls share no
 * connection or mutable state.
 */
package net.zenremex.dao;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import local.seguridad.InterfaceSesionUsuario;
import local.util.Debug;
import local.util.FactoriaConexiones;

import net.interfaces.InterfaceTabVal;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.comunicaciones.MapaOcurrencias;
import net.zenremex.comunicaciones.Utilidades;
import net.obj.InfoComunicaciones;
import net.obj.InfoTabVal;
import net.calnovan.SicasException;

/**
 * Implements InterfaceTabVal. Its only fields are SQL texts that the methods extend with their own
 * WHERE clauses, so an instance keeps no state between calls.
 */
public class TablasSispe implements InterfaceTabVal {
    
    //Sentencias SQL para la Regularización de las tablas SISPE.
    
    //Nombres de tabla de SISPE.
    final String queryTablaSispe =
      "SELECT VAL_NOM_TAB, VAL_ELE_COD, VAL_DEN_COR, VAL_DEN_LAR FROM API_VAL_REFE_DATA_INT ";
    /**
     * Has the same columns as queryTablaSispe plus VAL_TIP_MOV, read from the notification view.
     * Both texts end with a space, so callers can append " WHERE ..." or "WHERE ..." directly.
     */
    final String queryTablaSispeNotif =
      "SELECT VAL_NOM_TAB, VAL_ELE_COD, VAL_DEN_COR, VAL_DEN_LAR, VAL_TIP_MOV FROM API_VAL_REFE_NOTI_INT ";
    //Datos de la vista tabla SISPE
    final String queryVistaTablaSispe =
      "SELECT VAL_NOM_TAB,VAL_CHK_SUM,VAL_EST,TO_CHAR(VAL_NUM_REG),AUD_FEC FROM API_VAL_REFE_CHECKSUM_VIGE_INT ";
    //Sentencia de modificación del estado en VAL_REFE_DATA_CHECKSUM
    final String queryUpdateVista =
      "UPDATE VAL_REFE_DATA_CHECKSUM SET VAL_EST = ? WHERE VAL_NOM_TAB = ? ";
    
    /**
     * Has no trailing space, so the clause appended in valorCodigoElemento must start with one, as
     * it does.
     */
    final String queryCod_elemto =
      "SELECT VAL_ELE_COD FROM API_VAL_REFE_DATA_INT";
	
    /**
     * Counts the matching rows. Because COUNT(*) has no GROUP BY, the query returns exactly one
     * row even when nothing matches.
     */
    final String queryNumRegistros =
	"SELECT COUNT(*) FROM API_VAL_REFE_DATA_INT";
    
    /**
     * 
     * Comprueba si el registro existe en VAL_REFE_DATA
     * @param nomTabla
     * @return
     * @throws Exception
     */
    public boolean existeTablaSispe(String nomTabla)throws Exception{
        // Stays false unless a row is read. Any exception is logged and rethrown unchanged, so the
        // false result only means that no row carries this table name.
        boolean existe = false;
        Connection conn = null;
        
        try {
            // Reading methods in this class ask for a connection with false, and writing methods
            // with true.
            conn = FactoriaConexiones.getConnection(false);
            // Preparamos el PreparedStatement
            String query = queryTablaSispe +
            " WHERE VAL_NOM_TAB = ?";
            // The table name is bound as a parameter, so quotes in nomTabla cannot change the SQL
            // text.
            PreparedStatement ps = conn.prepareStatement(query);
            ps.setString(1,nomTabla);
            // Se ejecuta la consulta
            ResultSet rs = ps.executeQuery();
            //Comprobamos si existe registro o no.
            existe = rs.next();
            
            rs.close();
            ps.close();
            
        }catch(Exception ex) {
            Debug.error(this, ex);
            throw ex;
        } finally {
            // If getConnection threw, conn is still null. The exception from close is then
            // swallowed here, so the original exception still reaches the caller.
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        return existe;
    }
    
    
    /**
     * Método que nos verifica si se puede dar de alta un registro.
     * @param nomTabla
     * @param codElemento
     * @return
     * @throws Exception
     */
    public boolean esAltaCorrecta(String nomTabla,String codElemento)throws Exception{
        //Inicialmente registramos que no es correcto.
        boolean correcta = false;
        Connection conn = null;
        try {
            // An insert is allowed only when the (table, element) pair is absent from both views.
            // The notification view is queried only if the data view had no row; otherwise the
            // method returns false after one query.
            conn = FactoriaConexiones.getConnection(false);
            // Preparamos el PreparedStatement
            String query = queryTablaSispe +
            " WHERE VAL_NOM_TAB = ? AND VAL_ELE_COD = ? ";
            PreparedStatement ps = conn.prepareStatement(query);
            ps.setString(1,nomTabla);
            ps.setString(2,codElemento);
            // Se ejecuta la consulta
            ResultSet rs = ps.executeQuery();
            //Comprobamos si existe registro o no.
            correcta = !rs.next();
            //El registro no se encuentra en VAL_REFE_DATA
            if(correcta) {
                if(Debug.isMensajeEnabled())
                    Debug.mensaje(">>>>> ALTA: Comprobación en VAL_REFE_DATA OK");
                //Comprobamos si se encuentra en los datos de notificación.
                query = queryTablaSispeNotif + " WHERE VAL_NOM_TAB = ? AND VAL_ELE_COD = ? ";
                // The same statement variable is reused for the second query, so the close calls
                // below act on the notification statement and its result set.
                ps = conn.prepareStatement(query);
                ps.setString(1,nomTabla);
                ps.setString(2,codElemento);
                ps.executeQuery();
                // getResultSet returns the rows produced by the executeQuery just above, the same
                // ones its return value would hold.
                rs = ps.getResultSet();
                //Comprobación si existe el registro.
                correcta = !rs.next();
                // Example: for the pair ('T1', '05'), no data row but one notification row gives
                // true and then false, so the insert is refused. No row in either view returns
                // true.
                if(correcta){
                    if(Debug.isMensajeEnabled()) Debug.mensaje(">>>>> ALTA: Comprobación en VAL_REFE_NOTI OK");
                }else{
                    if(Debug.isMensajeEnabled()) Debug.mensaje(">>>>> ALTA: Comprobación en VAL_REFE_NOTI NO OK");
                }
            } else {
                //Encontró el registro en la tabla VAL_REFE_DATA
                if(Debug.isMensajeEnabled()) Debug.mensaje(">>>>> ALTA: Comprobación en VAL_REFE_DATA OK");
            }
            
            
            rs.close();
            ps.close();
            
        }catch(Exception ex){
            Debug.error(this, ex);
            // Unlike the other methods, the failure is rethrown as a SicasException built only
            // from the message, so callers see that type instead of the original one.
            throw new SicasException(ex.getMessage());
        }finally {
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        
        
        return correcta;
    }
    
    /**
     * Método para determinar si realmente se puede realizar una modificación.
     * @param nomTabla
     * @param codElemento
     * @return
     * @throws Exception
     */
    public boolean esModificacionCorrecta(String nomTabla,String codElemento)throws Exception{
        boolean correcta = false;
        Connection conn = null;
        
        try{
            // The decision depends on whether the pair exists in the data view. If it does, the
            // change is allowed only when no notification row for it has a VAL_EST other than 'M'.
            // If it does not, the change is allowed only when an insert notification (VAL_TIP_MOV
            // 'A') exists for the pair.
            conn = FactoriaConexiones.getConnection(false);
            // Preparamos el PreparedStatement
            String query = queryTablaSispe +
            " WHERE VAL_NOM_TAB = ? AND VAL_ELE_COD = ? ";
            if(Debug.isMensajeEnabled()) Debug.mensaje("query de data: "+query);
            PreparedStatement ps = conn.prepareStatement(query);
            ps.setString(1,nomTabla);
            ps.setString(2,codElemento);
            
            if(Debug.isMensajeEnabled()) Debug.mensaje("prepareStatement de data: "+ps);
            // Se ejecuta la consulta
            ResultSet rs = ps.executeQuery();
            if(Debug.isMensajeEnabled()) Debug.mensaje("ResultSet de data: "+rs);
            //Comprobación de existencia del registro en VAL_REFE_DATA
            correcta = rs.next();
            
            // The pair is present in the data view, so the method now looks for pending
            // notifications that would block the change.
            if(correcta){
                // El registro existe en la tabla data
                if(Debug.isMensajeEnabled()) Debug.mensaje(">>>>> MODIF: Comprobación en VAL_REFE_DATA OK");
                //Ahora comprobamos que si existe en VAL_REFE_NOTI.
                query = queryTablaSispeNotif +
                " WHERE VAL_NOM_TAB = ? AND VAL_ELE_COD = ? " +
                "AND VAL_EST <> 'M'";
                if(Debug.isMensajeEnabled()) Debug.mensaje("query de noti: "+query);
                ps = conn.prepareStatement(query);
                ps.setString(1,nomTabla);
                ps.setString(2,codElemento);
                if(Debug.isMensajeEnabled()) Debug.mensaje("prepareStatement de noti: "+ps);
                ps.executeQuery();
                rs = ps.getResultSet();
                if(Debug.isMensajeEnabled()) Debug.mensaje("ResultSet de data: "+rs);
                
                // Example: a data row plus notification rows whose VAL_EST is all 'M' returns
                // true, while one row with VAL_EST 'P' returns false. Under SQL comparison rules,
                // a row with a null VAL_EST does not match <> 'M' and so does not block.
                correcta = !rs.next();
                if(Debug.isMensajeEnabled()) Debug.mensaje("ResultSet de data: "+correcta);
                if(correcta){
                    if(Debug.isMensajeEnabled()) Debug.mensaje(">>>>> MODIF: No Existe el registro en VAL_REFE_NOTI (OK)");
                }else{
                    if(Debug.isMensajeEnabled()) Debug.mensaje(">>>>> MODIF: Existe el registro en VAL_REFE_NOTI (NO OK)");
                }
            }else{
                //El registro no existe en la tabla data
                if(Debug.isMensajeEnabled()) Debug.mensaje(">>>>> MODIF: Comprobación en VAL_REFE_DATA NO OK");
                
                //Además tiene que existir en notificación dicho registro y debe de ser un alta recien hecha.
                query = queryTablaSispeNotif +
                " WHERE VAL_NOM_TAB = ? AND VAL_ELE_COD = ? AND VAL_TIP_MOV = 'A'";
                if(Debug.isMensajeEnabled()) Debug.mensaje("query Branca 2: "+query);
                ps = conn.prepareStatement(query);
                ps.setString(1,nomTabla);
                ps.setString(2,codElemento);
                ps.executeQuery();
                rs = ps.getResultSet();
                // In this branch the result is true when a row is found, the opposite of the first
                // branch.
                correcta = rs.next();
                if(Debug.isMensajeEnabled()) Debug.mensaje("ResultSet de data: "+correcta);
                if(correcta){
                    if(Debug.isMensajeEnabled()) Debug.mensaje(">>>>> MODIF: Existe alta en VAL_REFE_NOTI (OK)");
                }else{
                    if(Debug.isMensajeEnabled()) Debug.mensaje(">>>>> MODIF: Existe el registro en VAL_REFE_NOTI (NO OK)");
                }
            }
            
            
            rs.close();
            ps.close();
            // The connection is closed here and again in the finally block. A second close on a
            // JDBC connection that is already closed has no effect.
            conn.close();
        }catch(Exception ex){
            Debug.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        
        return correcta;
    }
    
    
    /**
     * Insertación de una alta en la tabla VAL_REFE_NOTI
     * @param itv
     * @return
     */
    public BigDecimal insertar(InfoTabVal itv)throws Exception, SQLException {
        BigDecimal result = null;
        Connection conn = null;
        try {
            
            conn = FactoriaConexiones.getConnection(true);
            
            // Position 1 receives the function result, and the inputs are bound at positions 2 to
            // 90 below. Adding or removing a column means changing the placeholder count and every
            // later index together.
            CallableStatement cs = conn.prepareCall(
                    "{? = call PKG_TABVAL.ALTA_VAL_REFE_NOTI(?,?,?,?,?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            // Every value is read from itv by column name and cast to String, so each entry must
            // be a String or null.
            cs.setString(2,(String)itv.get("VAL_NOM_TAB"));
            cs.setString(3,(String)itv.get("VAL_TIP_MOV"));
            cs.setString(4,(String)itv.get("VAL_ELE_COD"));
            cs.setString(5,(String)itv.get("VAL_EST"));
            cs.setString(6,(String)itv.get("VAL_TRA"));
            cs.setString(7,(String)itv.get("VAL_DEN_COR"));
            cs.setString(8,(String)itv.get("VAL_DEN_LAR"));
            // VAL_01 to VAL_80 take positions 9 to 88, each at its number plus 8. For example,
            // VAL_40 goes to position 48 and VAL_80 to position 88.
            cs.setString(9,(String)itv.get("VAL_01"));
            cs.setString(10,(String)itv.get("VAL_02"));
            cs.setString(11,(String)itv.get("VAL_03"));
            cs.setString(12,(String)itv.get("VAL_04"));
            cs.setString(13,(String)itv.get("VAL_05"));
            cs.setString(14,(String)itv.get("VAL_06"));
            cs.setString(15,(String)itv.get("VAL_07"));
            cs.setString(16,(String)itv.get("VAL_08"));
            cs.setString(17,(String)itv.get("VAL_09"));
            cs.setString(18,(String)itv.get("VAL_10"));
            cs.setString(19,(String)itv.get("VAL_11"));
            cs.setString(20,(String)itv.get("VAL_12"));
            cs.setString(21,(String)itv.get("VAL_13"));
            cs.setString(22,(String)itv.get("VAL_14"));
            cs.setString(23,(String)itv.get("VAL_15"));
            cs.setString(24,(String)itv.get("VAL_16"));
            cs.setString(25,(String)itv.get("VAL_17"));
            cs.setString(26,(String)itv.get("VAL_18"));
            cs.setString(27,(String)itv.get("VAL_19"));
            cs.setString(28,(String)itv.get("VAL_20"));
            cs.setString(29,(String)itv.get("VAL_21"));
            cs.setString(30,(String)itv.get("VAL_22"));
            cs.setString(31,(String)itv.get("VAL_23"));
            cs.setString(32,(String)itv.get("VAL_24"));
            cs.setString(33,(String)itv.get("VAL_25"));
            cs.setString(34,(String)itv.get("VAL_26"));
            cs.setString(35,(String)itv.get("VAL_27"));
            cs.setString(36,(String)itv.get("VAL_28"));
            cs.setString(37,(String)itv.get("VAL_29"));
            cs.setString(38,(String)itv.get("VAL_30"));
            cs.setString(39,(String)itv.get("VAL_31"));
            cs.setString(40,(String)itv.get("VAL_32"));
            cs.setString(41,(String)itv.get("VAL_33"));
            cs.setString(42,(String)itv.get("VAL_34"));
            cs.setString(43,(String)itv.get("VAL_35"));
            cs.setString(44,(String)itv.get("VAL_36"));
            cs.setString(45,(String)itv.get("VAL_37"));
            cs.setString(46,(String)itv.get("VAL_38"));
            cs.setString(47,(String)itv.get("VAL_39"));
            cs.setString(48,(String)itv.get("VAL_40"));
            cs.setString(49,(String)itv.get("VAL_41"));
            cs.setString(50,(String)itv.get("VAL_42"));
            cs.setString(51,(String)itv.get("VAL_43"));
            cs.setString(52,(String)itv.get("VAL_44"));
            cs.setString(53,(String)itv.get("VAL_45"));
            cs.setString(54,(String)itv.get("VAL_46"));
            cs.setString(55,(String)itv.get("VAL_47"));
            cs.setString(56,(String)itv.get("VAL_48"));
            cs.setString(57,(String)itv.get("VAL_49"));
            cs.setString(58,(String)itv.get("VAL_50"));
            cs.setString(59,(String)itv.get("VAL_51"));
            cs.setString(60,(String)itv.get("VAL_52"));
            cs.setString(61,(String)itv.get("VAL_53"));
            cs.setString(62,(String)itv.get("VAL_54"));
            cs.setString(63,(String)itv.get("VAL_55"));
            cs.setString(64,(String)itv.get("VAL_56"));
            cs.setString(65,(String)itv.get("VAL_57"));
            cs.setString(66,(String)itv.get("VAL_58"));
            cs.setString(67,(String)itv.get("VAL_59"));
            cs.setString(68,(String)itv.get("VAL_60"));
            cs.setString(69,(String)itv.get("VAL_61"));
            cs.setString(70,(String)itv.get("VAL_62"));
            cs.setString(71,(String)itv.get("VAL_63"));
            cs.setString(72,(String)itv.get("VAL_64"));
            cs.setString(73,(String)itv.get("VAL_65"));
            cs.setString(74,(String)itv.get("VAL_66"));
            cs.setString(75,(String)itv.get("VAL_67"));
            cs.setString(76,(String)itv.get("VAL_68"));
            cs.setString(77,(String)itv.get("VAL_69"));
            cs.setString(78,(String)itv.get("VAL_70"));
            cs.setString(79,(String)itv.get("VAL_71"));
            cs.setString(80,(String)itv.get("VAL_72"));
            cs.setString(81,(String)itv.get("VAL_73"));
            cs.setString(82,(String)itv.get("VAL_74"));
            cs.setString(83,(String)itv.get("VAL_75"));
            cs.setString(84,(String)itv.get("VAL_76"));
            cs.setString(85,(String)itv.get("VAL_77"));
            cs.setString(86,(String)itv.get("VAL_78"));
            cs.setString(87,(String)itv.get("VAL_79"));
            cs.setString(88,(String)itv.get("VAL_80"));
            // AUD_FEC must hold a Fecha, not text, and must be present, because fecha2Timestamp is
            // called on it directly.
            cs.setTimestamp(89, ((Fecha)itv.get("AUD_FEC")).fecha2Timestamp());
            // AUD_USR_ID is numeric text parsed into a BigDecimal. A null or non-numeric value
            // throws here, before the stored function runs.
            cs.setBigDecimal(90,new BigDecimal((String)itv.get("AUD_USR_ID")));
            
            cs.executeUpdate();
            // The numeric result of the function is read from out parameter 1 after the call and
            // returned unchanged.
            result = cs.getBigDecimal(1);
            if(Debug.isMensajeEnabled()) Debug.mensaje("Valor result: "+result);
            
            cs.close();
            conn.close();
        } catch(Exception ex) {
            Debug.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        return result;
    }
    
    
    
    
    /**
     * Obtención de los datos de la vista VAL_REFE_CHECKSUM_VIGE.
     * @return
     * @throws java.lang.Exception
     */
    public InfoComunicaciones consultar_Checksums()throws Exception{
        InfoComunicaciones hm = new InfoComunicaciones();
        // The four maps share their keys: row n of the view is stored under the String n in each,
        // so entry "3" of every map describes the same table.
        MapaOcurrencias ocuTablas = new MapaOcurrencias(true);
        MapaOcurrencias ocuChecks = new MapaOcurrencias(true);
        MapaOcurrencias ocuEstados = new MapaOcurrencias(true);
        MapaOcurrencias ocuRegs = new MapaOcurrencias(true);
        Connection conn = null;
        
        try {
            
            conn = FactoriaConexiones.getConnection(false);
            // Preparamos el PreparedStatement
            String query = queryVistaTablaSispe;
            // Se prepara la ejecución
            PreparedStatement ps = conn.prepareStatement(query);
            // Se ejecuta la consulta
            ResultSet rs = ps.executeQuery();
            // Keys start at 1 and have no gaps, which matches the loop from 1 to size in
            // actualizar_estado.
            int i = 1;
            while (rs.next()) {
                ocuTablas.put(String.valueOf(i), rs.getString(1));
                ocuChecks.put(String.valueOf(i), rs.getString(2));
                ocuEstados.put(String.valueOf(i), rs.getString(3));
                // The query wraps VAL_NUM_REG in TO_CHAR, so the count arrives as text and is
                // stored as a String like the other columns.
                ocuRegs.put(String.valueOf(i),rs.getString(4));
                i++;
            }
            if(Debug.isMensajeEnabled())Debug.mensaje("------------------>ocuTablas :"+ocuTablas.size());
            // With no rows, all four maps are still stored, empty, so the returned object never
            // lacks these keys.
            hm.put("tabla", ocuTablas);
            hm.put("Checksum", ocuChecks);
            hm.put("Estado", ocuEstados);
            hm.put("numero_registros", ocuRegs);
            rs.close();
            ps.close();
            
        } catch(Exception ex) {
            Debug.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        return hm;
    }
    
    /**
     * Works like consultar_Checksums, but only for the tables named in the given file. Utilidades
     * turns the file into the text of an IN list, which is placed into the SQL itself rather than
     * bound as a parameter.
     */
    public InfoComunicaciones consultaOptima_Checksums(String nomFichero)throws Exception{
        InfoComunicaciones hm = new InfoComunicaciones();
        MapaOcurrencias ocuTablas = new MapaOcurrencias(true);
        MapaOcurrencias ocuChecks = new MapaOcurrencias(true);
        MapaOcurrencias ocuEstados = new MapaOcurrencias(true);
        MapaOcurrencias ocuRegs = new MapaOcurrencias(true);
        
        Connection conn = null;
        
        try {
            
            conn = FactoriaConexiones.getConnection(false);
            String tablas = Utilidades.transformaFicheroTablasAWhereString(nomFichero);
            // queryVistaTablaSispe ends with a space, so the WHERE keyword can follow it with no
            // separator.
            String query = queryVistaTablaSispe + "WHERE VAL_NOM_TAB IN ("+tablas+")";
            if(Debug.isMensajeEnabled())Debug.mensaje("LA QUERY PARA OBTENER LAS TABLAS CON SUS CHECKSUM: "+query);
            // Se prepara la ejecución
            PreparedStatement ps = conn.prepareStatement(query);
            // Se ejecuta la consulta
            ResultSet rs = ps.executeQuery();
            // Builds the same key scheme as consultar_Checksums, so the result can be passed to
            // actualizar_estado in the same way.
            int i = 1;
            while (rs.next()) {
                ocuTablas.put(String.valueOf(i), rs.getString(1));
                ocuChecks.put(String.valueOf(i), rs.getString(2));
                ocuEstados.put(String.valueOf(i), rs.getString(3));
                ocuRegs.put(String.valueOf(i),rs.getString(4));
                i++;
            }
            if(Debug.isMensajeEnabled())Debug.mensaje("------------------>ocuTablas :"+ocuTablas.size());
            hm.put("tabla", ocuTablas);
            hm.put("Checksum", ocuChecks);
            hm.put("Estado", ocuEstados);
            hm.put("numero_registros", ocuRegs);
            rs.close();
            ps.close();
            
        }catch(Exception ex) {
            Debug.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        return hm;
        
    }
    
    
    /**
     * Método encargado de actualizar la tabla VAL_REFE_DATA con los estados.
     * @param ic
     * @param isu
     * @throws java.lang.Exception
     */
    public void actualizar_estado(InfoComunicaciones ic,InterfaceSesionUsuario isu)throws Exception {
        Connection conn = null;
        try {
            
            // Expects ic to hold MapaOcurrencias under "tabla" and "Estado", keyed "1" to "n" as
            // the checksum queries build them. Each table name is sent with its state to
            // MODI_VAL_REFE_DATA_ESTA, one call per entry, all on this one connection.
            conn = FactoriaConexiones.getConnection(true);
            
            MapaOcurrencias mo_nomTabla =(MapaOcurrencias)ic.get("tabla");
            MapaOcurrencias mo_estado =(MapaOcurrencias)ic.get("Estado");
            
            if(Debug.isMensajeEnabled())Debug.mensaje("Metodo actualizar");
            //Se realiza la operación de actualizar.
            String query = "{? = call PKG_TABVAL.MODI_VAL_REFE_DATA_ESTA(?,?,?,?)}";
            CallableStatement cs = conn.prepareCall(query);
            // The loop relies on keys running from 1 up to the size of the table map. With an
            // empty map nothing is updated, and only the statement prepared above is closed.
            for(int i=1;i<= mo_nomTabla.size();i++){
                if(Debug.isMensajeEnabled())Debug.mensaje("Antes de modificar el estado en DATA_CHECKSUM :");
                // The first pass uses the statement prepared before the loop, and every later pass
                // prepares a new one.
                if(i!=1) cs = conn.prepareCall(query);
                
                cs.registerOutParameter(1, Types.NUMERIC);
                cs.setString(2,(String)mo_nomTabla.get(String.valueOf(i)));
                // The state is trimmed before binding, so a padded value such as "M " is sent as
                // "M". A missing state entry makes the trim call fail.
                cs.setString(3,((String)mo_estado.get(String.valueOf(i))).trim());
                // A new Fecha is built for each row, and its timestamp goes to position 4, next to
                // the session user id at position 5.
                Fecha ff = new Fecha();
                cs.setTimestamp(4,ff.fecha2Timestamp());
                cs.setBigDecimal(5,new BigDecimal(isu.getIdUsuario()));
                cs.executeUpdate();
                if(Debug.isMensajeEnabled())Debug.mensaje("Hemos modificado el estado en DATA_CHECKSUM :");
            }
            
            cs.close();
            conn.close();
            
        } catch(Exception ex) {
            Debug.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        
    }
    
    
    
    
    /**
     * Calls MODI_VAL_REFE_ESTA to set state "M" on the row with the given id, stamped with a new
     * Fecha and the session user id. The method returns the count reported by executeUpdate, not
     * the function result registered at position 1.
     */
    public int cambiaEstadoDeNaM(BigDecimal id,InterfaceSesionUsuario usu)throws Exception{
        int result = 0;
        Connection conn = null;
        try {
            
            conn = FactoriaConexiones.getConnection(true);
            
            CallableStatement cs = conn.prepareCall("{? = call PKG_TABVAL.MODI_VAL_REFE_ESTA(?,?,?,?)}");
            cs.registerOutParameter(1, Types.NUMERIC);
            cs.setBigDecimal(2, id);
            cs.setString(3,"M");
            Fecha ff = new Fecha();
            cs.setTimestamp(4,ff.fecha2Timestamp());
            cs.setBigDecimal(5,new BigDecimal(usu.getIdUsuario()));
            // This is the value from executeUpdate, so callers get the driver's update count for
            // the call.
            result = cs.executeUpdate();
            cs.close();
            conn.close();
        } catch(Exception ex) {
            Debug.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        return result;
        
    }
    
    
    /**
     * Obtiene el código de elemento marcado como DICO en la tabla indicada.
     * @param nomTabla
     * @return 
     * @throws Exception
     */
    public HashMap valorCodigoElemento(String nomTabla)throws Exception{
    	boolean existe = false;
        Connection conn = null;
        // The map always holds exactly one entry. Key "1" carries the element code when a row
        // matches; otherwise key "2" carries the fixed code "000002". Callers tell the two cases
        // apart by the key.
        HashMap resultado = new HashMap();
        try {
            conn = FactoriaConexiones.getConnection(false);
            // Preparamos el PreparedStatement
            String query = queryCod_elemto +
            " WHERE VAL_NOM_TAB = ? AND VAL_78 LIKE 'DICO' ";
            // The LIKE pattern has no wildcard, so it acts as an equality test on VAL_78.
            if(Debug.isMensajeEnabled()) Debug.mensaje("query en metodo valorCodigoElemento: "+query);
            
            PreparedStatement ps = conn.prepareStatement(query);
            ps.setString(1,nomTabla);
            // Se ejecuta la consulta
            ResultSet rs = ps.executeQuery();
            //Comprobamos si existe registro o no.
            existe = rs.next();
            // Only the first matching row is read. The query has no ORDER BY, so if several rows
            // are marked, which code comes back is not fixed.
            if(existe){
            	resultado.put("1", rs.getString(1));
            }else{
            	if(Debug.isMensajeEnabled()) Debug.mensaje("Tipo de movimiento Incorrecto: ");
            	resultado.put("2", "000002");
            }
            if(Debug.isMensajeEnabled()) Debug.mensaje("resultado: "+resultado);
            
            rs.close();
            ps.close();
            
        }catch(Exception ex){
            Debug.error(this, ex);
            throw ex;
        }finally {
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        
        return resultado;
    	
    	
    	
    }
    
    /**
     * Obtiene el número de registros de la tabla que no tienen valor en VAL_78.
     * @param nomTabla
     * @return
     * @throws Exception
     */
    public int numeroRegistrosTabla(String nomTabla)throws Exception{
        boolean existe = false;
        Connection conn = null;
        int resultado = 0;
        try {
            // Counts the rows of the table whose VAL_78 is null, so rows carrying a mark such as
            // the one valorCodigoElemento looks for are left out of the total.
            conn = FactoriaConexiones.getConnection(false);
            // Preparamos el PreparedStatement
            String query = queryNumRegistros +
            " WHERE VAL_78 IS NULL AND VAL_NOM_TAB = ? ";
            if(Debug.isMensajeEnabled()) Debug.mensaje("query en metodo valorCodigoElemento: "+query);
            
            PreparedStatement ps = conn.prepareStatement(query);
            ps.setString(1,nomTabla);
            // Se ejecuta la consulta
            ResultSet rs = ps.executeQuery();
            //Comprobamos si existe registro o no.
            existe = rs.next();
            // COUNT(*) always yields one row, so this branch is the normal path. The result stays
            // 0 when the else branch runs.
            if(existe){
            	// The count is read as text and parsed, so a table with no such rows gives "0" and
            	// the method returns 0.
            	resultado = new Integer(rs.getString(1)).intValue();
            }else{
            	if(Debug.isMensajeEnabled())Debug.mensaje("Error: Numero registros incorrecto");
            }
            if(Debug.isMensajeEnabled())Debug.mensaje("resultado: "+resultado);
            
            rs.close();
            ps.close();
            
        }catch(Exception ex){
            Debug.error(this, ex);
            throw ex;
        }finally {
            try {
                conn.close();
            } catch(Exception ee) {}
        }
        
        return resultado;
    	
    	
    	
    }
    
}
