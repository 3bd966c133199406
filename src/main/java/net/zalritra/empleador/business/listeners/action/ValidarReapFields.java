/*
 * Requires a classification code on the request's employer. When getCodClasificacionEmprearial is
 * null, it adds the generic "ERROR GENERAL DATOS" error and stops the chain, so no field-specific
 * code reaches the caller.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidarReapFields implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");
		Empleador epl = infoEplVO.getEmpleador();

		if (epl.getCodClasificacionEmprearial() == null) {
			infoEplVO.addError("ERROR GENERAL DATOS");
			return true;
		} else {
			return false;
		}

	}

}
