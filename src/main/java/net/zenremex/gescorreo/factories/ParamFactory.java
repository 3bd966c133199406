/*
 * Wraps the user session and the process information in a new InfoGesCorreoVO, returned as a
 * generic SicasVO parameter.
 */
package net.zenremex.gescorreo.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.obj.InfoGesCorreoVO;
import net.obj.SicasVO;

public class ParamFactory {
	public static SicasVO getParameter(InterfaceSesionUsuario isu, InterfaceInfoProceso iip) throws DatosException {
		return new InfoGesCorreoVO(isu, iip);
	}
}
