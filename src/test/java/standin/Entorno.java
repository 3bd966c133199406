package standin;

import java.io.File;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HexFormat;

import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

import local.seguridad.SesionUsuario;
import local.util.FactoriaConexiones;
import weblogic.Server;

import com.icegreen.greenmail.util.GreenMail;

/**
 * The tests' environment: the server's own preparation (weblogic.Server) with the test settings,
 * and users of the tests' own.
 */
public final class Entorno {

	private static boolean preparado;
	private static GreenMail correo;

	private Entorno() {
	}

	public static synchronized void prepara() throws Exception {
		if (!preparado) {
			Server.configura(Server.leeAjustes(new File("src/test/resources/pruebas.properties")), new File("."));
			Server.preparaRecursos();
			Server.arrancaElastic();
			correo = Server.arrancaCorreo();
			preparado = true;
		}
	}

	/** The SMTP server (GreenMail) the application sends to. */
	public static GreenMail correo() throws Exception {
		prepara();
		return correo;
	}

	public static UserTransaction transaccion() throws Exception {
		return (UserTransaction) new InitialContext().lookup("javax.transaction.UserTransaction");
	}

	/** A user of the tests in the database (when missing), no session opened; procesos are "MODULO.PROCESO". */
	public static void creaUsuario(String login, String clave, String origen, String... procesos) throws Exception {
		prepara();
		if (cuenta("SELECT COUNT(*) FROM SEG_USUA WHERE USR_LOGIN = ?", login) == 0) {
			long id = Math.abs(login.hashCode() % 100000) + 1000;
			ejecuta("INSERT INTO SEG_USUA (USR_ID, USR_LOGIN, USR_CLAVE, USR_ORI_CON, USR_ENT_GES, USR_IDI) "
					+ "VALUES (?, ?, ?, ?, '0801', 90)", id, login, SesionUsuario.cifraClave(clave, HexFormat.of().toHexDigits(new SecureRandom().nextLong())), origen);
			for (String proceso : procesos) {
				ejecuta("INSERT INTO SEG_USUA_PROC (USR_ID, MOD_ID, PRO_ID) VALUES (?, ?, ?)", id, proceso.split("\\.")[0],
						proceso.split("\\.")[1]);
			}
		}
	}

	/** A user of the tests (created when missing) with its session; procesos are "MODULO.PROCESO". */
	public static SesionUsuario usuario(String login, String clave, String origen, String... procesos) throws Exception {
		creaUsuario(login, clave, origen, procesos);
		return SesionUsuario.carga(login);
	}

	private static PreparedStatement sentencia(Connection c, String sql, Object... valores) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			ps.setObject(i + 1, valores[i]);
		}
		return ps;
	}

	/** The first column of the query's first row, as a number. */
	public static int cuenta(String sql, Object... valores) throws Exception {
		try (Connection c = FactoriaConexiones.getConnection(true)) {
			ResultSet rs = sentencia(c, sql, valores).executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	public static void ejecuta(String sql, Object... valores) throws Exception {
		try (Connection c = FactoriaConexiones.getConnection(true)) {
			sentencia(c, sql, valores).executeUpdate();
		}
	}
}
