/*
 * For an active record whose REAP flag is not "S", adds a warning, routes to "epracti" and stops
 * the chain.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InfoNoActiuReap implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");
		// (T and ActiuReap != S)
		final Empresario epr = infoEprVO.getEmpresari();

		// The flag may be null, "N" or any other value. All of them count as not "S".
		if (epr.isActiu() && !"S".equalsIgnoreCase(epr.getActiuReapSN())) {
			infoEprVO.addAdvertencia("INF_EMPRESARI_DESACTIU_REAP");
			infoEprVO.setAccionDest("epracti");
			return true;
		}

		return false;
	}

}
