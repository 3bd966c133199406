/*
 * Validates and updates an employer as a REAP employer, using the InfoEplVO both as input and as
 * the carrier of errors. realitzaAccio runs the pre listener chain and loads the stored employer.
 * It stops early when the employer is missing or inactive, or when it comes from TGSS and its SPE
 * data changed. Otherwise it merges fields from the stored row into the incoming one and calls the
 * DAO's modificar. Each early return hands back the same object with the new error code added.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.business.listeners.Processor;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class ModificarReapEpl implements IBusinessLogic<InfoEplVO> {

	static Logger logger = Logger.getLogger(ModificarReapEpl.class.getName());

    IeplDAO dao = null;
    /**
     * Passed unchanged to dao.modificar; the no-argument constructor leaves it null.
     */
    IBusinessLogic<InfoEplVO> canviarCifCC = null;

    public ModificarReapEpl() {
    	inicializa();
    }

    public ModificarReapEpl(IBusinessLogic<InfoEplVO> canviarCifCC) {
		this.canviarCifCC = canviarCifCC;
		inicializa();
	}

	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {

		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza modificacio REAP Empleador");

		// Any error from the pre chain, including the generic one Processor adds on an exception,
		// ends the update before the database is read.
		Processor.executePre(param);
		if (!param.getErrores().isEmpty()) {
			return param;
		}

		Empleador current = dao.consultar(param);
		// The error list is checked again after the read, so current is never used when errors are
		// present.
		if (!param.getErrores().isEmpty()) {
			return param;
		}

		// Existeix empleador
		if (current.isEmpty() || !current.isActiu()) {
			param.setEmpleador(Empleador.getEmpleadorInexistente(null));
			param.addError("NO_EXISTE_EPL");
			return param;
		}

		boolean hasChangedSpe = param.getEmpleador().hasChangedSpe(current);

		if (hasChangedSpe && current.isProcedenciaTGSS()) {
            param.addError("EPL_CC_TGSS_EURES");
			return param;
		}

		setDefaultValues(param, current);
		Empleador epl = dao.modificar(param, hasChangedSpe, canviarCifCC);
		param.setEmpleador(epl);

		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza modificacio REAP Empleador");

		return param;
	}

	protected void setDefaultValues(InfoEplVO epl) {
		epl.getEmpleador().getErrores().clear();
	}

	private void inicializa() {
		dao = EplDAOImpl.getInstance();
	}

	/**
	 * Fills the incoming employer from the stored one: ids only when they are null, level and
	 * origin always (origin "R" when none is stored), and the REAP flag forced to "S".
	 * idProspector keeps the stored value unless the stored flag was not "S" and the session user
	 * id is non-empty; for example, stored flag "N" and user "1234" give 1234.
	 */
	private void setDefaultValues(InfoEplVO epl, Empleador old) {
		Empleador e = epl.getEmpleador();

		Long idProspector = old.getIdProspector();

		if (e.getIdEpl() == null)
			e.setIdEpl(old.getIdEpl());
		if (e.getIdEpr() == null)
			e.setIdEpr(old.getIdEpr());

		e.setIndNivel(old.getIndNivel());

		if (old.getSistemaOrigen() == null)
			e.setSistemaOrigen("R");
		else
			e.setSistemaOrigen(old.getSistemaOrigen());

		if (!"S".equalsIgnoreCase(old.getFlagReapSN()) && epl.getIsu().getIdUsuario() != null && !epl.getIsu().getIdUsuario().isEmpty()) {
			idProspector = new Long(epl.getIsu().getIdUsuario());
		}

		e.setFlagReapSN("S");
		e.setIdProspector(idProspector);
	}
}
