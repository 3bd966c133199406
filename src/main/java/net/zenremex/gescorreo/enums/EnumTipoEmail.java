/*
 * Maps each kind of outgoing email to a numeric internal code and back, with EMAIL_DESCONOCIDO and
 * its code 0 as the fallback in both directions. The static EMAIL_IDS table is filled once when
 * the enum loads. getCodiIntern reads it by key, while getEnumeratPerCodiIntern and toString scan
 * its entries. The codes do not follow declaration order, so ordinal() cannot stand in for them.
 */
package net.zenremex.gescorreo.enums;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

public enum EnumTipoEmail {
	EMAIL_DESCONOCIDO
	, EMAIL_DEMANDANTE_CARTA_TEXTO_LIBRE
	, EMAIL_OFERENTE_CARTA_TEXTO_LIBRE
	, EMAIL_OFERENTE_CV
	, EMAIL_CANDIDATO_CARTA_TEXTO_LIBRE
	, EMAIL_ENT_GESTORA_CITACION
	, EMAIL_OFERTA_DISP
	, EMAIL_OFERTA_SIN_DISP
	, EMAIL_CONV_SELECCION
	, EMAIL_CARTA_PRESENT_EMP 
	, EMAIL_CARTA_CERT_PERCEPTORES 
	, EMAIL_CARTA_DISP_NEG_PERCEPTORES
	, EMAIL_VAL_CORREO
	, EMAIL_VAL_CORREO_CAT
	, EMAIL_VAL_SMS
	, EMAIL_VAL_SMS_CAT
	, EMAIL_CONF_VAL_CORREO
	, EMAIL_CONF_VAL_CORREO_CAT
	, EMAIL_ERROR_VAL_CORREO
	, EMAIL_ERROR_VAL_CORREO_CAT
	, EMAIL_CONF_VAL_SMS
	, EMAIL_CONF_VAL_SMS_CAT
	, EMAIL_ERROR_VAL_SMS 
	, EMAIL_ERROR_VAL_SMS_CAT
	, EMAIL_PIN_RENOVACION 
	, EMAIL_PIN_RENOVACION_CAT
	, EMAIL_CAMBIO_ID_PFS
	, EMAIL_AGENCIAS_CARTA_TEXTO_LIBRE
	, EMAIL_EMP_CANDIDATS_ACTIVA
	, EMAIL_ENVIO_MASIVO 
	, EMAIL_ENVIO_MASIVO_CAT
	, EMAIL_EPL_ENV_MASIVO_REAP;
	
	
	/**
	 * Holds the code for each constant: each of the 32 constants gets a distinct value from 0 to
	 * 31. EnumMap iterates in declaration order, not in code order.
	 */
	private static final EnumMap<EnumTipoEmail, Long> EMAIL_IDS;
	static {
		EMAIL_IDS = new EnumMap<EnumTipoEmail, Long>(EnumTipoEmail.class);
		EMAIL_IDS.put(EMAIL_DESCONOCIDO, 0L);
		EMAIL_IDS.put(EMAIL_DEMANDANTE_CARTA_TEXTO_LIBRE, 1L);
		EMAIL_IDS.put(EMAIL_OFERENTE_CARTA_TEXTO_LIBRE, 2L);
		EMAIL_IDS.put(EMAIL_OFERENTE_CV, 3L);
		EMAIL_IDS.put(EMAIL_CANDIDATO_CARTA_TEXTO_LIBRE, 4L);
		EMAIL_IDS.put(EMAIL_ENT_GESTORA_CITACION, 5L);
		EMAIL_IDS.put(EMAIL_OFERTA_DISP, 6L);
		EMAIL_IDS.put(EMAIL_OFERTA_SIN_DISP, 7L);
		EMAIL_IDS.put(EMAIL_CONV_SELECCION, 8L);
		EMAIL_IDS.put(EMAIL_CARTA_PRESENT_EMP, 9L);
		EMAIL_IDS.put(EMAIL_CARTA_CERT_PERCEPTORES, 10L);
		EMAIL_IDS.put(EMAIL_CARTA_DISP_NEG_PERCEPTORES, 11L);
		// The _CAT variants take 12 to 18 and their plain counterparts take 19 to 25, so
		// EMAIL_VAL_CORREO_CAT is 12 while EMAIL_VAL_CORREO is 20. Changing a number here changes
		// what every caller receives for that type.
		EMAIL_IDS.put(EMAIL_VAL_CORREO_CAT, 12L);
		EMAIL_IDS.put(EMAIL_VAL_SMS_CAT, 13L);
		EMAIL_IDS.put(EMAIL_CONF_VAL_CORREO_CAT, 14L);
		EMAIL_IDS.put(EMAIL_ERROR_VAL_CORREO_CAT, 15L);
		EMAIL_IDS.put(EMAIL_CONF_VAL_SMS_CAT, 16L);
		EMAIL_IDS.put(EMAIL_ERROR_VAL_SMS_CAT, 17L);
		EMAIL_IDS.put(EMAIL_PIN_RENOVACION_CAT, 18L);
		EMAIL_IDS.put(EMAIL_PIN_RENOVACION, 19L);
		EMAIL_IDS.put(EMAIL_VAL_CORREO, 20L);
		EMAIL_IDS.put(EMAIL_VAL_SMS, 21L);
		EMAIL_IDS.put(EMAIL_CONF_VAL_CORREO, 22L);
		EMAIL_IDS.put(EMAIL_ERROR_VAL_CORREO, 23L);
		EMAIL_IDS.put(EMAIL_CONF_VAL_SMS, 24L);
		EMAIL_IDS.put(EMAIL_ERROR_VAL_SMS, 25L);
		EMAIL_IDS.put(EMAIL_CAMBIO_ID_PFS, 26L);
		EMAIL_IDS.put(EMAIL_AGENCIAS_CARTA_TEXTO_LIBRE, 27L);
		EMAIL_IDS.put(EMAIL_EMP_CANDIDATS_ACTIVA, 28L);
		EMAIL_IDS.put(EMAIL_ENVIO_MASIVO_CAT, 29L);
		EMAIL_IDS.put(EMAIL_ENVIO_MASIVO, 30L);
		EMAIL_IDS.put(EMAIL_EPL_ENV_MASIVO_REAP , 31L);
	}

	/**
	 * A null argument falls through to the code of EMAIL_DESCONOCIDO, which is 0, so the result is
	 * not null while that entry exists.
	 */
	public static Long getCodiIntern(EnumTipoEmail enumTipoEmail) {
		Long codiIntern = null;
		if (enumTipoEmail != null) {
			if (EMAIL_IDS.containsKey(enumTipoEmail)) {
				codiIntern = EMAIL_IDS.get(enumTipoEmail);
			}
		}
		return codiIntern == null ? EMAIL_IDS.get(EMAIL_DESCONOCIDO) : codiIntern ;
	}
	
	/**
	 * Scans the entries linearly and takes the first value equal to codiIntern. A null code or an
	 * unmatched one such as 99 yields EMAIL_DESCONOCIDO, as does 0 itself; for example, 19 yields
	 * EMAIL_PIN_RENOVACION.
	 */
	public static EnumTipoEmail getEnumeratPerCodiIntern(Long codiIntern) {
		EnumTipoEmail enumTipoEmail = null;
		if (codiIntern != null) {
			Iterator<Map.Entry<EnumTipoEmail, Long>> entries = EMAIL_IDS.entrySet().iterator();
			while ((enumTipoEmail == null) && (entries.hasNext())) {
				Map.Entry<EnumTipoEmail, Long> entry = entries.next();
				// Uses equals because the values are boxed Long objects, and == would compare
				// references.
				if (entry.getValue().equals(codiIntern)) {
					enumTipoEmail = entry.getKey();
				}
			}
		}
		return enumTipoEmail == null ? EMAIL_DESCONOCIDO : enumTipoEmail ;
	}
	
	
	/**
	 * Produces the code, a dash and the name, such as "19-EMAIL_PIN_RENOVACION", or only the name
	 * if no code is found. Pass name(), not toString(), to valueOf.
	 */
	@Override
	public String toString() {
		String name = this.name();
		Long codiIntern = null;
		Iterator<Map.Entry<EnumTipoEmail, Long>> entries = EMAIL_IDS.entrySet().iterator();
		while ((codiIntern == null) && (entries.hasNext())) {
			Map.Entry<EnumTipoEmail, Long> entry = entries.next();
			EnumTipoEmail key = entry.getKey();
			String entryName = key.name();
			if (entryName.equals(name)) {
				codiIntern = EMAIL_IDS.get(key);
			}
		}
		String result = "";
		if (codiIntern != null) {
			result += codiIntern.toString() + "-";
		}
		result += name;
		return result;
	}	
	

}
