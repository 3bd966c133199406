package net.zalritra.batch;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.log4j.Logger;

/**
 * The planner of the server's batch work: one per server, created at start, active only while the
 * BATCH state is on, shut down with the server.
 */
public class SicasScheduler {

	private static Logger logger = Logger.getLogger(SicasScheduler.class);

	/**
	 * These are static, so every instance shares one planner and one flag, and every access locks
	 * on the class.
	 */
	private static ScheduledExecutorService planificador;
	private static boolean activo;

	/** Creates the planner, stopped. */
	public synchronized void arranquePlanificador() {
		synchronized (SicasScheduler.class) {
			// Calling again after the planner exists leaves the planner and the flag untouched.
			if (planificador == null) {
				planificador = Executors.newSingleThreadScheduledExecutor();
				activo = false;
				logger.info("Planificador creado");
			}
		}
	}

	/** Lets the planned work run; false when the planner was never created. */
	public boolean activarPlanificador() {
		synchronized (SicasScheduler.class) {
			// Activating before the planner is created leaves the flag false.
			activo = planificador != null;
			return activo;
		}
	}

	public void detenerPlanificador() {
		synchronized (SicasScheduler.class) {
			activo = false;
		}
	}

	public void shutdownScheduler() {
		synchronized (SicasScheduler.class) {
			if (planificador != null) {
				// shutdownNow interrupts running work and drops queued tasks. Clearing the field
				// lets arranquePlanificador create a new planner later.
				planificador.shutdownNow();
				planificador = null;
			}
			activo = false;
		}
	}

	/**
	 * A static synchronized method locks on the class, which is the same lock the writers take.
	 */
	public static synchronized boolean isActivo() {
		return activo;
	}
}
