/*
 * Records and reads control rows for file transfers, using stored functions in PKG_COMU for writes
 * and plain SELECTs on API_COMU_CONT_REFE_INT and its PARAMS and EPR companion tables for reads.
 * Each method opens its own connection from FactoriaConexiones, passing true for the stored calls
 * and false for the SELECTs, and closes it in a finally block, so calls share no state beyond the
 * logger. Writes bind values taken by key from an InfoComunicaciones map and return the NUMERIC
 * the stored function hands back. Reads swallow errors and return null, 0 or an empty list.
 * consultaProceso yields the 1 or 2 that getUsuarioConsulta takes to choose its table.
 */
package net.zenremex.dao;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import local.util.FactoriaConexiones;

import net.zenremex.clases.fecha.Fecha;
import net.zenremex.generales.util.CtesTransFicheros;
import net.obj.InfoComunicaciones;
import net.calnovan.SicasException;

import org.apache.log4j.Logger;

/**
 * Implementing CtesTransFicheros is what lets the listing methods at the end use the ESTADO_*
 * state constants without qualification.
 */
public class TablaControlTransferencia implements CtesTransFicheros {

    /**
     * Every method logs failures here at error level. Debug messages are wrapped in isDebugEnabled
     * checks, so their strings are only concatenated when debug output is on.
     */
    transient Logger myLog = Logger.getLogger(this.getClass());

    /**
     * Agregar una entrada nueva en la tabla API_COMU_CONT_REFE_INT
     * 
     * @param info
     *            informacion de una tranferencia
     * @return BigDecimal numero de filas insertadas.
     */
    public BigDecimal inserta(InfoComunicaciones info) throws Exception {
        // NUMERO DE FILAS INSERTADAS.
        BigDecimal registrosInsertados = null;
        // Starts as null so the finally block can reach it. If getConnection throws, the close in
        // finally fails and that failure is caught and printed, so the original exception still
        // propagates.
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(true);
            // Slot 1 receives the function's return value and slots 2 to 13 carry the twelve row
            // fields. The set calls below must follow the function's parameter order, because
            // binding is by position only.
            CallableStatement cs = conn
                    .prepareCall("{? = call PKG_COMU.ALTA_COMU_CONT_REFE(?,?,?,?,?, ?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setBigDecimal(2, (BigDecimal) info.get("COM_TRA_ID"));
            // COM_FEC_TST must be present and must be a Fecha. A missing or differently typed
            // value raises a runtime exception, which the generic catch turns into a
            // SicasException.
            cs.setTimestamp(3, ((Fecha) info.get("COM_FEC_TST")).fecha2Timestamp());
            cs.setBigDecimal(4, (BigDecimal) info.get("COM_LON_REG"));
            cs.setBigDecimal(5, (BigDecimal) info.get("COM_LON_FIC"));
            cs.setString(6, (String) info.get("COM_DEL_REG"));
            cs.setString(7, (String) info.get("COM_RUT"));
            cs.setBigDecimal(8, (BigDecimal) info.get("COM_EST"));
            cs.setBigDecimal(9, (BigDecimal) info.get("COM_OFS"));
            cs.setString(10, (String) info.get("COM_TIP_FIC"));
            // The expiry date is optional. When COM_FEC_EXP is absent, null is handed to
            // setTimestamp instead of dereferencing a missing Fecha.
            Timestamp fechaExpiracion = null;
            if (info.get("COM_FEC_EXP") != null) {
                fechaExpiracion = ((Fecha) info.get("COM_FEC_EXP")).fecha2Timestamp();
            }
            cs.setTimestamp(11, fechaExpiracion);
            cs.setBigDecimal(12, (BigDecimal) info.get("COM_INT_ENV"));
            cs.setBigDecimal(13, (BigDecimal) info.get("COM_INT_CON"));
            if (myLog.isDebugEnabled())
                myLog.debug("Antes del Execute update");
            cs.executeUpdate();
            // The result is the number the stored function returns, read after executeUpdate;
            // nothing on the Java side counts rows itself.
            registrosInsertados = cs.getBigDecimal(1);
            if (myLog.isDebugEnabled())
                myLog.debug("Desp\u00e9s del Execute update hemos cambiado " + registrosInsertados);
            // The statement is closed only on the success path. On any exception, only the
            // connection is closed, in finally.
            cs.close();
        } catch (SQLException e) {
            // Error code 1 is treated as a duplicate transfer id and only logged at debug level,
            // and the method returns null ("nothing inserted"). Any other SQL error is thrown.
            if (e.getErrorCode() == 1) // ID DE LA TRANSFERENCIA DUPLICADO
            {
                if (myLog.isDebugEnabled())
                    myLog.debug("ID DE TRANSFERENCIA DUPLICADO, NO SE HA PODIDO INSERTAR EL REGISTRO");
            } else {
                if (myLog.isDebugEnabled())
                    myLog.debug("SE HA PRODUCIDO UN ERROR EN EL executeUpdate!!");
                e.printStackTrace();
                throw new SicasException(e.getMessage());
            }
        } catch (Exception ex) {
            // Reached for non-SQL failures such as a ClassCastException from a wrongly typed map
            // entry. The cause is logged in full, but only its message travels on inside the
            // SicasException.
            myLog.error(this, ex);
            throw new SicasException(ex.getMessage());
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // Null here means the duplicate-id branch was taken, because every other failure leaves
        // the method by throwing.
        return registrosInsertados;
    }

    /**
     * Agregar una entrada nueva en la tabla API_COMU_CONT_REFE_INT
     * 
     * @param info
     *            informacion de una tranferencia
     * @return BigDecimal numero de filas insertadas.
     */
    public BigDecimal insertaConParams(InfoComunicaciones info) throws Exception {
        // NUMERO DE FILAS INSERTADAS.
        BigDecimal registrosInsertados = null;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(true);
            CallableStatement cs = conn
                    .prepareCall("{? = call PKG_COMU.ALTA_COMU_CONT_REFE_PARAMS(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setBigDecimal(2, (BigDecimal) info.get("COM_TRA_ID"));
            cs.setTimestamp(3, ((Fecha) info.get("COM_FEC_TST")).fecha2Timestamp());
            cs.setBigDecimal(4, (BigDecimal) info.get("COM_LON_REG"));
            cs.setBigDecimal(5, (BigDecimal) info.get("COM_LON_FIC"));
            cs.setString(6, (String) info.get("COM_DEL_REG"));
            cs.setString(7, (String) info.get("COM_RUT"));
            cs.setBigDecimal(8, (BigDecimal) info.get("COM_EST"));
            cs.setBigDecimal(9, (BigDecimal) info.get("COM_OFS"));
            cs.setString(10, (String) info.get("COM_TIP_FIC"));
            Timestamp fechaExpiracion = null;
            if (info.get("COM_FEC_EXP") != null) {
                fechaExpiracion = ((Fecha) info.get("COM_FEC_EXP")).fecha2Timestamp();
            }
            cs.setTimestamp(11, fechaExpiracion);
            cs.setBigDecimal(12, (BigDecimal) info.get("COM_INT_ENV"));
            cs.setBigDecimal(13, (BigDecimal) info.get("COM_INT_CON"));
            // HASTA AQUI LOS DATOS DE LA TABLA API_COMU_CONT_REFE_INT
            // AHORA LOS PARAMETROS
            cs.setString(14, (String) info.get("CAM_PFS_NOM"));
            cs.setString(15, (String) info.get("CAM_PFS_APE_1"));
            cs.setString(16, (String) info.get("CAM_PFS_APE_2"));
            cs.setString(17, (String) info.get("CAM_PFS_PRO_RES"));
            Timestamp fechaNacimiento = null;
            if (info.get("CAM_PFS_FEC_NAC") != null) {
                // Unlike COM_FEC_TST, the birth date arrives as a String and Fecha has to parse
                // it. A missing value is passed as null.
                fechaNacimiento = new Fecha((String) info.get("CAM_PFS_FEC_NAC")).fecha2Timestamp();
            }
            cs.setTimestamp(18, fechaNacimiento);
            cs.setString(19, (String) info.get("CAM_PFS_SEX"));
            cs.setString(20, (String) info.get("CAM_PFS_SSO_PRO"));
            cs.setString(21, (String) info.get("CAM_PFS_SSO_NUM"));
            cs.setString(22, (String) info.get("CAM_PFS_SSO_DIG"));
            cs.setString(23, (String) info.get("CAM_PFS_SEL_CAF"));
            // Slot 24 is always bound to zero and is never taken from the map.
            cs.setBigDecimal(24, new BigDecimal("0"));
            cs.setString(25, (String) info.get("CAM_PFS_ORI_CON"));
            // USUARIO must be a numeric string. A missing or non-numeric value makes the
            // BigDecimal constructor throw, and the generic catch rethrows that exception.
            cs.setBigDecimal(26, new BigDecimal((String) info.get("USUARIO")));
            // A fresh Fecha supplies the current moment as the audit timestamp, so callers cannot
            // set it.
            cs.setTimestamp(27, new Fecha().fecha2Timestamp());
            if (myLog.isDebugEnabled())
                myLog.debug("Antes del Execute update de insertaConParams");
            cs.executeUpdate();
            registrosInsertados = cs.getBigDecimal(1);
            if (myLog.isDebugEnabled())
                myLog.debug("Despu\u00e9s del Execute update de insertaConParams hemos cambiado "
                        + registrosInsertados);
            cs.close();
        } catch (SQLException e) {
            // Same handling as in inserta: a duplicate id returns null, other SQL errors are thrown.
            // Other exceptions are rethrown unwrapped.
            if (e.getErrorCode() == 1) // ID DE LA TRANSFERENCIA DUPLICADO
            {
                if (myLog.isDebugEnabled())
                    myLog.debug("ID DE TRANSFERENCIA DUPLICADO, NO SE HA PODIDO INSERTAR EL REGISTRO");
            } else {
                if (myLog.isDebugEnabled())
                    myLog.debug("SE HA PRODUCIDO UN ERROR EN EL executeUpdate!!");
                e.printStackTrace();
                throw e;
            }
        } catch (Exception ex) {
            myLog.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return registrosInsertados;
    }

    /**
     * Variant for the EPR companion table. It binds the same twelve base values, then CAM_EPR_IDE,
     * a fixed zero, the numeric USUARIO and the current time, giving 16 inputs. A duplicate id
     * (error code 1) returns null, and every other failure is rethrown unwrapped, as in
     * insertaConParams.
     */
    public BigDecimal insertaConParamsCCsEpr(InfoComunicaciones info) throws Exception {
        // NUMERO DE FILAS INSERTADAS.
        BigDecimal registrosInsertados = null;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(true);
            CallableStatement cs = conn
                    .prepareCall("{? = call PKG_COMU.ALTA_COMU_CONT_REFE_PARA_EPR(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setBigDecimal(2, (BigDecimal) info.get("COM_TRA_ID"));
            cs.setTimestamp(3, ((Fecha) info.get("COM_FEC_TST")).fecha2Timestamp());
            cs.setBigDecimal(4, (BigDecimal) info.get("COM_LON_REG"));
            cs.setBigDecimal(5, (BigDecimal) info.get("COM_LON_FIC"));
            cs.setString(6, (String) info.get("COM_DEL_REG"));
            cs.setString(7, (String) info.get("COM_RUT"));
            cs.setBigDecimal(8, (BigDecimal) info.get("COM_EST"));
            cs.setBigDecimal(9, (BigDecimal) info.get("COM_OFS"));
            cs.setString(10, (String) info.get("COM_TIP_FIC"));
            Timestamp fechaExpiracion = null;
            if (info.get("COM_FEC_EXP") != null) {
                fechaExpiracion = ((Fecha) info.get("COM_FEC_EXP")).fecha2Timestamp();
            }
            cs.setTimestamp(11, fechaExpiracion);
            cs.setBigDecimal(12, (BigDecimal) info.get("COM_INT_ENV"));
            cs.setBigDecimal(13, (BigDecimal) info.get("COM_INT_CON"));
            // HASTA AQUI LOS DATOS DE LA TABLA API_COMU_CONT_REFE_INT
            // AHORA LOS PARAMETROS
            cs.setString(14, (String) info.get("CAM_EPR_IDE"));
            cs.setBigDecimal(15, new BigDecimal("0"));
            cs.setBigDecimal(16, new BigDecimal((String) info.get("USUARIO")));
            cs.setTimestamp(17, new Fecha().fecha2Timestamp());
            if (myLog.isDebugEnabled())
                myLog.debug("Antes del Execute update de insertaConParams");
            cs.executeUpdate();
            registrosInsertados = cs.getBigDecimal(1);
            if (myLog.isDebugEnabled())
                myLog.debug("Despu\u00e9s del Execute update de insertaConParams hemos cambiado "
                        + registrosInsertados);
            cs.close();
        } catch (SQLException e) {
            if (e.getErrorCode() == 1) // ID DE LA TRANSFERENCIA DUPLICADO
            {
                if (myLog.isDebugEnabled())
                    myLog.debug("ID DE TRANSFERENCIA DUPLICADO, NO SE HA PODIDO INSERTAR EL REGISTRO");
            } else {
                if (myLog.isDebugEnabled())
                    myLog.debug("SE HA PRODUCIDO UN ERROR EN EL executeUpdate!!");
                e.printStackTrace();
                throw e;
            }
        } catch (Exception ex) {
            myLog.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return registrosInsertados;
    }

    /**
     * Modificar una entrada existente en la tabla API_COMU_CONT_REFE_INT
     * 
     * @param info
     *            informacion de una tranferencia
     */
    public BigDecimal modifica(InfoComunicaciones info) throws Exception {
        // NUMERO DE FILAS MODIFICADAS.
        BigDecimal registrosModificados = null;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(true);
            // Unlike the insert methods, this one expects COM_FEC_TST and COM_FEC_EXP as
            // java.sql.Timestamp, which is the form select stores them in. A map read through
            // select can therefore be edited and passed straight back.
            CallableStatement cs = conn
                    .prepareCall("{? = call PKG_COMU.MODI_COMU_CONT_REFE(?,?,?,?,?, ?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setBigDecimal(2, (BigDecimal) info.get("COM_TRA_ID"));
            if (myLog.isDebugEnabled())
                myLog.debug("Fecha que no se modifica: " + info.get("COM_FEC_TST"));

            if (myLog.isDebugEnabled())
                myLog.debug("TIPO DE LA FECHA EN INFO: " + info.get("COM_FEC_TST").getClass());
            // A missing COM_FEC_TST is replaced by the current time rather than being sent as
            // null.
            if (info.get("COM_FEC_TST") != null) {
                cs.setTimestamp(3, (Timestamp) info.get("COM_FEC_TST"));
            } else {
                cs.setTimestamp(3, new Fecha().fecha2Timestamp());
            }
            cs.setBigDecimal(4, (BigDecimal) info.get("COM_LON_REG"));
            cs.setBigDecimal(5, (BigDecimal) info.get("COM_LON_FIC"));
            cs.setString(6, (String) info.get("COM_DEL_REG"));
            cs.setString(7, (String) info.get("COM_RUT"));
            cs.setBigDecimal(8, (BigDecimal) info.get("COM_EST"));
            cs.setBigDecimal(9, (BigDecimal) info.get("COM_OFS"));
            cs.setString(10, (String) info.get("COM_TIP_FIC"));
            if (myLog.isDebugEnabled())
                myLog.debug("Fecha que no se modifica: " + info.get("COM_FEC_EXP"));

            // A missing expiry is also replaced by the current time. inserta, by contrast, sends
            // null for a missing expiry.
            if (info.get("COM_FEC_EXP") != null) {
                cs.setTimestamp(11, (Timestamp) info.get("COM_FEC_EXP"));
            } else {
                cs.setTimestamp(11, new Fecha().fecha2Timestamp());
            }
            if (myLog.isDebugEnabled())
                myLog.debug("NUMERO DE INTENTOS QUE SE MODIFICA: " + info.get("COM_INT_ENV"));
            // Both attempt counters are sent exactly as they sit in the map, so the caller must
            // already have updated them.
            cs.setBigDecimal(12, (BigDecimal) info.get("COM_INT_ENV"));
            cs.setBigDecimal(13, (BigDecimal) info.get("COM_INT_CON"));
            if (myLog.isDebugEnabled())
                myLog.debug("Antes de Execute update con " + cs.toString());
            cs.executeUpdate();
            if (myLog.isDebugEnabled())
                myLog.debug("Antes de Execute update con " + cs.toString());
            registrosModificados = cs.getBigDecimal(1);
            if (myLog.isDebugEnabled())
                myLog.debug("Registros modificados " + registrosModificados);
            cs.close();
            conn.close();
        } catch (Exception ex) {
            myLog.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return registrosModificados;
    }

    /**
     * Modificar estado de una transferencia existente en la tabla
     * API_COMU_CONT_REFE_INT
     * 
     * @param idTransf
     *            identificador de la transferencia /
     * @param estado
     *            de la transferencia
     * @return BigDecimal n registros modificados
     */
    public BigDecimal actualizaEstado(BigDecimal idTransf, BigDecimal estado) throws Exception {
        // NUMERO DE REGSITROS MODIFICADOS
        BigDecimal registrosModificados = null;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(true);
            // Updates only the state of one transfer, given by id. The return value is whatever
            // count the stored function reports, which may be zero when the id is not found.
            CallableStatement cs = conn.prepareCall("{? = call PKG_COMU.MODI_COMU_CONT_REFE_ESTA(?,?)}");
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setBigDecimal(2, idTransf);
            cs.setBigDecimal(3, estado);
            cs.executeUpdate();
            registrosModificados = cs.getBigDecimal(1);
            cs.close();
        } catch (Exception ex) {
            myLog.error(this, ex);
            throw ex;
        } finally {
            try {
                // Failures while closing are silently ignored here and in the methods after this
                // one, unlike the insert methods, which print them.
                conn.close();
            } catch (Exception ee) {
            }
        }
        return registrosModificados;
    }

    /**
     * Same two-argument shape as actualizaEstado, but it calls the function that updates the state
     * of the PARAMS companion record.
     */
    public BigDecimal actualizaEstadoParam(BigDecimal idTransf, BigDecimal estado) throws Exception {
        // NUMERO DE REGSITROS MODIFICADOS
        BigDecimal registrosModificados = null;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(true);
            CallableStatement cs = conn
                    .prepareCall("{? = call PKG_COMU.MOD_COMU_CONT_REFE_PARAMS_ESTA(?,?)}");
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setBigDecimal(2, idTransf);
            cs.setBigDecimal(3, estado);
            cs.executeUpdate();
            registrosModificados = cs.getBigDecimal(1);
            cs.close();
        } catch (Exception ex) {
            myLog.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
            }
        }
        return registrosModificados;
    }

    /**
     * Same two-argument shape again, for the EPR companion record.
     */
    public BigDecimal actualizaEstadoParaEpr(BigDecimal idTransf, BigDecimal estado) throws Exception {
        // NUMERO DE REGSITROS MODIFICADOS
        BigDecimal registrosModificados = null;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(true);
            CallableStatement cs = conn
                    .prepareCall("{? = call PKG_COMU.MOD_COMU_CONT_REFE_EPR_ESTA(?,?)}");
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setBigDecimal(2, idTransf);
            cs.setBigDecimal(3, estado);
            cs.executeUpdate();
            registrosModificados = cs.getBigDecimal(1);
            cs.close();
        } catch (Exception ex) {
            myLog.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
            }
        }
        return registrosModificados;
    }

    /**
     * Obtiene el usuario que envio la transferencia.
     * 
     * @param idTransf
     *            el identificador de la transferencia.
     * @return usuario String. el usuario o null si no se encuentra el registro.
     */
    public String getUsuarioConsulta(BigDecimal idTransf, int tipusConsulta) {
        String usuario = null;
        Connection conn = null;
        // The table name is concatenated into the SQL because an identifier cannot be a bind
        // parameter. It can only be one of the two fixed names chosen below, or null.
        String taula = null;
        try {
            conn = FactoriaConexiones.getConnection(false);
            // 1 selects the PARAMS table and 2 the EPR table, matching what consultaProceso
            // returns. Any other value leaves taula null, so the SQL reads "FROM null" and fails;
            // the error is logged and null is returned.
            if (tipusConsulta == 1)
                taula = "API_COMU_CONT_REFE_PARAMS_INT";
            else if (tipusConsulta == 2)
                taula = "API_COMU_CONT_REFE_EPR_INT";
            String query = " SELECT AUD_USR_ID FROM " + taula + " WHERE COM_TRA_ID = ?";
            PreparedStatement ps = conn.prepareStatement(query);
            ps.setBigDecimal(1, idTransf);
            ResultSet rs = ps.executeQuery();
            // Only the first matching row is read. A missing row and a query failure both end with
            // null.
            if (rs.next()) {
                usuario = rs.getString("AUD_USR_ID");
            }
            rs.close();
            ps.close();
        } catch (Exception ex) {
            myLog.error(this, ex);
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
            }
        }
        return usuario;
    }

    /**
     * Consulta en que tabla se ha guardado la tranferencia.
     * 
     * @param idTransf
     *            el identificador de la transferencia.
     * @return int 0 no localizado, 1 tabla API_COMU_CONT_REFE_PARAMS_INT y 2 tabla API_COMU_CONT_REFE_EPR_INT.
     */
    public int consultaProceso(BigDecimal idTransf) {
        int resultado = 0;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(false);
            // Each inner SELECT yields 0 when no row has the id, or its table marker (1 or 2)
            // otherwise, and MAX picks the larger. For example, a match only in PARAMS gives
            // max(1,0)=1, a match only in EPR gives 2, a match in both gives 2, and no match gives
            // 0.
            String query = " SELECT MAX(c) FROM (         SELECT DECODE(COUNT(*),0,0,1) c         FROM API_COMU_CONT_REFE_PARAMS_INT         WHERE COM_TRA_ID = ? "
            		+ "\t\tUNION ALL         SELECT DECODE(COUNT(*),0,0,2) c         FROM API_COMU_CONT_REFE_EPR_INT        WHERE COM_TRA_ID = ?      ) ";
            PreparedStatement ps = conn.prepareStatement(query);
            // The same id is bound twice, once for each side of the UNION ALL.
            ps.setBigDecimal(1, idTransf);
            ps.setBigDecimal(2, idTransf);
            ResultSet rs = ps.executeQuery();
            // An aggregate over the union always returns exactly one row, so rs.next() is not
            // checked.
            rs.next();
            resultado = rs.getInt(1);
            rs.close();
            ps.close();
        } catch (Exception ex) {
            // An error leaves resultado at 0, the same value as "not found", so callers cannot
            // tell the two apart.
            myLog.error(this, ex);
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
            }
        }
        return resultado;
    }

    /**
     * Modificar numero de intentos de confirmacion de una transferencia en la tabla
     * API_COMU_CONT_REFE_INT
     * 
     * @param idTransf
     *            identificador de la transferencia /
     * @param intentosConfirmacion
     *            num de intentos de confirmacion
     * @return BigDecimal n registros modificados
     */
    public BigDecimal actualizaIntentosConfirmacion(BigDecimal idTransf, BigDecimal intentosConfirmacion)
            throws Exception {
        // NUMERO DE REGSITROS MODIFICADOS
        BigDecimal registrosModificados = null;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(true);
            // Sets only the confirmation-attempt counter for one id. The caller supplies the new
            // value rather than an increment.
            CallableStatement cs = conn.prepareCall("{? = call PKG_COMU.MODI_COMU_CONT_REFE_CONF(?,?)}");
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setBigDecimal(2, idTransf);
            cs.setBigDecimal(3, intentosConfirmacion);
            cs.executeUpdate();
            registrosModificados = cs.getBigDecimal(1);
            cs.close();
        } catch (Exception ex) {
            myLog.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
            }
        }
        return registrosModificados;
    }

    /**
     * Informacion de una transferencia
     * 
     * @param idTransf
     *            identificador de la transferencia.
     * @return InfoComunicaciones informacion de una transferencia o null caso de no encontrar ninguna.
     */
    public InfoComunicaciones select(BigDecimal idTransf) {
        // Informacion de la transferencia.
        InfoComunicaciones info = null;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(false);
            String query = " SELECT * FROM API_COMU_CONT_REFE_INT WHERE COM_TRA_ID = ?";
            PreparedStatement ps = conn.prepareStatement(query);
            ps.setBigDecimal(1, idTransf);
            ResultSet rs = ps.executeQuery();
            // A new map is built for every row, so if several rows share the id, the last one read
            // is returned. Without rows, or after an error, info stays null.
            while (rs.next()) {
                info = new InfoComunicaciones();
                info.put("COM_TRA_ID", rs.getBigDecimal("COM_TRA_ID"));
                // Dates are stored as java.sql.Timestamp, not Fecha, which is the form modifica
                // casts them back to.
                info.put("COM_FEC_TST", rs.getTimestamp("COM_FEC_TST"));
                info.put("COM_LON_REG", rs.getBigDecimal("COM_LON_REG"));
                info.put("COM_LON_FIC", rs.getBigDecimal("COM_LON_FIC"));
                info.put("COM_DEL_REG", rs.getString("COM_DEL_REG"));
                info.put("COM_RUT", rs.getString("COM_RUT"));
                info.put("COM_EST", rs.getBigDecimal("COM_EST"));
                info.put("COM_OFS", rs.getBigDecimal("COM_OFS"));
                info.put("COM_TIP_FIC", rs.getString("COM_TIP_FIC"));
                info.put("COM_FEC_EXP", rs.getTimestamp("COM_FEC_EXP"));
                info.put("COM_INT_ENV", rs.getBigDecimal("COM_INT_ENV"));
                info.put("COM_INT_CON", rs.getBigDecimal("COM_INT_CON"));
            }
            rs.close();
            ps.close();
        } catch (Exception ex) {
            myLog.error(this, ex);
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
            }
        }
        return info;
    }

    /**
     * Actualizar datos de la tabla API_COMU_CONT_REFE_INT necesarios para poder recuperar el fichero.
     * 
     * @param info
     *            contiene toda la informacion necesaria para actualizar la entrada de la tabla
     * @return BigDecimal el numero de registros que se han modificado.
     */
    public BigDecimal actualizaParaRecuperar(InfoComunicaciones info) throws Exception {
        // NUMERO DE REGSITROS MODIFICADOS
        BigDecimal registrosModificados = null;
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(true);
            CallableStatement cs = conn
                    .prepareCall("{? = call PKG_COMU.MODI_COMU_CONT_REFE_VARI(?,?,?,?,?,?)}");
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setBigDecimal(2, (BigDecimal) info.get("COM_TRA_ID"));
            cs.setBigDecimal(3, (BigDecimal) info.get("COM_LON_REG"));
            cs.setBigDecimal(4, (BigDecimal) info.get("COM_LON_FIC"));
            cs.setBigDecimal(5, (BigDecimal) info.get("COM_EST"));
            cs.setString(6, (String) info.get("COM_TIP_FIC"));
            // Here COM_FEC_EXP must be a String for Fecha to parse, whereas the other methods
            // expect a Fecha or a Timestamp under the same key.
            Fecha fExpiracion = new Fecha((String) info.get("COM_FEC_EXP"));
            if(myLog.isDebugEnabled())myLog.debug("FECHA EXPIRACION QUE ENVIO: "+fExpiracion.fecha2Timestamp());
            cs.setTimestamp(7, fExpiracion.fecha2Timestamp());
            cs.executeUpdate();
            registrosModificados = cs.getBigDecimal(1);
            cs.close();
        } catch (Exception ex) {
            myLog.error(this, ex);
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
            }
        }
        return registrosModificados;
    }

    /**
     * Each of these three public methods only fixes which state constant from CtesTransFicheros is
     * passed to listaFicheros.
     */
    public ArrayList listaFicherosATransferir() {
        return listaFicheros(ESTADO_PREPARADO_PARA_TRANSMISION);
    }

    public ArrayList listaFicherosAConfirmar() {
        return listaFicheros(ESTADO_TRANSFERIDO_NO_CONFIRMADO);
    }

    public ArrayList listaFicherosANotificar() {
        return listaFicheros(ESTADO_GENERADO_NO_NOTIFICADO);
    }

    private ArrayList listaFicheros(BigDecimal estado) {
        ArrayList lista = new ArrayList();
        Connection conn = null;
        try {
            conn = FactoriaConexiones.getConnection(false);
            // Identificadores de las transferencias que estan en el estado indicado.
            String query = "SELECT * FROM API_COMU_CONT_REFE_INT WHERE COM_EST = ?";
            PreparedStatement ps = conn.prepareStatement(query);
            ps.setBigDecimal(1, estado);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // The list is raw and holds BigDecimal transfer ids, not InfoComunicaciones maps.
                // Callers look up details with select.
                lista.add(rs.getBigDecimal("COM_TRA_ID"));
            }
            ps.close();
            rs.close();
        } catch (Exception ex) {
            // The list is never null. If the query fails partway through, the ids already added
            // are still returned, with no indication that the list is incomplete.
            myLog.error(this, ex);
        } finally {
            try {
                conn.close();
            } catch (Exception ee) {
            }
        }
        return lista;
    }
}
