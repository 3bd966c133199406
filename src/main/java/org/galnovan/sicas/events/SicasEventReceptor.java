/*
 * Remote interface through which one instance pushes events to another.
 */
package org.galnovan.sicas.events;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SicasEventReceptor extends Remote {

	public void publishEvent(SicasEvent event) throws java.rmi.RemoteException;

}
