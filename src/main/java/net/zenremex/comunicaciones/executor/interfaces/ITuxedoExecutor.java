package net.zenremex.comunicaciones.executor.interfaces;

import local.seguridad.InterfaceSesionUsuario;
import net.obj.InfoComunicaciones;
import net.zenremex.comunicaciones.ComunicacionesException;

/**
 * Runs a SEPE service through Tuxedo: the request's data go out, the answer's data, return code
 * (CODI_RETORN) and error codes come back.
 */
public interface ITuxedoExecutor {

	/**
	 * The JNDI-bound connection implements this too; TuxedoExecutor passes each call on to it.
	 */
	public InfoComunicaciones ejecutaServicioOutBound(String servicio, InfoComunicaciones datos,
			InterfaceSesionUsuario isu) throws ComunicacionesException;
}
