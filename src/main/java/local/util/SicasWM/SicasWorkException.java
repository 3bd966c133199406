/*
 * Exception thrown by SicasWorkManager when scheduling is refused or wrapped operations fail.
 */
package local.util.SicasWM;

import net.zenremex.clases.CaosException;

@SuppressWarnings("serial")
public class SicasWorkException extends CaosException {

	public SicasWorkException() {
		super();
	}

	public SicasWorkException(String mensaje) {
		super(mensaje);
	}
	
}
