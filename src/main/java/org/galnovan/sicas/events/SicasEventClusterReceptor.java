/*
 * RMI remote object through which other instances deliver events into this one;
 * SicasEventPublisher binds it in JNDI, and remote publishers call publishEvent on its stub.
 */
package org.galnovan.sicas.events;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

public class SicasEventClusterReceptor extends UnicastRemoteObject implements
		SicasEventReceptor {

	public SicasEventClusterReceptor() throws RemoteException { }

	public SicasEventClusterReceptor(int arg0) throws RemoteException {
		super(arg0);
	}

	public SicasEventClusterReceptor(int arg0, RMIClientSocketFactory arg1,
			RMIServerSocketFactory arg2) throws RemoteException {
		super(arg0, arg1, arg2);
	}

	/**
	 * Recibe un evento de otra instancia y lo publica en el gestor local.
	 */
	@Override
	public void publishEvent(SicasEvent event) throws RemoteException {
		Logger myLog = Logger.getLogger(this.getClass());
		myLog.info("Procesando evento remoto!!!!");
		SicasEventManager sem = SicasEventManager.getInstance();
		// Goes to the local manager, not the publisher, so the received event is not forwarded to
		// the cluster again.
		sem.publishEvent(event);
	}

}
