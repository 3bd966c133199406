/*
 * Stops the chain with a generic data error when the empresari has no entity type code.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidarReapFields implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");
		final Empresario epr = infoEprVO.getEmpresari();

		// Only a null code is rejected. Any non-null value, even an empty one, passes.
		if (epr.getCodTipoEntidad() == null) {
			infoEprVO.addError("ERROR GENERAL DATOS");
			return true;
		}

		return false;
	}

}
