/*
 * Creates an employer after listener pre-processing and a duplicate check. Errors from
 * Processor.executePre stop the flow. An employer already found by dao.consultar is returned with
 * "EXISTE_EPL". Otherwise defaults are applied and dao.crear's result replaces param's employer.
 * setDefaultValues is protected and overridden in subclasses, so which defaults apply depends on
 * the runtime class.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zalritra.comunes.UtilesServidorReglas;
import net.zalritra.empleador.business.listeners.Processor;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class CrearEpl implements IBusinessLogic<InfoEplVO>{
	static Logger logger = Logger.getLogger(CrearEpl.class.getName());
	IeplDAO dao=null;
	public CrearEpl(){
		super();
		inicializa();
	}
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza alta SICAS Empleador");
		Processor.executePre(param);
		if (!param.getErrores().isEmpty())
			return param;
		Empleador emp= dao.consultar(param);
		// The existing record replaces the input, so the caller sees stored data next to the
		// error.
		if (!emp.isEmpty()){
			param.setEmpleador(emp);
			param.addError("EXISTE_EPL");
			return param;
		}
		setDefaultValues(param);
		Empleador epl= dao.crear(param);
		param.setEmpleador(epl);
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza alta SICAS  Empleador");
		return param;
	}

	/**
	 * Posar els valors per defecte
	 * @param epl
	 */
	protected  void  setDefaultValues(InfoEplVO epl){
		epl.getEmpleador().getErrores().clear();
		Empleador e =epl.getEmpleador();
		// The system date is used only when no incorporation date was supplied.
		if (e.getIncorporacioSEPE()==null)
			e.setIncorporacioSEPE(UtilesServidorReglas.getFechaSistema());
		// IndProcedencia is set to "S" whatever the account type, and IndNivelProvisional is left
		// unchanged for non-provisional accounts.
		e.setIndProcedencia("S");
		epl.getEmpleador().setRegimenCotizacion("0000");
		epl.getEmpleador().setProvinciaCotizacion("00");
		epl.getEmpleador().setCodCuentaCotizacion("0000000");
		if (epl.getEmpleador().getFlagCentroEspecial()==null)
			epl.getEmpleador().setFlagCentroEspecial("N");
		if (epl.getEmpleador().isCuentaCotizacionProvisional()){
			epl.getEmpleador().setIndProcedencia("S");
			epl.getEmpleador().setIndNivelProvisional("S");
		}
		// Example: CNAE "4711" gives activity "47"; a null or one-character CNAE leaves the
		// activity unchanged.
		if (e.getCnae()!=null && e.getCnae().length()>=2)
			e.setActivitatEconomica(e.getCnae().substring(0, 2));
		e.mapearContactoPrincipal(true);
	}
	private void inicializa() {
		dao=EplDAOImpl.getInstance();
	}
}
