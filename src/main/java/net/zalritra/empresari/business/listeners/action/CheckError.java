/*
 * Guard step that stops the chain by returning true as soon as the record already carries errors,
 * so later checks add nothing on top of them.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CheckError implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");
		if (!infoEprVO.getErrores().isEmpty()) {
			return true;
		}

		return false;
	}

}
