package net.zalritra.empresari.model.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;

/**
 * Datos identificativos de un empresario duplicado.
 */
public class EmpresarioDuplicado extends InfoSicasAbstract {

	private Long idEmpresario;
	private String nif;
	private String razonSocial;
	private String codMunicipio;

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
	 * @return the nif
	 */
	public String getNif() {
		return nif;
	}

	/**
	 * @param nif the nif to set
	 */
	public void setNif(String nif) {
		this.nif = nif;
	}

	/**
	 * @return the razonSocial
	 */
	public String getRazonSocial() {
		return razonSocial;
	}

	/**
	 * @param razonSocial the razonSocial to set
	 */
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	/**
	 * @return the codMunicipio
	 */
	public String getCodMunicipio() {
		return codMunicipio;
	}

	/**
	 * @param codMunicipio the codMunicipio to set
	 */
	public void setCodMunicipio(String codMunicipio) {
		this.codMunicipio = codMunicipio;
	}

	public EmpresarioDuplicado() {
		inicializa();
	}


	/**
	 * Constructor, recibe un diccionario y lo convierte.
	 * @param info
	 * @throws DatosException
	 */
	public EmpresarioDuplicado(Map<String, Object> info) throws DatosException {
		// Reset runs first so that fields whose keys are missing from the map stay null.
		inicializa();
		this.infoToObject(info);
	}

	/**
	 * Devuelve un diccionario.
	 * @return diccionario
	 * @throws DatosException
	 */
	public Map<String, Object> getInfo() throws DatosException {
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
		this.infoToObject(info);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String
				.format("Duplicados [idEmpresario=%s, nif=%s, razonSocial=%s, codMunicipio=%s, getEstado()=%s, getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]",
						getIdEmpresario(), getNif(), getRazonSocial(), getCodMunicipio(), getEstado(), getDataAudi(),
						getUsuAudi(), getCAAudi(), getErrores());
	}

	/**
	 * Indica si ningún atributo propio tiene valor.
	 * @return true si todos los atributos son nulos
	 */
	public boolean isEmpty() {
		// Only the four own fields are checked. State, audit data and errors are ignored.
		if (idEmpresario == null && nif == null && razonSocial == null && codMunicipio == null){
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
		result = prime * result + ((idEmpresario == null) ? 0 : idEmpresario.hashCode());
		result = prime * result + ((nif == null) ? 0 : nif.hashCode());
		result = prime * result + ((razonSocial == null) ? 0 : razonSocial.hashCode());
		result = prime * result + ((codMunicipio == null) ? 0 : codMunicipio.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
	 try {
		// Fields are compared in a fixed order and the first mismatch returns false. A null field
		// equals only a null field.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EmpresarioDuplicado other = (EmpresarioDuplicado) obj;
		if (idEmpresario == null) {
			if (other.idEmpresario != null)
				return false;
		} else if (!idEmpresario.equals(other.idEmpresario))
			return false;
		if (nif == null) {
			if (other.nif != null)
				return false;
		} else if (!nif.equals(other.nif))
			return false;
		if (razonSocial == null) {
			if (other.razonSocial != null)
				return false;
		} else if (!razonSocial.equals(other.razonSocial))
			return false;
		if (codMunicipio == null) {
			if (other.codMunicipio != null)
				return false;
		} else if (!codMunicipio.equals(other.codMunicipio))
			return false;
		return true;
	 } catch (Exception e) {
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
			// The parent's map is used as the base, and this class's keys are added to it. The
			// HashMap above only matters if the parent call throws.
			info = super.ObjectToInfo();

			// The id is written under COL_EMA_EMA_COD, which infoToObject also reads when
			// CAM_EPR_COD is absent.
			info.put("COL_EMA_EMA_COD", (this.getIdEmpresario() != null) ? this.getIdEmpresario().toString() : null);
			info.put("CAM_EPR_IDE", this.getNif());
			info.put("CAM_EPR_RAZ_SOC", this.getRazonSocial());
			info.put("CAM_EPR_MUN", this.getCodMunicipio());
		} catch (Exception fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
		// When all four own fields are null, null entries are stripped even if removeNulls is
		// false.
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
			super.infoToObject(info);

			// Each field is set only when its key is present, so a partial map leaves the other
			// fields unchanged.
			if (info.containsKey("CAM_EPR_COD")) {
				this.setIdEmpresario(UtilesInfo.setLong(info, "CAM_EPR_COD"));
			} else if (info.containsKey("COL_EMA_EMA_COD")) {
				this.setIdEmpresario(UtilesInfo.setLong(info, "COL_EMA_EMA_COD"));
			}
			if (info.containsKey("CAM_EPR_IDE")) {
				this.setNif((String)info.get("CAM_EPR_IDE"));
			}
			if (info.containsKey("CAM_EPR_RAZ_SOC")) {
				this.setRazonSocial((String)info.get("CAM_EPR_RAZ_SOC"));
			}
			if (info.containsKey("CAM_EPR_MUN")) {
				this.setCodMunicipio((String)info.get("CAM_EPR_MUN"));
			}

			// State and errors are read here after the parent call, so these keys, when present,
			// set the final values.
			if (info.containsKey("CAM_ESTADO")) {
				this.setEstado((String)info.get("CAM_ESTADO"));
			}

			if(info.containsKey("ERRORES")) {
				// A null or empty ERRORES value becomes a new empty list.
				if(info.get("ERRORES") != null && !((List<Map<String,String>>)info.get("ERRORES")).isEmpty()) {
					this.setErrores((List<Map<String,String>>)info.get("ERRORES"));
				} else {
					this.setErrores(new ArrayList<>());
				}
			}

		} catch (Exception fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	/**
	 * De un objeto con valores, copiar en los campos no vacios.
	 * @param info
	 * @throws DatosException
	 */
	public void putAll(EmpresarioDuplicado info) throws DatosException {
		// A null source is a no-op. Each field is copied only when UtilesInfo.isDataChanged
		// reports a difference.
		if (info == null) return;
		try {
			if (UtilesInfo.isDataChanged(this.getIdEmpresario(), info.getIdEmpresario())){
				this.setIdEmpresario(info.getIdEmpresario());
			}
			if (UtilesInfo.isDataChanged(this.getNif(), info.getNif())){
				this.setNif(info.getNif());
			}
			if (UtilesInfo.isDataChanged(this.getRazonSocial(), info.getRazonSocial())){
				this.setRazonSocial(info.getRazonSocial());
			}
			if (UtilesInfo.isDataChanged(this.getCodMunicipio(), info.getCodMunicipio())){
				this.setCodMunicipio(info.getCodMunicipio());
			}
		} catch (SicasException se) {
			// Only the SicasException's stack trace is kept, not its message or cause.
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
		super.resetObject();

		this.idEmpresario = null;
		this.nif = null;
		this.razonSocial = null;
		this.codMunicipio = null;
	}

}
