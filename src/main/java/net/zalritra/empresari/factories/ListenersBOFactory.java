/*
 * Chooses the pre- and post-processing commons-chain ChainBase for a process. It joins the process
 * name and key, appends "_REAP" when the session origin is "04", and matches the result
 * case-insensitively against the constants below. Any unmatched name falls back to Default from
 * the empleador listeners package, so neither method returns null. Because the suffix is added
 * before matching, a "04" session can reach only the _REAP entries or Default. Every call builds a
 * new chain object.
 */
package net.zalritra.empresari.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zalritra.empleador.business.listeners.post.Default;
import net.zalritra.empresari.business.listeners.post.ConsultaDuplicadosReap;
import net.zalritra.empresari.business.listeners.post.ConsultarAlta;
import net.zalritra.empresari.business.listeners.post.ConsultarCanviId;
import net.zalritra.empresari.business.listeners.post.ConsultarDesactivacio;
import net.zalritra.empresari.business.listeners.post.ConsultarEliminacio;
import net.zalritra.empresari.business.listeners.post.ConsultarReap;
import net.zalritra.empresari.business.listeners.post.ExisteixReap;
import net.zalritra.empresari.business.listeners.pre.ValidarAltaModiReap;

import org.apache.commons.chain.impl.ChainBase;

public class ListenersBOFactory {
	
	/**
	 * Sufijo para las funciones con origen REAP
	 */
	private static String ORIGEN_REAP = "_REAP";
	
	/**
	 * Each constant is a process name followed by a key, in the same form getPost and getPre build
	 * it; the _REAP variants end with the suffix that only a "04" session appends.
	 */
	private static String CONSULTA_ALTA_EXISTE_EPR = "ALTAEXISTE_EPR";
	private static String CONSULTA_ALTA_RESTRICTIVA_EXISTE_EPR = "ALTA_RESTRICTIVA_EPREXISTE_EPR";
	private static String CONSULTA_MODI_EXISTE_EPR = "MODIFICACIONEXISTE_EPR";
	private static String CONSULTA_ALTA_EXISTE_EPR_REAP =  "ALTAEXISTE_EPR" + ORIGEN_REAP;
	private static String CONSULTA_MODI_EXISTE_EPR_REAP =  "MODIFICACIONEXISTE_EPR" + ORIGEN_REAP;

	private static String CONSULTA_DESACTIVACIO_EXISTE_EPR = "DESACTIVACIONEXISTE_EPR";
	private static String CONSULTA_BORRADO_EXISTE_EPR = "BORRADOEXISTE_EPR";
	private static String CONSULTA_CANVIID_EXISTE_EPR = "CAMBIO_IDEXISTE_EPR";
	private static String CONSULTA_CONSULTA_EXISTE_EPR_REAP = "CONSULTAEXISTE_EPR" + ORIGEN_REAP;
	/**
	 * Funcion de alta de la clase EPR, extendida desde un REAP.
	 */
	private static String ALTA_EPR_REAP = "ALTAALTA_MANUAL" + ORIGEN_REAP;
	private static String MODIFICACIO_EPR_REAP = "MODIFICACIONMODIFICACION_EPR" + ORIGEN_REAP;
	private static String ALTA_EPR_CONSULTA_DUPLICADOS_REAP = "ALTADUPLICIDADES_EPR" + ORIGEN_REAP;
	
	public static ChainBase getPost(InterfaceInfoProceso ip, InterfaceSesionUsuario isu){
		ChainBase retorno = null;
		// The key is plain concatenation: getProceso() "ALTA" and getClave() "EXISTE_EPR" give
		// "ALTAEXISTE_EPR", which becomes "ALTAEXISTE_EPR_REAP" for origin "04".
		String origin = ip.getProceso() + ip.getClave();
		if(isOrigenReap(isu)){
			origin+=ORIGEN_REAP;
		}
		
		// These three unsuffixed names all share ConsultarAlta, so they match only sessions whose
		// origin is not "04".
		if (CONSULTA_ALTA_EXISTE_EPR.equalsIgnoreCase(origin)||
				CONSULTA_ALTA_RESTRICTIVA_EXISTE_EPR.equalsIgnoreCase(origin) ||
				CONSULTA_MODI_EXISTE_EPR.equalsIgnoreCase(origin)){
			retorno = new ConsultarAlta();	
			//Extensions
		} else if (CONSULTA_ALTA_EXISTE_EPR_REAP.equalsIgnoreCase(origin) || CONSULTA_MODI_EXISTE_EPR_REAP.equalsIgnoreCase(origin)) {
			// Reached, for example, by "ALTA"+"EXISTE_EPR" from a "04" session, which gets
			// ExisteixReap instead of ConsultarAlta.
			retorno = new ExisteixReap();
		} else if (CONSULTA_CONSULTA_EXISTE_EPR_REAP.equalsIgnoreCase(origin)) {
			retorno = new ConsultarReap();
		} else if (CONSULTA_DESACTIVACIO_EXISTE_EPR.equalsIgnoreCase(origin)) {
			// Desactivacio, borrado and canvi id have no _REAP variant, so a "04" session with
			// these names falls through to Default.
			retorno = new ConsultarDesactivacio();
		} else if (CONSULTA_BORRADO_EXISTE_EPR.equalsIgnoreCase(origin)) {
			retorno = new ConsultarEliminacio();
		} else if (CONSULTA_CANVIID_EXISTE_EPR.equalsIgnoreCase(origin)) {
			retorno = new ConsultarCanviId();
		} else if (ALTA_EPR_CONSULTA_DUPLICADOS_REAP.equalsIgnoreCase(origin)) {
			retorno = new ConsultaDuplicadosReap();
		} else {
			// Fallback for any name not matched above; getPre uses the same Default type.
			retorno = new Default();
		}
		return retorno;
	}
	
	/**
	 * Builds its key the same way as getPost. Only "ALTA"+"ALTA_MANUAL" or
	 * "MODIFICACION"+"MODIFICACION_EPR" from a "04" session get ValidarAltaModiReap; the same
	 * names from another origin get Default.
	 */
	public static ChainBase getPre(InterfaceInfoProceso ip, InterfaceSesionUsuario isu){
		ChainBase retorno = null;
		String origin = ip.getProceso() + ip.getClave();
		if(isOrigenReap(isu)){
			origin+=ORIGEN_REAP;
		}
		//Creem el validador de Eprs reap
		if (ALTA_EPR_REAP.equalsIgnoreCase(origin) ||
				MODIFICACIO_EPR_REAP.equalsIgnoreCase(origin)){
			retorno = new ValidarAltaModiReap();
		} else {
			retorno = new Default();
		}
		
		return retorno;
	}
	
	/**
	 * Requires a non-null origin, because equals is called on the origin itself and a null throws
	 * NullPointerException.
	 */
	private static boolean isOrigenReap(InterfaceSesionUsuario isu){
		boolean isOrigenReap = false;
		String origen = isu.getOrigenConexion();
		if(origen.equals("04")){
			isOrigenReap=true;
		}
		return isOrigenReap;
	}
}
