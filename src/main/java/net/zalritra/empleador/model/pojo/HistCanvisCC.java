/*
 * Holds one change record with an old and a new value for idEpl, régimen, provincia and cuenta,
 * plus a single nifEpr, and converts it to and from a key/value map through the InfoSicasAbstract
 * hooks. A map comes in through the map constructor or setInfo, which both run infoToObject, and
 * goes out through getInfo, which runs ObjectToInfo. Ids are held as Long in the object but
 * written as decimal strings in the output map. Both constructors call resetObject before any map
 * is applied, and putAll merges another record field by field.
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

public class HistCanvisCC extends InfoSicasAbstract {
		

		/**
		 * Mapped to key CAM_EPL_COD_OLD; isEmpty() tests only this field.
		 */
		private Long idEplOld;
		
		/**
		 * Mapped to CAM_EPL_COD_NEW; held as Long but written out as a string.
		 */
		private Long idEplNew;
		
		/**
		 * The only value with no old/new pair, mapped to CAM_EPR_IDE.
		 */
		private String nifEpr;
		
		/**
		 * The three Old fields map to keys ending in _OLD and the three New fields to keys ending
		 * in _NEW, with REG, PRV and NUM for régimen, provincia and cuenta.
		 */
		private String regimenCotizacionOld;
		
		private String provinciaCotizacionOld;
		
		private String codCuentaCotizacionOld;
		
		private String regimenCotizacionNew;
		
		private String provinciaCotizacionNew;
		
		private String codCuentaCotizacionNew;

		public Long getIdEplOld() {
			return idEplOld;
		}

		public void setIdEplOld(Long idEplOld) {
			this.idEplOld = idEplOld;
		}

		public Long getIdEplNew() {
			return idEplNew;
		}

		public void setIdEplNew(Long idEplNew) {
			this.idEplNew = idEplNew;
		}

		public String getNifEpr() {
			return nifEpr;
		}

		public void setNifEpr(String nifEpr) {
			this.nifEpr = nifEpr;
		}

		public String getRegimenCotizacionOld() {
			return regimenCotizacionOld;
		}

		public void setRegimenCotizacionOld(String regimenCotizacionOld) {
			this.regimenCotizacionOld = regimenCotizacionOld;
		}

		public String getProvinciaCotizacionOld() {
			return provinciaCotizacionOld;
		}

		public void setProvinciaCotizacionOld(String provinciaCotizacionOld) {
			this.provinciaCotizacionOld = provinciaCotizacionOld;
		}

		public String getCodCuentaCotizacionOld() {
			return codCuentaCotizacionOld;
		}

		public void setCodCuentaCotizacionOld(String codCuentaCotizacionOld) {
			this.codCuentaCotizacionOld = codCuentaCotizacionOld;
		}

		public String getRegimenCotizacionNew() {
			return regimenCotizacionNew;
		}

		public void setRegimenCotizacionNew(String regimenCotizacionNew) {
			this.regimenCotizacionNew = regimenCotizacionNew;
		}

		public String getProvinciaCotizacionNew() {
			return provinciaCotizacionNew;
		}

		public void setProvinciaCotizacionNew(String provinciaCotizacionNew) {
			this.provinciaCotizacionNew = provinciaCotizacionNew;
		}

		public String getCodCuentaCotizacionNew() {
			return codCuentaCotizacionNew;
		}

		public void setCodCuentaCotizacionNew(String codCuentaCotizacionNew) {
			this.codCuentaCotizacionNew = codCuentaCotizacionNew;
		}

		/**
		 * Every field starts null, so a new object reports isEmpty() as true.
		 */
		public HistCanvisCC() {
			inicializa();
		}
		
		private void inicializa() {
			resetObject();
		}

		/**
		 * Fields whose key is absent from info stay null after the reset, and any failure while
		 * reading the map surfaces as DatosException.
		 */
		public HistCanvisCC(final Map<String, Object> info) throws DatosException {
			inicializa();
			this.infoToObject(info);
		}
	
	 
	@Override
	public String toString() {
		// Prints the inherited estado, audit and error values as well as the nine fields declared
		// here, and hashCode is built from this string.
		return String.format("HistCanvisCC [idEmpleadorOld=%s, idEmpleadorNew=%s, nifEpr=%s, regimenCotizacionOld=%s, "
				+ "regimenCotizacionNew=%s, provinciaCotizacionOld=%s, provinciaCotizacionNew=%s, "
				+ "codCuentaCotizacionOld=%s, codCuentaCotizacionNew=%s, getEstado()=%s, getDataAudi()=%s, "
				+ "getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]", getIdEplOld(), getIdEplNew(), getNifEpr(),
				getRegimenCotizacionOld(), getRegimenCotizacionNew(), getProvinciaCotizacionOld(),
				getProvinciaCotizacionNew(), getCodCuentaCotizacionOld(), getCodCuentaCotizacionNew(), getEstado(),
				getDataAudi(), getUsuAudi(), getCAAudi(), getErrores());
	}
	
	/**
	 * Returns true when idEplOld is not set. ObjectToInfo relies on this to strip null keys from an
	 * empty record.
	 */
	public boolean isEmpty() {
		return this.getIdEplOld() == null ? true : false;
	}
	
	@Override
	public int hashCode() {
		// The result is 31 * 1 + toString().hashCode(), so a string hash of 5 gives 36. It changes
		// whenever any printed value changes, inherited ones included.
		final int prime = 31;
		int result = 1;
		result = prime * result + (toString()!= null?toString().hashCode():0);
		return result;
	}
	
	@Override
	public boolean equals(final Object obj) {
		try {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			// Requires the exact same class, so an instance of a subclass never equals a
			// HistCanvisCC.
			if (getClass() != obj.getClass()) {
				return false;
			}
			// Compares the nine fields declared here, one pair at a time; inherited audit, state
			// and error values are not compared.
			HistCanvisCC other = (HistCanvisCC) obj;
			if (idEplOld == null) {
				if (other.idEplOld != null) {
					return false;
				}
			} else if (!idEplOld.equals(other.idEplOld)) {
				return false;
			}
			if (idEplNew == null) {
				if (other.idEplNew != null) {
					return false;
				}
			} else if (!idEplNew.equals(other.idEplNew)) {
				return false;
			}
			if (nifEpr == null) {
				if (other.nifEpr != null) {
					return false;
				}
			} else if (!nifEpr.equals(other.nifEpr)) {
				return false;
			}
			if (regimenCotizacionOld == null) {
				if (other.regimenCotizacionOld != null) {
					return false;
				}
			} else if (!regimenCotizacionOld.equals(other.regimenCotizacionOld)) {
				return false;
			}
			if (provinciaCotizacionOld == null) {
				if (other.provinciaCotizacionOld != null) {
					return false;
				}
			} else if (!provinciaCotizacionOld.equals(other.provinciaCotizacionOld)) {
				return false;
			}
			if (codCuentaCotizacionOld == null) {
				if (other.codCuentaCotizacionOld != null) {
					return false;
				}
			} else if (!codCuentaCotizacionOld.equals(other.codCuentaCotizacionOld)) {
				return false;
			}
			if (regimenCotizacionNew == null) {
				if (other.regimenCotizacionNew != null) {
					return false;
				}
			} else if (!regimenCotizacionNew.equals(other.regimenCotizacionNew)) {
				return false;
			}
			if (provinciaCotizacionNew == null) {
				if (other.provinciaCotizacionNew != null) {
					return false;
				}
			} else if (!provinciaCotizacionNew.equals(other.provinciaCotizacionNew)) {
				return false;
			}
			if (codCuentaCotizacionNew == null) {
				if (other.codCuentaCotizacionNew != null) {
					return false;
				}
			} else if (!codCuentaCotizacionNew.equals(other.codCuentaCotizacionNew)) {
				return false;
			}

	        return true;
	    } catch (Exception e) {
		}
		return false;
	}
	
	public Map<String, Object> getInfo() throws DatosException {
		// Same as getInfo(true): null values are always removed.
		final Map<String, Object> info = this.ObjectToInfo(true);
		return info;

	}

	@Override
	public Map<String, Object> getInfo(final boolean removeNulls) throws DatosException {
		final Map<String, Object> info = this.ObjectToInfo(removeNulls);
		return info;
	}

	@Override
	public void setInfo(final Map<String, Object> info) throws DatosException {
		this.infoToObject(info);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void infoToObject(final Map<String, Object> info) throws DatosException {
		try {
			// The superclass reads its own keys first. Each field below is set only when its key
			// is present, so a partial map updates only those fields and leaves the others
			// unchanged.
			super.infoToObject(info);

			if (info.containsKey("CAM_EPL_COD_OLD")) {
				// Conversion of the raw value to Long is left to UtilesInfo.setLong.
				this.setIdEplOld(UtilesInfo.setLong(info, "CAM_EPL_COD_OLD"));
			}
			if (info.containsKey("CAM_EPL_COD_NEW")) {
				this.setIdEplNew(UtilesInfo.setLong(info, "CAM_EPL_COD_NEW"));
			}
			if (info.containsKey("CAM_EPR_IDE")) {
				// A key that is present but holds null sets the field to null. A value that is not
				// a String throws ClassCastException, which the catch below turns into
				// DatosException.
				this.setNifEpr((String) info.get("CAM_EPR_IDE"));
			}
			if (info.containsKey("CAM_EPL_COT_REG_OLD")) {
				this.setRegimenCotizacionOld((String) info.get("CAM_EPL_COT_REG_OLD"));
			}
			if (info.containsKey("CAM_EPL_COT_PRV_OLD")) {
				this.setProvinciaCotizacionOld((String) info.get("CAM_EPL_COT_PRV_OLD"));
			}
			if (info.containsKey("CAM_EPL_COT_NUM_OLD")) {
				this.setCodCuentaCotizacionOld((String) info.get("CAM_EPL_COT_NUM_OLD"));
			}
			if (info.containsKey("CAM_EPL_COT_REG_NEW")) {
				this.setRegimenCotizacionNew((String) info.get("CAM_EPL_COT_REG_NEW"));
			}
			if (info.containsKey("CAM_EPL_COT_PRV_NEW")) {
				this.setProvinciaCotizacionNew((String) info.get("CAM_EPL_COT_PRV_NEW"));
			}
			if (info.containsKey("CAM_EPL_COT_NUM_NEW")) {
				this.setCodCuentaCotizacionNew((String) info.get("CAM_EPL_COT_NUM_NEW"));
			}

			if (info.containsKey("ERRORES")) {
				// A null or empty list is replaced by a new empty ArrayList; a non-empty list is
				// passed to setErrores as given.
				if (info.get("ERRORES") == null || ((List<String>)info.get("ERRORES")).isEmpty()) {
					this.setErrores(new ArrayList<String>());
				}else {
					this.setErrores((List<String>)info.get("ERRORES"));
				}
			}
		} catch (Exception fe) {
			// Every failure, including a bad cast, is reported with this one fixed message and
			// without the original exception.
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	protected Map<String, Object> ObjectToInfo(final boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();

		try {
			// The superclass map replaces the empty HashMap above, and this class adds its own
			// keys to it.
			info = super.ObjectToInfo();

			// Ids are written as decimal strings, so an idEplOld of 42 becomes "42"; null stays
			// null.
			info.put("CAM_EPL_COD_OLD", (this.getIdEplOld() == null ? null : this.getIdEplOld().toString()));
			info.put("CAM_EPL_COD_NEW", (this.getIdEplNew() == null ? null : this.getIdEplNew().toString()));
			info.put("CAM_EPR_IDE", this.getNifEpr());
			info.put("CAM_EPL_COT_REG_OLD", this.getRegimenCotizacionOld());
			info.put("CAM_EPL_COT_PRV_OLD", this.getProvinciaCotizacionOld());
			info.put("CAM_EPL_COT_NUM_OLD", this.getCodCuentaCotizacionOld());
			info.put("CAM_EPL_COT_REG_NEW", this.getRegimenCotizacionNew());
			info.put("CAM_EPL_COT_PRV_NEW", this.getProvinciaCotizacionNew());
			info.put("CAM_EPL_COT_NUM_NEW", this.getCodCuentaCotizacionNew());
			// The change date comes from the inherited audit date via fechaAString; infoToObject
			// in this class reads no CAM_EPR_FEC_CAMBIO key.
			info.put("CAM_EPR_FEC_CAMBIO", (this.getDataAudi() == null ? null : this.getDataAudi().fechaAString()));
			
		} catch (Exception fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
		// Null entries are removed when asked, and also whenever isEmpty() is true, which means
		// idEplOld is not set. So getInfo(false) only keeps null keys while idEplOld is set.
		if (removeNulls || this.isEmpty()) {
			return super.removeNullKeys(info);
		} else {
			return info;
		}
	}

	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// The form with no argument always removes null entries.
		return ObjectToInfo(true);
	}

	public void putAll(final HistCanvisCC info) throws DatosException {
		// A null source leaves this object unchanged.
		if (info == null) {
			return;
		}
		try {
			// Each field is overwritten only when UtilesInfo.isDataChanged reports a difference
			// between the current and incoming values. Only the nine fields declared here are
			// merged, not inherited state.
			if (UtilesInfo.isDataChanged(this.getIdEplOld(), (info.getIdEplOld() ))) {
				this.setIdEplOld(info.getIdEplOld());
			}
			if (UtilesInfo.isDataChanged(this.getIdEplNew(), (info.getIdEplNew()))) {
				this.setIdEplNew(info.getIdEplNew());
			}
			if (UtilesInfo.isDataChanged(this.getNifEpr(), (info.getNifEpr()))) {
				this.setNifEpr(info.getNifEpr());
			}
			if (UtilesInfo.isDataChanged(this.getRegimenCotizacionOld(), (info.getRegimenCotizacionOld() ) )) {
				this.setRegimenCotizacionOld(info.getRegimenCotizacionOld());
			}
			if (UtilesInfo.isDataChanged(this.getProvinciaCotizacionOld(), (info.getProvinciaCotizacionOld() ))) {
				this.setProvinciaCotizacionOld(info.getProvinciaCotizacionOld());
			}
			if (UtilesInfo.isDataChanged(this.getCodCuentaCotizacionOld(), (info.getCodCuentaCotizacionOld() ))) {
				this.setCodCuentaCotizacionOld(info.getCodCuentaCotizacionOld());
			}
			if (UtilesInfo.isDataChanged(this.getRegimenCotizacionNew(), (info.getRegimenCotizacionNew() ))) {
				this.setRegimenCotizacionNew(info.getRegimenCotizacionNew());
			}
			if (UtilesInfo.isDataChanged(this.getProvinciaCotizacionNew(), (info.getProvinciaCotizacionNew() ))) {
				this.setProvinciaCotizacionNew(info.getProvinciaCotizacionNew());
			}
			if (UtilesInfo.isDataChanged(this.getCodCuentaCotizacionNew(), (info.getCodCuentaCotizacionNew() ))) {
				this.setCodCuentaCotizacionNew(info.getCodCuentaCotizacionNew());
			}
		} catch (SicasException se) {
			// A SicasException from isDataChanged is rethrown as DatosException carrying the same
			// stack trace.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}
	
	@Override
	protected void resetObject() {
		// Superclass state is cleared first, and then every field of this class is set to null.
		super.resetObject();

		
		this.idEplOld = null;
		this.idEplNew = null;
		this.nifEpr = null;
		this.regimenCotizacionOld = null;
		this.provinciaCotizacionOld = null;
		this.codCuentaCotizacionOld = null;
		this.regimenCotizacionNew = null;
		this.provinciaCotizacionNew = null;
		this.codCuentaCotizacionNew = null;

	}

	
}
