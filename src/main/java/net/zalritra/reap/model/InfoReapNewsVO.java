/*
 * Request and response carrier for the news operations, built on InfoEplVO from the user session
 * and process info. ini fills a Noticia, a MailCatalog and an Actuacio from sub-maps of the
 * incoming process data, and starts with an empty news list; operations then read and replace
 * these through the accessors. toInfo writes the result back into the process info under the
 * infoNews key. toInfoInformes instead returns the report process set through setIipInforme when
 * no errors were recorded.
 */
package net.zalritra.reap.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.catalog.MailCatalog;
import net.obj.InfoProceso;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.reap.model.pojo.EnviamentMailErroni;
import net.zalritra.reap.model.pojo.Noticia;
import net.zalritra.util.InfoSicasList;
import net.calnovan.datos.DefaultFactoriaMap;

public class InfoReapNewsVO extends InfoEplVO {


	/**
	 * Also returned by getKey, and used by toInfo as the key under which the news data is nested
	 * in the outgoing process info.
	 */
	private static final String KEY_INFO_NEWS = "infoNews";
	private static final String KEY_INFO_MAIL = "infoMail";
	private static final String KEY_ACCIO_DEST = "accionDest";
	private static final String KEY_ACTUAIO_MAIL= "infoActuacionMail";

	private Noticia noticia;
	private EnviamentMailErroni enviamentMailErroni;
	private Noticia noticiaOld;
	private InfoSicasList<Noticia,Map<String, Object> > listaNoticias;
	private MailCatalog mailCatalog;
	private Actuacio actuacionMail;
	private InterfaceInfoProceso iipInforme;

	/**
	 * ParamFactory sets this true only for the REA_LISTA_NOTICIAS_HOME process.
	 */
	private boolean isConsultaVigentes;
	/**
	 * Cleared by ini; toInfo writes it under accionDest only when it is non-null and non-empty.
	 */
	private String accionDest;



	public InfoReapNewsVO(InterfaceSesionUsuario isu, InterfaceInfoProceso iip)
			throws DatosException {
		super(isu, iip);
	}


	@Override
	protected void ini() throws DatosException {
		super.ini();
		Map<String, Object> infoNew = this.getInfoFromInfoProceso();
		this.noticia = new Noticia();
		noticia.setInfo(infoNew);

		this.noticiaOld = new Noticia();
		this.noticia.setInfo(infoNew);

		// Starts empty, so toInfo writes an empty AGR_REAP_NEWS list unless a query has filled or
		// replaced it.
		this.listaNoticias = new InfoSicasList<Noticia, Map<String, Object>>(new ArrayList<>(), new Noticia(), new DefaultFactoriaMap());

		// The mail catalog and the mail actuation each come from their own sub-map of the process
		// data, under infoMail and infoActuacionMail.
		Map<String,Object> infoMail = this.getInfoFromInfoProceso(KEY_INFO_MAIL);
		this.mailCatalog = new MailCatalog();
		this.mailCatalog.setInfo(infoMail);
		Map<String,Object> infoActuacionMail = this.getInfoFromInfoProceso(KEY_ACTUAIO_MAIL);
		this.setActuacionMail(new Actuacio());
		this.actuacionMail.setInfo(infoActuacionMail);

		this.accionDest=null;

	}




	public Noticia getNoticia() {
		return noticia;
	}




	public void setNoticia(Noticia noti) {
		this.noticia = noti;
	}




	public InfoSicasList<Noticia, Map<String, Object> > getListaNoticias() {
		return listaNoticias;
	}




	public void setListaNoticias(InfoSicasList<Noticia, Map<String, Object> > notis) {
		this.listaNoticias = notis;
	}




	public EnviamentMailErroni getEnviamentMailErroni() {
		return enviamentMailErroni;
	}




	public void setEnviamentMailErroni(EnviamentMailErroni enviamentMailErroni) {
		this.enviamentMailErroni = enviamentMailErroni;
	}




	/**
	 * @return the iipInforme
	 */
	@Override
	public InterfaceInfoProceso getIipInforme() {
		return iipInforme;
	}




	/**
	 * @param iipInforme the iipInforme to set
	 */
	@Override
	public void setIipInforme(InterfaceInfoProceso iipInforme) {
		this.iipInforme = iipInforme;
	}






	@Override
	public String getAccionDest() {
		return accionDest;
	}


	@Override
	public void setAccionDest(String accionDest) {
		this.accionDest = accionDest;
	}


	public MailCatalog getMailCatalog() {
		return mailCatalog;
	}


	public void setMailCatalog(MailCatalog mailCatalog) {
		this.mailCatalog = mailCatalog;
	}


	public Noticia getNoticiaOld() {
		return noticiaOld;
	}


	public void setNoticiaOld(Noticia noticiaOld) {
		this.noticiaOld = noticiaOld;
	}


	/**
	 * @return the actuacionMail
	 */
	public Actuacio getActuacionMail() {
		return actuacionMail;
	}


	/**
	 * @param actuacionMail the actuacionMail to set
	 */
	public void setActuacionMail(Actuacio actuacionMail) {
		this.actuacionMail = actuacionMail;
	}


	/*
	 * Transforma a InfoProcses per serialitzar
	 */
	@Override
	public InterfaceInfoProceso toInfo() throws DatosException {

		Map<String, Object> iProcesoDatos= new HashMap<String, Object>(), oDatos = new HashMap<String, Object>();
		if ( this.getNoticia() != null && !this.getNoticia().isEmpty() )
			oDatos.putAll(this.getNoticia().getInfo(false));
		// AGR_REAP_NEWS is written in both branches, so readers of the output always find the key;
		// it holds an empty list when there are no news.
		if ( this.listaNoticias != null && !this.listaNoticias.getLista().isEmpty() ) {
			oDatos.put("AGR_REAP_NEWS", this.listaNoticias.getInfoLista(true));
		}else {
			oDatos.put("AGR_REAP_NEWS", new ArrayList<>());

		}
		// If there is no process info yet, a new InfoProceso is created from the session so the
		// result has somewhere to go.
		if ( this.getIip() == null ) {
			this.setIip( new InfoProceso(this.getIsu()));
		}
		// Existing data is cleared before adding, so the output carries only infoNews and, when
		// set, accionDest. For example, one news item with no list and accionDest X gives
		// {infoNews: {news fields, AGR_REAP_NEWS: []}, accionDest: X}.
		this.getIip().getDatos().clear();
		iProcesoDatos.put(KEY_INFO_NEWS,oDatos);

		if ( accionDest != null && !accionDest.isEmpty()) {
			iProcesoDatos.put(KEY_ACCIO_DEST, accionDest);
		}
		this.getIip().addDatos(iProcesoDatos);

		super.tradueixErrors();


		return getIip();
	}


	@Override
	protected String getKey() {
		return KEY_INFO_NEWS;
	}

	@Override
	public String toString() {
		return String
				.format("InfoReapNewsVO [noticia=%s, fConsulta=%s, listaNoticias=%s]",
						noticia.toString(),  getfConsulta().toString(),
						listaNoticias.toString());
	}


	/*
	 * Serveix pels informes
	 */
	@Override
	public InterfaceInfoProceso toInfoInformes() {

		// The report process replaces the current one only when there are no errors and a report
		// was set; otherwise the current process info is returned, so any errors travel back with
		// it.
		if ( this.getErrores().isEmpty() && this.iipInforme != null ) {
			this.setIip( this.iipInforme );
		}

		super.tradueixErrors();

		return getIip();
	}


	/**
	 * @return the isConsultaVigentes
	 */
	public boolean isConsultaVigentes() {
		return isConsultaVigentes;
	}


	/**
	 * @param isConsultaVigentes the isConsultaVigentes to set
	 */
	public void setConsultaVigentes(boolean isConsultaVigentes) {
		this.isConsultaVigentes = isConsultaVigentes;
	}


}
