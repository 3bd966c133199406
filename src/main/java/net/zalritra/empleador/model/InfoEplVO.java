/*
 * Carries one employer request through the service layer. ini unpacks the maps held in the process
 * info into an Empleador, an Empresario, an Actuacio, a Contacte, search filters and several
 * result lists. Service code reads and replaces these through the accessors, and toInfo packs them
 * back into the first data map of the same process info. toInfoInformes instead hands back a
 * separate report process object when one was set and no errors were recorded. Each exit path runs
 * tradueixErrors before returning the process info.
 */
package net.zalritra.empleador.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.obj.InfoActuacion;
import net.obj.InfoContacte;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.obj.InfoSicasAbstract;
import net.obj.SicasVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empleador.model.pojo.FiltrosConsulta;
import net.zalritra.empleador.model.pojo.HistCanvisCC;
import net.zalritra.empleador.model.pojo.HistCanvisCIF;
import net.zalritra.empleador.model.pojo.HistoricEmpleador;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.InfoSicasList;
import net.calnovan.datos.DefaultFactoriaMap;

import org.apache.log4j.Logger;

public class InfoEplVO extends SicasVO {

	private static Logger logger = Logger.getLogger(InfoEplVO.class.getName());

	/**
	 * Keys of the process data map read by ini or written by toInfo; KEY_FILTRES_CERCA is only
	 * read, while the contact list, history and destination keys are only written.
	 */
	private static final String KEY_INFO_EPL = "infoEpl";
	private static final String KEY_INFO_EPR = "infoEpr";
	private static final String KEY_INFO_ACTUACION = "infoActuacion";
	private static final String KEY_INFO_CONTACTE = "infoContacte";
	private static final String KEY_INFO_LISTA_CONTACTOS = "infoListaContactos";
	private static final String KEY_HIST_CANVIID_EPR = "histEpr";
	private static final String KEY_HIST_CANVIID_CC = "histCCC";
	private static final String KEY_FILTRES_CERCA = "filtresCerca";
	private static final String KEY_ACCIO_DEST = "accionDest";
	
	/**
	 * Keys nested inside the Empleador map that toInfo writes, each holding one of the three
	 * account lists.
	 */
	private static final String CANVIID_CC_PROVISIONAL = "EPL_TABLA_CC_PROVISIONALES";
	private static final String CANVIID_CC_DEFINITIU = "EPL_TABLA_CC_DEFINITIVOS";
	private static final String CANVIID_CC = "EPL_TABLA_NIF";
	
	// Key utilizada para cargar la información de los datos procesados del Informe
	private final static String KEY_INFO_PDF = "InfoPDF";

	private Empleador empleador;

	private Empresario empresario;

	private Actuacio actuacion;
	/**
	 * listaActuaciones and listaContactos are not created in ini, so they stay null until their
	 * setters run.
	 */
	private InfoSicasList<Actuacio, Map<String, Object>> listaActuaciones;

	private Contacte contacte;
	private InfoSicasList<Contacte, Map<String, Object>> listaContactos;

	private FiltrosConsulta fConsulta;

	private InfoSicasList<HistCanvisCIF, Map<String, Object>> histCanviIdEmpresari;
	private InfoSicasList<HistCanvisCC, Map<String, Object>> histCanviCC;

	/**
	 * The provisional and definitive lists are replaced only through their setters, which keep
	 * just the provisional or just the definitive accounts of the list passed in.
	 */
	private InfoSicasList<Empleador, Map<String, Object>> llistaCCProvisional;
	private InfoSicasList<Empleador, Map<String, Object>> llistaCCDefinitius;
	private InfoSicasList<Empleador, Map<String, Object>> llistaCCCercaParametritzada;

	private InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses;
	/**
	 * Stays null unless set; in that case toInfo writes AGR_TOTAL as 0.
	 */
	private Integer totalEmpreses;

	private HistoricEmpleador historicEmpleador;

	private InterfaceInfoProceso iipInforme;
	
	/**
	 * Reset to null by ini; when it equals epllist ignoring case, toInfo puts the company list
	 * straight into the process map.
	 */
	private String accionDest;

	// Datos procesados del Informe
	private Map<String, Object> dataProcAuto;
	private List informePdf;
	private byte[] bytes;
	
	/**
	 * Left null by ini, and toInfo does not write it.
	 */
	private Boolean indREAP;

	/**
	 * Constructor de la clase InfoEplVO
	 * 
	 * @param infoSesionUsuario
	 * @param iProceso
	 */
	public InfoEplVO(InterfaceSesionUsuario infoSesionUsuario, InterfaceInfoProceso iProceso)
			throws DatosException {
		// The parent must hold the process info before ini runs, since every map ini reads and the
		// limit value for the filters come from it.
		super(infoSesionUsuario, iProceso);
		ini();
	}

	@SuppressWarnings("unchecked")
	protected void ini() throws DatosException {

		// This unkeyed lookup supplies the map for both the Empleador and the query filters.
		Map<String,Object> infoEpl = getInfoFromInfoProceso();
		// Inicializar Empleador
		empleador = new Empleador();
		empleador.setInfo(infoEpl);
		empleador.toObjectContactePrincipal(infoEpl);
		
		// Inicializar Empresario
		Map<String,Object> infoEpr = getInfoFromInfoProceso(KEY_INFO_EPR);
		empresario = new Empresario();
		empresario.setInfo(infoEpr);

		// Iniciar Actuaciones
		actuacion = new Actuacio();
		Map<String,Object> infoActuacio = getInfoFromInfoProceso(KEY_INFO_ACTUACION);
		actuacion.setInfo(infoActuacio);

		// Iniciar Contacto
		contacte = new Contacte();
		Map<String,Object> infoContacte = getInfoFromInfoProceso(KEY_INFO_CONTACTE);
		contacte.setInfo(infoContacte);

		// The filters start from the LIMIT_ORACLE_SELECT value read through the process info's
		// getInterfaceTV, then take fields from the Empleador map.
		fConsulta = new FiltrosConsulta(
				getIip().getInterfaceTV().getValor("LIMIT_ORACLE_SELECT"));
		fConsulta.setInfo(infoEpl);
		
		accionDest = null;

		// Dedicated search filters are applied only when the map has entries, and after those from
		// the Empleador map, so they take effect last.
		Map<String, Object> filtresCerca = getInfoFromInfoProceso(KEY_FILTRES_CERCA);
		if (!filtresCerca.isEmpty()) {
			fConsulta.setInfo(filtresCerca);
		}
		// Both dates share one try, so a failing start date also skips the end date; the exception
		// is only logged and ini continues without those dates being set here.
		try {
			if (infoActuacio.containsKey("CAM_ACT_FEC_INI") && infoActuacio.get("CAM_ACT_FEC_INI") != null) {
				fConsulta.setActIni(new Fecha( (String)infoActuacio.get("CAM_ACT_FEC_INI")));
			}
			if (infoActuacio.containsKey("CAM_ACT_FEC_FIN") && infoActuacio.get("CAM_ACT_FEC_FIN") != null) {
				fConsulta.setActFin(new Fecha( (String)infoActuacio.get("CAM_ACT_FEC_FIN")));
			}
		} catch(Exception ex) {
			logger.error(ex);
		}
		

		historicEmpleador = new HistoricEmpleador();

		// Each list is built with an empty ArrayList, a prototype element and a map factory, so
		// these lists are non-null after construction.
		histCanviIdEmpresari = new InfoSicasList(new ArrayList(),
				new HistCanvisCIF(), new DefaultFactoriaMap());
		histCanviCC = new InfoSicasList(new ArrayList(), new HistCanvisCC(),
				new DefaultFactoriaMap());

		llistaCCProvisional = new InfoSicasList(new ArrayList(), new Empleador(),
				new DefaultFactoriaMap());
		llistaCCDefinitius = new InfoSicasList(new ArrayList(), new Empleador(),
				new DefaultFactoriaMap());
		llistaCCCercaParametritzada = new InfoSicasList(new ArrayList(), new Empleador(),
				new DefaultFactoriaMap());

		llistaEmpreses = new InfoSicasList(new ArrayList(), new Empleador(),
				new DefaultFactoriaMap());
		// The company list is seeded from the AGR_EPL entries of the process info, the same key
		// toInfo writes it back under.
		llistaEmpreses.setInfoList(getListInfoFromInfoProceso("AGR_EPL"));
		
		// toInfo never writes dataProcAuto; it reaches callers only through its accessors.
		dataProcAuto = new HashMap<String, Object>();

		informePdf = new ArrayList();
		
		indREAP = null;
	}

	public Empleador getEmpleador() {
		return empleador;
	}

	public void setEmpleador(Empleador empleador) {
		this.empleador = empleador;
	}

	public Empresario getEmpresario() {
		return empresario;
	}

	public void setEmpresario(Empresario empresario) {
		this.empresario = empresario;
	}

	public Actuacio getActuacion() {
		return actuacion;
	}

	public void setActuacion(Actuacio actuacion) {
		this.actuacion = actuacion;
	}

	public InfoSicasList<Actuacio, Map<String, Object>> getListaActuaciones() {
		return listaActuaciones;
	}

	public void setListaActuaciones(
			InfoSicasList<Actuacio, Map<String, Object>> listaActuaciones) {
		this.listaActuaciones = listaActuaciones;
		this.listaActuaciones.setLista(listaActuaciones.getLista());
	}

	public Contacte getContacte() {
		return contacte;
	}

	public void setContacte(Contacte contacte) {
		this.contacte = contacte;
	}

	public InfoSicasList<Contacte, Map<String, Object>> getListaContactos() {
		return listaContactos;
	}

	public void setListaContactos(
			InfoSicasList<Contacte, Map<String, Object>> listaContactos) {
		this.listaContactos = listaContactos;
		this.listaContactos.setLista(listaContactos.getLista());
	}

	public FiltrosConsulta getfConsulta() {
		return fConsulta;
	}

	public void setfConsulta(FiltrosConsulta fConsulta) {
		this.fConsulta = fConsulta;
	}

	public InfoSicasList<HistCanvisCIF, Map<String, Object>> getHistCanviIdEmpresari() {
		return histCanviIdEmpresari;
	}

	public void setHistCanviIdEmpresari(
			InfoSicasList<HistCanvisCIF, Map<String, Object>> histCanviIdEmpresari) {
		this.histCanviIdEmpresari = histCanviIdEmpresari;
	}

	public InfoSicasList<HistCanvisCC, Map<String, Object>> getHistCanviCC() {
		return histCanviCC;
	}

	public void setHistCanviCC(
			InfoSicasList<HistCanvisCC, Map<String, Object>> histCanviIdCC) {
		this.histCanviCC = histCanviIdCC;
	}

	public InterfaceInfoProceso getIipInforme() {
		return iipInforme;
	}

	public void setIipInforme(InterfaceInfoProceso iipInforme) {
		this.iipInforme = iipInforme;
	}

	public InfoSicasList<Empleador, Map<String, Object>> getLlistaCCCercaParametritzada() {
		return llistaCCCercaParametritzada;
	}

	/**
	 * A null or empty argument is ignored and the current list is kept, which after ini is the
	 * empty one.
	 */
	public void setLlistaCCCercaParametritzada(
			InfoSicasList<Empleador, Map<String, Object>> llistaCCCercaParametritzada) {
		if (llistaCCCercaParametritzada != null && llistaCCCercaParametritzada.size() > 0) {
			this.llistaCCCercaParametritzada = llistaCCCercaParametritzada;
		}
	}

	public InfoSicasList<Empleador, Map<String, Object>> getLlistaCCProvisional() {
		return llistaCCProvisional;
	}

	/**
	 * Copies into a fresh list only the accounts flagged provisional, so the argument must be
	 * non-null. Given the same three accounts, two of them provisional, this keeps two and
	 * setLlistaCCDefinitius keeps the remaining one.
	 */
	public void setLlistaCCProvisional(
			InfoSicasList<Empleador, Map<String, Object>> llistaCCProvisional) {
		this.llistaCCProvisional = new InfoSicasList(new ArrayList(),
				new Empleador(), new DefaultFactoriaMap());
		for (Empleador epl : llistaCCProvisional.getLista()) {
			if (epl.isCuentaCotizacionProvisional()) {
				this.llistaCCProvisional.add(epl);
			}
		}
	}

	public InfoSicasList<Empleador, Map<String, Object>> getLlistaCCDefinitius() {
		return llistaCCDefinitius;
	}

	/**
	 * Complement of setLlistaCCProvisional: it keeps, in a new list, only the accounts not flagged
	 * provisional.
	 */
	public void setLlistaCCDefinitius(
			InfoSicasList<Empleador, Map<String, Object>> llistaCCCompleta) {
		this.llistaCCDefinitius = new InfoSicasList(new ArrayList(),
				new Empleador(), new DefaultFactoriaMap());
		for (Empleador epl : llistaCCCompleta.getLista()) {
			if (!epl.isCuentaCotizacionProvisional()) {
				this.llistaCCDefinitius.add(epl);
			}
		}
	}

	public InfoSicasList<Empleador, Map<String, Object>> getLlistaEmpreses() {
		return llistaEmpreses;
	}

	public void setLlistaEmpreses(
			InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses) {
		this.llistaEmpreses = llistaEmpreses;
	}
	
	
	
	
	public Integer getTotalEmpreses() {
		return totalEmpreses;
	}

	public void setTotalEmpreses(Integer totalEmpreses) {
		this.totalEmpreses = totalEmpreses;
	}

	
	public String getAccionDest() {
		return accionDest;
	}

	public void setAccionDest(String accionDest) {
		this.accionDest = accionDest;
	}

	/**
	 * Getter de dataProcAuto
	 * 
	 * @return Retorna dataProcAuto
	 */
	public Map<String, Object> getDataProcAuto() {
		return this.dataProcAuto;
	}

	/**
	 * Método Setter de dataProcAuto
	 * 
	 * @param dataProcAuto
	 *            dataProcAuto a establecer
	 */
	public void setDataProcAuto(Map<String, Object> dataProcAuto) {
		this.dataProcAuto = dataProcAuto;
	}

	public HistoricEmpleador getHistoricEmpleador() {
		return historicEmpleador;
	}

	public void setHistoricEmpleador(HistoricEmpleador historicEmpleador) {
		this.historicEmpleador = historicEmpleador;
	}

	/**
	 * @return the informePdf
	 */
	public List getInformePdf() {
		return informePdf;
	}

	/**
	 * @param informePdf the informePdf to set
	 */
	public void setInformePdf(List informePdf) {
		this.informePdf = informePdf;
	}

	/**
	 * @return the bytes
	 */
	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * @param bytes the bytes to set
	 */
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
	
	public Boolean getIndREAP() {
		return indREAP;
	}

	public void setIndREAP(Boolean indREAP) {
		this.indREAP = indREAP;
	}

	/**
	 * Rebuilds the data sent back. The first data map of the process info is reused and cleared,
	 * so no request entry survives. It is then filled with the Empleador, Empresario, Actuacio and
	 * Contacte maps, the lists and the history.
	 */
	public InterfaceInfoProceso toInfo() throws DatosException {
		Map<String, Object> iProcesoDatos = new HashMap<String, Object>();
		if (!getIip().getDatos().isEmpty()) {
			iProcesoDatos = (Map<String, Object>) getIip().getDatos(0);
		}
		iProcesoDatos.clear();
		
		InfoEpl oDatos = new InfoEpl();
		oDatos.setInterfaceTV(getIsu());
		// The Empleador fields and its principal contact go into one InfoEpl map, which also
		// receives the three account lists below.
		if (empleador != null) {
			oDatos.putAll(empleador.getInfo(false));
			oDatos.toInfoContactePrincipal(empleador.getContactos()
					.getInfoLista());
		}
		oDatos.put(CANVIID_CC_PROVISIONAL,
				InfoSicasList.getInfoLista(llistaCCProvisional, true));
		oDatos.put(CANVIID_CC_DEFINITIU,
				InfoSicasList.getInfoLista(llistaCCDefinitius, true));
		oDatos.put(CANVIID_CC,
				InfoSicasList.getInfoLista(llistaCCCercaParametritzada, true));
		
		// En el listado de empresas la lista va directamente al proceso
		if ("epllist".equalsIgnoreCase(getAccionDest())) {
			iProcesoDatos.put("AGR_EPL",
					InfoSicasList.getInfoLista(this.llistaEmpreses, true));
		} else {
			oDatos.put("AGR_EPL",
					InfoSicasList.getInfoLista(this.llistaEmpreses, true));
		}
		// Written as a string, so a total of 25 becomes "25" and a null total becomes "0".
		oDatos.put("AGR_TOTAL",totalEmpreses != null?  Integer.toString(totalEmpreses) : "0");
		
		InfoEpr oDatosEpr = new InfoEpr();
		oDatosEpr.setInterfaceTV(getIsu());
		oDatosEpr.putAll(InfoSicasAbstract.getInfo(empresario, false));

		InfoActuacion oDatosActuacion = new InfoActuacion();
		oDatosActuacion.setInterfaceTV(getIsu());
		oDatosActuacion.putAll(InfoSicasAbstract.getInfo(actuacion,false));

		InfoContacte oDatosContacte = new InfoContacte();
		oDatosContacte.setInterfaceTV(getIsu());
		oDatosContacte.putAll(InfoSicasAbstract.getInfo(contacte,false));

		// Manualment posarem les dades que hem de carregar al iProcessDatos
		iProcesoDatos.put(KEY_INFO_EPL, oDatos);
		iProcesoDatos.put(KEY_INFO_EPR, oDatosEpr);
		// The Actuacio and Contacte maps are written only when they hold data, so an empty one
		// leaves its key absent.
		if (!actuacion.isEmpty()) {
			iProcesoDatos.put(KEY_INFO_ACTUACION, oDatosActuacion);
		}
		if (contacte != null && !contacte.isEmpty()){
			iProcesoDatos.put(KEY_INFO_CONTACTE, oDatosContacte);
		}
		iProcesoDatos.put(KEY_INFO_LISTA_CONTACTOS,
				InfoSicasList.getInfoLista(listaContactos, true));
		iProcesoDatos.put("AGR_ACTU",
				InfoSicasList.getInfoLista(listaActuaciones, true));

		iProcesoDatos.put(KEY_HIST_CANVIID_EPR,
				InfoSicasList.getInfoLista(histCanviIdEmpresari, true));
		iProcesoDatos.put(KEY_HIST_CANVIID_CC,
				InfoSicasList.getInfoLista(histCanviCC, true));

		iProcesoDatos.put("AGR_HIST_EMPL", InfoSicasAbstract.getInfo(historicEmpleador, true));
		
		
		// The final AGR_HIST_EMPL value is the history's info when the history holds data,
		// otherwise an empty map.
		if (historicEmpleador != null && !historicEmpleador.isEmpty()) {
			iProcesoDatos.put("AGR_HIST_EMPL", historicEmpleador.getInfo(true));
		} else {
			iProcesoDatos.put("AGR_HIST_EMPL", new HashMap<String, Object>());
		}
	
		
		
		// The report list is stored as an array, and only when it has entries.
		if (informePdf != null && !informePdf.isEmpty()) {
			iProcesoDatos.put(KEY_INFO_PDF, informePdf.toArray());
		}
		
		if (accionDest != null && !accionDest.isEmpty()) {
			iProcesoDatos.put(KEY_ACCIO_DEST, accionDest);
		}
		
		// tradueixErrors runs after all data is written and before the same process object is
		// returned.
		super.tradueixErrors();
		return getIip();
	}
	
	/**
	 * Returns the report process object in place of the normal one only when no errors were
	 * recorded and one was set; setIip makes the swap last on this object.
	 */
	public InterfaceInfoProceso toInfoInformes() {
		if (getErrores().isEmpty() && iipInforme != null) {
			setIip(iipInforme);
		}
		super.tradueixErrors();
		return getIip();
	}
	
	/**
	 * Returns the process info as it stands, changed only by tradueixErrors.
	 */
	public InterfaceInfoProceso toInfoFromInfoProceso(){
		super.tradueixErrors();
		return getIip();
	}

	/**
	 * Supplies infoEpl, the same key toInfo uses for the Empleador map.
	 */
	protected String getKey() {
		return KEY_INFO_EPL;
	}

	/**
	 * Leaves out totalEmpreses, informePdf, bytes and indREAP.
	 */
	@Override
	public String toString() {
		return String.format("InfoEplVO [empleador=%s, empresario=%s, actuacion=%s, listaActuaciones=%s, contacte=%s, "
				+ "listaContactos=%s, fConsulta=%s, histCanviIdEmpresari=%s, histCanviCC=%s, llistaCCProvisional=%s, "
				+ "llistaCCDefinitius=%s, llistaCCCercaParametritzada=%s, llistaEmpreses=%s, historicEmpleador=%s, "
				+ "iipInforme=%s, accionDest=%s, dataProcAuto=%s]", 
				empleador, empresario, actuacion, listaActuaciones,
				contacte, listaContactos, fConsulta, histCanviIdEmpresari, histCanviCC,
				llistaCCProvisional, llistaCCDefinitius, llistaCCCercaParametritzada, llistaEmpreses,
				historicEmpleador, iipInforme, accionDest, dataProcAuto);
	}

}
