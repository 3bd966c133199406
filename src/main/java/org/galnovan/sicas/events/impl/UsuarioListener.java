/*
 * Event listener that reports interest in three event names through getEventList and, on each
 * event, only logs an info message without reading the event.
 */
package org.galnovan.sicas.events.impl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.galnovan.sicas.events.SicasEvent;
import org.galnovan.sicas.events.SicasEventListener;

public class UsuarioListener implements SicasEventListener {
	
	List eventos = null;
	Logger myLog = Logger.getLogger(this.getClass());
	
	public UsuarioListener(){
		eventos = new ArrayList();
		eventos.add("LOGINKO");
		eventos.add("LOGINOK");
		eventos.add("LOGOUT");
		
	}
	
	public void procesarEvento(SicasEvent evento) {
		myLog.info("Procesando Evento");

	}

	/**
	 * Returns the field itself, filled in the constructor.
	 */
	public List getEventList() {
		
		return eventos;
	}

}
