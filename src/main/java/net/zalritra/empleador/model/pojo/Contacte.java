/*
 * Holds one employer contact as plain fields and moves it between three shapes: the key map read
 * by infoToObject, the CAM_CTE_* map written by ObjectToInfo with or without null entries, and the
 * index document built by getElasticInfo. Reading sets only the fields whose keys appear, so a
 * partial map leaves the other fields as they were. putAll merges another Contacte into this one
 * field by field. equals compares the full null-keeping maps, and hashCode draws on six fields
 * that also enter those maps.
 */
package net.zalritra.empleador.model.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calnovan.SicasException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.zenremex.clases.DatosException;

/**
 * Contact person of an employer (idEpl) of a company owner (idEpr). It converts to and from the
 * CAM_CTE_* key map used by the parent class, and to a search-index document. Built from an
 * employer's map, the phones, fax, e-mail and language come from the employer's principal-contact
 * keys (CAM_EPL_PRI_TEL, ...) when the CAM_CTE_* keys are absent.
 */
public class Contacte extends InfoSicasAbstract {

	private static final long serialVersionUID = 1L;

	private Long idEpr;
	private Long idEpl;
	private Long idContacto;
	/**
	 * Only the exact value "S" makes isCtePrincipal true; null or any other text means not
	 * principal.
	 */
	private String ctePrincipalSN;
	private String nom;
	private String cteGeneric;
	private String telefono1;
	private String telefono2;
	private String telefono3;
	private String email1;
	private String email2;
	private String email3;
	private String web1;
	private String web2;
	private String web3;
	private String altaDades;
	private String origen;
	private String fax;
	/**
	 * Filled from CAM_CTE_IDI_COM, or from the employer's CAM_EPL_IDI_COM when the contact key is
	 * absent.
	 */
	private String codIdiomaComunicio;

	public Contacte() {
		resetObject();
	}

	/**
	 * Sets only the two owner ids, so isEmpty still returns true for the new object.
	 */
	public Contacte(Long idEmpleador, Long idEmpresario) {
		resetObject();
		setIdEpl(idEmpleador);
		setIdEpr(idEmpresario);
	}

	/**
	 * Any failure while reading the map surfaces as a DatosException with the message ERROR
	 * GENERAL DATOS.
	 */
	public Contacte(Map<String, Object> info) throws DatosException {
		resetObject();
		infoToObject(info);
	}

	public Long getIdEpr() { return idEpr; }
	public void setIdEpr(Long idEpr) { this.idEpr = idEpr; }
	public Long getIdEpl() { return idEpl; }
	public void setIdEpl(Long idEpl) { this.idEpl = idEpl; }
	public Long getIdContacto() { return idContacto; }
	public void setIdContacto(Long idContacto) { this.idContacto = idContacto; }
	public String getCtePrincipalSN() { return ctePrincipalSN; }
	public void setCtePrincipalSN(String ctePrincipalSN) { this.ctePrincipalSN = ctePrincipalSN; }
	public String getNom() { return nom; }
	public void setNom(String nom) { this.nom = nom; }
	public String getCteGeneric() { return cteGeneric; }
	public void setCteGeneric(String cteGeneric) { this.cteGeneric = cteGeneric; }
	public String getTelefono1() { return telefono1; }
	public void setTelefono1(String telefono1) { this.telefono1 = telefono1; }
	public String getTelefono2() { return telefono2; }
	public void setTelefono2(String telefono2) { this.telefono2 = telefono2; }
	public String getTelefono3() { return telefono3; }
	public void setTelefono3(String telefono3) { this.telefono3 = telefono3; }
	public String getEmail1() { return email1; }
	public void setEmail1(String email1) { this.email1 = email1; }
	public String getEmail2() { return email2; }
	public void setEmail2(String email2) { this.email2 = email2; }
	public String getEmail3() { return email3; }
	public void setEmail3(String email3) { this.email3 = email3; }
	public String getWeb1() { return web1; }
	public void setWeb1(String web1) { this.web1 = web1; }
	public String getWeb2() { return web2; }
	public void setWeb2(String web2) { this.web2 = web2; }
	public String getWeb3() { return web3; }
	public void setWeb3(String web3) { this.web3 = web3; }
	public String getAltaDades() { return altaDades; }
	public void setAltaDades(String altaDades) { this.altaDades = altaDades; }
	public String getOrigen() { return origen; }
	public void setOrigen(String origen) { this.origen = origen; }
	public String getFax() { return fax; }
	public void setFax(String fax) { this.fax = fax; }
	public String getCodIdiomaComunicio() { return codIdiomaComunicio; }
	public void setCodIdiomaComunicio(String codIdiomaComunicio) { this.codIdiomaComunicio = codIdiomaComunicio; }

	/** True for the employer's principal contact (CAM_CTE_IND_PPL = S). */
	public boolean isCtePrincipal() {
		return "S".equals(ctePrincipalSN);
	}

	/**
	 * Every field declared here is set to null. A new field must also be added to isEmpty, both
	 * map conversions, putAll and, where it should be indexed, getElasticInfo.
	 */
	@Override
	protected void resetObject() {
		super.resetObject();
		idEpr = null;
		idEpl = null;
		idContacto = null;
		ctePrincipalSN = null;
		nom = null;
		cteGeneric = null;
		telefono1 = null;
		telefono2 = null;
		telefono3 = null;
		email1 = null;
		email2 = null;
		email3 = null;
		web1 = null;
		web2 = null;
		web3 = null;
		altaDades = null;
		origen = null;
		fax = null;
		codIdiomaComunicio = null;
	}

	/** The ids and the state are not data: a contact holding only them is empty. */
	public boolean isEmpty() {
		// Only idEpr and idEpl are left out. idContacto counts, so a contact with only CAM_CTE_SEC
		// set is not empty, while new Contacte(5L, 7L) is empty.
		return idContacto == null && ctePrincipalSN == null && nom == null && cteGeneric == null
				&& telefono1 == null && telefono2 == null && telefono3 == null && email1 == null
				&& email2 == null && email3 == null && web1 == null && web2 == null && web3 == null
				&& altaDades == null && origen == null && fax == null && codIdiomaComunicio == null;
	}

	/**
	 * The contact key wins whenever it is present, even with a null value. The employer key is
	 * read only when the contact key is absent, so {CAM_CTE_TLF_1: null, CAM_EPL_PRI_TEL: "X"}
	 * yields null. A non-String value fails the cast.
	 */
	private static String texto(Map<String, Object> info, String clave, String claveEmpleador) {
		return (String) (info.containsKey(clave) ? info.get(clave) : info.get(claveEmpleador));
	}

	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			// The parent reads its own keys first. A text key that is present overwrites the field
			// even with null, while an absent key leaves the field untouched.
			super.infoToObject(info);
			if (info.containsKey("CAM_EPR_COD")) setIdEpr(UtilesInfo.setLong(info, "CAM_EPR_COD"));
			if (info.containsKey("CAM_EPL_COD")) setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));
			if (info.containsKey("CAM_CTE_SEC")) setIdContacto(UtilesInfo.setLong(info, "CAM_CTE_SEC"));
			if (info.containsKey("CAM_CTE_IND_PPL")) setCtePrincipalSN((String) info.get("CAM_CTE_IND_PPL"));
			if (info.containsKey("CAM_CTE_NOM")) setNom((String) info.get("CAM_CTE_NOM"));
			if (info.containsKey("CAM_CTE_CAR")) setCteGeneric((String) info.get("CAM_CTE_CAR"));
			// Only the first and second phones, the first e-mail, the fax and the language fall
			// back to the employer's principal-contact keys. telefono3, email2, email3 and the
			// webs have no fallback.
			if (info.containsKey("CAM_CTE_TLF_1") || info.containsKey("CAM_EPL_PRI_TEL"))
				setTelefono1(texto(info, "CAM_CTE_TLF_1", "CAM_EPL_PRI_TEL"));
			if (info.containsKey("CAM_CTE_TLF_2") || info.containsKey("CAM_EPL_SEG_TEL"))
				setTelefono2(texto(info, "CAM_CTE_TLF_2", "CAM_EPL_SEG_TEL"));
			if (info.containsKey("CAM_CTE_TLF_3")) setTelefono3((String) info.get("CAM_CTE_TLF_3"));
			if (info.containsKey("CAM_CTE_COR_ELE_1") || info.containsKey("CAM_EPL_COR_ELE"))
				setEmail1(texto(info, "CAM_CTE_COR_ELE_1", "CAM_EPL_COR_ELE"));
			if (info.containsKey("CAM_CTE_COR_ELE_2")) setEmail2((String) info.get("CAM_CTE_COR_ELE_2"));
			if (info.containsKey("CAM_CTE_COR_ELE_3")) setEmail3((String) info.get("CAM_CTE_COR_ELE_3"));
			if (info.containsKey("CAM_CTE_WEB_1")) setWeb1((String) info.get("CAM_CTE_WEB_1"));
			if (info.containsKey("CAM_CTE_WEB_2")) setWeb2((String) info.get("CAM_CTE_WEB_2"));
			if (info.containsKey("CAM_CTE_WEB_3")) setWeb3((String) info.get("CAM_CTE_WEB_3"));
			if (info.containsKey("CAM_CTE_ALT_DAD")) setAltaDades((String) info.get("CAM_CTE_ALT_DAD"));
			if (info.containsKey("CAM_CTE_ORI")) setOrigen((String) info.get("CAM_CTE_ORI"));
			if (info.containsKey("CAM_CTE_FAX") || info.containsKey("CAM_EPL_FAX"))
				setFax(texto(info, "CAM_CTE_FAX", "CAM_EPL_FAX"));
			if (info.containsKey("CAM_CTE_IDI_COM") || info.containsKey("CAM_EPL_IDI_COM"))
				setCodIdiomaComunicio(texto(info, "CAM_CTE_IDI_COM", "CAM_EPL_IDI_COM"));
			// A present ERRORES that is null or an empty list becomes a new empty list. Any other
			// value must be a List, or the cast fails and is rethrown below.
			if (info.containsKey("ERRORES")) {
				if (info.get("ERRORES") == null || ((List) info.get("ERRORES")).isEmpty())
					setErrores(new ArrayList<Object>());
				else
					setErrores((List) info.get("ERRORES"));
			}
		} catch (Exception e) {
			// Casts, parent failures and errors from UtilesInfo all collapse into this single
			// message.
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	/**
	 * Ids are written as decimal strings, so 42L becomes "42". Only CAM_CTE_* keys are written, so
	 * a value read from CAM_EPL_PRI_TEL comes back out under CAM_CTE_TLF_1.
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = super.ObjectToInfo();
		info.put("CAM_EPR_COD", getIdEpr() != null ? getIdEpr().toString() : null);
		info.put("CAM_EPL_COD", getIdEpl() != null ? getIdEpl().toString() : null);
		info.put("CAM_CTE_SEC", getIdContacto() != null ? getIdContacto().toString() : null);
		info.put("CAM_CTE_IND_PPL", getCtePrincipalSN());
		info.put("CAM_CTE_NOM", getNom());
		info.put("CAM_CTE_CAR", getCteGeneric());
		info.put("CAM_CTE_TLF_1", getTelefono1());
		info.put("CAM_CTE_TLF_2", getTelefono2());
		info.put("CAM_CTE_TLF_3", getTelefono3());
		info.put("CAM_CTE_COR_ELE_1", getEmail1());
		info.put("CAM_CTE_COR_ELE_2", getEmail2());
		info.put("CAM_CTE_COR_ELE_3", getEmail3());
		info.put("CAM_CTE_WEB_1", getWeb1());
		info.put("CAM_CTE_WEB_2", getWeb2());
		info.put("CAM_CTE_WEB_3", getWeb3());
		info.put("CAM_CTE_ALT_DAD", getAltaDades());
		info.put("CAM_CTE_ORI", getOrigen());
		info.put("CAM_CTE_FAX", getFax());
		info.put("CAM_CTE_IDI_COM", getCodIdiomaComunicio());
		// With removeNulls the map goes through removeNullKeys. Otherwise every key stays, with
		// null values, which is the form equals compares.
		return removeNulls ? removeNullKeys(info) : info;
	}

	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// The parent-facing conversion and getInfo() both drop null entries. Only getInfo(false)
		// keeps them.
		return ObjectToInfo(true);
	}

	public Map<String, Object> getInfo() throws DatosException {
		return ObjectToInfo(true);
	}

	@Override
	public Map<String, Object> getInfo(boolean removeNulls) throws DatosException {
		return ObjectToInfo(removeNulls);
	}

	/** Copies, field by field, the values of info that differ from this contact's. */
	public void putAll(Contacte info) throws DatosException {
		// A null argument changes nothing. Only the fields declared in this class are merged, not
		// the parent's state or errors.
		if (info == null) return;
		try {
			if (UtilesInfo.isDataChanged(getIdContacto(), info.getIdContacto())) setIdContacto(info.getIdContacto());
			if (UtilesInfo.isDataChanged(getIdEpr(), info.getIdEpr())) setIdEpr(info.getIdEpr());
			if (UtilesInfo.isDataChanged(getIdEpl(), info.getIdEpl())) setIdEpl(info.getIdEpl());
			if (UtilesInfo.isDataChanged(getCtePrincipalSN(), info.getCtePrincipalSN())) setCtePrincipalSN(info.getCtePrincipalSN());
			if (UtilesInfo.isDataChanged(getNom(), info.getNom())) setNom(info.getNom());
			if (UtilesInfo.isDataChanged(getCteGeneric(), info.getCteGeneric())) setCteGeneric(info.getCteGeneric());
			if (UtilesInfo.isDataChanged(getTelefono1(), info.getTelefono1())) setTelefono1(info.getTelefono1());
			if (UtilesInfo.isDataChanged(getTelefono2(), info.getTelefono2())) setTelefono2(info.getTelefono2());
			if (UtilesInfo.isDataChanged(getTelefono3(), info.getTelefono3())) setTelefono3(info.getTelefono3());
			if (UtilesInfo.isDataChanged(getEmail1(), info.getEmail1())) setEmail1(info.getEmail1());
			if (UtilesInfo.isDataChanged(getEmail2(), info.getEmail2())) setEmail2(info.getEmail2());
			if (UtilesInfo.isDataChanged(getEmail3(), info.getEmail3())) setEmail3(info.getEmail3());
			if (UtilesInfo.isDataChanged(getWeb1(), info.getWeb1())) setWeb1(info.getWeb1());
			if (UtilesInfo.isDataChanged(getWeb2(), info.getWeb2())) setWeb2(info.getWeb2());
			if (UtilesInfo.isDataChanged(getWeb3(), info.getWeb3())) setWeb3(info.getWeb3());
			if (UtilesInfo.isDataChanged(getAltaDades(), info.getAltaDades())) setAltaDades(info.getAltaDades());
			if (UtilesInfo.isDataChanged(getOrigen(), info.getOrigen())) setOrigen(info.getOrigen());
			if (UtilesInfo.isDataChanged(getFax(), info.getFax())) setFax(info.getFax());
			if (UtilesInfo.isDataChanged(getCodIdiomaComunicio(), info.getCodIdiomaComunicio())) setCodIdiomaComunicio(info.getCodIdiomaComunicio());
		} catch (SicasException se) {
			// The new exception keeps the original stack trace, so logs point at the comparison
			// that failed.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}

	/** The index document: the contact's fields, as a child ("contacte") of its employer's document. */
	@Override
	public Map<String, Object> getElasticInfo() throws DatosException {
		// Only a subset of the fields is indexed: idEpr, idEpl, webs, fax, language, origin and
		// altaDades are left out. idContacto goes in as a Long rather than the string used by
		// ObjectToInfo.
		Map<String, Object> info = super.getElasticInfo();
		info.put("CAM_CTE_SEC", getIdContacto());
		info.put("CAM_CTE_NOM", getNom());
		info.put("CAM_CTE_CAR", getCteGeneric());
		info.put("CAM_CTE_TLF_1", getTelefono1());
		info.put("CAM_CTE_TLF_2", getTelefono2());
		info.put("CAM_CTE_TLF_3", getTelefono3());
		info.put("CAM_CTE_COR_ELE_1", getEmail1());
		info.put("CAM_CTE_COR_ELE_2", getEmail2());
		info.put("CAM_CTE_COR_ELE_3", getEmail3());
		info.put("CAM_CTE_IND_PPL", getCtePrincipalSN());
		// The relation marks this document as a "contacte" child, with the employer's index id,
		// built by getElasticId from "EPL" and idEpl, as its parent.
		Map<String, String> reapRelations = new HashMap<String, String>();
		reapRelations.put("name", "contacte");
		reapRelations.put("parent", getElasticId("EPL", getIdEpl()));
		info.put("reap_relations", reapRelations);
		return info;
	}

	@Override
	public int hashCode() {
		// Objects with equal maps have equal values in these six fields, so equal contacts get
		// equal hashes.
		return java.util.Objects.hash(idEpl, idContacto, nom, cteGeneric, email1, telefono1);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		Contacte o = (Contacte) obj;
		// Every field, plus whatever the parent's map holds, takes part in the comparison. When a
		// conversion throws, the helper returns null, so two contacts that both fail to convert
		// compare equal.
		return java.util.Objects.equals(getInfo(this), getInfo(o));
	}

	private static Map<String, Object> getInfo(Contacte c) {
		try {
			return c.ObjectToInfo(false);
		} catch (DatosException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return "Contacte [idEpr=" + idEpr + ", idEpl=" + idEpl + ", idContacto=" + idContacto + ", ctePrincipalSN="
				+ ctePrincipalSN + ", nom=" + nom + ", cteGeneric=" + cteGeneric + ", telefono1=" + telefono1
				+ ", email1=" + email1 + ", getEstado()=" + getEstado() + ", getErrores()=" + getErrores() + "]";
	}
}
