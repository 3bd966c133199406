/*
 * Stops the chain with "NO_EXISTE_EPL" when isActiuReap reports the request's employer as not
 * active in REAP; an active one lets the chain go on.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorNoExisteixReap implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");

		Empleador epl = infoEplVO.getEmpleador();

		if (!epl.isActiuReap()){
			infoEplVO.addError("NO_EXISTE_EPL");
			return true;
		} else {
			return false;
		}

	}

}
