/*
 * First step of the existence check, which looks only at errors already on the record.
 */
package net.zalritra.empresari.business.listeners.action;

import net.zalritra.empresari.model.InfoEprVO;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class InfoNoExisteixReap implements Command {

	@Override
	public boolean execute(final Context context) throws Exception {
		final InfoEprVO infoEprVO = (InfoEprVO) context.get("infoEprVO");
		// a single NO_EXISTE_EPR error is cleared and leads to the registration action
		if (infoEprVO.getErrores().isEmpty()) {
			return false;
		} else {
			// Two or more errors stop the chain and are left untouched.
			if (infoEprVO.getErrores().size() > 1) {
				return true;
			} else {
				if (infoEprVO.getErrores().contains("NO_EXISTE_EPR")) {
					infoEprVO.getErrores().clear();
					infoEprVO.setAccionDest("epralta");
					return true;
				} else {
					// A single error other than NO_EXISTE_EPR returns false, so the activity
					// checks that follow still run with that error present.
					return false;
				}

			}
		}
	}

}
