package net.zenremex.comunicaciones.executor.helper;

import net.zenremex.comunicaciones.executor.TuxedoExecutor;
import net.zenremex.comunicaciones.executor.interfaces.ITuxedoExecutor;

/**
 * Gives the executor of the SEPE services.
 */
public class TuxedoExecutorFactory {

	public static ITuxedoExecutor getTuxedoExecutor() {
		// Always the same shared executor; nothing is created here.
		return TuxedoExecutor.getInstance();
	}
}
