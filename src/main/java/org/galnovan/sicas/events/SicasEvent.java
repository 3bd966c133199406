package org.galnovan.sicas.events;

import java.util.EventObject;
import java.util.Map;

/**
 * Source is the SicasEvent class when built with the module/process constructor, and the event ID is what
 * listeners match on.
 */
public class SicasEvent extends EventObject {

	String id;
	String modulo = null;
	String proceso = null;
	String accion = null;
	String clave = null;
	String usr_id = null;
	Map datos = null;

	public SicasEvent(Object obj, String id) {
		super(obj);
		this.id = id;
	}

	public SicasEvent(String mod, String proc, Map datos, String id) {
		// EventObject rejects a null source with IllegalArgumentException, so the class itself
		// serves as the source.
		super(SicasEvent.class);
		this.id = id;
		this.datos = datos;
		this.modulo = mod;
		this.proceso = proc;
	}

	public String getEventoID() {
		return this.id;
	}

	public String getModulo() {
		return modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	public String getAccion() {
		return accion;
	}

	public void setAccion(String accion) {
		this.accion = accion;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getProceso() {
		return proceso;
	}

	public void setProceso(String proceso) {
		this.proceso = proceso;
	}

	public Map getDatos() {
		return datos;
	}

	public void setDatos(Map datos) {
		this.datos = datos;
	}

	public String getUsr_id() {
		return usr_id;
	}

	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}

}
