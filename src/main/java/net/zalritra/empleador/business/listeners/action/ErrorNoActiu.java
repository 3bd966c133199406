/*
 * Lets the chain continue only for an employer whose procedencia equals "PROCEDENCIA_CCAA" in any
 * case and that has no deactivation date. Any other employer, including an active one of a
 * different origin, gets "EXISTE_EPL_DESACTIVADO" and stops the chain.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorNoActiu implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");

		Empleador epl = infoEplVO.getEmpleador();

		if ("PROCEDENCIA_CCAA".equalsIgnoreCase(epl.getProcedencia()) && epl.getFechaDesactivacio()==null){
			return false;
		} else {
			infoEplVO.addError("EXISTE_EPL_DESACTIVADO");
			return true;
		}

	}

}
