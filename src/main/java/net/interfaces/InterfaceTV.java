package net.interfaces;

import java.util.List;
import java.util.Map;

/**
 * Look-ups in the value tables (TV): configured values and the descriptions of codes.
 */
public interface InterfaceTV {

	/** The configured value of a clave, or null. */
	public String getValor(String clave);

	/** The description of codigo in the table def_cod, optionally under a parent clave. */
	public String getElemento(String def_cod, String codigo, String clave);

	/** The elements of the table def_cod, optionally only those under the parent claves. */
	public Map getElementos(String def_cod, List claves);

	/** Like getElemento, but an expired code is still described. */
	public String getElementoConCaducados(String def_cod, List claves, String codigo, String idioma);
}
