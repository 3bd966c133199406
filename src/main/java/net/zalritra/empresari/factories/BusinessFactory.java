/*
 * Hands out, for each operation on InfoEprVO data, a new IBusinessLogic implementation chosen from
 * the session's connection origin. Every public method reads isu.getOrigenConexion() and compares
 * it with "04" using "04".equals(origen). A null origin therefore takes the other branch instead
 * of throwing, while a null isu throws NullPointerException. Only getCrear, getModificar and
 * getDesactivar pick a different class for "04"; the other methods build the same class on both
 * branches. No state is kept between calls, and each call constructs a new object.
 */
package net.zalritra.empresari.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.business.CrearEpl;
import net.zalritra.empresari.business.ActivaEpr;
import net.zalritra.empresari.business.AltaActivacioEpr;
import net.zalritra.empresari.business.AltaEpr;
import net.zalritra.empresari.business.AltaEprEures;
import net.zalritra.empresari.business.AltaEprREAP;
import net.zalritra.empresari.business.CanviaIdEpr;
import net.zalritra.empresari.business.ConsultaDuplicados;
import net.zalritra.empresari.business.ConsultaEpr;
import net.zalritra.empresari.business.ConsultaIdEprData;
import net.zalritra.empresari.business.ConsultarHistorialCanvisId;
import net.zalritra.empresari.business.ConsultarInformeByID;
import net.zalritra.empresari.business.ConsultarInformeEplByEpr;
import net.zalritra.empresari.business.DesactivaEpr;
import net.zalritra.empresari.business.DesactivarReapEpr;
import net.zalritra.empresari.business.EliminaEpr;
import net.zalritra.empresari.business.ModificaEpr;
import net.zalritra.empresari.business.ModificaEprReap;
import net.zalritra.empresari.model.InfoEprVO;

// El origen de conexión "04" corresponde al REAP
public class BusinessFactory {

	/**
	 * Origin "04" yields AltaEprREAP; any other value, for example "01" or null, yields AltaEpr.
	 */
	public static IBusinessLogic<InfoEprVO> getCrear(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic<InfoEprVO> retorno = null;		
		
		if("04".equals(origen)){
			retorno = new AltaEprREAP();
		}else{
			retorno = new AltaEpr();
		}
		return retorno;
	}
	
	/**
	 * Yields an AltaActivacioEpr built around a new ActivaEpr, the same class getActivar returns;
	 * both branches construct the same pair.
	 */
	public static IBusinessLogic<InfoEprVO> getCrearActivar(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic<InfoEprVO> retorno = null;		
		
		if("04".equals(origen)){
			retorno = new AltaActivacioEpr(new ActivaEpr());
		}else{
			retorno = new AltaActivacioEpr(new ActivaEpr());
		}
		return retorno;
	}
	
	/**
	 * Yields ConsultaEpr for every origin; the origin is still read, so isu must be non-null.
	 */
	public static IBusinessLogic<InfoEprVO> getConsultar(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic<InfoEprVO> retorno = null;		

		if("04".equals(origen)){
			retorno = new ConsultaEpr();
		}else{
			retorno = new ConsultaEpr();
		}
		return retorno;
	}
	
	/**
	 * Origin "04" yields ModificaEprReap, and any other origin yields ModificaEpr.
	 */
	public static IBusinessLogic<InfoEprVO> getModificar(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic<InfoEprVO> retorno = null;		

		if("04".equals(origen)){
			retorno = new ModificaEprReap();
		}else{
			retorno = new ModificaEpr();
		}
		return retorno;
	}
	
	/**
	 * Yields ActivaEpr for every origin.
	 */
	public static IBusinessLogic<InfoEprVO> getActivar(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic<InfoEprVO> retorno = null;		

		if("04".equals(origen)){
			retorno = new ActivaEpr();
		}else{
			retorno = new ActivaEpr();
		}
		return retorno;
	}
	
	/**
	 * Origin "04" yields DesactivarReapEpr; any other origin, including null, yields DesactivaEpr.
	 */
	public static IBusinessLogic<InfoEprVO> getDesactivar(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic<InfoEprVO> retorno = null;		

		if("04".equals(origen)){
			retorno = new DesactivarReapEpr();
		}else{
			retorno = new DesactivaEpr();
		}
		return retorno;
	}
	
	/**
	 * Yields EliminaEpr for every origin.
	 */
	public static IBusinessLogic<InfoEprVO> getEliminar(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic<InfoEprVO> retorno = null;		

		if("04".equals(origen)){
			retorno = new EliminaEpr();
		}else{
			retorno = new EliminaEpr();
		}
		return retorno;
	}
	
	/**
	 * Yields ConsultaIdEprData for every origin.
	 */
	public static IBusinessLogic<InfoEprVO> getConsultarIdData(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic<InfoEprVO> retorno = null;		

		if("04".equals(origen)){
			retorno = new ConsultaIdEprData();
		}else{
			retorno = new ConsultaIdEprData();
		}
		return retorno;
	}
	
	/**
	 * Declared with the raw IBusinessLogic type, so callers see no type argument; both branches
	 * build ConsultarHistorialCanvisId.
	 */
	@SuppressWarnings("rawtypes")
	public static IBusinessLogic getConsultarHistorialCanvisId(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic retorno = null;		

		if("04".equals(origen)){
			retorno = new ConsultarHistorialCanvisId();
		}else{
			retorno = new ConsultarHistorialCanvisId();
		}
		return retorno;
	}
	
	/**
	 * retorno is declared raw but returned as IBusinessLogic<InfoEprVO>, which is an unchecked
	 * conversion; both branches build CanviaIdEpr.
	 */
	@SuppressWarnings("rawtypes")
	public static IBusinessLogic<InfoEprVO> getCanviarId(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic retorno = null;		

		if("04".equals(origen)){
			retorno = new CanviaIdEpr();
		}else{
			retorno = new CanviaIdEpr();
		}
		return retorno;
	}
	
	/**
	 * Raw return type, like getConsultarHistorialCanvisId; yields ConsultarInformeByID for every
	 * origin.
	 */
	@SuppressWarnings("rawtypes")
	public static IBusinessLogic getConsultarInformeByID(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic retorno = null;
		if("04".equals(origen)){
			retorno = new ConsultarInformeByID();
		}else{
			retorno = new ConsultarInformeByID();
		}
		return retorno;
	}
	
	/**
	 * Raw return type; yields ConsultarInformeEplByEpr for every origin.
	 */
	@SuppressWarnings("rawtypes")
	public static IBusinessLogic getConsultarInformeEplByEpr(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic retorno = null;
		if("04".equals(origen)){
			retorno = new ConsultarInformeEplByEpr();
		}else{
			retorno = new ConsultarInformeEplByEpr();
		}
		return retorno;
	}
	
	/**
	 * Raw return type; yields ConsultaDuplicados for every origin.
	 */
	@SuppressWarnings("rawtypes")
	public static IBusinessLogic getConsultarDuplicats(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic retorno = null;
		if("04".equals(origen)){
			retorno = new ConsultaDuplicados();
		}else{
			retorno = new ConsultaDuplicados();
		}
		return retorno;
	}
		
	/**
	 * Yields an AltaEprEures built around a new CrearEpl from the empleador business package, the
	 * same pair for every origin, returned through a raw local as IBusinessLogic<InfoEprVO>.
	 */
	@SuppressWarnings("rawtypes")
	public static IBusinessLogic<InfoEprVO> getCrearEures(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		IBusinessLogic retorno = null;
		if("04".equals(origen)){
			retorno = new AltaEprEures(new CrearEpl());
		}else{
			retorno = new AltaEprEures(new CrearEpl());
		}
		return retorno;
	}

	private static String getOrigen(InterfaceSesionUsuario isu){
		String origen = isu.getOrigenConexion();
		return origen;
	}
}
