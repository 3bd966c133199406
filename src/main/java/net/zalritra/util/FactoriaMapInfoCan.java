package net.zalritra.util;

import java.util.Map;

import net.obj.InfoCandidato;
import net.calnovan.datos.FactoriaMap;

/**
 * Implementación de FactoriaMap para crear 
 * infoCandidatos
 * 
 *
 */
public class FactoriaMapInfoCan implements FactoriaMap { 

	
		/**
		* Crea un nuevo map de información
		* @return Un nuevo map de información
		*/
		@Override
		public Map crearMap(){
			// Returns a new InfoCandidato on every call, so callers never share an instance.
			InfoCandidato candidato=new InfoCandidato();
			return candidato;
		}
}
