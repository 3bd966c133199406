package net.interfaces;

/**
 * A service entry that carries out the action its process asks for and answers with the process.
 */
public interface InterfaceAcciones {

	/**
	 * The returned process holds the answer's data blocks and error codes.
	 */
	public InterfaceInfoProceso realizaAccion();
}
