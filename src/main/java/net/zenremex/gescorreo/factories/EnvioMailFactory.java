/*
 * Builds email senders from catalog entries read through the mail DAO. The overloads without a DAO
 * pass null, which the four-argument getEnvioMail replaces with the GesCorreoDAOImpl instance. The
 * REAP variants fix the type to EMAIL_EPL_ENV_MASIVO_REAP, whose code is 31.
 */
package net.zenremex.gescorreo.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.catalog.MailCatalog;
import net.zenremex.gescorreo.dao.GesCorreoDAOImpl;
import net.zenremex.gescorreo.enums.EnumTipoEmail;
import net.zenremex.gescorreo.impl.EnvioMailGenericoImpl;
import net.zenremex.gescorreo.interfaces.IEnvioMail;
import net.zenremex.gescorreo.interfaces.IGesCorreoDAO;

public class EnvioMailFactory {
	/**
	 * Offers static methods only and allows no instances.
	 */
	private EnvioMailFactory() {
	}
	
	public static IEnvioMail getEnvioMailReap(String idIdioma, InterfaceSesionUsuario isu ) throws DatosException{
		return getEnvioMailReap(idIdioma, isu, null);
	}
	
	public static IEnvioMail getEnvioMail(Long idTipoMail, String idIdioma, InterfaceSesionUsuario isu ) throws DatosException{
		return getEnvioMail(idTipoMail, idIdioma, isu, null);
	}
	
	public static IEnvioMail getEnvioMail(Long idTipoMail, String idIdioma, InterfaceSesionUsuario isu, IGesCorreoDAO gesCorreoDAO) throws DatosException{
		IEnvioMail envioMail = null;
		if (gesCorreoDAO == null) {
			gesCorreoDAO = GesCorreoDAOImpl.getInstance();
		}
		
		// If no catalog exists for this type and language, the method returns null, so callers
		// must check the result. A DatosException from the DAO propagates to the caller.
		MailCatalog mailCatalog = gesCorreoDAO.consultarMailCatalog(idTipoMail, idIdioma, isu );
		if (mailCatalog != null) {
			envioMail = new EnvioMailGenericoImpl(mailCatalog);
		}
			
		return envioMail;
	}

	public static IEnvioMail getEnvioMailReap(String idIdioma, InterfaceSesionUsuario isu, IGesCorreoDAO gesCorreoDAO ) throws DatosException{
		return getEnvioMail(EnumTipoEmail.getCodiIntern(EnumTipoEmail.EMAIL_EPL_ENV_MASIVO_REAP), idIdioma, isu, gesCorreoDAO);
	}

}
