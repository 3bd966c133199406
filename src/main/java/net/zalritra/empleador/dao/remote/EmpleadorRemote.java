/*
 * Sends employer create, query, activate/deactivate, modify and delete requests to remote Tuxedo
 * services whose names are read from system properties at call time. Each public operation copies
 * the employer's info map into a new InfoComunicaciones and hands it to executor, which checks
 * availability, calls TuxedoExecutor and passes the reply through getRetorno. A null reply means
 * the employer was not found and yields a blank Empleador. Any other reply becomes the employer's
 * common data, and its errors are added to the InfoEplVO. Every operation except crear and
 * consultar bumps the employer's level indicator before building the request, while crear sets the
 * level to 1.
 */
package net.zalritra.empleador.dao.remote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.comunicaciones.ComunicacionesException;
import net.zenremex.comunicaciones.executor.TuxedoExecutor;
import net.obj.InfoComunicaciones;
import net.zalritra.empleador.interfaces.IEmpleadorRemote;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

import org.apache.log4j.Logger;

public class EmpleadorRemote implements IEmpleadorRemote {

	static Logger logger = Logger.getLogger(EmpleadorRemote.class.getName());
	
	
	// Nombres de las propiedades de sistema con los servicios remotos
	private static String SERVICIO_ALTA = "SERVICIO_ALTA_DATOS_CUENTA_COTIZACION";
	private static String SERVICIO_CONSULTA = "SERVICIO_CONSULTA_DATOS_CUENTA_COTIZACION";
	private static String SERVICIO_ACTIVA_DESACTIVA = "SERVICIO_ACTIV_DESACTIV_DE_CUENTA_COTIZACION";
	private static String SERVICIO_MODIFICACION = "SERVICIO_MODIFICACION_DATOS_CUENTA_COTIZACION";
	private static String SERVICIO_ELIMINACION = "SERVICIO_BORRADO_DATOS_CUENTA_COTIZACION";
	
	
	/**
	 * Created on the first getInstance call; the field and constructor are protected, so
	 * subclasses can reach them.
	 */
	protected static EmpleadorRemote instance;
	

	protected EmpleadorRemote(){}
	
	/**
	 * Synchronized so that concurrent first calls still create exactly one instance.
	 */
	public static synchronized EmpleadorRemote getInstance(){
		if(instance == null){
			instance = new EmpleadorRemote();
		}
		return instance;
	}
	
	/**
	 * Sets the level to 1 and adds IND_NIV_00 "0" and IND_NIV_01 "1" to the request. When the
	 * remote path is off, the request map itself becomes the common data, so no remote call is
	 * made.
	 */
	@Override
	public Empleador crear (InfoEplVO info) throws DatosException{
		
		logger.debug("NOS DISPONEMOS A EJECUTAR EL ALTA EPL EN REMOTO");
		
		InterfaceSesionUsuario isu = info.getIsu();
		Empleador empleador = info.getEmpleador();
		empleador.setIndNivel(1L);
		InfoComunicaciones infoCom = new InfoComunicaciones();
		infoCom.putAll(empleador.getInfo());
		infoCom.put("IND_NIV_00", "0");
		infoCom.put("IND_NIV_01", "1");		
		if(FactoriaConexiones.isTuxedoActiu()){
			InfoComunicaciones retorno = executor(isu,System.getProperty(SERVICIO_ALTA),infoCom);
        	// Null comes only from getRetorno when the service answers exit code 1 with
        	// NO_EXISTE_EPL. In that case the caller gets a new empty Empleador rather than the
        	// input, and no errors reach info.
        	if(retorno == null) {
            	return emptyEmpleador();
        	}
			// Forces IND_NIV_01 back to "1" on the reply, whatever the service returned for it.
			retorno.put("IND_NIV_01", "1");
			empleador.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		} else {
			empleador.setInfoDadesComuns(infoCom);
		}
		return empleador;
	}

	/**
	 * "1" is the deactivation flag written to CAM_EPL_IND_ACT by activarDesactivar.
	 */
	@Override
	public Empleador desactivar(InfoEplVO info) throws DatosException {
		
		logger.debug("NOS DISPONEMOS A EJECUTAR LA DESACTIVACION EPL EN REMOTO");
		return activarDesactivar(info, "1");
	}

	/**
	 * Returns a new Empleador rather than the input. When the remote path is off, it records the
	 * "TUXEDO DESACTIVADO" error instead of falling back to local data.
	 */
	@Override
	public Empleador consultar (InfoEplVO info) throws DatosException {
		
		logger.debug("NOS DISPONEMOS A EJECUTAR EL CONSULTA EPL EN REMOTO");
			
		InterfaceSesionUsuario isu = info.getIsu();
		Empleador empleador = info.getEmpleador();
		Empleador ret = new Empleador();
		
		InfoComunicaciones infoCom = new InfoComunicaciones();
		infoCom.putAll(empleador.getInfo());	
		
		if(!FactoriaConexiones.isTuxedoActiu()){
			infoCom.addError("TUXEDO DESACTIVADO");
			info.addErrorsFromMap(infoCom);
		} else {		
			InfoComunicaciones retorno =  executor(isu, System.getProperty(SERVICIO_CONSULTA), infoCom);
			if(retorno == null) {
            	return emptyEmpleador();
        	}
			ret.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		}
		
		return ret;
	}

	/**
	 * "0" is the activation flag written to CAM_EPL_IND_ACT.
	 */
	@Override
	public Empleador activar (InfoEplVO info) throws DatosException {
		
		logger.debug("NOS DISPONEMOS A EJECUTAR LA ACTIVACION EPL EN REMOTO");
		return activarDesactivar(info, "0");
	}

	
	/**
	 * Activa ("0") o desactiva ("1") el empleador en remoto
	 */
	private Empleador activarDesactivar(InfoEplVO info, String indActivacio) throws DatosException {
		
		InterfaceSesionUsuario isu = info.getIsu();
		Empleador empleador = info.getEmpleador();
		
		InfoComunicaciones infoCom = new InfoComunicaciones();
		// The level is bumped before the info is copied, so the request carries the new level, and
		// setIndNivelAnt keeps the old one.
		incrementarIndNivel(empleador);
		infoCom.putAll(empleador.getInfo());	
		infoCom.put("CAM_EPL_IND_ACT", indActivacio);
		
		// With the remote path off, the employer comes back with its level already incremented and
		// its data unchanged.
		if(FactoriaConexiones.isTuxedoActiu()){
			
			InfoComunicaciones retorno =  executor(isu, System.getProperty(SERVICIO_ACTIVA_DESACTIVA), infoCom);
			
	        if(retorno == null) {
            	return emptyEmpleador();
        	}
			
			empleador.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		} 
		
		return empleador;
	}
	
	/**
	 * Clears the employer's own error list first, then follows the same bump, copy and execute
	 * sequence as activarDesactivar, without an activation flag.
	 */
	@Override
	public Empleador modificar (InfoEplVO info) throws DatosException {
		
		logger.debug("NOS DISPONEMOS A EJECUTAR LA MODIFICACION EPL EN REMOTO");
		
		InterfaceSesionUsuario isu = info.getIsu();
		Empleador empleador = info.getEmpleador();
		empleador.getErrores().clear();
		InfoComunicaciones infoCom = new InfoComunicaciones();
		incrementarIndNivel(empleador);
		infoCom.putAll(empleador.getInfo());	
		if(FactoriaConexiones.isTuxedoActiu()){
			InfoComunicaciones retorno =  executor(isu, System.getProperty(SERVICIO_MODIFICACION), infoCom);
        	if(retorno == null) {
            	return emptyEmpleador();
        	}
			
			empleador.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		}

		return empleador;
	}

	/**
	 * Same sequence as modificar, but against the delete service.
	 */
	@Override
	public Empleador eliminar (InfoEplVO info) throws DatosException {
		
		logger.debug("NOS DISPONEMOS A EJECUTAR LA 	ELIMINACION EPL EN REMOTO");
		
		InterfaceSesionUsuario isu = info.getIsu();
		Empleador empleador = info.getEmpleador();	
		empleador.getErrores().clear();
		InfoComunicaciones infoCom = new InfoComunicaciones();
		incrementarIndNivel(empleador);
		infoCom.putAll(empleador.getInfo());	
		if(FactoriaConexiones.isTuxedoActiu()){			
			InfoComunicaciones retorno =  executor(isu, System.getProperty(SERVICIO_ELIMINACION), infoCom);
			if(retorno == null) {
            	return emptyEmpleador();
        	}
			
			empleador.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		}
				
		return empleador;
	}

	
	/**
	 * Ejecuta el servicio Tuxedo indicado; si no esta disponible devuelve la entrada sin cambios
	 */
	private InfoComunicaciones executor (InterfaceSesionUsuario isu, String service, InfoComunicaciones infoCom) throws DatosException {

		// An unavailable service returns the request unchanged, so callers store their own request
		// as if it were the reply, and getRetorno is skipped.
		if(!FactoriaConexiones.isTuxedoDisponible(service,infoCom)){
	        return infoCom;
        } else if ( (infoCom != null) && !(infoCom.isEmpty()) ) {
			InfoComunicaciones resultado = new InfoComunicaciones();
			try {
				resultado = TuxedoExecutor.getInstance().ejecutaServicioOutBound(service, infoCom, isu);
			} catch(ComunicacionesException e) {
				// Rethrown as DatosException with the original stack trace copied over, but
				// without the original exception attached as its cause.
				DatosException de = new DatosException("ERROR GENERAL REMOTO");
				de.setStackTrace(e.getStackTrace());
				throw de;
			}
			
			return getRetorno(resultado);
		}
		
		throw new DatosException("ERROR GENERAL DATOS");
	}
	
	
	/**
	 * Trata el resultado remoto: null si el empleador no existe y, con codigo 2 o 3,
	 * copia el nuevo identificador del empleador y anade el aviso correspondiente
	 */
	@SuppressWarnings("unchecked")
	private InfoComunicaciones getRetorno (InfoComunicaciones infoCom) throws DatosException {
		
			
        // getCodiRetorn must hold a numeric string; otherwise parseInt throws
        // NumberFormatException.
        int exitCode = Integer.parseInt(infoCom.getCodiRetorn());
		
		// Exit code 1 without NO_EXISTE_EPL, and any code other than 1, 2 or 3, returns the reply
		// untouched.
		if(exitCode == 1 && infoCom.getErrores().contains("NO_EXISTE_EPL")){       
			return null;
        }else if(exitCode == 2 ||  exitCode == 3){        
        	// For codes 2 and 3, AGR_ID_NOU must be present as a map. Its CAM_EPL_REG_COT,
        	// CAM_EPL_PRO_COT, CAM_EPL_NUM_SEC and CAM_EPR_IDE values are copied to the matching
        	// *_NEW keys, and a single IDENTIFICADOR_NUEVO_EPL warning goes into CAM_ADV.
        	Map<String, String> agrIdNou =  (Map<String, String>) infoCom.get("AGR_ID_NOU");
        	List adv = new ArrayList();
        	adv.add("IDENTIFICADOR_NUEVO_EPL");
        	infoCom.put("CAM_EPL_COT_REG_NEW", agrIdNou.get("CAM_EPL_REG_COT"));
        	infoCom.put("CAM_EPL_COT_PRV_NEW", agrIdNou.get("CAM_EPL_PRO_COT"));
        	infoCom.put("CAM_EPL_COT_NUM_NEW", agrIdNou.get("CAM_EPL_NUM_SEC"));
        	infoCom.put("CAM_EPR_NIF_NEW", agrIdNou.get("CAM_EPR_IDE"));
        	infoCom.put("CAM_ADV", adv);
        }
		
		return infoCom;
	}
	
	/**
	 * Incrementa el indicador de nivel del empleador, guardando el anterior
	 * @param empleador
	 */
	private void incrementarIndNivel (Empleador empleador) {
		
		// The level goes through int and back to Long. For example, level 1 becomes previous 1 and
		// new 2. A null level throws, and a value outside int range fails in parseInt.
		String indicador = empleador.getIndNivel().toString();
		empleador.setIndNivelAnt(empleador.getIndNivel());
		empleador.setIndNivel(new Long(String.valueOf(Integer.parseInt(indicador)+1)));
	}
	
	/**
	 * Builds a fresh instance on each call, so callers never share the returned object.
	 */
	private Empleador emptyEmpleador() {
		Empleador emp = new Empleador();
		return emp;
	}
	
}
