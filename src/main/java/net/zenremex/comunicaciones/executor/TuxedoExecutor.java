/*
 * Hands each SEPE service call to the ITuxedoExecutor bound in JNDI under CONEXION_TUXEDO. One
 * shared instance looks that connection up again on every call and runs the service on it. A
 * missing binding or a null answer becomes a ComunicacionesException.
 */
package net.zenremex.comunicaciones.executor;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import net.obj.InfoComunicaciones;
import net.zenremex.comunicaciones.ComunicacionesException;
import net.zenremex.comunicaciones.executor.interfaces.ITuxedoExecutor;

import org.apache.log4j.Logger;

import weblogic.jndi.Environment;

/**
 * Runs the SEPE services over the server's Tuxedo connection, which the server binds in JNDI
 * under CONEXION_TUXEDO.
 */
public class TuxedoExecutor implements ITuxedoExecutor {

	public static final String CONEXION_TUXEDO = "tuxedo.services.TuxedoConnection";

	private static Logger logger = Logger.getLogger(TuxedoExecutor.class);

	private static final TuxedoExecutor instance = new TuxedoExecutor();

	private TuxedoExecutor() {
	}

	public static TuxedoExecutor getInstance() {
		return instance;
	}

	/** The server's Tuxedo connection; ComunicacionesException when there is none. */
	public static ITuxedoExecutor getConexion() throws ComunicacionesException {
		try {
			// A new initial context and lookup are made on each call, so no connection is cached
			// here. A NamingException from either step becomes a ComunicacionesException that
			// keeps the cause.
			return (ITuxedoExecutor) new Environment().getInitialContext().lookup(CONEXION_TUXEDO);
		} catch (NamingException e) {
			throw new ComunicacionesException("Sin conexion Tuxedo", e);
		}
	}

	public InfoComunicaciones ejecutaServicioOutBound(String servicio, InfoComunicaciones datos,
			InterfaceSesionUsuario isu) throws ComunicacionesException {
		logger.debug("Servicio Tuxedo " + servicio);
		InfoComunicaciones respuesta = getConexion().ejecutaServicioOutBound(servicio, datos, isu);
		// A null answer counts as a failure, so callers never get null back from this method.
		if (respuesta == null) {
			throw new ComunicacionesException("Sin respuesta del servicio " + servicio);
		}
		return respuesta;
	}
}
