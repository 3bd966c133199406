package net.zalritra.empresari.model.pojo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.zenremex.dao.AmbitoGeografico;
import net.zenremex.dao.TablasValorVO;
import net.obj.InfoAmbitoGeografico;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.zalritra.util.InfoSicasList;
import net.calnovan.SicasException;
import net.calnovan.datos.DefaultFactoriaMap;

import org.apache.log4j.Logger;

public class Empresario extends InfoSicasAbstract {

	// Logger
	static Logger logger = Logger.getLogger(Empresario.class);

	private Long idEpr;
	private String nif;
	private String raoSocial;
	private Long indNivel;
	private Long indNivelAnt;
	private String codVia;
	private String nomVia;
	private String numVia;
	private String codMunicipi;
	private String procedencia;
	private String codIsla;
	private String provincia;
	private String entidadSupramunicipal;
	private String entidadSingular;
	private String codPostal;
	private String treballTemporalSN;
	private String telContacte;
	private String caOrigen;
	private String codDuplicado;
	private String escalera;
	private String piso;
	private String nPuerta;
	private String email;
	private String fax;
	private String indContrasteHcienda;
	private Fecha fechaCalificacioEmpresarial;
	private Fecha fechaDesactivacio;
	private String formaJuridica;
	private String localitat;
	private String entitatSingular;
	private String url;
	private String paisProcedencia;
	private String datosContrastadosSN;
	private String codIdiomaComunicio;
	private String caf;
	private String agnSN;
	private String agnNum;
	private String agnNom;
	private String agnTipus;
	private String agnLocalitat;
	private String agnCodMunicipi;
	private String agnCodPostal;
	private String agnCodVia;
	private String agnNomVia;
	private String agnNumVia;
	private String agnTelContacte;
	private String agnPersContacte;
	private String agnCodDuplicado;
	private String agnEscalera;
	private String agnPiso;
	private String agnNPuerta;
	private String agnEmail;
	private String agnFax;
	private String agnCodIsla;
	private String agnProvincia;
	private AgnAutorizacio agnAutVigente;

	private String codPaisEures;
	private String emprEuresConvencionalSN;
	private String emprEuresSN;
	private Long idProspector;
	private String codClassificacio;
	private String urlGglMap;
	private String observacions;
	private String actiuReapSN;
	private String origenSistema;
	private Long idUsuariCreadorReap;
	private Fecha fechaCreacionReap;
	private String codTipoEntidad;
	private String hisNifNew;
	private String histNifOld;
	private Fecha histDataCambi;
	private String idHistorialNew;
	private String idHistorialOld;
	private String idNifNuevo;
	private Long numeroEmpleadoresActivos;
	private Long numeroOfertas;

	// contratos
	private InfoSicasList<Contrato, Map<String, Object>> contratos;
	// AgnCentresTreball
	private InfoSicasList<AgnCentreTreball, Map<String, Object>> agnCentresTreball;
	// AgnAutoritzacions
	private InfoSicasList<AgnAutorizacio, Map<String, Object>> agnAutorizacions;

	private Long numTrabajadores;
	private String llistaCCSicas;
	private String llistaCCReap;
	// Constructor

	public Empresario() {
		inicializa();
	}

	public Empresario(Map<String, Object> info) throws DatosException {
		inicializa();
		this.infoToObject(info);
	}

	/**
	 * @return the idEpr
	 */
	public Long getIdEpr() {
		return idEpr;
	}

	/**
	 * @param idEpr
	 *            the idEpr to set
	 */
	public void setIdEpr(Long idEpr) {
		this.idEpr = idEpr;
	}

	/**
	 * @return the nif
	 */
	public String getNif() {
		return nif;
	}

	/**
	 * @param nif
	 *            the nif to set
	 */
	public void setNif(String nif) {
		this.nif = nif;
	}

	/**
	 * @return the procedencia
	 */
	public String getProcedencia() {
		return procedencia;
	}

	/**
	 * @param procedencia
	 *            the procedencia to set
	 */
	public void setProcedencia(String procedencia) {
		this.procedencia = procedencia;
	}

	/**
	 * @return the raoSocial
	 */
	public String getRaoSocial() {
		return raoSocial;
	}

	/**
	 * @param raoSocial
	 *            the raoSocial to set
	 */
	public void setRaoSocial(String raoSocial) {
		this.raoSocial = raoSocial;
	}

	/**
	 * @return the indNivel
	 */
	public Long getIndNivel() {
		return indNivel;
	}

	/**
	 * @param indNivel
	 *            the indNivel to set
	 */
	public void setIndNivel(Long indNivel) {
		this.indNivel = indNivel;
	}

	/**
	 * @return the indNivelAnt
	 */
	public Long getIndNivelAnt() {
		return indNivelAnt;
	}

	/**
	 * @param indNivelAnt
	 *            the indNivelAnt to set
	 */
	public void setIndNivelAnt(Long indNivelAnt) {
		this.indNivelAnt = indNivelAnt;
	}

	/**
	 * @return the codVia
	 */
	public String getCodVia() {
		return codVia;
	}

	/**
	 * @param codVia
	 *            the codVia to set
	 */
	public void setCodVia(String codVia) {
		this.codVia = codVia;
	}

	/**
	 * @return the nomVia
	 */
	public String getNomVia() {
		return nomVia;
	}

	/**
	 * @param nomVia
	 *            the nomVia to set
	 */
	public void setNomVia(String nomVia) {
		this.nomVia = nomVia;
	}

	/**
	 * @return the numVia
	 */
	public String getNumVia() {
		return numVia;
	}

	/**
	 * @param numVia
	 *            the numVia to set
	 */
	public void setNumVia(String numVia) {
		this.numVia = numVia;
	}

	/**
	 * @return the codMunicipi
	 */
	public String getCodMunicipi() {
		return codMunicipi;
	}

	/**
	 * @param codMunicipi
	 *            the codMunicipi to set
	 */
	public void setCodMunicipi(String codMunicipi) {
		this.codMunicipi = codMunicipi;

		if (codMunicipi != null) {
			// Calculamos la provincia y la Isla con el municipio.
			InfoAmbitoGeografico iag = AmbitoGeografico.getInstancia().getInfoAmbito(codMunicipi, 3, 90);
			this.provincia = iag.getCodProvincia();
			this.codIsla = iag.getCodIsla();
		}
	}

	/**
	 * @return the codIsla
	 */
	public String getCodIsla() {
		return codIsla;
	}

	/**
	 * @param codIsla
	 *            the codIsla to set
	 */
	public void setCodIsla(String codIsla) {
		this.codIsla = codIsla;
	}

	/**
	 * @return the provincia
	 */
	public String getProvincia() {
		return provincia;
	}

	/**
	 * @param provincia
	 *            the provincia to set
	 */
	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	/**
	 * @return the entidadSupramunicipal
	 */
	public String getEntidadSupramunicipal() {
		return entidadSupramunicipal;
	}

	/**
	 * @param entidadSupramunicipal
	 *            the entidadSupramunicipal to set
	 */
	public void setEntidadSupramunicipal(String entidadSupramunicipal) {
		this.entidadSupramunicipal = entidadSupramunicipal;
	}

	/**
	 * @return the entidadSingular
	 */
	public String getEntidadSingular() {
		return entidadSingular;
	}

	/**
	 * @param entidadSingular
	 *            the entidadSingular to set
	 */
	public void setEntidadSingular(String entidadSingular) {
		this.entidadSingular = entidadSingular;
	}

	/**
	 * @return the codPostal
	 */
	public String getCodPostal() {
		return codPostal;
	}

	/**
	 * @param codPostal
	 *            the codPostal to set
	 */
	public void setCodPostal(String codPostal) {
		this.codPostal = codPostal;
	}

	/**
	 * @return the treballTemporalSN
	 */
	public String getTreballTemporalSN() {
		return treballTemporalSN;
	}

	/**
	 * @param treballTemporalSN
	 *            the treballTemporalSN to set
	 */
	public void setTreballTemporalSN(String treballTemporalSN) {
		this.treballTemporalSN = treballTemporalSN;
	}

	/**
	 * @return the telContacte
	 */
	public String getTelContacte() {
		return telContacte;
	}

	/**
	 * @param telContacte
	 *            the telContacte to set
	 */
	public void setTelContacte(String telContacte) {
		this.telContacte = telContacte;
	}

	/**
	 * @return the caOrigen
	 */
	public String getCaOrigen() {
		return caOrigen;
	}

	/**
	 * @param caOrigen
	 *            the caOrigen to set
	 */
	public void setCaOrigen(String caOrigen) {
		this.caOrigen = caOrigen;
	}

	/**
	 * @return the codDuplicado
	 */
	public String getCodDuplicado() {
		return codDuplicado;
	}

	/**
	 * @param codDuplicado
	 *            the codDuplicado to set
	 */
	public void setCodDuplicado(String codDuplicado) {
		this.codDuplicado = codDuplicado;
	}

	/**
	 * @return the escalera
	 */
	public String getEscalera() {
		return escalera;
	}

	/**
	 * @param escalera
	 *            the escalera to set
	 */
	public void setEscalera(String escalera) {
		this.escalera = escalera;
	}

	/**
	 * @return the piso
	 */
	public String getPiso() {
		return piso;
	}

	/**
	 * @param piso
	 *            the piso to set
	 */
	public void setPiso(String piso) {
		this.piso = piso;
	}

	/**
	 * @return the nPuerta
	 */
	public String getnPuerta() {
		return nPuerta;
	}

	/**
	 * @param nPuerta
	 *            the nPuerta to set
	 */
	public void setnPuerta(String nPuerta) {
		this.nPuerta = nPuerta;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the fax
	 */
	public String getFax() {
		return fax;
	}

	/**
	 * @param fax
	 *            the fax to set
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}

	/**
	 * @return the indContrasteHcienda
	 */
	public String getIndContrasteHcienda() {
		return indContrasteHcienda;
	}

	/**
	 * @param indContrasteHcienda
	 *            the indContrasteHcienda to set
	 */
	public void setIndContrasteHcienda(String indContrasteHcienda) {
		this.indContrasteHcienda = indContrasteHcienda;
	}

	/**
	 * @return the fechaCalificacioEmpresarial
	 */
	public Fecha getFechaCalificacioEmpresarial() {
		return fechaCalificacioEmpresarial;
	}

	/**
	 * @param dataCalificacioEmpresarial
	 *            the fechaCalificacioEmpresarial to set
	 */
	public void setFechaCalificacioEmpresarial(Fecha dataCalificacioEmpresarial) {
		this.fechaCalificacioEmpresarial = dataCalificacioEmpresarial;
	}

	/**
	 * @return the fechaDesactivacio
	 */
	public Fecha getFechaDesactivacio() {
		return fechaDesactivacio;
	}

	/**
	 * @param dataDesactivacio
	 *            the fechaDesactivacio to set
	 */
	public void setFechaDesactivacio(Fecha dataDesactivacio) {
		this.fechaDesactivacio = dataDesactivacio;
	}

	/**
	 * @return the formaJuridica
	 */
	public String getFormaJuridica() {
		return formaJuridica;
	}

	/**
	 * @param formaJuridica
	 *            the formaJuridica to set
	 */
	public void setFormaJuridica(String formaJuridica) {
		this.formaJuridica = formaJuridica;
	}

	/**
	 * @return the localitat
	 */
	public String getLocalitat() {
		return localitat;
	}

	/**
	 * @param localitat
	 *            the localitat to set
	 */
	public void setLocalitat(String localitat) {
		this.localitat = localitat;
	}

	/**
	 * @return the entitatSingular
	 */
	public String getEntitatSingular() {
		return entitatSingular;
	}

	/**
	 * @param entitatSingular
	 *            the entitatSingular to set
	 */
	public void setEntitatSingular(String entitatSingular) {
		this.entitatSingular = entitatSingular;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the paisProcedencia
	 */
	public String getPaisProcedencia() {
		return paisProcedencia;
	}

	/**
	 * @param paisProcedencia
	 *            the paisProcedencia to set
	 */
	public void setPaisProcedencia(String paisProcedencia) {
		this.paisProcedencia = paisProcedencia;
	}

	/**
	 * @return the datosContrastadosSN
	 */
	public String getDatosContrastadosSN() {
		return datosContrastadosSN;
	}

	/**
	 * @param datosContrastadosSN
	 *            the datosContrastadosSN to set
	 */
	public void setDatosContrastadosSN(String datosContrastadosSN) {
		this.datosContrastadosSN = datosContrastadosSN;
	}

	/**
	 * @return the codIdiomaComunicio
	 */
	public String getCodIdiomaComunicio() {
		return codIdiomaComunicio;
	}

	/**
	 * @param codIdiomaComunicio
	 *            the codIdiomaComunicio to set
	 */
	public void setCodIdiomaComunicio(String codIdiomaComunicio) {
		this.codIdiomaComunicio = codIdiomaComunicio;
	}

	/**
	 * @return the caf, calculated from the raoSocial
	 */
	public String getCaf() {
		// Always computed from raoSocial; the stored caf field is never returned.
		return UtilesInfo.calculaCAFEpr(getRaoSocial());
	}

	/**
	 * @param caf
	 *            the caf to set
	 */
	public void setCaf(String caf) {
		this.caf = caf;
	}

	/**
	 * @return the agnSN
	 */
	public String getAgnSN() {
		return agnSN;
	}

	/**
	 * @param agnSN
	 *            the agnSN to set
	 */
	public void setAgnSN(String agnSN) {
		this.agnSN = agnSN;
	}

	/**
	 * @return the agnNum
	 */
	public String getAgnNum() {
		return agnNum;
	}

	/**
	 * @param agnNum
	 *            the agnNum to set
	 */
	public void setAgnNum(String agnNum) {
		this.agnNum = agnNum;
	}

	/**
	 * @return the agnNom
	 */
	public String getAgnNom() {
		return agnNom;
	}

	/**
	 * @param agnNom
	 *            the agnNom to set
	 */
	public void setAgnNom(String agnNom) {
		this.agnNom = agnNom;
	}

	/**
	 * @return the agnTipus
	 */
	public String getAgnTipus() {
		return agnTipus;
	}

	/**
	 * @param agnTipus
	 *            the agnTipus to set
	 */
	public void setAgnTipus(String agnTipus) {
		this.agnTipus = agnTipus;
	}

	/**
	 * @return the agnLocalitat
	 */
	public String getAgnLocalitat() {
		return agnLocalitat;
	}

	/**
	 * @param agnLocalitat
	 *            the agnLocalitat to set
	 */
	public void setAgnLocalitat(String agnLocalitat) {
		this.agnLocalitat = agnLocalitat;
	}

	/**
	 * @return the agnCodMunicipi
	 */
	public String getAgnCodMunicipi() {
		return agnCodMunicipi;
	}

	/**
	 * @param agnCodMunicipi
	 *            the agnCodMunicipi to set
	 */
	public void setAgnCodMunicipi(String agnCodMunicipi) {
		this.agnCodMunicipi = agnCodMunicipi;
		if (agnCodMunicipi != null) {
			// Calculamos la provincia y la Isla con el municipio.
			InfoAmbitoGeografico iag = AmbitoGeografico.getInstancia().getInfoAmbito(agnCodMunicipi, 3, 90);
			this.agnProvincia = iag.getCodProvincia();
			this.agnCodIsla = iag.getCodIsla();
		}

	}

	/**
	 * @return the agnCodPostal
	 */
	public String getAgnCodPostal() {
		return agnCodPostal;
	}

	/**
	 * @param agnCodPostal
	 *            the agnCodPostal to set
	 */
	public void setAgnCodPostal(String agnCodPostal) {
		this.agnCodPostal = agnCodPostal;
	}

	/**
	 * @return the agnCodVia
	 */
	public String getAgnCodVia() {
		return agnCodVia;
	}

	/**
	 * @param agnCodVia
	 *            the agnCodVia to set
	 */
	public void setAgnCodVia(String agnCodVia) {
		this.agnCodVia = agnCodVia;
	}

	/**
	 * @return the agnNomVia
	 */
	public String getAgnNomVia() {
		return agnNomVia;
	}

	/**
	 * @param agnNomVia
	 *            the agnNomVia to set
	 */
	public void setAgnNomVia(String agnNomVia) {
		this.agnNomVia = agnNomVia;
	}

	/**
	 * @return the agnNumVia
	 */
	public String getAgnNumVia() {
		return agnNumVia;
	}

	/**
	 * @param agnNumVia
	 *            the agnNumVia to set
	 */
	public void setAgnNumVia(String agnNumVia) {
		this.agnNumVia = agnNumVia;
	}

	/**
	 * @return the agnTelContacte
	 */
	public String getAgnTelContacte() {
		return agnTelContacte;
	}

	/**
	 * @param agnTelContacte
	 *            the agnTelContacte to set
	 */
	public void setAgnTelContacte(String agnTelContacte) {
		this.agnTelContacte = agnTelContacte;
	}

	/**
	 * @return the agnPersContacte
	 */
	public String getAgnPersContacte() {
		return agnPersContacte;
	}

	/**
	 * @param agnPersContacte
	 *            the agnPersContacte to set
	 */
	public void setAgnPersContacte(String agnPersContacte) {
		this.agnPersContacte = agnPersContacte;
	}

	/**
	 * @return the agnCodDuplicado
	 */
	public String getAgnCodDuplicado() {
		return agnCodDuplicado;
	}

	/**
	 * @param agnCodDuplicado
	 *            the agnCodDuplicado to set
	 */
	public void setAgnCodDuplicado(String agnCodDuplicado) {
		this.agnCodDuplicado = agnCodDuplicado;
	}

	/**
	 * @return the agnEscalera
	 */
	public String getAgnEscalera() {
		return agnEscalera;
	}

	/**
	 * @param agnEscalera
	 *            the agnEscalera to set
	 */
	public void setAgnEscalera(String agnEscalera) {
		this.agnEscalera = agnEscalera;
	}

	/**
	 * @return the agnPiso
	 */
	public String getAgnPiso() {
		return agnPiso;
	}

	/**
	 * @param agnPiso
	 *            the agnPiso to set
	 */
	public void setAgnPiso(String agnPiso) {
		this.agnPiso = agnPiso;
	}

	/**
	 * @return the agnNPuerta
	 */
	public String getAgnNPuerta() {
		return agnNPuerta;
	}

	/**
	 * @param agnNPuerta
	 *            the agnNPuerta to set
	 */
	public void setAgnNPuerta(String agnNPuerta) {
		this.agnNPuerta = agnNPuerta;
	}

	/**
	 * @return the agnEmail
	 */
	public String getAgnEmail() {
		return agnEmail;
	}

	/**
	 * @param agnEmail
	 *            the agnEmail to set
	 */
	public void setAgnEmail(String agnEmail) {
		this.agnEmail = agnEmail;
	}

	/**
	 * @return the agnFax
	 */
	public String getAgnFax() {
		return agnFax;
	}

	/**
	 * @param agnFax
	 *            the agnFax to set
	 */
	public void setAgnFax(String agnFax) {
		this.agnFax = agnFax;
	}

	/**
	 * @return the agnCodIsla
	 */
	public String getAgnCodIsla() {
		return agnCodIsla;
	}

	/**
	 * @param agnCodIsla
	 *            the agnCodIsla to set
	 */
	public void setAgnCodIsla(String agnCodIsla) {
		this.agnCodIsla = agnCodIsla;
	}

	/**
	 * @return the agnProvincia
	 */
	public String getAgnProvincia() {
		return agnProvincia;
	}

	/**
	 * @param agnProvincia
	 *            the agnProvincia to set
	 */
	public void setAgnProvincia(String agnProvincia) {
		this.agnProvincia = agnProvincia;
	}

	/**
	 * @return the agnAutVigente
	 */
	public AgnAutorizacio getAgnAutVigente() {
		return agnAutVigente;
	}

	/**
	 * @param agnAutVigente
	 *            the agnAutVigente to set
	 */
	public void setAgnAutVigente(AgnAutorizacio agnAutVigente) {
		this.agnAutVigente = agnAutVigente;
	}

	/**
	 * @return the idProspector
	 */
	public Long getIdProspector() {
		return idProspector;
	}

	/**
	 * @param idProspector
	 *            the idProspector to set
	 */
	public void setIdProspector(Long idProspector) {
		this.idProspector = idProspector;
	}

	/**
	 * @return the codClassificacio
	 */
	public String getCodClassificacio() {
		return codClassificacio;
	}

	/**
	 * @param codClassificacio
	 *            the codClassificacio to set
	 */
	public void setCodClassificacio(String codClassificacio) {
		this.codClassificacio = codClassificacio;
	}

	/**
	 * @return the urlGglMap
	 */
	public String getUrlGglMap() {
		return urlGglMap;
	}

	/**
	 * @param urlGglMap
	 *            the urlGglMap to set
	 */
	public void setUrlGglMap(String urlGglMap) {
		this.urlGglMap = urlGglMap;
	}

	/**
	 * @return the observacions
	 */
	public String getObservacions() {
		return observacions;
	}

	/**
	 * @param observacions
	 *            the observacions to set
	 */
	public void setObservacions(String observacions) {
		this.observacions = observacions;
	}

	/**
	 * @return the actiuReapSN
	 */
	public String getActiuReapSN() {
		return actiuReapSN;
	}

	/**
	 * @param actiuReapSN
	 *            the actiuReapSN to set
	 */
	public void setActiuReapSN(String actiuReapSN) {
		this.actiuReapSN = actiuReapSN;
	}

	/**
	 * @return the origenSistema
	 */
	public String getOrigenSistema() {
		return origenSistema;
	}

	/**
	 * @param origenSistema
	 *            the origenSistema to set
	 */
	public void setOrigenSistema(String origenSistema) {
		this.origenSistema = origenSistema;
	}

	/**
	 * @return the idUsuariCreadorReap
	 */
	public Long getIdUsuariCreadorReap() {
		return idUsuariCreadorReap;
	}

	/**
	 * @param idUsuariCreadorReap
	 *            the idUsuariCreadorReap to set
	 */
	public void setIdUsuariCreadorReap(Long idUsuariCreadorReap) {
		this.idUsuariCreadorReap = idUsuariCreadorReap;
	}

	/**
	 * @return the fechaCreacionReap
	 */
	public Fecha getFechaCreacionReap() {
		return fechaCreacionReap;
	}

	/**
	 * @param fechaCreacionReap
	 *            the fechaCreacionReap to set
	 */
	public void setFechaCreacionReap(Fecha fechaCreacionReap) {
		this.fechaCreacionReap = fechaCreacionReap;
	}

	/**
	 * @return the codTipoEntidad
	 */
	public String getCodTipoEntidad() {
		return codTipoEntidad;
	}

	/**
	 * @param codTipoEntidad
	 *            the codTipoEntidad to set
	 */
	public void setCodTipoEntidad(String codTipoEntidad) {
		this.codTipoEntidad = codTipoEntidad;
	}

	/**
	 * @return the codPaisEures
	 */
	public String getCodPaisEures() {
		return codPaisEures;
	}

	/**
	 * @param codPaisEures
	 *            the codPaisEures to set
	 */
	public void setCodPaisEures(String codPaisEures) {
		this.codPaisEures = codPaisEures;
	}

	/**
	 * @return the emprEuresConvencionalSN
	 */
	public String getEmprEuresConvencionalSN() {
		return emprEuresConvencionalSN;
	}

	/**
	 * @param emprEuresConvencionalSN
	 *            the emprEuresConvencionalSN to set
	 */
	public void setEmprEuresConvencionalSN(String emprEuresConvencionalSN) {
		this.emprEuresConvencionalSN = emprEuresConvencionalSN;
	}

	/**
	 * @return the emprEuresSN
	 */
	public String getEmprEuresSN() {
		return emprEuresSN;
	}

	/**
	 * @param emprEuresSN
	 *            the emprEuresSN to set
	 */
	public void setEmprEuresSN(String emprEuresSN) {
		this.emprEuresSN = emprEuresSN;
	}

	/**
	 * @return the hisNifNew
	 */
	public String getHisNifNew() {
		return hisNifNew;
	}

	/**
	 * @param hisNifNew
	 *            the hisNifNew to set
	 */
	public void setHisNifNew(String hisNifNew) {
		this.hisNifNew = hisNifNew;
	}

	/**
	 * @return the histNifOld
	 */
	public String getHistNifOld() {
		return histNifOld;
	}

	/**
	 * @param histNifOld
	 *            the histNifOld to set
	 */
	public void setHistNifOld(String histNifOld) {
		this.histNifOld = histNifOld;
	}

	/**
	 * @return the histDataCambi
	 */
	public Fecha getHistDataCambi() {
		return histDataCambi;
	}

	/**
	 * @param histDataCambi
	 *            the histDataCambi to set
	 */
	public void setHistDataCambi(Fecha histDataCambi) {
		this.histDataCambi = histDataCambi;
	}

	/**
	 * @return the idNifNuevo
	 */
	public String getIdNifNuevo() {
		return idNifNuevo;
	}

	/**
	 * @param idNifNuevo
	 *            the idNifNuevo to set
	 */
	public void setIdNifNuevo(String idNifNuevo) {
		this.idNifNuevo = idNifNuevo;
	}

	/**
	 * @return the idHistorialNew
	 */
	public String getIdHistorialNew() {
		return idHistorialNew;
	}

	/**
	 * @param idHistorialNew
	 *            the idHistorialNew to set
	 */
	public void setIdHistorialNew(String idHistorialNew) {
		this.idHistorialNew = idHistorialNew;
	}

	/**
	 * @return the idHistorialOld
	 */
	public String getIdHistorialOld() {
		return idHistorialOld;
	}

	/**
	 * @param idHistorialOld
	 *            the idHistorialOld to set
	 */
	public void setIdHistorialOld(String idHistorialOld) {
		this.idHistorialOld = idHistorialOld;
	}

	/**
	 * @return the numeroEmpleadoresActivos
	 */
	public Long getNumeroEmpleadoresActivos() {
		return numeroEmpleadoresActivos;
	}

	/**
	 * @param numeroEmpleadoresActivos
	 *            the numeroEmpleadoresActivos to set
	 */
	public void setNumeroEmpleadoresActivos(Long numeroEmpleadoresActivos) {
		// Null is stored as 0, so after a set this getter never returns null; after a reset it
		// does until set.
		this.numeroEmpleadoresActivos = (numeroEmpleadoresActivos == null) ? 0L : numeroEmpleadoresActivos;
	}

	/**
	 * @return the numeroOfertas
	 */
	public Long getNumeroOfertas() {
		return numeroOfertas;
	}

	/**
	 * @param numeroOfertas
	 *            the numeroOfertas to set
	 */
	public void setNumeroOfertas(Long numeroOfertas) {
		this.numeroOfertas = (numeroOfertas == null) ? 0L : numeroOfertas;
	}

	/**
	 * @return the contratos
	 */
	public InfoSicasList<Contrato, Map<String, Object>> getContratos() {
		return contratos;
	}

	/**
	 * @param contratos
	 *            the contratos to set
	 */
	public void setContratos(InfoSicasList<Contrato, Map<String, Object>> contratos) {
		// Setting the list also pushes the current audit data onto every contract, so set the
		// audit data before the list.
		this.contratos = contratos;
		// Cargamos los datos de auditoría en las tablas hijas
		loadAudiTablasHijaContrato();
	}

	/**
	 * @return the agnCentresTreball
	 */
	public InfoSicasList<AgnCentreTreball, Map<String, Object>> getAgnCentresTreball() {
		return agnCentresTreball;
	}

	/**
	 * @param agnCentresTreball
	 *            the agnCentresTreball to set
	 */
	public void setAgnCentresTreball(InfoSicasList<AgnCentreTreball, Map<String, Object>> agnCentresTreball) {
		this.agnCentresTreball = agnCentresTreball;
		// Cargamos los datos de auditoría en las tablas hijas
		loadAudiTablasHijaCentresTreball();
	}

	/**
	 * @return the agnAutorizacions
	 */
	public InfoSicasList<AgnAutorizacio, Map<String, Object>> getAgnAutorizacions() {
		return agnAutorizacions;
	}

	/**
	 * @param agnAutorizacions
	 *            the agnAutorizacions to set
	 */
	public void setAgnAutorizacions(InfoSicasList<AgnAutorizacio, Map<String, Object>> agnAutorizacions) {
		this.agnAutorizacions = agnAutorizacions;
		// Cargamos los datos de auditoría en las tablas hijas
		loadAudiTablasHijaAgnAutoritzacio();
	}

	public void setNumTrabajadores(Long numTrabajadores) {
		// Null is stored as 0, just as for the employer and offer counts.
		this.numTrabajadores = (numTrabajadores == null) ? 0L : numTrabajadores;
	}

	public Long getNumTrabajadores() {
		return numTrabajadores;
	}

	public void setLlistaCCSicas(String llistaCCSicas) {
		this.llistaCCSicas = llistaCCSicas;
	}

	public String getLlistaCCSicas() {
		return this.llistaCCSicas;
	}

	public void setLlistaCCReap(String llistaCCReap) {
		this.llistaCCReap = llistaCCReap;
	}

	public String getLlistaCCReap() {
		return this.llistaCCReap;
	}

	/**
	 * El objeto persistente representado mediante un Map con clave el nombre del
	 * campo y como valor un objeto. El Objeto indica el valor de cada campo.Se
	 * omiten los campos sin datos (que sean nulls). <Br>
	 * <br>
	 * NOTA: los objetos tipo Fecha se devuelven como un Object con un String en
	 * formato ISO, ya que son Maps vinculados a la aplicación persistente. <br>
	 *
	 * @return El objeto persistente representado mediante un Map de Objects.
	 * @throws DatosException
	 */
	public Map<String, Object> getInfo() throws DatosException {
		// Tenemos que añadir todos los objetos propios y ajenos a la
		// clase.

		Map<String, Object> info = ObjectToInfo(true);

		return info;
	}

	/**
	 * El objeto persistente representado mediante un Map con clave el nombre del
	 * campo y como valor un objeto. El Objeto indica el valor de cada campo. La
	 * presencia de elementos del map dependerá del parametro removeNulls:<br>
	 * <br>
	 * NOTA: los objetos tipo Fecha se devuelven como un Object con un String en
	 * formato ISO, ya que son Maps vinculados a la aplicación persistente. <br>
	 *
	 * @param removeNulls:
	 *            booleano. Valor true: se omiten los campos sin datos
	 *
	 * @return El objeto persistente representado mediante un Map de Objects.
	 * @throws DatosException
	 */
	@Override
	public Map<String, Object> getInfo(boolean removeNulls) throws DatosException {
		// Tenemos que añadir todos los objetos propios y ajenos a la
		// clase.

		Map<String, Object> info = ObjectToInfo(removeNulls);

		return info;
	}

	@Override
	public void setInfo(Map<String, Object> info) throws DatosException {

		// Recogemos todos los valores
		this.infoToObject(info);

	}

	@Override
	public String toString() {
		// Tenemos que añadir todos los objetos propios y ajenos a la
		// clase.

		String ret = "";

		ret = String.format(
				"Empresario [idEpr=%s, nif=%s, raoSocial=%s, indNivel=%s, indNivelAnt=%s, codVia=%s, "
						+ "nomVia=%s, numVia=%s, codMunicipi=%s, codIsla=%s, provincia=%s, "
						+ "entidadSupramunicipal=%s, entidadSingular=%s, codPostal=%s, treballTemporalSN=%s, "
						+ "telContacte=%s, caOrigen=%s, codDuplicado=%s, escalera=%s, piso=%s, nPuerta=%s, "
						+ "email=%s, fax=%s, indContrasteHcienda=%s, dataCalificacioEmpresarial=%s, "
						+ "dataDesactivacio=%s, formaJuridica=%s, localitat=%s, entitatSingular=%s, "
						+ "url=%s, paisProcedencia=%s, datosContrastadosSN=%s, codIdiomaComunicio=%s, "
						+ "caf=%s, agnSN=%s, agnNum=%s, agnNom=%s, agnTipus=%s, agnLocalitat=%s, "
						+ "agnCodMunicipi=%s, agnCodPostal=%s, agnCodVia=%s, agnNomVia=%s, "
						+ "agnNumVia=%s, agnTelContacte=%s, agnPersContacte=%s, agnCodDuplicado=%s, "
						+ "agnEscalera=%s, agnPiso=%s, agnNPuerta=%s, agnEmail=%s, agnFax=%s, "
						+ "agnCodIsla=%s, agnProvincia=%s, codPaisEures=%s, emprEuresConvencionalSN=%s, emprEuresSN=%s, hisNifNew=%s, histNifOld=%s, histDataCambi=%s, idNifNuevo=%s, agnAutVigente=%s, "
						+ "idProspector=%s, codClassificacio=%s, urlGglMap=%s, observacions=%s, actiuReapSN=%s, "
						+ "origenSistema=%s, tipusEntitat=%s, idHistorialNew=%s, idHistorialOld=%s, numeroEmpleadoresActivos=%s, numeroOfertas=%s, idUsuariCreador=%s, fechaCreacion=%s, idHistorialNew=%s, idHistorialOld=%s, numTrabajadores=%s, llistaCCSicas=%s, llistaCCReap=%s",
				getIdEpr(), getNif(), getRaoSocial(), getIndNivel(), getIndNivelAnt(), getCodVia(), getNomVia(),
				getNumVia(), getCodMunicipi(), getCodIsla(), getProvincia(), getEntidadSupramunicipal(),
				getEntidadSingular(), getCodPostal(), getTreballTemporalSN(), getTelContacte(), getCaOrigen(),
				getCodDuplicado(), getEscalera(), getPiso(), getnPuerta(), getEmail(), getFax(),
				getIndContrasteHcienda(), getFechaCalificacioEmpresarial(), getFechaDesactivacio(), getFormaJuridica(),
				getLocalitat(), getEntitatSingular(), getUrl(), getPaisProcedencia(), getDatosContrastadosSN(),
				getCodIdiomaComunicio(), getCaf(), getAgnSN(), getAgnNum(), getAgnNom(), getAgnTipus(),
				getAgnLocalitat(), getAgnCodMunicipi(), getAgnCodPostal(), getAgnCodVia(), getAgnNomVia(),
				getAgnNumVia(), getAgnTelContacte(), getAgnPersContacte(), getAgnCodDuplicado(), getAgnEscalera(),
				getAgnPiso(), getAgnNPuerta(), getAgnEmail(), getAgnFax(), getAgnCodIsla(), getAgnProvincia(),
				getCodPaisEures(), getEmprEuresConvencionalSN(), getEmprEuresSN(), getHisNifNew(), getHistNifOld(),
				getHistDataCambi(), getIdNifNuevo(), getAgnAutVigente(), getIdProspector(), getCodClassificacio(),
				getUrlGglMap(), getObservacions(), getActiuReapSN(), getOrigenSistema(), getCodTipoEntidad(),
				getIdHistorialNew(), getIdHistorialOld(), getNumeroEmpleadoresActivos(), getNumeroOfertas(),
				getIdUsuariCreadorReap(), getFechaCreacionReap(), getIdHistorialNew(), getIdHistorialOld(),
				getNumTrabajadores(), getLlistaCCSicas(), getLlistaCCReap());
		// Tablas hijas
		ret += String.format("Contractes :%s, AgnCentresTreball :%s, AgnAutoritzacions :%s ", getContratos(),
				getAgnCentresTreball(), getAgnAutorizacions());

		// Estado y datos de auditoría
		ret += String.format("getEstado()=%s, getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s]", getEstado(),
				getDataAudi(), getUsuAudi(), getCAAudi());

		return ret;
	}

	/**
	 * Método de conveniencia para devolver si el objeto está vacío (sin datos).
	 *
	 * @return true (objeto vacío)
	 */
	public boolean isEmpty() {
		// Sin identificador ni NIF se considera vacío
		if (idEpr == null && nif == null)
			return true;

		return false;
	}

	/*
	 * (sin Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash comes from toString, so it changes with every field, the child lists and the
		// audit data, and getCaf is recomputed each time.
		result = prime * result + this.toString().hashCode();
		return result;
	}

	/**
	 * PASO DE POJO A MAP<br>
	 * <br>
	 * Se recoge todos los valores de tipo GETER y se completa los valores mediante
	 * el objeto anterior
	 *
	 * @param removeNulls:
	 *            si está a false, se conserva campos sin datos
	 *
	 * @return La información del objeto contenida en un Map de Objects.
	 * @throws DatosException
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {

		// Inicializamos el objeto.
		Map<String, Object> info = new HashMap<String, Object>();

		try {
			// Starts from the base class map, so later puts override any base key with the same
			// name.
			info = super.ObjectToInfo();
			// Pasamos todos los campos del bean a INFO
			info.put("CAM_EPR_COD", (getIdEpr() != null) ? getIdEpr().toString() : null);
			info.put("CAM_EPR_IDE", getNif());
			info.put("PROCEDENCIA", getProcedencia());
			info.put("CAM_EPR_RAZ_SOC", getRaoSocial());
			info.put("IND_NIV_01", (getIndNivel() != null) ? getIndNivel().toString() : null);
			info.put("IND_NIV_00", (getIndNivelAnt() != null) ? getIndNivelAnt().toString() : null);
			info.put("CAM_EPR_TIP_VIA", getCodVia());
			info.put("CAM_EPR_NOM_VIA", getNomVia());
			info.put("CAM_EPR_NUM_VIA", getNumVia());
			info.put("CAM_EPR_MUN", getCodMunicipi());
			info.put("CAM_EPR_COD_POS", getCodPostal());
			info.put("CAM_EPR_PRO", getProvincia());
			info.put("CAM_EPR_ETT", getTreballTemporalSN());
			info.put("CAM_EPR_TEL", getTelContacte());
			info.put("CAM_EPR_BIS_DUP", getCodDuplicado());
			info.put("CAM_EPR_ESC", getEscalera());
			info.put("CAM_EPR_PIS", getPiso());
			info.put("CAM_EPR_LET_NUM_PUE", getnPuerta());
			info.put("CAM_EPR_COR_ELE", getEmail());
			info.put("CAM_EPR_FAX", getFax());
			info.put("CAM_EPR_IND_CON_HAC", getIndContrasteHcienda());
			if (getFechaCalificacioEmpresarial() != null)
				info.put("CAM_EPR_FEC_CAL_IME", getFechaCalificacioEmpresarial().fechaAString());
			else
				info.put("CAM_EPR_FEC_CAL_IME", null);
			if (getFechaDesactivacio() != null)
				info.put("CAM_EPR_FEC_DES", getFechaDesactivacio().fechaAString());
			else
				info.put("CAM_EPR_FEC_DES", null);
			info.put("CAM_EPR_FOR_JUR", getFormaJuridica());
			info.put("CAM_EPR_LOC", getLocalitat());
			info.put("CAM_EPR_ENT_SIN", getEntidadSingular());
			info.put("CAM_EPR_URL", getUrl());
			info.put("CAM_EPR_PAI", getPaisProcedencia());
			info.put("CAM_EPR_DAT_CON_HAC", getDatosContrastadosSN());
			info.put("CAM_EPR_IDI_COM", getCodIdiomaComunicio());
			// Campo calculable
			info.put("CAM_EPR_CAF", getCaf());
			info.put("CAM_EPR_ENT_SUP", getEntidadSupramunicipal());
			// EURES
			info.put("CAM_EPR_EUR", getEmprEuresSN());
			info.put("CAM_EPR_EUR_GEN", getEmprEuresConvencionalSN());
			info.put("CAM_EPR_EUR_PAI_ORI", getCodPaisEures());

			// AGN
			info.put("CAM_AGN_CHK_CON", getAgnSN());
			info.put("CAM_AGN_COD", getAgnNum());
			info.put("CAM_AGN_NOM", getAgnNom());
			info.put("CAM_AGN_TIP", getAgnTipus());
			info.put("CAM_AGN_MUN", getAgnCodMunicipi());
			info.put("CAM_AGN_PRO", getAgnProvincia());
			info.put("CAM_AGN_COD_POS", getAgnCodPostal());
			info.put("CAM_AGN_TIP_VIA", getAgnCodVia());
			info.put("CAM_AGN_NOM_VIA", getAgnNomVia());
			info.put("CAM_AGN_NUM_VIA", getAgnNumVia());
			info.put("CAM_AGN_BIS_DUP", getAgnCodDuplicado());
			info.put("CAM_AGN_ESC", getAgnEscalera());
			info.put("CAM_AGN_PIS", getAgnPiso());
			info.put("CAM_AGN_LET_NUM_PUE", getAgnNPuerta());
			info.put("CAM_AGN_TEL", getAgnTelContacte());
			info.put("CAM_AGN_MAIL", getAgnEmail());
			info.put("CAM_AGN_FAX", getAgnFax());
			info.put("CAM_AGN_PER_CON", getAgnPersContacte());

			// histórico
			if (getHistDataCambi() != null)
				info.put("CAM_EPR_FEC_CAM_IDE", getHistDataCambi().fechaAString());
			else
				info.put("CAM_EPR_FEC_CAM_IDE", null);
			info.put("CAM_EPR_IDE_EPR_SEC", getHistNifOld());
			info.put("CAM_EPR_IDE_EPR_PRI", getHisNifNew());
			info.put("CAM_EPR_IDE_NUE", getIdNifNuevo());
			info.put("CAM_EPR_NIF_NEW", getIdHistorialNew());
			info.put("CAM_EPR_NIF_OLD", getIdHistorialOld());

			// Fecha última modificación.
			if (getDataAudi() != null) {
				info.put("CAM_AUD_FEC", getDataAudi().fechaAString());
			} else {
				info.put("CAM_AUD_FEC", null);
			}

			// Campos propios de reap
			info.put("CAM_USR_ID_PRO", (getIdProspector() != null) ? getIdProspector().toString() : null);
			info.put("CAM_REA_CLAS_EMP", getCodClassificacio());
			info.put("CAM_REA_URL_GGL_MAP", getUrlGglMap());
			info.put("CAM_REA_OBS", getObservacions());
			info.put("CAM_REA_ACT_FLAG", getActiuReapSN());
			info.put("CAM_REA_ORI", getOrigenSistema());
			info.put("CAM_EPR_TIP_ENT", getCodTipoEntidad());
			info.put("CAM_CRE_USR", (getIdUsuariCreadorReap() != null) ? getIdUsuariCreadorReap().toString() : null);
			if (getFechaCreacionReap() != null) {
				info.put("CAM_CRE_FEC", getFechaCreacionReap().fechaAString());
			} else {
				info.put("CAM_CRE_FEC", null);
			}

			// añadimos los valores de contratos y los datos de auditoria en
			// el
			// grupo de contratos
			info.put("AGR_EPR_AUT_REA_CON_CES", contratos.getInfoLista(removeNulls));

			// añadimos los valores de AgnCentresTreball y los datos de auditoria
			// en
			// el grupo AGR_AGN_CEN_TRE
			info.put("AGR_AGN_CEN_TRE", agnCentresTreball.getInfoLista(removeNulls));

			// añadimos los valores de AgnAutoritzacio y los datos de auditoria
			// en
			// el grupo AGR_AGN_AUT_NO_VIG

			List<Map<String, Object>> agnAutoritzacions = agnAutorizacions.getInfoLista(removeNulls);
			// Insertamos los datos del propio objeto.
			if (getAgnAutVigente() != null && !getAgnAutVigente().isEmpty()) {
				// Tenemos información. Lo añadimos en la raíz.
				info.putAll(getAgnAutVigente().getInfo(removeNulls));

				// Buscamos el valor en el grupo
				boolean finded = false;
				Map<String, Object> agnAutoritzacio;
				Iterator<Map<String, Object>> it = agnAutoritzacions.iterator();
				while (it.hasNext() && !finded) {
					agnAutoritzacio = it.next();
					// The current authorisation is matched to a list entry by CAM_AGN_NUM_AUT; the
					// first match wins, and a null authorisation number on the current one throws
					// here and surfaces as DatosException.
					if (getAgnAutVigente().getNumAutoritzacio().equals(agnAutoritzacio.get("CAM_AGN_NUM_AUT"))) {
						// The matched entry is merged with getInfo() (nulls removed) regardless of
						// removeNulls, so keys the current authorisation lacks keep the list
						// entry's values.
						agnAutoritzacio.putAll(getAgnAutVigente().getInfo());
						// A matched entry is marked with estado "1" and stamped with this object's
						// audit user and date.
						agnAutoritzacio.put("CAM_ESTADO", "1");
						agnAutoritzacio.put("AUD_USR_ID", (getUsuAudi() != null) ? getUsuAudi().toString() : null);
						agnAutoritzacio.put("AUD_FEC", (getDataAudi() != null) ? getDataAudi().fechaAString() : null);
						finded = true;
					}
				}
				// No se encuentra. Lo insertamos
				if (!finded) {
					Map<String, Object> newAgnAutortizacio = new HashMap<String, Object>();
					newAgnAutortizacio.putAll(getAgnAutVigente().getInfo(removeNulls));
					// No entry in the list has this authorisation number, so it is appended with
					// estado "3" and this object's audit data.
					newAgnAutortizacio.put("CAM_ESTADO", "3");
					newAgnAutortizacio.put("AUD_USR_ID", (getUsuAudi() != null) ? getUsuAudi().toString() : null);
					newAgnAutortizacio.put("AUD_FEC", (getDataAudi() != null) ? getDataAudi().fechaAString() : null);
					agnAutoritzacions.add(newAgnAutortizacio);

				}

			}
			info.put("AGR_AGN_AUT_NO_VIG", agnAutoritzacions);

			// Datos propios
			info.put("CAM_EPR_NUMERO_EMPLEADORES_ACTIVOS",
					(getNumeroEmpleadoresActivos() != null) ? getNumeroEmpleadoresActivos().toString() : null);
			info.put("CAM_EPR_NUMERO_OFERTAS", (getNumeroOfertas() != null) ? getNumeroOfertas().toString() : null);
			// Campos de auditoría.

			info.put("CAM_ESTADO", getEstado() != null ? getEstado() : null);
			info.put("AUD_USR_ID", (getUsuAudi() != null) ? getUsuAudi().toString() : null);
			info.put("AUD_FEC", (getDataAudi() != null) ? getDataAudi().fechaAString() : null);
			info.put("CAM_EPR_FEC_ULT_MOD",
					(getDataAudi() != null) ? getDataAudi().fechaSegundosAString() : null);
			// Epoch milliseconds of the audit date, kept next to the formatted value in
			// CAM_EPR_FEC_ULT_MOD.
			info.put("CAM_EPR_FEC_ULT_MOD_TS",
					(getDataAudi() != null) ? getDataAudi().getFecha().getTime() : null);

			// Numero de trabajadores asociadas a la empresa
			info.put("CAM_EPR_NUM_TRA", (getNumTrabajadores() != null) ? getNumTrabajadores().toString() : null);

			// Colectivos Colaboradores REAP y SICAS
			info.put("CAM_EPR_CC_SICAS", getLlistaCCSicas());
			info.put("CAM_EPR_CC_REAP", getLlistaCCReap());

		} catch (Exception fe) {
			// NO DEBER ENTRAR AQUI
			throw new DatosException("ERROR GENERAL DATOS");
		}

		// An empty object (no idEpr and no NIF) always has its null keys stripped, even when
		// removeNulls is false.
		if (removeNulls || isEmpty()) {
			// Quitamos datos nulls del map
			info = super.removeNullKeys(info);
			return info;
		} else {
			return info;
		}

	}

	// ObjectToInfo en el caso que no existe el parámetro: se quitan los nulls.
	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {

		return ObjectToInfo(true);
	}

	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			// Inicializamos todos los campos
			this.resetObject();

			// Insertamos los datos de la clase base
			super.infoToObject(info);

			// Rellenamos los datos comunes
			List centresTreball = new ArrayList();
			List agnAutoritzacionsMap = new ArrayList();
			if (info.containsKey("CAM_EPR_COD"))
				setIdEpr(UtilesInfo.setLong(info, "CAM_EPR_COD"));

			// añadimos los valores de contratos y los datos de auditoria en el
			// grupo
			contratos = new InfoSicasList<Contrato, Map<String, Object>>(new ArrayList(), new Contrato(getIdEpr()),
					new DefaultFactoriaMap());

			// añadimos los valores de agnCentresTreball y los datos de
			// auditoria
			// en
			// el grupo AGR_AGN_CEN_TRE
			agnCentresTreball = new InfoSicasList<AgnCentreTreball, Map<String, Object>>(new ArrayList(),
					new AgnCentreTreball(getIdEpr()), new DefaultFactoriaMap());

			// añadimos los valores de agnAutorizacions y los datos de auditoria
			// en
			// el grupo AGR_AGN_AUT_NO_VIG
			agnAutorizacions = new InfoSicasList<AgnAutorizacio, Map<String, Object>>(new ArrayList(),
					new AgnAutorizacio(getIdEpr()), new DefaultFactoriaMap());

			// setInfoDadesComuns calls super.infoToObject again and recreates contratos, replacing
			// the list built just above.
			setInfoDadesComuns(info);
			// La forma jurídica se calcula a partir del NIF
			if (info.containsKey("CAM_EPR_FOR_JUR")) {
				String nif = (String) info.get("CAM_EPR_IDE");
				setFormaJuridica(UtilesInfo.calculaFormaJuridica(nif));
			}
			if (info.containsKey("CAM_EPR_LOC"))
				setLocalitat((String) info.get("CAM_EPR_LOC"));
			if (info.containsKey("CAM_EPR_ENT_SIN"))
				setEntidadSingular((String) info.get("CAM_EPR_ENT_SIN"));
			if (info.containsKey("CAM_EPR_ENT_SUP"))
				setEntidadSupramunicipal((String) info.get("CAM_EPR_ENT_SUP"));

			if (info.containsKey("CAM_EPR_URL"))
				setUrl((String) info.get("CAM_EPR_URL"));
			if (info.containsKey("CAM_EPR_PAI"))
				setPaisProcedencia((String) info.get("CAM_EPR_PAI"));
			if (info.containsKey("CAM_EPR_DAT_CON_HAC"))
				setDatosContrastadosSN((String) info.get("CAM_EPR_DAT_CON_HAC"));
			if (info.containsKey("CAM_EPR_IDI_COM"))
				setCodIdiomaComunicio((String) info.get("CAM_EPR_IDI_COM"));
			if (info.containsKey("CAM_EPR_CAF"))
				setCaf((String) info.get("CAM_EPR_CAF"));

			// EURES
			if (info.containsKey("CAM_EPR_EUR"))
				setEmprEuresSN((String) info.get("CAM_EPR_EUR"));
			if (info.containsKey("CAM_EPR_EUR_GEN"))
				setEmprEuresConvencionalSN((String) info.get("CAM_EPR_EUR_GEN"));
			if (info.containsKey("CAM_EPR_EUR_PAI_ORI"))
				setCodPaisEures((String) info.get("CAM_EPR_EUR_PAI_ORI"));

			// Datos de la agencia:

			if (info.containsKey("CAM_AGN_CHK_CON"))
				setAgnSN((String) info.get("CAM_AGN_CHK_CON"));
			if (info.containsKey("CAM_AGN_COD"))
				setAgnNum((String) info.get("CAM_AGN_COD"));
			if (info.containsKey("CAM_AGN_NOM"))
				setAgnNom((String) info.get("CAM_AGN_NOM"));
			if (info.containsKey("CAM_AGN_TIP"))
				setAgnTipus((String) info.get("CAM_AGN_TIP"));
			if (info.containsKey("CAM_AGN_MUN"))
				setAgnCodMunicipi((String) info.get("CAM_AGN_MUN"));
			if (info.containsKey("CAM_AGN_COD_POS"))
				setAgnCodPostal((String) info.get("CAM_AGN_COD_POS"));
			if (info.containsKey("CAM_AGN_TIP_VIA"))
				setAgnCodVia((String) info.get("CAM_AGN_TIP_VIA"));
			if (info.containsKey("CAM_AGN_NOM_VIA"))
				setAgnNomVia((String) info.get("CAM_AGN_NOM_VIA"));
			if (info.containsKey("CAM_AGN_NUM_VIA"))
				setAgnNumVia((String) info.get("CAM_AGN_NUM_VIA"));
			if (info.containsKey("CAM_AGN_BIS_DUP"))
				setAgnCodDuplicado((String) info.get("CAM_AGN_BIS_DUP"));
			if (info.containsKey("CAM_AGN_ESC"))
				setAgnEscalera((String) info.get("CAM_AGN_ESC"));
			if (info.containsKey("CAM_AGN_PIS"))
				setAgnPiso((String) info.get("CAM_AGN_PIS"));
			if (info.containsKey("CAM_AGN_LET_NUM_PUE"))
				setAgnNPuerta((String) info.get("CAM_AGN_LET_NUM_PUE"));
			if (info.containsKey("CAM_AGN_TEL"))
				setAgnTelContacte((String) info.get("CAM_AGN_TEL"));
			if (info.containsKey("CAM_AGN_MAIL"))
				setAgnEmail((String) info.get("CAM_AGN_MAIL"));
			if (info.containsKey("CAM_AGN_FAX"))
				setAgnFax((String) info.get("CAM_AGN_FAX"));
			if (info.containsKey("CAM_AGN_PER_CON"))
				setAgnPersContacte((String) info.get("CAM_AGN_PER_CON"));

			// histórico
			if (info.containsKey("CAM_EPR_FEC_CAM_IDE"))
				setHistDataCambi(UtilesInfo.setFecha(info, "CAM_EPR_FEC_CAM_IDE"));
			if (info.containsKey("CAM_EPR_IDE_EPR_SEC"))
				setHistNifOld((String) info.get("CAM_EPR_IDE_EPR_SEC"));
			if (info.containsKey("CAM_EPR_IDE_EPR_PRI"))
				setHisNifNew((String) info.get("CAM_EPR_IDE_EPR_PRI"));
			if (info.containsKey("CAM_EPR_IDE_NUE"))
				setIdNifNuevo((String) info.get("CAM_EPR_IDE_NUE"));

			// Campos propios de reap
			if (info.containsKey("CAM_USR_ID_PRO"))
				setIdProspector(UtilesInfo.setLong(info, "CAM_USR_ID_PRO"));
			if (info.containsKey("CAM_REA_CLAS_EMP"))
				setCodClassificacio((String) info.get("CAM_REA_CLAS_EMP"));
			if (info.containsKey("CAM_REA_URL_GGL_MAP"))
				setUrlGglMap((String) info.get("CAM_REA_URL_GGL_MAP"));
			if (info.containsKey("CAM_REA_OBS"))
				setObservacions((String) info.get("CAM_REA_OBS"));
			if (info.containsKey("CAM_REA_ACT_FLAG"))
				setActiuReapSN((String) info.get("CAM_REA_ACT_FLAG"));
			if (info.containsKey("CAM_REA_ORI"))
				setOrigenSistema((String) info.get("CAM_REA_ORI"));
			if (info.containsKey("CAM_EPR_TIP_ENT"))
				setCodTipoEntidad((String) info.get("CAM_EPR_TIP_ENT"));
			if (info.containsKey("CAM_CRE_USR"))
				setIdUsuariCreadorReap(UtilesInfo.setLong(info, "CAM_CRE_USR"));
			if (info.containsKey("CAM_CRE_FEC"))
				setFechaCreacionReap(UtilesInfo.setFecha(info, "CAM_CRE_FEC"));

			if (info.containsKey("CAM_EPR_NIF_NEW"))
				setIdHistorialNew((String) info.get("CAM_EPR_NIF_NEW"));
			if (info.containsKey("CAM_EPR_NIF_OLD"))
				setIdHistorialOld((String) info.get("CAM_EPR_NIF_OLD"));

			// Propios
			if (info.containsKey("CAM_EPR_NUMERO_EMPLEADORES_ACTIVOS"))
				setNumeroEmpleadoresActivos(UtilesInfo.setLong(info, "CAM_EPR_NUMERO_EMPLEADORES_ACTIVOS"));
			if (info.containsKey("CAM_EPR_NUMERO_OFERTAS"))
				setNumeroOfertas(UtilesInfo.setLong(info, "CAM_EPR_NUMERO_OFERTAS"));

			// Añadimos los valores de centros de trabajo en el grupo

			if (info.containsKey("AGR_AGN_CEN_TRE")) {
				// The group must be an ArrayList of maps; any other type raises
				// ClassCastException, which becomes DatosException.
				centresTreball = ((ArrayList<Map<String, Object>>) info.get("AGR_AGN_CEN_TRE"));
				agnCentresTreball.setInfoList(centresTreball);
			}

			// Autorizaciones AGENCIA
			agnAutVigente = new AgnAutorizacio(this.getIdEpr());
			if (info.containsKey("AGR_AGN_AUT_NO_VIG")) {
				agnAutoritzacionsMap = ((ArrayList<Map<String, Object>>) info.get("AGR_AGN_AUT_NO_VIG"));
				agnAutorizacions.setInfoList(agnAutoritzacionsMap);
				// La primera autorización se toma como la vigente.
				if (agnAutorizacions != null && agnAutorizacions.size() > 0) {
					agnAutVigente.setInfo(agnAutorizacions.get(0).getInfo());
				}
			}

			if (info.containsKey("CAM_AGN_NUM_AUT"))
				agnAutVigente.setNumAutoritzacio((String) info.get("CAM_AGN_NUM_AUT"));
			if (info.containsKey("CAM_AGN_FEC_INI_AUT"))
				agnAutVigente.setFechaInicio(UtilesInfo.setFecha(info, "CAM_AGN_FEC_INI_AUT"));
			if (info.containsKey("CAM_AGN_FEC_FIN_AUT"))
				agnAutVigente.setFechaFin(UtilesInfo.setFecha(info, "CAM_AGN_FEC_FIN_AUT"));
			if (info.containsKey("CAM_AGN_MOT_BAI"))
				agnAutVigente.setCodMotiuBaixa((String) info.get("CAM_AGN_MOT_BAI"));

			// Numero de trabajadores asociadas a la empresa
			if (info.containsKey("CAM_EPR_NUM_TRA"))
				setNumTrabajadores(UtilesInfo.setLong(info, "CAM_EPR_NUM_TRA"));

			// Colectivos Colaboradores REAP y SICAS
			if (info.containsKey("CAM_EPR_CC_SICAS"))
				setLlistaCCSicas((String) info.get("CAM_EPR_CC_SICAS"));
			if (info.containsKey("CAM_EPR_CC_REAP"))
				setLlistaCCReap((String) info.get("CAM_EPR_CC_REAP"));

			// Datos de auditoría.
			if (info.containsKey("CAM_ESTADO"))
				setEstado((String) info.get("CAM_ESTADO"));
			if (info.containsKey("ERRORES")) {
				// A null or empty ERRORES value is stored as an empty list, never as null.
				if (info.get("ERRORES") == null || ((List<String>) info.get("ERRORES")).isEmpty())
					setErrores(new ArrayList<String>());
				else
					setErrores((List<String>) info.get("ERRORES"));
			}
		} catch (Exception fe) {
			// NO DEBER ENTRAR AQUI
			throw new DatosException("ERROR GENERAL DATOS");
		}

	}

	/**
	 * MEtodo que compara los datos de un empresario propio con otro que se recibe
	 * como parametro.
	 * 
	 * BUsca los atributos propios del objeto (no las entidades hijas)
	 * <ul>
	 * <li>nif</li>
	 * <li>raoSocial</li>
	 * <li>codVia</li>
	 * <li>nomVia</li>
	 * <li>numVia</li>
	 * <li>codMunicipi</li>
	 * <li>codPostal</li>
	 * <li>treballTemporalSN</li>
	 * <li>telContacte</li>
	 * <li>codDuplicado</li>
	 * <li>escalera</li>
	 * <li>piso</li>
	 * <li>nPuerta</li>
	 * <li>email</li>
	 * <li>fax</li>
	 * <li>dataCalificacioEmpresarial</li>
	 * <li>dataDesactivacio</li>
	 * <li>indContrasteHcienda</li>
	 * </ul>
	 * 
	 *
	 * @param info
	 * @return true si algún atributo ha cambiado
	 * @throws DatosException
	 *             error genérico
	 */
	public boolean hasChangedSpe(Empresario info) throws DatosException {

		// A null argument is rejected, unlike putAll, which ignores a null.
		if (info == null)
			throw new DatosException("ERROR GENERAL DATOS");

		try {
			// Returns on the first differing field; child lists, EURES, agency and REAP fields are
			// never compared.
			if (UtilesInfo.isDataChanged(this.getNif(), info.getNif()))
				return true;
			if (UtilesInfo.isDataChanged(this.getRaoSocial(), info.getRaoSocial()))
				return true;
			if (UtilesInfo.isDataChanged(this.getCodVia(), info.getCodVia()))
				return true;
			if (UtilesInfo.isDataChanged(this.getNomVia(), info.getNomVia()))
				return true;
			if (UtilesInfo.isDataChanged(this.getNumVia(), info.getNumVia()))
				return true;
			if (UtilesInfo.isDataChanged(this.getCodMunicipi(), info.getCodMunicipi()))
				return true;
			if (UtilesInfo.isDataChanged(this.getCodPostal(), info.getCodPostal()))
				return true;
			if (UtilesInfo.isDataChanged(this.getTreballTemporalSN(), info.getTreballTemporalSN()))
				return true;
			if (UtilesInfo.isDataChanged(this.getTelContacte(), info.getTelContacte()))
				return true;
			if (UtilesInfo.isDataChanged(this.getCodDuplicado(), info.getCodDuplicado()))
				return true;
			if (UtilesInfo.isDataChanged(this.getEscalera(), info.getEscalera()))
				return true;
			if (UtilesInfo.isDataChanged(this.getPiso(), info.getPiso()))
				return true;
			if (UtilesInfo.isDataChanged(this.getnPuerta(), info.getnPuerta()))
				return true;
			if (UtilesInfo.isDataChanged(this.getEmail(), info.getEmail()))
				return true;

			if (UtilesInfo.isDataChanged(this.getIndContrasteHcienda(), info.getIndContrasteHcienda()))
				return true;
			if (UtilesInfo.isDataChanged(this.getFax(), info.getFax()))
				return true;
			if (UtilesInfo.isDataChanged(this.getFechaCalificacioEmpresarial(), info.getFechaCalificacioEmpresarial()))
				return true;

			if (UtilesInfo.isDataChanged(this.getFechaDesactivacio(), info.getFechaDesactivacio()))
				return true;

		} catch (SicasException se) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			// The new exception reuses the SicasException stack trace, but the message and cause
			// are replaced.
			de.setStackTrace(se.getStackTrace());
			throw de;
		}

		// No hay cambios.
		return false;
	}

	/**
	 * Also called from infoToObject; it loads only the identity, address, date and contract data,
	 * and sets the audit date from CAM_EPR_FEC_ULT_MOD.
	 */
	public void setInfoDadesComuns(Map<String, Object> info) throws DatosException {

		try {
			// Insertamos los datos de la clase base
			super.infoToObject(info);
			// Rellenamos los datos comunes
			List contractesMap = new ArrayList();

			if (info.containsKey("CAM_EPR_COD"))
				setIdEpr(UtilesInfo.setLong(info, "CAM_EPR_COD"));

			// añadimos los valores de contratos y los datos de auditoria en el
			// grupo
			contratos = new InfoSicasList<Contrato, Map<String, Object>>(new ArrayList(), new Contrato(getIdEpr()),
					new DefaultFactoriaMap());

			if (info.containsKey("CAM_EPR_IDE"))
				setNif((String) info.get("CAM_EPR_IDE"));
			if (info.containsKey("PROCEDENCIA"))
				setProcedencia((String) info.get("PROCEDENCIA"));
			if (info.containsKey("CAM_EPR_RAZ_SOC"))
				setRaoSocial((String) info.get("CAM_EPR_RAZ_SOC"));
			if (info.containsKey("IND_NIV_01"))
				setIndNivel(UtilesInfo.setLong(info, "IND_NIV_01"));
			if (info.containsKey("IND_NIV_00"))
				setIndNivelAnt(UtilesInfo.setLong(info, "IND_NIV_00"));
			if (info.containsKey("CAM_EPR_TIP_VIA"))
				setCodVia((String) info.get("CAM_EPR_TIP_VIA"));
			if (info.containsKey("CAM_EPR_NOM_VIA"))
				setNomVia((String) info.get("CAM_EPR_NOM_VIA"));
			if (info.containsKey("CAM_EPR_NUM_VIA"))
				setNumVia((String) info.get("CAM_EPR_NUM_VIA"));
			// Goes through setCodMunicipi, so a non-null municipality also overwrites provincia
			// and codIsla and can replace values loaded earlier.
			if (info.containsKey("CAM_EPR_MUN"))
				setCodMunicipi((String) info.get("CAM_EPR_MUN"));
			if (info.containsKey("CAM_EPR_COD_POS"))
				setCodPostal((String) info.get("CAM_EPR_COD_POS"));
			if (info.containsKey("CAM_EPR_ETT"))
				setTreballTemporalSN((String) info.get("CAM_EPR_ETT"));
			if (info.containsKey("CAM_EPR_TEL"))
				setTelContacte((String) info.get("CAM_EPR_TEL"));
			if (info.containsKey("CAM_EPR_BIS_DUP"))
				setCodDuplicado((String) info.get("CAM_EPR_BIS_DUP"));
			if (info.containsKey("CAM_EPR_ESC"))
				setEscalera((String) info.get("CAM_EPR_ESC"));
			if (info.containsKey("CAM_EPR_PIS"))
				setPiso((String) info.get("CAM_EPR_PIS"));
			if (info.containsKey("CAM_EPR_LET_NUM_PUE"))
				setnPuerta((String) info.get("CAM_EPR_LET_NUM_PUE"));
			if (info.containsKey("CAM_EPR_COR_ELE"))
				setEmail((String) info.get("CAM_EPR_COR_ELE"));
			if (info.containsKey("CAM_EPR_FAX"))
				setFax((String) info.get("CAM_EPR_FAX"));
			if (info.containsKey("CAM_EPR_IND_CON_HAC"))
				setIndContrasteHcienda((String) info.get("CAM_EPR_IND_CON_HAC"));

			if (info.containsKey("CAM_EPR_FEC_CAL_IME"))
				setFechaCalificacioEmpresarial(UtilesInfo.setFecha(info, "CAM_EPR_FEC_CAL_IME"));

			if (info.containsKey("CAM_EPR_FEC_DES"))
				setFechaDesactivacio(UtilesInfo.setFecha(info, "CAM_EPR_FEC_DES"));

			if (info.containsKey("CAM_EPR_IDE_NUE"))
				setIdNifNuevo((String) info.get("CAM_EPR_IDE_NUE"));

			// Añadimos los valores de contratos y los datos de auditoria en el
			// grupo

			if (info.containsKey("AGR_EPR_AUT_REA_CON_CES")) {

				contractesMap = ((ArrayList<Map<String, Object>>) info.get("AGR_EPR_AUT_REA_CON_CES"));
				contratos.setInfoList(contractesMap);
			}

			// Insertamos los datos de auditoria.
			if (info.containsKey("CAM_ESTADO"))
				setEstado((String) info.get("CAM_ESTADO"));
			if (info.containsKey("ERRORES")) {
				if (info.get("ERRORES") == null || ((List<String>) info.get("ERRORES")).isEmpty())
					setErrores(new ArrayList<String>());
				else
					setErrores((List<String>) info.get("ERRORES"));
			}

			if (info.containsKey("CAM_EPR_FEC_ULT_MOD"))
				setDataAudi(UtilesInfo.setFecha(info, "CAM_EPR_FEC_ULT_MOD"));

		} catch (Exception fe) {
			// NO DEBER ENTRAR AQUI
			throw new DatosException("ERROR GENERAL DATOS");
		}

	}

	// Clave del empresario: el código si existe, si no el NIF.
	public Map<String, Object> getKey() {

		// The code takes priority; the NIF is used only when there is no code, and the map is
		// empty when both are null.
		Map<String, Object> info = new HashMap<String, Object>();
		if (getIdEpr() != null)
			info.put("CAM_EPR_COD", getIdEpr().toString());
		else if (getNif() != null)
			info.put("CAM_EPR_IDE", getNif());

		return info;
	}

	// Copia en este objeto los valores que difieren en el empresario recibido.
	public void putAll(Empresario info) throws DatosException {

		if (info == null)
			return;

		try {

			// Datos de identificación
			if (UtilesInfo.isDataChanged(this.getIdEpr(), info.getIdEpr()))
				setIdEpr(info.getIdEpr());
			if (UtilesInfo.isDataChanged(this.getProcedencia(), info.getProcedencia()))
				setProcedencia(info.getProcedencia());
			if (UtilesInfo.isDataChanged(this.getNif(), info.getNif()))
				setNif(info.getNif());

			// Datos propios de la empresa de identificación:
			if (UtilesInfo.isDataChanged(this.getRaoSocial(), info.getRaoSocial()))
				setRaoSocial(info.getRaoSocial());
			if (UtilesInfo.isDataChanged(this.getIndNivel(), info.getIndNivel()))
				setIndNivel(info.getIndNivel());
			if (UtilesInfo.isDataChanged(this.getIndNivelAnt(), info.getIndNivelAnt()))
				setIndNivelAnt(info.getIndNivelAnt());
			if (UtilesInfo.isDataChanged(this.getCodVia(), info.getCodVia()))
				setCodVia(info.getCodVia());
			if (UtilesInfo.isDataChanged(this.getNomVia(), info.getNomVia()))
				setNomVia(info.getNomVia());
			if (UtilesInfo.isDataChanged(this.getNumVia(), info.getNumVia()))
				setNumVia(info.getNumVia());
			if (UtilesInfo.isDataChanged(this.getCodMunicipi(), info.getCodMunicipi()))
				setCodMunicipi(info.getCodMunicipi());
			if (UtilesInfo.isDataChanged(this.getCodPostal(), info.getCodPostal()))
				setCodPostal(info.getCodPostal());
			if (UtilesInfo.isDataChanged(this.getTreballTemporalSN(), info.getTreballTemporalSN()))
				setTreballTemporalSN(info.getTreballTemporalSN());
			if (UtilesInfo.isDataChanged(this.getTelContacte(), info.getTelContacte()))
				setTelContacte(info.getTelContacte());
			if (UtilesInfo.isDataChanged(this.getCodDuplicado(), info.getCodDuplicado()))
				setCodDuplicado(info.getCodDuplicado());
			if (UtilesInfo.isDataChanged(this.getEscalera(), info.getEscalera()))
				setEscalera(info.getEscalera());
			if (UtilesInfo.isDataChanged(this.getPiso(), info.getPiso()))
				setPiso(info.getPiso());
			if (UtilesInfo.isDataChanged(this.getnPuerta(), info.getnPuerta()))
				setnPuerta(info.getnPuerta());
			if (UtilesInfo.isDataChanged(this.getEmail(), info.getEmail()))
				setEmail(info.getEmail());
			if (UtilesInfo.isDataChanged(this.getIndContrasteHcienda(), info.getIndContrasteHcienda()))
				setIndContrasteHcienda(info.getIndContrasteHcienda());
			if (UtilesInfo.isDataChanged(this.getFax(), info.getFax()))
				setFax(info.getFax());
			if (UtilesInfo.isDataChanged(this.getFechaCalificacioEmpresarial(), info.getFechaCalificacioEmpresarial()))
				setFechaCalificacioEmpresarial(info.getFechaCalificacioEmpresarial());
			if (UtilesInfo.isDataChanged(this.getFechaDesactivacio(), info.getFechaDesactivacio()))
				setFechaDesactivacio(info.getFechaDesactivacio());
			if (UtilesInfo.isDataChanged(this.getFormaJuridica(), info.getFormaJuridica()))
				setFormaJuridica(info.getFormaJuridica());
			if (UtilesInfo.isDataChanged(this.getLocalitat(), info.getLocalitat()))
				setLocalitat(info.getLocalitat());
			if (UtilesInfo.isDataChanged(this.getEntidadSingular(), info.getEntidadSingular()))
				setEntidadSingular(info.getEntidadSingular());
			// La entidad supramunicipal no se copia

			if (UtilesInfo.isDataChanged(this.getUrl(), info.getUrl()))
				setUrl(info.getUrl());
			if (UtilesInfo.isDataChanged(this.getPaisProcedencia(), info.getPaisProcedencia()))
				setPaisProcedencia(info.getPaisProcedencia());
			if (UtilesInfo.isDataChanged(this.getDatosContrastadosSN(), info.getDatosContrastadosSN()))
				setDatosContrastadosSN(info.getDatosContrastadosSN());
			if (UtilesInfo.isDataChanged(this.getCodIdiomaComunicio(), info.getCodIdiomaComunicio()))
				setCodIdiomaComunicio(info.getCodIdiomaComunicio());
			// getCaf is computed from raoSocial, so setCaf only writes a field that the getter
			// never reads.
			if (UtilesInfo.isDataChanged(this.getCaf(), info.getCaf()))
				setCaf(info.getCaf());

			// EURES
			if (UtilesInfo.isDataChanged(this.getEmprEuresSN(), info.getEmprEuresSN()))
				setEmprEuresSN(info.getEmprEuresSN());
			if (UtilesInfo.isDataChanged(this.getEmprEuresConvencionalSN(), info.getEmprEuresConvencionalSN()))
				setEmprEuresConvencionalSN(info.getEmprEuresConvencionalSN());
			if (UtilesInfo.isDataChanged(this.getCodPaisEures(), info.getCodPaisEures()))
				setCodPaisEures(info.getCodPaisEures());

			// Agencia Colocación
			if (UtilesInfo.isDataChanged(this.getAgnSN(), info.getAgnSN()))
				setAgnSN(info.getAgnSN());
			if (UtilesInfo.isDataChanged(this.getAgnNum(), info.getAgnNum()))
				setAgnNum(info.getAgnNum());
			if (UtilesInfo.isDataChanged(this.getAgnNom(), info.getAgnNom()))
				setAgnNom(info.getAgnNom());
			if (UtilesInfo.isDataChanged(this.getAgnTipus(), info.getAgnTipus()))
				setAgnTipus(info.getAgnTipus());
			if (UtilesInfo.isDataChanged(this.getAgnCodMunicipi(), info.getAgnCodMunicipi()))
				setAgnCodMunicipi(info.getAgnCodMunicipi());
			if (UtilesInfo.isDataChanged(this.getAgnCodPostal(), info.getAgnCodPostal()))
				setAgnCodPostal(info.getAgnCodPostal());
			if (UtilesInfo.isDataChanged(this.getAgnNomVia(), info.getAgnNomVia()))
				setAgnNomVia(info.getAgnNomVia());
			if (UtilesInfo.isDataChanged(this.getAgnNumVia(), info.getAgnNumVia()))
				setAgnNumVia(info.getAgnNumVia());
			if (UtilesInfo.isDataChanged(this.getAgnCodVia(), info.getAgnCodVia()))
				setAgnCodVia(info.getAgnCodVia());
			if (UtilesInfo.isDataChanged(this.getAgnEscalera(), info.getAgnEscalera()))
				setAgnEscalera(info.getAgnEscalera());
			if (UtilesInfo.isDataChanged(this.getAgnPiso(), info.getAgnPiso()))
				setAgnPiso(info.getAgnPiso());
			if (UtilesInfo.isDataChanged(this.getAgnNPuerta(), info.getAgnNPuerta()))
				setAgnNPuerta(info.getAgnNPuerta());
			if (UtilesInfo.isDataChanged(this.getAgnTelContacte(), info.getAgnTelContacte()))
				setAgnTelContacte(info.getAgnTelContacte());
			if (UtilesInfo.isDataChanged(this.getAgnCodDuplicado(), info.getAgnCodDuplicado()))
				setAgnCodDuplicado(info.getAgnCodDuplicado());
			if (UtilesInfo.isDataChanged(this.getAgnEmail(), info.getAgnEmail()))
				setAgnEmail(info.getAgnEmail());
			if (UtilesInfo.isDataChanged(this.getAgnFax(), info.getAgnFax()))
				setAgnFax(info.getAgnFax());
			if (UtilesInfo.isDataChanged(this.getAgnPersContacte(), info.getAgnPersContacte()))
				setAgnPersContacte(info.getAgnPersContacte());

			// Datos propios de reap.
			if (UtilesInfo.isDataChanged(this.getIdProspector(), info.getIdProspector()))
				setIdProspector(info.getIdProspector());
			if (UtilesInfo.isDataChanged(this.getCodClassificacio(), info.getCodClassificacio()))
				setCodClassificacio(info.getCodClassificacio());
			if (UtilesInfo.isDataChanged(this.getUrlGglMap(), info.getUrlGglMap()))
				setUrlGglMap(info.getUrlGglMap());
			if (UtilesInfo.isDataChanged(this.getObservacions(), info.getObservacions()))
				setObservacions(info.getObservacions());
			if (UtilesInfo.isDataChanged(this.getActiuReapSN(), info.getActiuReapSN()))
				setActiuReapSN(info.getActiuReapSN());
			if (UtilesInfo.isDataChanged(this.getOrigenSistema(), info.getOrigenSistema()))
				setOrigenSistema(info.getOrigenSistema());
			if (UtilesInfo.isDataChanged(this.getCodTipoEntidad(), info.getCodTipoEntidad()))
				setCodTipoEntidad(info.getCodTipoEntidad());
			if (UtilesInfo.isDataChanged(this.getIdUsuariCreadorReap(), info.getIdUsuariCreadorReap()))
				setIdUsuariCreadorReap(info.getIdUsuariCreadorReap());
			if (UtilesInfo.isDataChanged(this.getFechaCreacionReap(), info.getFechaCreacionReap()))
				setFechaCreacionReap(info.getFechaCreacionReap());

			// Copiamos los campos de histórico.

			if (UtilesInfo.isDataChanged(this.getHistDataCambi(), info.getHistDataCambi()))
				setHistDataCambi(info.getHistDataCambi());
			if (UtilesInfo.isDataChanged(this.getHistNifOld(), info.getHistNifOld()))
				setHistNifOld(info.getHistNifOld());
			if (UtilesInfo.isDataChanged(this.getHisNifNew(), info.getHisNifNew()))
				setHisNifNew(info.getHisNifNew());
			if (UtilesInfo.isDataChanged(this.getIdNifNuevo(), info.getIdNifNuevo()))
				setIdNifNuevo(info.getIdNifNuevo());

			if (UtilesInfo.isDataChanged(this.getIdHistorialNew(), info.getIdHistorialNew()))
				setIdHistorialNew(info.getIdHistorialNew());
			if (UtilesInfo.isDataChanged(this.getIdHistorialOld(), info.getIdHistorialOld()))
				setIdHistorialOld(info.getIdHistorialOld());

			// Números de empleadores activos y ofertas
			if (UtilesInfo.isDataChanged(this.getNumeroEmpleadoresActivos(), info.getNumeroEmpleadoresActivos()))
				setNumeroEmpleadoresActivos(info.getNumeroEmpleadoresActivos());
			if (UtilesInfo.isDataChanged(this.getNumeroOfertas(), info.getNumeroOfertas()))
				setNumeroOfertas(info.getNumeroOfertas());

			// Numero Trabajadores
			if (UtilesInfo.isDataChanged(this.getNumTrabajadores(), info.getNumTrabajadores()))
				setNumTrabajadores(info.getNumTrabajadores());

			if (UtilesInfo.isDataChanged(this.getLlistaCCSicas(), info.getLlistaCCSicas()))
				setLlistaCCSicas(info.getLlistaCCSicas());
			if (UtilesInfo.isDataChanged(this.getLlistaCCReap(), info.getLlistaCCReap()))
				setLlistaCCReap(info.getLlistaCCReap());
			// Autorización vigente de la agencia
			setAgnAutVigente(info.getAgnAutVigente());

			// No copiamos los datos de auditoría.

			// DATOS DE LAS ENTIDADES HIJAS

			setContratos(info.getContratos());

			// AgnCentresTreball and AgnAutoritzacions
			setAgnCentresTreball(info.getAgnCentresTreball());
			setAgnAutorizacions(info.getAgnAutorizacions());
		} catch (SicasException se) {
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}

	}

	/**
	 * Inicializa las propiedades de la clase
	 */
	private void inicializa() {

		resetObject();

	}

	/**
	 * Deja el objeto a un estado donde se desconoce valores Nos quedaran los
	 * atributos de la clase sin valores <Br>
	 * <br>
	 * <ul>
	 * <li>Inicializa las propiedades de las clases derivadas</li>
	 * <li>Inicializa las propiedades de la clase</li>
	 * <li>Inicializa las tablas hijas</li>
	 * </ul>
	 */
	@Override
	protected void resetObject() {

		super.resetObject();

		// Inicializa los campos de la tabla principal
		idEpr = null;
		nif = null;
		procedencia = null;
		raoSocial = null;
		indNivel = null;
		indNivelAnt = null;
		codVia = null;
		nomVia = null;
		numVia = null;
		codMunicipi = null;
		codIsla = null;
		provincia = null;
		entidadSupramunicipal = null;
		entidadSingular = null;
		codPostal = null;
		treballTemporalSN = null;
		telContacte = null;
		caOrigen = null;
		codDuplicado = null;
		escalera = null;
		piso = null;
		nPuerta = null;
		email = null;
		fax = null;
		indContrasteHcienda = null;
		fechaCalificacioEmpresarial = null;
		fechaDesactivacio = null;
		formaJuridica = null;
		localitat = null;
		entitatSingular = null;
		url = null;
		paisProcedencia = null;
		datosContrastadosSN = null;
		codIdiomaComunicio = null;
		caf = null;
		agnSN = null;
		agnNum = null;
		agnNom = null;
		agnTipus = null;
		agnLocalitat = null;
		agnCodMunicipi = null;
		agnCodPostal = null;
		agnCodVia = null;
		agnNomVia = null;
		agnNumVia = null;
		agnTelContacte = null;
		agnPersContacte = null;
		agnCodDuplicado = null;
		agnEscalera = null;
		agnPiso = null;
		agnNPuerta = null;
		agnEmail = null;
		agnFax = null;
		agnCodIsla = null;
		agnProvincia = null;
		// The current authorisation is reset to an empty object, not null, so ObjectToInfo's
		// isEmpty check is what decides whether it is emitted.
		agnAutVigente = new AgnAutorizacio();
		codPaisEures = null;
		emprEuresConvencionalSN = null;
		emprEuresSN = null;
		hisNifNew = null;
		histNifOld = null;
		histDataCambi = null;
		idNifNuevo = null;
		idProspector = null;
		codClassificacio = null;
		urlGglMap = null;
		observacions = null;
		actiuReapSN = null;
		origenSistema = null;
		codTipoEntidad = null;
		idUsuariCreadorReap = null;
		fechaCreacionReap = null;
		idHistorialNew = null;
		idHistorialOld = null;
		numeroEmpleadoresActivos = null;
		numeroOfertas = null;
		numTrabajadores = null;
		llistaCCSicas = null;
		llistaCCReap = null;

		// Inicializa campos de las tablas hijas
		iniTablasHijas();

	}

	/**
	 * Método para inicializar las tablas hijas del objeto
	 *
	 */
	private void iniTablasHijas() {

		// Child lists are always non-null after a reset; their templates carry no employer id
		// until infoToObject rebuilds them with getIdEpr().
		contratos = new InfoSicasList<Contrato, Map<String, Object>>(new ArrayList(), new Contrato(),
				new DefaultFactoriaMap());
		agnCentresTreball = new InfoSicasList<AgnCentreTreball, Map<String, Object>>(new ArrayList(),
				new AgnCentreTreball(), new DefaultFactoriaMap());
		agnAutorizacions = new InfoSicasList<AgnAutorizacio, Map<String, Object>>(new ArrayList(),
				new AgnAutorizacio(), new DefaultFactoriaMap());

	}

	// MICROAGREGACION. Carga los datos de auditoría en las tablas hijas
	private void loadAudiTablasHijaContrato() {

		// Overwrites each child's audit user, date and CA with the parent's values, which may be
		// null.
		if (this.contratos != null)
			for (int i = 0; i < this.contratos.size(); i++) {
				this.contratos.get(i).setUsuAudi(this.getUsuAudi());
				this.contratos.get(i).setDataAudi(this.getDataAudi());
				this.contratos.get(i).setCAAudi(this.getCAAudi());
			}

	}

	// MICROAGREGACION. Carga los datos de auditoría en las tablas hijas
	private void loadAudiTablasHijaCentresTreball() {

		if (this.agnCentresTreball != null)
			for (int i = 0; i < this.agnCentresTreball.size(); i++) {
				this.agnCentresTreball.get(i).setUsuAudi(this.getUsuAudi());
				this.agnCentresTreball.get(i).setDataAudi(this.getDataAudi());
				this.agnCentresTreball.get(i).setCAAudi(this.getCAAudi());
			}

	}

	// MICROAGREGACION. Carga los datos de auditoría en las tablas hijas
	private void loadAudiTablasHijaAgnAutoritzacio() {

		if (this.agnAutorizacions != null)
			for (int i = 0; i < this.agnAutorizacions.size(); i++) {
				this.agnAutorizacions.get(i).setUsuAudi(this.getUsuAudi());
				this.agnAutorizacions.get(i).setDataAudi(this.getDataAudi());
				this.agnAutorizacions.get(i).setCAAudi(this.getCAAudi());
			}

	}

	// Método que devuelve si una empesa está activa o no.
	public boolean isActiu() {
		// Active only with no deactivation date and procedencia equal to "PROCEDENCIA_CCAA",
		// ignoring case.
		if (getFechaDesactivacio() == null && "PROCEDENCIA_CCAA".equalsIgnoreCase(getProcedencia())) {
			return true;
		} else {
			return false;
		}

	}

	// Devuelve si un empresario es agencia
	public boolean esAgencia() {
		// The flag is normalised to "S" or null before the comparison; any other result means not
		// an agency.
		if ("S".equals(UtilesInfo.calculaIndicadorCheck_S_null(getAgnSN())))
			return true;

		return false;
	}

	@Override
	public Map<String, Object> getElasticInfo() throws DatosException {

		Map<String, Object> info = super.getElasticInfo();
		info.put("CAM_EPR_COD", getIdEpr());
		info.put("CAM_EPR_IDE", getNif());
		info.put("CAM_USR_ID_PRO", getIdProspector());
		info.put("CAM_EPR_RAZ_SOC", getRaoSocial());
		info.put("CAM_EPR_TIP_ENT", getCodTipoEntidad());
		info.put("CAM_EPR_COR_ELE", getEmail());
		info.put("CAM_EPR_TEL", getTelContacte());
		info.put("CAM_REA_CLAS_EMP", getCodClassificacio());
		info.put("CAM_EPR_PRO", getProvincia());
		info.put("CAM_EPR_ISL", getCodIsla());
		info.put("CAM_EPR_MUN", getCodMunicipi());
		info.put("CAM_EPR_ENT_SUP", getEntidadSupramunicipal());
		info.put("CAM_EPR_LOC", getLocalitat());
		info.put("CAM_EPR_ENT_SIN", getEntidadSingular());
		info.put("CAM_EPR_COD_POS", getCodPostal());
		// A null REAP active flag is indexed as "N".
		info.put("CAM_REA_ACT_FLAG", getActiuReapSN() != null ? getActiuReapSN() : "N");
		info.put("CAM_EPR_FOR_JUR", getFormaJuridica());
		info.put("CAM_EPR_URL", getUrl());
		info.put("CAM_EPR_NUM_TRA", getNumTrabajadores());
		info.put("CAM_EPR_CC_SICAS", getLlistaCCSicas());
		info.put("CAM_EPR_CC_REAP", getLlistaCCReap());

		// A date formatting failure is only logged, so those two keys are missing from the result.
		try {
			info.put("CAM_EPR_FEC_ULT_MOD",
					((getDataAudi() != null) ? getDataAudi().fechaSegundosAString() : null));
			info.put("CAM_EPR_FEC_ULT_MOD_TS",
					((getDataAudi() != null) ? getDataAudi().getFecha().getTime() : null));
		} catch (FechaException fe) {
			// NO DEBIERA ENTRAR NUNCA AQUI
			logger.error(fe);
		}

		// Provinces, municipalities, legal forms and entity types are looked up in language tables
		// 90 and 14; any SQLException stops the remaining lookups and only logs the error.
		try {

			// Descripciones de las tablas de valores por idioma (90 y 14)
			info.put("CAM_EPR_PRO_90",
					TablasValorVO.getInstancia().getElemento("TCGPROVI", getProvincia(),
							Integer.valueOf(90)));
			info.put("CAM_EPR_PRO_14",
					TablasValorVO.getInstancia().getElemento("TCGPROVI", getProvincia(),
							Integer.valueOf(14)));

			info.put("CAM_EPR_MUN_90",
					TablasValorVO.getInstancia().getElemento("TDPMUNIC", getCodMunicipi(),
							Integer.valueOf(90)));
			info.put("CAM_EPR_MUN_14",
					TablasValorVO.getInstancia().getElemento("TDPMUNIC", getCodMunicipi(),
							Integer.valueOf(14)));

			info.put("CAM_EPR_FOR_JUR_90",
					TablasValorVO.getInstancia().getElemento("FORMJURI", getFormaJuridica(),
							Integer.valueOf(90)));
			info.put("CAM_EPR_FOR_JUR_14",
					TablasValorVO.getInstancia().getElemento("FORMJURI", getFormaJuridica(),
							Integer.valueOf(14)));

			info.put("CAM_EPR_TIP_ENT_90",
					TablasValorVO.getInstancia().getElemento("RPENTITA", getCodTipoEntidad(),
							Integer.valueOf(90)));
			info.put("CAM_EPR_TIP_ENT_14",
					TablasValorVO.getInstancia().getElemento("RPENTITA", getCodTipoEntidad(),
							Integer.valueOf(14)));

		} catch (SQLException e) {
			logger.error(e);
		}

		// Relaciones de REAP
		Map<String, String> reapRelations = new HashMap<String, String>();
		// Elastic
		reapRelations.put("name", "empresari");
		info.put("reap_relations", reapRelations);

		return info;
	}

}// Class Empresario
