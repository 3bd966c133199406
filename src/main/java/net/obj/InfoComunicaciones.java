package net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * The data map of a remote (SEPE) service call and of its answer: the answer's return code under
 * CODI_RETORN, its error codes under ERRORES, its warnings under CAM_ADV and, for queries, the
 * rows found under OCURRENCIAS.
 */
public class InfoComunicaciones extends InfoTabVal {

	private static final long serialVersionUID = 1L;

	public static final String CODI_RETORN = "CODI_RETORN";
	public static final String ERRORES = "ERRORES";
	public static final String OCURRENCIAS = "OCURRENCIAS";

	public String getCodiRetorn() {
		// Throws ClassCastException when the value isn't text.
		return (String) get(CODI_RETORN);
	}

	public List getErrores() {
		// ERRORES must hold a List, or this throws ClassCastException.
		List errores = (List) get(ERRORES);
		if (errores == null) {
			errores = new ArrayList();
			// Stored in the map, so addError appends to the map's own list.
			put(ERRORES, errores);
		}
		return errores;
	}

	public void addError(String codigo) {
		getErrores().add(codigo);
	}

	public List getOcurrencias() {
		List ocurrencias = (List) get(OCURRENCIAS);
		// When absent, a new unstored list is returned; anything added to it is lost.
		return ocurrencias == null ? new ArrayList() : ocurrencias;
	}
}
