/*
 * Holds one action-history row for an employer: employer, business and prospector identifiers, a
 * sector code and an action count, on top of the InfoSicasAbstract base state. Data comes in
 * through the map constructor or setInfo, which route to infoToObject, and goes out through
 * getInfo, which routes to ObjectToInfo. The two sides use different keys for the code and the
 * count, but infoToObject accepts both. Both constructors call resetObject first, so every field
 * starts null before any map is read. putAll merges another instance field by field; equals and
 * hashCode look at the five fields declared here, and isEmpty looks at the count alone.
 */
package net.zalritra.empleador.model.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;

public class HistoricActuacio extends InfoSicasAbstract {

	/**
	 * Held as Long; infoToObject converts the map value with UtilesInfo.setLong and ObjectToInfo
	 * writes it back as its decimal string, so a value of 42 leaves as "42".
	 */
	private Long idEpl;
	private Long idEpr;
	private Long idProspector;
	private String  codSectorEmpresarial;
	/**
	 * Action count; null here is what isEmpty treats as empty, and it also forces null keys out of
	 * ObjectToInfo's result.
	 */
	private Long nActuacions;
	
	public Long getIdEpl() {
		return idEpl;
	}

	public void setIdEpl(Long idEpl) {
		this.idEpl = idEpl;
	}
	
	public Long getIdEpr() {
		return idEpr;
	}

	public void setIdEpr(Long idEpr) {
		this.idEpr = idEpr;
	}
	
	
	public Long getIdProspector() {
		return idProspector;
	}

	public void setIdProspector(Long idProspector) {
		this.idProspector = idProspector;
	}


	public String getCodSectorEmpresarial() {
		return codSectorEmpresarial;
	}

	public void setCodSectorEmpresarial(String codSectorEmpresarial) {
		this.codSectorEmpresarial = codSectorEmpresarial;
	}

	public Long getnActuacions() {
		return nActuacions;
	}

	public void setnActuacions(Long nActuacions) {
		this.nActuacions = nActuacions;
	}

	public HistoricActuacio() {
		inicializa();
	}
	
	private void inicializa() {
		resetObject();
	}
	
	/**
	 * Resets first and then loads from the map; a failure while reading any key surfaces as the
	 * DatosException thrown by infoToObject.
	 */
	public HistoricActuacio(Map<String, Object> info) throws DatosException {
		inicializa();
		infoToObject(info);
	}
	
	@Override
	public String toString() {
		// The printed labels differ from the field names and include the inherited state, audit
		// and error getters, so the text covers more than equals compares.
		return String.format("HistoricActuacio [idEmpleador=%s, idEmpresari=%s, idProspecto=%s, " + 
		"codSectorEmpresarial=%s, nActuacions=%s, getEstado()=%s, getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]", 
		getIdEpl(), getIdEpr(), getIdProspector(), getCodSectorEmpresarial(), getnActuacions(), getEstado(), 
		getDataAudi(), getUsuAudi(), getCAAudi(), getErrores());
	}

	/**
	 * Se considera vacío cuando no hay número de actuaciones.
	 * @return true si nActuacions es null
	 */
	public boolean isEmpty() {
		return (getnActuacions() == null);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash covers only the fields compared in equals.
		result = prime * result + ((getIdEpl() == null) ? 0 : getIdEpl().hashCode());
		result = prime * result + ((getIdEpr() == null) ? 0 : getIdEpr().hashCode());
		result = prime * result + ((getIdProspector() == null) ? 0 : getIdProspector().hashCode());
		result = prime * result + ((getCodSectorEmpresarial() == null) ? 0 : getCodSectorEmpresarial().hashCode());
		result = prime * result + ((getnActuacions() == null) ? 0 : getnActuacions().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Any exception during the comparison yields false rather than propagating to the caller.
		try {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Requires an exact class match, so an instance of a subclass never equals a
			// HistoricActuacio even with the same five fields.
			if (getClass() != obj.getClass())
				return false;
			HistoricActuacio other = (HistoricActuacio) obj;
			
			if ((this.getIdEpl() == null)) {
				if (other.getIdEpl() != null)
					return false;
			} else if (!this.getIdEpl().equals(other.getIdEpl())) {
				return false;
			} 			
			if ((this.getIdEpr() == null)) {
				if (other.getIdEpr() != null)
					return false;
			} else if (!this.getIdEpr().equals(other.getIdEpr())) {
				return false;
			} 
			if ((this.getIdProspector() == null)) {
				if (other.getIdProspector() != null)
					return false;
			} else if (!this.getIdProspector().equals(other.getIdProspector())) {
				return false;
			} 
			if ((this.getCodSectorEmpresarial()   == null)) {
				if ( other.getCodSectorEmpresarial() != null)
					return false;
			} else if (!this.getCodSectorEmpresarial().equals(other.getCodSectorEmpresarial())) {
				return false;
			} 
			// The count is compared last and decides the result once the first four fields match;
			// for example, two objects with identical ids and code but counts 3 and 4 return false
			// here.
			if ((this.getnActuacions() == null)) {
				if (other.getnActuacions() != null)
					return false;
				return true;
			} else if (this.getnActuacions().equals(other.getnActuacions())) {
				return true;
			}
			return false;
		}catch (Exception e) {
			return false;
		}
	}

	/**
	 * Este método está pensado para hacer de interfaz con otras llamadas
	 * @return un Map<String,Object> con un "objectToInfo" del objeto
	 */
	public Map<String, Object> getInfo() throws DatosException {
		Map<String,Object> info = this.ObjectToInfo(true);
		return info;
	}
	
	/**
	 * Este método está pensado para hacer de interfaz con otras llamadas
	 * @param removeNulls boolean para indicar si se quieren eliminar claves null
	 * @return un Map<String,Object> con un "objectToInfo" del objeto
	 */
	@Override
	public Map<String,Object> getInfo(boolean removeNulls) throws DatosException {
		Map<String,Object> info = this.ObjectToInfo(removeNulls);
		return info;
	}
	
	/**
	 * Este método está pensado para hacer de interfaz con otras llamadas
	 * @param info Map<String,Object> de donde se toman los datos
	 */
	@Override
	public void setInfo(Map<String,Object> info) throws DatosException{
		this.infoToObject(info);
	}
	
	@Override
	protected void infoToObject(Map<String,Object> info) throws DatosException {
		// Any exception, including a ClassCastException when a code or ERRORES value has an
		// unexpected type, is replaced by a DatosException with a fixed message.
		try {
			super.infoToObject(info);
			// Both the CAM_HIS_ACT_TIP/CAM_HIS_ACT_TOT keys and the keys written in ObjectToInfo
			// (CAM_ACT_TIP, CAM_HIST_NUM_ACT) are accepted, so a map produced by getInfo restores
			// those fields.
			if (info.containsKey("CAM_EPL_COD") ) {
				this.setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));
			}
			if (info.containsKey("CAM_EPR_COD") ) {
				this.setIdEpr(UtilesInfo.setLong(info, "CAM_EPR_COD"));
			}
			if (info.containsKey("CAM_USR_ID_PRO") ) {
				this.setIdProspector(UtilesInfo.setLong(info, "CAM_USR_ID_PRO"));
			}
			// When both spellings are present, CAM_HIS_ACT_TIP wins; the same precedence gives
			// CAM_HIS_ACT_TOT priority over CAM_HIST_NUM_ACT below.
			if (info.containsKey("CAM_HIS_ACT_TIP")) {
				this.setCodSectorEmpresarial((String) info.get("CAM_HIS_ACT_TIP"));
			} else if (info.containsKey("CAM_ACT_TIP")) {
				this.setCodSectorEmpresarial((String) info.get("CAM_ACT_TIP"));
			}
			if (info.containsKey("CAM_HIS_ACT_TOT") ) {
				this.setnActuacions(UtilesInfo.setLong(info, "CAM_HIS_ACT_TOT"));
			} else if (info.containsKey("CAM_HIST_NUM_ACT") ) {
				this.setnActuacions(UtilesInfo.setLong(info, "CAM_HIST_NUM_ACT"));
			}
			
			// A present but null or empty ERRORES entry resets the errors to a new empty list; an
			// absent key leaves the current errors untouched.
			if (info.containsKey("ERRORES") ) {
				if ( info.get("ERRORES") != null && !((List<String>) info.get("ERRORES")).isEmpty() ) {
					this.setErrores((List<String>) info.get("ERRORES"));
				} else {
					this.setErrores(new ArrayList<String>());
				}
			}
		} catch (Exception fe ) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}
	
	/**
	 * Builds on the base map from super.ObjectToInfo(); that super call runs the parent's version
	 * directly, so it does not loop back into the no-argument override below.
	 */
	protected Map<String,Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String,Object> info = new HashMap<String,Object>();
		try {
			// The empty HashMap created above is discarded and the base map is used instead.
			info = super.ObjectToInfo();
			info.put("CAM_EPL_COD", (this.getIdEpl() != null ? this.getIdEpl().toString() : null));
			info.put("CAM_EPR_COD", (this.getIdEpr() != null ? this.getIdEpr().toString() : null));
			info.put("CAM_HIST_NUM_ACT", (this.getnActuacions() != null ? this.getnActuacions().toString() : null));
			info.put("CAM_USR_ID_PRO", (this.getIdProspector() != null ? this.getIdProspector().toString() : null));
			info.put("CAM_ACT_TIP", this.getCodSectorEmpresarial());
		} catch (Exception fe ) {
			throw new DatosException("ERROR GENERAL DATOS");			
		} 
		// Null keys are kept only when the caller asks for that and the count is set; for example,
		// removeNulls false with nActuacions null still goes through removeNullKeys.
		if ((!removeNulls && !isEmpty()) ) {
			return info;
		}
		return super.removeNullKeys(info); 
	}
	
	
	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		//Por defecto aplicamos el remove de nulls. Se puede quitar llamando directamente a ObjectToInfo(false)
		return this.ObjectToInfo(true);
	}
	
	/**
	 * Copies each of the five fields from info wherever UtilesInfo.isDataChanged reports a
	 * difference between the current and incoming value; inherited state is not touched, and a
	 * null argument is a no-op.
	 */
	public void putAll(HistoricActuacio info) throws DatosException {
		if ( info == null ) {
			return; 
		}
		try {
			if (UtilesInfo.isDataChanged(getIdEpl(), info.getIdEpl())) {
				setIdEpl(info.getIdEpl());
			}
			if (UtilesInfo.isDataChanged(getIdEpr(), info.getIdEpr())) {
				setIdEpr(info.getIdEpr());
			}
			if (UtilesInfo.isDataChanged(getIdProspector(), info.getIdProspector())) {
				setIdProspector(info.getIdProspector());
			}
			if (UtilesInfo.isDataChanged(getCodSectorEmpresarial(), info.getCodSectorEmpresarial())) { 			
				setCodSectorEmpresarial(info.getCodSectorEmpresarial());
			}
			if (UtilesInfo.isDataChanged(getnActuacions(), info.getnActuacions())) { 			
				setnActuacions(info.getnActuacions());
			}
		} catch (SicasException se) {
			// The replacement exception carries the original stack trace, so the failure point
			// stays visible.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;			
		}
	}

	@Override
	protected void resetObject() {
		// Base state is reset first, then the five fields here are cleared to null, which leaves
		// isEmpty true.
		super.resetObject();

		this.idEpl = null;
		this.idEpr = null;
		this.idProspector = null;
		this.codSectorEmpresarial = null;
		this.nActuacions = null;
	}
	
}
