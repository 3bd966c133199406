/*
 * Stops the chain with "ACTU_PROSPECTOR_DISTINTO_USUARIO" when the actuation's prospector id
 * differs from the session user id.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorEliminarActuDistintoProspector implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		
		InfoEplVO param = (InfoEplVO) ((SicasVOContext) context).getSicasVO();
		
		// Long.parseLong throws on a null or non-numeric user id instead of adding the error.
		if (param.getActuacion().getIdProspector().longValue() != Long.parseLong(param.getIsu().getIdUsuario())) {
			param.addError("ACTU_PROSPECTOR_DISTINTO_USUARIO");
			return true;
		}
		
		return false;
	}

}
