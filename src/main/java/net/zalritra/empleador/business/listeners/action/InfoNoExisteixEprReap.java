/*
 * Checks the request's Empresario, not its employer. An empty or inactive one, or one whose
 * actiuReapSN is not "S" in any case (null included), gets the error "INF_EMPRESARI_NO_EXISTEIX"
 * and stops the chain.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InfoNoExisteixEprReap implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");
		Empresario epr = infoEplVO.getEmpresario();
		
		if (epr.isEmpty() || !epr.isActiu() || !"S".equalsIgnoreCase(epr.getActiuReapSN())){
			infoEplVO.addError("INF_EMPRESARI_NO_EXISTEIX");
			return true;
		} else {
			return false;
		}

	}

}
