/*
 * Checks through the DAO's consultarLocal that the employer exists. When it does not, it replaces
 * the request's employer with the object from Empleador.getEmpleadorInexistente, adds
 * "NO_EXISTE_EPL" and returns true to stop the chain. A found employer lets the chain continue.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.factories.EplDAOFactory;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorEplExiste implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO param = (InfoEplVO) ((SicasVOContext) context).getSicasVO();
		Empleador epl = EplDAOFactory.getEplDAO().consultarLocal(param);
		
		if (epl.isEmpty()) {
			param.setEmpleador(Empleador.getEmpleadorInexistente(epl));
			param.addError("NO_EXISTE_EPL");
			
			return true;
		}
		
		return false;
	}

}
