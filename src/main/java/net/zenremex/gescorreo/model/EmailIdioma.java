/*
 * Holds the language-specific text of an email type: the type id, the language id, subject, body
 * and signature. It converts these to and from a map with CAM_EMA_ keys. It follows the same
 * pattern as Email. The map constructor and setInfo fill fields through infoToObject. getInfo
 * builds the map through ObjectToInfo. putAll merges from another instance where
 * UtilesInfo.isDataChanged reports a difference. equals and hashCode both cover all five fields,
 * and conversion failures become a DatosException with a generic message.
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

public class EmailIdioma extends InfoSicasAbstract {

	private Long idTipoEmail;
	
	private String idIdioma;
	
	private String asunto;
	
	private String cuerpo;
	
	private String firma;

	/**
	 * Every field starts null after resetObject; the other constructors chain here.
	 */
	public EmailIdioma() {
		super();
		this.resetObject();
	}
	
	/**
	 * Sets the pair that identifies the text, type id and language id, and leaves subject, body
	 * and signature null.
	 */
	public EmailIdioma(Long idTipoEmail, String idIdioma) {
		this();
		this.setIdTipoEmail(idTipoEmail);
		this.setIdIdioma(idIdioma);
	}
	
	public EmailIdioma(Map<String, Object> info) throws DatosException {
		this();
		this.infoToObject(info);
	}

	public Long getIdTipoEmail() {
		return idTipoEmail;
	}

	public void setIdTipoEmail(Long idTipoEmail) {
		this.idTipoEmail = idTipoEmail;
	}

	public String getIdIdioma() {
		return idIdioma;
	}

	public void setIdIdioma(String idIdioma) {
		this.idIdioma = idIdioma;
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getCuerpo() {
		return cuerpo;
	}

	public void setCuerpo(String cuerpo) {
		this.cuerpo = cuerpo;
	}

	public String getFirma() {
		return firma;
	}

	public void setFirma(String firma) {
		this.firma = firma;
	}

	public Map<String, Object> getInfo() throws DatosException {
        Map<String, Object> info = this.ObjectToInfo(true);
        return info;
	}

	@Override
	public Map<String, Object> getInfo(boolean removeNulls)
			throws DatosException {
        Map<String, Object> info = this.ObjectToInfo(removeNulls);
        return info;
	}

	@Override
	public void setInfo(Map<String, Object> info) throws DatosException {
		this.infoToObject(info);
	}

	/**
	 * Uses the 31-multiplier scheme over five fields with null as 0. For an all-null instance the
	 * result is 31^5 = 28629151, which fits in an int without wrapping.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idTipoEmail == null) ? 0 : idTipoEmail.hashCode());
		result = prime * result + ((idIdioma == null) ? 0 : idIdioma.hashCode());
		result = prime * result + ((asunto == null) ? 0 : asunto.hashCode());
		result = prime * result + ((cuerpo == null) ? 0 : cuerpo.hashCode());
		result = prime * result + ((firma == null) ? 0 : firma.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Matches only the exact class. The error list is not compared, which matches
			// hashCode.
			if (getClass() != obj.getClass())
				return false;
			EmailIdioma other = (EmailIdioma) obj;
			if (idTipoEmail == null) {
				if (other.idTipoEmail != null)
					return false;
			} else if (!idTipoEmail.equals(other.idTipoEmail))
				return false;
			if (idIdioma == null) {
				if (other.idIdioma != null)
					return false;
			} else if (!idIdioma.equals(other.idIdioma))
				return false;
			if (asunto == null) {
				if (other.asunto != null)
					return false;
			} else if (!asunto.equals(other.asunto))
				return false;
			if (cuerpo == null) {
				if (other.cuerpo != null)
					return false;
			} else if (!cuerpo.equals(other.cuerpo))
				return false;
			if (firma == null) {
				if (other.firma != null)
					return false;
			} else if (!firma.equals(other.firma))
				return false;
			return true;
		} catch (Exception e) {			
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String toString() {
		return String.format(
				"EmailDatosIdioma [idTipoEmail=%s, idIdioma=%s, asunto=%s, cuerpo=%s, firma=%s, errores()=%s]",
				(this.idTipoEmail == null ? "null" : this.idTipoEmail), 
				(this.idIdioma == null ? "null" : this.idIdioma),
				(this.asunto == null ? "null" : "'" + this.asunto + "'"), 
				(this.cuerpo == null ? "null" : "'" + this.cuerpo + "'"),
				(this.firma == null ? "null" : "'" + this.firma + "'"), 
				(this.getErrores() == null ? "null" : this.getErrores()));
	}

	/**
	 * Only keys present in the map overwrite fields, so a partial map patches the object. A
	 * non-String value under a text key fails the cast and ends as DatosException.
	 */
	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			super.infoToObject(info);
			if (info.containsKey("CAM_EMA_ID_TIPO_EMAI"))
				this.setIdTipoEmail(UtilesInfo.setLong(info, "CAM_EMA_ID_TIPO_EMAI"));
			if (info.containsKey("CAM_EMA_IDI"))
				this.setIdIdioma((String)info.get("CAM_EMA_IDI"));
			if (info.containsKey("CAM_EMA_ASUNT"))
				this.setAsunto((String)info.get("CAM_EMA_ASUNT"));
			if (info.containsKey("CAM_EMA_CUER"))
				this.setCuerpo((String)info.get("CAM_EMA_CUER"));
			if (info.containsKey("CAM_EMA_FIRM"))
				this.setFirma((String)info.get("CAM_EMA_FIRM"));
			// A null or empty ERRORES value resets the errors to a new empty list; a non-empty
			// list is adopted as given.
			if (info.containsKey("ERRORES"))
				if (info.get("ERRORES") != null && !((List)info.get("ERRORES")).isEmpty())
					this.setErrores((List)info.get("ERRORES"));
				else
					this.setErrores(new ArrayList<>());
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		return this.ObjectToInfo(true);
	}
	
	/**
	 * Starts from the superclass map and adds this class's keys on top. The type id is written as
	 * decimal text, for example 7L becomes "7".
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
        Map<String, Object> info = new HashMap<String, Object>();
		try {
			info = super.ObjectToInfo();
            info.put("CAM_EMA_ID_TIPO_EMAI", (this.getIdTipoEmail() != null ? this.getIdTipoEmail().toString() : null));
            info.put("CAM_EMA_IDI", this.getIdIdioma());
            info.put("CAM_EMA_ASUNT", this.getAsunto());
            info.put("CAM_EMA_CUER", this.getCuerpo());
            info.put("CAM_EMA_FIRM", this.getFirma());
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatosException("ERROR GENERAL DATOS");
		}
        // An all-null instance goes through removeNullKeys regardless of the flag.
        if (removeNulls || this.isEmpty())
        	return super.removeNullKeys(info);
        else
        	return info;
	}

	@Override
	protected void resetObject() {
		super.resetObject();
		this.idTipoEmail = null;
		this.idIdioma = null;
		this.asunto = null;
		this.cuerpo = null;
		this.firma = null;
	}
	
	/**
	 * Field-by-field merge guarded by isDataChanged. info must be non-null, because only
	 * SicasException is caught.
	 */
	public void putAll(EmailIdioma info) throws DatosException {
		try {
			if (UtilesInfo.isDataChanged(this.getIdTipoEmail(), info.getIdTipoEmail()))
				this.setIdTipoEmail(info.getIdTipoEmail());
			if (UtilesInfo.isDataChanged(this.getIdIdioma(), info.getIdIdioma()))
				this.setIdIdioma(info.getIdIdioma());
			if (UtilesInfo.isDataChanged(this.getAsunto(), info.getAsunto()))
				this.setAsunto(info.getAsunto());
			if (UtilesInfo.isDataChanged(this.getCuerpo(), info.getCuerpo()))
				this.setCuerpo(info.getCuerpo());
			if (UtilesInfo.isDataChanged(this.getFirma(), info.getFirma()))
				this.setFirma(info.getFirma());
		} catch (SicasException se) {
			// Wraps the failure in DatosException while keeping the SicasException's stack trace.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
	    	throw de;
		}
	}

	/**
	 * True only when all five fields are null; errors and superclass state are ignored.
	 */
	public boolean isEmpty() {
		return (true
				&& this.idTipoEmail == null
				&& this.idIdioma == null
				&& this.asunto == null
				&& this.cuerpo == null
				&& this.firma == null
			);
	}

	/**
	 * Exposes resetObject publicly, which clears the superclass state too.
	 */
	public void reset() {
		this.resetObject();
	}

}
