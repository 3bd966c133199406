package net.calnovan.datos;

import java.util.Map;

/**
 * Lets callers choose which Map implementation is created.
 */
public interface FactoriaMap {

    public Map crearMap();
}
