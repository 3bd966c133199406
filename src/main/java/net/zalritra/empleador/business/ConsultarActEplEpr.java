/*
 * Looks up an employer together with its empresario, activating either one when it is inactive.
 * When the request lacks the empresario NIF, the employer is first reloaded locally to obtain it.
 * consultaActivaEPR must succeed before consultaActivaEPL runs, because the employer step takes
 * the NIF and id from the empresario result. Post-processing through Processor.executePost runs on
 * every path, including after a DatosException.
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
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;

import org.apache.log4j.Logger;

public class ConsultarActEplEpr implements IBusinessLogic<InfoEplVO>{

	static Logger logger = Logger.getLogger(ConsultarActEplEpr.class.getName());

	IeplDAO dao = null;
	IeprDAO daoEpr = null;
	IBusinessLogic<InfoEprVO> activarEpr = null;
	IBusinessLogic<InfoEplVO> activarEpl = null;
	
	public ConsultarActEplEpr(IBusinessLogic<InfoEprVO> activarEpr, IBusinessLogic<InfoEplVO> activarEpl){
		this.activarEpr = activarEpr;
		this.activarEpl = activarEpl;
		inicializa(); 
	}

	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza consulta / activacio SICAS Empleador Empresario");
		
		InfoEprVO eprVO = null;
		
		try {
			Empleador epl = param.getEmpleador();
			Empresario epr = param.getEmpresario();
			
			// Without an empresario NIF there is nothing to search by, so the employer is reloaded
			// from the local store. An empty result also resets the request's empresario.
			if (epl.getNifEpr() == null){
				epl = dao.consultarLocal(param);
				param.setEmpleador(epl);
				if (epl.isEmpty()){
					param.setEmpresario(new Empresario());
				}
			}
			// This NIF may be null, in which case consultaActivaEPR returns false and the else
			// branch runs.
			epr.setNif(epl.getNifEpr());
			eprVO = new InfoEprVO(param.getIsu(), param.getIip());
			eprVO.setEmpresari(epr);
			boolean existeixEpr = consultaActivaEPR(eprVO);
			epr = eprVO.getEmpresari();
			if (existeixEpr){
				// Si existe Empresario proseguimos
				param.setEmpresario(epr);
				epl.setNifEpr(epr.getNif());
				// Passing true allows one retry inside consultaActivaEPL when the first employer
				// lookup comes back empty.
				boolean existeixEpl = consultaActivaEPL(param,eprVO,true);
				if (!existeixEpl){
					// A failed employer step leaves a blank employer but keeps the empresario that
					// was found.
					param.setEmpleador(new Empleador());
				}
			}else{
				// Si NO existe Empresario cancelamos todo
				if (eprVO != null && !eprVO.getErrores().isEmpty())
					param.setErrores(eprVO.getErrores());
				// On empresario failure, its errors have already been copied to the request; the
				// employer is kept and the empresario is blanked.
				param.setEmpleador(epl);
				param.setEmpresario(new Empresario());
			}
		}catch(DatosException e){
			param.getErrores().add("ERROR GENERAL DATOS");
		}
		Processor.executePost(param);	
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza consulta / activacio SICAS Empleador Empresario");
		
		return param;
	}
	
	private void inicializa() {
		dao = EplDAOImpl.getInstance();
		daoEpr = EprDAOImpl.getInstance();
	}
	
	
	/**
	 * Primero comprobamos que existe en SICAS Empresario para buscar conseguir un identificador válido
	 * @param eprVO
	 * @return
	 */
	public boolean consultaActivaEPR(InfoEprVO eprVO){
		// Returns true only when a NIF is present, the lookup adds no errors, a record is found,
		// and, for an inactive record, the activation adds no errors. Errors stay on eprVO for the
		// caller to read.
		Empresario epr = eprVO.getEmpresari();
		if (epr.getNif() == null){
			return false;
		}
		eprVO.setEmpresari(epr);
		epr = daoEpr.consultar(eprVO);
		eprVO.setEmpresari(epr);
		
		if (!eprVO.getErrores().isEmpty()){
			return false;
		}
		if (epr.isEmpty()){
			return false;
		}
		if (!epr.isActiu()){
			activarEpr.realitzaAccio(eprVO);
			if (!eprVO.getErrores().isEmpty())
				return false;
		}
		return true;
	}
	
	/**
	 * Primero comprobamos el SICAS Empleador. Si no esta dado de alta miramos TXDD.
	 * Comprobamos el Empleador y si esta el dado de baja lo activamos. 
	 * @param eplVO
	 * @param eprVO
	 * @param recursiu
	 * @return
	 */
	public boolean consultaActivaEPL(InfoEplVO eplVO, InfoEprVO eprVO, boolean recursiu){
		Empleador epl = eplVO.getEmpleador();
		// The NIF is saved before the lookups overwrite the employer so it can be restored for the
		// retry.
		String nif = epl.getNifEpr();
		// An empty employer is seeded from the empresario's last contribution account. The "TUXEDO
		// DESACTIVADO" error is removed and the local query is used instead, so that error never
		// reaches the caller.
		if (epl.isEmpty()){
			eprVO = daoEpr.consultarUltimaCC(eprVO);
			if (eprVO.getErrores().contains("TUXEDO DESACTIVADO")){
				eprVO.getErrores().remove("TUXEDO DESACTIVADO");
				eprVO = daoEpr.consultarUltimaCCLocal(eprVO);
			}
			eplVO.setEmpleador(eprVO.getUltimaCC());
			if (eplVO.getEmpleador().isEmpty())
				return false;
		}
		epl = dao.consultar(eplVO);
		eplVO.setEmpleador(epl);
		
		if (!eplVO.getErrores().isEmpty()){
			return false;
		}
		// Example: the first call has recursiu true and the lookup is empty, so the NIF is
		// restored and the method recurses with false. If the second lookup is also empty, it
		// returns false with a blank employer, so there are at most two passes.
		if (epl.isEmpty() && !recursiu){
			eplVO.setEmpleador(new Empleador());
			return false;
		}
		else if (epl.isEmpty() && recursiu){
			epl.setNifEpr(nif);
			// Lanzamos again porque puede que la ultima cc no sea la válida.
			return consultaActivaEPL(eplVO,eprVO,false);	
		}
		// The NIF and id come from the empresario step, so the activation stores the employer
		// under that owner.
		if (!epl.isActiu()){
			
			epl.setNifEpr(eprVO.getEmpresari().getNif());
			epl.setIdEpr(eprVO.getEmpresari().getIdEpr());
			
			// Activamos
			activarEpl.realitzaAccio(eplVO);			
			if (!eplVO.getErrores().isEmpty())
				return false;
		}
		// The company classification is added only when the employer was found and is active.
		EmpleadorHelper.getClasificacioEmpresa(eplVO);
		return true;
	}
}
