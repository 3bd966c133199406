/*
 * Chain of one step that converts a not-found result into a blank empresari.
 */
package net.zalritra.empresari.business.listeners.post;

import net.zalritra.empresari.business.listeners.action.ErrorNoExisteixToInforEPR;

import org.apache.commons.chain.impl.ChainBase;

public class ConsultarAlta extends ChainBase {

	public ConsultarAlta() {
		super();
		addCommand(new ErrorNoExisteixToInforEPR());
	}

}
