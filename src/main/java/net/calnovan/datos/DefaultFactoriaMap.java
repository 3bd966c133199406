/*
 * Every call to crearMap supplies a new, empty HashMap.
 */
package net.calnovan.datos;

import java.util.HashMap;
import java.util.Map;

public class DefaultFactoriaMap implements FactoriaMap {

    @Override
    public Map crearMap() {
        return new HashMap();
    }

}
