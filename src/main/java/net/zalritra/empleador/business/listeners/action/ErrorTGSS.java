/*
 * Stops the chain with "EPL_CC_TGSS_EURES" when the request's employer comes from TGSS.
 * ModificarReapEpl adds the same code when such an employer's SPE data changes.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorTGSS implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");

		Empleador epl = infoEplVO.getEmpleador();

		if (epl.isProcedenciaTGSS()){
			infoEplVO.addError("EPL_CC_TGSS_EURES");
			return true;
		} else {
			return false;
		}

	}

}
