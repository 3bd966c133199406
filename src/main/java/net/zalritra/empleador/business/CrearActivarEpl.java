/*
 * Creates an employer only when a lookup finds none. The injected consultarActivar query runs on
 * param first, and any error, or a missing empresario ("NO_EXISTE_EPR"), stops the flow. If the
 * employer comes back empty, the submitted field map is restored, defaults are taken from the
 * found empresario, and CrearEpl's creation runs. An existing employer is returned as found and
 * nothing is created.
 */
package net.zalritra.empleador.business;

import java.util.Map;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empleador.model.InfoEplVO;

import org.apache.log4j.Logger;

public class CrearActivarEpl  extends CrearEpl{
	static Logger logger = Logger.getLogger(CrearActivarEpl.class.getName());
	IBusinessLogic<InfoEplVO> consultarActivar=null;
	
	public CrearActivarEpl(IBusinessLogic<InfoEplVO> consultarActivar) {
		super();
		this.consultarActivar=consultarActivar;
	}

	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza activar o crear Empleador SICAS");

		try{
			// The map is captured first because the query may replace param's employer with a
			// result or a placeholder and lose the submitted fields.
			Map<String, Object> inputData=param.getEmpleador().getInfo();
			consultarActivar.realitzaAccio(param);
			if (!param.getErrores().isEmpty())
				return param;
			
			if (param.getEmpresario().isEmpty()){
				param.addError("NO_EXISTE_EPR");
				return param;
			}
			if (param.getEmpleador().isEmpty()){
				param.getEmpleador().setInfo(inputData);
				setDefaultValues(param);
				// The parent flow calls setDefaultValues again, so this override's defaults are
				// applied twice before dao.crear.
				super.realitzaAccio(param);
			}
			
		}catch(DatosException e){
			param.addError("ERROR GENERAL DATOS");
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza activar o crear Empleador SICAS");
		return param;
	}
	
	/**
	 * Posar els valors per defecte
	 * @param param
	 */
	@Override
	protected void setDefaultValues(InfoEplVO param){
		// Unlike the parent defaults, this version copies NIF, id and company name from the
		// empresario and clears the deactivation date; it sets no incorporation date, activity
		// code or main contact.
		param.getEmpleador().getErrores().clear();
		param.getEmpleador().setFechaDesactivacio(null);
		param.getEmpleador().setNifEpr(param.getEmpresario().getNif());
		param.getEmpleador().setIdEpr(param.getEmpresario().getIdEpr());
		param.getEmpleador().setRaoSocial(param.getEmpresario().getRaoSocial());
		param.getEmpleador().setRegimenCotizacion("0000");
		param.getEmpleador().setProvinciaCotizacion("00");
		param.getEmpleador().setCodCuentaCotizacion("0000000");
		if (param.getEmpleador().getFlagCentroEspecial()==null)
			param.getEmpleador().setFlagCentroEspecial("N");
		// Example: a provisional account gets IndProcedencia and IndNivelProvisional "S";
		// otherwise IndNivelProvisional becomes "N" and IndProcedencia keeps its current value.
		if (param.getEmpleador().isCuentaCotizacionProvisional()){
			param.getEmpleador().setIndProcedencia("S");
			param.getEmpleador().setIndNivelProvisional("S");
		}else
			param.getEmpleador().setIndNivelProvisional("N");		
	}

}
