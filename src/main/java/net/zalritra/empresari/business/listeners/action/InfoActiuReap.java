/*
 * Final branch for an active record whose REAP flag is "S". It adds an informative warning, routes
 * to "eprmod" and stops the chain.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InfoActiuReap implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");
		// T i ActiuReap = S
		final Empresario epr = infoEprVO.getEmpresari();
		// A null flag fails the equalsIgnoreCase test, so only active records flagged "S" or "s"
		// reach this warning.
		if (epr.isActiu() && "S".equalsIgnoreCase(epr.getActiuReapSN())) {
			infoEprVO.addAdvertencia("INF_EMPRESARI_ACTIU_REAP");
			infoEprVO.setAccionDest("eprmod");
			return true;
		} else {
			return false;
		}
	}

}
