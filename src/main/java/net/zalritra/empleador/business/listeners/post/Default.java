/*
 * A chain with no commands: executing it runs nothing and returns false.
 */
package net.zalritra.empleador.business.listeners.post;

import org.apache.commons.chain.impl.ChainBase;

public class Default extends ChainBase {

	public Default() {
	}
}
