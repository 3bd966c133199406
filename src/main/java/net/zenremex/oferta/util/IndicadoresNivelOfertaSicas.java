package net.zenremex.oferta.util;

import net.calnovan.datos.IndicadoresNivel;

/**
 * The level indicators of the oferta fields kept by SICAS (entity OFERTA_SICAS of IndicadoresNivel).
 */
public class IndicadoresNivelOfertaSicas extends IndicadoresNivel {

	public static final String ENTIDAD = "OFERTA_SICAS";

	/** The level indicator of a field, or null when it has none. */
	public static String getIndicadorNivel(String nombreCampo) {
		// Same lookup as IndicadoresNivelOferta, but under the OFERTA_SICAS entity.
		return getIndicadorNivel(nombreCampo, ENTIDAD);
	}
}
