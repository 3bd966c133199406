/*
 * Stand-in for SEPE's services behind the server's Tuxedo connection (JNDI
 * tuxedo.services.TuxedoConnection): it keeps the employers (contribution accounts) and company
 * owners it is told about (alta, modification, activation, deletion, NIF change) and answers the
 * consult services from them, with the return codes the application reads: 0 done, 1 with
 * NO_EXISTE_EPL / NO_EXISTE_EPR not found, 2 identifier changed (AGR_ID_NOU), 3 no accounts.
 * The services are those named by the SERVICIO_* settings.
 */
package standin.sepe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import net.obj.InfoComunicaciones;
import net.zenremex.comunicaciones.ComunicacionesException;
import net.zenremex.comunicaciones.executor.interfaces.ITuxedoExecutor;

public class SepeStandIn implements ITuxedoExecutor {

	/** Employers by account and owner's NIF; owners by NIF; NIFs changed, old to new. */
	private final Map<String, Map<String, Object>> empleadores = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, Map<String, Object>> empresarios = new HashMap<String, Map<String, Object>>();
	private final Map<String, String> nifsCambiados = new HashMap<String, String>();

	private static boolean es(String servicio, String ajuste) {
		return servicio != null && servicio.equals(System.getProperty(ajuste));
	}

	private static String cuenta(Map<String, Object> d) {
		return d.get("CAM_EPL_REG_COT") + "-" + d.get("CAM_EPL_PRO_COT") + "-" + d.get("CAM_EPL_NUM_SEC") + "/" + d.get("CAM_EPR_IDE");
	}

	public synchronized InfoComunicaciones ejecutaServicioOutBound(String servicio, InfoComunicaciones datos,
			InterfaceSesionUsuario isu) throws ComunicacionesException {
		if (es(servicio, "SERVICIO_ALTA_DATOS_CUENTA_COTIZACION")) {
			empleadores.put(cuenta(datos), new HashMap<String, Object>(datos));
			return respuesta(datos, "0");
		}
		if (es(servicio, "SERVICIO_CONSULTA_DATOS_CUENTA_COTIZACION") || es(servicio, "SERVICIO_ACTIV_DESACTIV_DE_CUENTA_COTIZACION")
				|| es(servicio, "SERVICIO_MODIFICACION_DATOS_CUENTA_COTIZACION") || es(servicio, "SERVICIO_BORRADO_DATOS_CUENTA_COTIZACION")) {
			String nif = (String) datos.get("CAM_EPR_IDE");
			if (nifsCambiados.containsKey(nif)) {
				Map<String, Object> nuevo = new HashMap<String, Object>(datos);
				nuevo.put("CAM_EPR_IDE", nifsCambiados.get(nif));
				InfoComunicaciones r = respuesta(datos, "2");
				r.put("AGR_ID_NOU", nuevo);
				return r;
			}
			Map<String, Object> guardado = empleadores.get(cuenta(datos));
			if (guardado == null) {
				return noExiste(datos, "NO_EXISTE_EPL");
			}
			if (es(servicio, "SERVICIO_BORRADO_DATOS_CUENTA_COTIZACION")) {
				empleadores.remove(cuenta(datos));
			} else if (!es(servicio, "SERVICIO_CONSULTA_DATOS_CUENTA_COTIZACION")) {
				guardado.putAll(datos);
				if (datos.containsKey("CAM_EPL_IND_ACT")) {
					guardado.put("CAM_EPL_FEC_DES", "1".equals(datos.get("CAM_EPL_IND_ACT")) ? datos.get("AUD_FEC") : null);
				}
			}
			return respuesta(guardado, "0");
		}
		if (es(servicio, "SERVICIO_ALTA_EMPRESARIO")) {
			empresarios.put((String) datos.get("CAM_EPR_IDE"), new HashMap<String, Object>(datos));
			return respuesta(datos, "0");
		}
		if (es(servicio, "SERVICIO_CONSULTA_EMPRESARIO") || es(servicio, "SERVICIO_MODIFICACION_EMPRESARIO")
				|| es(servicio, "SERVICIO_ACTIVACION_EMPRESARIO") || es(servicio, "SERVICIO_BORRADO_DATOS_EMPRESARIO")
				|| es(servicio, "SERVICIO_CAMBIO_ID_SEPE_EMPRESARIO")) {
			String nif = (String) datos.get("CAM_EPR_IDE");
			if (nifsCambiados.containsKey(nif)) {
				Map<String, Object> actual = empresarios.get(nifsCambiados.get(nif));
				InfoComunicaciones r = respuesta(actual == null ? datos : actual, "2");
				Map<String, Object> nuevo = new HashMap<String, Object>();
				nuevo.put("CAM_EPR_IDE", nifsCambiados.get(nif));
				r.put("AGR_ID_NOU", nuevo);
				return r;
			}
			Map<String, Object> guardado = empresarios.get(nif);
			if (guardado == null) {
				return noExiste(datos, "NO_EXISTE_EPR");
			}
			if (es(servicio, "SERVICIO_BORRADO_DATOS_EMPRESARIO")) {
				empresarios.remove(nif);
			} else if (es(servicio, "SERVICIO_CAMBIO_ID_SEPE_EMPRESARIO")) {
				String nuevo = (String) ((Map<?, ?>) datos.get("AGR_EMP_ID_NEW")).get("CAM_EPR_IDE");
				empresarios.remove(nif);
				guardado.put("CAM_EPR_IDE", nuevo);
				empresarios.put(nuevo, guardado);
				nifsCambiados.put(nif, nuevo);
				// The owner's employers (accounts) go to the new NIF with it.
				for (Map<String, Object> e : new ArrayList<Map<String, Object>>(empleadores.values())) {
					if (nif.equals(e.get("CAM_EPR_IDE"))) {
						empleadores.remove(cuenta(e));
						e.put("CAM_EPR_IDE", nuevo);
						empleadores.put(cuenta(e), e);
					}
				}
			} else if (!es(servicio, "SERVICIO_CONSULTA_EMPRESARIO")) {
				datos.remove("AGR_EMP_ID_NEW");
				guardado.putAll(datos);
			}
			return respuesta(guardado, "0");
		}
		if (es(servicio, "SERVICIO_CONSULTA_ULTIMA_CC_EMPRESARIO") || es(servicio, "SERVICIO_CONSULTA_CC_EMPRESARIO")) {
			List<Map<String, Object>> cuentas = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : empleadores.values()) {
				if (e.get("CAM_EPR_IDE") != null && e.get("CAM_EPR_IDE").equals(datos.get("CAM_EPR_IDE"))) {
					cuentas.add(e);
				}
			}
			if (cuentas.isEmpty()) {
				return es(servicio, "SERVICIO_CONSULTA_CC_EMPRESARIO") ? respuesta(datos, "3") : noExiste(datos, "NO_EXISTE_EPL");
			}
			InfoComunicaciones r = respuesta(es(servicio, "SERVICIO_CONSULTA_CC_EMPRESARIO") ? datos : cuentas.get(cuentas.size() - 1), "0");
			r.put("AGR_EPR_EPL", new ArrayList<Map<String, Object>>(cuentas));
			return r;
		}
		if (es(servicio, "SERVICIO_COMPROBACION_DATOS")) {
			return respuesta(datos, "0");
		}
		throw new ComunicacionesException("Servicio SEPE desconocido: " + servicio);
	}

	private static InfoComunicaciones respuesta(Map<String, Object> datos, String codigo) {
		InfoComunicaciones r = new InfoComunicaciones();
		r.putAll(datos);
		r.remove(InfoComunicaciones.ERRORES);
		r.put(InfoComunicaciones.CODI_RETORN, codigo);
		return r;
	}

	private static InfoComunicaciones noExiste(Map<String, Object> datos, String error) {
		InfoComunicaciones r = respuesta(datos, "1");
		r.addError(error);
		return r;
	}
}
