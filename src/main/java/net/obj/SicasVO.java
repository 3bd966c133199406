package net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.TraductorEAI;

/**
 * Base of the value objects the services work on: the user's session (isu), the process (iip)
 * whose first data block holds the request's maps, and the error and warning codes the business
 * actions leave. tradueixErrors() hands the errors over to the process, translated into the
 * codes of the rules.
 */
public abstract class SicasVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private InterfaceSesionUsuario isu;
	private InterfaceInfoProceso iip;
	private List<String> errores = new ArrayList<String>();
	private List<String> advertencias = new ArrayList<String>();

	public SicasVO(InterfaceSesionUsuario isu) {
		// The VO then has an empty process of its own.
		this(isu, null);
	}

	/** Without a process (iip null) the VO gets an empty one of its own for the session. */
	public SicasVO(InterfaceSesionUsuario isu, InterfaceInfoProceso iip) {
		this.isu = isu;
		// Never null after construction, but setIip can still set null, so the readers check.
		this.iip = iip != null ? iip : new InfoProceso(isu);
	}

	/** The key of the VO's main map in the process data. */
	protected abstract String getKey();

	public InterfaceSesionUsuario getIsu() {
		return isu;
	}

	public InterfaceInfoProceso getIip() {
		return iip;
	}

	public void setIip(InterfaceInfoProceso iip) {
		this.iip = iip;
	}

	public List<String> getErrores() {
		return errores;
	}

	public void setErrores(List<String> errores) {
		this.errores = errores;
	}

	public void addError(String codigo) {
		errores.add(codigo);
	}

	public List<String> getAdvertencias() {
		return advertencias;
	}

	public void addAdvertencia(String codigo) {
		advertencias.add(codigo);
	}

	/** Takes the error codes (ERRORES) and warnings (CAM_ADV) a remote answer carries. */
	public void addErrorsFromMap(Map mapa) {
		// mapa must not be null. The lists' elements are taken as codes without a check.
		if (mapa.get("ERRORES") instanceof List) {
			errores.addAll((List<String>) mapa.get("ERRORES"));
		}
		if (mapa.get("CAM_ADV") instanceof List) {
			advertencias.addAll((List<String>) mapa.get("CAM_ADV"));
		}
	}

	/** The first data block of the process, or null when there is none. */
	private Map<String, Object> getDatosProceso() {
		// Only the first data block is read; later blocks are ignored.
		if (iip == null || !(iip.getDatos(0) instanceof Map)) {
			return null;
		}
		return (Map<String, Object>) iip.getDatos(0);
	}

	/** The VO's main map (under getKey()); empty when the request has none. */
	protected Map<String, Object> getInfoFromInfoProceso() {
		return iip == null ? new HashMap<String, Object>() : getInfoFromInfoProceso(getKey());
	}

	/** The map under clave in the process data; empty when the request has none. */
	protected Map<String, Object> getInfoFromInfoProceso(String clave) {
		Map<String, Object> datos = getDatosProceso();
		if (datos != null && datos.get(clave) instanceof Map) {
			// The live map: changes to it write into the request.
			return (Map<String, Object>) datos.get(clave);
		}
		// A new unattached map: changes to it are lost.
		return new HashMap<String, Object>();
	}

	/** The list of maps under clave in the process data; empty when the request has none. */
	protected List<Map<String, Object>> getListInfoFromInfoProceso(String clave) {
		Map<String, Object> datos = getDatosProceso();
		if (datos != null && datos.get(clave) instanceof List) {
			// The live list, or below an unattached empty one.
			return (List<Map<String, Object>>) datos.get(clave);
		}
		return new ArrayList<Map<String, Object>>();
	}

	/**
	 * Adds the VO's errors to the process's error codes, each translated through the rules of
	 * TraductorEAI for this module, process and key; a code with no translation goes as it is.
	 */
	protected void tradueixErrors() {
		// Warnings are never handed over; only errors go to the process.
		if (iip == null || errores.isEmpty()) {
			return;
		}
		TraductorEAI traductor = TraductorEAI.getInstancia();
		// errores isn't cleared. A second call adds nothing new, since InfoError keeps each code
		// once.
		for (String codigo : errores) {
			String traducido = traductor.traduceErrorDatoAReglas(codigo, iip.getModulo(), iip.getProceso(),
					iip.getClave(), null);
			// A code with no translation is passed on unchanged.
			iip.getMapaMsgErrores().addError(traducido != null ? traducido : codigo);
		}
	}
}
