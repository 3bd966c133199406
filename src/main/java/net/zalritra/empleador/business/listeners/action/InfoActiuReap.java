/*
 * When the employer is both active and active in REAP, adds the warning "INF_EMPRESA_ACTIU_REAP",
 * sets the destination action to "eplmodi" and stops the chain. A warning, not an error, routes
 * the request here.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InfoActiuReap implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");
		Empleador epl = infoEplVO.getEmpleador();

		if (epl.isActiu() && epl.isActiuReap()) {
			infoEplVO.addAdvertencia("INF_EMPRESA_ACTIU_REAP");
			infoEplVO.setAccionDest("eplmodi");
			return true;
		} else {
			return false;
		}

	}

}
