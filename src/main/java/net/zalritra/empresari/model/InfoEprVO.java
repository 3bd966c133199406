/*
 * Carries empresari data between a user session and a process-info map in both directions. Both
 * constructors call ini, which fills an Empresario and a FiltrosConsulta from the process map and
 * prepares empty lists. Service code fills the fields through the setters, and toInfo then
 * flattens them back into the process info under fixed keys, replacing whatever data it held.
 * toInfoInformes is the other way out, handing back a separate report process when no errors were
 * recorded.
 */
package net.zalritra.empresari.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.obj.InfoEpr;
import net.obj.InfoProceso;
import net.obj.InfoSicasAbstract;
import net.obj.SicasVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empleador.model.pojo.HistoricOferta;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.empresari.model.pojo.FiltrosConsulta;
import net.zalritra.util.InfoSicasList;
import net.calnovan.datos.DefaultFactoriaMap;

public class InfoEprVO extends SicasVO {

	/**
	 * Key of the nested map that toInfo writes under; getKey returns it too unless the process is
	 * a modification, when infoEprNue is used instead.
	 */
	private static final String KEY_INFO_EPR = "infoEpr";

	private static final String KEY_INFO_EPR_NEW = "infoEprNue";

	private static final String KEY_FILTRES_CERCA = "filtresCerca";

	private static final String KEY_ACCIO_DEST = "accionDest";

	/**
	 * Both history keys go in the outer process map next to infoEpr, not inside the nested map.
	 */
	private static final String HISTORIC_OFERTES = "AGR_HIST_OFE";

	private static final String HISTORIC_OFERTES_TOTALS = "AGR_HIST_OFE_TOTALS";

	private Empresario empresari;

	private FiltrosConsulta fConsulta;

	private InfoSicasList<Empresario, Map<String, Object>> empDuplicados;

	private InfoSicasList<Empresario, Map<String, Object>> llistaEmpr;

	private InfoSicasList<Empleador, Map<String, Object>> empreses;

	private InfoSicasList<Empleador, Map<String, Object>> empresesInforme;

	private InfoSicasList<Empresario, Map<String, Object>> historialEmprCanviId;

	/**
	 * Set to an empty Empleador by ini; toInfo writes it only once it holds data.
	 */
	private Empleador ultimaCC;

	private InterfaceInfoProceso iipInforme;

	private InfoSicasList<HistoricOferta, Map<String, Object>> histOfertes;

	private HistoricOferta histOfertesTotals;

	/**
	 * Optional; toInfo adds it to the process map only when non-null and non-empty.
	 */
	private String accionDest;

	private Integer totalEmpresaris;

	public InfoEprVO(InterfaceSesionUsuario isu) throws DatosException {
		super(isu);
		ini();
	}

	public InfoEprVO(InterfaceSesionUsuario isu, InterfaceInfoProceso iip) throws DatosException {
		super(isu, iip);
		ini();
	}

	/**
	 * Runs after the superclass has stored the session and, in the second constructor, the process
	 * info.
	 */
	private void ini() throws DatosException {
		Map<String, Object> infoEpr = getInfoFromInfoProceso();

		// The same process map feeds both the Empresario and the filters.
		empresari = new Empresario();
		empresari.setInfo(infoEpr);
		fConsulta = new FiltrosConsulta();
		fConsulta.setInfo(infoEpr);

		empDuplicados = new InfoSicasList<Empresario, Map<String, Object>>(new ArrayList<Empresario>(),
				new Empresario(), new DefaultFactoriaMap());
		llistaEmpr = new InfoSicasList<Empresario, Map<String, Object>>(new ArrayList<Empresario>(), new Empresario(),
				new DefaultFactoriaMap());
		empreses = new InfoSicasList<Empleador, Map<String, Object>>(new ArrayList<Empleador>(), new Empleador(),
				new DefaultFactoriaMap());
		empresesInforme = new InfoSicasList<Empleador, Map<String, Object>>(new ArrayList<Empleador>(),
				new Empleador(), new DefaultFactoriaMap());
		historialEmprCanviId = new InfoSicasList<Empresario, Map<String, Object>>(new ArrayList<Empresario>(),
				new Empresario(), new DefaultFactoriaMap());
		ultimaCC = new Empleador();

		// Search filters have their own key. When that map has entries it is applied to the
		// filters after the main map, and only then is the offer history list created, so
		// histOfertes stays null when no filters came in.
		Map<String, Object> filtresCerca = getInfoFromInfoProceso(KEY_FILTRES_CERCA);
		if (!filtresCerca.isEmpty()) {
			histOfertes = new InfoSicasList<HistoricOferta, Map<String, Object>>(new ArrayList<HistoricOferta>(),
					new HistoricOferta(), new DefaultFactoriaMap());
			fConsulta.setInfo(filtresCerca);
		}
		// These start null; totalEmpresaris and iipInforme are not set here either.
		accionDest = null;
		histOfertesTotals = null;
	}

	public Empresario getEmpresari() {
		return empresari;
	}

	public void setEmpresari(Empresario empresari) {
		this.empresari = empresari;
	}

	public FiltrosConsulta getfConsulta() {
		return fConsulta;
	}

	public void setfConsulta(FiltrosConsulta fConsulta) {
		this.fConsulta = fConsulta;
	}

	public InfoSicasList<Empleador, Map<String, Object>> getEmpreses() {
		return empreses;
	}

	public void setEmpreses(InfoSicasList<Empleador, Map<String, Object>> empreses) {
		this.empreses = empreses;
	}

	public InfoSicasList<Empleador, Map<String, Object>> getEmpresesInforme() {
		return empresesInforme;
	}

	public void setEmpresesInforme(InfoSicasList<Empleador, Map<String, Object>> empresesInforme) {
		this.empresesInforme = empresesInforme;
	}

	public Empleador getUltimaCC() {
		return ultimaCC;
	}

	public void setUltimaCC(Empleador ultimaCC) {
		this.ultimaCC = ultimaCC;
	}

	public InfoSicasList<Empresario, Map<String, Object>> getEmpDuplicados() {
		return empDuplicados;
	}

	public void setEmpDuplicados(InfoSicasList<Empresario, Map<String, Object>> empDuplicados) {
		this.empDuplicados = empDuplicados;
	}

	public InfoSicasList<Empresario, Map<String, Object>> getLlistaEmpr() {
		return llistaEmpr;
	}

	public void setLlistaEmpr(InfoSicasList<Empresario, Map<String, Object>> llistaEmpr) {
		this.llistaEmpr = llistaEmpr;
	}

	public InfoSicasList<Empresario, Map<String, Object>> getHistorialEmprCanviId() {
		return historialEmprCanviId;
	}

	public void setHistorialEmprCanviId(InfoSicasList<Empresario, Map<String, Object>> historialEmprCanviId) {
		this.historialEmprCanviId = historialEmprCanviId;
	}

	public InterfaceInfoProceso getIipInforme() {
		return iipInforme;
	}

	public void setIipInforme(InterfaceInfoProceso iipInforme) {
		this.iipInforme = iipInforme;
	}

	public InfoSicasList<HistoricOferta, Map<String, Object>> getHistOfertes() {
		return histOfertes;
	}

	public void setHistOfertes(InfoSicasList<HistoricOferta, Map<String, Object>> histOfertes) {
		this.histOfertes = histOfertes;
	}

	public String getAccionDest() {
		return accionDest;
	}

	public void setAccionDest(String accionDest) {
		this.accionDest = accionDest;
	}

	public HistoricOferta getHistOfertesTotals() {
		return histOfertesTotals;
	}

	public void setHistOfertesTotals(HistoricOferta histOfertesTotals) {
		this.histOfertesTotals = histOfertesTotals;
	}

	public Integer getTotalEmpresaris() {
		return totalEmpresaris;
	}

	public void setTotalEmpresaris(Integer totalEmpresaris) {
		this.totalEmpresaris = totalEmpresaris;
	}

	/**
	 * Builds the outgoing data in two levels: a nested InfoEpr holding the session, the empresari
	 * fields and the lists, and an outer map holding that InfoEpr plus the offer history.
	 */
	public InterfaceInfoProceso toInfo() throws DatosException {
		Map<String, Object> iProcesoDatos = new HashMap<String, Object>();
		InfoEpr oDatos = new InfoEpr();
		oDatos.setInterfaceTV(getIsu());
		oDatos.putAll(empresari.getInfo(false));

		oDatos.put("AGR_EPR_DAT_DUP", InfoSicasList.getInfoLista(empDuplicados, true));
		oDatos.put("AGR_EPR_EPL", InfoSicasList.getInfoLista(empreses, true));

		oDatos.put("AGR_EPR", InfoSicasList.getInfoLista(llistaEmpr, true));
		// The total goes as text: 12 becomes "12", and a missing total becomes "0".
		oDatos.put("AGR_TOTAL", (totalEmpresaris != null ? Integer.toString(totalEmpresaris) : "0"));
		oDatos.put("LISTA_NCC", InfoSicasList.getInfoLista(empresesInforme, true));
		oDatos.put("TAULA_CONSULTA_CANVIS_ID_EPR", InfoSicasList.getInfoLista(historialEmprCanviId, true));

		if (ultimaCC != null && !ultimaCC.isEmpty()) {
			oDatos.put("CAM_EPR_ULT_CUE_COT", InfoSicasAbstract.getInfo(ultimaCC, true));
		}

		// A process object is created from the session when none exists yet, so the later clear
		// and addDatos always have a target.
		if (getIip() == null) {
			setIip(new InfoProceso(getIsu()));
		}
		iProcesoDatos.put(HISTORIC_OFERTES, InfoSicasList.getInfoLista(histOfertes, true));
		iProcesoDatos.put(HISTORIC_OFERTES_TOTALS, InfoSicasAbstract.getInfo(histOfertesTotals, true));

		// L'última acció és inclourà al InfoProces
		getIip().getDatos().clear();
		// The clear just above drops every entry left from earlier calls, so the process ends up
		// holding only this call's maps.
		iProcesoDatos.put(KEY_INFO_EPR, oDatos);
		if (accionDest != null && !accionDest.isEmpty()) {
			iProcesoDatos.put(KEY_ACCIO_DEST, accionDest);
		}
		getIip().addDatos(iProcesoDatos);

		// Errors are translated once the data is in place, and the same process object that was
		// filled is returned.
		super.tradueixErrors();
		return getIip();
	}

	/**
	 * Picks infoEprNue while the process clave is MODIFICACION_EPR and infoEpr otherwise; a
	 * process object must already be set.
	 */
	protected String getKey() {
		if ("MODIFICACION_EPR".equals(getIip().getClave())) {
			return KEY_INFO_EPR_NEW;
		} else {
			return KEY_INFO_EPR;
		}
	}

	/**
	 * Calls toString on all seven fields it prints, so each must be non-null; the offer history
	 * fields are left out.
	 */
	@Override
	public String toString() {
		return String.format(
				"InfoEprVO [empresari=%s, fConsulta=%s, empDuplicados=%s, llistaEmpr=%s, empreses=%s, empresesInforme=%s, ultimaCC=%s]",
				empresari.toString(), fConsulta.toString(), empDuplicados.toString(), llistaEmpr.toString(),
				empreses.toString(), empresesInforme.toString(), ultimaCC.toString());
	}

	/**
	 * Swaps in the report process only when no errors were recorded and one was set; otherwise the
	 * current process is returned with its translated errors.
	 */
	public InterfaceInfoProceso toInfoInformes() throws DatosException {
		if (getErrores().isEmpty() && iipInforme != null) {
			setIip(iipInforme);
		}
		super.tradueixErrors();
		return getIip();
	}

}
