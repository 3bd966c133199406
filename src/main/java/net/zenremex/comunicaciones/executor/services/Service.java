package net.zenremex.comunicaciones.executor.services;

import java.io.Serializable;

/**
 * A SEPE service: the setting that names it (SERVICIO_...) and its Tuxedo name.
 */
public class Service implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String clave;
	private final String nombre;

	/**
	 * clave is the SERVICIO_ property name, nombre its value.
	 */
	public Service(String clave, String nombre) {
		this.clave = clave;
		this.nombre = nombre;
	}

	public String getClave() {
		return clave;
	}

	public String getNombre() {
		return nombre;
	}
}
