/*
 * Deletes an EPR after checking it against the stored record. consultar loads the record and it
 * replaces the request's empresari. esValida then collects every failing rule, and dao.eliminar
 * runs only when no error was recorded and validation returned true. The empresari that eliminar
 * returns is put back on param, and a missing record yields NO_EXISTE_EPR.
 */
package net.zalritra.empresari.business;

import java.util.ArrayList;
import java.util.List;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.fecha.Fecha;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

public class EliminaEpr implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(EliminaEpr.class.getName());
	
	IeprDAO dao = null;
	
	public EliminaEpr() {
		inicializa();
	}
	@Override
	public InfoEprVO realitzaAccio(InfoEprVO param) {
		if (logger.isDebugEnabled()) logger.debug("-- ini realitza eliminació SICAS Empresari");
		// Preguntem si existeix l'usuari
		Empresario eprCons = dao.consultar(param);
		if (!eprCons.isEmpty()) {
			// esValida reads the empresari from param, so the stored record must be placed there
			// before it is called.
			param.setEmpresari(eprCons);
			boolean bEsValida = esValida(param);
			if (param.getErrores().isEmpty() && bEsValida) {
				// refrescamos el empresario
				Empresario epr = dao.eliminar(param);
				param.setEmpresari(epr);
			}
		} else {
			param.addError("NO_EXISTE_EPR");
		}
		if (logger.isDebugEnabled()) logger.debug("-- fi realitza eliminació SICAS Empresari");
		return param;
	}
	
	private void inicializa() {
		dao = EprDAOImpl.getInstance();
	}

	/**
	 * Returns false without running any rule when param already holds errors. Otherwise it checks
	 * all rules instead of stopping at the first failure, so an active agency gets both
	 * ERR_EPR_ACTIU and ERR_EPR_ES_AGENCIA.
	 */
	private boolean esValida(InfoEprVO param) {
		boolean resp = false;
		if (param.getErrores().isEmpty()) {
			Empresario empr = param.getEmpresari();
			if (empr.isEmpty()) {
				param.addError("NO_EXISTE_EPR");
			} else {
				List<String> errores = new ArrayList<String>();
				Fecha fechaDesactivacion = empr.getFechaDesactivacio();
				// A record without a deactivation date is still active and is rejected with ERR_EPR_ACTIU.
				if (fechaDesactivacion == null) {
					errores.add("ERR_EPR_ACTIU");
				}
				if (empr.esAgencia()) {
					errores.add("ERR_EPR_ES_AGENCIA");
				}
				// A null count is treated as zero, so a record with no counts loaded still passes
				// these two rules.
				if (empr.getNumeroEmpleadoresActivos() != null && empr.getNumeroEmpleadoresActivos() > 0) {
					errores.add("ERR_EPR_EMPRESAS_ACTIVAS");
				}
				if (empr.getNumeroOfertas() != null && empr.getNumeroOfertas() > 0) {
					errores.add("ERR_EPR_OFERTAS_ACTIVAS");
				}
				if (errores.size() > 0) {
					// Replacing the error list loses nothing, because this branch is reached only
					// when param had no errors.
					param.setErrores(errores);
				} else {
					resp = true;
				}
			}
		}
		return resp;
	}
	
}
