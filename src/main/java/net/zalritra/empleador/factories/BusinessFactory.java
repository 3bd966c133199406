/*
 * Picks the business-logic object for each employer, action and contact operation from the
 * session's connection origin, with "04" selecting the REAP variants. Only getCrear,
 * getDesactivar, getEliminar, getModificar and getConsultarActivarEprEpl build different classes
 * per branch; every other getter builds the same class on both branches. Each call returns new
 * objects, and nothing is cached. Several results are composed: deactivation, deletion, activation
 * and modification receive a CanviarCifCCEpl built on ActivaEpr, and crear-activar wraps the
 * consult-and-activate step.
 */
package net.zalritra.empleador.factories;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.IBusinessLogic;
import net.zalritra.empleador.business.ActivarEpl;
import net.zalritra.empleador.business.CanviarCifCCEpl;
import net.zalritra.empleador.business.ConsultarActEplEpr;
import net.zalritra.empleador.business.ConsultarActuacion;
import net.zalritra.empleador.business.ConsultarContacto;
import net.zalritra.empleador.business.ConsultarEpl;
import net.zalritra.empleador.business.ConsultarEplAltaReap;
import net.zalritra.empleador.business.ConsultarEplData;
import net.zalritra.empleador.business.ConsultarListaActuaciones;
import net.zalritra.empleador.business.ConsultarListaContactos;
import net.zalritra.empleador.business.CrearActivarEpl;
import net.zalritra.empleador.business.CrearActuacion;
import net.zalritra.empleador.business.CrearContacto;
import net.zalritra.empleador.business.CrearEpl;
import net.zalritra.empleador.business.CrearEprEpl;
import net.zalritra.empleador.business.CrearReapEpl;
import net.zalritra.empleador.business.DesactivarEpl;
import net.zalritra.empleador.business.DesactivarReapEpl;
import net.zalritra.empleador.business.EliminarActuacion;
import net.zalritra.empleador.business.EliminarContacto;
import net.zalritra.empleador.business.EliminarEpl;
import net.zalritra.empleador.business.HistorizarActuaciones;
import net.zalritra.empleador.business.ModificarActuacion;
import net.zalritra.empleador.business.ModificarContacto;
import net.zalritra.empleador.business.ModificarEpl;
import net.zalritra.empleador.business.ModificarProspector;
import net.zalritra.empleador.business.ModificarReapEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empresari.business.ActivaEpr;
import net.zalritra.empresari.business.AltaEpr;

/**
 * Selecciona la logica de negocio segun el origen de conexion ("04": variantes REAP)
 */
public class BusinessFactory {

	/**
	 * Origin "04" gives CrearReapEpl. Any other origin, including null, gives CrearEpl, because
	 * the constant sits on the left of equals.
	 */
	public static IBusinessLogic<InfoEplVO> getCrear(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new CrearReapEpl();
    	} else {
    		retorno = new CrearEpl();
    	}
    	return retorno;
    }
    
    /**
     * Both branches build ConsultarEpl, so the origin does not change the result.
     */
    public static IBusinessLogic<InfoEplVO> getConsultar(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ConsultarEpl();
    	} else {
    		retorno = new ConsultarEpl();
    	}
    	return retorno;
    }
    
    /**
     * Only the non-REAP DesactivarEpl receives a new CanviarCifCCEpl; DesactivarReapEpl is built
     * without it.
     */
    public static IBusinessLogic<InfoEplVO> getDesactivar(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new DesactivarReapEpl();
    	} else {
    		retorno = new DesactivarEpl(getCanviIDStandard());
    	}
    	return retorno;
    }
    
    /**
     * For origin "04", deletion returns the same DesactivarReapEpl class as getDesactivar. Other
     * origins get EliminarEpl with its own CanviarCifCCEpl.
     */
    public static IBusinessLogic<InfoEplVO> getEliminar(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new DesactivarReapEpl();
    	} else {
    		retorno = new EliminarEpl(getCanviIDStandard());
    	}
    	return retorno;
    }
    
    /**
     * Both branches build ActivarEpl, each with its own new CanviarCifCCEpl.
     */
    public static IBusinessLogic<InfoEplVO> getActivar(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ActivarEpl(getCanviIDStandard());
    	} else {
    		retorno = new ActivarEpl(getCanviIDStandard());
    	}
    	return retorno;
    }
    
    /**
     * Both variants receive the CanviarCifCCEpl helper; only the wrapping class depends on the
     * origin.
     */
    public static IBusinessLogic<InfoEplVO> getModificar(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ModificarReapEpl(getCanviIDStandard());
    	} else {
    		retorno = new ModificarEpl(getCanviIDStandard());
    	}
    	return retorno;
    }
    
    /**
     * Takes the whole InfoEplVO rather than the session because the wrapped step also reads the
     * process name, so param.getIsu() must be non-null.
     */
    public static IBusinessLogic<InfoEplVO> getCrearActivar(InfoEplVO param) {
    	String origen = param.getIsu().getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new CrearActivarEpl(getConsultarActivarEprEpl(param));
    	} else {
    		retorno = new CrearActivarEpl(getConsultarActivarEprEpl(param));
    	}
    	return retorno;
    }
    
	/**
	 * ConsultarEplAltaReap is chosen only when the process is exactly "ALTA_EPL_Y_EPR" and the
	 * origin is "04". For example, that process with origin "01", or origin "04" with another
	 * process, gives ConsultarActEplEpr. getIip() must be non-null, but a null process simply
	 * fails the match.
	 */
	public static IBusinessLogic<InfoEplVO> getConsultarActivarEprEpl(InfoEplVO param) {
    	String origen = param.getIsu().getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("ALTA_EPL_Y_EPR".equals(param.getIip().getProceso()) && "04".equals(origen)){
    		retorno = new ConsultarEplAltaReap(new ActivaEpr(), new ActivarEpl(getCanviIDStandard()));
    	} else {
    		retorno = new ConsultarActEplEpr(new ActivaEpr(), new ActivarEpl(getCanviIDStandard()));
    	}
    	return retorno;
    }
    
	/**
	 * Both branches compose AltaEpr with plain CrearEpl, so REAP sessions do not get CrearReapEpl
	 * on this path.
	 */
	public static IBusinessLogic<InfoEplVO> getCrearEprEpl(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new CrearEprEpl(new AltaEpr(), new CrearEpl());
    	}else{
    		retorno = new CrearEprEpl(new AltaEpr(), new CrearEpl());
    	}
    	return retorno;
    }
    
	/**
	 * Both branches build ConsultarEplData.
	 */
	public static IBusinessLogic<InfoEplVO> getConsultarEnData(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ConsultarEplData();
    	} else {
    		retorno = new ConsultarEplData();
    	}
    	return retorno;
    }
    
    /**
     * Builds a new CanviarCifCCEpl around a new ActivaEpr on every call, so no two returned
     * objects share one.
     */
    private static IBusinessLogic<InfoEplVO> getCanviIDStandard() {
		return new CanviarCifCCEpl(new ActivaEpr());
	}
    
    /**
     * This and the following action getters build the same class on both branches, and none of
     * them receives a helper.
     */
    public static IBusinessLogic<InfoEplVO> getCrearActuacion(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new CrearActuacion();
    	} else {
    		retorno = new CrearActuacion();
    	}
    	return retorno;
    }
    
    public static IBusinessLogic<InfoEplVO> getConsultarActuacion(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ConsultarActuacion();
    	} else {
    		retorno = new ConsultarActuacion();
    	}
    	return retorno;
    }
    
    public static IBusinessLogic<InfoEplVO> getConsultarListaActuaciones(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ConsultarListaActuaciones();
    	} else {
    		retorno = new ConsultarListaActuaciones();
    	}
    	return retorno;
    }
  
    public static IBusinessLogic<InfoEplVO> getModificarActuacion(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ModificarActuacion();
    	} else {
    		retorno = new ModificarActuacion();
    	}
    	return retorno;
    }
    
    public static IBusinessLogic<InfoEplVO> getEliminarActuacion(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new EliminarActuacion();
    	} else {
    		retorno = new EliminarActuacion();
    	}
    	return retorno;
    }
    
    public static IBusinessLogic<InfoEplVO> getConsultarContacto(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ConsultarContacto();
    	} else {
    		retorno = new ConsultarContacto();
    	}
    	return retorno;
    }
    
    /**
     * HistorizarActuaciones is the only result here that receives the session itself.
     */
    public static IBusinessLogic<InfoEplVO> getHistorizarActuaciones(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new HistorizarActuaciones(isu);
    	} else {
    		retorno = new HistorizarActuaciones(isu);
    	}
    	return retorno;
    }
    
    /**
     * The contact getters from here on also build the same class on both branches.
     */
    public static IBusinessLogic<InfoEplVO> getConsultarListaContactos(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ConsultarListaContactos();
    	} else {
    		retorno = new ConsultarListaContactos();
    	}
    	return retorno;
    }
    
    public static IBusinessLogic<InfoEplVO> getCrearContacto(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new CrearContacto();
    	} else {
    		retorno = new CrearContacto();
    	}
    	return retorno;
    }
    
    public static IBusinessLogic<InfoEplVO> getModificarContacto(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ModificarContacto();
    	} else {
    		retorno = new ModificarContacto();
    	}
    	return retorno;
    }
    
    public static IBusinessLogic<InfoEplVO> getEliminarContacto(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new EliminarContacto();
    	} else {
    		retorno = new EliminarContacto();
    	}
    	return retorno;
    }
    
    /**
     * Both branches build ModificarProspector with no arguments.
     */
    public static IBusinessLogic<InfoEplVO> getModificarProspector(InterfaceSesionUsuario isu) {
    	String origen = isu.getOrigenConexion();
    	IBusinessLogic<InfoEplVO> retorno = null;
    	
    	if("04".equals(origen)){
    		retorno = new ModificarProspector();
    	} else {
    		retorno = new ModificarProspector();
    	}
    	return retorno;
    }
    
}
