package net.zenremex.clases.fecha;

/**
 * A text that is not a date in the Fecha format, or a date that can't be handled.
 */
public class FechaException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message; no underlying cause can be attached.
	 */
	public FechaException(String mensaje) {
		super(mensaje);
	}
}
