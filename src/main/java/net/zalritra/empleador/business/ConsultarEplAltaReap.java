/*
 * Handles the employer query for a REAP registration on top of the combined empresario/employer
 * query. With no empresario NIF, or with any contribution field present, the superclass does the
 * whole lookup. Otherwise the empresario is found by NIF alone and must exist, be active and carry
 * REAP flag "S". Its list of companies is then fetched. A non-empty list is returned with action
 * "epllist" so the caller can choose, and an empty or null list falls back to the superclass.
 */
package net.zalritra.empleador.business;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.InfoSicasList;
import net.calnovan.StringUtils;

public class ConsultarEplAltaReap  extends ConsultarActEplEpr{

	public ConsultarEplAltaReap(IBusinessLogic<InfoEprVO> activarEpr, IBusinessLogic<InfoEplVO> activarEpl) {
		super(activarEpr, activarEpl);
	}

	@Override
	public InfoEplVO realitzaAccio(InfoEplVO param) {
		if (logger.isDebugEnabled())
			logger.debug("-- ini realitza consulta SICAS Empleador ALTA REAP");
		// Example: a NIF with regime, province and account code all empty takes the else branch,
		// while the same NIF with only the province filled in goes to the superclass.
		if (StringUtils.isEmpty(param.getEmpleador().getNifEpr())||

				( !StringUtils.isEmpty(param.getEmpleador().getRegimenCotizacion())||
				  !StringUtils.isEmpty(param.getEmpleador().getProvinciaCotizacion())||
				  !StringUtils.isEmpty(param.getEmpleador().getCodCuentaCotizacion()))){
			param= super.realitzaAccio(param);
		}else{
			try{
				InfoEprVO eprVO= new InfoEprVO(param.getIsu(),param.getIip());
				Empresario epr= new Empresario();
				// Only the NIF is set here; unlike the plain employer query, no empresario id is
				// passed.
				epr.setNif(param.getEmpleador().getNifEpr());
				eprVO.setEmpresari(epr);
				epr=daoEpr.consultar(eprVO);
				param.setEmpresario(epr);
				if (!eprVO.getErrores().isEmpty()){
					param.setErrores(eprVO.getErrores());
					return param;
				}
				if (epr.isEmpty() || !epr.isActiu() || !"S".equalsIgnoreCase(epr.getActiuReapSN())){
					param.addError("INF_EMPRESARI_NO_EXISTEIX");
					return param;
				}
				
				// The empresario cannot be empty at this point, since the previous check returns
				// on an empty one.
				if (!epr.isEmpty()){
					InfoSicasList lista= dao.consultarLlistaEmpreses(param);
					if (lista!=null && !lista.getLista().isEmpty()){
						param.setLlistaEmpreses(lista);
						param.setAccionDest("epllist");
					}else{
						param= super.realitzaAccio(param);
					}
				}
			}catch(DatosException e){
					param.getErrores().add("ERROR GENERAL DATOS");
			}
		}
		if (logger.isDebugEnabled())
			logger.debug("-- fi realitza consulta SICAS  Empleador ALTA REAP");
		return param;
	}

}
