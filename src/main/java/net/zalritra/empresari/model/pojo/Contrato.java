/*
 * Holds the six fields of a contract linked to an empresario and converts them to and from a map
 * keyed by CAM_ field names, on top of InfoSicasAbstract, which adds its own keys, state, audit
 * data and error list. Every constructor first calls resetObject through inicializa, then may set
 * the id or load a map through infoToObject. getInfo and setInfo are the public map entry points.
 * equals and hashCode use only the six own fields, and putAll merges another contract into this
 * one field by field.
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

/**
 * Contrato asociado a un empresario.
 */
public class Contrato extends InfoSicasAbstract {

	/**
	 * These six fields are the contract's own state: resetObject sets each to null, and isEmpty,
	 * equals, hashCode and putAll all read these same six.
	 */
	private Long idEmpresario;
	private Long idContrato;
	private String nAutorizacion;
	private String ambitoActuacion;
	private Fecha fechaInicio;
	private Fecha fechaFin;

	/**
	 * @return the idEmpresario
	 */
	public Long getIdEmpresario() {
		return idEmpresario;
	}

	/**
	 * @param idEmpresario the idEmpresario to set
	 */
	public void setIdEmpresario(Long idEmpresario) {
		this.idEmpresario = idEmpresario;
	}

	/**
	 * @return the idContrato
	 */
	public Long getIdContrato() {
		return idContrato;
	}

	/**
	 * @param idContrato the idContrato to set
	 */
	public void setIdContrato(Long idContrato) {
		this.idContrato = idContrato;
	}

	/**
	 * @return the nAutorizacion
	 */
	public String getnAutorizacion() {
		return nAutorizacion;
	}

	/**
	 * @param nAutorizacion the nAutorizacion to set
	 */
	public void setnAutorizacion(String nAutorizacion) {
		this.nAutorizacion = nAutorizacion;
	}

	/**
	 * @return the ambitoActuacion
	 */
	public String getAmbitoActuacion() {
		return ambitoActuacion;
	}

	/**
	 * @param ambitoActuacion the ambitoActuacion to set
	 */
	public void setAmbitoActuacion(String ambitoActuacion) {
		this.ambitoActuacion = ambitoActuacion;
	}

	/**
	 * @return the fechaInicio
	 */
	public Fecha getFechaInicio() {
		return fechaInicio;
	}

	/**
	 * @param fechaInicio the fechaInicio to set
	 */
	public void setFechaInicio(Fecha fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	/**
	 * @return the fechaFin
	 */
	public Fecha getFechaFin() {
		return fechaFin;
	}

	/**
	 * @param fechaFin the fechaFin to set
	 */
	public void setFechaFin(Fecha fechaFin) {
		this.fechaFin = fechaFin;
	}

	public Contrato() {
		inicializa();
	}

	/**
	 * @param idEmpresario
	 */
	public Contrato(Long idEmpresario) {
		// The reset must run before the id is assigned, because resetObject sets idEmpresario back
		// to null.
		inicializa();
		this.setIdEmpresario(idEmpresario);
	}

	/**
	 * Constructor, recibe un diccionario y lo convierte.
	 * @param info
	 * @throws DatosException
	 */
	public Contrato(Map<String, Object> info) throws DatosException {
		inicializa();
		// Loading after the reset means any key missing from the map leaves its field null.
		this.infoToObject(info);
	}

	/**
	 * Devuelve un diccionario.
	 * @return diccionario
	 * @throws DatosException
	 */
	public Map<String, Object> getInfo() throws DatosException {
		// With no argument, getInfo passes true, so the returned map leaves out entries whose
		// value is null.
		Map<String, Object> info = this.ObjectToInfo(true);
	    return info;
	}

	/**
	 * Devuelve un diccionario.
	 * @return diccionario
	 * @throws DatosException
	 */
	@Override
	public Map<String, Object> getInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = this.ObjectToInfo(removeNulls);
	    return info;
	}


	@Override
	public void setInfo(Map<String, Object> info) throws DatosException {
		// Unlike the map constructor, setInfo does not reset first: a field whose key is absent
		// keeps its current value.
		this.infoToObject(info);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String
				.format("Contrato [idEmpresario=%s, idContrato=%s, nAutorizacion=%s, ambitoActuacion=%s, fechaInicio=%s, fechaFin=%s, getEstado()=%s, getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]",
						getIdEmpresario(), getIdContrato(), getnAutorizacion(), getAmbitoActuacion(), getFechaInicio(),
						getFechaFin(), getEstado(), getDataAudi(), getUsuAudi(), getCAAudi(), getErrores());
	}

	/**
	 * Indica si ningún atributo propio tiene valor.
	 * @return true si todos los atributos son nulos
	 */
	public boolean isEmpty() {
		// Only the six own fields are checked; estado, errores and the audit values from the base
		// class do not count.
		if (idContrato == null && idEmpresario == null && nAutorizacion == null  && ambitoActuacion == null
				&& fechaInicio == null && fechaFin == null){
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is folded in with the usual 31-multiplier scheme, and a null field
		// contributes 0.
		result = prime * result + ((idEmpresario == null) ? 0 : idEmpresario.hashCode());
		result = prime * result + ((idContrato == null) ? 0 : idContrato.hashCode());
		result = prime * result + ((nAutorizacion == null) ? 0 : nAutorizacion.hashCode());
		result = prime * result + ((ambitoActuacion == null) ? 0 : ambitoActuacion.hashCode());
		result = prime * result + ((fechaInicio == null) ? 0 : fechaInicio.hashCode());
		result = prime * result + ((fechaFin == null) ? 0 : fechaFin.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
	 // The try block is there because isIgualQue declares FechaException; if a date comparison
	 // throws, equals returns false.
	 try {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Contrato other = (Contrato) obj;
		if (idEmpresario == null) {
			if (other.idEmpresario != null)
				return false;
		} else if (!idEmpresario.equals(other.idEmpresario))
			return false;
		if (idContrato == null) {
			if (other.idContrato != null)
				return false;
		} else if (!idContrato.equals(other.idContrato))
			return false;
		if (nAutorizacion == null) {
			if (other.nAutorizacion != null)
				return false;
		} else if (!nAutorizacion.equals(other.nAutorizacion))
			return false;
		if (ambitoActuacion == null) {
			if (other.ambitoActuacion != null)
				return false;
		} else if (!ambitoActuacion.equals(other.ambitoActuacion))
			return false;
		if (fechaInicio == null) {
			if (other.fechaInicio != null)
				return false;
		} else if (!fechaInicio.isIgualQue(other.fechaInicio))
			return false;
		if (fechaFin == null) {
			if (other.fechaFin != null)
				return false;
		} else if (!fechaFin.isIgualQue(other.fechaFin))
			return false;
		return true;
	 } catch (FechaException e) {
		return false;
	 }
	}

	/**
	 * Transforma un objeto en un diccionario.
	 * @param removeNulls: borrar los valores nulos del diccionario
	 * @return diccionario
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();
		try {
			// The map from the base class replaces the empty HashMap, and the contract keys below
			// are added on top of its entries.
			info = super.ObjectToInfo();

			// Ids are stored as decimal strings, so 42L becomes "42"; dates are stored as text
			// through fechaAString.
			info.put("CAM_EPR_COD", (this.getIdEmpresario() != null) ? this.getIdEmpresario().toString() : null);
			info.put("CAM_PK_AGR_EPR_AUT_REA_CON_CES", (this.getIdContrato() != null) ? this.getIdContrato().toString() : null);
			info.put("CAM_EPR_AMB_ACT", this.getAmbitoActuacion());
			info.put("CAM_EPR_NUM_AUT", this.getnAutorizacion());
			info.put("CAM_EPR_FEC_INI_AUT", (this.getFechaInicio() != null) ? this.getFechaInicio().fechaAString() : null);
			info.put("CAM_EPR_FEC_FIN_AUT", (this.getFechaFin() != null) ? this.getFechaFin().fechaAString() : null);
		} catch (Exception fe) {
			// Any exception from the base call or the puts is turned into a DatosException with
			// this fixed message.
			throw new DatosException("ERROR GENERAL DATOS");
		}
		// Nulls are also removed when every own field is null, even with removeNulls false; for
		// example, new Contrato().getInfo(false) goes through removeNullKeys.
		if (removeNulls || this.isEmpty()) {
			return super.removeNullKeys(info);
		} else {
			return info;
		}
	}

	/**
	 * Transforma un objeto en un diccionario
	 * @return diccionario sin nulos
	 */
	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// The no-argument form always removes nulls, so calls through the base-class signature get
		// the compact map.
		return this.ObjectToInfo(true);
	}

	/**
	 * Asigna valores de un diccionario al objeto
	 * @param info
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			// The base class reads its own keys first; the contract keys are applied after it.
			super.infoToObject(info);

			// Each field is written only when its key is present in the map, so a partial map
			// updates only those fields.
			if (info.containsKey("CAM_EPR_COD")) {
				this.setIdEmpresario(UtilesInfo.setLong(info, "CAM_EPR_COD"));
			}
			if (info.containsKey("CAM_PK_AGR_EPR_AUT_REA_CON_CES")) {
				this.setIdContrato(UtilesInfo.setLong(info, "CAM_PK_AGR_EPR_AUT_REA_CON_CES"));
			}
			if (info.containsKey("CAM_EPR_AMB_ACT")) {
				// The cast expects a String; any other type throws ClassCastException, which the
				// FechaException catch below does not handle, so it reaches the caller.
				this.setAmbitoActuacion((String)info.get("CAM_EPR_AMB_ACT"));
			}

			if (info.containsKey("CAM_EPR_NUM_AUT")) {
				this.setnAutorizacion((String)info.get("CAM_EPR_NUM_AUT"));
			}
			if (info.containsKey("CAM_EPR_FEC_INI_AUT")) {
				this.setFechaInicio(UtilesInfo.setFecha(info, "CAM_EPR_FEC_INI_AUT"));
			}
			if (info.containsKey("CAM_EPR_FEC_FIN_AUT")) {
				this.setFechaFin(UtilesInfo.setFecha(info, "CAM_EPR_FEC_FIN_AUT"));
			}

			// Because this runs after super.infoToObject, a CAM_ESTADO value here replaces any
			// estado the base call set.
			if (info.containsKey("CAM_ESTADO")) {
				this.setEstado((String)info.get("CAM_ESTADO"));
			}
			if(info.containsKey("ERRORES")) {
				// A non-null, non-empty ERRORES list is passed to setErrores; a null or empty
				// value resets the errors to a new empty ArrayList; if the key is absent, the
				// errors are left as they are.
				if(info.get("ERRORES") != null && !((List<Map<String,String>>)info.get("ERRORES")).isEmpty()) {
					this.setErrores((List<Map<String,String>>)info.get("ERRORES"));
				} else {
					this.setErrores(new ArrayList<>());
				}
			}

		} catch (FechaException fe) {
			// Only a FechaException raised while parsing a date is converted here.
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	/**
	 * De un objeto con valores, copiar en los campos no vacios.
	 * @param info
	 * @throws DatosException
	 */
	public void putAll(Contrato info) throws DatosException {
		// A null source is a no-op.
		if (info == null) return;
		try {
			// Each field is copied from the source only when UtilesInfo.isDataChanged reports a
			// change between the current and the incoming value.
			if (UtilesInfo.isDataChanged(this.getIdEmpresario(), info.getIdEmpresario())){
				this.setIdEmpresario(info.getIdEmpresario());
			}
			if (UtilesInfo.isDataChanged(this.getIdContrato(), info.getIdContrato())){
				this.setIdContrato(info.getIdContrato());
			}
			if (UtilesInfo.isDataChanged(this.getAmbitoActuacion(), info.getAmbitoActuacion())){
				this.setAmbitoActuacion(info.getAmbitoActuacion());
			}
			if (UtilesInfo.isDataChanged(this.getnAutorizacion(), info.getnAutorizacion())){
				this.setnAutorizacion(info.getnAutorizacion());
			}
			if (UtilesInfo.isDataChanged(this.getFechaFin(), info.getFechaFin())){
				this.setFechaFin(info.getFechaFin());
			}
			if (UtilesInfo.isDataChanged(this.getFechaInicio(), info.getFechaInicio())){
				this.setFechaInicio(info.getFechaInicio());
			}
		} catch (SicasException se) {
			// The new exception takes the SicasException's stack trace so the trace shows where
			// the comparison failed, but the message is the fixed text.
			DatosException de =  new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}


	private void inicializa() {
		this.resetObject();
	}


	/**
	 * Inicializa los atributos del objeto
	 */
	@Override
	protected void resetObject() {
		// Base state is reset first, then the own fields are set to null.
		super.resetObject();

		this.idEmpresario = null;
		this.idContrato = null;
		this.nAutorizacion = null;
		this.ambitoActuacion = null;
		this.fechaInicio = null;
		this.fechaFin = null;
	}

}
