package net.calnovan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers shared by the T3 file classes.
 */
public class FileUtils {

	/** Every byte left in the stream, which is read to its end (and not closed). */
	public static byte[] getTotalBytesFichero(InputStream is) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int leidos;
		// Reads in 8 KB chunks until read answers -1. The whole content is held in memory.
		while ((leidos = is.read(buffer)) != -1) {
			bytes.write(buffer, 0, leidos);
		}
		return bytes.toByteArray();
	}
}
