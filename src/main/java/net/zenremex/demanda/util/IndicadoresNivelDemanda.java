package net.zenremex.demanda.util;

import net.calnovan.datos.IndicadoresNivel;

/**
 * The level indicators of the demanda fields (entity DEMANDA of IndicadoresNivel).
 */
public class IndicadoresNivelDemanda extends IndicadoresNivel {

	public static final String ENTIDAD = "DEMANDA";

	/** The level indicator of a field, or null when it has none. */
	public static String getIndicadorNivel(String nombreCampo) {
		// Resolves through the inherited two-argument lookup, always with the DEMANDA entity.
		return getIndicadorNivel(nombreCampo, ENTIDAD);
	}
}
