/*
 * Looks up an employer by first resolving its empresario. The empresario NIF is validated, then
 * the empresario DAO is queried with that NIF and id. If one is found, its stored NIF and id are
 * copied onto the employer and the employer DAO is queried. Errors from the empresario lookup are
 * copied to param and end the call early. A missing empresario or employer leaves a placeholder
 * employer and "NO_EXISTE_EPL". Both DAO singletons are fetched once, in the constructor.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empleador.business.listeners.Processor;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.helper.EmpleadorHelper;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.helper.EmpresariHelper;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

public class ConsultarEpl implements IBusinessLogic<InfoEplVO>{
	static Logger logger = Logger.getLogger(ConsultarEpl.class.getName());
	IeplDAO dao=null;
	IeprDAO daoEpr=null;
	public ConsultarEpl(){
		super();
		inicializa();
	}
	
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza consulta SICAS Empleador");
		
		try{
			// An invalid NIF returns param as it came in; any error reporting is left to
			// isNIFValid, which receives param.
			if (!EmpresariHelper.isNIFValid(param,param.getEmpleador().getNifEpr()))
				return param;
			InfoEprVO eprVO= new InfoEprVO(param.getIsu(),param.getIip());
			Empresario epr= new Empresario();
			epr.setNif(param.getEmpleador().getNifEpr());
			epr.setIdEpr(param.getEmpleador().getIdEpr());
			eprVO.setEmpresari(epr);
			epr=daoEpr.consultar(eprVO);
			param.setEmpresario(epr);
			if (!eprVO.getErrores().isEmpty()){
				param.setErrores(eprVO.getErrores());
				return param;
			}
			if (!epr.isEmpty()){
				// Overwriting the input with the stored NIF and id makes dao.consultar search by
				// the empresario's recorded identifiers rather than by what the caller typed.
				param.getEmpleador().setNifEpr(epr.getNif());
				param.getEmpleador().setIdEpr(epr.getIdEpr());
				Empleador epl = dao.consultar(param);
				if (epl.isEmpty()){
					// Passing null builds the placeholder without the caller's input, unlike the
					// missing-empresario branch, which keeps it.
					epl= Empleador.getEmpleadorInexistente(null);
					param.addError("NO_EXISTE_EPL");
				}
				param.setEmpleador(epl);
				//Comprovo si es microempresa, pime o gran empresa
				EmpleadorHelper.getClasificacioEmpresa(param);
			}else{
				param.setEmpleador(Empleador.getEmpleadorInexistente(param.getEmpleador()));
				param.addError("NO_EXISTE_EPL");
			}
			
		}catch(DatosException e){
			param.getErrores().add("ERROR GENERAL DATOS");
		}
		// Post-processing runs after both found and not-found results and after a DatosException,
		// but not after the early returns for an invalid NIF or empresario errors.
		Processor.executePost(param);
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza consulta SICAS  Empleador");

		return param;
	}

	private void inicializa() {
		dao=EplDAOImpl.getInstance();
		daoEpr= EprDAOImpl.getInstance();
	}
}
