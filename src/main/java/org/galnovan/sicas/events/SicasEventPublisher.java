/*
 * Entry point for publishing events: a lazily created singleton that reads the sicas.eventos and
 * sicas.cluster system properties, registers the listener classes named in
 * conf/listeners.properties with SicasEventManager and, in cluster mode, binds its own
 * SicasEventClusterReceptor in the WebLogic JNDI context sicasx on the admin server. publishEvent
 * sends cluster-flagged events to every other instance's receptor over RMI, then dispatches
 * locally. When sicas.eventos is not true, registration, removal and publishing do nothing. The
 * instance name is read from SicasConfigurador at construction, so it must be set beforehand for
 * the binding name to carry it.
 */
package org.galnovan.sicas.events;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;

import local.util.T3Util;

import org.apache.log4j.Logger;
import org.galnovan.sicas.config.SicasConfigurador;

import weblogic.jndi.Environment;

public class SicasEventPublisher {
	static SicasEventPublisher instancia = null;

	Logger myLog = Logger.getLogger(this.getClass());

	boolean eventosActivo = false;
	boolean clusterActivo = false;
	boolean clusterListenerRegistrado = false;

	String instanceName = null;

	Context ctx = null;

	public static final String SICAS_CTX_GLOBAL = "sicasx";
	public static final String PREFIJO_INSPECTOR = "EVENTINSPECTOR_";

	private SicasEventPublisher() {
		SicasConfigurador config = SicasConfigurador.getInstancia();
		instanceName = config.getNombreInstancia();

		// Boolean.getBoolean is true only when the system property equals "true", ignoring case.
		boolean valor = Boolean.getBoolean("sicas.eventos");
		if (valor)
			eventosActivo = true;
		else
			myLog.info("No se aceptan eventos en la aplicacion");

		valor = Boolean.getBoolean("sicas.cluster");
		if (valor) {
			try {
				clusterActivo = true;
				bindLocalClusterListener();
			} catch (Exception e) {
				myLog.equals(e);
			}
		} else
			myLog.info("Los eventos cluster se procesan como locales");
		// Only the property values are used, as fully qualified class names; keys just list them.
		// A bad entry is logged and the remaining ones still load.
		try {
			Properties listeners = T3Util.getPropiedades("modulos", "conf/listeners.properties");
			Iterator it = listeners.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = listeners.getProperty(key);
				try {
					registerListenerClass(value);
				} catch (Exception e) {
					myLog.error(e);
				}
			}
		} catch (Exception e) {
			myLog.error(e);
		}
	}

	public static SicasEventPublisher getInstance() {
		if (instancia == null)
			instancia = new SicasEventPublisher();
		return instancia;
	}

	public void registerListenerClass(String className) {
		if (!eventosActivo)
			return;
		Object listenerInstance = null;
		SicasEventManager sem = SicasEventManager.getInstance();
		// Duplicates by class name are ignored, so the first registered instance stays.
		if (sem.containsListener(className)) {
			if (myLog.isDebugEnabled())
				myLog.debug("El listener ya esta registrado, se ignora :" + className);
			return;
		}
		try {
			// Needs a public no-argument constructor; any failure is logged and the class is
			// skipped.
			listenerInstance = Class.forName(className).newInstance();
			if (listenerInstance == null)
				throw new Exception("No se ha instanciado el listener");
		} catch (Throwable th) {
			myLog.error(th);
			if (myLog.isDebugEnabled())
				myLog.debug("Error instanciando el listener " + className);
			return;
		}
		try {
			SicasEventListener tmp = (SicasEventListener) listenerInstance;
			List eventList = tmp.getEventList();
			// A listener subscribing to no events is dropped without being registered; a class
			// that is not a SicasEventListener fails the cast and is logged.
			if ((eventList == null) || (eventList.isEmpty()))
				return;

		} catch (Exception e) {
			myLog.error(e);
			if (myLog.isDebugEnabled())
				myLog.debug("El listener no implementa la interface SicasEventListener " + className);
			return;
		}
		if (listenerInstance != null)
			sem.addListener(className, (SicasEventListener) listenerInstance);
	}

	public void removeListenerClass(String className) {
		if (!eventosActivo)
			return;
		SicasEventManager sem = SicasEventManager.getInstance();
		if (sem.containsListener(className)) {
			sem.removeListener(className);
		}
	}

	public void publishEvent(SicasEvent evento) {
		if (!eventosActivo)
			return;
		SicasEventManager sem = SicasEventManager.getInstance();
		// Remote delivery happens before local dispatch, and a RemoteException from one instance
		// is logged without stopping the others.
		if (clusterActivo && sem.esEventoCluster(evento.getEventoID())) {
			List clusterListeners = recuperaListenerRef();
			Iterator it = clusterListeners.iterator();
			int i = 1;
			while (it.hasNext()) {
				try {
					myLog.info("Notificando a instancia remota! " + (i++));
					SicasEventReceptor ser = (SicasEventReceptor) it.next();
					ser.publishEvent(evento);
				} catch (RemoteException re) {
					myLog.error(re);
				}
			}
			// i still being 1 means the loop never ran, so no other receptor was found.
			if (i == 1)
				myLog.info("No existen instancias remotas para notificar el evento!");
		}
		sem.publishEvent(evento);
	}

	private List recuperaListenerRef() {
		List retorno = new ArrayList();
		try {
			NamingEnumeration ne = ctx.listBindings("");
			while (ne.hasMore()) {
				Binding o = (Binding) ne.next();
				String variable = o.getName();
				// Receptores de las demas instancias, excluida la propia
				if (variable.startsWith(PREFIJO_INSPECTOR) && variable.indexOf("X" + instanceName + "X") < 0) {
					retorno.add(o.getObject());
				}

			}
		} catch (Exception e) {
			myLog.error(e);
		}
		return retorno;
	}

	private void bindLocalClusterListener() {
		try {
			Environment envc = new Environment();
			String urlAS = System.getProperty("sicas.admin.server.url");
			envc.setProviderUrl(urlAS);
			ctx = envc.getContext(SICAS_CTX_GLOBAL);
			SicasEventClusterReceptor secr = new SicasEventClusterReceptor();
			try {
				// Any old binding under this name is removed first; a failure there, e.g. when
				// nothing is bound yet, is ignored, and rebind replaces any binding anyway.
				ctx.unbind(PREFIJO_INSPECTOR + "X" + instanceName + "X");
			} catch (Exception e) {
			}
			ctx.rebind(PREFIJO_INSPECTOR + "X" + instanceName + "X", secr);
			clusterListenerRegistrado = true;
		} catch (Exception e) {
			myLog.error(e);
		}
	}

	/**
	 * Wraps value as the event source with no module or process data and goes through the
	 * singleton, so it obeys the same enabled and cluster checks.
	 */
	public static void publicarEvento(String id, Object value) {
		SicasEventPublisher sep = SicasEventPublisher.getInstance();
		SicasEvent se = new SicasEvent(value, id);
		sep.publishEvent(se);
	}

}
