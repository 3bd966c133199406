package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.factories.EplDAOFactory;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.calnovan.datos.validator.SicasVOContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Rejects a contact that duplicates another existing contact of the same employer.
 */
public class ErrorContactoYaExiste implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO param = (InfoEplVO) ((SicasVOContext) context).getSicasVO();
		Long idContacto = param.getContacte().getIdContacto();
		Contacte contacto;

		// The id is cleared so the lookup matches by the other fields instead of returning this
		// contact by id.
		param.getContacte().setIdContacto(null);

		try {
			contacto = EplDAOFactory.getEplDAO().consultarContacto(param);

			// No existe contacto para este epl/epr
			if (contacto.isEmpty())
				return false;

			// Existiendo contacto
			// - Estamos en el modificar
			// - El contacto que ha encontrado tiene el mismo id, va bien
			if (idContacto != null && contacto.getIdContacto().longValue() == idContacto.longValue())
					return false;

			// El id del contacto encontrado es distinto
			param.addError("EXISTE_CONTACTO");

			// The finally block restores the id on every path, including exceptions, because later
			// commands rely on it.
			return true;

		} finally {

			// Restauramos el valor en el objeto params
			param.getContacte().setIdContacto(idContacto);
		}

	}

}
