/*
 * Exposes employer (empleador) operations as a service. Each public method hands an InfoEplVO to a
 * business object from BusinessFactory, usually chosen by getIsu(), or to a DAO singleton, and
 * returns a VO carrying results and error codes. Write operations share one pattern: open a
 * UserTransaction, run the business step, commit only when the returned error list is empty, then
 * reload the touched rows and send them to ReapElasticSW.call. A finally block rolls back whenever
 * the transaction is still reported active. canviarCC chains two private helpers and several
 * business steps in one transaction, passing state through the map stored under "infoEpl" in the
 * process data.
 */
package net.zalritra.empleador.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionContext;
import javax.naming.NamingException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import local.util.FactoriaConexiones;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.obj.InfoEpl;
import net.obj.InfoProceso;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.factories.BusinessFactory;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.helper.InformesHelper;
import net.zalritra.empleador.helper.OfertasHelper;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.dao.EprDAOImpl;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.reap.dao.ReapElasticSW;
import net.zalritra.util.InfoSicasList;
import net.zalritra.util.UtilsServidor;
import net.calnovan.datos.DefaultFactoriaMap;

import org.apache.log4j.Logger;

/**
 * Keeps no per-request state beyond the logger and the dao field. Every operation works on the VO
 * it is given plus the shared factories and DAO singletons.
 */
public class ServiceEplImpl implements IServiceEpl<InfoEplVO> {

	/**
	 * Handed to UtilsServidor.traduceException in the transactional catch blocks. Also logs
	 * rollback failures in the finally blocks, so those failures are not thrown to the caller.
	 */
	private final transient Logger myLog = Logger.getLogger(getClass());

	private IeplDAO dao = null;

	public ServiceEplImpl() {
	}

	/**
	 * Stores the given IeplDAO in dao. The operations below reach storage through
	 * EplDAOImpl.getInstance() and EprDAOImpl.getInstance().
	 */
	public ServiceEplImpl(IeplDAO dao) {
		this.dao = dao;
	}

	/**
	 * Operación de alta de un empleador
	 */
	@Override
	public InfoEplVO crear(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		// The transactional methods below share this shape. When the business step returns errors,
		// the commit is skipped, the finally block rolls back, and ret comes back carrying those
		// errors.
		UserTransaction ut = null;
		InfoEplVO ret = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			// The VO returned by the business step is the one whose errors decide the commit and
			// whose employer ids drive the index reload after it.
			ret = (InfoEplVO) BusinessFactory.getCrear(datosProceso.getIsu()).realitzaAccio(datosProceso);
			if (ret.getErrores().isEmpty()) {
				ut.commit();

				// The index payload is built on a separate VO from ParamFactory, not on ret. Both
				// rows are reloaded by id after the commit, so the index receives what findById
				// reads back rather than the request data. Nothing is sent when the step was
				// rolled back.
				List<Object> bulk = new ArrayList<Object>(2);
				InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
				elastic.getEmpleador().setInfo(
						EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpl()));
				elastic.getEmpresario().setInfo(
						EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpr()));
				bulk.add(elastic.getEmpleador());
				bulk.add(elastic.getEmpresario());
				// The employer and then its empresario go together in one call with flag 0.
				ReapElasticSW.call(bulk, 0);
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			// Transaction failures and the two listed runtime types go to traduceException. If
			// that call returns normally, the finally block still runs and ret is returned as it
			// stood, possibly null.
			UtilsServidor.traduceException(e, myLog);
		} finally {
			// Runs on every exit, including the path where errors skipped the commit. Rollback is
			// attempted only when transaccionActiva(ut) is true.
			if (FactoriaConexiones.transaccionActiva(ut) && ut!=null)
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					// A failed rollback is only logged, so it does not replace the returned result
					// or the exception already in flight.
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Creates the empresario and the employer in one business step. It differs from crear only in
	 * the business object and in how the index is updated.
	 */
	@Override
	public InfoEplVO crearEprEpl(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		UserTransaction ut = null;
		InfoEplVO ret = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			ret = (InfoEplVO) BusinessFactory.getCrearEprEpl(datosProceso.getIsu()).realitzaAccio(datosProceso);
			if(ret.getErrores().isEmpty()){
				ut.commit();
				InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
				elastic.getEmpleador().setInfo(
						EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpl()));
				elastic.getEmpresario().setInfo(
						EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpr()));
				// The two rows are sent in two separate calls, empresario first, instead of one
				// two-element bulk.
				ReapElasticSW.call(elastic.getEmpresario(), 0);
				ReapElasticSW.call(elastic.getEmpleador(), 0);
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (FactoriaConexiones.transaccionActiva(ut) && ut!=null)
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Operación de consulta de un empleador
	 */
	@Override
	public InfoEplVO consultar(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		// No transaction and no index update: whatever the business object returns, errors
		// included, goes straight back.
		ret = (InfoEplVO) BusinessFactory.getConsultar(datosProceso.getIsu()).realitzaAccio(datosProceso);
		return ret;
	}

	/**
	 * Same as consultar but through the getConsultarEnData business object.
	 */
	@Override
	public InfoEplVO consultarEmpleadorData(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		ret = (InfoEplVO) BusinessFactory.getConsultarEnData(datosProceso.getIsu()).realitzaAccio(datosProceso);
		return ret;
	}

	/**
	 * Operación de baja ("desactivación") de un empleador
	 */
	@Override
	public InfoEplVO desactivar(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		UserTransaction ut = null;
		InfoEplVO ret = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			// Only the business object differs from crear. The index receives the employer and
			// empresario as read back after this step commits.
			ret = (InfoEplVO) BusinessFactory.getDesactivar(datosProceso.getIsu()).realitzaAccio(datosProceso);
			if (ret.getErrores().isEmpty()) {
				ut.commit();
				List<Object> bulk = new ArrayList<Object>(2);
				InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
				elastic.getEmpleador().setInfo(
						EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpl()));
				elastic.getEmpresario().setInfo(
						EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpr()));
				bulk.add(elastic.getEmpleador());
				bulk.add(elastic.getEmpresario());
				ReapElasticSW.call(bulk, 0);
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (FactoriaConexiones.transaccionActiva(ut) && ut!=null)
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Operación de alta ("activación") de un empleador
	 */
	@Override
	public InfoEplVO activar(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		UserTransaction ut = null;
		InfoEplVO ret = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			// Same flow as crear with the activation business object. canviarCC also uses this
			// object, through activarEmpresaCanviCC.
			ret = (InfoEplVO) BusinessFactory.getActivar(datosProceso.getIsu()).realitzaAccio(datosProceso);
			if (ret.getErrores().isEmpty()) {
				ut.commit();
				List<Object> bulk = new ArrayList<Object>(2);
				InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
				elastic.getEmpleador().setInfo(
						EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpl()));
				elastic.getEmpresario().setInfo(
						EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpr()));
				bulk.add(elastic.getEmpleador());
				bulk.add(elastic.getEmpresario());
				ReapElasticSW.call(bulk, 0);
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (FactoriaConexiones.transaccionActiva(ut) && ut!=null)
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Operación de eliminación definitiva de un empleador
	 */
	@Override
	public InfoEplVO eliminar(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		UserTransaction ut = null;
		InfoEplVO ret = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			ret = (InfoEplVO) BusinessFactory.getEliminar(datosProceso.getIsu()).realitzaAccio(datosProceso);
			if (ret.getErrores().isEmpty()) {
				ut.commit();
				// Unlike the other writes, the employer is not reloaded. Only its empresario is
				// re-read by idEpr and sent with flag 0, while the employer object from ret is
				// sent with flag 1.
				ret.getEmpresario().setInfo(
						EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpr()));
				ReapElasticSW.call(ret.getEmpleador(), 1);
				ReapElasticSW.call(ret.getEmpresario(), 0);
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (FactoriaConexiones.transaccionActiva(ut) && ut!=null)
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Operación de modificación de los datos de un empleador
	 */
	@Override
	public InfoEplVO modificar(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		UserTransaction ut = null;
		InfoEplVO ret = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			// Same flow as crear with the modification business object.
			ret = (InfoEplVO) BusinessFactory.getModificar(datosProceso.getIsu()).realitzaAccio(datosProceso);
			if (ret.getErrores().isEmpty()) {
				ut.commit();
				List<Object> bulk = new ArrayList<Object>(2);
				InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
				elastic.getEmpleador().setInfo(
						EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpl()));
				elastic.getEmpresario().setInfo(
						EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpr()));
				bulk.add(elastic.getEmpleador());
				bulk.add(elastic.getEmpresario());
				ReapElasticSW.call(bulk, 0);
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (FactoriaConexiones.transaccionActiva(ut) && ut!=null)
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Runs the consult-and-activate step inside a transaction. The index is refreshed only when
	 * the result has an empresario, an employer and that employer's idEpr; otherwise the commit
	 * happens without an index update.
	 */
	@Override
	public InfoEplVO consultarActEprEpl(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		UserTransaction ut = null;
		InfoEplVO ret = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			// This factory receives the whole VO rather than getIsu().
			ret = (InfoEplVO) BusinessFactory.getConsultarActivarEprEpl(datosProceso).realitzaAccio(datosProceso);
			if (ret.getErrores().isEmpty()) {
				ut.commit();
				// Guards the reload below, which dereferences the employer and uses its idEpr as a
				// lookup key.
				if ((ret.getEmpresario() != null) && (ret.getEmpleador() != null) && (ret.getEmpleador().getIdEpr() != null)) {
					List<Object> bulk = new ArrayList<Object>(2);
					InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
					elastic.getEmpleador().setInfo(EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(),
							ret.getEmpleador().getIdEpl()));
					elastic.getEmpresario().setInfo(EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(),
							ret.getEmpleador().getIdEpr()));
					bulk.add(elastic.getEmpleador());
					bulk.add(elastic.getEmpresario());
					ReapElasticSW.call(bulk, 0);
				}
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (FactoriaConexiones.transaccionActiva(ut) && ut!=null)
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Fills the request VO with the CC-change history and the empresari-change history, and warns
	 * when either reached the search limit. The same VO is returned.
	 */
	@Override
	public InfoEplVO consultarHistoricCanviID(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		datosProceso.setHistCanviCC(EplDAOImpl.getInstance().consultarHistoricCanviCC(datosProceso));
		datosProceso.setHistCanviIdEmpresari(EplDAOImpl.getInstance().consultarHistoricCanviEmpresari(datosProceso));
		// getLimitCerca() must hold a numeric string; otherwise Integer.valueOf throws
		// NumberFormatException.
		int limit = Integer.valueOf(datosProceso.getfConsulta().getLimitCerca()).intValue();
		// The test uses >=, so a history exactly at the limit also warns. With limit 50, 50 rows
		// from either query add EPL_LIMIT_CERCA, while 49 and 49 add nothing. It is a warning, not
		// an error, so both lists are still returned.
		if ((datosProceso.getHistCanviCC().size() >= limit) || datosProceso.getHistCanviIdEmpresari().size() >= limit) {
			datosProceso.addAdvertencia("EPL_LIMIT_CERCA");
		}
		return datosProceso;
	}

	/**
	 * Operación de consulta de un empleador
	 */
	@Override
	public InfoEplVO consultarInformeByID(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;

		// A null reference system becomes "3" before the switch, because switching on a null
		// String throws NullPointerException. "3" matches no case, so it takes the default branch.
		String sSistemaReferencia = datosProceso.getfConsulta().getSistemaReferencia();
		if (sSistemaReferencia == null){
			sSistemaReferencia = "3";
		}
		switch (sSistemaReferencia) {
		// "1" reads the employer through consultarRemot and "2" through consultarLocal. Both add
		// NO_EXISTE_EPL when the employer comes back empty and return the request VO itself.
		case "1":
			datosProceso.setEmpleador(EplDAOImpl.getInstance().consultarRemot(datosProceso));
			if (datosProceso.getEmpleador().isEmpty()) {
				datosProceso.addError("NO_EXISTE_EPL");
			}
			ret = datosProceso;
			break;
		case "2":
			datosProceso.setEmpleador(EplDAOImpl.getInstance().consultarLocal(datosProceso));
			if (datosProceso.getEmpleador().isEmpty()) {
				datosProceso.addError("NO_EXISTE_EPL");
			}
			ret = datosProceso;
			break;
		// Any other value, including the defaulted "3", goes through the regular consultar
		// business object.
		default:
			ret = (InfoEplVO) BusinessFactory.getConsultar(datosProceso.getIsu()).realitzaAccio(datosProceso);
			break;
		}

		// Report data is added only when no error was recorded, so a NO_EXISTE_EPL result comes
		// back without it.
		if (ret.getErrores().isEmpty()) {
			InformesHelper.setInformeEpl(ret);
		}
		return ret;
	}

	/**
	 * Operación de consulta de un empleador
	 */
	@Override
	public InfoEplVO consultarFichaEPL(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		ret = (InfoEplVO) BusinessFactory.getConsultar(datosProceso.getIsu()).realitzaAccio(datosProceso);

		// Same lookup as consultar. setFitxaEpl adds the record sheet only when the lookup left no
		// errors.
		if (ret.getErrores().isEmpty()) {
			InformesHelper.setFitxaEpl(ret);
		}
		return ret;
	}

	/**
	 * Runs the whole code change in one transaction, in this order: activate the definitive
	 * employer, swap the employer info to the provisional copy, run canviarCCOferta, run Eliminar,
	 * run sincronizaOfertasSEPE, then commit and index. activarEmpresaCanviCC must precede
	 * prepareDataCanviCC, since the latter overwrites the employer info the former set.
	 */
	@Override
	public InfoEplVO canviarCC(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		UserTransaction ut = null;
		InfoEplVO ret = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			//Operacion de Activar Empleador para obtener el idEpl en caso de que ya exista en Definitivas
			activarEmpresaCanviCC(datosProceso);
			// Both the VO's error list and the process data's message map must be empty to go on;
			// an entry in either stops the chain.
			if (datosProceso.getErrores().isEmpty() && datosProceso.getIip().getMapaMsgErrores().isEmpty()){
				//Preparo el valor de los datos en caso de hacer insert de un nuevo clovis para acceder a ellos en las siguientes operaciones
				prepareDataCanviCC(datosProceso);
				// The offers list is captured before Eliminar and handed to sincronizaOfertasSEPE
				// afterwards. The offer step can leave errors, so both checks repeat on the next
				// line.
				List<Map<String, String>> ofertas = OfertasHelper.canviarCCOferta(datosProceso);
				if (datosProceso.getErrores().isEmpty() && datosProceso.getIip().getMapaMsgErrores().isEmpty()){
					// Eliminar works on datosProceso, whose employer info is now the provisional
					// copy set by prepareDataCanviCC.
					ret = (InfoEplVO) BusinessFactory.getEliminar(datosProceso.getIsu()).realitzaAccio(datosProceso);
					if (ret.getErrores().isEmpty()) {
						OfertasHelper.sincronizaOfertasSEPE(ret, ofertas);
						if (ret.getErrores().isEmpty() && ret.getIip().getMapaMsgErrores().isEmpty()) {
							// The index refresh after this commit reads the definitive employer, whose
							// code activarEmpresaCanviCC left in EPL_CC_DEFINITIVA.
							ut.commit();
							List<Object> bulk = new ArrayList<Object>(2);
							InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
							// Reaches CAM_EPL_COD through getDatos(0), then "infoEpl", then
							// EPL_CC_DEFINITIVA. A wrong type at any step throws
							// ClassCastException, and a missing map on the way throws
							// NullPointerException.
							Object idDefinitiva = ((Map) ((InfoEpl) ((HashMap) datosProceso.getIip().getDatos(0)).get("infoEpl")).get("EPL_CC_DEFINITIVA")).get("CAM_EPL_COD");
							elastic.getEmpleador().setInfo(EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), idDefinitiva));
							// The empresario is looked up by the idEpr of the employer in the
							// Eliminar result, not through the definitive map.
							elastic.getEmpresario().setInfo(EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpr()));
							bulk.add(elastic.getEmpleador());
							bulk.add(elastic.getEmpresario());
							ReapElasticSW.call(bulk, 0);
						}else{
							// Returning from inside the try still runs finally. With no commit
							// done, the open transaction is rolled back; the other early returns
							// below behave the same way.
							return ret;
						}
					}else{
						return ret;
					}
				}else{
					return datosProceso;
				}
			}else{
				return datosProceso;
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (FactoriaConexiones.transaccionActiva(ut) && ut!=null)
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}
	@Override
	public InfoEplVO consultarCanviCCByNif(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		// Definitive companies are fetched by NIF only when the provisional list has entries. With
		// none, LlistaCCDefinitius is left untouched.
		datosProceso.setLlistaCCProvisional(EplDAOImpl.getInstance().consultarCanviCCByNif(datosProceso));

		if (!datosProceso.getLlistaCCProvisional().getLista().isEmpty()) {
			datosProceso.setLlistaCCDefinitius(getEmpresesRemotByNif(datosProceso));
		}

		return datosProceso;
	}

	@Override
	public InfoEplVO consultarCanviCCByFilters(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		datosProceso.setLlistaCCCercaParametritzada(EplDAOImpl.getInstance().consultarCanviCCByFilters(datosProceso));

		return datosProceso;
	}

	/**
	 * Builds an empresario query VO holding the employer's NIF, runs the remote company search and
	 * moves its errors, if any, onto datosProceso.
	 */
	private InfoSicasList<Empleador, Map<String, Object>> getEmpresesRemotByNif(InfoEplVO datosProceso) {
		InfoEprVO eprVO = null;
		Empresario epr = new Empresario();
		// Starts as an empty list, so the caller gets a list and not null when the lookup throws.
		InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses = new InfoSicasList(new ArrayList(),
				new Empleador(), new DefaultFactoriaMap());
		try {
			epr.setNif(datosProceso.getEmpleador().getNifEpr());
			eprVO = new InfoEprVO(datosProceso.getIsu(), datosProceso.getIip());
			eprVO.setEmpresari(epr);

			llistaEmpreses = EprDAOImpl.getInstance().consultarEmpresesRemot(eprVO);
			if (!eprVO.getErrores().isEmpty()) {
				datosProceso.setErrores(eprVO.getErrores());
			}
		} catch (DatosException e) {
			// A DatosException becomes the ERROR GENERAL DATOS entry and is not rethrown; the
			// initial empty list is returned.
			datosProceso.getErrores().add("ERROR GENERAL DATOS");
		}
		return llistaEmpreses;
	}
	
	/**
	 * Replaces the employer's info with a new InfoEpl filled from EPL_CC_PROVISIONAL. Entries
	 * later put into that info therefore do not reach the stored map. getDatos(0) must be a
	 * HashMap holding an InfoEpl under "infoEpl", or the casts fail.
	 */
	private void prepareDataCanviCC(InfoEplVO datosProceso) throws DatosException{
		Map infEplProv = new InfoEpl();
		HashMap hDatos = (HashMap) datosProceso.getIip().getDatos(0);
		InfoEpl oInfoEpl = (InfoEpl) hDatos.get("infoEpl");
		infEplProv.putAll((HashMap)oInfoEpl.get("EPL_CC_PROVISIONAL"));
		datosProceso.getEmpleador().setInfo(infEplProv);
	}
	
	/**
	 * Loads the definitive employer data into the VO and runs the activation step. Results go back
	 * through datosProceso and the stored EPL_CC_DEFINITIVA map, not through a return value.
	 */
	private void activarEmpresaCanviCC(InfoEplVO datosProceso) throws DatosException{
		Map infEplDef = new InfoEpl();
		HashMap hDatos = (HashMap) datosProceso.getIip().getDatos(0);
		InfoEpl oInfoEpl = (InfoEpl) hDatos.get("infoEpl");
		infEplDef.putAll((HashMap)oInfoEpl.get("EPL_CC_DEFINITIVA"));
		// CAM_EPR_COD is taken from the top level of infoEpl, not from the definitive map, and is
		// added to the copy before activation runs.
		infEplDef.put("CAM_EPR_COD", (String) oInfoEpl.get("CAM_EPR_COD"));
		datosProceso.getEmpleador().setInfo(infEplDef);
		//Operacion de Activar Empleador para obtener el idEpl en caso de que ya exista en Definitivas
		InfoEplVO ret = (InfoEplVO) BusinessFactory.getActivar(datosProceso.getIsu()).realitzaAccio(datosProceso);
		// A resulting idEpl is written as a string into the stored EPL_CC_DEFINITIVA map itself,
		// not into the copy. canviarCC reads it from there after commit.
		if(datosProceso.getEmpleador().getIdEpl() != null){
			((HashMap)oInfoEpl.get("EPL_CC_DEFINITIVA")).put("CAM_EPL_COD", datosProceso.getEmpleador().getIdEpl().toString());
		}
		// If EPL_YA_ACTIVO is among the errors, the whole list is cleared, so an already active
		// definitive employer lets canviarCC continue. Any other error list is kept and stops it.
		if(!datosProceso.getErrores().isEmpty()){
			if(datosProceso.getErrores().contains("EPL_YA_ACTIVO")){
				datosProceso.getErrores().clear();
			}
		}
	}

	@Override
	public InfoEplVO crearActivar(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		UserTransaction ut = null;
		InfoEplVO ret = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();


			// The factory is keyed by the whole VO, as in consultarActEprEpl. Unlike there, the
			// index update runs on every error-free commit without null checks.
			ret = (InfoEplVO) BusinessFactory.getCrearActivar(datosProceso).realitzaAccio(datosProceso);
			if(ret.getErrores().isEmpty()){
				ut.commit();

				List<Object> bulk = new ArrayList<Object>(2);
				InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
				elastic.getEmpleador().setInfo(
						EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpl()));
				elastic.getEmpresario().setInfo(
						EprDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpr()));
				bulk.add(elastic.getEmpleador());
				bulk.add(elastic.getEmpresario());
				ReapElasticSW.call(bulk, 0);
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (FactoriaConexiones.transaccionActiva(ut) && ut!=null)
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Operación de alta de una actuación sobre un empleador
	 */
	@Override
	public InfoEplVO crearActuacion(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		UserTransaction ut = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getCrearActuacion(datosProceso.getIsu());
			// When the factory returns no business object, ret stays null and nothing is
			// committed. The finally block rolls back and the caller gets null.
			if (businessObject != null) {
				ret = businessObject.realitzaAccio(datosProceso);
				if (ret.getErrores().isEmpty()) {
					ut.commit();
					InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
					// The actuacion is re-read through consultarActuacion on the result, and only
					// that row is indexed; the employer entry is not refreshed.
					elastic.getActuacion().setInfo(EplDAOImpl.getInstance().consultarActuacion(ret).getInfo());
					ReapElasticSW.call(elastic.getActuacion(), 0);
				}
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if ((ut != null) && FactoriaConexiones.transaccionActiva(ut) )
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Operación de consulta de una actuación sobre un empleador
	 */
	@Override
	public InfoEplVO consultarActuacion(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		// Returns null when the factory gives no business object for this getIsu().
		IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getConsultarActuacion(datosProceso.getIsu());
		if (businessObject != null) {
			ret = businessObject.realitzaAccio(datosProceso);
		}
		return ret;
	}

	/**
	 * Operación de consulta de una lista de actuaciones sobre un empleador
	 */
	@Override
	public InfoEplVO consultarListaActuaciones(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getConsultarListaActuaciones(datosProceso.getIsu());
		if (businessObject != null) {
			ret = businessObject.realitzaAccio(datosProceso);
		}
		return ret;
	}

	/**
	 * Operación de modificación de los datos de una actuación sobre un empleador
	 */
	@Override
	public InfoEplVO modificarActuacion(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		UserTransaction ut = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getModificarActuacion(datosProceso.getIsu());
			if (businessObject != null) {
				// Same commit and actuacion-only index refresh as crearActuacion.
				ret = businessObject.realitzaAccio(datosProceso);
				if(ret.getErrores().isEmpty()){
					ut.commit();
					InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
					elastic.getActuacion().setInfo(EplDAOImpl.getInstance().consultarActuacion(ret).getInfo());
					ReapElasticSW.call(elastic.getActuacion(), 0);
				}
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if ((ut != null) && FactoriaConexiones.transaccionActiva(ut) )
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Operación de eliminación definitiva de una actuación sobre un empleador
	 */
	@Override
	public InfoEplVO eliminarActuacion(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		UserTransaction ut = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getEliminarActuacion(datosProceso.getIsu());
			if (businessObject != null) {
				ret = businessObject.realitzaAccio(datosProceso);
				if(ret.getErrores().isEmpty()){
					ut.commit();
					// The removed actuacion is sent from ret with flag 1, as in eliminar; nothing
					// is re-read.
					ReapElasticSW.call(ret.getActuacion(), 1);
				}
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if ((ut != null) && FactoriaConexiones.transaccionActiva(ut) )
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}

	/**
	 * Operación de historización de una lista de actuaciones sobre un
	 * empleador
	 */
	@Override
	public InfoEplVO historizarActuaciones(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		// Runs without a UserTransaction. After the optional business step it always sends the
		// employer id with flag 2, then resends the employer's current and historized actuaciones
		// with flag 0.
		InfoEplVO ret = null;
		try {
			IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getHistorizarActuaciones(datosProceso.getIsu());
			if (businessObject != null) {
				ret = businessObject.realitzaAccio(datosProceso);
			}
			// Long.toString unboxes getIdEpl(), so a null id throws NullPointerException, which
			// the catch below does not cover. This call runs even when no business object was
			// found and ret is null.
			ReapElasticSW.call(Long.toString(datosProceso.getEmpleador().getIdEpl()), 2);
			// The active and historized lists are concatenated into one bulk, active first.
			List<Actuacio> bulk = new ArrayList<Actuacio>();
			bulk.addAll(EplDAOImpl.getInstance().consultarListaActuaciones(datosProceso).getLista());
			bulk.addAll(EplDAOImpl.getInstance().consultarListaActuacionesHistorizadas(datosProceso).getLista());
			ReapElasticSW.call(bulk, 0);
		} catch (SecurityException | IllegalStateException e) {
			if (ret != null) {
				ret.setDataProcAuto(null);
			}
		}
		return ret;
	}
	
	/**
	 * Operación de consulta de un contacto sobre un empleador
	 */
	@Override
	public InfoEplVO consultarContacto(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		// Returns null when the factory gives no business object.
		IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getConsultarContacto(datosProceso.getIsu());
		if (businessObject != null) {
			ret = businessObject.realitzaAccio(datosProceso);
		}
		return ret;
	}
	
	/**
	 * Operación de consulta de una lista de Contactos sobre un empleador
	 */
	@Override
	public InfoEplVO consultarListaContactos(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getConsultarListaContactos(datosProceso.getIsu());
		if (businessObject != null) {
			ret = businessObject.realitzaAccio(datosProceso);
		}
		return ret;
	}
	
	/**
	 * Operación de alta de un contacto sobre un empleador
	 */
	@Override
	public InfoEplVO crearContacto(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		UserTransaction ut = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getCrearContacto(datosProceso.getIsu());
			if (businessObject != null) {
				ret = businessObject.realitzaAccio(datosProceso);
				if (ret.getErrores().isEmpty()) {
					ut.commit();
					List<Object> bulk = new ArrayList<Object>(2);
					InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
					// The contact is re-read from the result and its employer by idEpl. Both go in
					// one bulk call, so the employer's indexed entry is refreshed along with the
					// contact.
					elastic.getContacte().setInfo(EplDAOImpl.getInstance().consultarContacto(ret).getInfo());
					elastic.getEmpleador().setInfo(
							EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpl()));
					bulk.add(elastic.getContacte());
					bulk.add(elastic.getEmpleador());
					ReapElasticSW.call(bulk, 0);
				}
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if ((ut != null) && FactoriaConexiones.transaccionActiva(ut) )
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}
	
	/**
	 * Operación de modificación de los datos de un Contacto sobre un empleador
	 */
	@Override
	public InfoEplVO modificarContacto(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		UserTransaction ut = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getModificarContacto(datosProceso.getIsu());
			if (businessObject != null) {
				ret = businessObject.realitzaAccio(datosProceso);
				if(ret.getErrores().isEmpty()){
					ut.commit();
					List<Object> bulk = new ArrayList<Object>(2);
					InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
					// Same two-row index refresh as crearContacto.
					elastic.getContacte().setInfo(EplDAOImpl.getInstance().consultarContacto(ret).getInfo());
					elastic.getEmpleador().setInfo(
							EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpl()));
					bulk.add(elastic.getContacte());
					bulk.add(elastic.getEmpleador());
					ReapElasticSW.call(bulk, 0);
				}
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if ((ut != null) && FactoriaConexiones.transaccionActiva(ut) )
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}
	
	/**
	 * Operación de eliminación definitiva de un contacto sobre un empleador
	 */
	@Override
	public InfoEplVO eliminarContacto(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		InfoEplVO ret = null;
		UserTransaction ut = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getEliminarContacto(datosProceso.getIsu());
			if (businessObject != null) {
				ret = businessObject.realitzaAccio(datosProceso);
				if(ret.getErrores().isEmpty()){
					ut.commit();
					List<Object> bulk = new ArrayList<Object>(2);
					// The deleted contact is sent from ret with flag 1. After that, the employer
					// is re-read and sent alone in a bulk with flag 0.
					ReapElasticSW.call(ret.getContacte(), 1);
					InfoEplVO elastic = (InfoEplVO) ParamFactory.getParameter(datosProceso.getIsu(), datosProceso.getIip());
					elastic.getEmpleador().setInfo(
							EplDAOImpl.getInstance().getCrud().findById(datosProceso.getIsu(), ret.getEmpleador().getIdEpl()));
					bulk.add(elastic.getEmpleador());
					ReapElasticSW.call(bulk, 0);
				}
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if ((ut != null) && FactoriaConexiones.transaccionActiva(ut) )
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}
	
	@Override
	public InfoEplVO consultarLlistaEmpresarisByFilters(InfoEplVO datosProceso, SessionContext ctx) throws DatosException {
		// Stores the result of consultarLlistaEmpresesReap on the request VO and returns that VO.
		datosProceso.setLlistaEmpreses(EplDAOImpl.getInstance().consultarLlistaEmpresesReap(datosProceso));
		return datosProceso;
	}
	
	
	@Override
	public InfoEplVO consultarHistoricOfertesByFilters(InfoEplVO datosProceso, SessionContext ctx) throws DatosException{
		// Reads through EprDAOImpl although the argument is an employer VO. The DAO's return value
		// is the result.
		myLog.info("\nconsultarHistoricOfertesByFilters");
		//llamada al DAO
		return EprDAOImpl.getInstance().consultarHistoricOfertes(datosProceso);
	}
	
	
	@Override
	public InfoEplVO consultarHistoricActuacionsByFilters(InfoEplVO datosProceso, SessionContext ctx) throws DatosException{
		// The result comes straight from EplDAOImpl with no business object and no transaction.
		myLog.info("\nconsultarHistoricActuacionsByFilters");
		//llamada al DAO
		return EplDAOImpl.getInstance().consultarHistoricActuacions(datosProceso);
	}
	
	@Override
	public InfoEplVO modificarProspector(InfoEplVO datosProceso, SessionContext ctx) throws DatosException{
		InfoEplVO ret = null;
		UserTransaction ut = null;
		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();
			IBusinessLogic<InfoEplVO> businessObject = BusinessFactory.getModificarProspector(datosProceso.getIsu());
			if (businessObject != null) {
				ret = businessObject.realitzaAccio(datosProceso);
				if(ret.getErrores().isEmpty()){
					ut.commit();
					// After the commit, each employer in the result's LlistaEmpreses is re-read
					// with consultar, and the fresh copies are indexed in one call. An empty list
					// sends an empty bulk.
					List<Empleador> epls = ret.getLlistaEmpreses().getLista();
					InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses = new InfoSicasList(new ArrayList(),
							new Empleador(), new DefaultFactoriaMap());
					
					// One VO is reused for every lookup, with only its employer swapped each
					// iteration. It carries a new InfoProceso rather than the request's process
					// data.
					InfoEplVO vo = new InfoEplVO(datosProceso.getIsu(), new InfoProceso(datosProceso.getIsu()));
					for(Empleador epl : epls){
						vo.setEmpleador(epl);
						llistaEmpreses.add(EplDAOImpl.getInstance().consultar(vo));
					}
					
					ReapElasticSW.call(llistaEmpreses.getLista(), 0);
				}
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if ((ut != null) && FactoriaConexiones.transaccionActiva(ut) )
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
		}
		return ret;
	}
	
	/**
	 * Operación de consulta de una lista restringida de empleadores
	 */
	@Override
	public InfoEprVO consultarLlistaEmpresarisByFiltersAtElasticSearch(InfoEplVO data, SessionContext ctx)
			throws DatosException{
		
		InfoEprVO eprVO = null;
		
		// Returns a new InfoEprVO that takes isu and iip from the request; the request VO is not
		// returned.
		eprVO = new InfoEprVO(data.getIsu(), data.getIip());
		//Realitzo la consulta a Elastic Search
		if (data.getfConsulta().getCriteriTransversal()==null){
			// Taken when getCriteriTransversal() is null; any other value runs the transversal
			// search below.
			eprVO.setLlistaEmpr(EplDAOImpl.getInstance().consultarLlistaEmpresarisElastic(data));
		} else {
			eprVO.setLlistaEmpr(EplDAOImpl.getInstance().consultaTransversalEmpresarisElastic(data));
		}
		
		// The total is read from data after the query call, not counted from the returned list.
		eprVO.setTotalEmpresaris(data.getTotalEmpreses());
		return eprVO;
	}
	
	/**
	 * Operación de consulta de una lista restringida de empleadores
	 */
	@Override
	public InfoEplVO consultarLlistaEmpresesByFiltersAtElasticSearch(InfoEplVO data, SessionContext ctx)
			throws DatosException{
		// Same choice as the method above, but the list is stored on data and data itself is
		// returned.
		if (data.getfConsulta().getCriteriTransversal()==null){
			data.setLlistaEmpreses(EplDAOImpl.getInstance().consultarLlistaEmpresesElastic(data));
		} else {
			data.setLlistaEmpreses(EplDAOImpl.getInstance().consultaTransversalEmpresesElastic(data));
		}
		return data;
	}
}
