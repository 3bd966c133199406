/*
 * Turns a not-found result into a blank Empresario that carries NO_EXISTE_EPR itself.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ErrorNoExisteixToInforEPR implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");

		if (infoEprVO.getErrores().contains("NO_EXISTE_EPR")
				|| infoEprVO.getAdvertencias().contains("IDENTIFICADOR_NUEVO_EPR")) {
			// The record's warnings and errors are wiped before the empresari is replaced, so
			// earlier messages are dropped in this case.
			infoEprVO.getAdvertencias().clear();
			infoEprVO.getErrores().clear();
			infoEprVO.setEmpresari(new Empresario());
			infoEprVO.getEmpresari().addError("NO_EXISTE_EPR");
		}

		if (infoEprVO.getErrores().isEmpty()) {
			return false;
		} else {
			// The chain stops only when two or more errors remain. A single error or none lets it
			// continue.
			if (infoEprVO.getErrores().size() > 1) {
				return true;
			} else {
				return false;
			}
		}
	}

}
