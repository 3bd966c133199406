/*
 * Shared constants: the SYNC and ASYNC mode values read from system properties and
 * eventos.properties, and the event IDs listeners match on.
 */
package org.galnovan.sicas.events;

public interface SicasEventList {
	public String MODO_SINCRONO = "SYNC";
	public String MODO_ASINCRONO = "ASYNC";

	public String EVENT_LOGINOK = "LOGINOK";
	public String EVENT_LOGINKO = "LOGINKO";

	public String EVENT_LOGOUT = "LOGOUT";

	public String EVENT_REFRESH_TV = "REFRESH_TV";
	public String EVENT_REFRESH_PANTALLAS = "REFRESH_PANTALLAS";
}
