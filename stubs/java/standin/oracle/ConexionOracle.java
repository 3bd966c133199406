/*
 * Stand-in for the Oracle JDBC driver's extensions, over H2: the connections and statements that
 * the data sources hand out present oracle.jdbc.OracleConnection / OraclePreparedStatement /
 * OracleCallableStatement. PL/SQL index tables (setPlsqlIndexTable) reach the routine as a String
 * array, NUMBER_TT arrays as SQL arrays, {call PKG.PROC} is accepted without parentheses, and
 * integer results (COUNT(*), ...) are reported as NUMERIC, as Oracle's NUMBER.
 */
package standin.oracle;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import oracle.jdbc.OracleArray;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;

final class ConexionOracle implements InvocationHandler {

	private static final Pattern LLAMADA_SIN_PARENTESIS = Pattern.compile("^\\s*\\{\\s*(\\?\\s*=\\s*)?call\\s+([\\w.$#]+)\\s*\\}\\s*$",
			Pattern.CASE_INSENSITIVE);

	private final Object real;
	private final boolean confirmaAlCerrar;

	private ConexionOracle(Object real, boolean confirmaAlCerrar) {
		this.real = real;
		this.confirmaAlCerrar = confirmaAlCerrar;
	}

	private static <T> T envuelve(Object real, Class<T> tipo) {
		return envuelve(real, tipo, false);
	}

	private static <T> T envuelve(Object real, Class<T> tipo, boolean confirmaAlCerrar) {
		if (real == null) {
			return null;
		}
		return tipo.cast(Proxy.newProxyInstance(ConexionOracle.class.getClassLoader(), new Class<?>[] { tipo },
				new ConexionOracle(real, confirmaAlCerrar)));
	}

	/**
	 * The data source whose connections present the Oracle interfaces. With confirmaAlCerrar, as
	 * Oracle's driver does outside a global transaction, closing a connection commits its work.
	 */
	static DataSource origen(DataSource real, boolean confirmaAlCerrar) {
		return new DataSource() {
			public Connection getConnection() throws SQLException {
				return envuelve(real.getConnection(), OracleConnection.class, confirmaAlCerrar);
			}

			public Connection getConnection(String usuario, String clave) throws SQLException {
				return envuelve(real.getConnection(usuario, clave), OracleConnection.class, confirmaAlCerrar);
			}

			public PrintWriter getLogWriter() throws SQLException {
				return real.getLogWriter();
			}

			public void setLogWriter(PrintWriter out) throws SQLException {
				real.setLogWriter(out);
			}

			public void setLoginTimeout(int seconds) throws SQLException {
				real.setLoginTimeout(seconds);
			}

			public int getLoginTimeout() throws SQLException {
				return real.getLoginTimeout();
			}

			public Logger getParentLogger() throws SQLFeatureNotSupportedException {
				return real.getParentLogger();
			}

			public <T> T unwrap(Class<T> iface) throws SQLException {
				return real.unwrap(iface);
			}

			public boolean isWrapperFor(Class<?> iface) throws SQLException {
				return real.isWrapperFor(iface);
			}
		};
	}

	/** {call X} and {? = call X} become {call X()} and {? = call X()}. */
	static String conParentesis(String sql) {
		Matcher m = LLAMADA_SIN_PARENTESIS.matcher(sql);
		return m.matches() ? "{" + (m.group(1) == null ? "" : "? = ") + "call " + m.group(2) + "()}" : sql;
	}

	public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
		String nombre = metodo.getName();
		if (real instanceof Connection) {
			if (nombre.equals("close") && confirmaAlCerrar && !((Connection) real).isClosed()
					&& !((Connection) real).getAutoCommit()) {
				((Connection) real).commit();
			}
			if (nombre.equals("prepareCall")) {
				args[0] = conParentesis((String) args[0]);
				return envuelve(llama(metodo, args), OracleCallableStatement.class);
			}
			if (nombre.equals("prepareStatement")) {
				return envuelve(llama(metodo, args), OraclePreparedStatement.class);
			}
			if (nombre.equals("createStatement")) {
				return envuelve(llama(metodo, args), Statement.class);
			}
			if (nombre.equals("createOracleArray")) {
				// Oracle's driver builds an array of the SQL type named in args[0]; here that name
				// is ignored and every array is built as NUMERIC.
				Object[] elementos = (Object[]) args[1];
				return envuelve(((Connection) real).createArrayOf("NUMERIC", elementos), OracleArray.class);
			}
		}
		if (real instanceof Statement) {
			// Oracle's setPlsqlIndexTable also takes the table's maximum and current length and
			// its element type; here only the index and the array are used and the rest is
			// ignored.
			if (nombre.equals("setPlsqlIndexTable")) {
				((PreparedStatement) real).setObject((Integer) args[0], args[1]);
				return null;
			}
			if (nombre.equals("setArray") && args[1] != null && Proxy.isProxyClass(args[1].getClass())) {
				args[1] = ((ConexionOracle) Proxy.getInvocationHandler(args[1])).real;
			}
			if (nombre.equals("registerOutParameter") && args.length == 3 && args[2] instanceof String) {
				// The SQL type name that Oracle's driver would use is dropped, and
				// OracleTypes.ARRAY becomes the standard Types.ARRAY.
				int tipo = (Integer) args[1] == OracleTypes.ARRAY ? Types.ARRAY : (Integer) args[1];
				((CallableStatement) real).registerOutParameter((Integer) args[0], tipo);
				return null;
			}
			if (nombre.equals("executeQuery") || nombre.equals("getResultSet")) {
				return envuelve(llama(metodo, args), ResultSet.class);
			}
		}
		if (real instanceof ResultSet && nombre.equals("getMetaData")) {
			return envuelve(llama(metodo, args), ResultSetMetaData.class);
		}
		if (real instanceof ResultSetMetaData && nombre.equals("getColumnType")) {
			int tipo = (Integer) llama(metodo, args);
			return tipo == Types.BIGINT || tipo == Types.INTEGER || tipo == Types.SMALLINT ? Types.NUMERIC : tipo;
		}
		return llama(metodo, args);
	}

	private Object llama(Method metodo, Object[] args) throws Throwable {
		Method delMismo;
		try {
			delMismo = real.getClass().getMethod(metodo.getName(), metodo.getParameterTypes());
		} catch (NoSuchMethodException e) {
			// An Oracle extension that the H2 object lacks fails here, where Oracle's driver would
			// carry it out.
			throw new SQLFeatureNotSupportedException(metodo.getName() + " (extension de Oracle) no disponible");
		}
		try {
			delMismo.setAccessible(true);
			return delMismo.invoke(real, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
