/*
 * Chain step that decides where to go next from the duplicates query: a non-empty list adds a
 * warning and routes to "consDupl", and an empty one routes to "execAltaEpr".
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AdveExisteixenDuplicats implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final boolean result = false;
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");

		if (!infoEprVO.getEmpDuplicados().getLista().isEmpty()) {
			infoEprVO.addAdvertencia("ADV_EPR_REAP_DUPLICAT_ALTA_EMPRESARI");
			infoEprVO.setAccionDest("consDupl");
		} else {
			infoEprVO.setAccionDest("execAltaEpr");
		}

		// This is always false, so any later command in the chain still runs.
		return result;
	}

}
