/*
 * Contract for master-detail records held as String-keyed maps, declared separately from
 * ISicasCRUD but with the same three write signatures. findById loads one master, findAllDetail
 * returns plain maps for a named detail of a given id, and altaHistoricAccio takes a named history
 * plus the record and parameters.
 */
package net.calnovan.datos;

import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;

public interface ISicasMasterDetailCRUD<T extends Map<String,Object>> {
    public String ejecutaAlta(InterfaceSesionUsuario sesion, T datos, Map<String,Object> parametros) throws DatosException;
    public String ejecutaModi(InterfaceSesionUsuario sesion, T datos, Map<String,Object> parametros) throws DatosException;
    public String ejecutaBaja(InterfaceSesionUsuario sesion, T datos, Map<String,Object> parametros) throws DatosException;
    
    public T findById(InterfaceSesionUsuario sesion, Object id) throws DatosException;
    public List<Map<String,Object>> findAllDetail(InterfaceSesionUsuario sesion, Object id, String detail) throws DatosException;
    
    public String altaHistoricAccio(InterfaceSesionUsuario sesion, T datos, String historico, Map<String,Object> parametros) throws DatosException;
}
