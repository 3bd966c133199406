package net.zalritra.empresari.dao;

import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.obj.InfoEpr;
import net.calnovan.datos.FactoriaMap;

/**
 * Factoría que crea mapas de datos del tipo InfoEpr.
 */

public class FactoriaInfoEpr implements FactoriaMap {

	private boolean procedenciaCCAA = true;
	private InterfaceSesionUsuario iiu = null;

	/**
	 * Constructor
	 * 
	 * @param procedenciaCCAA indica si la procedencia es CCAA o SEPE
	 * @param iiu sesión de usuario a asignar (puede ser null)
	 */
	public FactoriaInfoEpr(boolean procedenciaCCAA,
			InterfaceSesionUsuario iiu) {
		super();
		this.procedenciaCCAA = procedenciaCCAA;
		this.iiu = iiu;
	}

	public FactoriaInfoEpr() {
		super();
	}
    
	
	/**
	 * @see net.calnovan.datos.FactoriaMap#crearMap()
	 */	
	@Override
	public Map crearMap() {
		// Each call builds a new map carrying the session and origin chosen at construction, so
		// maps from one factory never share state.
		InfoEpr empresari = new InfoEpr();
		// A null session is allowed and simply leaves the session unset on the new map.
		if (iiu != null) {
			empresari.setInterfaceTV(iiu);
		}
		// The no-argument constructor keeps the default of true, so its maps are always marked as
		// coming from CCAA.
		if (procedenciaCCAA){
			empresari.setProcedencia("PROCEDENCIA_CCAA");
		}else{
			empresari.setProcedencia("PROCEDENCIA_SEPE");
		}
		return empresari;
	}
	
}
