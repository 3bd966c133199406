/*
 * Contract for listeners: getEventList names the event IDs they receive.
 */
package org.galnovan.sicas.events;

import java.util.EventListener;
import java.util.List;

public interface SicasEventListener extends EventListener {
	
	public void procesarEvento(SicasEvent se);
	
	public List getEventList();

}
