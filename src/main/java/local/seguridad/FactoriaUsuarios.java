package local.seguridad;

import org.apache.log4j.Logger;

/**
 * The sessions of the server's own users: the batch user (sicas.usuario.batch) and the user of
 * the inbound communications (sicas.usuario.inbound), both logins of the users' table.
 */
public class FactoriaUsuarios {

	private static Logger logger = Logger.getLogger(FactoriaUsuarios.class);

	public static InterfaceSesionUsuario getUsuarioBatch() {
		return usuario("sicas.usuario.batch");
	}

	public static InterfaceSesionUsuario getUsuarioInBound() {
		return usuario("sicas.usuario.inbound");
	}

	/**
	 * Gives null on any failure and when no user has that login, so callers must check it. An
	 * unset property looks up a null login, which matches no row.
	 */
	private static InterfaceSesionUsuario usuario(String propiedad) {
		try {
			return SesionUsuario.carga(System.getProperty(propiedad));
		} catch (Exception e) {
			logger.error("Usuario " + propiedad, e);
			return null;
		}
	}
}
