package net.calnovan;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import net.interfaces.InterfaceTV;

/**
 * Reads the objects the client or a cache file wrote, for the user session (value tables) that
 * the request came with, if any.
 */
public class MyObjectInputStream extends ObjectInputStream {

	/**
	 * Null when built with the one-argument constructor, so readers must allow for a missing
	 * session.
	 */
	private final InterfaceTV interfaceTV;

	public MyObjectInputStream(InputStream in) throws IOException {
		// No session: value-table look-ups aren't available while reading.
		this(in, null);
	}

	public MyObjectInputStream(InputStream in, InterfaceTV interfaceTV) throws IOException {
		super(in);
		this.interfaceTV = interfaceTV;
	}

	public InterfaceTV getInterfaceTV() {
		return interfaceTV;
	}
}
