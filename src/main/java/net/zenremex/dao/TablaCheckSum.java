package net.zenremex.dao;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

import local.util.Debug;
import local.util.FactoriaConexiones;

import net.zenremex.clases.fecha.Fecha;
import net.obj.InfoTabVal;

/**
 * Objeto de acceso a datos de la tabla de Checksum
 */
public class TablaCheckSum
{
	/**
	 * Base query shared by existeTabla, which appends its own WHERE clause; it has no trailing
	 * condition so any filter can be concatenated.
	 */
	final String query = " SELECT VAL_NOM_TAB FROM API_VAL_REFE_DATA_CHECKSUM_INT ";

	/**
	 * Dada una InfoTabval se da de alta un nuevo registro de checksum mediante el Stored Procedure
	 * @param itv InfoTabVal donde los nombres de los campos corresponden a los nombres de campo de la tabla API_VAL_REFE_DATA_CHECKSUM_INT
	 * @return resultado devuelto por el Stored Procedure
	 * @throws Exception
	 */
	public String insertar(InfoTabVal itv) throws Exception {
		String result = null;
		Connection conn = null;

		if (Debug.isMensajeEnabled()) Debug.mensaje("Entramos en insertar");

		try
		{
			// The true flag is passed for writes and false for the read in existeTabla; both write
			// methods in this class use the same setting.
			conn = FactoriaConexiones.getConnection(true);
			CallableStatement cs = conn.prepareCall( "{? = call PKG_TABVAL.ALTA_VAL_REFE_DATA_CHECKSUM(?,?,?,?," +
													 "?,?)}" );
			cs.registerOutParameter(1, Types.VARCHAR);
			cs.setString(2, (String)itv.get("VAL_NOM_TAB"));
			cs.setString(3, (String)itv.get("VAL_CHK_SUM"));
			cs.setString(4, (String)itv.get("VAL_EST"));
			cs.setBigDecimal(5, (BigDecimal)itv.get("VAL_NUM_REG"));
			// AUD_FEC must be a Fecha and present, otherwise the cast or the call throws before
			// the procedure runs.
			cs.setTimestamp(6, ((Fecha)itv.get("AUD_FEC")).fecha2Timestamp());
			// AUD_USR_ID is stored as a String and parsed here; a non-numeric or missing value
			// fails with NumberFormatException or NullPointerException.
			cs.setBigDecimal(7, new BigDecimal((String)itv.get("AUD_USR_ID")));

			cs.executeUpdate();
			result = cs.getString(1);
			cs.close();
		}
		catch(Exception ex) {
			Debug.error(this, ex);
			throw ex;
		}
		finally {
			try{
				// Runs even when getConnection failed, so conn may be null; the empty catch
				// absorbs that and any close error, leaving the original exception to propagate.
				conn.close();
			}
			catch(Exception ee){
			}
		}

		return result;
	}

	/**
	 * Modifica un registro de checksum mediante la llamada al Stored Procedure
	 * @param itv InfoTabVal con los campos del registro
	 * @return String resultado devuelto por el Stored Procedure
	 * @throws Exception
	 */
	public String update(InfoTabVal itv) throws Exception{
		String result = null;
		Connection conn = null;

		try
		{
			if (Debug.isMensajeEnabled()) Debug.mensaje("En update antes de obtener conexion");
			conn = FactoriaConexiones.getConnection(true);
			if (Debug.isMensajeEnabled()) Debug.mensaje("En update despues de obtener conexion");

			CallableStatement cs = conn.prepareCall( "{? = call PKG_TABVAL.MODI_VAL_REFE_DATA_CHECKSUM(?,?,?,?," +
													 "?,?)}" );
			cs.registerOutParameter(1, Types.VARCHAR);
			cs.setString(2, (String)itv.get("VAL_NOM_TAB"));
			cs.setString(3, (String)itv.get("VAL_CHK_SUM"));
			cs.setString(4, (String)itv.get("VAL_EST"));
			cs.setBigDecimal(5, (BigDecimal)itv.get("VAL_NUM_REG"));
			cs.setTimestamp(6, ((Fecha)itv.get("AUD_FEC")).fecha2Timestamp());
			cs.setBigDecimal(7, new BigDecimal((String)itv.get("AUD_USR_ID")));

			cs.executeUpdate();
			result = cs.getString(1);
			cs.close();
		}
		catch(Exception ex){ Debug.error(this, ex);
			throw ex;
		}
		finally {
			try{
				conn.close();
			}
			catch(Exception ee){
			}
		}

		if (Debug.isMensajeEnabled()) Debug.mensaje("Despues de modificar resultado :" + result);

		return result;
	}

	/**
	 * Comprueba si existe una tabla
	 * @param nomTabla
	 * @return boolean
	 */
	public boolean existeTabla(String nomTabla){
		boolean existe = false;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try{
			conn = FactoriaConexiones.getConnection(false);
			// LIKE treats % and _ in nomTabla as wildcards, so a name containing them can match
			// other tables' checksum rows.
			ps = conn.prepareStatement(query+" WHERE VAL_NOM_TAB LIKE ?");
			ps.setString(1, nomTabla);
			rs = ps.executeQuery();
			// True as soon as one row matches; any database error is printed and reported as
			// false.
			existe = rs.next();
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		finally {
			try{
				// If the query never ran, rs (and possibly ps or conn) is null and is not closed.
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				if (conn != null) conn.close();
			}
			catch(Exception ee){
			}
		}

		return existe;
	}
}
