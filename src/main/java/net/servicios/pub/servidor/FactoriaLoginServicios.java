package net.servicios.pub.servidor;

import java.util.concurrent.atomic.AtomicInteger;

import local.seguridad.InterfaceSesionUsuario;
import local.seguridad.SesionUsuario;

import org.apache.log4j.Logger;
import org.galnovan.sicas.events.SicasEventList;
import org.galnovan.sicas.events.SicasEventPublisher;

/**
 * Login of the service users: checks user and password against the users' table and opens their
 * session, which later calls take by its id. The outcome goes to the event bus (LOGINOK / LOGINKO).
 */
public class FactoriaLoginServicios {

	private static Logger logger = Logger.getLogger(FactoriaLoginServicios.class);

	private static final FactoriaLoginServicios instance = new FactoriaLoginServicios();

	/**
	 * Ids start at 1, because incrementAndGet runs before the first use, so -1 is never a session
	 * id. incrementAndGet also keeps ids distinct across concurrent logins.
	 */
	private final AtomicInteger siguienteId = new AtomicInteger();

	private FactoriaLoginServicios() {
	}

	public static FactoriaLoginServicios getInstance() {
		return instance;
	}

	/**
	 * The id of the user's session, or -1 when user or password are wrong. With reutilizar an open
	 * session of the same user is handed back instead of opening another.
	 */
	public Integer loginServicios(String usuario, String password, boolean reutilizar) throws Exception {
		SesionUsuario sesion = SesionUsuario.carga(usuario);
		// An unknown user and a wrong password get the same answer, so a caller cannot tell which
		// one failed.
		if (sesion == null || !sesion.compruebaClave(password)) {
			logger.warn("Login rechazado: " + usuario);
			SicasEventPublisher.publicarEvento(SicasEventList.EVENT_LOGINKO, usuario);
			return Integer.valueOf(-1);
		}
		// Without reutilizar no lookup is done, and every login opens a new session.
		Integer abierta = reutilizar ? SesionUsuario.sesionAbierta(usuario) : null;
		if (abierta != null) {
			// A reused session publishes no LOGINOK event and takes no new id.
			return abierta;
		}
		Integer id = Integer.valueOf(siguienteId.incrementAndGet());
		sesion.registra(id);
		SicasEventPublisher.publicarEvento(SicasEventList.EVENT_LOGINOK, sesion);
		return id;
	}

	public InterfaceSesionUsuario getSesionUsuarioServicios(Integer idSesion) {
		return SesionUsuario.recuperarSesion(idSesion, null);
	}
}
