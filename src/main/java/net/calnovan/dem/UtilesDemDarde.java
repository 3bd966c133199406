package net.calnovan.dem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceTV;

/**
 * The data of a job seeker's DARDE (registration document) for the report server.
 */
public class UtilesDemDarde {

	/**
	 * PARAMETROS: one map with the job seeker's data, the managing entity's, the server date
	 * (FECHA_SERVIDOR), the document's fingerprint (HUELLA_DARDE), the template (MODELO_DARDE) and
	 * the link texts (VINC_NOM_DEM_SER, VINC_DIF_DEM_SER); DATOS: the job seeker's profiles. A
	 * missing job seeker adds ERROR GENERAL DATOS to errores.
	 */
	public static Map generarDatosDARDE(List infoDem, List infoPfs, List infoEntGes, List informe, List huellaDarde,
			String fechaServidor, String vincNomDemSer, String vincDifDemSer, InterfaceTV tv, List errores) {
		// Both keys are always present, as empty lists when the job seeker is missing.
		HashMap<String, Object> resultado = new HashMap<String, Object>();
		ArrayList parametros = new ArrayList();
		ArrayList datos = new ArrayList();
		// infoDem, informe, huellaDarde and infoEntGes must not be null. A null first row also
		// counts as a missing job seeker.
		Map demandante = infoDem.isEmpty() ? null : (Map) infoDem.get(0);
		if (demandante == null) {
			errores.add("ERROR GENERAL DATOS");
		} else {
			// A copy, so the job seeker's map isn't changed.
			Map<String, Object> p = new HashMap<String, Object>(demandante);
			if (!infoEntGes.isEmpty() && infoEntGes.get(0) != null) {
				// Entity keys overwrite job seeker keys with the same name.
				p.putAll((Map) infoEntGes.get(0));
			}
			// Put after both maps so these five keys always win over same-named data keys.
			p.put("FECHA_SERVIDOR", fechaServidor);
			// Only the first fingerprint and template are used; an empty list gives null.
			p.put("HUELLA_DARDE", huellaDarde.isEmpty() ? null : huellaDarde.get(0));
			p.put("MODELO_DARDE", informe.isEmpty() ? null : informe.get(0));
			p.put("VINC_NOM_DEM_SER", vincNomDemSer);
			p.put("VINC_DIF_DEM_SER", vincDifDemSer);
			parametros.add(p);
			// Null profiles are dropped. Profiles are only collected when there is a job seeker.
			for (Object perfil : infoPfs) {
				if (perfil != null) {
					datos.add(perfil);
				}
			}
		}
		resultado.put("PARAMETROS", parametros);
		resultado.put("DATOS", datos);
		return resultado;
	}
}
