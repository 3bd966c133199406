package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.factories.EplDAOFactory;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * For a contact not marked principal, requires that some principal contact still exists.
 */
public class ErrorContactoPpalObligatorio implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		
		InfoEplVO param = (InfoEplVO) ((SicasVOContext) context).getSicasVO();
		Contacte contacto = param.getContacte();
		
		if (!contacto.isCtePrincipal()){
			Contacte contactePpal = EplDAOFactory.getEplDAO().consultarContactoPrincipal(param);
			
			// Raises the error when no principal exists, or when the principal found is this same contact
			// and is therefore losing the flag.
			if (contactePpal.isEmpty() ||
					(contacto.getIdContacto() != null && contactePpal.getIdContacto().longValue() == contacto.getIdContacto().longValue() )){
				param.addError("NO_EXISTE_CONTACTO_PPAL");
				return true;
			}
		}
		
		return false;
	}

}
