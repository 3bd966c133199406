/*
 * Holds two Long identifiers on top of the InfoSicasAbstract base and converts them to and from a
 * String-keyed map. infoToObject reads superclass data first, then the two ids and an ERRORES
 * list. ObjectToInfo writes the superclass map plus both ids as strings, and can drop null
 * entries. Constructors reset state before any id or map is applied, and putAll merges another
 * instance field by field.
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

public class Informe extends InfoSicasAbstract {

	private Long idTipoEmail;
	private Long idInforme;

	public Long getIdTipoEmail() {
		return idTipoEmail;
	}

	public void setIdTipoEmail(Long idTipoEmail) {
		this.idTipoEmail = idTipoEmail;
	}

	public Long getIdInforme() {
		return idInforme;
	}

	public void setIdInforme(Long idInforme) {
		this.idInforme = idInforme;
	}

	/**
	 * The reset runs after super(), so every constructor chaining through this() starts with both
	 * ids null before applying its own values.
	 */
	public Informe() {
		super();
		resetObject();
	}

	public Informe(Long idTipoEmail) {
		this();
		setIdTipoEmail(idTipoEmail);
	}

	/**
	 * Any failure while reading the map reaches the caller as DatosException from infoToObject.
	 */
	public Informe(Map<String, Object> info) throws DatosException {
		this();
		infoToObject(info);
	}

	/**
	 * Defaults to removing null entries, so an instance with only idInforme set yields no
	 * CAM_EMI_ID_TIPO_EMAI key.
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
	 * Hashes the same two ids that equals compares and leaves errors out. With idTipoEmail 2 and
	 * idInforme 5 the result is 31*(31+2)+5 = 1028.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idTipoEmail == null) ? 0 : idTipoEmail.hashCode());
		result = prime * result + ((idInforme == null) ? 0 : idInforme.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Informe other = (Informe) obj;
			if (idTipoEmail == null) {
				if (other.idTipoEmail != null)
					return false;
			} else if (!idTipoEmail.equals(other.idTipoEmail))
				return false;
			if (idInforme == null) {
				if (other.idInforme != null)
					return false;
			} else if (!idInforme.equals(other.idInforme))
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
				"EmailInforme [idTipoEmail=%s, idInforme=%s, errores()=%s]",
				idTipoEmail == null ? "null" : idTipoEmail,
				idInforme == null ? "null" : idInforme, 
				(getErrores() == null ? "null" : getErrores()));
	}

	/**
	 * Only keys present in the map are applied, so absent keys keep their current values. ERRORES
	 * holding null or an empty list gives a fresh empty ArrayList, while a non-empty list is
	 * stored as given. Any exception, including a non-List ERRORES value, is printed and rethrown
	 * as DatosException with a generic message.
	 */
	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			super.infoToObject(info);
			if (info.containsKey("CAM_EMI_ID_TIPO_EMAI")) {
				setIdTipoEmail(UtilesInfo.setLong(info, "CAM_EMI_ID_TIPO_EMAI"));
			}
			if (info.containsKey("CAM_EMI_ID_INFR")) {
				setIdInforme(UtilesInfo.setLong(info, "CAM_EMI_ID_INFR"));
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
	 * Starts from super.ObjectToInfo(), which avoids re-entering the no-arg override here, and
	 * adds the ids as strings, so idInforme 7 becomes "7". Nulls are stripped when requested or
	 * when the instance is empty, so getInfo(false) on an empty instance still drops them.
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<>();
		try {
			info = super.ObjectToInfo();
			info.put("CAM_EMI_ID_TIPO_EMAI", (getIdTipoEmail() != null ? getIdTipoEmail().toString() : null));
			info.put("CAM_EMI_ID_INFR", (getIdInforme() != null ? getIdInforme().toString() : null));
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatosException("ERROR GENERAL DATOS");
		}
		if (removeNulls || isEmpty())
			return super.removeNullKeys(info);
		else
			return info;
	}

	@Override
	protected void resetObject() {
		super.resetObject();
		idTipoEmail = null;
		idInforme = null;
	}
	
	/**
	 * Copies only the ids that UtilesInfo.isDataChanged reports as different, and leaves errors
	 * untouched. info must be non-null because only SicasException is caught; that exception is
	 * rethrown as DatosException carrying its stack trace.
	 */
	public void putAll(Informe info) throws DatosException {
		try {
			if (UtilesInfo.isDataChanged(getIdTipoEmail(), info.getIdTipoEmail())) {
				setIdTipoEmail(info.getIdTipoEmail());
			}
			if (UtilesInfo.isDataChanged(getIdInforme(), info.getIdInforme())) {
				setIdInforme(info.getIdInforme());
			}
		} catch (SicasException se) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}

	public boolean isEmpty() {
		return (idTipoEmail == null) && (idTipoEmail == null) && (idInforme == null);
	}

	public void reset() {
		resetObject();
	}

}
