/*
 * Holds the paths of the communications and verification configuration files as shared constants.
 */
package net.zenremex.clases;

public interface CtesConfiguracion {
	
  public static final String ARCHIVO_COMUNICACIONES = "/zenremex/comunicaciones/comunicaciones.conf";
  public static final String ARCHIVO_VERIFICACION = "/zenremex/comunicaciones/verifica.conf";

}
