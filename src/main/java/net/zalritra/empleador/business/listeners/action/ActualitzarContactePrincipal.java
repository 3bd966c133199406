/*
 * Keeps a single principal contact. When the incoming contact is marked principal and a different
 * stored contact currently holds the mark, it clears the flag on the stored one and saves it
 * through the DAO. It returns true, stopping the chain, only when that demotion fails, after
 * adding a generic error; otherwise the chain continues.
 */
package net.zalritra.empleador.business.listeners.action;

import net.zenremex.clases.DatosException;
import net.zalritra.empleador.factories.EplDAOFactory;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

public class ActualitzarContactePrincipal implements Command {

	Logger logger = Logger.getLogger(ActualitzarContactePrincipal.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO param = (InfoEplVO) ((SicasVOContext) context).getSicasVO();
		Contacte contacto = param.getContacte();

		if (contacto.isCtePrincipal()) {
			// An empty result means no principal exists yet, and a contact with a null id counts
			// as different from any stored principal.
			Contacte contactePpal = EplDAOFactory.getEplDAO().consultarContactoPrincipal(param);
			// hay otro principal distinto a nuestro contacto
			if ((!contactePpal.isEmpty())
					&& ((contacto.getIdContacto() == null) || (contacto.getIdContacto().longValue() != contactePpal.getIdContacto()
							.longValue()))) {

				InfoEplVO infContacte = null;
				try {
					// A separate InfoEplVO is used for the demotion, so its errors can be checked
					// on their own before one is copied to param.
					infContacte = new InfoEplVO(param.getIsu(), param.getIip());
				} catch (DatosException de) {
					logger.error(de);
					param.addError("ERROR GENERAL DATOS");
					return true;
				}

				// Clearing the flag on the stored principal before saving is what leaves the
				// incoming contact as the only principal.
				contactePpal.setCtePrincipalSN(null);
				infContacte.setContacte(contactePpal);

				EplDAOFactory.getEplDAO().modificarContacto(infContacte);
				if (!infContacte.getErrores().isEmpty()) {
					logger.debug("-- No se ha podido modificar contacto principal, se mantiene error en el proceso --");
					param.addError("ERROR GENERAL DATOS");

					return true;
				}

			}
		}

		return false;

	}

}
