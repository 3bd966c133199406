/*
 * Builds the InfoReapNewsVO for a request from the session and process info, and sets the
 * current-items flag only when the process name equals REA_LISTA_NOTICIAS_HOME; any other name
 * clears it.
 */
package net.zalritra.reap.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.zalritra.reap.model.InfoReapNewsVO;

public class ParamFactory {

	public static InfoReapNewsVO getParameter(InterfaceSesionUsuario isu, InterfaceInfoProceso iip) throws DatosException
	{
		InfoReapNewsVO infoNews = new InfoReapNewsVO(isu, iip);
		if (iip.getProceso().equals("REA_LISTA_NOTICIAS_HOME")) {
			infoNews.setConsultaVigentes(true);
		}else {
			infoNews.setConsultaVigentes(false);
		}
		return infoNews;
	}
}
