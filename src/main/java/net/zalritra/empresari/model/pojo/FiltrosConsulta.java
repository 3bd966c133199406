/*
 * Holds the filter values for a query (dates, identifiers, year and month, place fields and offer
 * fields) and converts them to and from a string-keyed map through the base class's getInfo and
 * setInfo contract. getInfo turns the fields into map entries under fixed "CAM_" keys, and setInfo
 * copies values back from such a map. Both directions first let the base class handle its own part
 * and then wrap failures in a DatosException with a generic message. The constructor starts from a
 * reset state, so a new instance holds no filter values.
 */
package net.zalritra.empresari.model.pojo;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;

public class FiltrosConsulta extends InfoSicasAbstract {

	private Long idEpr;
	private Long idEpl;

	private Fecha fechaCons;
	private Fecha fechaInicio;
	private Fecha fechaFin;

	private String sistemaReferencia;
	private String nif;

	private Long idProspector;
	private Long any;
	private Long mes;

	private String histProvincia;
	private String histComarca;
	private String histMunicipi;

	private String ocuCod;
	private String tipoOferta;
	private String codigoPostal;

	private String procedenciaOferta;

	public Fecha getFechaCons() {
		return fechaCons;
	}

	public void setFechaCons(Fecha fechaCons) {
		this.fechaCons = fechaCons;
	}

	public Fecha getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Fecha fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Fecha getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Fecha fechaFin) {
		this.fechaFin = fechaFin;
	}

	public String getSistemaReferencia() {
		return sistemaReferencia;
	}

	public void setSistemaReferencia(String sistemaReferencia) {
		this.sistemaReferencia = sistemaReferencia;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public Long getIdProspector() {
		return idProspector;
	}

	public void setIdProspector(Long idProspector) {
		this.idProspector = idProspector;
	}

	public Long getIdEpr() {
		return idEpr;
	}

	public void setIdEpl(Long idEpl) {
		this.idEpl = idEpl;
	}

	public Long getIdEpl() {
		return idEpl;
	}

	public void setIdEpr(Long idEpr) {
		this.idEpr = idEpr;
	}

	public Long getAny() {
		return any;
	}

	public void setAny(Long any) {
		this.any = any;
	}

	public Long getMes() {
		return mes;
	}

	public void setMes(Long mes) {
		this.mes = mes;
	}

	public String getHistProvincia() {
		return histProvincia;
	}

	public void setHistProvincia(String histProvincia) {
		this.histProvincia = histProvincia;
	}

	public String getHistComarca() {
		return histComarca;
	}

	public void setHistComarca(String histComarca) {
		this.histComarca = histComarca;
	}

	public String getHistMunicipi() {
		return histMunicipi;
	}

	public void setHistMunicipi(String histMunicipi) {
		this.histMunicipi = histMunicipi;
	}

	public void setOcuCod(String ocuCod) {
		this.ocuCod = ocuCod;
	}

	public String getOcuCod() {
		return this.ocuCod;
	}

	public void setTipoOferta(String tipoOferta) {
		this.tipoOferta = tipoOferta;
	}

	public String getTipoOferta() {
		return this.tipoOferta;
	}

	public void setCP(String cp) {
		this.codigoPostal = cp;
	}

	public String getCP() {
		return this.codigoPostal;
	}

	public String getProcedenciaOferta() {
		return procedenciaOferta;
	}

	public void setProcedenciaOferta(String procedenciaOferta) {
		this.procedenciaOferta = procedenciaOferta;
	}

	public FiltrosConsulta() {
		inicializa();
	}

	private void inicializa() {
		resetObject();
	}

	public Map<String, Object> getInfo() throws DatosException {
		// Same as getInfo(true), so unset fields are passed to the base class's removeNullKeys.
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
	 * Numbers are written as their decimal string and dates through fechaAString, so every value
	 * in the map is a String or null. With removeNulls false all thirteen keys are present, with
	 * null for each unset field. idEpl, ocuCod, tipoOferta and the postal code are read by
	 * infoToObject but are not written here, so a getInfo then setInfo round trip does not carry
	 * them.
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();

		try {
			info.put("CAM_FEC_CONS", getFechaCons() != null ? getFechaCons().fechaAString() : null);
			info.put("CAM_DATA_INI", getFechaInicio() != null ? getFechaInicio().fechaAString() : null);
			info.put("CAM_DATA_FI", getFechaFin() != null ? getFechaFin().fechaAString() : null);

			info.put("CAM_USR_ID_PRO", getIdProspector() != null ? getIdProspector().toString() : null);
			info.put("CAM_EPR_IDE", getNif());
			info.put("CAM_EPR_SIS_REF", getSistemaReferencia());
			info.put("CAM_EPR_COD", getIdEpr() != null ? getIdEpr().toString() : null);

			info.put("CAM_HIST_ANY", getAny() != null ? getAny().toString() : null);
			info.put("CAM_HIST_MES", getMes() != null ? getMes().toString() : null);
			info.put("CAM_HIST_COM", getHistComarca());
			info.put("CAM_HIST_PRO", getHistProvincia());
			info.put("CAM_HIST_MUN", getHistMunicipi());

			info.put("CAM_PRO_OFE", getProcedenciaOferta());

		} catch (Exception fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}

		if (!removeNulls)
			return info;

		return super.removeNullKeys(info);
	}

	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		return ObjectToInfo(true);
	}

	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			// The base class reads its own keys first, and the filter fields are then set on top
			// of them.
			super.infoToObject(info);

			// Each field is set only when its key is present, so an absent key leaves the current
			// value as it is; a key whose value is not a String fails its cast with a
			// ClassCastException, which the catch below does not handle.
			if (info.containsKey("CAM_FEC_CONS"))
				setFechaCons(UtilesInfo.setFecha(info, "CAM_FEC_CONS"));
			if (info.containsKey("CAM_DATA_INI"))
				setFechaInicio(UtilesInfo.setFecha(info, "CAM_DATA_INI"));
			if (info.containsKey("CAM_DATA_FI"))
				setFechaFin(UtilesInfo.setFecha(info, "CAM_DATA_FI"));

			if (info.containsKey("CAM_EPR_SIS_REF"))
				setSistemaReferencia((String) info.get("CAM_EPR_SIS_REF"));
			if (info.containsKey("CAM_EPR_IDE"))
				setNif((String) info.get("CAM_EPR_IDE"));
			if (info.containsKey("CAM_USR_ID_PRO"))
				setIdProspector(UtilesInfo.setLong(info, "CAM_USR_ID_PRO"));
			if (info.containsKey("CAM_EPR_COD"))
				setIdEpr(UtilesInfo.setLong(info, "CAM_EPR_COD"));
			if (info.containsKey("CAM_EPL_COD"))
				setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));

			if (info.containsKey("CAM_HIST_ANY"))
				setAny(UtilesInfo.setLong(info, "CAM_HIST_ANY"));
			if (info.containsKey("CAM_HIST_MES"))
				setMes(UtilesInfo.setLong(info, "CAM_HIST_MES"));

			if (info.containsKey("CAM_HIST_COM"))
				setHistComarca((String) info.get("CAM_HIST_COM"));
			if (info.containsKey("CAM_HIST_PRO"))
				setHistProvincia((String) info.get("CAM_HIST_PRO"));
			if (info.containsKey("CAM_HIST_MUN"))
				setHistMunicipi((String) info.get("CAM_HIST_MUN"));

			if (info.containsKey("CAM_HIST_OCU_COD"))
				setOcuCod((String) info.get("CAM_HIST_OCU_COD"));
			if (info.containsKey("CAM_HIST_TIP_OFE"))
				setTipoOferta((String) info.get("CAM_HIST_TIP_OFE"));
			if (info.containsKey("CAM_HIST_COD_POS"))
				setCP((String) info.get("CAM_HIST_COD_POS"));

			if (info.containsKey("CAM_PRO_OFE"))
				setProcedenciaOferta((String) info.get("CAM_PRO_OFE"));

		} catch (FechaException fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	@Override
	protected void resetObject() {
		// Only the date, reference-system and offer-origin fields are cleared after the base
		// reset; the identifiers, year, month, place and offer-code fields keep their values
		// across a reset.
		super.resetObject();

		fechaCons = null;
		fechaInicio = null;
		fechaFin = null;

		sistemaReferencia = null;
		procedenciaOferta = null;
	}
}
