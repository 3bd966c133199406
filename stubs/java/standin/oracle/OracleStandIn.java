/*
 * Stand-in for the Oracle database, over H2 in Oracle mode: creates (once) the application's
 * schema (db/schema.sql and the other db/*.sql of the main code), Oracle's data dictionary
 * (ALL_TAB_COLUMNS, ALL_CONSTRAINTS, ALL_CONS_COLUMNS, ALL_ARGUMENTS), the PL/SQL packages as
 * schemas of Java aliases (Rutinas), TRUNC and SYS_CONTEXT; then binds in the JNDI context the data
 * sources named by the settings (sicas.factoria.dao.datasource, .txdatasource, .datasource.batch,
 * .datasource.emparejamiento, .datasource.estadisticas) and the JTA UserTransaction /
 * TransactionManager (Atomikos over H2's XA data source).
 */
package standin.oracle;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcConnectionPool;
import org.h2.jdbcx.JdbcDataSource;

import com.atomikos.icatch.jta.UserTransactionManager;
import com.atomikos.jdbc.AtomikosDataSourceBean;

public final class OracleStandIn {

	/** The H2 settings that make it behave as Oracle does for this code. */
	public static final String MODO_ORACLE = ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;BUILTIN_ALIAS_OVERRIDE=TRUE";

	/** The application's SQL scripts, in the order they run. */
	private static final String[] GUIONES = { "db/schema.sql", "db/administracion.sql" };

	private static String instalada;

	private OracleStandIn() {
	}

	/**
	 * Sets up the database at url (an H2 URL without settings, e.g. jdbc:h2:mem:sicas or
	 * jdbc:h2:/data/sicas) and binds its data sources and transaction manager in ctx. A database
	 * created now is then filled with the SQL script datos, if given. Runs once per process; a later
	 * call with the same URL does nothing.
	 */
	public static synchronized void instala(String url, Context ctx, File datos) throws SQLException, NamingException {
		if (url.equals(instalada)) {
			return;
		}
		// A file database writes each commit at once, as Oracle keeps it, so the last commits before
		// the process ends (preStop's) are not lost.
		String urlOracle = url + MODO_ORACLE + (url.startsWith("jdbc:h2:mem:") ? ";DB_CLOSE_DELAY=-1" : ";DB_CLOSE_ON_EXIT=FALSE;WRITE_DELAY=0");
		JdbcDataSource xa = new JdbcDataSource();
		xa.setURL(urlOracle);
		try (Connection c = xa.getConnection()) {
			if (creaEsquema(c) && datos != null) {
				c.createStatement().execute("RUNSCRIPT FROM '" + datos.getAbsolutePath().replace("'", "''") + "' CHARSET 'UTF-8'");
			}
		}

		DataSource normal = ConexionOracle.origen(JdbcConnectionPool.create(urlOracle, "", ""), true);
		AtomikosDataSourceBean transaccional = new AtomikosDataSourceBean();
		transaccional.setUniqueResourceName("sicasXA");
		transaccional.setXaDataSource(xa);
		transaccional.setMaxPoolSize(20);
		transaccional.setBorrowConnectionTimeout(60);
		UserTransactionManager utm = new UserTransactionManager();
		try {
			utm.init();
		} catch (Exception e) {
			throw new IllegalStateException("No arranca el gestor de transacciones", e);
		}
		for (String nombre : new String[] { "sicas.factoria.dao.datasource", "sicas.factoria.dao.datasource.batch",
				"sicas.factoria.dao.datasource.emparejamiento", "sicas.factoria.dao.datasource.estadisticas" }) {
			enlaza(ctx, System.getProperty(nombre), normal);
		}
		enlaza(ctx, System.getProperty("sicas.factoria.dao.txdatasource"), ConexionOracle.origen(transaccional, false));
		ctx.rebind("javax.transaction.UserTransaction", utm);
		ctx.rebind("javax.transaction.TransactionManager", utm);
		instalada = url;
	}

	private static void enlaza(Context ctx, String nombre, Object objeto) throws NamingException {
		if (nombre != null) {
			ctx.rebind(nombre, objeto);
		}
	}

	/** True when the schema was created now. */
	private static boolean creaEsquema(Connection c) throws SQLException {
		try (Statement st = c.createStatement()) {
			st.execute("CREATE ALIAS IF NOT EXISTS TRUNC FOR 'standin.oracle.Rutinas.TRUNC'");
			st.execute("CREATE ALIAS IF NOT EXISTS SYS_CONTEXT FOR 'standin.oracle.Rutinas.SYS_CONTEXT'");
			boolean nueva;
			try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'SI_EMPL'")) {
				rs.next();
				nueva = rs.getInt(1) == 0;
			}
			if (nueva) {
				for (String guion : GUIONES) {
					st.execute("RUNSCRIPT FROM 'classpath:/" + guion + "' CHARSET 'UTF-8'");
				}
				creaDiccionario(st);
			}
			creaPaquetes(c, st);
			return nueva;
		}
	}

	private static void creaDiccionario(Statement st) throws SQLException {
		// DATA_TYPE is H2's own type, not Oracle's names such as VARCHAR2 or NUMBER.
		st.execute("CREATE VIEW ALL_TAB_COLUMNS AS SELECT CASE WHEN TABLE_SCHEMA = 'PUBLIC' THEN 'SICAS' ELSE TABLE_SCHEMA END "
				+ "AS OWNER, TABLE_NAME, COLUMN_NAME, ORDINAL_POSITION AS COLUMN_ID, DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS");
		st.execute("CREATE VIEW ALL_CONSTRAINTS AS SELECT CONSTRAINT_SCHEMA AS OWNER, CONSTRAINT_NAME, TABLE_NAME, "
				+ "CASE CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P' WHEN 'UNIQUE' THEN 'U' WHEN 'FOREIGN KEY' THEN 'R' "
				+ "ELSE 'C' END AS CONSTRAINT_TYPE FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS");
		st.execute("CREATE VIEW ALL_CONS_COLUMNS AS SELECT CONSTRAINT_SCHEMA AS OWNER, CONSTRAINT_NAME, TABLE_NAME, "
				+ "COLUMN_NAME, ORDINAL_POSITION AS POSITION FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE");
		st.execute("CREATE TABLE ALL_ARGUMENTS (OWNER VARCHAR2(128), PACKAGE_NAME VARCHAR2(128), OBJECT_NAME VARCHAR2(128), "
				+ "OVERLOAD VARCHAR2(40), ARGUMENT_NAME VARCHAR2(128), POSITION NUMBER(10), SEQUENCE NUMBER(10), "
				+ "DATA_LEVEL NUMBER(10), DATA_TYPE VARCHAR2(30), IN_OUT VARCHAR2(9))");
	}

	/** The schemas and aliases of the packages, and the ALL_ARGUMENTS rows of their routines. */
	private static void creaPaquetes(Connection c, Statement st) throws SQLException {
		st.execute("DELETE FROM ALL_ARGUMENTS");
		for (String rutina : Rutinas.rutinas()) {
			st.execute("CREATE SCHEMA IF NOT EXISTS " + rutina.substring(0, rutina.indexOf('.')));
			st.execute("CREATE ALIAS IF NOT EXISTS " + rutina + " FOR 'standin.oracle.Rutinas." + rutina.replace('.', '_') + "'");
		}
		for (String[] generica : Rutinas.GENERICAS) {
			String tabla = generica[1];
			List<String> columnas = new ArrayList<String>();
			List<String> tipos = new ArrayList<String>();
			try (PreparedStatement ps = c.prepareStatement("SELECT COLUMN_NAME, DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS "
					+ "WHERE TABLE_SCHEMA = 'PUBLIC' AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION")) {
				ps.setString(1, tabla);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						columnas.add(rs.getString(1));
						tipos.add(rs.getString(2).startsWith("TIMESTAMP") ? "DATE" : "VARCHAR2");
					}
				}
			}
			Rutinas.TABLAS.put(generica[0], tabla);
			Rutinas.ARGUMENTOS.put(generica[0], columnas);
			Rutinas.CLAVES.put(tabla, clavePrimaria(c, tabla));
			argumentos(c, generica[0], columnas, tipos);
		}
		// Only the generic and special routines get ALL_ARGUMENTS rows. Those of LITERALES get
		// none, where Oracle lists the arguments of every routine.
		for (Map.Entry<String, String[]> e : Rutinas.ESPECIALES.entrySet()) {
			List<String> columnas = new ArrayList<String>();
			List<String> tipos = new ArrayList<String>();
			for (String a : e.getValue()) {
				columnas.add(a.split(":")[0]);
				tipos.add(a.endsWith(":DATE") ? "DATE" : "VARCHAR2");
			}
			argumentos(c, e.getKey(), columnas, tipos);
		}
	}

	private static List<String> clavePrimaria(Connection c, String tabla) throws SQLException {
		List<String> clave = new ArrayList<String>();
		try (PreparedStatement ps = c.prepareStatement("SELECT k.COLUMN_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS t "
				+ "JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE k ON k.CONSTRAINT_NAME = t.CONSTRAINT_NAME "
				+ "WHERE t.TABLE_NAME = ? AND t.CONSTRAINT_TYPE = 'PRIMARY KEY' ORDER BY k.ORDINAL_POSITION")) {
			ps.setString(1, tabla);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					clave.add(rs.getString(1));
				}
			}
		}
		return clave;
	}

	private static void argumentos(Connection c, String rutina, List<String> nombres, List<String> tipos) throws SQLException {
		// Every argument is IN, of type DATE or VARCHAR2, with DATA_LEVEL 0. Oracle also lists OUT
		// arguments, the real types and, for a function, its return value at POSITION 0.
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO ALL_ARGUMENTS (OWNER, PACKAGE_NAME, OBJECT_NAME, "
				+ "ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT) VALUES ('SICAS', ?, ?, ?, ?, ?, 0, ?, 'IN')")) {
			String[] partes = rutina.split("\\.");
			for (int i = 0; i < nombres.size(); i++) {
				ps.setString(1, partes[0]);
				ps.setString(2, partes[1]);
				ps.setString(3, "P_" + nombres.get(i));
				ps.setInt(4, i + 1);
				ps.setInt(5, i + 1);
				ps.setString(6, tipos.get(i));
				ps.executeUpdate();
			}
		}
	}
}
