package net.zalritra.empresari.business.listeners.post;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Chain without commands.
 */
public class Default extends ChainBase {

	/**
	 * Default constructor
	 * 
	 */
	public Default() {
		// Running this chain does nothing to the value object.
		super();
	}

}
