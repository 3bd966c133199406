/*
 * Creates an employer in the REAP flow by reusing the parent creation logic and overriding its
 * setDefaultValues hook. The override fills missing identity fields from the empresario, forces
 * the contribution-account fields to zero codes, runs the parent defaults, and then sets the
 * REAP-specific flags.
 */
package net.zalritra.empleador.business;

import net.zalritra.empleador.model.InfoEplVO;

import org.apache.log4j.Logger;

public class CrearReapEpl extends CrearEpl {
	static Logger logger = Logger.getLogger(CrearReapEpl.class.getName());

	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza crear Empleador REAP");
		// The parent's return value is ignored and param is returned, so the caller sees only
		// changes made to param itself.
		super.realitzaAccio(param);
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza crear Empleador REAP");
		return param;
	}

	@Override
	protected void setDefaultValues(InfoEplVO param) {
		param.getEmpleador().getErrores().clear();
		param.getEmpleador().setFechaDesactivacio(null);

		// Values the caller already set are kept; only null identity fields are copied from the
		// empresario.
		if (param.getEmpleador().getNifEpr() == null)
			param.getEmpleador().setNifEpr(param.getEmpresario().getNif());

		if (param.getEmpleador().getIdEpr() == null)
			param.getEmpleador().setIdEpr(param.getEmpresario().getIdEpr());

		if (param.getEmpleador().getRaoSocial() == null)
			param.getEmpleador().setRaoSocial(param.getEmpresario().getRaoSocial());

		// These three fields are overwritten with zero codes whether or not the caller supplied
		// them.
		param.getEmpleador().setRegimenCotizacion("0000");
		param.getEmpleador().setProvinciaCotizacion("00");
		param.getEmpleador().setCodCuentaCotizacion("0000000");

		// The parent defaults run after the fixed codes above and before the flags below, so the
		// flags set afterwards override anything the parent set for them.
		super.setDefaultValues(param);

		if (param.getEmpleador().getFlagCentroEspecial() == null)
			param.getEmpleador().setFlagCentroEspecial("N");
		
		// A provisional contribution account sets both the origin and the provisional-level
		// indicators to "S"; otherwise only the provisional level becomes "N", and the origin
		// indicator keeps its current value.
		if (param.getEmpleador().isCuentaCotizacionProvisional()) {
			param.getEmpleador().setIndProcedencia("S");	
			param.getEmpleador().setIndNivelProvisional("S");
		} else {
			param.getEmpleador().setIndNivelProvisional("N");
		}
		param.getEmpleador().setSistemaOrigen("R");
		param.getEmpleador().setFlagReapSN("S");
	}

}
