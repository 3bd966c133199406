package net.calnovan;

/**
 * Checked exception of the SICAS framework, with a message and optionally its cause.
 */
public class SicasException extends Exception {

	/**
	 * A fixed id keeps serialized exceptions readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	public SicasException(String mensaje) {
		super(mensaje);
	}

	/**
	 * Keeps the cause for the stack trace.
	 */
	public SicasException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
