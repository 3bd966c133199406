/*
 * Runs the ID-change checks in order. Existing errors stop it first, then a not-found record, then
 * an already deactivated one; the first that fails ends the chain.
 */
package net.zalritra.empresari.business.listeners.post;

import net.zalritra.empresari.business.listeners.action.CheckError;
import net.zalritra.empresari.business.listeners.action.ErrorNoActiu;
import net.zalritra.empresari.business.listeners.action.ErrorNoExisteixLocal;

import org.apache.commons.chain.impl.ChainBase;

public class ConsultarCanviId extends ChainBase {

	public ConsultarCanviId() {
		super();
		addCommand(new CheckError());
		addCommand(new ErrorNoExisteixLocal());
		addCommand(new ErrorNoActiu());

	}

}
