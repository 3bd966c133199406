package net.zenremex.demanda.util;

import net.calnovan.datos.IndicadoresNivel;

/**
 * The level indicators of the demanda fields kept by SICAS (entity DEMANDA_SICAS of IndicadoresNivel).
 */
public class IndicadoresNivelDemandaSicas extends IndicadoresNivel {

	public static final String ENTIDAD = "DEMANDA_SICAS";

	/** The level indicator of a field, or null when it has none. */
	public static String getIndicadorNivel(String nombreCampo) {
		// Same lookup as IndicadoresNivelDemanda, but under the DEMANDA_SICAS entity.
		return getIndicadorNivel(nombreCampo, ENTIDAD);
	}
}
