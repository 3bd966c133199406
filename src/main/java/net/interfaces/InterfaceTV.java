package net.interfaces;

import java.util.List;
import java.util.Map;

/**
 * Look-ups in the value tables (TV): configured values and the descriptions of codes.
 */
public interface InterfaceTV {

	/** The configured value of a clave, or null. */
	public String getValor(String clave);

	/**
	 * The description of codigo in the table def_cod, in the language that the preference
	 * campoIdioma names (the default language when null).
	 */
	public String getElemento(String def_cod, String codigo, String campoIdioma);

	/** The elements of the table def_cod, optionally only those under the parent claves. */
	public Map getElementos(String def_cod, List claves);

	/** The description of codigo under the parent claves, expired codes included, in idioma ("" = default). */
	public String getElementoConCaducados(String def_cod, List claves, String codigo, String idioma);
}
