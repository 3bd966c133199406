/*
 * Chain command that stops the chain as soon as the InfoEplVO holds any error, so later commands
 * only run on an error-free request.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CheckError implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		
		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");
		
		if (!infoEplVO.getErrores().isEmpty()){
			return true;
		} else {
			return false;
		}
		
	}

}
