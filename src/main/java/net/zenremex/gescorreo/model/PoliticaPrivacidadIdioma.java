/*
 * Holds one language's privacy-policy text, keyed by policy type id and language id, and converts
 * it to and from a map keyed by CAM_PRI_* names. The map constructor and setInfo load values
 * through infoToObject. getInfo writes them through ObjectToInfo. putAll merges another instance
 * field by field. All three fields take part in equals, hashCode and isEmpty, while the superclass
 * error list takes part in none of them.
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

public class PoliticaPrivacidadIdioma extends InfoSicasAbstract{
	
	private Long idTipoPoliticaPrivacidad;
	private String idIdioma;
	private String politicaPrivacidad;
	
	public PoliticaPrivacidadIdioma() {
		resetObject();
	}
	/**
	 * Builds a key-only instance with the policy text left null, e.g. for a lookup by type and
	 * language.
	 */
	public PoliticaPrivacidadIdioma(Long idTipoPoliticaPrivacidad, String idIdioma) {
		this();
		setIdTipoPoliticaPrivacidad(idTipoPoliticaPrivacidad);
		setIdIdioma(idIdioma);
	}
	
	/**
	 * Starts from a reset object, so keys absent from the map leave their fields null.
	 */
	public PoliticaPrivacidadIdioma(Map<String, Object> info) throws DatosException {
		this();
		infoToObject(info);
	}

	public Long getIdTipoPoliticaPrivacidad() {
		return idTipoPoliticaPrivacidad;
	}

	public void setIdTipoPoliticaPrivacidad(Long idTipoPoliticaPrivacidad) {
		this.idTipoPoliticaPrivacidad = idTipoPoliticaPrivacidad;
	}

	public String getIdIdioma() {
		return idIdioma;
	}

	public void setIdIdioma(String idIdioma) {
		this.idIdioma = idIdioma;
	}

	public String getPoliticaPrivacidad() {
		return politicaPrivacidad;
	}

	public void setPoliticaPrivacidad(String politicaPrivacidad) {
		this.politicaPrivacidad = politicaPrivacidad;
	}

	/**
	 * Mapa que obtiene la información de este objeto 
	 */
	public Map<String, Object> getInfo() throws DatosException {
		// Always strips null-valued entries; getInfo(false) keeps them only when at least one
		// field is set.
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
		result = prime * result + ((idTipoPoliticaPrivacidad == null) ? 0 : idTipoPoliticaPrivacidad.hashCode());
		result = prime * result + ((idIdioma == null) ? 0 : idIdioma.hashCode());
		// The three fields are combined in the same order as equals checks them, keeping hashCode
		// consistent with equals.
		result = prime * result + ((politicaPrivacidad == null) ? 0 : politicaPrivacidad.hashCode());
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
			PoliticaPrivacidadIdioma other = (PoliticaPrivacidadIdioma) obj;
			if (idTipoPoliticaPrivacidad == null) {
				if (other.idTipoPoliticaPrivacidad != null) {
					return false;
				}
			} else if (!idTipoPoliticaPrivacidad.equals(other.idTipoPoliticaPrivacidad)) {
				return false;
			}
			if (idIdioma == null) {
				if (other.idIdioma != null) {
					return false;
				}
			} else if (!idIdioma.equals(other.idIdioma)) {
				return false;
			}
			if (politicaPrivacidad == null) {
				if (other.politicaPrivacidad != null) {
					return false;
				}
			} else if (!politicaPrivacidad.equals(other.politicaPrivacidad)) {
				return false;
			}

			return true;
		} catch (Exception e) {
			// Any unexpected failure during comparison is logged and treated as not equal.
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public String toString() {
		// Only the policy text is quoted, e.g. politicaPrivacidad='text'; the ids and null values
		// print bare.
		return String.format(
				"PoliticaPrivacidadIdioma [idTipoPoliticaPrivacidad=%s, idIdioma=%s, politicaPrivacidad=%s, errores()=%s]",
				idTipoPoliticaPrivacidad == null ? "null" : idTipoPoliticaPrivacidad, 
				idIdioma == null ? "null" : idIdioma, 
				politicaPrivacidad == null ? "null" : "'"+politicaPrivacidad+"'",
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
			// Superclass keys load first. Each of the three keys here is applied only if present,
			// so a partial map updates only the fields it names, and a key mapped to null clears
			// its field.
			super.infoToObject(info);
			if (info.containsKey("CAM_PRI_ID_TIPO_POLI_PRIV")) {
				setIdTipoPoliticaPrivacidad(UtilesInfo.setLong(info, "CAM_PRI_ID_TIPO_POLI_PRIV"));
			}
			if (info.containsKey("CAM_PRI_IDI")) {
				setIdIdioma((String) info.get("CAM_PRI_IDI"));
			}
			if (info.containsKey("CAM_PRI_POLI_PRIV")) {
				setPoliticaPrivacidad((String) info.get("CAM_PRI_POLI_PRIV"));
			}
			if(info.containsKey("ERRORES")) {
				// A null or empty ERRORES entry is replaced by a new empty list; otherwise the
				// given list is handed to setErrores.
				if(info.get("ERRORES")== null || ((List)info.get("ERRORES")).isEmpty())
					setErrores(new ArrayList<>());
				else 
					setErrores((List)info.get("ERRORES"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Conversion failures, e.g. a non-string CAM_PRI_IDI or CAM_PRI_POLI_PRIV causing
			// ClassCastException, are logged and rethrown as DatosException with a generic
			// message.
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
			// The type id goes out as a string, e.g. 12L becomes "12", while the language id and
			// text are stored as they are.
			info.put("CAM_PRI_ID_TIPO_POLI_PRIV", 
					getIdTipoPoliticaPrivacidad()!=null? getIdTipoPoliticaPrivacidad().toString(): null);
			info.put("CAM_PRI_IDI", getIdIdioma());
			info.put("CAM_PRI_POLI_PRIV",getPoliticaPrivacidad());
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
		// Superclass state is reset first, then the three fields here are cleared.
		super.resetObject();
		idTipoPoliticaPrivacidad = null;
		idIdioma = null;
		politicaPrivacidad = null;
		
	}
	
	public void putAll(PoliticaPrivacidadIdioma info) throws DatosException {
		try {
			// Each field is overwritten only when isDataChanged reports a difference. A null
			// argument raises NullPointerException, which is not caught here.
			if (UtilesInfo.isDataChanged(getIdTipoPoliticaPrivacidad(), info.getIdTipoPoliticaPrivacidad())) {
				setIdTipoPoliticaPrivacidad(info.getIdTipoPoliticaPrivacidad());
			}
			if (UtilesInfo.isDataChanged(getIdIdioma(), info.getIdIdioma())) {
				setIdIdioma(info.getIdIdioma());
			}
			if (UtilesInfo.isDataChanged(getPoliticaPrivacidad(), info.getPoliticaPrivacidad())) {
				setPoliticaPrivacidad(info.getPoliticaPrivacidad());
			}
		} catch (SicasException se) {
			// The new exception takes over the SicasException's stack trace so the failure point
			// stays visible.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}

	}
	
	public boolean isEmpty() {
		return idTipoPoliticaPrivacidad==null &&
				idIdioma==null &&
				politicaPrivacidad == null
				;
	}

	/**
	 * Public entry to resetObject, which clears this object and its superclass state.
	 */
	public void reset() {
		resetObject();		
	}

	

}
