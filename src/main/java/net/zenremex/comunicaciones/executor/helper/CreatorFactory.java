package net.zenremex.comunicaciones.executor.helper;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.comunicaciones.executor.services.Service;

/**
 * Creates the SEPE service definitions from the settings: one per system property SERVICIO_*,
 * whose value is the Tuxedo service's name.
 */
public class CreatorFactory {

	public static CreatorFactory getServicesCreator() {
		// A new factory on every call; it holds nothing.
		return new CreatorFactory();
	}

	/** The services, by their Tuxedo name. */
	public Map<String, Service> carregaServeis() {
		Map<String, Service> serveis = new HashMap<String, Service>();
		// Properties are read when called, so those set later are included.
		for (String clave : System.getProperties().stringPropertyNames()) {
			if (clave.startsWith("SERVICIO_")) {
				String nombre = System.getProperty(clave);
				// Keyed by value: two properties naming the same Tuxedo service leave a single
				// entry.
				serveis.put(nombre, new Service(clave, nombre));
			}
		}
		return serveis;
	}
}
