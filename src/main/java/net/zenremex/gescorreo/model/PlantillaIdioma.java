/*
 * Holds a Long idTipoPlantilla, a String idIdioma and four String text fields (cabecera, saludo,
 * despedida, pie) on top of InfoSicasAbstract, and translates them to and from a map keyed by
 * CAM_PLD_* names. infoToObject applies superclass data first, then each field whose key is
 * present, then an ERRORES list. ObjectToInfo starts from the superclass map, writes the Long id
 * as a string and the rest as they are, and can drop null entries. Constructors reset every field
 * before applying ids or a map, and putAll merges another instance field by field.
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

public class PlantillaIdioma extends InfoSicasAbstract {

	private Long idTipoPlantilla;
	private String idIdioma;
	private String cabecera;
	private String saludo;
	private String despedida;
	private String pie;

	/**
	 * resetObject here also resets the superclass state before clearing the six fields.
	 */
	public PlantillaIdioma() {
		super();
		resetObject();
	}

	/**
	 * Sets only the two ids; the four text fields stay null.
	 */
	public PlantillaIdioma(Long idTipoPlantilla, String idIdioma) {
		this();
		setIdTipoPlantilla(idTipoPlantilla);
		setIdIdioma(idIdioma);
	}

	/**
	 * Fields are cleared first, so any key missing from the map leaves its field null. Read
	 * failures surface as DatosException.
	 */
	public PlantillaIdioma(Map<String, Object> info) throws DatosException {
		this();
		infoToObject(info);
	}

	public Long getIdTipoPlantilla() {
		return idTipoPlantilla;
	}

	public void setIdTipoPlantilla(Long idTipoPlantilla) {
		this.idTipoPlantilla = idTipoPlantilla;
	}

	public String getIdIdioma() {
		return idIdioma;
	}

	public void setIdIdioma(String idIdioma) {
		this.idIdioma = idIdioma;
	}

	public String getCabecera() {
		return cabecera;
	}

	public void setCabecera(String cabecera) {
		this.cabecera = cabecera;
	}

	public String getSaludo() {
		return saludo;
	}

	public void setSaludo(String saludo) {
		this.saludo = saludo;
	}

	public String getDespedida() {
		return despedida;
	}

	public void setDespedida(String despedida) {
		this.despedida = despedida;
	}

	public String getPie() {
		return pie;
	}

	public void setPie(String pie) {
		this.pie = pie;
	}

	/**
	 * Same as getInfo(true), with null entries removed.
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
	 * Mixes all six fields with prime 31 in int arithmetic, which wraps silently. For
	 * idTipoPlantilla 1 and idIdioma "es" (hash 3246) with the text fields null, the steps give
	 * 32, then 4238, then four multiplications by 31 that overflow to -381085298.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idTipoPlantilla == null) ? 0 : idTipoPlantilla.hashCode());
		result = prime * result + ((idIdioma == null) ? 0 : idIdioma.hashCode());
		result = prime * result + ((cabecera == null) ? 0 : cabecera.hashCode());
		result = prime * result + ((saludo == null) ? 0 : saludo.hashCode());
		result = prime * result + ((despedida == null) ? 0 : despedida.hashCode());
		result = prime * result + ((pie == null) ? 0 : pie.hashCode());

		return result;
	}

	/**
	 * Compares the same six fields used by hashCode, with null equal only to null; errors are
	 * ignored. An unexpected exception is printed and treated as not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		try {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PlantillaIdioma other = (PlantillaIdioma) obj;
			if (idTipoPlantilla == null) {
				if (other.idTipoPlantilla != null)
					return false;
			} else if (!idTipoPlantilla.equals(other.idTipoPlantilla))
				return false;
			if (idIdioma == null) {
				if (other.idIdioma != null)
					return false;
			} else if (!idIdioma.equals(other.idIdioma))
				return false;
			if (cabecera == null) {
				if (other.cabecera != null)
					return false;
			} else if (!cabecera.equals(other.cabecera))
				return false;
			if (saludo == null) {
				if (other.saludo != null)
					return false;
			} else if (!saludo.equals(other.saludo))
				return false;
			if (despedida == null) {
				if (other.despedida != null)
					return false;
			} else if (!despedida.equals(other.despedida))
				return false;
			if (pie == null) {
				if (other.pie != null)
					return false;
			} else if (!pie.equals(other.pie))
				return false;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Text fields are quoted so empty strings show as '' rather than null. The ids are printed
	 * without quotes.
	 */
	@Override
	public String toString() {
		return String.format(
				"PlantillaDatosIdioma [idTipoPlantilla=%s, idIdioma=%s, cabecera=%s, saludo=%s, despedida=%s, "
				+ "pie=%s, errores()=%s]",
				(idTipoPlantilla == null ? "null" : idTipoPlantilla), 
				(idIdioma == null ? "null" : idIdioma),
				(cabecera == null ? "null" : "'" + cabecera + "'"),
				(saludo == null ? "null" : "'" + saludo + "'"),
				(despedida == null ? "null" : "'" + despedida + "'"),
				(pie == null ? "null" : "'" + pie + "'"),
				(getErrores() == null ? "null" : getErrores()));
	}

	/**
	 * Absent keys leave fields as they are. For the String keys a present null value clears the
	 * field, and a value that is not a String fails the cast. ERRORES holding null or an empty
	 * list becomes a new empty list, and a non-empty list is kept as given. Every exception,
	 * including ones from super.infoToObject, is printed and rethrown as DatosException.
	 */
	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			super.infoToObject(info);
			if (info.containsKey("CAM_PLD_ID_TIPO_PLAN")) {
				setIdTipoPlantilla(UtilesInfo.setLong(info, "CAM_PLD_ID_TIPO_PLAN"));
			}
			if (info.containsKey("CAM_PLD_IDI")) {
				setIdIdioma((String) info.get("CAM_PLD_IDI"));
			}
			if (info.containsKey("CAM_PLD_CABE")) {
				setCabecera((String) info.get("CAM_PLD_CABE"));
			}
			if (info.containsKey("CAM_PLD_SALU")) {
				setSaludo((String) info.get("CAM_PLD_SALU"));
			}
			if (info.containsKey("CAM_PLD_DESP")) {
				setDespedida((String) info.get("CAM_PLD_DESP"));
			}
			if (info.containsKey("CAM_PLD_PIE")) {
				setPie((String) info.get("CAM_PLD_PIE"));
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
	 * Calls super.ObjectToInfo() because the no-arg override here would re-enter
	 * ObjectToInfo(true). Only idTipoPlantilla needs converting, so 4 becomes "4", while idIdioma
	 * is already a String and is stored unchanged. Nulls are dropped when asked or when all six
	 * fields are null.
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<>();
		try {
			info = super.ObjectToInfo();
			info.put("CAM_PLD_ID_TIPO_PLAN", (getIdTipoPlantilla() != null ? getIdTipoPlantilla().toString() : null));
			info.put("CAM_PLD_IDI", getIdIdioma());
			info.put("CAM_PLD_CABE", getCabecera());
			info.put("CAM_PLD_SALU", getSaludo());
			info.put("CAM_PLD_DESP", getDespedida());
			info.put("CAM_PLD_PIE", getPie());
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatosException("ERROR GENERAL DATOS");
		}
		if (removeNulls || isEmpty())
			return super.removeNullKeys(info);
		else
			return info;
	}

	/**
	 * The superclass reset runs first, then the six fields are nulled; constructors and reset rely
	 * on this order to start blank.
	 */
	@Override
	protected void resetObject() {
		super.resetObject();
		idTipoPlantilla = null;
		idIdioma = null;
		cabecera = null;
		saludo = null;
		despedida = null;
		pie = null;
	}
	
	/**
	 * Copies each of the six fields only when UtilesInfo.isDataChanged reports a difference. A
	 * null info throws outside the catch, and SicasException becomes DatosException keeping the
	 * original stack trace.
	 */
	public void putAll(PlantillaIdioma info) throws DatosException {
		try {
			if (UtilesInfo.isDataChanged(getIdTipoPlantilla(), info.getIdTipoPlantilla())) {
				setIdTipoPlantilla(info.getIdTipoPlantilla());
			}
			if (UtilesInfo.isDataChanged(getIdIdioma(), info.getIdIdioma())) {
				setIdIdioma(info.getIdIdioma());
			}
			if (UtilesInfo.isDataChanged(getCabecera(), info.getCabecera())) {
				setCabecera(info.getCabecera());
			}
			if (UtilesInfo.isDataChanged(getSaludo(), info.getSaludo())) {
				setSaludo(info.getSaludo());
			}
			if (UtilesInfo.isDataChanged(getDespedida(), info.getDespedida())) {
				setDespedida(info.getDespedida());
			}
			if (UtilesInfo.isDataChanged(getPie(), info.getPie())) {
				setPie(info.getPie());
			}
		} catch (SicasException se) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}

	/**
	 * True only when all six fields are null. An instance built with either id set is therefore
	 * not empty, so getInfo(false) keeps its null text entries.
	 */
	public boolean isEmpty() {
		return (idTipoPlantilla == null) && (idIdioma == null) && (cabecera == null) && (saludo == null)
				&& (despedida == null) && (pie == null);
	}

	public void reset() {
		resetObject();
	}

}
