/*
 * Loads an email definition and its related data through the shared DAO, filling the same
 * InfoGesCorreoVO it receives and returning it. The email lookup gates everything else. When it
 * yields data, four more lookups follow in a fixed order: email languages, report, template and
 * template languages. Each result is stored only if it is non-empty and the parameter's error list
 * is still empty. When the email lookup yields nothing, the email is cleared and a not-found error
 * code is added instead.
 */
package net.zenremex.gescorreo.business;

import net.interfaces.IBusinessLogic;
import net.zenremex.gescorreo.dao.GesCorreoDAOImpl;
import net.zenremex.gescorreo.interfaces.IGesCorreoDAO;
import net.zenremex.gescorreo.model.Email;
import net.zenremex.gescorreo.model.EmailIdioma;
import net.zenremex.gescorreo.model.Informe;
import net.zenremex.gescorreo.model.Plantilla;
import net.zenremex.gescorreo.model.PlantillaIdioma;
import net.zenremex.gescorreo.obj.InfoGesCorreoVO;

import org.apache.log4j.Logger;

public class ConsultarEmail implements IBusinessLogic<InfoGesCorreoVO> {

	/**
	 * Static, but reassigned by every constructor call through inicializa.
	 */
	static Logger logger = null;

	IGesCorreoDAO gesCorreoDAO = null;

	public ConsultarEmail() {
		inicializa();
	}

	private void inicializa() {
		logger = Logger.getLogger(ConsultarEmail.class.getName());
		// Taken from getInstance, so every instance uses whatever object that call returns.
		gesCorreoDAO = GesCorreoDAOImpl.getInstance();
	}

	@Override
	public InfoGesCorreoVO realitzaAccio(InfoGesCorreoVO param) {
		if (logger.isDebugEnabled()) {
			logger.debug("-- ini consulta email del Gestor de Correo");
		}

		// param carries the lookup keys in and collects results and errors out.
		Email email = gesCorreoDAO.consultarEmail(param);
		// Si existe el email continuamos con la carga de datos
		if (email != null && !email.isEmpty()) {
			// Compruebo que el email obtenido es correcto
			if (param.getErrores().isEmpty())
				param.setEmail(email);

			// Obtengo los idiomas para el email
			EmailIdioma emailIdioma = gesCorreoDAO.consultarEmailIdioma(param);
			// The lookups after the email still run when errors have been recorded; the error
			// check only decides whether each result is stored.
			if (emailIdioma != null && !emailIdioma.isEmpty() && param.getErrores().isEmpty())
				param.setEmailIdioma(emailIdioma);
			
			// Obtengo el informe para el email si tiene
			Informe informe = gesCorreoDAO.consultarInforme(param);
			if (informe != null && !informe.isEmpty() && param.getErrores().isEmpty())
				param.setInforme(informe);

			// Obtengo las plantillas para el email
			Plantilla plantilla = gesCorreoDAO.consultarPlantilla(param);
			if (plantilla != null && !plantilla.isEmpty() && param.getErrores().isEmpty())
				param.setPlantilla(plantilla);

			// Obtengo los idiomas para las plantillas
			PlantillaIdioma plantillaIdioma = gesCorreoDAO.consultarPlantillaIdioma(param);
			if (plantillaIdioma != null && !plantillaIdioma.isEmpty() && param.getErrores().isEmpty())
				param.setPlantillaIdioma(plantillaIdioma);
		} else {
			// Cleared so that param holds no email value from an earlier lookup.
			param.setEmail(null);
			param.addError("GES_CORREO_TIPO_EMAIL_NO_EXISTE");
		}

		if (logger.isDebugEnabled()) {
			logger.debug("-- fi realitza consulta email del Gestor de Correo");
		}
		return param;
	}

}
