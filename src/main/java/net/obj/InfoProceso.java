package net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceTV;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A request or answer of a process: module, process, action and key that select what runs, the
 * data blocks (maps, with the children of an entity under AGR_* lists), the meta information and
 * the error codes. Its JSON form is the wire contract of the REST start.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoProceso implements InterfaceInfoProceso, Serializable {

	private static final long serialVersionUID = 1L;

	private String modulo;
	private String proceso;
	private String accion;
	private String clave;
	/**
	 * Never null: the constructor and setDatos replace null with an empty list.
	 */
	private List<Object> datos = new ArrayList<Object>();
	private Map metainfo;
	private InfoError mapaMsgErrores = new InfoError();
	private String fechaServidor;
	private InterfaceTV interfaceTV;

	public InfoProceso() {
	}

	/** An empty process whose value-table look-ups go to the user's session. */
	public InfoProceso(InterfaceSesionUsuario isu) {
		// isu is used as the InterfaceTV.
		this.interfaceTV = isu;
	}

	public InfoProceso(String modulo, String proceso, String accion, String clave, List<Object> datos) {
		this.modulo = modulo;
		this.proceso = proceso;
		this.accion = accion;
		this.clave = clave;
		// A given list is kept as it is, so its owner sees blocks added later.
		if (datos != null) {
			this.datos = datos;
		}
	}

	public String getModulo() {
		return modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	public String getProceso() {
		return proceso;
	}

	public void setProceso(String proceso) {
		this.proceso = proceso;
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

	public List<Object> getDatos() {
		return datos;
	}

	public void setDatos(List<Object> datos) {
		this.datos = datos == null ? new ArrayList<Object>() : datos;
	}

	/** The data block at indice, or null when there is none. */
	public Object getDatos(int indice) {
		// A negative indice still throws IndexOutOfBoundsException.
		return indice < datos.size() ? datos.get(indice) : null;
	}

	public void addDatos(Object bloque) {
		datos.add(bloque);
	}

	public Map getMetainfo() {
		return metainfo;
	}

	public void setMetainfo(Map metainfo) {
		this.metainfo = metainfo;
	}

	public InfoError getMapaMsgErrores() {
		return mapaMsgErrores;
	}

	public void setMapaMsgErrores(InfoError mapaMsgErrores) {
		// Never null, so callers can add errors without a check.
		this.mapaMsgErrores = mapaMsgErrores == null ? new InfoError() : mapaMsgErrores;
	}

	public String getFechaServidor() {
		return fechaServidor;
	}

	public void setFechaServidor(String fechaServidor) {
		this.fechaServidor = fechaServidor;
	}

	/**
	 * Not part of the JSON form, so a process read from JSON has no look-ups until set.
	 */
	@JsonIgnore
	public InterfaceTV getInterfaceTV() {
		return interfaceTV;
	}

	@JsonIgnore
	public void setInterfaceTV(InterfaceTV interfaceTV) {
		this.interfaceTV = interfaceTV;
	}

	@Override
	public String toString() {
		// Leaves out metainfo, fechaServidor and the value tables.
		return "InfoProceso [modulo=" + modulo + ", proceso=" + proceso + ", accion=" + accion + ", clave=" + clave
				+ ", datos=" + datos + ", errores=" + mapaMsgErrores + "]";
	}
}
