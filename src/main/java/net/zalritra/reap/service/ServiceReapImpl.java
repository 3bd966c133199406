package net.zalritra.reap.service;

import javax.naming.NamingException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import local.util.FactoriaConexiones;
import local.util.SicasWM.BusinessSW;
import local.util.SicasWM.SicasWorkException;
import local.util.SicasWM.SicasWorkManager;

import net.interfaces.IBusinessLogic;
import net.zenremex.clases.DatosException;
import net.zalritra.empleador.interfaces.IeplDAO;
import net.zalritra.reap.business.EnviarMailing;
import net.zalritra.reap.factories.BusinessFactory;
import net.zalritra.reap.interfaces.IServiceReap;
import net.zalritra.reap.model.InfoReapNewsVO;
import net.zalritra.util.UtilsServidor;

import org.apache.log4j.Logger;

/**
 * Service facade for news items. Each write operation runs inside its own transaction, while read
 * operations run without one.
 */
public class ServiceReapImpl implements IServiceReap<InfoReapNewsVO> {

	private final transient Logger myLog = Logger.getLogger(getClass());

	private IeplDAO dao = null;

	public ServiceReapImpl() {
	}
	
	public ServiceReapImpl(IeplDAO dao) {
		this.dao = dao;
	}

	@Override
	public InfoReapNewsVO crearNoticia(InfoReapNewsVO datosProceso) throws DatosException {

		// Stays null when the factory returns no business object for the given ISU, and in that
		// case null is returned.
		InfoReapNewsVO ret = null;
		//Por defecto se genera una transacción por operación, aunque en el caso de una operación compuesta 
		//por más de un RN, se deberá controlar en qué momento se abre la transacción y en qué momento se cierra 
		//si sale sin errores se hará COMMIT y si hay algûn error se hará ROLLBACK.
		UserTransaction ut = null;

		try {
			ut = FactoriaConexiones.getUserTransaction();
			// The transaction begins before the business object is built, so every step of
			// realitzaAccio runs inside it.
			ut.begin();

			IBusinessLogic<InfoReapNewsVO> businessObject = BusinessFactory.getCrearNoticia(datosProceso.getIsu());
			if (businessObject != null){

				ret = businessObject.realitzaAccio(datosProceso);
				// Commits only when the operation reported no errors. Otherwise the transaction
				// stays active and the finally block rolls it back.
				if (ret.getErrores().isEmpty()){
					ut.commit();
				} 
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			// Checked transaction and naming exceptions are handed to traduceException together
			// with the logger.
			UtilsServidor.traduceException(e, myLog);
		} finally {
			// Rolls back any transaction that was not committed, whether because of returned
			// errors, a missing business object or an exception. A failed rollback is only logged,
			// so it does not hide the first error.
			if (ut != null && FactoriaConexiones.transaccionActiva(ut)) {
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
			}
		}
		return ret;

	}

	
	@Override
	public InfoReapNewsVO consultarNoticia(InfoReapNewsVO datosProceso)	throws DatosException {

		InfoReapNewsVO ret = null;

		// Reads do not open a transaction and take no part in the commit and rollback logic.
		IBusinessLogic<InfoReapNewsVO> businessObject = BusinessFactory.getConsultarNoticia(datosProceso.getIsu());
		if (businessObject != null){
			ret = businessObject.realitzaAccio(datosProceso);
		}

		return ret;
	}

	@Override
	public InfoReapNewsVO consultarListaNoticias(InfoReapNewsVO datosProceso) throws DatosException {

		InfoReapNewsVO ret = null;

		IBusinessLogic<InfoReapNewsVO> businessObject = BusinessFactory.getConsultarListaNoticias(datosProceso.getIsu());
		if (businessObject != null){
			ret = businessObject.realitzaAccio(datosProceso);
		}

		return ret;
	}

	@Override
	public InfoReapNewsVO modificarNoticia(InfoReapNewsVO datosProceso) throws DatosException {

		InfoReapNewsVO ret = null;
		//Por defecto se genera una transacción por operación, aunque en el caso de una operación compuesta 
		//por más de un RN, se deberá controlar en qué momento se abre la transacción y en qué momento se cierra 
		//si sale sin errores se hará COMMIT y si hay algûn error se hará ROLLBACK.
		UserTransaction ut = null;

		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();

			IBusinessLogic<InfoReapNewsVO> businessObject = BusinessFactory.getModificarNoticia(datosProceso.getIsu());
			if (businessObject != null){

				ret = businessObject.realitzaAccio(datosProceso);
				// Same rule as in crearNoticia: commit only when the error list is empty,
				// otherwise the finally block rolls back.
				if (ret.getErrores().isEmpty()){
					ut.commit();
				} 
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (ut != null && FactoriaConexiones.transaccionActiva(ut)) {
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
			}
		}
		return ret;

	}
	
	
	
	
	@Override
	public InfoReapNewsVO eliminarNoticia(InfoReapNewsVO datosProceso) throws DatosException {

		InfoReapNewsVO ret = null;
		//Por defecto se genera una transacción por operación, aunque en el caso de una operación compuesta 
		//por más de un RN, se deberá controlar en qué momento se abre la transacción y en qué momento se cierra 
		//si sale sin errores se hará COMMIT y si hay algûn error se hará ROLLBACK.
		UserTransaction ut = null;

		try {
			ut = FactoriaConexiones.getUserTransaction();
			ut.begin();

			IBusinessLogic<InfoReapNewsVO> businessObject = BusinessFactory.getEliminarNoticia(datosProceso.getIsu());
			if (businessObject != null){

				ret = businessObject.realitzaAccio(datosProceso);
				// Same rule as in crearNoticia: commit only when the error list is empty,
				// otherwise the finally block rolls back.
				if (ret.getErrores().isEmpty()){
					ut.commit();
				} 
			}
		} catch (NamingException | NotSupportedException | SystemException | SecurityException | IllegalStateException
				| RollbackException | HeuristicMixedException | HeuristicRollbackException e) {
			UtilsServidor.traduceException(e, myLog);
		} finally {
			if (ut != null && FactoriaConexiones.transaccionActiva(ut)) {
				try {
					ut.rollback();
				} catch (IllegalStateException | SecurityException | SystemException e) {
					myLog.error(e);
				}
			}
		}
		return ret;

	}
	
	@Override
	public InfoReapNewsVO enviarMailing(InfoReapNewsVO datosProceso) throws DatosException {

		try {
			EnviarMailing enviar = BusinessFactory.getEnviarMailing(datosProceso.getIsu());
			
			BusinessSW sw = new BusinessSW(enviar, datosProceso);
			// The mailing is handed to SicasWorkManager as a BusinessSW job, with 1000 passed as
			// the second argument.
			SicasWorkManager.getInstance().ejecutar(sw, Long.valueOf(1000L));
		} catch (NamingException | SicasWorkException de) {
			// Failures are not thrown. They are added to datosProceso as an error, and the same
			// object is returned to the caller.
			datosProceso.addError("ERROR GENERAL DATOS"); //Error general al enviar los datos						
		}

		return datosProceso;
	}
}
