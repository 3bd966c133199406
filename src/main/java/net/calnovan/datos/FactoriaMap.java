/*
 * Serializable contract for objects that build Map instances through crearMap.
 */
package net.calnovan.datos;

import java.io.Serializable;
import java.util.Map;

public interface FactoriaMap extends Serializable {

    public Map crearMap();
}
