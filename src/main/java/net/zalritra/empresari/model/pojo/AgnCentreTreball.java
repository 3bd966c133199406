/*
 * Holds one record of address and contact data, tied to an employer id through idEmpresario, and
 * converts it to and from a Map whose keys are fixed "CAM_..." strings. infoToObject fills the
 * fields from a map and ObjectToInfo builds a map from them; both first delegate to
 * InfoSicasAbstract, which handles the inherited state. Setting the municipality code also looks
 * up the province and island codes, so those two fields are derived rather than set on their own.
 * Every constructor calls inicializa first, so fields the caller does not supply start out null.
 */
package net.zalritra.empresari.model.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.dao.AmbitoGeografico;
import net.obj.InfoAmbitoGeografico;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;

/**
 * The inherited members (estado, errores and the audit values) come from InfoSicasAbstract; this
 * class adds the address and contact fields and chains to the superclass in resetObject,
 * ObjectToInfo and infoToObject.
 */
public class AgnCentreTreball extends InfoSicasAbstract {

	private Long idEmpresario;
	private Long id;
	private Long entitatGestora;
	private String codEntitatGestora;
	private String ctCodMunicipi;
	private String ctCodPostal;
	private String ctCodVia;
	private String ctNomVia;
	private String ctNumVia;
	private String ctTelContacte;
	private String ctPersContacte;
	private String ctCodDuplicado;
	private String ctEscalera;
	private String ctPiso;
	private String ctNPuerta;
	private String ctEmail;
	private String ctFax;
	/**
	 * ctCodIsla and ctCodProvincia are filled by setCtCodMunicipi. They are left out of isEmpty,
	 * hashCode, equals and putAll, so two records that differ only in these codes compare equal.
	 */
	private String ctCodIsla;
	private String ctCodProvincia;

	public AgnCentreTreball() {
		this.inicializa();
	}
	
	public AgnCentreTreball(Long idEmpresaio) {
		this.inicializa();
		this.setIdEmpresario(idEmpresaio);
	}
	
	/**
	 * inicializa runs before infoToObject, so any key missing from the map leaves its field null
	 * instead of holding some earlier value.
	 */
	public AgnCentreTreball (Map<String, Object> info) throws DatosException {
		this.inicializa();
		this.infoToObject(info);
	}

	public Long getIdEmpresario() {
		return idEmpresario;
	}

	public void setIdEmpresario(Long idEmpresario) {
		this.idEmpresario = idEmpresario;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEntitatGestora() {
		return entitatGestora;
	}

	public void setEntitatGestora(Long entitatGestora) {
		this.entitatGestora = entitatGestora;
	}

	public String getCodEntitatGestora() {
		return codEntitatGestora;
	}

	public void setCodEntitatGestora(String codEntitatGestora) {
		this.codEntitatGestora = codEntitatGestora;
	}

	public String getCtCodMunicipi() {
		return ctCodMunicipi;
	}

	public void setCtCodMunicipi(String ctCodMunicipi) {
		this.ctCodMunicipi = ctCodMunicipi;
		// A null municipality skips the lookup, so the province and island keep whatever values
		// they already had. A non-null code overwrites both with the lookup result.
		if (ctCodMunicipi != null) {
			// province and island are derived from the municipality
			InfoAmbitoGeografico iag = AmbitoGeografico.getInstancia().getInfoAmbito(ctCodMunicipi, 3, 90);
			this.ctCodProvincia = iag.getCodProvincia();
			this.ctCodIsla = iag.getIsla();
		}
	}

	public String getCtCodPostal() {
		return ctCodPostal;
	}

	public void setCtCodPostal(String ctCodPostal) {
		this.ctCodPostal = ctCodPostal;
	}

	public String getCtCodVia() {
		return ctCodVia;
	}

	public void setCtCodVia(String ctCodVia) {
		this.ctCodVia = ctCodVia;
	}

	public String getCtNomVia() {
		return ctNomVia;
	}

	public void setCtNomVia(String ctNomVia) {
		this.ctNomVia = ctNomVia;
	}
	
	public String getCtNumVia() {
		return ctNumVia;
	}

	public void setCtNumVia(String ctNumVia) {
		this.ctNumVia = ctNumVia;
	}
	
	public String getCtTelContacte() {
		return ctTelContacte;
	}

	public void setCtTelContacte(String ctTelContacte) {
		this.ctTelContacte = ctTelContacte;
	}

	public String getCtPersContacte() {
		return ctPersContacte;
	}

	public void setCtPersContacte(String ctPersContacte) {
		this.ctPersContacte = ctPersContacte;
	}

	public String getCtCodDuplicado() {
		return ctCodDuplicado;
	}

	public void setCtCodDuplicado(String ctCodDuplicado) {
		this.ctCodDuplicado = ctCodDuplicado;
	}

	public String getCtEscalera() {
		return ctEscalera;
	}

	public void setCtEscalera(String ctEscalera) {
		this.ctEscalera = ctEscalera;
	}

	public String getCtPiso() {
		return ctPiso;
	}

	public void setCtPiso(String piso) {
		this.ctPiso = piso;
	}

	public String getCtNPuerta() {
		return ctNPuerta;
	}

	public void setCtNPuerta(String ctNPuerta) {
		this.ctNPuerta = ctNPuerta;
	}

	public String getCtEmail() {
		return ctEmail;
	}

	public void setCtEmail(String ctEmail) {
		this.ctEmail = ctEmail;
	}

	public String getCtFax() {
		return ctFax;
	}

	public void setCtFax(String ctFax) {
		this.ctFax = ctFax;
	}

	public String getCtCodProvincia() {
		return ctCodProvincia;
	}

	/**
	 * A later call to setCtCodMunicipi with a non-null code replaces a province set here.
	 */
	public void setCtCodProvincia(String ctCodProvincia) {
		this.ctCodProvincia = ctCodProvincia;
	}

	public String getCtCodIsla() {
		return ctCodIsla;
	}

	public void setCtCodIsla(String ctCodIsla) {
		this.ctCodIsla = ctCodIsla;
	}
	
	/**
	 * Same as getInfo(true): keys whose value is null are removed from the returned map.
	 */
	public Map<String,Object> getInfo() throws DatosException{
		Map<String,Object> info = ObjectToInfo(true);
		return info;
	}
	
	@Override
	public Map<String,Object> getInfo(boolean removeNulls) throws DatosException {
		Map<String,Object> info = ObjectToInfo(removeNulls);
		return info;
	}
	
	@Override
	protected Map<String,Object> ObjectToInfo() throws DatosException {
		return ObjectToInfo(true);
	}
	
	@Override
	public void setInfo(Map<String,Object> info) throws DatosException {
		infoToObject(info);
	}

	@Override
	public String toString() {
		return (String
				.format("CentreTreball [idEmpresario=%s, idCentreTreball=%s, idEntitatGestora=%s, codEntitatGestora=%s, municipi=%s, codPostal=%s, codVia=%s, nomVia=%s, numVia=%s, telContacte=%s, personaContacte=%s, codDuplicado=%s, escalera=%s, piso=%s, numPorta=%s, email=%s, fax=%s, provincia=%s, codIsla=%s, getEstado()=%s, getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]",
						getIdEmpresario(), getId(), getEntitatGestora(),
						getCodEntitatGestora(), getCtCodMunicipi(), getCtCodPostal(), getCtCodVia(),
						getCtNomVia(), getCtNumVia(), getCtTelContacte(), getCtPersContacte(),
						getCtCodDuplicado(), getCtEscalera(),
						getCtPiso(), getCtNPuerta(), getCtEmail(),
						getCtFax(), getCtCodProvincia(), getCtCodIsla(),
						getEstado(), getDataAudi(), getUsuAudi(), getCAAudi(),
						getErrores()));
	}
	
	/**
	 * Checks 17 of the 19 own fields. Province, island and the inherited state are ignored, so a
	 * record that has only derived codes or only audit data still counts as empty.
	 */
	public boolean isEmpty(){
		if (idEmpresario == null && id == null && entitatGestora == null && codEntitatGestora == null && ctCodMunicipi == null
				&& ctCodPostal == null && ctCodVia == null && ctNomVia == null && ctNumVia == null &&
				ctTelContacte == null && ctPersContacte == null && ctCodDuplicado == null && ctEscalera == null &&
				ctPiso == null && ctNPuerta == null && ctEmail == null && ctFax == null){
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same 17 fields as equals, which keeps the two consistent. For example, the
		// result starts at 1; a null idEmpresario makes it 31*1+0 = 31, and a null id then makes
		// it 31*31+0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idEmpresario == null) ? 0 : idEmpresario.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((entitatGestora == null) ? 0 : entitatGestora.hashCode());
		result = prime * result + ((codEntitatGestora == null) ? 0 : codEntitatGestora.hashCode());
		result = prime * result + ((ctCodMunicipi == null) ? 0 : ctCodMunicipi.hashCode());
		result = prime * result + ((ctCodPostal == null) ? 0 : ctCodPostal.hashCode());
		result = prime * result + ((ctCodVia == null) ? 0 : ctCodVia.hashCode());
		result = prime * result + ((ctNomVia == null) ? 0 : ctNomVia.hashCode());
		result = prime * result + ((ctNumVia == null) ? 0 : ctNumVia.hashCode());
		result = prime * result + ((ctTelContacte == null) ? 0 : ctTelContacte.hashCode());
		result = prime * result + ((ctPersContacte == null) ? 0 : ctPersContacte.hashCode());
		result = prime * result + ((ctCodDuplicado == null) ? 0 : ctCodDuplicado.hashCode());
		result = prime * result + ((ctEscalera == null) ? 0 : ctEscalera.hashCode());
		result = prime * result + ((ctPiso == null) ? 0 : ctPiso.hashCode());
		result = prime * result + ((ctNPuerta == null) ? 0 : ctNPuerta.hashCode());
		result = prime * result + ((ctEmail == null) ? 0 : ctEmail.hashCode());
		result = prime * result + ((ctFax == null) ? 0 : ctFax.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the same 17 fields in hashCode's order. Any exception raised while comparing is
		// caught and reported as not equal.
		try {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Uses an exact class match, so an instance of a subclass never equals an
			// AgnCentreTreball.
			if (getClass() != obj.getClass())
				return false;
			AgnCentreTreball other = (AgnCentreTreball) obj;
			if (idEmpresario == null) {
				if (other.idEmpresario != null)
					return false;
			} else if (!idEmpresario.equals(other.idEmpresario))
				return false;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			if (entitatGestora == null) {
				if (other.entitatGestora != null)
					return false;
			} else if (!entitatGestora.equals(other.entitatGestora))
				return false;
			if (codEntitatGestora == null) {
				if (other.codEntitatGestora != null)
					return false;
			} else if (!codEntitatGestora.equals(other.codEntitatGestora))
				return false;
			if (ctCodMunicipi == null) {
				if (other.ctCodMunicipi != null)
					return false;
			} else if (!ctCodMunicipi.equals(other.ctCodMunicipi))
				return false;
			if (ctCodPostal == null) {
				if (other.ctCodPostal != null)
					return false;
			} else if (!ctCodPostal.equals(other.ctCodPostal))
				return false;
			if (ctCodVia == null) {
				if (other.ctCodVia != null)
					return false;
			} else if (!ctCodVia.equals(other.ctCodVia))
				return false;
			if (ctNomVia == null) {
				if (other.ctNomVia != null)
					return false;
			} else if (!ctNomVia.equals(other.ctNomVia))
				return false;
			if (ctNumVia == null) {
				if (other.ctNumVia != null)
					return false;
			} else if (!ctNumVia.equals(other.ctNumVia))
				return false;
			if (ctTelContacte == null) {
				if (other.ctTelContacte != null)
					return false;
			} else if (!ctTelContacte.equals(other.ctTelContacte))
				return false;
			if (ctPersContacte == null) {
				if (other.ctPersContacte != null)
					return false;
			} else if (!ctPersContacte.equals(other.ctPersContacte))
				return false;
			if (ctCodDuplicado == null) {
				if (other.ctCodDuplicado != null)
					return false;
			} else if (!ctCodDuplicado.equals(other.ctCodDuplicado))
				return false;
			if (ctEscalera == null) {
				if (other.ctEscalera != null)
					return false;
			} else if (!ctEscalera.equals(other.ctEscalera))
				return false;
			if (ctPiso == null) {
				if (other.ctPiso != null)
					return false;
			} else if (!ctPiso.equals(other.ctPiso))
				return false;
			if (ctNPuerta == null) {
				if (other.ctNPuerta != null)
					return false;
			} else if (!ctNPuerta.equals(other.ctNPuerta))
				return false;
			if (ctEmail == null) {
				if (other.ctEmail != null)
					return false;
			} else if (!ctEmail.equals(other.ctEmail))
				return false;
			// ctFax is the last field, so its comparison decides the result directly once all
			// earlier fields have matched.
			if (ctFax == null) {
				if (other.ctFax != null)
					return false;
			} else if (ctFax.equals(other.ctFax))
				return true;
			else
				return false;

			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Starts from the superclass map and adds this class's keys. The three Long ids are written as
	 * their decimal strings, or null. Province and island are each written under two keys: the
	 * CAM_CEN_TRE_ and the CAM_AGN_ variants.
	 */
	protected Map<String,Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String,Object> info = new HashMap<String,Object>();
		try {
			// The superclass map replaces the empty HashMap created above, so the inherited
			// entries and this class's entries end up in one map.
			info = super.ObjectToInfo();
			info.put("CAM_EPR_COD",getIdEmpresario() != null ? getIdEmpresario().toString() : null);
			info.put("CAM_CEN_TRE_ID", getId() != null ? getId().toString() : null);
			info.put("CAM_CEN_TRE_EG_REL_ID", getEntitatGestora() != null ? getEntitatGestora().toString() : null);
			info.put("CAM_CEN_TRE_EG_REL", getCodEntitatGestora() !=  null ? getCodEntitatGestora() : null);
			info.put("CAM_AGN_MUN", getCtCodMunicipi());
			info.put("CAM_AGN_COD_POS", getCtCodPostal());
			info.put("CAM_AGN_TIP_VIA", getCtCodVia());
			info.put("CAM_AGN_NOM_VIA", getCtNomVia());
			info.put("CAM_AGN_NUM_VIA", getCtNumVia());
			info.put("CAM_AGN_BIS_DUP", getCtCodDuplicado());
			info.put("CAM_AGN_ESC", getCtEscalera());
			info.put("CAM_AGN_PIS", getCtPiso());
			info.put("CAM_AGN_LET_NUM_PUE", getCtNPuerta());
			info.put("CAM_CEN_TRE_TEL", getCtTelContacte());
			info.put("CAM_CEN_TRE_MAIL", getCtEmail());
			info.put("CAM_CEN_TRE_PER_CON", getCtPersContacte());
			info.put("CAM_CEN_TRE_FAX", getCtFax());
			info.put("CAM_CEN_TRE_PRO", getCtCodProvincia());
			info.put("CAM_CEN_TRE_ISL", getCtCodIsla());
			info.put("CAM_AGN_PRO", getCtCodProvincia());
			info.put("CAM_AGN_ISL", getCtCodIsla());

		} catch (Exception  fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
		
		// An empty record always loses its null entries, even when removeNulls is false. Only a
		// non-empty record called with false keeps its null values.
		if (removeNulls || isEmpty())
			return super.removeNullKeys(info);
		
		return info;
	}
	
	@Override
	protected void infoToObject(Map<String,Object> info) throws DatosException{
		try{
			super.infoToObject(info);
			if (info.containsKey("CAM_EPR_COD"))
				this.setIdEmpresario(UtilesInfo.setLong(info, "CAM_EPR_COD"));
			if (info.containsKey("CAM_CEN_TRE_ID"))
				this.setId(UtilesInfo.setLong(info, "CAM_CEN_TRE_ID"));
			if (info.containsKey("CAM_CEN_TRE_EG_REL_ID"))
				this.setEntitatGestora(UtilesInfo.setLong(info, "CAM_CEN_TRE_EG_REL_ID"));
			if (info.containsKey("CAM_CEN_TRE_EG_REL"))
				this.setCodEntitatGestora((String) info.get("CAM_CEN_TRE_EG_REL"));
			// Going through the setter means reading a municipality code also refreshes the
			// province and island codes.
			if (info.containsKey("CAM_AGN_MUN"))
				this.setCtCodMunicipi((String) info.get("CAM_AGN_MUN"));
			if (info.containsKey("CAM_AGN_COD_POS"))
				this.setCtCodPostal((String) info.get("CAM_AGN_COD_POS"));
			if (info.containsKey("CAM_AGN_TIP_VIA"))
				this.setCtCodVia((String) info.get("CAM_AGN_TIP_VIA"));
			if (info.containsKey("CAM_AGN_NOM_VIA"))
				this.setCtNomVia((String) info.get("CAM_AGN_NOM_VIA"));
			if (info.containsKey("CAM_AGN_NUM_VIA"))
				this.setCtNumVia((String) info.get("CAM_AGN_NUM_VIA"));
			if (info.containsKey("CAM_AGN_BIS_DUP"))
				this.setCtCodDuplicado((String) info.get("CAM_AGN_BIS_DUP"));
			if (info.containsKey("CAM_AGN_ESC"))
				this.setCtEscalera((String) info.get("CAM_AGN_ESC"));
			if (info.containsKey("CAM_AGN_PIS"))
				this.setCtPiso((String) info.get("CAM_AGN_PIS"));
			if (info.containsKey("CAM_AGN_LET_NUM_PUE"))
				this.setCtNPuerta((String) info.get("CAM_AGN_LET_NUM_PUE"));
			if (info.containsKey("CAM_CEN_TRE_TEL"))
				this.setCtTelContacte((String) info.get("CAM_CEN_TRE_TEL"));
			if (info.containsKey("CAM_CEN_TRE_MAIL"))
				this.setCtEmail((String) info.get("CAM_CEN_TRE_MAIL"));
			if (info.containsKey("CAM_CEN_TRE_PER_CON"))
				this.setCtPersContacte((String) info.get("CAM_CEN_TRE_PER_CON"));
			if (info.containsKey("CAM_CEN_TRE_FAX"))
				this.setCtFax((String) info.get("CAM_CEN_TRE_FAX"));
			// The estado value is read here from CAM_ESTADO as well as by the superclass step
			// above.
			if (info.containsKey("CAM_ESTADO"))
				this.setEstado((String) info.get("CAM_ESTADO"));
			if (info.containsKey("ERRORES")) {
				// A non-null, non-empty list is stored as given. A null value or an empty list is
				// replaced by a new ArrayList, so errores is never left null when the key is
				// present.
				if (info.get("ERRORES") != null &&	!((List) info.get("ERRORES")).isEmpty())
					this.setErrores((List) info.get("ERRORES"));
				else
					this.setErrores(new ArrayList<>());
			}
		} catch (Exception fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}

	}
	
	/**
	 * Copies into this record each of the 17 compared fields where UtilesInfo.isDataChanged
	 * reports a difference; what counts as a change is decided there. A null argument does
	 * nothing.
	 */
	public void putAll(AgnCentreTreball info) throws DatosException {
		if (info == null)
			return;
		try {
			if (UtilesInfo.isDataChanged(this.getIdEmpresario(),info.getIdEmpresario()))
				this.setIdEmpresario(info.getIdEmpresario());
			if (UtilesInfo.isDataChanged(this.getId(),info.getId()))
				this.setId(info.getId());
			if (UtilesInfo.isDataChanged(this.getEntitatGestora(),info.getEntitatGestora()))
				this.setEntitatGestora(info.getEntitatGestora());
			if (UtilesInfo.isDataChanged(this.getCodEntitatGestora(),info.getCodEntitatGestora()))
				this.setCodEntitatGestora( info.getCodEntitatGestora());
			// Copying the municipality through its setter re-derives the province and island,
			// since putAll does not copy those two fields itself.
			if (UtilesInfo.isDataChanged(this.getCtCodMunicipi(),info.getCtCodMunicipi()))
				this.setCtCodMunicipi(info.getCtCodMunicipi());
			if (UtilesInfo.isDataChanged(this.getCtCodPostal(),info.getCtCodPostal()))
				this.setCtCodPostal(info.getCtCodPostal());
			if (UtilesInfo.isDataChanged(this.getCtCodVia(),info.getCtCodVia()))
				this.setCtCodVia(info.getCtCodVia());
			if (UtilesInfo.isDataChanged(this.getCtNomVia(),info.getCtNomVia()))
				this.setCtNomVia(info.getCtNomVia());
			if (UtilesInfo.isDataChanged(this.getCtNumVia(),info.getCtNumVia()))
				this.setCtNumVia(info.getCtNumVia());
			if (UtilesInfo.isDataChanged(this.getCtTelContacte(),info.getCtTelContacte()))
				this.setCtTelContacte(info.getCtTelContacte());
			if (UtilesInfo.isDataChanged(this.getCtPersContacte(),info.getCtPersContacte()))
				this.setCtPersContacte(info.getCtPersContacte());
			if (UtilesInfo.isDataChanged(this.getCtCodDuplicado(),info.getCtCodDuplicado()))
				this.setCtCodDuplicado(info.getCtCodDuplicado());
			if (UtilesInfo.isDataChanged(this.getCtEscalera(),info.getCtEscalera()))
				this.setCtEscalera(info.getCtEscalera());
			if (UtilesInfo.isDataChanged(this.getCtPiso(),info.getCtPiso()))
				this.setCtPiso(info.getCtPiso());
			if (UtilesInfo.isDataChanged(this.getCtNPuerta(),info.getCtNPuerta()))
				this.setCtNPuerta(info.getCtNPuerta());
			if (UtilesInfo.isDataChanged(this.getCtEmail(),info.getCtEmail()))
				this.setCtEmail(info.getCtEmail());
			if (UtilesInfo.isDataChanged(this.getCtFax(),info.getCtFax()))
				this.setCtFax(info.getCtFax());
			
		} catch (SicasException se) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	
	}

	private void inicializa() {
		// Shared by all three constructors, so every new instance starts from the same cleared
		// state.
		resetObject();
		
	}

	@Override
	protected void resetObject() {
		super.resetObject();
		this.setId(null);
		this.setIdEmpresario(null);
		this.setEntitatGestora(null);
		this.setCodEntitatGestora(null);
		this.setCtCodMunicipi(null);
		this.setCtCodPostal(null);
		this.setCtCodVia(null);
		this.setCtNomVia(null);
		this.setCtNumVia(null);
		this.setCtTelContacte(null);
		this.setCtPersContacte(null);
		this.setCtCodDuplicado(null);
		this.setCtEscalera(null);
		this.setCtPiso(null);
		this.setCtNPuerta(null);
		this.setCtEmail(null);
		this.setCtFax(null);
	}
	
}
