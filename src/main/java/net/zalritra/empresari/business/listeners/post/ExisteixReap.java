/*
 * Sorts the record into one outcome. Errors are handled first, then the inactive, active-unflagged
 * and active-flagged cases. These three are mutually exclusive, so the first one that matches ends
 * the chain.
 */
package net.zalritra.empresari.business.listeners.post;

import net.zalritra.empresari.business.listeners.action.InfoActiuReap;
import net.zalritra.empresari.business.listeners.action.InfoNoActiu;
import net.zalritra.empresari.business.listeners.action.InfoNoActiuReap;
import net.zalritra.empresari.business.listeners.action.InfoNoExisteixReap;

import org.apache.commons.chain.impl.ChainBase;

public class ExisteixReap extends ChainBase {

	public ExisteixReap() {
		super();
		// For example, with no errors and isActiu() false, this step returns false and InfoNoActiu
		// then routes to "epracti".
		addCommand(new InfoNoExisteixReap());
		addCommand(new InfoNoActiu());
		addCommand(new InfoNoActiuReap());
		addCommand(new InfoActiuReap());
	}

}
