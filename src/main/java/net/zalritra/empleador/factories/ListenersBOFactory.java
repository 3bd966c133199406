/*
 * Picks the pre- and post-processing chain for a request from a key built out of the process name
 * and its key. A "_REAP" suffix is added to that key when the session's connection origin is "04",
 * and the key is then compared case-insensitively against the fixed keys below. getPre and getPost
 * both build the key through getOrigen and take the first key that matches. Each falls back to
 * Default, so neither returns null, and every call builds a new chain instance.
 */
package net.zalritra.empleador.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zalritra.empleador.business.listeners.post.ConsultarAltaReap;
import net.zalritra.empleador.business.listeners.post.ConsultarDesactivacio;
import net.zalritra.empleador.business.listeners.post.ConsultarEliminacio;
import net.zalritra.empleador.business.listeners.post.ConsultarReap;
import net.zalritra.empleador.business.listeners.post.Default;
import net.zalritra.empleador.business.listeners.pre.CrearContactoPre;
import net.zalritra.empleador.business.listeners.pre.ModificarContactoPre;
import net.zalritra.empleador.business.listeners.pre.ValidarAltaContacteReap;
import net.zalritra.empleador.business.listeners.pre.ValidarAltaModiReap;
import net.zalritra.reap.business.listeners.pre.CrearNoticiaPre;
import net.zalritra.reap.business.listeners.pre.EliminarNoticiaPre;
import net.zalritra.reap.business.listeners.pre.ModificarNoticiaPre;

import org.apache.commons.chain.impl.ChainBase;

public class ListenersBOFactory {
	
	/**
	 * Must stay declared before the keys that append it: static fields initialize in textual
	 * order, so declaring it later would leave it null there and those keys would end in "null".
	 */
	private static String ORIGEN_REAP="_REAP";
	
	private static String CONSULTA_EPL_DESACTIVACIO = "DESACTIVACIONCONSULTA_EPL_Y_EPR";
	private static String CONSULTA_EPL_BORRADO = "BORRADOCONSULTA_EPL_Y_EPR";
	private static String CONSULTA_CONSULTA_EPL_Y_EPR_REAP = "CONSULTACONSULTA_EPL_Y_EPR"
		+ ORIGEN_REAP;
	
	private static String ALTA_CONSULTA_EPL_Y_EPR_REAP = "ALTA_EPL_Y_EPRCONSULTA_EPL_Y_EPR"
	+ORIGEN_REAP;
	
	private static String ACTIVACION_ACTIVACION_EPL_Y_EPR_REAP="ACTIVACIONACTIVACION_CONJUNTA"
	+ORIGEN_REAP;
	
	private static String ALTA_ALTA_EPL_REAP = "ALTAALTA"
			+ORIGEN_REAP;
	private static String MODIFICACION_MODIFICACION_EPL_REAP = "MODIFICACIONMODIFICACION"
	+ORIGEN_REAP;
	private static String CREAR_CONTACTO_REAP = "ALTA_CONTACTOALTA_CONTACTO"
	+ORIGEN_REAP;
	private static String CREAR_CONTACTO = "ALTA_CONTACTOALTA_CONTACTO";
	private static String MODIFICAR_CONTACTO_REAP= "MODIFICACION_CONTACTOMODIFICACION_CONTACTO"
	+ORIGEN_REAP;
	private static String MODIFICAR_CONTACTO= "MODIFICACION_CONTACTOMODIFICACION_CONTACTO";
	
	/**
	 * Unlike the other *_REAP keys these carry no suffix, so getOrigen only produces a matching
	 * key for sessions whose origin is not "04".
	 */
	private static String CREAR_NOTICIA_REAP="REA_CREAR_NOTICIA";
	private static String MODIFICAR_NOTICIA_REAP="REA_MODIFICAR_NOTICIA";
	private static String ELIMINAR_NOTICIA_REAP="REA_ELIMINAR_NOTICIA";
	
	public static ChainBase getPost(InterfaceInfoProceso ip, InterfaceSesionUsuario isu) {	
		ChainBase retorno=null;
		String origin = getOrigen(ip, isu);	
		// First match wins. For example, process "DESACTIVACION" with key "CONSULTA_EPL_Y_EPR"
		// outside an origin-"04" session gives "DESACTIVACIONCONSULTA_EPL_Y_EPR" and
		// ConsultarDesactivacio, while the same request from an origin-"04" session gets the
		// suffix and falls through to Default.
		if (CONSULTA_EPL_DESACTIVACIO.equalsIgnoreCase(origin)) {
			retorno= new ConsultarDesactivacio();
		}
		else if (CONSULTA_EPL_BORRADO.equalsIgnoreCase(origin)) {
			retorno= new ConsultarEliminacio();
		}
		else if (CONSULTA_CONSULTA_EPL_Y_EPR_REAP.equalsIgnoreCase(origin)) {
			retorno= new ConsultarReap();
		}
		else if (ALTA_CONSULTA_EPL_Y_EPR_REAP.equalsIgnoreCase(origin) ||
		ACTIVACION_ACTIVACION_EPL_Y_EPR_REAP.equalsIgnoreCase(origin)) {
			retorno= new ConsultarAltaReap();
		}
		else {
			retorno= new Default();
		}
		return retorno;
	}
		
	public static ChainBase getPre(InterfaceInfoProceso ip, InterfaceSesionUsuario isu) {	
		ChainBase retorno=null;
		String origin = getOrigen(ip, isu);	
		if (ALTA_ALTA_EPL_REAP.equalsIgnoreCase(origin)) {
			retorno= new ValidarAltaContacteReap();
		}
		else if (MODIFICACION_MODIFICACION_EPL_REAP.equalsIgnoreCase(origin)) {
			retorno= new ValidarAltaModiReap();
		}
		else if (CREAR_CONTACTO.equalsIgnoreCase(origin) ||
				 CREAR_CONTACTO_REAP.equalsIgnoreCase(origin)) {
			retorno= new CrearContactoPre();
		} 
		else if (MODIFICAR_CONTACTO.equalsIgnoreCase(origin) ||
				MODIFICAR_CONTACTO_REAP.equalsIgnoreCase(origin)) {
			retorno= new ModificarContactoPre();
		}
		else if (CREAR_NOTICIA_REAP.equalsIgnoreCase(origin)) {
			retorno= new CrearNoticiaPre();
		}
		else if (MODIFICAR_NOTICIA_REAP.equalsIgnoreCase(origin)) {
			retorno= new ModificarNoticiaPre();
		}
		else if (ELIMINAR_NOTICIA_REAP.equalsIgnoreCase(origin)) {
			retorno= new EliminarNoticiaPre();
		}
		else {
			retorno= new Default();
		}
		return retorno;
	}
	
	private static String getOrigen(InterfaceInfoProceso ip, InterfaceSesionUsuario isu) {
		// Plain concatenation with no separator: process "ALTA" and key "ALTA" give "ALTAALTA",
		// which becomes "ALTAALTA_REAP" for an origin-"04" session and then selects
		// ValidarAltaContacteReap in getPre.
		String origin = ip.getProceso() + ip.getClave();
		if (isOrigenReap(isu)) {
			origin = origin + ORIGEN_REAP;
		}
		return origin;
	}

	private static boolean isOrigenReap(InterfaceSesionUsuario isu) {
		boolean isOrigenReap=false;
		String origen=isu.getOrigenConexion();
		// Exact, case-sensitive comparison on the session's connection origin; any other value
		// leaves the key without the suffix.
		if (origen.equals("04")) {
			isOrigenReap=true;
		}
		return isOrigenReap;
	}
}
