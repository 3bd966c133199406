/*
 * Connection-related variant of CaosException; each constructor only forwards its message, its
 * error code, or both, to the matching superclass constructor.
 */
package net.zenremex.clases;

@SuppressWarnings("serial")
public class ConexionException extends CaosException {

	public ConexionException(String mensaje) {
		super(mensaje);
	}

	public ConexionException(int estado) {
		super(estado);
	}

	public ConexionException(String mensaje, int estado) {
		super(mensaje,estado);
	}

    public static String getRevision() { return "$Id: ConexionException.java,v 1.2 2004/10/25 13:10:20 dev_user Exp $"; }

}
