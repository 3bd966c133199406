package net.calnovan;

/**
 * Helpers of message digests.
 */
public class MesgDigestUtil {

	/** The first longitud bytes as upper-case hexadecimal text, two digits a byte. */
	public static String bytes2hexStr(byte[] bytes, int longitud) {
		// Throws ArrayIndexOutOfBoundsException when longitud exceeds bytes.length. Zero gives "".
		StringBuilder hex = new StringBuilder(longitud * 2);
		for (int i = 0; i < longitud; i++) {
			// Each byte gives exactly two digits: 10 gives "0A" and -1 gives "FF".
			hex.append(String.format("%02X", bytes[i] & 0xff));
		}
		return hex.toString();
	}
}
