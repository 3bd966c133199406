package net.calnovan;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

/**
 * A GZIP stream whose compression is done by the given Deflater (a raw "nowrap" one, with the
 * level the client asked for).
 */
public class sicasGzipOutputStream extends GZIPOutputStream {

	public sicasGzipOutputStream(OutputStream out, Deflater deflater) throws IOException {
		// super(out) has already written the GZIP header and made its own Deflater.
		super(out);
		// Releases the default Deflater's native memory before it is replaced.
		def.end();
		def = deflater;
	}
}
