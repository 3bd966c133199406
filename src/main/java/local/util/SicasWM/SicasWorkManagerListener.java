/*
 * Receives work-manager lifecycle events and forwards the start, completion and rejection events
 * to the single SicasWorkManager instance, which updates its list of tracked works. Acceptance is
 * ignored. Each handler obtains that instance through getInstance. Any SicasWorkException it
 * raises is logged here and is not passed back to the work manager.
 */
package local.util.SicasWM;

import commonj.work.WorkEvent;
import commonj.work.WorkListener;

import org.apache.log4j.Logger;

public class SicasWorkManagerListener implements WorkListener {
	
	static Logger myLog = Logger.getLogger(SicasWorkManagerListener.class);
	
	public SicasWorkManagerListener() {
		super();
	}

	public void workAccepted(WorkEvent arg0) {
		
		// Por ahora no definimos ninguna operación a realizar
		
	}

	public void workCompleted(WorkEvent arg0) {
		
		SicasWorkManager swm = null;
		
		try {
			swm = SicasWorkManager.getInstance();
			swm.finalizaEjecucion(arg0.getWorkItem());
		}
		catch (SicasWorkException swe) {
			myLog.error(swe);
		}
		
	}

	public void workRejected(WorkEvent arg0) {
		
		SicasWorkManager swm = null;
		
		try {
			swm = SicasWorkManager.getInstance();
			swm.rechazaEjecucion(arg0.getWorkItem());
		}
		catch (SicasWorkException swe) {
			myLog.error(swe);
		}
		
	}

	public void workStarted(WorkEvent arg0) {
		
		SicasWorkManager swm = null;
		
		try {
			swm = SicasWorkManager.getInstance();
			swm.inicioEjecucion(arg0.getWorkItem());
		}
		catch (SicasWorkException swe) {
			myLog.error(swe);
		}
		
	}

}
