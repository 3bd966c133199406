/*
 * Chain of one step that chooses the next action from the duplicates found in REAP.
 */
package net.zalritra.empresari.business.listeners.post;

import net.zalritra.empresari.business.listeners.action.AdveExisteixenDuplicats;

import org.apache.commons.chain.impl.ChainBase;

public class ConsultaDuplicadosReap extends ChainBase {

	public ConsultaDuplicadosReap() {
		super();
		addCommand(new AdveExisteixenDuplicats());
	}

}
