/*
 * Creates an empresario and then its employer with the two injected creators. The empresario from
 * param is wrapped in a new InfoEprVO that carries param's isu and iip. Errors from that step are
 * copied to param and stop the flow. On success, the created empresario replaces param's, and its
 * NIF and id are linked onto the employer before the employer creator runs. A DatosException from
 * either step adds "ERROR GENERAL DATOS".
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

public class CrearEprEpl  implements IBusinessLogic<InfoEplVO>{
	static Logger logger = Logger.getLogger(CrearEprEpl.class.getName());
	
	IeplDAO dao=null;
	IBusinessLogic<InfoEprVO> crearEpr=null;
	IBusinessLogic<InfoEplVO> crearEpl=null;
	public CrearEprEpl(IBusinessLogic<InfoEprVO> crearEpr,IBusinessLogic<InfoEplVO> crearEpl){
		super();
		this.crearEpr=crearEpr;
		this.crearEpl=crearEpl;
		inicializa();
	}
	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza alta SICAS Empresari - Empleador");
		InfoEprVO eprVO=null;

		try{
			Empleador epl=param.getEmpleador();
			Empresario epr=param.getEmpresario();
			eprVO= new InfoEprVO(param.getIsu(),param.getIip());
			eprVO.setEmpresari(epr);
			crearEpr.realitzaAccio(eprVO);
			if (!eprVO.getErrores().isEmpty()){
				param.setErrores(eprVO.getErrores());
				return param;
			}
			// Reading back from eprVO links the employer to the empresario as the creator left it,
			// not to the input object.
			param.setEmpresario(eprVO.getEmpresari());
			epl.setNifEpr(param.getEmpresario().getNif());
			epl.setIdEpr(param.getEmpresario().getIdEpr());
			setDefaultValues(param);
			crearEpl.realitzaAccio(param);
		}catch(DatosException e){
			param.getErrores().add("ERROR GENERAL DATOS");
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza alta SICAS Empresari - Empleador");
		return param;
	}
	/**
	 * Posar els valors per defecte
	 * @param epl
	 */
	protected  void  setDefaultValues(InfoEplVO epl){
		// Stale employer errors are cleared before the employer creator runs, which then applies
		// its own defaults.
		epl.getEmpleador().getErrores().clear();
		epl.getEmpleador();
		if ("S".equalsIgnoreCase(epl.getEmpresario().getDatosContrastadosSN())){
		}
	}

	private void inicializa() {
		dao=EplDAOImpl.getInstance();
	}
}
