package net.zenremex.comunicaciones;

import net.zenremex.comunicaciones.executor.TuxedoExecutor;

import org.apache.log4j.Logger;

/**
 * Watches the Tuxedo connection to SEPE. Started with main(refresh seconds), it checks the
 * connection at that interval; the services count as available while it is there. Before it runs,
 * each question checks the connection at once.
 */
public class SicasWatchDog implements Runnable {

	private static Logger logger = Logger.getLogger(SicasWatchDog.class);

	private static final int REFRESCO_POR_OMISION = 60;

	/**
	 * Null until main runs; after that, questions read the last result instead of checking.
	 */
	private static volatile Boolean disponible = null;

	private final long refrescoMs;

	private SicasWatchDog(long refrescoMs) {
		this.refrescoMs = refrescoMs;
	}

	/** Starts the watchdog; args[0] is the refresh time in seconds (60 when absent). */
	public static void main(String[] args) {
		int segundos = REFRESCO_POR_OMISION;
		if (args != null && args.length > 0 && args[0] != null) {
			// A non-numeric argument throws NumberFormatException before anything starts.
			segundos = Integer.parseInt(args[0].trim());
		}
		// Checked once before the thread starts, so the first question already has a result.
		disponible = comprueba();
		// Seconds to milliseconds in long arithmetic: 60 gives 60000.
		Thread hilo = new Thread(new SicasWatchDog(segundos * 1000L), "SicasWatchDog");
		// Daemon, so the watchdog never keeps the JVM alive.
		hilo.setDaemon(true);
		hilo.start();
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(refrescoMs);
			} catch (InterruptedException e) {
				// An interrupt ends the watch; the last state stays as it was.
				return;
			}
			disponible = comprueba();
		}
	}

	private static boolean comprueba() {
		try {
			TuxedoExecutor.getConexion();
			return true;
		} catch (ComunicacionesException e) {
			logger.warn("Tuxedo no disponible: " + e.getMessage());
			return false;
		}
	}

	/** True when the Tuxedo connection that the service goes through is there. */
	public static boolean servicioDisponible(String servicio) {
		Boolean estado = disponible;
		return estado != null ? estado.booleanValue() : comprueba();
	}
}
