package org.galnovan.sicas.config;

/**
 * <P>
 * 
 * <strong>Objetivo:</strong> Interfaz comun de los configuradores del SICAS.
 * 
 * </P>
 */
public interface Configurador {

}
