/*
 * For an inactive employer, adds the warning "INF_EMPRESA_EXISTEIX_SEPE_DESACTIU_SICAS", sets the
 * destination action to "eplacti" and stops the chain. Active employers pass through unchanged.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InfoNoActiu implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");
		Empleador epl = infoEplVO.getEmpleador();

		if (!epl.isActiu()) {
			infoEplVO.addAdvertencia("INF_EMPRESA_EXISTEIX_SEPE_DESACTIU_SICAS");
			infoEplVO.setAccionDest("eplacti");
			return true;
		} else {
			return false;
		}

	}

}
