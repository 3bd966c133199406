package net.zenremex.dao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.fecha.Fecha;
import net.calnovan.FastHashMap;

import org.apache.log4j.Logger;

/**
 * DAOMensControl
 */
public class DAOMensControl extends ClaseConsultas{

	public static final String QUERY_BASE = "SELECT * FROM API_MENS_CONT_INEM_INT ";
	
	public static final String QUERY_ULTIMO_MENSAJE = "SELECT MCI_FEC FROM API_MENS_CONT_INEM_INT WHERE MCI_CTL = ? ORDER BY MCI_FEC DESC";
	
	static Map cam2view = null;
	static Map view2cam = null;

	/**
	 * Hides the inherited myLog; both use this.getClass(), so they name the same logger.
	 */
	Logger myLog = Logger.getLogger(this.getClass());

	static  {
		// Runs once when the class loads, so getCam and getView find their maps built before any
		// instance exists. Without it they would throw NullPointerException.
		DAOMensControl.rellenaMapas();
	}
	
	/**
	 * Obtiene la lista de mensajes de control, aplicando el filtro si lo hay
	 * @param filtro
	 * @return
	 */
	public List listaMensajesControl(Map filtro, InterfaceSesionUsuario isu) {
		
		List lsMens = null;
		String query = DAOMensControl.QUERY_BASE;
		Connection conn = null;
		try{
			conn = FactoriaConexiones.getConnection(false);
			if (filtro!=null) query = this.filtraQuery(query, filtro); 
			// Index 0 and block size 0 fetch all matching rows in one block; no rows or an error
			// give null.
			lsMens=this.getResultadoQuery(conn, query, 0, 0);
		}catch (Exception ex){
			myLog.error("listaMensajesControl", ex);
		}
		finally{
			try{
				conn.close();
			}
			catch (Exception ig){
			}
		}
		return lsMens;
	}
	/**
	 * devuelve la ultima fecha de un mensaje enviado
	 * @param cod_control
	 * @return
	 */
	public Fecha fechaUltimoMensaje(String cod_control) {
		Fecha fum = null;
		String query = DAOMensControl.QUERY_ULTIMO_MENSAJE;
		Connection con = null;PreparedStatement ps = null; ResultSet rs = null;
		try{
			con = FactoriaConexiones.getConnection(false);
			ps=con.prepareStatement(query);
			ps.setString(1, cod_control);
			rs = ps.executeQuery();
			// Only the first row is read, which is the newest because of the DESC order. No row
			// leaves the result null.
			if (rs.next()) fum = new Fecha(rs.getTimestamp(1));
		}catch (Exception ex){
			myLog.error("fechaUltimoMensaje", ex);
		 }
		finally{
			try{
				con.close();
			}
			catch (Exception ig){
			}
		}
		return fum;
	}
	
	/**
	 * Da de alta un mensaje de control mediante PKG_SEGU.ALTA_MENS_CONT_INEM
	 * y devuelve el valor que retorna la funcion.
	 * 
	 * @param cod_control
	 * @param observaciones
	 * @param servicio
	 * @param isu
	 * @return
	 */
	public String nuevoMensajeControl(String cod_control, String observaciones, String servicio, InterfaceSesionUsuario isu) {
		String result = null;
		Connection conn = null;
		try{
			conn = FactoriaConexiones.getConnection(true);
			Fecha fec = new Fecha();
			CallableStatement cs = conn.prepareCall("{? = call PKG_SEGU.ALTA_MENS_CONT_INEM(?,?,?,?,?)}");
			// Parameter 1 receives the function's return value, registered as NUMERIC and read
			// back as a String. Parameters 2 to 6 must follow the function's argument order.
			cs.registerOutParameter(1, Types.NUMERIC);
			cs.setString(2, cod_control);
			cs.setTimestamp(3,fec.fecha2Timestamp());
			cs.setString(4,isu.getIdUsuario());
			cs.setString(5,observaciones);
			cs.setString(6,servicio);
			cs.executeUpdate();
			result = cs.getString(1);
			cs.close();
			
		}catch (Exception e){
			// Errors are logged and null is returned, unlike ejecutarProcedure, which rethrows.
			myLog.error("nuevoMensajeControl", e);
		}
		finally{
			try{
				conn.close();
			}
			catch (Exception ex){
			}
		}
		return result;
	}
	
	/**
	 * Se ejecuta un procedimiento con el nombre que se le pasa como parametro.
	 * procedure solo sin parametro
	 * @param nombreProcedure
	 * @throws Exception
	 */
	
	public void ejecutarProcedure(String nombreProcedure) throws Exception{
		Connection conn = null;
		try{
			conn = FactoriaConexiones.getConnection(true);
			// The call is built with empty parentheses, so only procedures without parameters can
			// be run.
			CallableStatement cs = conn.prepareCall("{call " + nombreProcedure + "()}");
			cs.executeUpdate();
			cs.close();
		}
		catch (Exception e){
			myLog.error("ejecutarProcedure",e);
			throw e;
		}
		finally{
			try{
				conn.close();
			}
			catch (Exception ex){}
		}
	}

	/**
	 * @param columna  <code>String</code> que almacena la columna
	 * @return <code>String</code> el CAM_ASOCIADO
	 */
	protected String getCam(String columna) {
		String resultado = (String)view2cam.get(columna);
		// Names without a mapping pass through unchanged.
		if (resultado==null) resultado=columna;
		return resultado;
	}

	/**
	 * @param property  <code>String</code> que almacena el CAM_ASOCIADO
	 * @return <code>String</code> la columna
	 */
	protected String getView(String property) {
		String resultado = (String)cam2view.get(property);
		if (resultado==null) resultado=property;
		return resultado;
	}

	/**
		@return <code>Map</code> el objeto <code>Map</code>
	 */
	protected Map objetoSoporteMap() {
		return new HashMap();
	}
	// ****************************************
	// ****** Metodos privados, se inicializan en static
	// ****************************************

	static void rellenaMapas() {
			cam2view = new FastHashMap();
			((FastHashMap)cam2view).setFast(true);
		
			view2cam = new FastHashMap();
			view2cam.put("", "");
			((FastHashMap)view2cam).setFast(true);
	}

}
