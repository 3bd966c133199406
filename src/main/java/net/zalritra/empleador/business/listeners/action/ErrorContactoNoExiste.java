/*
 * Looks up the request's contact through the DAO. An empty result adds "NO_EXISTE_CONTACTO" and
 * returns true to stop the chain; an existing contact lets the chain go on. The request is read
 * from a SicasVOContext, not from the "infoEplVO" key.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.factories.EplDAOFactory;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorContactoNoExiste implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO param = (InfoEplVO) ((SicasVOContext) context).getSicasVO();
		
		Contacte contacto = EplDAOFactory.getEplDAO().consultarContacto(param);
		
		if (contacto.isEmpty()) {
			param.addError("NO_EXISTE_CONTACTO");
			
			return true;
		}
		
		return false;
	}

}
