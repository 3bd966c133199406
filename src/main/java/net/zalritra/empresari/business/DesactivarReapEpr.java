/*
 * Deactivates an EPR for REAP only. The stored record is looked up and checked in turn: it must
 * exist, be active for REAP, and have no REAP companies counted. Each failing check adds one error
 * and returns at once, so a call reports at most one error. On success the stored record replaces
 * the request's empresari, its REAP flag becomes "N", and it is passed to dao.modificar.
 */
package net.zalritra.empresari.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

/**
 * Desactiva EPR REAP
 */
public class DesactivarReapEpr implements IBusinessLogic<InfoEprVO> {

	static Logger logger = Logger.getLogger(DesactivarReapEpr.class.getName());

	IeprDAO dao = null;

	public DesactivarReapEpr() {
		inicializa();
	}

	@Override
	public InfoEprVO realitzaAccio(InfoEprVO param) {
		if (logger.isDebugEnabled()) logger.debug("-- ini realitza deactivació REAP Empresari");
		// Preguntem si existeix l'usuari
		Empresario eprCons = dao.consultar(param);
		if (eprCons.isEmpty()) {
			param.addError("NO_EXISTE_EPR");
			return param;
		}
		if (!validaActiuReap(eprCons)) {
			param.addError("EXISTE_EPR_DESACTIVADO");
			return param;
		}
		if (dao.consultarNEmpresesReap(param) > 0) {
			param.addError("ERR_EPR_DESACTIVACION_EMPRESAS_ACTIVAS");
			return param;
		}

		// setDefaultValues reads param.getEmpresari(), so the stored record must be set first; the
		// write then carries the stored values with only the REAP flag changed.
		param.setEmpresari(eprCons);
		setDefaultValues(param);
		dao.modificar(param);

		if (logger.isDebugEnabled()) logger.debug("-- fi realitza deactivació REAP Empresari");
		return param;
	}

	private void inicializa() {
		dao = EprDAOImpl.getInstance();
	}

	/**
	 * Active for REAP means isActiu plus a flag of "S" in any case: a flag of "s" passes, and a
	 * null flag fails without an exception.
	 */
	private boolean validaActiuReap(Empresario epr) {
		return (epr.isActiu() && "S".equalsIgnoreCase(epr.getActiuReapSN()));
	}
	
	protected void setDefaultValues(InfoEprVO param) {
		Empresario e = param.getEmpresari();
		// Pot desactivar-se una EPR activada però no desactivada per REAP, pel que fem els canvis a nivell de REAP
		e.setActiuReapSN("N");
	}

}
