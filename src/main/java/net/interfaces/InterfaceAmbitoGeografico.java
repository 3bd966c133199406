package net.interfaces;

/**
 * A place in the geographic hierarchy: here its province and island codes.
 */
public interface InterfaceAmbitoGeografico {

	/**
	 * Codes only; InfoAmbitoGeografico also keeps the names.
	 */
	public String getCodProvincia();

	public String getCodIsla();
}
