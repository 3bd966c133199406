/*
 * Reports NO_EXISTE_EPR and stops the chain for records the local store treats as not found.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorNoExisteixLocal implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");
		// (!T i fecDesactivacio == null) or (AdveID)
		final Empresario epr = infoEprVO.getEmpresari();

		// && binds tighter than ||, so this reads (origin not PROCEDENCIA_CCAA and no deactivation
		// date) or an IDENTIFICADOR_NUEVO_EPR warning. The warning alone is enough to trigger the
		// error, whatever the origin.
		if (!"PROCEDENCIA_CCAA".equalsIgnoreCase(epr.getProcedencia()) && epr.getFechaDesactivacio() == null
				|| infoEprVO.getAdvertencias().contains("IDENTIFICADOR_NUEVO_EPR")) {
			infoEprVO.addError("NO_EXISTE_EPR");
			return true;
		} else {
			return false;
		}
	}

}
