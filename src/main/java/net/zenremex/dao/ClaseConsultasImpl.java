package net.zenremex.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;

import local.util.Debug;
import local.util.FactoriaConexiones;

import org.apache.log4j.Logger;

/**
 * getCam and getView return their argument, so result keys equal column names and filter keys pass
 * through unchanged.
 */
public class ClaseConsultasImpl extends ClaseConsultas{
	
	static Map cam2view = null;
	static Map view2cam = null;
	static String ds = null;

	static String dstx = null;
	static String dsbus = null;

	static  {
		ClaseConsultasImpl.rellenaMapas();
	}

	/**
	 * Ejecuta la query contra el datasource indicado y devuelve el bloque de resultados
	 * pedido, o null si hay error
	 */
	public List ejecutaQuery(String query, String datasource, int  indice,int resultados) {
		Connection cn = null;
		try {
			cn = this.getConnection(datasource);
			// Any failure, including the data source lookup, returns null, the same as a query
			// with no rows.
			return getResultadoQuery(cn,query,indice,resultados);
		}
		catch(Exception e) {
			if (Debug.isMensajeEnabled()) Debug.mensaje(this, e.getMessage());
			return null;
		}
		finally {
			try {
				// Close errors are only logged at debug level, so they never replace the value
				// already returned.
				cn.close();
			} catch (Exception e) {
				Logger l = Logger.getLogger(this.getClass().getName());
				if (l.isDebugEnabled())
					l.debug(ClaseConsultasImpl.class.getName() + "| " + e.getMessage());
			}
		}
	}

	/** Recibe una query
	 * y devuelve el resultado de la consulta como un Map o nulo 
	 */
	public Map getDatoQuery (String query) {
		Connection cn = null;
		try {
			cn = this.getConnection(System.getProperty("sicas.factoria.dao.datasource"));
			// Block size 1 at index 0 reads only the first row, so the map has at most one entry:
			// column 1 as key, column 2 as value.
			return getResultadoQueryMap(cn,query,0,1,null,null);
		}
		catch(Exception e) {
			if (Debug.isMensajeEnabled()) Debug.mensaje(this, e.getMessage());
			return null;
		}
		finally {
			try {
				cn.close();
			} catch (Exception e) {
				Logger l = Logger.getLogger(this.getClass().getName());
				if (l.isDebugEnabled())
					l.debug(ClaseConsultasImpl.class.getName() + "| " + e.getMessage());
			}
		}
	}

	/**
	 * @param columna  <code>String</code> que almacena la columna
	 * @return <code>String</code> el CAM_ASOCIADO
	 */
	protected String getCam(String columna) {
		return columna;
	}

	/**
	 * @param property  <code>String</code> que almacena el CAM_ASOCIADO
	 * @return <code>String</code> la columna
	 */
	protected String getView(String property) {
		return property;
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
			cam2view = null;
			view2cam = null;
	}

	
	private Connection getConnection(String datasource) throws SQLException, NamingException {
		Context l_ctx = FactoriaConexiones.getInitialContext();
		// The data source is looked up by JNDI name on every call.
		DataSource l_ds = (DataSource)l_ctx.lookup(datasource);
		return l_ds.getConnection();
	}

}
