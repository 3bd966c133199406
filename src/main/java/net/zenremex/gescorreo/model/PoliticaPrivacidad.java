/*
 * Holds a privacy-policy type, a numeric id plus a description, and converts it to and from a map
 * keyed by CAM_TPR_* names, on top of the superclass's map handling and error list. The map
 * constructor and setInfo load values through infoToObject. Both getInfo methods write them out
 * through ObjectToInfo. putAll merges another instance field by field, and equals and hashCode use
 * only the two data fields.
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

public class PoliticaPrivacidad extends InfoSicasAbstract{
	
	private Long idTipoPoliticaPrivacidad;
	private String descripcion;
	
	public PoliticaPrivacidad() {
		resetObject();
	}

	public PoliticaPrivacidad(Long idTipoPoliticaPrivacidad) {
		this();
		setIdTipoPoliticaPrivacidad(idTipoPoliticaPrivacidad);
	}
	
	/**
	 * Loading starts from a reset object, so any key missing from the map leaves that field null.
	 */
	public PoliticaPrivacidad(Map<String, Object> info) throws DatosException {
		this();
		infoToObject(info);
	}

	public Long getIdTipoPoliticaPrivacidad() {
		return idTipoPoliticaPrivacidad;
	}

	public void setIdTipoPoliticaPrivacidad(Long idTipoPoliticaPrivacidad) {
		this.idTipoPoliticaPrivacidad = idTipoPoliticaPrivacidad;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Mapa que obtiene la información de este objeto 
	 */
	public Map<String, Object> getInfo() throws DatosException {
		// Always strips null-valued entries; getInfo(false) keeps them, but only for a non-empty
		// object.
		Map<String, Object> info = ObjectToInfo(true);
		return info;
	}

	/**
	 * Mapa con o sin los valores nulos
	 */
	@Override
	public Map<String, Object> getInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = ObjectToInfo(removeNulls);
		return info;
	}
	
	/**
	 * Obtiene la info del mapa y genera objetos a partir de ella
	 */
	@Override
	public void setInfo(Map<String, Object> info) throws DatosException {
		infoToObject(info);
		
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id and description feed the hash, matching equals, so objects that differ only
		// in their error list compare equal and share a hash.
		result = prime * result + ((idTipoPoliticaPrivacidad == null) ? 0 : idTipoPoliticaPrivacidad.hashCode());
		result = prime * result + ((descripcion == null) ? 0 : descripcion.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			PoliticaPrivacidad other = (PoliticaPrivacidad) obj;
			if (idTipoPoliticaPrivacidad == null) {
				if (other.idTipoPoliticaPrivacidad != null) {
					return false;
				}
			} else if (!idTipoPoliticaPrivacidad.equals(other.idTipoPoliticaPrivacidad)) {
				return false;
			}
			if (descripcion == null) {
				if (other.descripcion != null) {
					return false;
				}
			} else if (!descripcion.equals(other.descripcion)) {
				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public String toString() {
		// Null fields print as a bare null, while a description prints inside single quotes, e.g.
		// descripcion='abc'.
		return String.format(
				"PoliticaPrivacidad [idTipoPoliticaPrivacidad=%s, descripcion=%s, errores()=%s]",
				idTipoPoliticaPrivacidad == null ? "null" : idTipoPoliticaPrivacidad, 
				descripcion == null ? "null" : "'"+descripcion+"'", 
				getErrores() == null ? "null" : getErrores());
	}

	/**
	 * Obtiene la info del mapa y genera objetos a partir de ella
	 * 
	 * @param info
	 */
	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			// Superclass keys are read first. Each key of this class is applied only when present,
			// so an absent key keeps the current value, while a key mapped to null sets the field
			// to null.
			super.infoToObject(info);
			if (info.containsKey("CAM_TPR_ID_TIPO")) {
				setIdTipoPoliticaPrivacidad(UtilesInfo.setLong(info, "CAM_TPR_ID_TIPO"));
			}
			if (info.containsKey("CAM_TPR_DESC")) {
				setDescripcion((String) info.get("CAM_TPR_DESC"));
			}
			if(info.containsKey("ERRORES")) {
				// A null or empty ERRORES entry becomes a fresh empty list, so the map never
				// leaves a null error list here; a non-empty list is passed to setErrores as it
				// is.
				if(info.get("ERRORES")== null || ((List)info.get("ERRORES")).isEmpty())
					setErrores(new ArrayList<>());
				else 
					setErrores((List)info.get("ERRORES"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a non-string CAM_TPR_DESC raising ClassCastException, is logged
			// and rethrown as a DatosException with a generic message.
			throw new DatosException("ERROR GENERAL DATOS");
		}
		
	}

	/**
	 * Info completa de este objeto
	 * 
	 * @return
	 * @throws DatosException 
	 */
	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		return ObjectToInfo(true);
	}
	
	/**
	 * Info correspondiente a estos datos o incompleta si alguno de ellos es nulo 
	 * 
	 * @return
	 * @throws DatosException 
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();
		try {
			info = super.ObjectToInfo();
			// The id is written as its decimal string, e.g. 7L becomes "7"; reading uses
			// UtilesInfo.setLong.
			info.put("CAM_TPR_ID_TIPO", 
					getIdTipoPoliticaPrivacidad()!=null? getIdTipoPoliticaPrivacidad().toString(): null);
			info.put("CAM_TPR_DESC", getDescripcion());
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatosException("ERROR GENERAL DATOS");
		}

		// Elimina los elementos nulos si se indica así
		if (!removeNulls && !isEmpty())
			return info;
		
		return super.removeNullKeys(info);
	}

	@Override
	protected void resetObject() {
		idTipoPoliticaPrivacidad = null;
		descripcion = null;
		
	}
	
	public void putAll(PoliticaPrivacidad info) throws DatosException {
		try {
			// A field is copied only when isDataChanged reports a difference. A null argument
			// throws NullPointerException, which this catch does not handle.
			if (UtilesInfo.isDataChanged(getIdTipoPoliticaPrivacidad(), info.getIdTipoPoliticaPrivacidad())) {
				setIdTipoPoliticaPrivacidad(info.getIdTipoPoliticaPrivacidad());
			}
			if (UtilesInfo.isDataChanged(getDescripcion(), info.getDescripcion())) {
				setDescripcion(info.getDescripcion());
			}
		} catch (SicasException se) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}

	}
	
	public boolean isEmpty() {
		// Errors held by the superclass do not count toward emptiness.
		return idTipoPoliticaPrivacidad==null &&
				descripcion == null
				;
	}

	public void reset() {
		resetObject();		
	}

	

}
