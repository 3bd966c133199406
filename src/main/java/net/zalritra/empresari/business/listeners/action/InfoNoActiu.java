/*
 * For an inactive record, adds a warning, routes to "epracti" and returns true. This stops the
 * chain before the REAP-flag checks that come after it.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InfoNoActiu implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");
		// (F)
		final Empresario epr = infoEprVO.getEmpresari();

		// Only isActiu() is tested here. The REAP flag is ignored for inactive records.
		if (!epr.isActiu()) {
			infoEprVO.addAdvertencia("INF_EMPRESARI_EXISTEIX_SEPE_DESACTIU_SICAS");
			infoEprVO.setAccionDest("epracti");
			return true;
		}

		return false;
	}

}
