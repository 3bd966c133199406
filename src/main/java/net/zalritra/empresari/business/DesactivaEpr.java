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

/**
 * Deactivates an EPR: the stored record must exist and must pass every check
 * before the deactivation date is set and the DAO deactivates it.
 */
public class DesactivaEpr implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(DesactivaEpr.class.getName());
	
	IeprDAO dao = null;
	
	public DesactivaEpr() {
		inicializa();
	}
	@Override
	public InfoEprVO realitzaAccio(InfoEprVO param) {
		if (logger.isDebugEnabled()) logger.debug("-- ini realitza desactivació SICAS Empresari");
		// Preguntem si existeix l'usuari
		Empresario eprCons = dao.consultar(param);
		if (!eprCons.isEmpty()) {
			boolean bEsValida = esValida(param, eprCons);
			// Both conditions are needed: esValida returns false without adding errors when errors
			// were already present on entry.
			if (param.getErrores().isEmpty() && bEsValida) {
				setDefaultValues(param);
				Empresario epr = dao.desactivar(param);
				param.setEmpresari(epr);
			}
		} else {
			param.addError("NO_EXISTE_EPR");
		}
		if (logger.isDebugEnabled()) logger.debug("-- fi realitza desactivació SICAS Empresari");
		return param;
	}
	
	protected void setDefaultValues(InfoEprVO epr) {
		Empresario e = epr.getEmpresari();
		e.setFechaDesactivacio(new Fecha());
	}
	
	private void inicializa() {
		dao = EprDAOImpl.getInstance();
	}

	private boolean esValida(InfoEprVO param, Empresario empr) {
		boolean resp = false;
		if (param.getErrores().isEmpty()) {
			if (empr.isEmpty()) {
				param.addError("NO_EXISTE_EPR");
			} else {
				List<String> errores = new ArrayList<String>();
				// The stored record, not the request one, is checked here, so these checks see
				// the persisted state rather than only what the caller sent.
				Fecha fechaDesactivacion = empr.getFechaDesactivacio();
				if (fechaDesactivacion != null) {
					errores.add("ERR_EPR_PREVIAMENTE_DESACTIVADO");
				}
				if (empr.esAgencia()) {
					errores.add("ERR_EPR_ES_AGENCIA");
				}
				// Unboxes the counts without a null check, unlike EliminaEpr, so both counts must
				// be set on the stored record.
				if (empr.getNumeroEmpleadoresActivos() > 0) {
					errores.add("ERR_EPR_EMPRESAS_ACTIVAS");
				}
				if (empr.getNumeroOfertas() > 0) {
					errores.add("ERR_EPR_OFERTAS_ACTIVAS");
				}
				if (errores.size() > 0) {
					// Replaces any previous error list with the collected codes, so every failing
					// rule is reported at once.
					param.setErrores(errores);
				} else {
					resp = true;
				}
			}
		}
		return resp;
	}
	
}
