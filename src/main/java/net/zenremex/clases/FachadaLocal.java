package net.zenremex.clases;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

/**
 * A module's session facade that runs in this server: it has no home, key or handle, and removing
 * it releases nothing.
 */
public abstract class FachadaLocal implements EJBObject {

	/**
	 * There is nothing to release, so removing does nothing.
	 */
	public void remove() {
	}

	public EJBHome getEJBHome() throws RemoteException {
		// Callers asking for a home get a RemoteException, never null.
		throw new RemoteException("Fachada local sin home");
	}

	public Object getPrimaryKey() throws RemoteException {
		throw new RemoteException("Fachada de sesion sin clave primaria");
	}

	public Handle getHandle() throws RemoteException {
		throw new RemoteException("Fachada local sin handle");
	}

	public boolean isIdentical(EJBObject obj) {
		// Identical only to this same object.
		return obj == this;
	}
}
