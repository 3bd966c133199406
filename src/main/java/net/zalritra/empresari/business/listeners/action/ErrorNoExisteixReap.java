/*
 * Fails with NO_EXISTE_EPR and stops the chain unless the record is both active and flagged active
 * in REAP.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorNoExisteixReap implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");
		// (F) or (T i actiuReap = F)
		final Empresario epr = infoEprVO.getEmpresari();

		if (!epr.isActiu()) {
			infoEprVO.addError("NO_EXISTE_EPR");
			return true;
		}

		// Only "S" in any case passes. Null, "N" or anything else fails, so an active record with
		// a null flag still gets NO_EXISTE_EPR.
		if (!"S".equalsIgnoreCase(epr.getActiuReapSN())) {
			infoEprVO.addError("NO_EXISTE_EPR");
			return true;
		}

		return false;
	}

}
