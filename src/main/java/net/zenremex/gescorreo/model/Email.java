/*
 * Holds one email type's settings (type id, communications manager id, short and long
 * descriptions, sender, sender alias, reply-to address and template type id) and converts them to
 * and from a map keyed by fixed column-style names. Maps come in through the map constructor or
 * setInfo, which both run infoToObject. They go out through getInfo, which runs ObjectToInfo and
 * can drop null entries. putAll merges field by field from another instance, guarded by
 * UtilesInfo.isDataChanged. equals and hashCode use the same eight fields, so the two stay
 * consistent. Any failure during conversion comes out as a DatosException with a generic message.
 */
package net.zenremex.gescorreo.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;

public class Email extends InfoSicasAbstract {

	private Long idTipoEmail;
	
	private Long idGestorComunicaciones;
	
	private String descripcionCorta;
	
	private String descripcion;
	
	private String remitente;
	
	private String remitenteAlias;
	
	private String responderA;
	
	private Long idTipoPlantilla;

	/**
	 * Calls resetObject after super() so every field starts null and the superclass state is
	 * cleared too; the other two constructors chain through here, so they start from the same
	 * blank state.
	 */
	public Email() {
		super();
		this.resetObject();
	}
	
	/**
	 * Sets only the type id, which is enough to make isEmpty return false.
	 */
	public Email(Long idTipoEmail) {
		this();
		this.setIdTipoEmail(idTipoEmail);
	}
	
	/**
	 * Throws DatosException if a known key holds a value of the wrong type, for example a
	 * non-String under CAM_TEM_DESC.
	 */
	public Email(Map<String, Object> info) throws DatosException {
		this();
		this.infoToObject(info);
	}

	public Long getIdTipoEmail() {
		return idTipoEmail;
	}

	public void setIdTipoEmail(Long idTipoEmail) {
		this.idTipoEmail = idTipoEmail;
	}

	public Long getIdGestorComunicaciones() {
		return idGestorComunicaciones;
	}

	public void setIdGestorComunicaciones(Long idGestorComunicaciones) {
		this.idGestorComunicaciones = idGestorComunicaciones;
	}

	public String getDescripcionCorta() {
		return descripcionCorta;
	}

	public void setDescripcionCorta(String descripcionCorta) {
		this.descripcionCorta = descripcionCorta;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getRemitente() {
		return remitente;
	}

	public void setRemitente(String remitente) {
		this.remitente = remitente;
	}

	public String getRemitenteAlias() {
		return remitenteAlias;
	}

	public void setRemitenteAlias(String remitenteAlias) {
		this.remitenteAlias = remitenteAlias;
	}

	public String getResponderA() {
		return responderA;
	}

	public void setResponderA(String responderA) {
		this.responderA = responderA;
	}

	public Long getIdTipoPlantilla() {
		return idTipoPlantilla;
	}

	public void setIdTipoPlantilla(Long idTipoPlantilla) {
		this.idTipoPlantilla = idTipoPlantilla;
	}

	/**
	 * Same as getInfo(true): null entries are stripped by default.
	 */
	public Map<String, Object> getInfo() throws DatosException {
        Map<String, Object> info = this.ObjectToInfo(true);
        return info;
	}

	@Override
	public Map<String, Object> getInfo(boolean removeNulls) throws DatosException {
        Map<String, Object> info = this.ObjectToInfo(removeNulls);
        return info;
	}

	@Override
	public void setInfo(Map<String, Object> info) throws DatosException {
		this.infoToObject(info);
	}

	/**
	 * Mixes the eight fields with the usual 31-multiplier scheme, with null contributing 0; the
	 * error list is left out. For an all-null instance the result is 31^8 wrapped to int, which is
	 * -1807454463.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idTipoEmail == null) ? 0 : idTipoEmail.hashCode());
		result = prime * result + ((idGestorComunicaciones == null) ? 0 : idGestorComunicaciones.hashCode());
		result = prime * result + ((descripcionCorta == null) ? 0 : descripcionCorta.hashCode());
		result = prime * result + ((descripcion == null) ? 0 : descripcion.hashCode());
		result = prime * result + ((remitente == null) ? 0 : remitente.hashCode());
		result = prime * result + ((remitenteAlias == null) ? 0 : remitenteAlias.hashCode());
		result = prime * result + ((responderA == null) ? 0 : responderA.hashCode());
		result = prime * result + ((idTipoPlantilla == null) ? 0 : idTipoPlantilla.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Requires the exact same class, so an instance of a subclass never equals a plain
			// Email.
			if (getClass() != obj.getClass())
				return false;
			Email other = (Email) obj;
			if (idTipoEmail == null) {
				if (other.idTipoEmail != null)
					return false;
			} else if (!idTipoEmail.equals(other.idTipoEmail))
				return false;
			if (idGestorComunicaciones == null) {
				if (other.idGestorComunicaciones != null)
					return false;
			} else if (!idGestorComunicaciones.equals(other.idGestorComunicaciones))
				return false;
			if (descripcionCorta == null) {
				if (other.descripcionCorta != null)
					return false;
			} else if (!descripcionCorta.equals(other.descripcionCorta))
				return false;
			if (descripcion == null) {
				if (other.descripcion != null)
					return false;
			} else if (!descripcion.equals(other.descripcion))
				return false;
			if (remitente == null) {
				if (other.remitente != null)
					return false;
			} else if (!remitente.equals(other.remitente))
				return false;
			if (remitenteAlias == null) {
				if (other.remitenteAlias != null)
					return false;
			} else if (!remitenteAlias.equals(other.remitenteAlias))
				return false;
			if (responderA == null) {
				if (other.responderA != null)
					return false;
			} else if (!responderA.equals(other.responderA))
				return false;
			if (idTipoPlantilla == null) {
				if (other.idTipoPlantilla != null)
					return false;
			} else if (!idTipoPlantilla.equals(other.idTipoPlantilla))
				return false;
			return true;
		} catch (Exception e) {			
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * String fields are wrapped in single quotes and ids are not, so an empty string shows as ''
	 * while a missing value shows as null.
	 */
	@Override
	public String toString() {
		return String.format(
				"Email [idTipoEmail=%s, idGestorComunicaciones=%s, descripcionCorta=%s, descripcion=%s, remitente=%s, remitenteAlias=%s, responderA=%s, idTipoPlantilla=%s, errores()=%s]",
				(this.idTipoEmail == null ? "null" : this.idTipoEmail), (this.idGestorComunicaciones == null ? "null" : this.idGestorComunicaciones),
				(this.descripcionCorta == null ? "null" : "'" + this.descripcionCorta + "'"),
				(this.descripcion == null ? "null" : "'" + this.descripcion + "'"),
				(this.remitente == null ? "null" : "'" + this.remitente + "'"),
				(this.remitenteAlias == null ? "null" : "'" + this.remitenteAlias + "'"),
				(this.responderA == null ? "null" : "'" + this.responderA + "'"),
				(this.idTipoPlantilla == null ? "null" : this.idTipoPlantilla),
				(this.getErrores() == null ? "null" : this.getErrores()));
	}

	/**
	 * Superclass keys are loaded first, then this class's keys.
	 */
	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			super.infoToObject(info);
			// A field is overwritten only when its key is present. An absent key keeps the current
			// value, so a partial map patches the object. A key present with a null value clears
			// the field.
			if (info.containsKey("CAM_TEM_ID_TIPO"))
				this.setIdTipoEmail(UtilesInfo.setLong(info, "CAM_TEM_ID_TIPO"));
			if (info.containsKey("CAM_TEM_ID_GESTOR_COMUNICACIONES"))
				this.setIdGestorComunicaciones(UtilesInfo.setLong(info, "CAM_TEM_ID_GESTOR_COMUNICACIONES"));
			if (info.containsKey("CAM_TEM_DESC_CORTA"))
				this.setDescripcionCorta((String)info.get("CAM_TEM_DESC_CORTA"));
			if (info.containsKey("CAM_TEM_DESC"))
				this.setDescripcion((String)info.get("CAM_TEM_DESC"));
			if (info.containsKey("CAM_TEM_REMI"))
				this.setRemitente((String)info.get("CAM_TEM_REMI"));
			if (info.containsKey("CAM_TEM_ALIA"))
				this.setRemitenteAlias((String)info.get("CAM_TEM_ALIA"));
			if (info.containsKey("CAM_TEM_RESP_A"))
				this.setResponderA((String)info.get("CAM_TEM_RESP_A"));
			if (info.containsKey("CAM_TEM_ID_TIPO_PLAN"))
				this.setIdTipoPlantilla(UtilesInfo.setLong(info, "CAM_TEM_ID_TIPO_PLAN"));
			// A present, non-empty ERRORES list is adopted as given. A present key with a null or
			// empty value installs a fresh empty ArrayList instead.
			if (info.containsKey("ERRORES"))
				if (info.get("ERRORES") != null && !((List)info.get("ERRORES")).isEmpty())
					this.setErrores((List)info.get("ERRORES"));
				else
					this.setErrores(new ArrayList<>());
		} catch (Exception e) {
			// The original exception is only printed; callers receive just the generic message.
			e.printStackTrace();
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	/**
	 * Stripping nulls is the default for the no-argument form as well.
	 */
	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		return this.ObjectToInfo(true);
	}
	
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
        Map<String, Object> info = new HashMap<String, Object>();
		try {
			// The map built by the superclass replaces the empty HashMap, so its entries are kept
			// and this class's keys are added on top.
			info = super.ObjectToInfo();
            // Ids are stored as their decimal text (42L becomes "42"), so reading them back goes
            // through UtilesInfo.setLong rather than a cast.
            info.put("CAM_TEM_ID_TIPO", (this.getIdTipoEmail() != null ? this.getIdTipoEmail().toString() : null));
            info.put("CAM_TEM_ID_GESTOR_COMUNICACIONES", (this.getIdGestorComunicaciones() != null ? this.getIdGestorComunicaciones().toString() : null));
            info.put("CAM_TEM_DESC_CORTA", this.getDescripcionCorta());
            info.put("CAM_TEM_DESC", this.getDescripcion());
            info.put("CAM_TEM_REMI", this.getRemitente());
            info.put("CAM_TEM_ALIA", this.getRemitenteAlias());
            info.put("CAM_TEM_RESP_A", this.getResponderA());
            info.put("CAM_TEM_ID_TIPO_PLAN", (this.getIdTipoPlantilla() != null ? this.getIdTipoPlantilla().toString() : null));
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatosException("ERROR GENERAL DATOS");
		}
        // An all-null instance goes through removeNullKeys even when removeNulls is false.
        if (removeNulls || this.isEmpty())
        	return super.removeNullKeys(info);
        else
        	return info;
	}

	@Override
	protected void resetObject() {
		super.resetObject();
		this.idTipoEmail = null;
		this.idGestorComunicaciones = null;
		this.descripcionCorta = null;
		this.descripcion = null;
		this.remitente = null;
		this.remitenteAlias = null;
		this.responderA = null;
		this.idTipoPlantilla = null;	
	}

	/**
	 * Copies each field from info only when UtilesInfo.isDataChanged reports a change for that
	 * pair. info must be non-null, because only SicasException is caught here.
	 */
	public void putAll(Email info) throws DatosException {
		try {
			if (UtilesInfo.isDataChanged(this.getIdTipoEmail(), info.getIdTipoEmail()))
				this.setIdTipoEmail(info.getIdTipoEmail());
			if (UtilesInfo.isDataChanged(this.getIdGestorComunicaciones(), info.getIdGestorComunicaciones()))
				this.setIdGestorComunicaciones(info.getIdGestorComunicaciones());
			if (UtilesInfo.isDataChanged(this.getDescripcionCorta(), info.getDescripcionCorta()))
				this.setDescripcionCorta(info.getDescripcionCorta());
			if (UtilesInfo.isDataChanged(this.getDescripcion(), info.getDescripcion()))
				this.setDescripcion(info.getDescripcion());
			if (UtilesInfo.isDataChanged(this.getRemitente(), info.getRemitente()))
				this.setRemitente(info.getRemitente());
			if (UtilesInfo.isDataChanged(this.getRemitenteAlias(), info.getRemitenteAlias()))
				this.setRemitenteAlias(info.getRemitenteAlias());
			if (UtilesInfo.isDataChanged(this.getResponderA(), info.getResponderA()))
				this.setResponderA(info.getResponderA());
			if (UtilesInfo.isDataChanged(this.getIdTipoPlantilla(), info.getIdTipoPlantilla()))
				this.setIdTipoPlantilla(info.getIdTipoPlantilla());
		} catch (SicasException se) {
			// The replacement exception keeps the SicasException's stack trace so the origin stays
			// visible.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
	    	throw de;
		}
	}

	/**
	 * Looks only at the eight fields; the error list and superclass state do not count.
	 */
	public boolean isEmpty() {
		return (true
				&& this.idTipoEmail == null
				&& this.idGestorComunicaciones == null
				&& this.descripcionCorta == null
				&& this.descripcion == null
				&& this.remitente == null
				&& this.remitenteAlias == null
				&& this.responderA == null
				&& this.idTipoPlantilla == null
			);
	}

	/**
	 * Public entry point to the protected resetObject, so the superclass state is cleared as well.
	 */
	public void reset() {
		this.resetObject();
	}

}
