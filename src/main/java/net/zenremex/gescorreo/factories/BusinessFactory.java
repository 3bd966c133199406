/*
 * Supplies the business logic object for email queries, picked by the connection origin of the
 * session.
 */
package net.zenremex.gescorreo.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.IBusinessLogic;
import net.zenremex.gescorreo.business.ConsultarEmail;
import net.zenremex.gescorreo.obj.InfoGesCorreoVO;

public class BusinessFactory {

	public static IBusinessLogic<InfoGesCorreoVO> getConsultarEmail(InterfaceSesionUsuario isu) {
		IBusinessLogic<InfoGesCorreoVO> retorno = null;
		
		String origen = isu.getOrigenConexion();
		// Origin "04" and any other origin both yield a new ConsultarEmail. isu must not be null.
		if ("04".equals(origen)) {
			retorno = new ConsultarEmail();
			
		}else {
			retorno = new ConsultarEmail();
		}
		return retorno;		
	}
}
