/*
 * Stops on existing errors first, then fails any record that is not both active and flagged "S" in
 * REAP.
 */
package net.zalritra.empresari.business.listeners.post;

import net.zalritra.empresari.business.listeners.action.CheckError;
import net.zalritra.empresari.business.listeners.action.ErrorNoExisteixReap;

import org.apache.commons.chain.impl.ChainBase;

public class ConsultarReap extends ChainBase {

	public ConsultarReap() {
		super();
		addCommand(new CheckError());
		addCommand(new ErrorNoExisteixReap());

	}

}
