/*
 * Stops the chain with "EPL_ZENREMEX" when the request's employer has getZenremex equal to "S".
 * The comparison is case-sensitive, so "s" passes.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorIntermediacio implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");

		Empleador epl = infoEplVO.getEmpleador();

		// A null intermediation value simply does not match here.
		if ("S".equals(epl.getZenremex())){
			infoEplVO.addError("EPL_ZENREMEX");
			return true;
		} else {
			return false;
		}

	}

}
