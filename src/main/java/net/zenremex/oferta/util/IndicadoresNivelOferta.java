package net.zenremex.oferta.util;

import net.calnovan.datos.IndicadoresNivel;

/**
 * The level indicators of the oferta fields (entity OFERTA of IndicadoresNivel).
 */
public class IndicadoresNivelOferta extends IndicadoresNivel {

	public static final String ENTIDAD = "OFERTA";

	/** The level indicator of a field, or null when it has none. */
	public static String getIndicadorNivel(String nombreCampo) {
		// Resolves through the inherited two-argument lookup, always with the OFERTA entity.
		return getIndicadorNivel(nombreCampo, ENTIDAD);
	}
}
