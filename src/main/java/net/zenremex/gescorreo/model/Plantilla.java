/*
 * Models a record with a Long type id, a description, an HTML path and a second Long id, and
 * translates it to and from a map keyed by CAM_TPL_* names on top of InfoSicasAbstract. Reading a
 * map applies superclass data first, then each field whose key is present, then an ERRORES list.
 * Writing starts from the superclass map, turns the Long ids into strings and can drop null
 * entries. Constructors reset the fields before applying an id or a map, and putAll merges another
 * instance field by field. Failures in these conversions reach callers as DatosException with a
 * generic message.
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

public class Plantilla extends InfoSicasAbstract {

	private Long idTipoPlantilla;
	private String descripcion;
	private String pathHtml;
	private Long idTipoPoliticaPrivacidad;

	public Long getIdTipoPlantilla() {
		return idTipoPlantilla;
	}

	/**
	 * The reset runs after super(), so each chaining constructor starts from all four fields null.
	 */
	public Plantilla() {
		super();
		resetObject();
	}

	public Plantilla(Long idTipoPlantilla) {
		this();
		setIdTipoPlantilla(idTipoPlantilla);
	}

	/**
	 * The fields are cleared first, so keys missing from the map stay null rather than keeping any
	 * earlier value.
	 */
	public Plantilla(Map<String, Object> info) throws DatosException {
		this();
		infoToObject(info);
	}

	public void setIdTipoPlantilla(Long idTipoPlantilla) {
		this.idTipoPlantilla = idTipoPlantilla;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getPathHtml() {
		return pathHtml;
	}

	public void setPathHtml(String pathHtml) {
		this.pathHtml = pathHtml;
	}

	public Long getIdTipoPoliticaPrivacidad() {
		return idTipoPoliticaPrivacidad;
	}

	public void setIdTipoPoliticaPrivacidad(Long idTipoPoliticaPrivacidad) {
		this.idTipoPoliticaPrivacidad = idTipoPoliticaPrivacidad;
	}

	/**
	 * Same as getInfo(true): null entries are removed from the result.
	 */
	public Map<String, Object> getInfo() throws DatosException {
		Map<String, Object> info = ObjectToInfo(true);
		return info;
	}

	@Override
	public Map<String, Object> getInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = ObjectToInfo(removeNulls);
		return info;
	}

	@Override
	public void setInfo(Map<String, Object> info) throws DatosException {
		infoToObject(info);
	}

	/**
	 * Combines all four fields in declaration order with prime 31, matching the fields that equals
	 * checks. With only idTipoPlantilla set to 3 the steps give 34, 1054, 32674 and 1012894.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idTipoPlantilla == null) ? 0 : idTipoPlantilla.hashCode());
		result = prime * result + ((descripcion == null) ? 0 : descripcion.hashCode());
		result = prime * result + ((pathHtml == null) ? 0 : pathHtml.hashCode());
		result = prime * result + ((idTipoPoliticaPrivacidad == null) ? 0 : idTipoPoliticaPrivacidad.hashCode()); 

		return result;
	}

	/**
	 * Null matches only null for each of the four fields, and errors are not compared. Any
	 * unexpected exception is printed and reported as not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		try {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Plantilla other = (Plantilla) obj;
			if (idTipoPlantilla == null) {
				if (other.idTipoPlantilla != null)
					return false;
			} else if (!idTipoPlantilla.equals(other.idTipoPlantilla))
				return false;
			if (descripcion == null) {
				if (other.descripcion != null)
					return false;
			} else if (!descripcion.equals(other.descripcion))
				return false;
			if (pathHtml == null) {
				if (other.pathHtml != null)
					return false;
			} else if (!pathHtml.equals(other.pathHtml))
				return false;
			if (idTipoPoliticaPrivacidad == null) {
				if (other.idTipoPoliticaPrivacidad != null)
					return false;
			} else if (!idTipoPoliticaPrivacidad.equals(other.idTipoPoliticaPrivacidad))
				return false;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The String fields are quoted, so an empty description prints as '' and can be told apart
	 * from null.
	 */
	@Override
	public String toString() {
		return String.format(
				"Plantilla [idTipoPlantilla=%s, descripcion=%s, pathHtml=%s, idTipoPoliticaPrivacidad=%s, errores()=%s]",
				(idTipoPlantilla == null ? "null" : idTipoPlantilla),
				(descripcion == null ? "null" : "'" + descripcion + "'"), 
				(pathHtml == null ? "null" : "'" + pathHtml + "'"),
				(idTipoPoliticaPrivacidad == null ? "null" : idTipoPoliticaPrivacidad),
				(getErrores() == null ? "null" : getErrores()));
	}

	/**
	 * Absent keys leave a field unchanged. A present key holding null clears the String fields,
	 * since the cast value is set directly. A value that is not a String fails the cast and ends
	 * as DatosException. ERRORES holding null or an empty list resets errors to a new empty list,
	 * and a non-empty list is stored as given.
	 */
	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			super.infoToObject(info);
			if (info.containsKey("CAM_TPL_ID_TIPO")) {
				setIdTipoPlantilla(UtilesInfo.setLong(info, "CAM_TPL_ID_TIPO"));
			}
			if (info.containsKey("CAM_TPL_DESC")) {
				setDescripcion((String) info.get("CAM_TPL_DESC"));
			}
			if (info.containsKey("CAM_TPL_HTML")) {
				setPathHtml((String) info.get("CAM_TPL_HTML"));
			}
			if (info.containsKey("CAM_TPL_ID_TIPO_POLI_PRIV")) {
				setIdTipoPoliticaPrivacidad(UtilesInfo.setLong(info, "CAM_TPL_ID_TIPO_POLI_PRIV"));
			}
			if (info.containsKey("ERRORES")) {
				if (info.get("ERRORES") != null && !((List) info.get("ERRORES")).isEmpty()) {
					setErrores((List) info.get("ERRORES"));
				} else {
					setErrores(new ArrayList<>());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}
	
	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		return ObjectToInfo(true);
	}
	
	/**
	 * Builds on super.ObjectToInfo(), because the no-arg override here would loop back into
	 * ObjectToInfo(true). The ids are written as strings, so idTipoPoliticaPrivacidad 12 becomes
	 * "12", and description and path are copied as they are. Null entries are removed when
	 * removeNulls is true or when all four fields are null.
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<>();
		try {
			info = super.ObjectToInfo();
			info.put("CAM_TPL_ID_TIPO", (getIdTipoPlantilla() != null ? getIdTipoPlantilla().toString() : null));
			info.put("CAM_TPL_DESC", getDescripcion());
			info.put("CAM_TPL_HTML", getPathHtml());
			info.put("CAM_TPL_ID_TIPO_POLI_PRIV", (getIdTipoPoliticaPrivacidad() != null ? getIdTipoPoliticaPrivacidad().toString() : null));
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatosException("ERROR GENERAL DATOS");
		}
		if (removeNulls || isEmpty())
			return super.removeNullKeys(info);
		else
			return info;
	}

	/**
	 * Sets the four fields declared here to null; the constructors and reset depend on it to start
	 * blank.
	 */
	@Override
	protected void resetObject() {
		idTipoPlantilla = null;
		descripcion = null;
		pathHtml = null;
		idTipoPoliticaPrivacidad = null;

	}
	
	/**
	 * Copies only the fields that UtilesInfo.isDataChanged reports as different. info must be
	 * non-null because only SicasException is caught; it is rethrown as DatosException carrying
	 * the original stack trace.
	 */
	public void putAll(Plantilla info) throws DatosException {
		try {
			if (UtilesInfo.isDataChanged(getIdTipoPlantilla(), info.getIdTipoPlantilla())) {
				setIdTipoPlantilla(info.getIdTipoPlantilla());
			}
			if (UtilesInfo.isDataChanged(getDescripcion(), info.getDescripcion())) {
				setDescripcion(info.getDescripcion());
			}
			if (UtilesInfo.isDataChanged(getPathHtml(), info.getPathHtml())) {
				setPathHtml(info.getPathHtml());
			}
			if (UtilesInfo.isDataChanged(getIdTipoPoliticaPrivacidad(), info.getIdTipoPoliticaPrivacidad())) {
				setIdTipoPoliticaPrivacidad(info.getIdTipoPoliticaPrivacidad());
			}
		} catch (SicasException se) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}

	/**
	 * True only when all four fields are null. ObjectToInfo uses this to drop nulls regardless of
	 * the removeNulls flag.
	 */
	public boolean isEmpty() {
		return (idTipoPlantilla == null) && (descripcion == null) && (pathHtml == null)
				&& (idTipoPoliticaPrivacidad == null);
	}

	public void reset() {
		resetObject();
	}

}
