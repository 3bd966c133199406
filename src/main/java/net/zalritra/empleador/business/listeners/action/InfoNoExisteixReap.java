package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Turns "employer not found" into a redirect to the create page; any other error is left in place.
 */
public class InfoNoExisteixReap implements Command{

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");

		if (!infoEplVO.getErrores().isEmpty() || infoEplVO.getEmpleador().isEmpty()) {
			// More than one error means a different failure is also present, so the chain stops
			// without clearing anything.
			if (infoEplVO.getErrores().size() > 1) {
				// Tenim un altre error diferent de la no existencia
				return true;
			}
			
			if (infoEplVO.getErrores().contains("NO_EXISTE_EPL") || infoEplVO.getEmpleador().isEmpty()) {
				// No existeix l'empleador! Esborrem l'error i anem a pàgina d'altes
				infoEplVO.getErrores().clear();
				infoEplVO.setAccionDest("eplalta");
				return true;
			}
			return false;
		}

		return false;
	}

}
