package net.zalritra.comunes;

import net.zenremex.clases.fecha.Fecha;

/**
 * Helpers of the business rules.
 */
public class UtilesServidorReglas {

	/** The server's date and time now. */
	public static Fecha getFechaSistema() {
		// A new Fecha on every call, taken from the JVM clock.
		return new Fecha();
	}
}
