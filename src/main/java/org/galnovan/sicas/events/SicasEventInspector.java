/*
 * Background thread that drains the manager's asynchronous event queue, notifying listeners for
 * each event with a one-second pause after each, until stopInspector sets the shared static stop
 * flag.
 */
package org.galnovan.sicas.events;

import org.apache.log4j.Logger;

public class SicasEventInspector extends Thread {

	static boolean stop = false;
	static SicasEventManager sem = null;

	Logger myLog = Logger.getLogger(this.getClass());
	
	public SicasEventInspector() {
		super();
		// Resets the static flag so an inspector created after stopInspector runs again.
		stop = false;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		setPriority(1);
		if (sem == null)
			sem = SicasEventManager.getInstance();
		while (!stop) {
			while (sem.existenEventosEnCola()) {
				try {
					SicasEvent se = sem.getEventoEnCola();
					sem.notificar(se);
					sleep(1000L);
				} catch (Exception e) {
					myLog.error(e);
				}
			}
			Thread.yield();
		}
	}

	public static void stopInspector() {
		stop = true;
		sem = null;
	}

}
