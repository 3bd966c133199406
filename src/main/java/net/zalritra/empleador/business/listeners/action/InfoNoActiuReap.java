/*
 * Covers the case between InfoActiuReap and InfoNoActiu: an employer that is active but not active
 * in REAP gets the warning "INF_EMPRESA_DESACTIU_REAP", is routed to "eplacti" and stops the
 * chain.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InfoNoActiuReap implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");
		Empleador epl = infoEplVO.getEmpleador();

		if (epl.isActiu() && !epl.isActiuReap()) {
			infoEplVO.addAdvertencia("INF_EMPRESA_DESACTIU_REAP");
			infoEplVO.setAccionDest("eplacti");
			return true;
		} else {
			return false;
		}

	}

}
