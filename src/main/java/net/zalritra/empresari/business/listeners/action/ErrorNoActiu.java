/*
 * Fails a record that already has a deactivation date, unless its origin is PROCEDENCIA_CCAA. It
 * then returns true so the chain stops.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorNoActiu implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");
		// (!T i fecDesactivacio != null)
		final Empresario epr = infoEprVO.getEmpresari();

		// The comparison ignores case, and a null origin counts as not matching. For example,
		// origin null with a deactivation date gives EPR_YA_DESACTIVO.
		if (!"PROCEDENCIA_CCAA".equalsIgnoreCase(epr.getProcedencia()) && epr.getFechaDesactivacio() != null) {
			infoEprVO.addError("EPR_YA_DESACTIVO");
			return true;
		} else {
			return false;
		}

	}

}
