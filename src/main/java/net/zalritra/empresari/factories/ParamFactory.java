package net.zalritra.empresari.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.obj.SicasVO;
import net.zalritra.empresari.model.InfoEprVO;

public class ParamFactory {

	/**
	 * Crea el VO de empresario a partir de la sesión y del proceso.
	 */
	public static SicasVO getParameter(InterfaceSesionUsuario isu,
			InterfaceInfoProceso iip) throws DatosException {
		// Each call builds a new InfoEprVO from the session and the process.
		return new InfoEprVO(isu, iip);
	}
}
