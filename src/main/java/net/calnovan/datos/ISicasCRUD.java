/*
 * Generic data-access contract over map-shaped records, each call taking the caller's session and
 * declared to throw DatosException. The three write operations receive the record and an extra
 * parameter map and return a String. Lookups fetch one record by identifier, a list by filter map,
 * or a list by filter restricted to the named campos.
 */
package net.calnovan.datos;

import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;

public interface ISicasCRUD<T extends Map> {

    public String ejecutaAlta(InterfaceSesionUsuario sesion, T datos, Map<String,Object> parametros) throws DatosException;
    public String ejecutaModi(InterfaceSesionUsuario sesion, T datos, Map<String,Object> parametros) throws DatosException;
    public String ejecutaBaja(InterfaceSesionUsuario sesion, T datos, Map<String,Object> parametros) throws DatosException;
    
    public T findById(InterfaceSesionUsuario sesion, Object id) throws DatosException;
    public List<T> find(InterfaceSesionUsuario sesion, Map<String, Object> filtros) throws DatosException;
    public List<T> find(InterfaceSesionUsuario sesion, String[] campos, Map<String, Object> filtros) throws DatosException;
    
    public boolean exists(InterfaceSesionUsuario sesion, Map<String, Object> filtros) throws DatosException;
    
    /**
     * Reports the table name the implementation is bound to.
     */
    public String getTable();
}
