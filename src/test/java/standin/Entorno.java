package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

import local.crypto.Util;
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

	/** A user of the tests (created when missing) with its session; procesos are "MODULO.PROCESO". */
	public static SesionUsuario usuario(String login, String clave, String origen, String... procesos) throws Exception {
		prepara();
		if (SesionUsuario.carga(login) == null) {
			try (Connection c = FactoriaConexiones.getConnection(true)) {
				long id = Math.abs(login.hashCode() % 100000) + 1000;
				PreparedStatement ps = c.prepareStatement("INSERT INTO SEG_USUA (USR_ID, USR_LOGIN, USR_CLAVE, USR_ORI_CON, "
						+ "USR_ENT_GES, USR_IDI) VALUES (?, ?, ?, ?, '0801', 90)");
				ps.setLong(1, id);
				ps.setString(2, login);
				ps.setString(3, Util.toString(MessageDigest.getInstance("SHA-256")
						.digest((login + ":" + clave).getBytes(StandardCharsets.UTF_8))));
				ps.setString(4, origen);
				ps.executeUpdate();
				for (String proceso : procesos) {
					ps = c.prepareStatement("INSERT INTO SEG_USUA_PROC (USR_ID, MOD_ID, PRO_ID) VALUES (?, ?, ?)");
					ps.setLong(1, id);
					ps.setString(2, proceso.split("\\.")[0]);
					ps.setString(3, proceso.split("\\.")[1]);
					ps.executeUpdate();
				}
			}
		}
		return SesionUsuario.carga(login);
	}
}
