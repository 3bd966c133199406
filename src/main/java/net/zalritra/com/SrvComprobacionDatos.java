package net.zalritra.com;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;
import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoComunicaciones;
import net.obj.InfoProceso;
import net.zenremex.comunicaciones.ComunicacionesException;
import net.zenremex.comunicaciones.executor.TuxedoExecutor;

import org.apache.log4j.Logger;

/**
 * The data check with SEPE (module COM, process COMPROBACION_DATOS): each data block of the
 * process (an offer, an employer, ...) is sent to the SEPE service named by the setting
 * SERVICIO_COMPROBACION_DATOS, and the errors SEPE reports are added to the process. With Tuxedo
 * off (sicas.factoria.dao.tuxedo) there is no one to check with and nothing is sent.
 */
public class SrvComprobacionDatos implements InterfaceAcciones {

	private static Logger logger = Logger.getLogger(SrvComprobacionDatos.class);

	private final InfoProceso ip;
	private final InterfaceSesionUsuario isu;

	public SrvComprobacionDatos(InfoProceso ip, InterfaceSesionUsuario isu) {
		this.ip = ip;
		this.isu = isu;
	}

	public InterfaceInfoProceso realizaAccion() {
		// With Tuxedo off, the process goes back unchanged and no errors are added.
		if (!FactoriaConexiones.isTuxedoActiu()) {
			logger.info("Tuxedo desactivado: comprobacion de datos " + ip.getClave() + " no enviada");
			return ip;
		}
		String servicio = System.getProperty("SERVICIO_COMPROBACION_DATOS");
		for (Object bloque : ip.getDatos()) {
			// A block is either a list of data maps or a single map, and each map is checked on
			// its own. Every element must be a Map, or the cast fails.
			for (Object datos : bloque instanceof List ? (List) bloque : Collections.singletonList(bloque)) {
				InfoComunicaciones infoCom = new InfoComunicaciones();
				infoCom.putAll((Map) datos);
				// When the service is not available, infoCom's errors go to the process and this
				// map is not sent.
				if (!FactoriaConexiones.isTuxedoDisponible(servicio, infoCom)) {
					ip.getMapaMsgErrores().addError(infoCom.getErrores());
					continue;
				}
				try {
					ip.getMapaMsgErrores().addError(
							TuxedoExecutor.getInstance().ejecutaServicioOutBound(servicio, infoCom, isu).getErrores());
				} catch (ComunicacionesException e) {
					// A failed call adds one general error and the loop goes on with the next map.
					// Any other exception stops the whole check.
					logger.error(e);
					ip.getMapaMsgErrores().addError("ERROR GENERAL REMOTO");
				}
			}
		}
		return ip;
	}
}
