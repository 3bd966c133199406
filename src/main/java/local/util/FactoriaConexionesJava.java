/*
 * Hands out JDBC connections from data sources whose JNDI names come from system properties,
 * caching the naming context and each DataSource in static fields after the first lookup. Each
 * getter creates the context through getInitialContext only when neither an earlier call nor
 * setContext has set it. It then looks up its own DataSource once and asks it for a connection.
 * getConnection skips JNDI whenever a direct URL property is set. The getConnectionJTA overloads
 * all end in the UserTransaction variant, which picks the plain pool or the XA pool from the
 * transaction status.
 */
package local.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.ejb.EntityContext;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;

/**
 * Esta clase forma parte de los metodos para obtener conexiones.
 * Segun la instancia del servidor de administracion de aplicaciones
 * asi se obtendra el recurso.
 *
 */
public class FactoriaConexionesJava {

	/**
	 * Shared by every getter and by getInitialContext; null means the next caller builds a new
	 * one.
	 */
	static Context l_ctx = null;
	/**
	 * Each field is filled on first use from its own property name and then reused without another
	 * lookup.
	 */
	static DataSource l_ds = null, l_ds_bus = null, l_ds_xa = null, l_ds_batch = null;
	static DataSource l_ds_esta = null;
	
	static Logger myLog = Logger.getLogger(FactoriaConexionesJava.class);

	protected FactoriaConexionesJava() {}

	/**
	 * After this, the next getter repeats the context creation and lookups, so changed property
	 * values take effect.
	 */
	public static void recarga() {
		l_ctx = null;
		l_ds = null;
		l_ds_bus = null;
		l_ds_batch = null;
		l_ds_xa = null;
	}

	/**
	 * A context set here is used by every getter instead of a new InitialContext, until recarga
	 * clears it.
	 */
	public static void setContext(Context context) {
		l_ctx = context;
	}

	public static Context getContext() {
		return l_ctx;
	}

	public static Connection getConnection(boolean autoCommit)
			throws SQLException, NamingException {
		Connection con = null;

		// Si hay una URL configurada se usa una conexion directa sin pool
		String host = System.getProperty("sicas.factoria.dao.URL");
		// Any non-null value selects the direct path, which reads the URL property again itself.
		if (host != null) {
			con = getConexionDirecta();
		} else {
			if (l_ctx == null)
				l_ctx = getInitialContext();
	
			if (l_ds == null)
				l_ds = (DataSource) l_ctx.lookup(System
						.getProperty("sicas.factoria.dao.datasource"));
	
			con = l_ds.getConnection();
		}
		
		// A true argument leaves the driver's default untouched; only false is applied, on both
		// the direct and pooled paths.
		if ( ! autoCommit) con.setAutoCommit(autoCommit);
		return con;
	}

	public static Connection getConnectionEsta(boolean autoCommit)
			throws SQLException, NamingException {
		if (l_ctx == null)
			l_ctx = getInitialContext();

		if (l_ds_esta == null)
			l_ds_esta = (DataSource) l_ctx.lookup(System
					.getProperty("sicas.factoria.dao.datasource.estadisticas"));

		Connection con = l_ds_esta.getConnection();
		if (!autoCommit)
			con.setAutoCommit(autoCommit);
		return con;
	}

	public static Connection getConnectionBus(boolean autoCommit)
			throws SQLException, NamingException {
		if (l_ctx == null)
			l_ctx = getInitialContext();

		if (l_ds_bus == null)
			l_ds_bus = (DataSource) l_ctx
					.lookup(System
							.getProperty("sicas.factoria.dao.datasource.emparejamiento"));

		Connection con = l_ds_bus.getConnection();
		if ( ! autoCommit) con.setAutoCommit(autoCommit);
		return con;
	}

	public static Connection getConnectionBatch(boolean autoCommit)
			throws SQLException, NamingException {
		if (l_ctx == null)
			l_ctx = getInitialContext();

		if (l_ds_batch == null)
			l_ds_batch = (DataSource) l_ctx.lookup(System
					.getProperty("sicas.factoria.dao.datasource.batch"));

		Connection con = l_ds_batch.getConnection();
		if ( ! autoCommit) con.setAutoCommit(autoCommit);
		return con;
	}

	public static Connection getConnectionXA(boolean autoCommit)
			throws SQLException, NamingException {
		if (l_ctx == null)
			l_ctx = getInitialContext();

		if (l_ds_xa == null)
			l_ds_xa = (DataSource) l_ctx.lookup(System
					.getProperty("sicas.factoria.dao.txdatasource"));

		Connection con = l_ds_xa.getConnection();
		if ( ! autoCommit) con.setAutoCommit(autoCommit);
		return con;
	}

	/**
	 * Devuelve una conexion del pool de datos para beans de entidad desde
	 * transacciones JTA
	 */
	public static Connection getConnectionJTA(boolean autoCommit, EntityContext ctx)
			throws SQLException, NamingException {
		// Any failure is logged and null is returned, so callers must check for null rather
		// than catch an exception. The EntityContext is not used.
		Connection con = null;
		
		try {			
			// Goes through the JNDI lookup of the UserTransaction, so the same pool choice
			// applies.
			con = getConnectionJTA(autoCommit);
			
		} catch (Exception e) {
			Debug.error(e);
			con = null;
		}
		
		return con;
	}
	
	/**
	 * Devuelve una conexion del pool de datos para beans de sesion
	 */
	public static Connection getConnectionJTA(boolean autoCommit, SessionContext ctx)
			throws SQLException, NamingException {
		UserTransaction ut = null;
		
		//obtener UserTransaction
		try {
			// If this fails, the warning is logged and ut stays null, which below selects the
			// non-XA pool.
			ut = ctx.getUserTransaction();
		} catch (Exception ute) {
			Debug.warning("getConnectionJTA", ute);
			ut = null;
		}

		return getConnectionJTA(autoCommit, ut);
	}

	public static Connection getConnectionJTA(boolean autoCommit, UserTransaction ut)
			throws SQLException, NamingException {
		// This overload creates l_ctx through getInitialContext() when no earlier call or
		// setContext() has set it.
		if (l_ctx == null)
			l_ctx = getInitialContext();

		// Both pools are resolved on every first call, although each call uses only one of them.
		if (l_ds == null)
			l_ds = (DataSource) l_ctx.lookup(System
					.getProperty("sicas.factoria.dao.datasource"));

		if (l_ds_xa == null)
			l_ds_xa = (DataSource) l_ctx.lookup(System
					.getProperty("sicas.factoria.dao.txdatasource"));

		// If ut is null or getStatus throws, the value stays STATUS_NO_TRANSACTION and the plain
		// pool is used.
		int tran_status = Status.STATUS_NO_TRANSACTION;
		try {
			if (ut == null)
				tran_status = Status.STATUS_NO_TRANSACTION;
			else
				tran_status = ut.getStatus();
			
			myLog.debug("Estado JTA :" + tran_status);
			
		} catch (Exception ie) {
		}

		Connection con = null;
		
		// Any other status, such as STATUS_ACTIVE or STATUS_MARKED_ROLLBACK, takes the XA branch.
		if (tran_status == Status.STATUS_NO_TRANSACTION) {
			con = l_ds.getConnection();
			if ( ! autoCommit) con.setAutoCommit(autoCommit);
		} else {
			myLog.debug("Abriendo conexi\u00f3n pool XA");
			con = l_ds_xa.getConnection();
			// The autoCommit argument is ignored on this branch; XA connections always start with
			// auto-commit off.
			con.setAutoCommit(false);
		}

		return con;
	}

	public static Connection getConnectionJTA(boolean autoCommit)
	throws SQLException, NamingException {
		if (l_ctx == null)
			l_ctx = getInitialContext();

		// Looks up the standard JNDI name for the container's UserTransaction.
		UserTransaction ut = (UserTransaction) l_ctx
				.lookup("javax.transaction.UserTransaction");
		return getConnectionJTA(autoCommit, ut);
	}

	// ===========================================================
	/**
	 * Obtiene el contexto
	 * 
	 * @return Devuelve el contexto.
	 */
	public static Context getInitialContext() throws NamingException {
		if (l_ctx == null) {
			// With an empty environment, InitialContext also takes its settings from system
			// properties.
			Hashtable ht = new Hashtable(); // Usa jndi.properties
			l_ctx = new InitialContext(ht);
		}
		
		return l_ctx;
	}

	/**
	 * Obtiene el objeto transaccion
	 * 
	 * @return Devuelve UserTransaction.
	 */
	public static UserTransaction getUserTransaction() throws NamingException {
		if (l_ctx == null)
			l_ctx = getInitialContext();

		return (UserTransaction) l_ctx
				.lookup("javax.transaction.UserTransaction");
	}

	public static String getIdTransaction() {
		try {
			// A failed lookup is printed, and the fixed marker is returned instead of an
			// exception.
			return getIdTransaction(getUserTransaction());
		} catch (Exception tr) {
			System.out.println(tr.getMessage());
			return "ERROR_ID_TRANS";
		}
	}

	public static String getIdTransaction(UserTransaction ut) {
		try {
			// Gives the numeric status and fixed text; for example, status 0 (STATUS_ACTIVE)
			// yields "0: Id Transaccion : no implementado ".
			return ut.getStatus() + ": Id Transaccion : no implementado ";
		} catch (Exception te) {
			System.out.println(te.getMessage());
			return "ERROR_ID_TRANS";
		}
	}

	// La URL, el usuario y la clave se toman de las propiedades del sistema
	private static Connection getConexionDirecta() {

		try {

			myLog.info("Conexi\u00f3n directa sin pool! a BD");

			// The driver is registered again on each direct connection.
			DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
			String url = System.getProperty("sicas.factoria.dao.URL");
			String login = System.getProperty("sicas.factoria.dao.usuario");
			String pass = System.getProperty("sicas.factoria.dao.clave");

			return DriverManager.getConnection(url, login, pass);

		} catch (Exception e) {
			// Any failure, including a missing property, is logged, and null is returned to
			// getConnection.
			Debug.error(e);
		}

		return null;
	}

}
