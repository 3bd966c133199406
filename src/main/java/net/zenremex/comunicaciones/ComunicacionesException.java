package net.zenremex.comunicaciones;

/**
 * A call to a remote (Tuxedo / SEPE) service that could not be made.
 */
public class ComunicacionesException extends Exception {

	private static final long serialVersionUID = 1L;

	public ComunicacionesException(String mensaje) {
		super(mensaje);
	}

	/**
	 * Keeps the cause, such as the naming failure of the Tuxedo lookup.
	 */
	public ComunicacionesException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
