package net.obj;

import java.util.List;

/**
 * The data map of a company owner (empresari): where its data came from (PROCEDENCIA: CCAA or
 * SEPE) and its error codes (ERRORES) travel in the map too.
 */
public class InfoEpr extends InfoTabVal {

	private static final long serialVersionUID = 1L;

	public void setProcedencia(String procedencia) {
		// Stored in the map itself, so it travels wherever the map goes.
		put("PROCEDENCIA", procedencia);
	}

	public void setErrores(List<String> errores) {
		// Under ERRORES, the key SicasVO.addErrorsFromMap reads from.
		put("ERRORES", errores);
	}
}
