package local.util.SicasWM;

import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.util.FactoriaConexiones;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.CaosException;

import org.apache.log4j.Logger;

/**
 * Esta clase instancia y forma parte de las clases de control y gestión
 * de ejecución de los procesos en el servidor de aplicaciones.
 * Esta clase se ha desarrollado siguiendo el patrón de diseño Singleton. 
 * Cada proceso que desee utilizar esta clase para realizar la ejecución
 * de un trabajo ha de utilizar el método getInstance() y así obtener una
 * referencia a la única instancia de esta clase.
 * Para especificar las características del trabajo a realizar es necesario
 * que la clase que vaya a ejecutar ese trabajo implemente la interfaz SicasWork.
 */
public class SicasWorkManager {
	
	private final String ESTAT_SOLICITAT = "SOLICITAT";
	private final String ESTAT_EXECUCIO = "EXECUCIO";
	
	private final String ESTAT = "ESTAT";
	private final String WORKITEM = "WORKITEM";
	private final String WORK = "WORK";
	
	static Logger myLog = Logger.getLogger(SicasWorkManager.class);
	
	private static SicasWorkManager swm = null;
	
	private WorkManager wm = null;
	List<Map<String, Object>> lstExecutionWorks = null;
	
	/**
	 * Failures from the factory are rethrown as SicasWorkException with the cause's stack trace
	 * and message, so callers only handle one exception type.
	 */
	private SicasWorkManager() throws SicasWorkException {
		
		try {
			this.wm = FactoriaConexiones.getWorkManager();
			lstExecutionWorks = new ArrayList<Map<String, Object>>();
			
		}
		catch (CaosException ce) {
			SicasWorkException swe = new SicasWorkException();
			swe.setStackTrace(ce.getStackTrace());
			swe.agregaMensaje(ce.getMensaje());
			throw swe;
		}
		catch (NamingException ne) {
			SicasWorkException swe = new SicasWorkException();
			swe.setStackTrace(ne.getStackTrace());
			swe.agregaMensaje(ne.getMessage());
			throw swe;
		}	
		
	}
	
	/**
	 * Recupera la referencia al objeto de tipo SicasWorkManager.
	 * Si dicho objeto no se ha instanciado previamente, se instancia 
	 * en este instante.
	 * @return el objeto que gestiona la ejecución de los trabajos.
         * @throws SicasWorkException En caso que falle la instanciación del objeto <tt>WorkManager<tt>.
	 */
	public static synchronized SicasWorkManager getInstance() throws SicasWorkException {
		
		// Runs inside the class lock, so concurrent first calls build only one instance; if the
		// constructor throws, swm stays null and the next call retries.
		if (swm == null) {
			swm = new SicasWorkManager();
		}
		
		return swm;
		
	}
	
	/**
	 * Método que se encarga de ejecutar el trabajo especificado en un tiempo indicado.
	 * Realiza una pausa de sleep milisegundos antes de encolar el trabajo.
         * @param work Trabajo que se desea ejecutar.
         * @param sleep Tiempo medido en milisegundos.
	 * @throws SicasWorkException En caso de detectar la ejecución o fallo de una operación propia del objeto.
	 */
	public synchronized void ejecutar(SicasWork work, Long sleep) throws SicasWorkException {
		
		WorkItem witm = null;
		
		try {
			
			if (sleep != null) {
				Thread.sleep(sleep);
			}
			
			// The duplicate check and the list insert happen under one lock, so two non-concurrent
			// works that are equal cannot both pass.
			if (!isEjecutable(work)) {
				throw new SicasWorkException("EN_EXECUCIO");
			}
			
			// The item is added only after schedule returns; a listener callback that arrives
			// first blocks on the lock, then finds it by WorkItem.
			witm = this.wm.schedule(work, new SicasWorkManagerListener());
			Map<String, Object> item = new HashMap<String, Object>();
			createItem(item, ESTAT_SOLICITAT, work, witm);
			lstExecutionWorks.add(item);
			
		}
		catch (SicasWorkException swe) {
			// Rethrown as is so the EN_EXECUCIO message is not wrapped or lost by the generic
			// handler below.
			throw swe;
		}
		catch (Exception e) {
			SicasWorkException swe = new SicasWorkException();
			swe.setStackTrace(e.getStackTrace());
			swe.agregaMensaje(e.getMessage());
			throw swe;
		}
		
	}
	
	/**
	 * Método que se encarga de ejecutar el trabajo especificado tras una
	 * pausa de 2000 milisegundos.
         * @param work Trabajo a realizar.
         * @throws SicasWorkException En caso que falle la invocación o ejecución del trabajo.
	 */
	public synchronized void ejecutar(SicasWork work) throws SicasWorkException {
		
		// Delegates with a fixed 2000 ms pause before queueing.
		this.ejecutar(work, 2000L);
		
	}
	
	/**
	 * Este método es un mecanisnmo alternativo que gestiona la ejecución del trabajo con
	 * o sin pausa en función de la información que reciba el último parámetro.
         * @param work Trabajo a realizar.
         * @param isInmediato Indica si se ejecuta o no de forma inmediata.
         * @throws SicasWorkException En caso que falle la invocación o ejecución del trabajo.
         */
	public synchronized void ejecutar(SicasWork work, boolean isInmediato) throws SicasWorkException {
		
		if (isInmediato) {
			// A null sleep skips the pause entirely.
			this.ejecutar(work, null);
		}
		else {
			this.ejecutar(work);
		}
		
	}
	
	/**
	 * Método implementado para ser invocado por los listener, en concreto por
	 * el listener definido por SicasWorkManagerListener, en el momento que 
	 * comienza la ejecución de un proceso.
         * @param workItem Objeto que enruta la información asociada al proceso mediante estructura WorkItem.
         * @throws SicasWorkException En caso que falle la actualización del estado del proceso.
         */
	protected synchronized void inicioEjecucion(WorkItem workItem) throws SicasWorkException {
		
		try {
			
			// Looked up by WorkItem, not by work, because that is all the listener event carries;
			// an unknown item is ignored.
			int index = getWorkItem(workItem);
			
			if (index >= 0) {
				this.lstExecutionWorks.get(index).put(ESTAT, ESTAT_EXECUCIO);
				this.lstExecutionWorks.get(index).put(WORKITEM, workItem);
				myLog.debug("Iniciado " + ((SicasWork) this.lstExecutionWorks.get(index).get(WORK)).toString());
			}
			
		}
		catch (Exception e) {
			SicasWorkException swe = new SicasWorkException();
			swe.setStackTrace(e.getStackTrace());
			swe.agregaMensaje(e.getMessage());
			throw swe;
		}
		
	}
	
	/**
	 * Método implementado para ser invocado por los listener, en concreto por
	 * el listener definido por SicasWorkManagerListener, en el momento que 
	 * finaliza la ejecución de un proceso.
         * @param workItem Objeto que enruta la información asociada al proceso mediante estructura WorkItem.
         * @throws SicasWorkException En caso que falle la eliminación del proceso de la ejecución del listener.
         */
	protected synchronized void finalizaEjecucion(WorkItem workItem) throws SicasWorkException {
		
		int index;
		SicasWork execWork = null;
		
		try {
			index = getWorkItem(workItem);
			
			if (index >= 0) {
				// Logging here uses the WORK entry stored in the list, not the WorkItem result.
				execWork = (SicasWork) this.lstExecutionWorks.get(index).get(WORK);
				myLog.debug("Finalizado " + execWork.toString());
				this.lstExecutionWorks.remove(index);
			}
			
		}
		catch (Exception e) {
			SicasWorkException swe = new SicasWorkException();
			swe.setStackTrace(e.getStackTrace());
			swe.agregaMensaje(e.getMessage());
			throw swe;
		}
		
		// Runs after the lock-protected list update and outside the try, so a failure here is not
		// wrapped as SicasWorkException.
		if (execWork != null && execWork.getIip()!=null) {
			doFinalitzacio(execWork.getIip());
		}
		
	}
	
	/**
	 * Método implementado para ser invocado por los listener, en concreto por
	 * el listener definido por SicasWorkManagerListener, en el momento que 
	 * sea rechazada la ejecución de un trabajo para así gestionar la lista 
	 * con los trabajos en ejecución.
         * @param workItem Objeto que enruta la información asociada al proceso mediante estructura WorkItem.
         * @throws SicasWorkException En caso que falle la eliminación del proceso de la ejecución del listener.
         */
	protected synchronized void rechazaEjecucion(WorkItem workItem) throws SicasWorkException {
		
		int index = -1;
		SicasWork sicasWork = null;
		
		try {
			index = getWorkItem(workItem);
			
			if (index >= 0) {
				sicasWork = (SicasWork) this.lstExecutionWorks.get(index).get(WORK);
				myLog.debug("Rechazado " + sicasWork);
				this.lstExecutionWorks.remove(index);
			}
			
		}
		catch (Exception e) {
			SicasWorkException swe = new SicasWorkException();
			swe.setStackTrace(e.getStackTrace());
			swe.agregaMensaje(e.getMessage());
			throw swe;
		}	
		
		// Called even when the item was not found, in which case it logs a null work.
		doRechazo(sicasWork);
		
	}
	
	/**
	 * Este método se encarga de definir la concurrencia de los trabajos.
	 * Cada proceso que implemente a SicasWork ha de indicar si su ejecución
	 * es concurrente o se supone que siempre ha de ejecutarse una vez a la
	 * vez.
         * @param sw Trabajo a realizar.
         * @return <tt>true</tt> si de debe ejecutar el método, <tt>false</tt> en caso contrario.
         */
	private boolean isEjecutable(SicasWork sw) {
		
		int index = getWork(sw);
		
		if ((index >= 0) && (!sw.isConcurrent())) {
			return false;
		}
		else {
			return true;
		}
		
	}
	
	private void createItem(Map<String, Object> map, String estado, SicasWork swk, WorkItem witm) {
		
		// A map created here is local and is not seen by the caller, so callers must pass their
		// own map.
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		
		map.put(ESTAT, estado);
		map.put(WORK, swk);
		map.put(WORKITEM, witm);
		
	}
	
	private int getWork(SicasWork swk) {
		
		int ret = -1;
		SicasWork sicasWork = null;
		
		// Compares each listed work against the argument with the listed work's equals, returning
		// the first match or -1 for an empty list.
		for (int i=0; this.lstExecutionWorks!=null && i<lstExecutionWorks.size(); i++) {
			sicasWork = (SicasWork) this.lstExecutionWorks.get(i).get(WORK);
			if (sicasWork.equals(swk)) {
				return i;
			}
		}
		
		return ret;
		
	}
	
	/**
	 * Returns the first entry whose stored WorkItem equals the argument, or -1 when none does.
	 */
	private int getWorkItem(WorkItem witm) {
		
		int ret = -1;
		WorkItem workItem = null;
		
		for (int i=0; this.lstExecutionWorks!=null && i<lstExecutionWorks.size(); i++) {
			workItem = (WorkItem) this.lstExecutionWorks.get(i).get(WORKITEM);
			if (workItem.equals(witm)) {
				return i;
			}
		}
		
		return ret;
		
	}
	
	private void doRechazo(SicasWork sicasWork) {
		
		// Aquí se ha de generar el mensaje en el log indicando que el
		// servidor no ha pudo ejecutar la petición de ejecución del
		// trabajo.
		
		if (myLog.isDebugEnabled()) {
			myLog.debug("\n\nEl procés no ha pogut iniciar la seva execució\n");
			myLog.debug(String.valueOf(sicasWork));
		}
		
	}
	
	private void doFinalitzacio(InterfaceInfoProceso iip) {
		
		// Método que debe finalizar las operaciones generales
		
	}
	
}
