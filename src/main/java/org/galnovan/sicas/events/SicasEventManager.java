/*
 * Singleton dispatcher that holds listeners keyed by class name and delivers each event to those
 * whose event list contains its ID. publishEvent either notifies at once on the caller's thread or
 * queues the event for the SicasEventInspector thread, which polls existenEventosEnCola, then
 * calls getEventoEnCola and notificar. Per-event sync and cluster settings come from
 * conf/eventos.properties; the global mode comes from the sicas.eventos.modo system property.
 */
package org.galnovan.sicas.events;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import local.util.T3Util;

import org.apache.log4j.Logger;
import org.galnovan.util.collection.Cola;
import org.galnovan.util.collection.ColaImpl;

final class SicasEventManager {
	static SicasEventManager instancia = null;

	private Map registerListeners = null;

	Logger myLog = Logger.getLogger(this.getClass());

	boolean modoSincrono = true;

	private Map tiposEvento = null;

	private Cola colaEventos = null;

	private SicasEventInspector hilo = null;

	private SicasEventManager() {
		registerListeners = new HashMap();
		colaEventos = new ColaImpl();
		// Any value other than ASYNC (case-insensitive), including an unset property, keeps
		// synchronous mode.
		String modoPub = System.getProperty("sicas.eventos.modo");
		if (SicasEventList.MODO_ASINCRONO.equalsIgnoreCase(modoPub))
			modoSincrono = false;
		tiposEvento = T3Util.getPropiedades("modulos", "conf/eventos.properties");
		// A missing file leaves every event synchronous and non-cluster.
		if (tiposEvento == null)
			tiposEvento = new Properties();
		// Each new manager gets its own inspector thread, started once the singleton is assigned,
		// including after detener resets the singleton.
		hilo = new SicasEventInspector();
	}

	protected static SicasEventManager getInstance() {
		if (instancia == null) {
			instancia = new SicasEventManager();
			instancia.hilo.start();
		}

		return instancia;
	}

	public boolean containsListener(String className) {
		return registerListeners.containsKey(className);
	}

	public void removeListener(String className) {
		registerListeners.remove(className);
	}

	public void addListener(String className, SicasEventListener listenerInstance) {
		registerListeners.put(className, listenerInstance);
	}

	public void publishEvent(SicasEvent evento) {
		boolean eventoSincrono = esEventoSincrono(evento.getEventoID());
		// Queued only when both the global mode and the event are asynchronous; e.g. with
		// sicas.eventos.modo=ASYNC but the ID absent from the file, the event is still delivered
		// immediately.
		if ((!modoSincrono) && (!eventoSincrono)) {
			colaEventos.insertar(evento);
		} else {
			notificar(evento);
		}
	}

	protected void notificar(SicasEvent evento) {
		String idEvento = evento.getEventoID();
		Collection listeners = registerListeners.values();
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			Object listener = it.next();
			try {
				SicasEventListener tmp = (SicasEventListener) listener;
				List tmpList = tmp.getEventList();
				// A listener that throws, or returns a null list, is logged and skipped; the rest
				// are still notified.
				if (tmpList.contains(idEvento))
					tmp.procesarEvento(evento);
			} catch (Throwable th) {
				myLog.error(th);
			}
		}

	}

	private boolean esEventoSincrono(String idEvento) {
		String valor = (String) tiposEvento.get(idEvento);
		// Unlisted IDs and unrecognised values both default to synchronous.
		if (valor == null)
			return true;
		if (valor.equalsIgnoreCase(SicasEventList.MODO_SINCRONO))
			return true;
		if (valor.equalsIgnoreCase(SicasEventList.MODO_ASINCRONO))
			return false;
		myLog.fatal("Valor no reconocido en el tipo de evento " + idEvento + " revise el fichero.");
		return true;
	}

	public boolean esEventoCluster(String idEvento) {
		// Reads a key of the form ID.cluster, e.g. LOGOUT.cluster=true; absent or unrecognised
		// values mean local only.
		String valor = (String) tiposEvento.get(idEvento + ".cluster");
		if (valor == null)
			return false;
		if (valor.equalsIgnoreCase("true"))
			return true;
		if (valor.equalsIgnoreCase("false"))
			return false;
		myLog.fatal("Valor no reconocido en el tipo de evento " + idEvento + ".cluster revise el fichero.");
		return false;
	}

	public synchronized boolean existenEventosEnCola() {
		return !colaEventos.esVacia();
	}

	public SicasEvent getEventoEnCola() throws Exception {
		return (SicasEvent) colaEventos.extraer();
	}
	
	public void detener() {
		// Clearing the singleton makes the next getInstance build a new manager with an empty
		// listener map and start a fresh inspector.
		if (hilo.isAlive())
			SicasEventInspector.stopInspector();
		hilo = null;
		instancia = null;
	}

}
