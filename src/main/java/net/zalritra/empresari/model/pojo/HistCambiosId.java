/*
 * Records a change of a company's identifier and legal form (new and old values plus the date of
 * the change) and converts it to and from a string-keyed map through the base class's getInfo and
 * setInfo contract. The map constructor resets the fields and then loads them from the map, and
 * the map form adds the base class's own entries. equals and hashCode use the five change fields,
 * and isEmpty checks the same five. putAll merges another instance field by field, copying a value
 * only when UtilesInfo reports it as changed.
 */
package net.zalritra.empresari.model.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;

public class HistCambiosId extends InfoSicasAbstract {

	private String nifNew;
	private String nifOld;
	private String formJuridicaNew;
	private String formJuridicaOld;
	private Fecha fechaCambi;

	public HistCambiosId() {
		inicializa();
	}

	/**
	 * Resetting before loading means that any key missing from the map leaves its field null
	 * rather than at some earlier value.
	 */
	public HistCambiosId(Map<String, Object> info) throws DatosException {
		inicializa();
		infoToObject(info);
	}

	public String getNifNew() {
		return nifNew;
	}

	public void setNifNew(String nifNew) {
		this.nifNew = nifNew;
	}

	public String getNifOld() {
		return nifOld;
	}

	public void setNifOld(String nifOld) {
		this.nifOld = nifOld;
	}

	public String getFormJuridicaNew() {
		return formJuridicaNew;
	}

	public void setFormJuridicaNew(String formJuridicaNew) {
		this.formJuridicaNew = formJuridicaNew;
	}

	public String getFormJuridicaOld() {
		return formJuridicaOld;
	}

	public void setFormJuridicaOld(String formJuridicaOld) {
		this.formJuridicaOld = formJuridicaOld;
	}

	public Fecha getFechaCambi() {
		return fechaCambi;
	}

	public void setFechaCambi(Fecha fechaCambi) {
		this.fechaCambi = fechaCambi;
	}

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

	@Override
	public String toString() {
		// The text starts with "HistoricCambisID" and also lists the state, audit and error values
		// read from the base class.
		return String.format(
				"HistoricCambisID [nifNew=%s, nifOld=%s, formJuridicaNew=%s, formJuridicaOld=%s,fechaCambi=%s, getEstado()=%s, "
						+ "getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]",
				getNifNew(), getNifOld(), getFormJuridicaNew(), getFormJuridicaOld(), getFechaCambi(), getEstado(),
				getDataAudi(), getUsuAudi(), getCAAudi(), getErrores());
	}

	/**
	 * Only the five change fields are checked; state, audit data and errors from the base class do
	 * not count, so an object that holds only errors is still empty.
	 */
	public boolean isEmpty() {
		if (nifNew == null && nifOld == null && formJuridicaNew == null && formJuridicaOld == null
				&& fechaCambi == null)
			return true;

		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((nifNew == null) ? 0 : nifNew.hashCode());
		result = prime * result + ((nifOld == null) ? 0 : nifOld.hashCode());
		result = prime * result + ((formJuridicaNew == null) ? 0 : formJuridicaNew.hashCode());
		result = prime * result + ((formJuridicaOld == null) ? 0 : formJuridicaOld.hashCode());
		result = prime * result + ((fechaCambi == null) ? 0 : fechaCambi.hashCode());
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
			HistCambiosId other = (HistCambiosId) obj;
			if (nifNew == null) {
				if (other.nifNew != null)
					return false;
			} else if (!nifNew.equals(other.nifNew))
				return false;
			if (nifOld == null) {
				if (other.nifOld != null)
					return false;
			} else if (!nifOld.equals(other.nifOld))
				return false;
			if (formJuridicaNew == null) {
				if (other.formJuridicaNew != null)
					return false;
			} else if (!formJuridicaNew.equals(other.formJuridicaNew))
				return false;
			if (formJuridicaOld == null) {
				if (other.formJuridicaOld != null)
					return false;
			} else if (!formJuridicaOld.equals(other.formJuridicaOld))
				return false;
			// The date is the last field compared, so its result decides the outcome once the four
			// strings match. It is compared with isIgualQue rather than equals, and a
			// FechaException from that comparison makes the objects unequal.
			if (fechaCambi == null) {
				if (other.fechaCambi != null)
					return false;
				else
					return true;
			} else if (fechaCambi.isIgualQue(other.fechaCambi))
				return true;
			else
				return false;

		} catch (FechaException e) {
			return false;
		}
	}

	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();

		try {

			// The map starts from the base class's own entries, which replaces the empty HashMap
			// created above, and the five change keys are added to it. Calling super directly runs
			// the base version and not the override below, so there is no recursion.
			info = super.ObjectToInfo();

			info.put("CAM_EPR_IDE_EPR_PRI", getNifNew());
			info.put("CAM_EPR_IDE_EPR_SEC", getNifOld());
			info.put("CAM_EPR_FOR_JUR_PRI", getFormJuridicaNew());
			info.put("CAM_EPR_FOR_JUR_SEC", getFormJuridicaOld());
			info.put("CAM_EPR_FEC_CAM_IDE", getFechaCambi() != null ? getFechaCambi().fechaAString() : null);

		} catch (Exception fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}

		// An empty object always has its null keys removed
		if (!removeNulls && !isEmpty())
			return info;

		// For example, with removeNulls false and only nifNew set, the map above is returned as
		// built. With all five fields null, it is passed to removeNullKeys even though removeNulls
		// is false.
		return super.removeNullKeys(info);
	}

	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		return ObjectToInfo(true);
	}

	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			super.infoToObject(info);

			if (info.containsKey("CAM_EPR_IDE_EPR_PRI"))
				setNifNew((String) info.get("CAM_EPR_IDE_EPR_PRI"));
			if (info.containsKey("CAM_EPR_IDE_EPR_SEC"))
				setNifOld((String) info.get("CAM_EPR_IDE_EPR_SEC"));
			if (info.containsKey("CAM_EPR_FOR_JUR_PRI"))
				setFormJuridicaNew((String) info.get("CAM_EPR_FOR_JUR_PRI"));
			if (info.containsKey("CAM_EPR_FOR_JUR_SEC"))
				setFormJuridicaOld((String) info.get("CAM_EPR_FOR_JUR_SEC"));
			if (info.containsKey("CAM_EPR_FEC_CAM_IDE"))
				setFechaCambi(UtilesInfo.setFecha(info, "CAM_EPR_FEC_CAM_IDE"));

			// State and errors are read here as well as by the base call above, so these keys take
			// effect last.
			if (info.containsKey("CAM_ESTADO"))
				setEstado((String) info.get("CAM_ESTADO"));

			// A null or empty error list is stored as a new empty ArrayList, so getErrores does
			// not return null after this key is read; a non-empty value is cast unchecked to
			// List<String> and stored.
			if (info.containsKey("ERRORES")) {
				if (info.get("ERRORES") == null || ((List<String>) info.get("ERRORES")).isEmpty())
					setErrores(new ArrayList<String>());
				else
					setErrores((List<String>) info.get("ERRORES"));
			}

		} catch (FechaException fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	/**
	 * A null argument leaves this object unchanged. Otherwise each field is overwritten only when
	 * UtilesInfo.isDataChanged reports a difference between the current and the incoming value.
	 */
	public void putAll(HistCambiosId info) throws DatosException {
		if (info == null)
			return;
		if (info == null)
			return;

		try {
			if (UtilesInfo.isDataChanged(getNifNew(), info.getNifNew()))
				setNifNew(info.getNifNew());
			if (UtilesInfo.isDataChanged(getNifOld(), info.getNifOld()))
				setNifOld(info.getNifOld());
			if (UtilesInfo.isDataChanged(getFormJuridicaNew(), info.getFormJuridicaNew()))
				setFormJuridicaNew(info.getFormJuridicaNew());
			if (UtilesInfo.isDataChanged(getFormJuridicaOld(), info.getFormJuridicaOld()))
				setFormJuridicaOld(info.getFormJuridicaOld());
			if (UtilesInfo.isDataChanged(getFechaCambi(), info.getFechaCambi()))
				setFechaCambi(info.getFechaCambi());

		} catch (SicasException se) {
			// The SicasException is not attached as a cause; only its stack trace is copied onto
			// the new DatosException, so the trace points to where the comparison failed.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}

	private void inicializa() {
		resetObject();
	}

	@Override
	protected void resetObject() {
		// The base class clears its own state first, and then each of the five change fields is
		// set to null, so isEmpty returns true right after a reset.
		super.resetObject();

		nifNew = null;
		nifOld = null;
		formJuridicaNew = null;
		formJuridicaOld = null;
		fechaCambi = null;
	}
}
