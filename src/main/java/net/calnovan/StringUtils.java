package net.calnovan;

/**
 * Text helpers.
 */
public class StringUtils {

	/** True for null and for the empty text. */
	public static boolean isEmpty(String texto) {
		// Whitespace is not empty: " " gives false.
		return texto == null || texto.length() == 0;
	}

	/**
	 * False for null and for "".
	 */
	public static boolean isNotEmpty(String texto) {
		return !isEmpty(texto);
	}
}
