/*
 * Holds one employer's historical offer figures (two employer ids, system, location codes,
 * classification and occupation codes, offer type and five counts) and converts them to and from a
 * string-keyed map whose keys match the map's column-style names. Every path chains to the
 * InfoSicasAbstract superclass first, so its status, audit and error fields travel alongside.
 * Construction always clears state through resetObject before reading a map with infoToObject;
 * ObjectToInfo writes the map back, putAll merges another record field by field, and equals and
 * hashCode identify a record by ids, occupation and location only.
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

public class HistoricOferta extends InfoSicasAbstract{

	/**
	 * Both ids are Long in the object but are written to the map as strings, while reading goes
	 * through UtilesInfo.setLong, so the map side may hold either form.
	 */
	private Long idEpl;
	private Long idEpr;
	private String sistema;
	private String provincia;
	private String comarca;
	private String codMunicipi;
	private String codPostal;
	private String codClasificacionEmpresarial;
	private String codOcupacioOferta;
	/**
	 * The only field isEmpty inspects, so its null state decides whether ObjectToInfo strips null
	 * entries.
	 */
	private Long nOfertes;
	private Long nLlocsTreballOfertats;
	private Long nCandidats;
	private Long nContractes;
	private Long nPractiquesNoContracte;
	private String tipus;
	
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

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public String getProvincia() {
		return provincia;
	}
	
	public void setTipus(String tipus) {
		this.tipus = tipus;
	}

	public String getTipus() {
		return tipus;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getComarca() {
		return comarca;
	}

	public void setComarca(String comarca) {
		this.comarca = comarca;
	}

	public String getCodMunicipi() {
		return codMunicipi;
	}

	public void setCodMunicipi(String codMunicipi) {
		this.codMunicipi = codMunicipi;
	}

	public String getCodPostal() {
		return codPostal;
	}

	public void setCodPostal(String codPostal) {
		this.codPostal = codPostal;
	}

	public String getCodClasificacionEmpresarial() {
		return codClasificacionEmpresarial;
	}

	public void setCodClasificacionEmpresarial(String codClasificacionEmpresarial) {
		this.codClasificacionEmpresarial = codClasificacionEmpresarial;
	}

	public String getCodOcupacioOferta() {
		return codOcupacioOferta;
	}

	public void setCodOcupacioOferta(String codOcupacioOferta) {
		this.codOcupacioOferta = codOcupacioOferta;
	}

	public Long getnOfertes() {
		return nOfertes;
	}

	public void setnOfertes(Long nOfertes) {
		this.nOfertes = nOfertes;
	}

	public Long getnLlocsTreballOfertats() {
		return nLlocsTreballOfertats;
	}

	public void setnLlocsTreballOfertats(Long nLlocsTreballOfertats) {
		this.nLlocsTreballOfertats = nLlocsTreballOfertats;
	}

	public Long getnCandidats() {
		return nCandidats;
	}

	public void setnCandidats(Long nCandidats) {
		this.nCandidats = nCandidats;
	}

	public Long getnContractes() {
		return nContractes;
	}

	public void setnContractes(Long nContractes) {
		this.nContractes = nContractes;
	}

	public Long getnPractiquesNoContracte() {
		return nPractiquesNoContracte;
	}

	public void setnPractiquesNoContracte(Long nPractiquesNoContracte) {
		this.nPractiquesNoContracte = nPractiquesNoContracte;
	}
	
	/**
	 * Delegates to inicializa, which calls resetObject, so a new instance starts with the
	 * superclass state reset and every field here null.
	 */
	public HistoricOferta(){
		inicializa();
	}
	
	private void inicializa() {
		resetObject();
	}
	
	/**
	 * Resets before reading, so any key missing from the map leaves its field null; a malformed
	 * value surfaces as DatosException from infoToObject.
	 */
	public HistoricOferta( Map<String, Object> info) throws DatosException {
		inicializa();
		infoToObject(info);
	}
	
	@Override
	public String toString() {
		// Placeholders and arguments are matched by position, so a new field needs both its label
		// and its getter added at the same place; the superclass audit and error getters come
		// last.
		return String.format("HistoricOferta [idEmpleador=%s, " +
				"idEmpresari=%s, sistema=%s, provincia=%s, comarca=%s, codMunicipi=%s, codPostal=%s, " +
				"codClasificacionEmpresarial=%s, codOcupacioOferta=%s, tipus=%s,nOfertes=%s, nLlocsTreballOfertats=%s, " +
				"nCandidats=%s, nContractes=%s, nPractiquesNoContracte=%s,"
				+ "getEstado()=%s, getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]", getIdEpl(),
				getIdEpr(), getSistema(), getProvincia(), getComarca(), 
				getCodMunicipi(), getCodPostal(), getCodClasificacionEmpresarial(), getCodOcupacioOferta() 
				,getTipus() ,getnOfertes(), getnLlocsTreballOfertats(), getnCandidats() 
				,getnContractes(), getnPractiquesNoContracte(), getEstado(), getDataAudi(), getUsuAudi(), getCAAudi(),
				getErrores());
	}

	/**
	 * A record with ids and location set but no offer count still counts as empty; for example
	 * idEpl=5 with nOfertes null returns true.
	 */
	public boolean isEmpty() {
		return this.getnOfertes() == null;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash covers only the fields compared in equals.
		result = prime * result + ((getIdEpl() == null) ? 0 : getIdEpl().hashCode());
		result = prime * result + ((getIdEpr() == null) ? 0 : getIdEpr().hashCode());
		result = prime * result + ((getCodOcupacioOferta() == null) ? 0 : getCodOcupacioOferta().hashCode());
		result = prime * result + ((getProvincia() == null) ? 0 : getProvincia().hashCode());
		result = prime * result + ((getComarca() == null) ? 0 : getComarca().hashCode());
		result = prime * result + ((getCodMunicipi() == null) ? 0 : getCodMunicipi().hashCode());
		return result;
	}

	// Two records are equal when their employer ids, occupation and location match
	@Override
	public boolean equals(Object obj) {
		// Any exception thrown while comparing is swallowed and reported as not equal.
		try {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class comparison, so an instance of a subclass is never equal to a plain
			// HistoricOferta even with identical fields.
			if (getClass() != obj.getClass())
				return false;
			HistoricOferta other = (HistoricOferta) obj;
			
			// Each field is compared null-safely: both null counts as a match, one null against a
			// value does not.
			if (this.getIdEpl() == null) {
				if (other.getIdEpl() != null)
					return false;
			} else if (!this.getIdEpl().equals(other.getIdEpl()))
				return false;
			
			if (this.getIdEpr() == null) {
				if (other.getIdEpr() != null)
					return false;
			} else if (!this.getIdEpr().equals(other.getIdEpr()))
				return false;
			
			if (this.getCodOcupacioOferta() == null) {
				if (other.getCodOcupacioOferta()!= null)
					return false;
			} else if (!this.getCodOcupacioOferta().equals(other.getCodOcupacioOferta()))
				return false;
			
			if (this.getProvincia() == null) {
				if (other.getProvincia() != null)
					return false;
			} else if (!this.getProvincia().equals(other.getProvincia()))
				return false;
			
			if (this.getComarca() == null) {
				if (other.getComarca() != null)
					return false;
			} else if (!this.getComarca().equals(other.getComarca()))
				return false;
			
			if (this.getCodMunicipi() == null) {
				if (other.getCodMunicipi() != null)
					return false;
			} else if (!this.getCodMunicipi().equals(other.getCodMunicipi()))
				return false;
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	
	/**
	 * Same as getInfo(true): null entries are always dropped.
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

	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			super.infoToObject(info);
			if (info.containsKey("CAM_EPL_COD")) {
				this.setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));
			}
			if (info.containsKey("CAM_EPR_COD")) {
				this.setIdEpr(UtilesInfo.setLong(info, "CAM_EPR_COD"));
			}
			
			if (info.containsKey("CAM_HIST_SIS")) {
				// A value that is not a String fails this cast; the ClassCastException is caught
				// below and rethrown as DatosException.
				this.setSistema((String) info.get("CAM_HIST_SIS"));
			}
			
			if (info.containsKey("CAM_HIST_PRO")) {
				this.setProvincia((String) info.get("CAM_HIST_PRO"));
			}
			
			if (info.containsKey("CAM_HIST_COM")) {
				this.setComarca((String) info.get("CAM_HIST_COM"));
			}
			
			if (info.containsKey("CAM_HIST_MUN")) {
				this.setCodMunicipi((String) info.get("CAM_HIST_MUN"));
			}
			
			if (info.containsKey("CAM_HIST_COD_POS")) {
				this.setCodPostal((String) info.get("CAM_HIST_COD_POS"));
			}
			
			if (info.containsKey("CAM_REA_CLA")) {
				this.setCodClasificacionEmpresarial((String) info.get("CAM_REA_CLA"));
			}
			
			// The first key wins when both are present; ObjectToInfo writes only the second key,
			// so a map produced by this class is read back through the else branch.
			if (info.containsKey("CAM_HIST_OCU_COD")) {
				this.setCodOcupacioOferta((String) info.get("CAM_HIST_OCU_COD"));
			} else if (info.containsKey("CAM_HIST_OFER_OCU_COD")) {
				this.setCodOcupacioOferta((String) info.get("CAM_HIST_OFER_OCU_COD"));
			}
			
			// Same two-key pattern: a map holding CAM_NUM_OFERTES=3 and CAM_HIST_NUM_OFE=7 yields
			// nOfertes 3, while ObjectToInfo writes the count back under CAM_HIST_NUM_OFE.
			if (info.containsKey("CAM_NUM_OFERTES")) {
				this.setnOfertes(UtilesInfo.setLong(info, "CAM_NUM_OFERTES"));
			} else if (info.containsKey("CAM_HIST_NUM_OFE")) {
				this.setnOfertes(UtilesInfo.setLong(info, "CAM_HIST_NUM_OFE"));
			}
			
			if (info.containsKey("CAM_NUM_LLOCS")) {
				this.setnLlocsTreballOfertats(UtilesInfo.setLong(info, "CAM_NUM_LLOCS"));
			} else if (info.containsKey("CAM_HIST_NUM_LLO_OFE")) {
				this.setnLlocsTreballOfertats(UtilesInfo.setLong(info, "CAM_HIST_NUM_LLO_OFE"));
			}
			
			if (info.containsKey("CAM_CAND_INSCRITS")) {
				this.setnCandidats(UtilesInfo.setLong(info, "CAM_CAND_INSCRITS"));
			} else if (info.containsKey("CAM_HIST_NUM_CAN")) {
				this.setnCandidats(UtilesInfo.setLong(info, "CAM_HIST_NUM_CAN"));
			}
			
			// Contracts and internships have a single key each, unlike the counts above.
			if (info.containsKey("CAM_HIST_NUM_CONT")) {
				this.setnContractes(UtilesInfo.setLong(info, "CAM_HIST_NUM_CONT"));
			}
			
			if (info.containsKey("CAM_HIST_NUM_PRA_NO_CONT")) {
				this.setnPractiquesNoContracte(UtilesInfo.setLong(info, "CAM_HIST_NUM_PRA_NO_CONT"));
			}
			
			if (info.containsKey("CAM_HIST_TIP_OFE")) {
				this.setTipus((String)info.get("CAM_HIST_TIP_OFE"));
			}
			
			// A null or empty error list is replaced by a fresh empty list; a non-empty one is
			// stored as the same list object.
			if (info.containsKey("ERRORES")) {
				if (info.get("ERRORES") == null || ((List<Map<String, String>>) info.get("ERRORES")).isEmpty()) 
					this.setErrores(new ArrayList<Map<String,String>>());
				else this.setErrores((List<Map<String,String>>) info.get("ERRORES"));
			}
		}
		catch (Exception fe) {
			// Only a fixed message is kept; the original exception and its stack trace are
			// dropped.
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}
	
	/**
	 * Never returns null: the map comes from super.ObjectToInfo(), replacing the HashMap created
	 * just above, and every key here is put even when its value is null.
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();
		try {
				info = super.ObjectToInfo();				
				info.put("CAM_EPL_COD", this.getIdEpl() != null ? this.getIdEpl().toString() : null);
				info.put("CAM_EPR_COD", this.getIdEpr() != null ? this.getIdEpr().toString() : null);
				info.put("CAM_HIST_SIS", this.getSistema());
				info.put("CAM_HIST_PRO", this.getProvincia());
				info.put("CAM_HIST_COM", this.getComarca());
				info.put("CAM_HIST_MUN", this.getCodMunicipi());
				info.put("CAM_HIST_COD_POS", this.getCodPostal());
				info.put("CAM_REA_CLA", this.getCodClasificacionEmpresarial());
				info.put("CAM_HIST_OFER_OCU_COD", this.getCodOcupacioOferta());
				// Counts are written as their decimal strings, for example 12L becomes "12", and
				// null stays null.
				info.put("CAM_HIST_NUM_OFE", this.getnOfertes() != null ? this.getnOfertes().toString() : null);
				info.put("CAM_HIST_NUM_LLO_OFE", this.getnLlocsTreballOfertats() != null ?
						this.getnLlocsTreballOfertats().toString() : null);
				info.put("CAM_HIST_NUM_CAN", this.getnCandidats() != null ? this.getnCandidats().toString() : null);
				info.put("CAM_HIST_NUM_CONT", this.getnContractes() != null ? this.getnContractes().toString() : null);
				info.put("CAM_HIST_NUM_PRA_NO_CONT", this.getnPractiquesNoContracte() != null ?
						this.getnPractiquesNoContracte().toString() : null);
				info.put("CAM_HIST_TIP_OFE", this.getTipus() != null ? this.getTipus():null);
		}
		catch(Exception fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
		
        // Null entries are kept only when asked for and the record holds data
        if (!removeNulls && !isEmpty()) {
            return info;
        } 
        else return super.removeNullKeys(info);
    }

	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// Superclass callers of the no-argument form therefore always get null-stripped maps.
		return this.ObjectToInfo(true);
	}

	/**
	 * A null argument changes nothing; otherwise each field is copied from info only when
	 * UtilesInfo.isDataChanged reports a difference between the current and incoming value.
	 */
	public void putAll(HistoricOferta info) throws DatosException {
		if (info == null) return;
		try {		
			// Superclass fields such as status, audit data and errors are not merged here, only
			// this class's own fields.
			if (UtilesInfo.isDataChanged(this.getIdEpl(), info.getIdEpl())) {this.setIdEpl(info.getIdEpl());}
	
			if (UtilesInfo.isDataChanged(this.getIdEpr(), info.getIdEpr())) {this.setIdEpr(info.getIdEpr());}

			if (UtilesInfo.isDataChanged(this.getSistema(), info.getSistema())) {this.setSistema(info.getSistema());}
			
			if (UtilesInfo.isDataChanged(this.getProvincia(), info.getProvincia())) {this.setProvincia(info.getProvincia());}

			if (UtilesInfo.isDataChanged(this.getComarca(), info.getComarca())) {this.setComarca(info.getComarca());}

			if (UtilesInfo.isDataChanged(this.getCodMunicipi(), info.getCodMunicipi())) {this.setCodMunicipi(info.getCodMunicipi());}

			if (UtilesInfo.isDataChanged(this.getCodPostal(), info.getCodPostal())) {this.setCodPostal(info.getCodPostal());}
	
			if (UtilesInfo.isDataChanged(this.getCodClasificacionEmpresarial(), info.getCodClasificacionEmpresarial())) {this.setCodClasificacionEmpresarial(info.getCodClasificacionEmpresarial());}
	
			if (UtilesInfo.isDataChanged(this.getCodOcupacioOferta(), info.getCodOcupacioOferta())) {this.setCodOcupacioOferta(info.getCodOcupacioOferta());}
	
			if (UtilesInfo.isDataChanged(this.getnOfertes(), info.getnOfertes())) {this.setnOfertes(info.getnOfertes());}
	
			if (UtilesInfo.isDataChanged(this.getnLlocsTreballOfertats(), info.getnLlocsTreballOfertats())) {this.setnLlocsTreballOfertats(info.getnLlocsTreballOfertats());}
	
			if (UtilesInfo.isDataChanged(this.getnCandidats(), info.getnCandidats())) {this.setnCandidats(info.getnCandidats());}
	
			if (UtilesInfo.isDataChanged(this.getnContractes(), info.getnContractes())) {this.setnContractes(info.getnContractes());}
			
			if (UtilesInfo.isDataChanged(this.getnPractiquesNoContracte(), info.getnPractiquesNoContracte())) {this.setnPractiquesNoContracte(info.getnPractiquesNoContracte());}
			
			if (UtilesInfo.isDataChanged(this.getTipus(), info.getTipus())) {this.setTipus(info.getTipus());}
		}
		catch (SicasException se) {
			// Only SicasException is translated; the new exception takes over its stack trace so
			// the trace still points at the failing comparison.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}

	@Override
	protected void resetObject() {
		// Superclass state is reset first; a field added to this class must also be cleared here,
		// since both constructors rely on this method to start from nulls.
		super.resetObject();
		this.idEpl = null;
		this.idEpr = null;
		this.sistema = null;
		this.provincia = null;
		this.comarca = null;
		this.codMunicipi = null;
		this.codPostal = null;
		this.codClasificacionEmpresarial = null;
		this.codOcupacioOferta = null;
		this.nOfertes = null;
		this.nLlocsTreballOfertats = null;
		this.nCandidats = null;
		this.nContractes = null;
		this.nPractiquesNoContracte = null;
		this.tipus=null;
	}
}
