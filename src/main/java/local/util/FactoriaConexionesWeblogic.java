package local.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.ejb.EntityContext;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;

import weblogic.jndi.Environment;
import weblogic.transaction.TxHelper;
import weblogic.transaction.internal.TransactionImpl;

/**
 * Esta clase forma parte de los metodos para obtener conexiones.
 * Segun la instancia del servidor de administracion de aplicaciones
 * asi se obtendra el recurso.
 *
 */
public class FactoriaConexionesWeblogic {

	/**
	 * Same caching as the plain Java factory, but the context is created through the WebLogic
	 * Environment, using its default settings.
	 */
	static Context l_ctx = null;
	static DataSource l_ds = null, l_ds_bus = null, l_ds_xa = null, l_ds_batch = null;
	static DataSource l_ds_esta = null;
	
	static Logger myLog = Logger.getLogger(FactoriaConexionesWeblogic.class);

	protected FactoriaConexionesWeblogic() {}

	/**
	 * The statistics pool l_ds_esta is not reset here and stays cached.
	 */
	public static void recarga() {
		l_ctx = null;
		l_ds = null;
		l_ds_bus = null;
		l_ds_batch = null;
		l_ds_xa = null;
	}

	public static Connection getConnection(boolean autoCommit)
			throws SQLException, NamingException {
		Connection con = null;

		// Si hay una URL configurada se usa una conexion directa sin pool
		String host = System.getProperty("sicas.factoria.dao.URL");
		// A configured direct URL bypasses JNDI and the pool altogether.
		if (host != null) {
			con = getConexionDirecta();
		} else {
			if (l_ctx == null)
				l_ctx = new Environment().getInitialContext();
	
			if (l_ds == null)
				l_ds = (DataSource) l_ctx.lookup(System
						.getProperty("sicas.factoria.dao.datasource"));
	
			con = l_ds.getConnection();
		}
		
		// A null direct connection fails here. A true autoCommit leaves the default unchanged.
		if ( ! autoCommit) con.setAutoCommit(autoCommit);
		return con;
	}

	public static Connection getConnectionEsta(boolean autoCommit)
			throws SQLException, NamingException {
		if (l_ctx == null)
			l_ctx = new Environment().getInitialContext();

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
			l_ctx = new Environment().getInitialContext();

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
			l_ctx = new Environment().getInitialContext();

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
			l_ctx = new Environment().getInitialContext();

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
		Connection con = null;
		
		try {
			// The status of the current thread's transaction is read before the connection is
			// obtained. With no transaction tr can be null, and no status is logged.
			Transaction tr = TxHelper.getTransaction();
			if (tr != null)
				myLog.debug("Estado transaccion :" + TxHelper.status2String( tr.getStatus() ));
			
			con = getConnectionJTA(autoCommit, TxHelper.getUserTransaction());
			
		} catch (Exception e) {
			// Every failure, including SQL and naming errors, is logged and becomes a null
			// result. The EntityContext argument is ignored.
			myLog.error(e);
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
			ut = ctx.getUserTransaction();
		} catch (Exception ute) {
			// A missing UserTransaction is tolerated; with null the non-XA pool is chosen.
			Debug.warning("getConnectionJTA", ute);
			ut = null;
		}

		return getConnectionJTA(autoCommit, ut);
	}

	public static Connection getConnectionJTA(boolean autoCommit, UserTransaction ut)
			throws SQLException, NamingException {
		// l_ctx is created here if no other method has initialised it yet.
		if (l_ctx == null)
			l_ctx = new Environment().getInitialContext();

		if (l_ds == null)
			l_ds = (DataSource) l_ctx.lookup(System
					.getProperty("sicas.factoria.dao.datasource"));

		if (l_ds_xa == null)
			l_ds_xa = (DataSource) l_ctx.lookup(System
					.getProperty("sicas.factoria.dao.txdatasource"));

		// A status that cannot be read counts as no transaction.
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
		
		// Inside any transaction state other than none, the XA pool is used and autocommit is
		// always disabled, ignoring the argument.
		if (tran_status == Status.STATUS_NO_TRANSACTION) {
			con = l_ds.getConnection();
			if ( ! autoCommit) con.setAutoCommit(autoCommit);
		} else {
			myLog.debug("Abriendo conexi\u00f3n pool XA");
			con = l_ds_xa.getConnection();
			con.setAutoCommit(false);
		}

		return con;
	}

	public static Connection getConnectionJTA(boolean autoCommit)
	throws SQLException, NamingException {
		if (l_ctx == null)
			l_ctx = new Environment().getInitialContext();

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
			l_ctx = new Environment().getInitialContext();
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
			l_ctx = new Environment().getInitialContext();

		return (UserTransaction) l_ctx
				.lookup("javax.transaction.UserTransaction");
	}
	
	public static String getIdTransaction() {
		try {
			return getIdTransaction(getUserTransaction());
		} catch (Exception tr) {
			System.out.println(tr.getMessage());
			return "ERROR_ID_TRANS";
		}
	}
	
	public static String getIdTransaction(UserTransaction ut) {
        try {
        	// The cast assumes the thread's transaction is the WebLogic implementation. A null
        	// transaction or a failed cast produces ERROR_ID_TRANS.
        	return ut.getStatus() + ":" + ((TransactionImpl)TxHelper.getTransaction()).toString();
        } catch (Exception te) {
            System.out.println(te.getMessage());
            return "ERROR_ID_TRANS";
        }		
	}

	// La URL, el usuario y la clave se toman de las propiedades del sistema
	private static Connection getConexionDirecta() {

		try {

			myLog.info("Conexi\u00f3n directa sin pool! a BD");

			// The driver is registered on each call. Any failure logs and yields null.
			DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
			String url = System.getProperty("sicas.factoria.dao.URL");
			String login = System.getProperty("sicas.factoria.dao.usuario");
			String pass = System.getProperty("sicas.factoria.dao.clave");

			return DriverManager.getConnection(url, login, pass);

		} catch (Exception e) {
			Debug.error(e);
		}

		return null;
	}

}
