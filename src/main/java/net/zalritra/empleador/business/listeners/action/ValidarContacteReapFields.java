package net.zalritra.empleador.business.listeners.action;

import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Requires at least one principal contact whose state is null, "3", "1" or "0"; an empty contact
 * list fails.
 */
public class ValidarContacteReapFields implements Command{

	@Override
	public boolean execute(Context context) throws Exception {

		InfoEplVO infoEplVO = (InfoEplVO) context.get("infoEplVO");
		
		Empleador epl = infoEplVO.getEmpleador();

		Contacte cte = null;

		// Comprobar que existe un contacto principal sin estado o en estado 3, 1 o 0
		for (int i=0;i<epl.getContactos().size();i++){
			cte = (Contacte) epl.getContactos().get(i);

			if ("S".equalsIgnoreCase(cte.getCtePrincipalSN())){
				// The first qualifying principal contact passes the check, so later contacts are
				// not examined.
				if (cte.getEstado() == null || "3".equalsIgnoreCase(cte.getEstado()) || "1".equalsIgnoreCase(cte.getEstado()) || "0".equalsIgnoreCase(cte.getEstado())){
					return false;
				}
			}
		}

		// No existe contacto principal en un estado valido
		infoEplVO.addError("NO_EXISTE_CONTACTO_PPAL");

		return true;

	}

}
