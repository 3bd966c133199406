/*
 * Holds one change record: a single idEpl with old and new values for idEpr and nifEpr, plus
 * single régimen, provincia and cuenta values, converted to and from a key/value map through the
 * InfoSicasAbstract hooks. The map constructor and setInfo both feed infoToObject, while getInfo
 * goes through ObjectToInfo, which writes the ids as strings and adds the audit date under
 * CAM_EPR_FEC_CAMBIO. putAll copies changed fields from another record, and resetObject clears all
 * fields before a map is applied.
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

public class HistCanvisCIF extends InfoSicasAbstract {
		

		/**
		 * Mapped to key CAM_EPL_COD; while it is null, isEmpty() is true.
		 */
		private Long idEpl;
		
		/**
		 * idEprOld and idEprNew map to CAM_EPR_COD_OLD and CAM_EPR_COD_NEW and are written back as
		 * strings.
		 */
		private Long idEprOld;
		
		private Long idEprNew;
		
		/**
		 * The two nif fields map to CAM_EPR_NIF_NEW and CAM_EPR_NIF_OLD and are copied as plain
		 * strings.
		 */
		private String nifEprNew;
		
		private String nifEprOld;
		
		/**
		 * The three cotización fields have no old/new pair and map to CAM_EPL_REG_COT,
		 * CAM_EPL_PRO_COT and CAM_EPL_COD_CUE_COT.
		 */
		private String regimenCotizacion;
		
		private String provinciaCotizacion;
		
		private String codCuentaCotizacion;

		public Long getIdEpl() {
			return idEpl;
		}

		public void setIdEpl(Long idEpl) {
			this.idEpl = idEpl;
		}

		public Long getIdEprOld() {
			return idEprOld;
		}

		public void setIdEprOld(Long idEprOld) {
			this.idEprOld = idEprOld;
		}

		public Long getIdEprNew() {
			return idEprNew;
		}

		public void setIdEprNew(Long idEprNew) {
			this.idEprNew = idEprNew;
		}

		public String getNifEprNew() {
			return nifEprNew;
		}

		public void setNifEprNew(String nifEprNew) {
			this.nifEprNew = nifEprNew;
		}

		public String getNifEprOld() {
			return nifEprOld;
		}

		public void setNifEprOld(String nifEprOld) {
			this.nifEprOld = nifEprOld;
		}

		public String getRegimenCotizacion() {
			return regimenCotizacion;
		}

		public void setRegimenCotizacion(String regimenCotizacion) {
			this.regimenCotizacion = regimenCotizacion;
		}

		public String getProvinciaCotizacion() {
			return provinciaCotizacion;
		}

		public void setProvinciaCotizacion(String provinciaCotizacion) {
			this.provinciaCotizacion = provinciaCotizacion;
		}

		public String getCodCuentaCotizacion() {
			return codCuentaCotizacion;
		}

		public void setCodCuentaCotizacion(String codCuentaCotizacion) {
			this.codCuentaCotizacion = codCuentaCotizacion;
		}

		public HistCanvisCIF() {
			inicializa();
		}
		
		private void inicializa() {
			resetObject();
		}

		/**
		 * After the reset, only the keys present in info are applied, so every other field remains
		 * null.
		 */
		public HistCanvisCIF(final Map<String, Object> info) throws DatosException {
			inicializa();
			this.infoToObject(info);
		}
	
	 
	@Override
	public String toString() {
		// The label text differs from the class and field names, but the values follow the field
		// order of this class, then the inherited getters.
		return String.format(
				"HistCanvisCif [idEmpleador=%s, idEprOld=%s, idEprNew=%s, nifEprNew=%s, nifEprOld=%s, "
				+ "regimenCotizacion=%s, provinciaCotizacion=%s, codCuentaCotizacion=%s, getEstado()=%s, "
				+ "getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]",
				getIdEpl(), getIdEprOld(), getIdEprNew(), getNifEprNew(), getNifEprOld(), getRegimenCotizacion(),
				getProvinciaCotizacion(), getCodCuentaCotizacion(), getEstado(), getDataAudi(), getUsuAudi(),
				getCAAudi(), getErrores());
	}
	
	/**
	 * Returns true when idEpl is not set; ObjectToInfo then strips null keys regardless of its
	 * argument.
	 */
	public boolean isEmpty() {
		return  this.getIdEpl() == null? true : false;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash is 31 + toString().hashCode(), so it also moves with the inherited estado,
		// audit and error values that toString prints.
		result = prime * result + ( toString()!= null? toString().hashCode():0);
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
			// Needs the exact same runtime class, so subclass instances are never equal to this
			// one.
			if (getClass() != obj.getClass()) {
				return false;
			}
			// Only the eight fields declared here are compared; inherited state is not part of
			// equality.
			HistCanvisCIF other = (HistCanvisCIF) obj;
			if (idEpl == null) {
				if (other.idEpl != null) {
					return false;
				}
			} else if (!idEpl.equals(other.idEpl)) {
				return false;
			}
			if (idEprOld == null) {
				if (other.idEprOld != null) {
					return false;
				}
			} else if (!idEprOld.equals(other.idEprOld)) {
				return false;
			}
			if (idEprNew == null) {
				if (other.idEprNew != null) {
					return false;
				}
			} else if (!idEprNew.equals(other.idEprNew)) {
				return false;
			}
			if (nifEprNew == null) {
				if (other.nifEprNew != null) {
					return false;
				}
			} else if (!nifEprNew.equals(other.nifEprNew)) {
				return false;
			}
			if (nifEprOld == null) {
				if (other.nifEprOld != null) {
					return false;
				}
			} else if (!nifEprOld.equals(other.nifEprOld)) {
				return false;
			}
			if (regimenCotizacion == null) {
				if (other.regimenCotizacion != null) {
					return false;
				}
			} else if (!regimenCotizacion.equals(other.regimenCotizacion)) {
				return false;
			}
			if (provinciaCotizacion == null) {
				if (other.provinciaCotizacion != null) {
					return false;
				}
			} else if (!provinciaCotizacion.equals(other.provinciaCotizacion)) {
				return false;
			}
			if (codCuentaCotizacion == null) {
				if (other.codCuentaCotizacion != null) {
					return false;
				}
			} else if (!codCuentaCotizacion.equals(other.codCuentaCotizacion)) {
				return false;
			}

	        return true;
	    } catch (Exception e) {
		}
		return false;
	}
	
	public Map<String, Object> getInfo() throws DatosException {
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
			// The superclass handles its own keys before this class reads its eight keys.
			super.infoToObject(info);

			if (info.containsKey("CAM_EPL_COD")) {
				// Conversion to Long is done by UtilesInfo.setLong; each key is applied only if
				// present, so a missing key keeps the current value.
				this.setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));
			}
			if (info.containsKey("CAM_EPR_COD_OLD")) {
				this.setIdEprOld(UtilesInfo.setLong(info, "CAM_EPR_COD_OLD"));
			}
			if (info.containsKey("CAM_EPR_COD_NEW")) {
				this.setIdEprNew(UtilesInfo.setLong(info, "CAM_EPR_COD_NEW"));
			}
			
			if(info.containsKey("CAM_EPR_NIF_NEW")) {
				// A present key with a null value clears the field, and a non-String value fails
				// the cast and ends in DatosException.
				this.setNifEprNew((String) info.get("CAM_EPR_NIF_NEW"));
			}
			if(info.containsKey("CAM_EPR_NIF_OLD")) {
				this.setNifEprOld((String) info.get("CAM_EPR_NIF_OLD"));
			}
			if(info.containsKey("CAM_EPL_REG_COT")) {
				this.setRegimenCotizacion((String) info.get("CAM_EPL_REG_COT"));
			}
			if(info.containsKey("CAM_EPL_PRO_COT")) {
				this.setProvinciaCotizacion((String) info.get("CAM_EPL_PRO_COT"));
			}
			if(info.containsKey("CAM_EPL_COD_CUE_COT")) {
				this.setCodCuentaCotizacion((String) info.get("CAM_EPL_COD_CUE_COT"));
			}

			if (info.containsKey("ERRORES")) {
				// A null or empty list becomes a new empty ArrayList; otherwise the given list
				// goes to setErrores.
				if (info.get("ERRORES") == null || ((List<String>)info.get("ERRORES")).isEmpty()) {
					this.setErrores(new ArrayList<String>());
				}else {
					this.setErrores((List<String>)info.get("ERRORES"));
				}
			}
		} catch (Exception fe) {
			// All failures collapse into one DatosException with a fixed message.
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	protected Map<String, Object> ObjectToInfo(final boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();

		try {
			// Starts from the superclass map, which replaces the HashMap created above.
			info = super.ObjectToInfo();

		
			// Long ids go out as decimal strings, so an idEpl of 7 becomes "7", and nulls stay
			// null until the removal step below.
			info.put("CAM_EPL_COD", (this.getIdEpl() == null ? null : this.getIdEpl().toString()));
			info.put("CAM_EPR_COD_OLD", (this.getIdEprOld() == null ? null : this.getIdEprOld().toString()));
			info.put("CAM_EPR_COD_NEW", (this.getIdEprNew() == null ? null : this.getIdEprNew().toString()));
			info.put("CAM_EPR_NIF_OLD", (this.getNifEprOld()));
			info.put("CAM_EPR_NIF_NEW", (this.getNifEprNew()));
			info.put("CAM_EPL_REG_COT", (this.getRegimenCotizacion()));
			info.put("CAM_EPL_PRO_COT", (this.getProvinciaCotizacion()));
			info.put("CAM_EPL_COD_CUE_COT", (this.getCodCuentaCotizacion()));
			// The change date is taken from the inherited audit date via fechaAString;
			// infoToObject in this class does not read this key back.
			info.put("CAM_EPR_FEC_CAMBIO", (this.getDataAudi() == null ? null : this.getDataAudi().fechaAString()));
			
		} catch (Exception fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
		// Null entries are dropped if requested, or whenever idEpl is not set, so nulls survive only
		// when removeNulls is false and idEpl is set.
		if (removeNulls || this.isEmpty()) {
			return super.removeNullKeys(info);
		} else {
			return info;
		}
	}

	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// The form with no argument always strips null entries.
		return ObjectToInfo(true);
	}

	public void putAll(final HistCanvisCIF info) throws DatosException {
		// Merging from null does nothing.
		if (info == null) {
			return;
		}
		try {
			// Each field is copied only when UtilesInfo.isDataChanged reports a difference, and
			// only the eight fields declared here take part.
			if (UtilesInfo.isDataChanged(this.getIdEpl(), (info.getIdEpl() ))) {
				this.setIdEpl(info.getIdEpl());
			}
			if (UtilesInfo.isDataChanged(this.getIdEprOld(), (info.getIdEprOld()))) {
				this.setIdEprOld(info.getIdEprOld());
			}
			if (UtilesInfo.isDataChanged(this.getIdEprNew(), (info.getIdEprNew()))) {
				this.setIdEprNew(info.getIdEprNew());
			}
			if (UtilesInfo.isDataChanged(this.getNifEprOld(), (info.getNifEprOld() ) )) {
				this.setNifEprOld(info.getNifEprOld());
			}
			if (UtilesInfo.isDataChanged(this.getNifEprNew(), (info.getNifEprNew()))) {
				this.setNifEprNew(info.getNifEprNew());
			}
			if (UtilesInfo.isDataChanged(this.getRegimenCotizacion(), (info.getRegimenCotizacion() ))) {
				this.setRegimenCotizacion(info.getRegimenCotizacion());
			}
			if (UtilesInfo.isDataChanged(this.getProvinciaCotizacion(), (info.getProvinciaCotizacion() ))) {
				this.setProvinciaCotizacion(info.getProvinciaCotizacion());
			}
			if (UtilesInfo.isDataChanged(this.getCodCuentaCotizacion(), (info.getCodCuentaCotizacion() ))) {
				this.setCodCuentaCotizacion(info.getCodCuentaCotizacion());
			}

		} catch (SicasException se) {
			// A SicasException is rethrown as DatosException that keeps the SicasException's stack
			// trace.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}
	
	@Override
	protected void resetObject() {
		// Clears the superclass state first, then nulls all eight fields, which leaves isEmpty()
		// true.
		super.resetObject();
		this.idEpl = null;
		this.idEprOld = null;
		this.idEprNew = null;
		this.nifEprNew = null;
		this.nifEprOld = null;
		this.regimenCotizacion = null;
		this.provinciaCotizacion = null;
		this.codCuentaCotizacion = null;

	}

}
