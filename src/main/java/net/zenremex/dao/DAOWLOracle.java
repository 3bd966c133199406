/*
 * Registers and removes server entries and pending notifications in an Oracle schema by calling
 * stored functions of the PKG_ADMI package, and reads them back with plain queries. Each method
 * opens its own connection from FactoriaConexiones and closes it in a finally block. Calls that
 * change data pass true to getConnection, and reads pass false. The static maps, filled once at
 * class load, translate between view column names and internal names for the inherited query
 * helpers through getCam and getView. Errors are logged through Debug and rethrown, except in the
 * notification listing, which swallows them.
 */
package net.zenremex.dao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.util.Debug;
import local.util.FactoriaConexiones;

import net.calnovan.FastHashMap;

import org.apache.log4j.Logger;

public class DAOWLOracle extends ClaseConsultas {

    /**
     * Both maps are filled by rellenaMapas from the static initializer: view2cam gets four column
     * pairs and cam2view stays empty.
     */
    static Map cam2view, view2cam;

    static {
        DAOWLOracle.rellenaMapas();
    }
    
    public void borrarServidorSicas(String wlname, String wlip) throws Exception {

        Connection con = null;
        CallableStatement cs = null;

        try {
            con = FactoriaConexiones.getConnection(true);
            cs = con.prepareCall("{? = call PKG_ADMI.BORR_WEBL_SERV (?,?)}");
            // Slot 1 holds the function's return value, so the inputs start at index 2.
            cs.registerOutParameter(1, java.sql.Types.VARCHAR);

            cs.setString(2, wlname);
            cs.setString(3, wlip);

            cs.executeUpdate();

            final String resultado = cs.getString(1);
            // A returned value that differs from wlname, including null, is not treated as an
            // error; the method simply finishes without logging.
            if (wlname.equalsIgnoreCase(resultado)) {
                Debug.mensaje(this, "Se ha notificado a Oracle la caida del host : "+resultado);
            }
        } catch (Exception e) {
            Debug.error(this, e);
            throw e;
        }
        finally {
            // A SQLException while closing is only written at debug level, so it does not reach
            // the caller.
            try { con.close(); } catch(SQLException ig) {
                Logger l = Logger.getLogger(this.getClass().getName());
                if(l.isDebugEnabled()) {
                    l.debug(DAOWLOracle.class.getName()+"| "+ig.getMessage());
                }
            }
        }
    }

    public void altaServidorSicas(String wlname, String wlip, String wlurl, String wltipo, String wlstatus)
            throws Exception {

        Connection con = null;
        CallableStatement cs = null;

        try {
            con = FactoriaConexiones.getConnection(true);
            // The five inputs go in the order name, IP, URL, type and status, after the VARCHAR
            // result in slot 1.
            cs = con.prepareCall("{? = call PKG_ADMI.ALTA_WEBL_SERV (?,?,?,?,?)}");
            cs.registerOutParameter(1, java.sql.Types.VARCHAR);

            cs.setString(2, wlname);
            cs.setString(3, wlip);
            cs.setString(4, wlurl);
            cs.setString(5, wltipo);
            cs.setString(6, wlstatus);

            cs.executeUpdate();

            final String resultado = cs.getString(1);
            // The confirmation rule matches borrarServidorSicas: a message is logged only when the
            // returned name equals wlname, ignoring case.
            if (wlname.equalsIgnoreCase(resultado)) {
                Debug.mensaje(this, "Se ha notificado a Oracle la disponibilidad del host : "+resultado);
            }
        } catch (Exception e) {
            Debug.error(this, e);
            throw e;
        }
        finally {
            try { con.close(); } catch(SQLException ig) {
                Logger l = Logger.getLogger(this.getClass().getName());
                if(l.isDebugEnabled()) {
                    l.debug(DAOWLOracle.class.getName()+"| "+ig.getMessage());
                }
            }
        }
    }

    /**
     * Returns true when at least one row of API_WEBL_SERV_INT has both the given name and the
     * given IP; a row that matches only one of them does not count.
     */
    public boolean existeServidorSicas(String wlname, String wlip)
            throws Exception {
        boolean existe = false;

        Connection con = null;
        PreparedStatement ps = null;

        final String strSQL = "SELECT SVR_NOM FROM API_WEBL_SERV_INT WHERE SVR_NOM = ? AND SVR_IP = ? ";
        try {
            con = FactoriaConexiones.getConnection(false);
            ps = con.prepareStatement(strSQL);
            ps.setString(1, wlname);
            ps.setString(2, wlip);
            ResultSet rs = ps.executeQuery();

            // Only the first row is checked, so duplicate rows change nothing.
            if (rs.next()) {
                existe= true;
            }
        } catch (Exception ex) {
            Debug.error(this, ex);
            throw ex;
        }
        finally {
            try { con.close(); } catch(Exception ig) {
                Logger l = Logger.getLogger(this.getClass().getName());
                if(l.isDebugEnabled()) {
                    l.debug(DAOWLOracle.class.getName()+"| "+ig.getMessage());
                }
            }
        }
        return existe;
    }

    /**
     * Reads every row of API_WEBL_NOTI_INT through the inherited getResultadoQuery. Any Throwable
     * is logged and swallowed, so on failure the caller gets null instead of an exception and must
     * check for it.
     */
    public List listaNotificacionesPendientes() {
        List lsNot = null;

        final String query = "SELECT * FROM API_WEBL_NOTI_INT";
        Connection conn=null;

        try {
            conn = FactoriaConexiones.getConnection(false);
            lsNot = getResultadoQuery(conn, query, 0, 0);
        } catch (Throwable ex) {
            Debug.error(this, ex);
        }
        finally {
            try { conn.close(); } catch(Exception ig) {
                Logger l = Logger.getLogger(this.getClass().getName());
                if(l.isDebugEnabled()) {
                    l.debug(DAOWLOracle.class.getName()+"| "+ig.getMessage());
                }
            }
        }
        return lsNot;
    }

    /**
     * Returns true only when PKG_ADMI.BORR_WEBL_NOTI returns exactly 1; any other number, such as
     * 0, gives false. SQL errors are logged and rethrown.
     */
    public boolean borrarNotificacionPendiente(String noti_id) throws Exception {
        boolean result = false;

        Connection con = null;
        CallableStatement cs = null;

        try {
            con = FactoriaConexiones.getConnection(true);

            cs = con.prepareCall("{? = call PKG_ADMI.BORR_WEBL_NOTI (?)}");
            // The result is declared NUMERIC but read as an int and compared with 1.
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setString(2, noti_id);
            cs.executeUpdate();

            final int resultado = cs.getInt(1);

            if (resultado == 1) {
                result = true;
            }
        } catch (Exception e) {
            Debug.error(this, e);
            throw e;
        }
        finally {
            try { con.close(); } catch(SQLException ig) {
                Logger l = Logger.getLogger(this.getClass().getName());
                if(l.isDebugEnabled()) {
                    l.debug(DAOWLOracle.class.getName()+"| "+ig.getMessage());
                }
            }
        }
        return result;
    }



    @Override
    protected String getCam(String column) {
		final String resultado = (String) view2cam.get(column);
		return resultado == null? column: resultado;
    }

    @Override
    protected String getView(String cam_id) {
		final String resultado = (String) cam2view.get(cam_id);
		return resultado == null? cam_id: resultado;
    }

    @Override
    protected Map objetoSoporteMap() {
        return new HashMap();
    }

    /**
     * Rebuilds both maps from scratch. For view2cam, setFast(true) is called only after all four
     * puts.
     */
    static void rellenaMapas() {
        cam2view = new FastHashMap();
        ((FastHashMap) cam2view).setFast(true);

        view2cam = new FastHashMap();
        view2cam.put("SNW_MOD", "MODULO");
        view2cam.put("SNW_ACC", "PROCESO");
        view2cam.put("SNW_CLA", "CLAVE");
        view2cam.put("SNW_DAT", "DATOS");
        ((FastHashMap) view2cam).setFast(true);
    }
}
