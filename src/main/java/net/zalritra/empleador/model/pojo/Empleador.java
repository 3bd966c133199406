/*
 * Holds one employer record as flat fields plus two child lists, contacts and actuations, and
 * converts it to and from string-keyed maps whose keys are column codes. infoToObject resets the
 * object, reads the identifier, rebuilds both child lists around it, then reads the shared fields
 * through setInfoDadesComuns and the remaining keys. ObjectToInfo writes the fields back and adds
 * derived entries. Setting a municipality looks up a geographic scope that overwrites province and
 * island, so the order in which keys are read decides which value wins. putAll merges another
 * employer, getKey and isEmpty agree on what identifies a record, and getElasticInfo builds a
 * separate map for indexing.
 */
package net.zalritra.empleador.model.pojo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceAmbitoGeografico;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.zenremex.dao.AmbitoGeografico;
import net.zenremex.dao.TablasValorVO;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.zalritra.util.InfoSicasList;
import net.calnovan.SicasException;
import net.calnovan.StringUtils;
import net.calnovan.datos.DefaultFactoriaMap;

import org.apache.log4j.Logger;

/**
 * Relies on InfoSicasAbstract for the audit user, date and CA, estado, the error list, the base
 * map conversion and removeNullKeys; the overridden ObjectToInfo, infoToObject and resetObject add
 * this class's own fields to those steps.
 */
public class Empleador extends InfoSicasAbstract {
	/**
	 * Only getElasticInfo uses it, to log date formatting and value-table lookup failures without
	 * aborting the map being built.
	 */
	static Logger logger = Logger.getLogger(Empleador.class);
	// Camps OCS
	private Long idEpl, idEpr;
	/**
	 * The contribution account is kept both as a single cuentaCotizacion (key CAM_EPL_COD_CUE_COT)
	 * and as three parts: regimenCotizacion, provinciaCotizacion and codCuentaCotizacion. Only the
	 * three parts take part in isEmpty, getKey, CAM_EPL_CC and the change checks.
	 */
	private String nifEpr, cuentaCotizacion, regimenCotizacion, provinciaCotizacion, indProcedencia,
			codCuentaCotizacion, codComunidadCotizacion, raoSocial, nomComercial, caf;
	/**
	 * indNivel travels under IND_NIV_01 and indNivelAnt under IND_NIV_00; both are written to maps
	 * as strings and read back through UtilesInfo.setLong.
	 */
	private Long indNivel, indNivelAnt;
	private String indNivelProvisional;
	private String codVia;
	private String nomVia, numVia;
	private String codMunicipi;
	/**
	 * provincia and codIsla are overwritten by setCodMunicipi from the geographic scope whenever a
	 * non-null municipality is set, so their final value depends on call order.
	 */
	private String procedencia, codIsla, provincia;
	private String entidadSupramunicipal;
	private String entidadSingular;
	private String codPostal;
	/**
	 * Set to an empty Contacte on every reset. toObjectContactePrincipal fills it from phone, fax
	 * and email keys, and mapearContactoPrincipal moves its data into contactos and empties it
	 * again.
	 */
	private Contacte contactePrincipal;
	private String codDuplicado;
	private String escalera;
	private String piso;
	private String nPuerta;
	private String localitat;
	private String cnae, activitatEconomica, nTrabajadores;
	/**
	 * Dates are Fecha objects. Maps carry them as text from fechaAString, and they are parsed back
	 * with UtilesInfo.setFecha, whose FechaException becomes a DatosException.
	 */
	private Fecha incorporacioSEPE;
	private Fecha fechaDesactivacio;
	private String calidadOfertante;
	private String flagCentroEspecial;
	private Fecha fechaCalificacioCentroEspecial;
	private String zenremex;
	// Camps REAP
	private Fecha fechaUltimaModificacion;
	private Long idProspector;
	/**
	 * REAP fields are stored under CAM_ keys such as CAM_REA_CLA and CAM_IND_REA; flagReapSN and
	 * empresaPrincipalSN default to N only in getElasticInfo.
	 */
	private String empresaPrincipalSN, codEntitat, codClasificacionEmprearial, urlGoogleMap, web,
			codSectorEmpresarial, indAcogerGentPracticasSN, comentariAcoger, indVinculacioAAPP,
			comentariViculacio, indColaboracioOTG, comentariColaboracion, observaciones, contingutsEmpresa, flagReapSN,
			sistemaOrigen;
	private Long idUsuariCreadorReap;
	private Fecha fechaCreacionReap;
	private String formaJuridicaEpr;
	/**
	 * Pending new identifiers. When any of these is non-null, isCanviID reports a change, while
	 * isCanviNif and isCanviCC compare them with the current NIF and account parts.
	 * cuentaCotizacionNew is exposed through get/setCodCuentaCotizacionNew.
	 */
	private String regimenCotizacionNew, provinciaCotizacionNew, cuentaCotizacionNew;
	private Long idEprNew, idEprOld;
	private String nifEprNew;
	// Camps Ambit Geografic
	private InterfaceAmbitoGeografico ambitosGeograficos;
	/**
	 * Municipality code the cached scope was fetched for. Null means the held scope, if any, is
	 * not yet tied to a code and will be used for the next municipality set without a lookup.
	 */
	private String codMunicipiAmbito;
	// Llista de contactes
	private InfoSicasList<Contacte, Map<String, Object>> contactos;
	/**
	 * Same lifecycle as contactos, with setActuaciones stamping the audit data on each element.
	 */
	private InfoSicasList<Actuacio, Map<String, Object>> actuaciones;
	/**
	 * Free text with other contacts, kept under CAM_EPL_CTE_ALTRES in both the plain map and the
	 * indexing map.
	 */
	private String altresContactes;

	// Constructors
	public Empleador(InterfaceAmbitoGeografico ambitosGeograficos) {
		// The scope is stored before inicializa, and resetObject leaves it in place. The first
		// non-null setCodMunicipi therefore reads province and island from this scope without a
		// lookup, since codMunicipiAmbito is still null.
		this.ambitosGeograficos = ambitosGeograficos;
		inicializa();
	}

	public Empleador() {
		// With no scope held, the first non-null setCodMunicipi fetches one from AmbitoGeografico.
		ambitosGeograficos = null;
		inicializa();
	}

	public Empleador(Map<String, Object> info) throws DatosException {
		// No scope is held here, so a municipality in the map triggers a lookup. infoToObject
		// resets again and loads from the map, so fields whose keys are absent stay null; a
		// FechaException while parsing a date surfaces as DatosException.
		inicializa();
		infoToObject(info);
	}

	// Getters/Setters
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

	public String getNifEpr() {
		return nifEpr;
	}

	public void setNifEpr(String nifEpr) {
		this.nifEpr = nifEpr;
	}

	public String getCuentaCotizacion() {
		return cuentaCotizacion;
	}

	public void setCuentaCotizacion(String cuentaCotizacion) {
		this.cuentaCotizacion = cuentaCotizacion;
	}

	public String getRegimenCotizacion() {
		return regimenCotizacion;
	}

	public void setRegimenCotizacion(String regimenCotizacion) {
		this.regimenCotizacion = regimenCotizacion;
	}

	public String getProvinciaCotizacion() {
		return provinciaCotizacion;
	}

	public void setProvinciaCotizacion(String provinciaCotizacion) {
		this.provinciaCotizacion = provinciaCotizacion;
	}

	public String getCodCuentaCotizacion() {
		return codCuentaCotizacion;
	}

	public void setCodCuentaCotizacion(String codCuentaCotizacion) {
		this.codCuentaCotizacion = codCuentaCotizacion;
	}

	public String getCodComunidadCotizacion() {
		return codComunidadCotizacion;
	}

	public void setCodComunidadCotizacion(String codComunidadCotizacion) {
		this.codComunidadCotizacion = codComunidadCotizacion;
	}

	public String getRaoSocial() {
		return raoSocial;
	}

	public void setRaoSocial(String raoSocial) {
		this.raoSocial = raoSocial;
	}

	public String getNomComercial() {
		return nomComercial;
	}

	public void setNomComercial(String nomComercial) {
		this.nomComercial = nomComercial;
	}

	public String getCaf() {
		return caf;
	}

	public void setCaf(String caf) {
		this.caf = caf;
	}

	public Long getIndNivel() {
		return indNivel;
	}

	public void setIndNivelAnt(Long indNivelAnt) {
		this.indNivelAnt = indNivelAnt;
	}

	public Long getIndNivelAnt() {
		return indNivelAnt;
	}

	public void setIndNivel(Long indNivel) {
		this.indNivel = indNivel;
	}

	public String getIndNivelProvisional() {
		return indNivelProvisional;
	}

	public void setIndNivelProvisional(String indNivelProvisional) {
		this.indNivelProvisional = indNivelProvisional;
	}

	public String getCodVia() {
		return codVia;
	}

	public void setCodVia(String codVia) {
		this.codVia = codVia;
	}

	public String getNomVia() {
		return nomVia;
	}

	public void setNomVia(String nomVia) {
		this.nomVia = nomVia;
	}

	public String getNumVia() {
		return numVia;
	}

	public void setNumVia(String numVia) {
		this.numVia = numVia;
	}

	public String getCodMunicipi() {
		return codMunicipi;
	}

	/**
	 * Setting a non-null municipality also overwrites provincia and codIsla from the geographic
	 * scope. The scope is looked up when none is held yet or when the code differs from the one
	 * the scope was used for. A scope passed to the constructor or set earlier is used for the
	 * next municipality set. A null code leaves provincia and codIsla untouched.
	 */
	public void setCodMunicipi(String codMunicipi) {
		this.codMunicipi = codMunicipi;
		if (codMunicipi != null) {
			// A lookup happens when no scope is held or the code changes. Later calls with the
			// same code reuse the cached scope.
			if (ambitosGeograficos == null
					|| (codMunicipiAmbito != null && !codMunicipiAmbito.equals(codMunicipi)))
				ambitosGeograficos = AmbitoGeografico.getInstancia().getInfoAmbito(codMunicipi, 3, 90);
			codMunicipiAmbito = codMunicipi;
			// provincia and codIsla are overwritten on every non-null call, so values set earlier
			// through setProvincia or setCodIsla are lost. infoToObject reads CAM_EPL_PRO and
			// CAM_EPL_ISL after the municipality, so those keys win when present.
			provincia = ambitosGeograficos.getCodProvincia();
			codIsla = ambitosGeograficos.getCodIsla();
		}
	}

	public String getProcedencia() {
		return procedencia;
	}

	public void setProcedencia(String procedencia) {
		this.procedencia = procedencia;
	}

	public String getIndProcedencia() {
		return indProcedencia;
	}

	public void setIndProcedencia(String indProcedencia) {
		this.indProcedencia = indProcedencia;
	}

	public String getCodIsla() {
		return codIsla;
	}

	public void setCodIsla(String codIsla) {
		this.codIsla = codIsla;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getEntidadSupramunicipal() {
		return entidadSupramunicipal;
	}

	public void setEntidadSupramunicipal(String entidadSupramunicipal) {
		this.entidadSupramunicipal = entidadSupramunicipal;
	}

	public String getEntidadSingular() {
		return entidadSingular;
	}

	public void setEntidadSingular(String entidadSingular) {
		this.entidadSingular = entidadSingular;
	}

	public String getCodPostal() {
		return codPostal;
	}

	public void setCodPostal(String codPostal) {
		this.codPostal = codPostal;
	}

	public String getCodDuplicado() {
		return codDuplicado;
	}

	public void setCodDuplicado(String codDuplicado) {
		this.codDuplicado = codDuplicado;
	}

	public String getEscalera() {
		return escalera;
	}

	public void setEscalera(String escalera) {
		this.escalera = escalera;
	}

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	public String getnPuerta() {
		return nPuerta;
	}

	public void setnPuerta(String nPuerta) {
		this.nPuerta = nPuerta;
	}

	public String getLocalitat() {
		return localitat;
	}

	public void setLocalitat(String localitat) {
		this.localitat = localitat;
	}

	public String getCnae() {
		return cnae;
	}

	public void setCnae(String cnae) {
		this.cnae = cnae;
	}

	public String getActivitatEconomica() {
		return activitatEconomica;
	}

	public void setActivitatEconomica(String activitatEconomica) {
		this.activitatEconomica = activitatEconomica;
	}

	public String getnTrabajadores() {
		return nTrabajadores;
	}

	public void setnTrabajadores(String nTrabajadores) {
		this.nTrabajadores = nTrabajadores;
	}

	public Fecha getIncorporacioSEPE() {
		return incorporacioSEPE;
	}

	public void setIncorporacioSEPE(Fecha incorporacioSEPE) {
		this.incorporacioSEPE = incorporacioSEPE;
	}

	public Fecha getFechaDesactivacio() {
		return fechaDesactivacio;
	}

	public void setFechaDesactivacio(Fecha fechaDesactivacio) {
		this.fechaDesactivacio = fechaDesactivacio;
	}

	public String getCalidadOfertante() {
		return calidadOfertante;
	}

	public void setCalidadOfertante(String calidadOfertante) {
		this.calidadOfertante = calidadOfertante;
	}

	public String getFlagCentroEspecial() {
		return flagCentroEspecial;
	}

	public void setFlagCentroEspecial(String flagCentroEspecial) {
		this.flagCentroEspecial = flagCentroEspecial;
	}

	public Fecha getFechaCalificacioCentroEspecial() {
		return fechaCalificacioCentroEspecial;
	}

	public void setFechaCalificacioCentroEspecial(Fecha fechaCalificacioCentroEspecial) {
		this.fechaCalificacioCentroEspecial = fechaCalificacioCentroEspecial;
	}

	public Long getIdProspector() {
		return idProspector;
	}

	public void setIdProspector(Long idProspector) {
		this.idProspector = idProspector;
	}

	public String getEmpresaPrincipalSN() {
		return empresaPrincipalSN;
	}

	public void setEmpresaPrincipalSN(String empresaPrincipalSN) {
		this.empresaPrincipalSN = empresaPrincipalSN;
	}

	public String getCodEntitat() {
		return codEntitat;
	}

	public void setCodEntitat(String codEntitat) {
		this.codEntitat = codEntitat;
	}

	public Fecha getFechaUltimaModificacion() {
		return fechaUltimaModificacion;
	}

	public void setFechaUltimaModificacion(Fecha fechaUltimaModificacion) {
		this.fechaUltimaModificacion = fechaUltimaModificacion;
	}

	public String getCodClasificacionEmprearial() {
		return codClasificacionEmprearial;
	}

	public void setCodClasificacionEmprearial(String codClassificacionEmprearial) {
		this.codClasificacionEmprearial = codClassificacionEmprearial;
	}

	public String getUrlGoogleMap() {
		return urlGoogleMap;
	}

	public void setUrlGoogleMap(String urlGoogleMap) {
		this.urlGoogleMap = urlGoogleMap;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getCodSectorEmpresarial() {
		return codSectorEmpresarial;
	}

	public void setCodSectorEmpresarial(String codSectorEmpresarial) {
		this.codSectorEmpresarial = codSectorEmpresarial;
	}

	public String getIndAcogerGentPracticasSN() {
		return indAcogerGentPracticasSN;
	}

	public void setIndAcogerGentPracticasSN(String indAcogerGentPracticasSN) {
		this.indAcogerGentPracticasSN = indAcogerGentPracticasSN;
	}

	public String getComentariAcoger() {
		return comentariAcoger;
	}

	public void setComentariAcoger(String comentariAcoger) {
		this.comentariAcoger = comentariAcoger;
	}

	public String getIndVinculacioAAPP() {
		return indVinculacioAAPP;
	}

	public void setIndVinculacioAAPP(String indVinculacioAAPP) {
		this.indVinculacioAAPP = indVinculacioAAPP;
	}

	public String getComentariViculacio() {
		return comentariViculacio;
	}

	public void setComentariViculacio(String comentariViculacio) {
		this.comentariViculacio = comentariViculacio;
	}

	public String getIndColaboracioOTG() {
		return indColaboracioOTG;
	}

	public void setIndColaboracioOTG(String indColaboracioOTG) {
		this.indColaboracioOTG = indColaboracioOTG;
	}

	public String getComentariColaboracion() {
		return comentariColaboracion;
	}

	public void setComentariColaboracion(String comentariColaboracion) {
		this.comentariColaboracion = comentariColaboracion;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getContingutsEmpresa() {
		return contingutsEmpresa;
	}

	public void setContingutsEmpresa(String contingutsEmpresa) {
		this.contingutsEmpresa = contingutsEmpresa;
	}

	public String getFlagReapSN() {
		return flagReapSN;
	}

	public void setFlagReapSN(String flagReapSN) {
		this.flagReapSN = flagReapSN;
	}

	public String getSistemaOrigen() {
		return sistemaOrigen;
	}

	public void setSistemaOrigen(String sistemaOrigen) {
		this.sistemaOrigen = sistemaOrigen;
	}

	public Long getIdUsuariCreadorReap() {
		return idUsuariCreadorReap;
	}

	public void setIdUsuariCreadorReap(Long idUsuariCreadorReap) {
		this.idUsuariCreadorReap = idUsuariCreadorReap;
	}

	public String getZenremex() {
		return zenremex;
	}

	public void setZenremex(String zenremex) {
		this.zenremex = zenremex;
	}

	public Fecha getFechaCreacionReap() {
		return fechaCreacionReap;
	}

	public void setFechaCreacionReap(Fecha fechaCreacionReap) {
		this.fechaCreacionReap = fechaCreacionReap;
	}

	public String getRegimenCotizacionNew() {
		return regimenCotizacionNew;
	}

	public void setRegimenCotizacionNew(String regimenCotizacionNew) {
		this.regimenCotizacionNew = regimenCotizacionNew;
	}

	public String getProvinciaCotizacionNew() {
		return provinciaCotizacionNew;
	}

	public void setProvinciaCotizacionNew(String provinciaCotizacionNew) {
		this.provinciaCotizacionNew = provinciaCotizacionNew;
	}

	/**
	 * Backed by cuentaCotizacionNew. It is written under CAM_EPL_COT_NUM_NEW and compared against
	 * codCuentaCotizacion in isCanviCC.
	 */
	public String getCodCuentaCotizacionNew() {
		return cuentaCotizacionNew;
	}

	public void setCodCuentaCotizacionNew(String cuentaCotizacionNew) {
		this.cuentaCotizacionNew = cuentaCotizacionNew;
	}

	public Long getIdEprNew() {
		return idEprNew;
	}

	public void setIdEprNew(Long idEprNew) {
		this.idEprNew = idEprNew;
	}

	public Long getIdEprOld() {
		return idEprOld;
	}

	public void setIdEprOld(Long idEprOld) {
		this.idEprOld = idEprOld;
	}

	public String getNifEprNew() {
		return nifEprNew;
	}

	public void setNifEprNew(String nifEprNew) {
		this.nifEprNew = nifEprNew;
	}

	public String getFormaJuridicaEpr() {
		return formaJuridicaEpr;
	}

	public void setFormaJuridicaEpr(String formaJuridicaEpr) {
		this.formaJuridicaEpr = formaJuridicaEpr;
	}

	// Contactes de l'origen del OCS
	public Contacte getContactePrincipal() {
		return contactePrincipal;
	}

	public void setContactePrincipal(Contacte contactePrincipal) {
		this.contactePrincipal = contactePrincipal;
	}

	// Contactes REAP
	public InfoSicasList<Contacte, Map<String, Object>> getContactos() {
		return contactos;
	}

	/**
	 * Stores the given list itself, shared with the caller, and then copies this employer's
	 * current audit user, date and CA onto each element. Set the audit data on the employer first,
	 * since later changes are not propagated.
	 */
	public void setContactos(InfoSicasList<Contacte, Map<String, Object>> contactos) {
		this.contactos = contactos;
		loadAudiTablasHijaContactos();
	}

	public InfoSicasList<Actuacio, Map<String, Object>> getActuaciones() {
		return actuaciones;
	}

	/**
	 * Clearing codMunicipiAmbito makes the next non-null setCodMunicipi use this scope as given
	 * instead of fetching one; passing null forces a fetch on that call. Province and island are
	 * not recomputed until a municipality is set.
	 */
	public void setAmbitosGeograficos(InterfaceAmbitoGeografico ambitosGeograficos) {
		this.ambitosGeograficos = ambitosGeograficos;
		this.codMunicipiAmbito = null;
	}

	/**
	 * Like setContactos: the list reference is shared and each element receives the employer's
	 * audit fields as they are at this moment.
	 */
	public void setActuaciones(InfoSicasList<Actuacio, Map<String, Object>> actuaciones) {
		this.actuaciones = actuaciones;
		loadAudiTablasHijaActuaciones();
	}

	public void setAltresContactes(String altresContactes) {
		this.altresContactes = altresContactes;
	}

	public String getAltresContactes() {
		return this.altresContactes;
	}

	/**
	 * Same map as getInfo(true), so the result always goes through removeNullKeys.
	 */
	public Map<String, Object> getInfo() throws DatosException {
		return ObjectToInfo(true);
	}

	@Override
	public Map<String, Object> getInfo(boolean removeNulls) throws DatosException {
		return ObjectToInfo(removeNulls);
	}

	@Override
	public void setInfo(Map<String, Object> info) throws DatosException {
		infoToObject(info);
	}

	@Override
	public String toString() {
		// Lists every field, then the child lists and the inherited audit state. hashCode is
		// derived from this text, so adding or reordering fields here also changes hash values.
		String ret = "";
		ret = String.format(
				"Empleador [idEpl=%s, idEpr=%s, nifEpr=%s, cuentaCotizacion=%s, regimenCotizacion=%s, provinciaCotizacion=%s, codCuentaCotizacion=%s, codComunidadCotizacion=%s, raoSocial=%s, nomComercial=%s, caf=%s, formaJuridica=%s, indNivel=%s, indNivelProvisional=%s, codVia=%s, nomVia=%s, numVia=%s, codMunicipi=%s, procedencia=%s, codIsla=%s, provincia=%s, entidadSupramunicipal=%s, entidadSingular=%s, codPostal=%s, codDuplicado=%s, escalera=%s, piso=%s, nPuerta=%s, localitat=%s, cnae=%s, indProcedencia=%s, activitatEconomica=%s, nTrabajadores=%s, incorporacioSEPE=%s, fechaDesactivacio=%s, calidadOfertante=%s, flagCentroEspecial=%s, fechaCalificacioCentroEspecial=%s, idProspector=%s, empresaPrincipalSN=%s, codEntitat=%s, codClasificacionEmprearial=%s, urlGoogleMap=%s, web=%s, codSectorEmpresarial=%s, indAcogerGentPracticasSN=%s, comentariAcoger=%s, indVinculacioAAPP=%s, comentariViculacio=%s, indColaboracioOTG=%s, comentariColaboracion=%s, observaciones=%s, contingutsEmpresa=%s, flagReapSN=%s, contactePrincipal=%s, sistemaOrigen=%s, idUsuariCreador=%s, fechaCreacion=%s, zenremex=%s, regimenCotizacionNew=%s, provinciaCotizacionNew=%s, cuentaCotizacionNew=%s, idEprNew=%s, idEprOld=%s, nifEprNew=%s "
						+ ", fechaUltimaModificacion=%s, altresContactes=%s",
				getIdEpl(), getIdEpr(), getNifEpr(), getCuentaCotizacion(), getRegimenCotizacion(),
				getProvinciaCotizacion(), getCodCuentaCotizacion(), getCodComunidadCotizacion(), getRaoSocial(),
				getNomComercial(), getCaf(), getFormaJuridicaEpr(), getIndNivel(), getIndNivelProvisional(),
				getCodVia(), getNomVia(), getNumVia(), getCodMunicipi(), getProcedencia(), getCodIsla(),
				getProvincia(), getEntidadSupramunicipal(), getEntidadSingular(), getCodPostal(), getCodDuplicado(),
				getEscalera(), getPiso(), getnPuerta(), getLocalitat(), getCnae(), getIndProcedencia(),
				getActivitatEconomica(), getnTrabajadores(), getIncorporacioSEPE(), getFechaDesactivacio(),
				getCalidadOfertante(), getFlagCentroEspecial(), getFechaCalificacioCentroEspecial(), getIdProspector(),
				getEmpresaPrincipalSN(), getCodEntitat(), getCodClasificacionEmprearial(), getUrlGoogleMap(), getWeb(),
				getCodSectorEmpresarial(), getIndAcogerGentPracticasSN(), getComentariAcoger(), getIndVinculacioAAPP(),
				getComentariViculacio(), getIndColaboracioOTG(), getComentariColaboracion(), getObservaciones(),
				getContingutsEmpresa(), getFlagReapSN(), getContactePrincipal(), getSistemaOrigen(),
				getIdUsuariCreadorReap(), getFechaCreacionReap(), getZenremex(), getRegimenCotizacionNew(),
				getProvinciaCotizacionNew(), getCodCuentaCotizacionNew(), getIdEprNew(), getIdEprOld(),
				getNifEprNew(), getFechaUltimaModificacion(), getAltresContactes());
		// Child lists are rendered through their own toString; the closing bracket of the record
		// only comes after the audit part.
		ret = ret + String.format("Contactos :%s, Actuaciones :%s, ", getContactos(), getActuaciones());
		ret = ret + String.format(
				"getEstado()=%s, getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]", getEstado(),
				getDataAudi(), getUsuAudi(), getCAAudi(), getErrores());
		return ret;
	}

	/**
	 * Agrees with getKey: it is false exactly when getKey would return a non-empty map. Example:
	 * with idEpl null and NIF, regime and province present but codCuentaCotizacion null, it gives
	 * true; setting idEpl alone gives false regardless of the rest.
	 */
	public boolean isEmpty() {
		// Retorna true quan aquest empleador no te la clau informada
		if (idEpl == null
				&& (nifEpr == null || provinciaCotizacion == null || regimenCotizacion == null
						|| codCuentaCotizacion == null))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// The hash covers every value printed by toString, including child lists and audit data.
		// Mutating an instance that sits in a hash-based collection therefore makes it unreachable
		// there, and instances with identical text hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + toString().hashCode();
		return result;
	}

	/**
	 * Builds on the superclass map, so its entries are kept unless a key below overwrites them.
	 * Identifier and number fields go out as strings and dates as text from Fecha; any
	 * FechaException aborts the whole conversion.
	 */
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();
		try {
			info = super.ObjectToInfo();
			info.put("CAM_EPL_COD", (getIdEpl() != null ? getIdEpl().toString() : null));
			info.put("CAM_EPR_COD", (getIdEpr() != null ? getIdEpr().toString() : null));
			info.put("CAM_EPR_IDE", this.getNifEpr());
			info.put("CAM_EPL_COD_CUE_COT", this.getCuentaCotizacion());
			info.put("PROCEDENCIA", this.getProcedencia());
			info.put("CAM_EPL_REG_COT", this.getRegimenCotizacion());
			info.put("CAM_EPL_PRO_COT", this.getProvinciaCotizacion());
			info.put("CAM_EPL_NUM_SEC", this.getCodCuentaCotizacion());
			info.put("COMUNIDAD_COTIZACION", this.getCodComunidadCotizacion());
			info.put("CAM_EPR_RAZ_SOC", this.getRaoSocial());
			info.put("CAM_EPL_NOM_COM", this.getNomComercial());
			info.put("CAM_EPL_CAF", this.getCaf());
			info.put("CAM_CCAA_EMA_JURI_FORM", getFormaJuridicaEpr());
			info.put("IND_NIV_01", (getIndNivel() != null ? getIndNivel().toString() : null));
			info.put("IND_NIV_00", (getIndNivelAnt() != null ? getIndNivelAnt().toString() : null));
			info.put("CAM_EPL_IND_PRV", (getIndNivelProvisional() != null ? getIndNivelProvisional() : null));
			info.put("CAM_EPL_TIP_VIA_PUB", this.getCodVia());
			info.put("CAM_EPL_NOM_VIA_PUB", this.getNomVia());
			info.put("CAM_EPL_NUM_VIA_PUB", this.getNumVia());
			info.put("CAM_EPL_BIS_DUP", this.getCodDuplicado());
			info.put("CAM_EPL_ESC", this.getEscalera());
			info.put("CAM_EPL_PIS", this.getPiso());
			info.put("CAM_EPL_LET_NUM_PUE", this.getnPuerta());
			info.put("CAM_EPL_PRO", this.getProvincia());
			info.put("CAM_EPL_ISL", this.getCodIsla());
			info.put("CAM_EPL_ENT_SUP", this.getEntidadSupramunicipal());
			info.put("CAM_EPL_ENT_SIN", this.getEntidadSingular());
			info.put("CAM_EPL_MUN", this.getCodMunicipi());
			info.put("CAM_EPL_LOC", this.getLocalitat());
			info.put("CAM_EPL_COD_POS", this.getCodPostal());
			info.put("CAM_EPL_CNA", this.getCnae());
			info.put("CAM_EPL_ACT_ECO", this.getActivitatEconomica());
			info.put("CAM_EPL_IND_PRO", this.getIndProcedencia());
			info.put("CAM_EPL_NUM_TRA", this.getnTrabajadores());
			info.put("CAM_EPL_FEC_INC_SEP", (getIncorporacioSEPE() != null ? getIncorporacioSEPE().fechaAString() : null));
			info.put("CAM_EPL_FEC_DES",
					(getFechaDesactivacio() != null ? getFechaDesactivacio().fechaAString() : null));
			info.put("CAM_EPL_FEC_ULT_MOD",
					(getFechaUltimaModificacion() != null ? getFechaUltimaModificacion().fechaAString() : null));
			info.put("CAM_EPL_IND_CAL_OFE", this.getCalidadOfertante());
			info.put("CAM_EPL_CEN_ESP_EMP", this.getFlagCentroEspecial());
			info.put("CAM_EPL_FEC_CAL_CEN_ESP_EMP",
					(getFechaCalificacioCentroEspecial() != null ? getFechaCalificacioCentroEspecial().fechaAString()
							: null));
			info.put("zenremex", this.getZenremex());
			// Camps REAP
			info.put("CAM_USR_ID_PRO", (getIdProspector() != null ? getIdProspector().toString() : null));
			info.put("CAM_IND_EMP_PPL", getEmpresaPrincipalSN());
			info.put("CAM_EPL_TIP_ENT", getCodEntitat());
			info.put("CAM_REA_CLA", getCodClasificacionEmprearial());
			info.put("CAM_URL_GGL_MAP", getUrlGoogleMap());
			info.put("CAM_WEB", getWeb());
			info.put("CAM_REA_SEC_EMP", getCodSectorEmpresarial());
			info.put("CAM_IND_ACO_PRA", getIndAcogerGentPracticasSN());
			info.put("CAM_COM_ACO", getComentariAcoger());
			info.put("CAM_IND_VIN_AAPP", getIndVinculacioAAPP());
			info.put("CAM_COM_VIN", getComentariViculacio());
			info.put("CAM_IND_COL_OTG", getIndColaboracioOTG());
			info.put("CAM_COM_COL_OTG", getComentariColaboracion());
			info.put("CAM_REAP_OBS", getObservaciones());
			info.put("CAM_REAP_CON_EMP", getContingutsEmpresa());
			info.put("CAM_IND_REA", getFlagReapSN());
			info.put("CAM_ORI", getSistemaOrigen());
			info.put("CAM_CRE_USR", (getIdUsuariCreadorReap() != null ? getIdUsuariCreadorReap().toString() : null));
			info.put("CAM_CRE_FEC", (getFechaCreacionReap() != null ? getFechaCreacionReap().fechaAString() : null));
			info.put("CAM_EPL_COT_REG_NEW", this.getRegimenCotizacionNew());
			info.put("CAM_EPL_COT_PRV_NEW", this.getProvinciaCotizacionNew());
			info.put("CAM_EPL_COT_NUM_NEW", this.getCodCuentaCotizacionNew());
			info.put("CAM_EPR_COD_NEW", (getIdEprNew() != null ? getIdEprNew().toString() : null));
			info.put("CAM_EPR_COD_OLD", (getIdEprOld() != null ? getIdEprOld().toString() : null));
			info.put("CAM_EPR_NIF_NEW", getNifEprNew());
			// This derived entry is present only when all three parts are set. Example: regime
			// 0111, province 07 and number 1234567 give CAM_EPL_CC = 0111-07-1234567. No key read
			// in this class uses it.
			if (getRegimenCotizacion() != null && getProvinciaCotizacion() != null
					&& getCodCuentaCotizacion() != null)
				info.put("CAM_EPL_CC", getRegimenCotizacion() + "-" + getProvinciaCotizacion() + "-" + getCodCuentaCotizacion());
			// Derived address, added when any of the three parts is set; missing parts are
			// concatenated as the text null. Example: codVia CL, nomVia MAJOR and no number give
			// CL. MAJOR null.
			if (getCodVia() != null || getNomVia() != null || getNumVia() != null)
				info.put("CAM_EPL_DIRECCION", getCodVia() + ". " + getNomVia() + " " + getNumVia());
			// Contactes/Actuacions
			info.put("AGR_CTE", contactos.getInfoLista(removeNulls));
			info.put("AGR_ACTU", actuaciones.getInfoLista(removeNulls));
			// Replaces the CAM_EPL_FEC_ULT_MOD entry put above from fechaUltimaModificacion, so
			// the map carries the inherited audit date with seconds; with no audit date the entry
			// is null. setInfoDadesComuns reads this key back into the audit date.
			info.put("CAM_EPL_FEC_ULT_MOD", (getDataAudi() != null ? getDataAudi().fechaSegundosAString() : null));
			// Numeric form of the same audit date, taken from getFecha().getTime(), and null when
			// there is no audit date.
			info.put("CAM_EPL_FEC_ULT_MOD_TS", (getDataAudi() != null ? getDataAudi().getFecha().getTime() : null));
			info.put("CAM_EPL_CTE_ALTRES", this.getAltresContactes());
		} catch (FechaException fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
		// Nulls are kept only when the caller asks and the record has a key. An empty record (see
		// isEmpty) always goes through removeNullKeys, even when removeNulls is false.
		if (!removeNulls && !isEmpty())
			return info;
		else
			return super.removeNullKeys(info);
	}

	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// The inherited no-argument form strips nulls.
		return ObjectToInfo(true);
	}

	/**
	 * Loads the whole record from a map, replacing all current values. Values are cast straight to
	 * String, so a key holding another type throws ClassCastException, which is not wrapped.
	 * Absent keys leave the field null after the reset, while keys present with a null value set
	 * it to null explicitly.
	 */
	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			// Ho inicialitzem tot a null...
			resetObject();
			super.infoToObject(info);
			// idEpl is read before the lists are built so their template elements carry it. idEpr
			// has not yet been read from this map at this point; setInfoDadesComuns reads it
			// later.
			if (info.containsKey("CAM_EPL_COD"))
				setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));
			// Fresh lists replace the ones made by resetObject, each with an id-carrying template
			// and a DefaultFactoriaMap. They start empty and are filled from AGR_CTE and AGR_ACTU
			// at the end.
			contactos = new InfoSicasList<Contacte, Map<String, Object>>(new ArrayList<Contacte>(),
					new Contacte(getIdEpl(), getIdEpr()), new DefaultFactoriaMap());
			actuaciones = new InfoSicasList<Actuacio, Map<String, Object>>(new ArrayList<Actuacio>(),
					new Actuacio(getIdEpl(), getIdEpr()), new DefaultFactoriaMap());
			// Shared fields come first, including CAM_EPL_MUN, which derives province and island.
			// The CAM_EPL_PRO and CAM_EPL_ISL reads below then replace those derived values
			// whenever the keys are present, even with null. This call also runs
			// super.infoToObject a second time and reads CAM_EPL_FEC_ULT_MOD into the audit date,
			// while AUD_FEC below goes to fechaUltimaModificacion.
			setInfoDadesComuns(info);
			// Nivell anterior
			if (info.containsKey("IND_NIV_00")) {
				setIndNivelAnt(UtilesInfo.setLong(info, "IND_NIV_00"));
			}
			// IND Provisional
			if (info.containsKey("CAM_EPL_IND_PRV")) {
				setIndNivelProvisional((String) info.get("CAM_EPL_IND_PRV"));
			}
			// Compte Cotització
			if (info.containsKey("CAM_EPL_COD_CUE_COT"))
				setCuentaCotizacion((String) info.get("CAM_EPL_COD_CUE_COT"));
			// Comunitat Cotització
			if (info.containsKey("COMUNIDAD_COTIZACION"))
				setCodComunidadCotizacion((String) info.get("COMUNIDAD_COTIZACION"));
			// Raó Social
			if (info.containsKey("CAM_EPR_RAZ_SOC"))
				setRaoSocial((String) info.get("CAM_EPR_RAZ_SOC"));
			// Nom COmercial
			if (info.containsKey("CAM_EPL_NOM_COM"))
				setNomComercial((String) info.get("CAM_EPL_NOM_COM"));
			// CAF
			if (info.containsKey("CAM_EPL_CAF"))
				setCaf((String) info.get("CAM_EPL_CAF"));
			// Forma Jurídica EPR
			if (info.containsKey("CAM_CCAA_EMA_JURI_FORM"))
				setFormaJuridicaEpr((String) info.get("CAM_CCAA_EMA_JURI_FORM"));
			// Provincia
			if (info.containsKey("CAM_EPL_PRO"))
				setProvincia((String) info.get("CAM_EPL_PRO"));
			// Codi Illa
			if (info.containsKey("CAM_EPL_ISL"))
				setCodIsla((String) info.get("CAM_EPL_ISL"));
			// Entitat Supramunicipal
			if (info.containsKey("CAM_EPL_ENT_SUP"))
				setEntidadSupramunicipal((String) info.get("CAM_EPL_ENT_SUP"));
			// Entitat Singular
			if (info.containsKey("CAM_EPL_ENT_SIN"))
				setEntidadSingular((String) info.get("CAM_EPL_ENT_SIN"));
			// Localitat
			if (info.containsKey("CAM_EPL_LOC"))
				setLocalitat((String) info.get("CAM_EPL_LOC"));
			// CNAE
			if (info.containsKey("CAM_EPL_CNA"))
				setCnae((String) info.get("CAM_EPL_CNA"));
			// Calidad Ofertante
			if (info.containsKey("CAM_EPL_IND_CAL_OFE"))
				setCalidadOfertante((String) info.get("CAM_EPL_IND_CAL_OFE"));
			// Flag Centre Especial
			if (info.containsKey("CAM_EPL_CEN_ESP_EMP"))
				setFlagCentroEspecial((String) info.get("CAM_EPL_CEN_ESP_EMP"));
			// Intermediació
			if (info.containsKey("zenremex"))
				setZenremex((String) info.get("zenremex"));
			// Data Calificació Centre Especial
			if (info.containsKey("CAM_EPL_FEC_CAL_CEN_ESP_EMP"))
				setFechaCalificacioCentroEspecial(UtilesInfo.setFecha(info, "CAM_EPL_FEC_CAL_CEN_ESP_EMP"));
			// Data de l´última modificació
			if (info.containsKey("AUD_FEC"))
				setFechaUltimaModificacion(UtilesInfo.setFecha(info, "AUD_FEC"));
			// Camps dins la BBDD REAP
			// IdProspector
			if (info.containsKey("CAM_USR_ID_PRO"))
				setIdProspector(UtilesInfo.setLong(info, "CAM_USR_ID_PRO"));
			// empresaPrincipalSN
			if (info.containsKey("CAM_IND_EMP_PPL"))
				setEmpresaPrincipalSN((String) info.get("CAM_IND_EMP_PPL"));
			// codEntitat
			if (info.containsKey("CAM_EPL_TIP_ENT"))
				setCodEntitat((String) info.get("CAM_EPL_TIP_ENT"));
			// codClasificacioEmprearial
			if (info.containsKey("CAM_REA_CLA"))
				setCodClasificacionEmprearial((String) info.get("CAM_REA_CLA"));
			// UrlGoogleMap
			if (info.containsKey("CAM_URL_GGL_MAP"))
				setUrlGoogleMap((String) info.get("CAM_URL_GGL_MAP"));
			// Web
			if (info.containsKey("CAM_WEB"))
				setWeb((String) info.get("CAM_WEB"));
			// codSectorEmpresarial
			if (info.containsKey("CAM_REA_SEC_EMP"))
				setCodSectorEmpresarial((String) info.get("CAM_REA_SEC_EMP"));
			// indAcogerGentPracticasSN
			if (info.containsKey("CAM_IND_ACO_PRA"))
				setIndAcogerGentPracticasSN((String) info.get("CAM_IND_ACO_PRA"));
			// comentariAcoger
			if (info.containsKey("CAM_COM_ACO"))
				setComentariAcoger((String) info.get("CAM_COM_ACO"));
			// indVinculacioAAPP
			if (info.containsKey("CAM_IND_VIN_AAPP"))
				setIndVinculacioAAPP((String) info.get("CAM_IND_VIN_AAPP"));
			// comentariViculacio
			if (info.containsKey("CAM_COM_VIN"))
				setComentariViculacio((String) info.get("CAM_COM_VIN"));
			// indColaboracioOTG
			if (info.containsKey("CAM_IND_COL_OTG"))
				setIndColaboracioOTG((String) info.get("CAM_IND_COL_OTG"));
			// comentariColaboracion
			if (info.containsKey("CAM_COM_COL_OTG"))
				setComentariColaboracion((String) info.get("CAM_COM_COL_OTG"));
			// observacions
			if (info.containsKey("CAM_REAP_OBS"))
				setObservaciones((String) info.get("CAM_REAP_OBS"));
			// contingutsEmpresa
			if (info.containsKey("CAM_REAP_CON_EMP"))
				setContingutsEmpresa((String) info.get("CAM_REAP_CON_EMP"));
			// flagReapSN
			if (info.containsKey("CAM_IND_REA"))
				setFlagReapSN((String) info.get("CAM_IND_REA"));
			// sistemaOrigen
			if (info.containsKey("CAM_ORI"))
				setSistemaOrigen((String) info.get("CAM_ORI"));
			// idUsuariCreadorReap
			if (info.containsKey("CAM_CRE_USR"))
				setIdUsuariCreadorReap(UtilesInfo.setLong(info, "CAM_CRE_USR"));
			// fechaCreacionReap
			if (info.containsKey("CAM_CRE_FEC"))
				setFechaCreacionReap(UtilesInfo.setFecha(info, "CAM_CRE_FEC"));
			// These six keys were already read by setInfoDadesComuns; reading them again sets the
			// same values.
			if (info.containsKey("CAM_EPL_COT_REG_NEW")) {
				setRegimenCotizacionNew((String) info.get("CAM_EPL_COT_REG_NEW"));
			}
			if (info.containsKey("CAM_EPL_COT_PRV_NEW")) {
				setProvinciaCotizacionNew((String) info.get("CAM_EPL_COT_PRV_NEW"));
			}
			if (info.containsKey("CAM_EPL_COT_NUM_NEW")) {
				setCodCuentaCotizacionNew((String) info.get("CAM_EPL_COT_NUM_NEW"));
			}
			if (info.containsKey("CAM_EPR_COD_NEW")) {
				setIdEprNew(UtilesInfo.setLong(info, "CAM_EPR_COD_NEW"));
			}
			if (info.containsKey("CAM_EPR_COD_OLD")) {
				setIdEprOld(UtilesInfo.setLong(info, "CAM_EPR_COD_OLD"));
			}
			if (info.containsKey("CAM_EPR_NIF_NEW")) {
				setNifEprNew((String) info.get("CAM_EPR_NIF_NEW"));
			}
			// Child rows come last. AGR_CTE may be any List of maps, while the cast for AGR_ACTU
			// requires an ArrayList; an absent key leaves the matching list empty.
			if (info.containsKey("CAM_EPL_CTE_ALTRES")) {
				setAltresContactes((String) info.get("CAM_EPL_CTE_ALTRES"));
			}
			// Contactes
			if (info.containsKey("AGR_CTE"))
				contactos.setInfoList((List<Map<String, Object>>) info.get("AGR_CTE"));
			// Actuacions
			if (info.containsKey("AGR_ACTU"))
				actuaciones.setInfoList((ArrayList<Map<String, Object>>) info.get("AGR_ACTU"));
		} catch (FechaException fe) {
			// Same fixed-message wrapping as in ObjectToInfo, with the parsing error not attached.
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	/**
	 * Compares this employer with another on a fixed subset of fields and returns true at the
	 * first difference UtilesInfo.isDataChanged reports. Fields outside the list, such as
	 * raoSocial, cuentaCotizacion, the REAP fields or the child lists, never make it true. A null
	 * argument or a SicasException from the comparison both yield false.
	 */
	public boolean hasChangedSpe(Empleador info) {
		if (info == null)
			return false;
		try {
			if (UtilesInfo.isDataChanged(getIndNivel(), info.getIndNivel()))
				return true;
			if (UtilesInfo.isDataChanged(getNifEpr(), info.getNifEpr()))
				return true;
			if (UtilesInfo.isDataChanged(getRegimenCotizacion(), info.getRegimenCotizacion()))
				return true;
			if (UtilesInfo.isDataChanged(getProvinciaCotizacion(), info.getProvinciaCotizacion()))
				return true;
			if (UtilesInfo.isDataChanged(getCodCuentaCotizacion(), info.getCodCuentaCotizacion()))
				return true;
			if (UtilesInfo.isDataChanged(getCodVia(), info.getCodVia()))
				return true;
			if (UtilesInfo.isDataChanged(getNomVia(), info.getNomVia()))
				return true;
			if (UtilesInfo.isDataChanged(getNumVia(), info.getNumVia()))
				return true;
			if (UtilesInfo.isDataChanged(getCodMunicipi(), info.getCodMunicipi()))
				return true;
			if (UtilesInfo.isDataChanged(getCodPostal(), info.getCodPostal()))
				return true;
			if (UtilesInfo.isDataChanged(getActivitatEconomica(), info.getActivitatEconomica()))
				return true;
			if (UtilesInfo.isDataChanged(getFlagCentroEspecial(), info.getFlagCentroEspecial()))
				return true;
			if (UtilesInfo.isDataChanged(getCodDuplicado(), info.getCodDuplicado()))
				return true;
			if (UtilesInfo.isDataChanged(getEscalera(), info.getEscalera()))
				return true;
			if (UtilesInfo.isDataChanged(getPiso(), info.getPiso()))
				return true;
			if (UtilesInfo.isDataChanged(getnPuerta(), info.getnPuerta()))
				return true;
			if (UtilesInfo.isDataChanged(getnTrabajadores(), info.getnTrabajadores()))
				return true;
			if (UtilesInfo.isDataChanged(getIncorporacioSEPE(), info.getIncorporacioSEPE()))
				return true;
		} catch (SicasException se) {
			return false;
		}
		return false;
	}

	/**
	 * Reads the fields that both loading paths share, without resetting first, so when called on
	 * its own, absent keys keep their current values. The municipality is read after the address
	 * parts and before the postal code, and each non-null value runs the scope logic in
	 * setCodMunicipi.
	 */
	public void setInfoDadesComuns(Map<String, Object> info) throws DatosException {
		try {
			// Repeats the superclass load already done in infoToObject, so this method also works
			// when called directly.
			super.infoToObject(info);
			// Needed for direct calls; when called from infoToObject it re-reads the same value.
			if (info.containsKey("CAM_EPL_COD"))
				setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));
			// Indicador de procedencia
			if (info.containsKey("CAM_EPL_IND_PRO"))
				setIndProcedencia((String) info.get("CAM_EPL_IND_PRO"));
			// Procedencia
			if (info.containsKey("PROCEDENCIA"))
				setProcedencia((String) info.get("PROCEDENCIA"));
			// Codi EPR
			if (info.containsKey("CAM_EPR_COD"))
				setIdEpr(UtilesInfo.setLong(info, "CAM_EPR_COD"));
			// Nivel
			if (info.containsKey("IND_NIV_01"))
				setIndNivel(UtilesInfo.setLong(info, "IND_NIV_01"));
			// NIF
			if (info.containsKey("CAM_EPR_IDE"))
				setNifEpr((String) info.get("CAM_EPR_IDE"));
			// Num. Trabajadores
			if (info.containsKey("CAM_EPL_NUM_TRA"))
				setnTrabajadores((String) info.get("CAM_EPL_NUM_TRA"));
			// Cuenta Cotizacion
			// Regimen Cotizacion
			if (info.containsKey("CAM_EPL_REG_COT"))
				setRegimenCotizacion((String) info.get("CAM_EPL_REG_COT"));
			// Provincia
			if (info.containsKey("CAM_EPL_PRO_COT"))
				setProvinciaCotizacion((String) info.get("CAM_EPL_PRO_COT"));
			// Codigo Cuenta Cotizacion
			if (info.containsKey("CAM_EPL_NUM_SEC"))
				setCodCuentaCotizacion((String) info.get("CAM_EPL_NUM_SEC"));
			// Codi Vía
			if (info.containsKey("CAM_EPL_TIP_VIA_PUB"))
				setCodVia((String) info.get("CAM_EPL_TIP_VIA_PUB"));
			// Nom Via
			if (info.containsKey("CAM_EPL_NOM_VIA_PUB"))
				setNomVia((String) info.get("CAM_EPL_NOM_VIA_PUB"));
			// Num Via
			if (info.containsKey("CAM_EPL_NUM_VIA_PUB"))
				setNumVia((String) info.get("CAM_EPL_NUM_VIA_PUB"));
			// Cod Bis(Duplicado)
			if (info.containsKey("CAM_EPL_BIS_DUP"))
				setCodDuplicado((String) info.get("CAM_EPL_BIS_DUP"));
			// Escalera
			if (info.containsKey("CAM_EPL_ESC"))
				setEscalera((String) info.get("CAM_EPL_ESC"));
			// Piso
			if (info.containsKey("CAM_EPL_PIS"))
				setPiso((String) info.get("CAM_EPL_PIS"));
			// Numero Puerta
			if (info.containsKey("CAM_EPL_LET_NUM_PUE"))
				setnPuerta((String) info.get("CAM_EPL_LET_NUM_PUE"));
			// Codi municipi (Després sobreescriu ambitsGeografics)
			if (info.containsKey("CAM_EPL_MUN"))
				setCodMunicipi((String) info.get("CAM_EPL_MUN"));
			// Codigo Postal
			if (info.containsKey("CAM_EPL_COD_POS"))
				setCodPostal((String) info.get("CAM_EPL_COD_POS"));
			// Activitat Econòmica
			if (info.containsKey("CAM_EPL_ACT_ECO"))
				setActivitatEconomica((String) info.get("CAM_EPL_ACT_ECO"));
			// Flag Centre Especial
			if (info.containsKey("CAM_EPL_CEN_ESP_EMP"))
				setFlagCentroEspecial((String) info.get("CAM_EPL_CEN_ESP_EMP"));
			// Data Incorporacio SEPE
			if (info.containsKey("CAM_EPL_FEC_INC_SEP"))
				setIncorporacioSEPE(UtilesInfo.setFecha(info, "CAM_EPL_FEC_INC_SEP"));
			// Data Desactivacio
			if (info.containsKey("CAM_EPL_FEC_DES"))
				setFechaDesactivacio(UtilesInfo.setFecha(info, "CAM_EPL_FEC_DES"));
			// Cuentas Cotizacion
			if (info.containsKey("CAM_EPL_COT_REG_NEW")) {
				setRegimenCotizacionNew((String) info.get("CAM_EPL_COT_REG_NEW"));
			}
			if (info.containsKey("CAM_EPL_COT_PRV_NEW")) {
				setProvinciaCotizacionNew((String) info.get("CAM_EPL_COT_PRV_NEW"));
			}
			if (info.containsKey("CAM_EPL_COT_NUM_NEW")) {
				setCodCuentaCotizacionNew((String) info.get("CAM_EPL_COT_NUM_NEW"));
			}
			if (info.containsKey("CAM_EPR_COD_NEW")) {
				setIdEprNew(UtilesInfo.setLong(info, "CAM_EPR_COD_NEW"));
			}
			if (info.containsKey("CAM_EPR_COD_OLD")) {
				setIdEprOld(UtilesInfo.setLong(info, "CAM_EPR_COD_OLD"));
			}
			if (info.containsKey("CAM_EPR_NIF_NEW")) {
				// After these, an ERRORES entry that is null or an empty list becomes a new empty
				// ArrayList, and any other list is passed to setErrores. CAM_EPL_FEC_ULT_MOD then
				// becomes the audit date, the same key ObjectToInfo writes it under.
				setNifEprNew((String) info.get("CAM_EPR_NIF_NEW"));
			}
			// Errors
			if (info.containsKey("ERRORES"))
				if (info.get("ERRORES") == null || ((List<String>) info.get("ERRORES")).isEmpty())
					setErrores(new ArrayList<String>());
				else
					setErrores((List<String>) info.get("ERRORES"));
			// Data de l´última modificació
			if (info.containsKey("CAM_EPL_FEC_ULT_MOD"))
				setDataAudi(UtilesInfo.setFecha(info, "CAM_EPL_FEC_ULT_MOD"));
		} catch (FechaException fe) {
			// Catches a FechaException from any of the three date keys; values read before the
			// failure remain set.
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	// Metode que copia el empleador pasat per parametre dins l´actual instancia
	public void putAll(Empleador info) throws DatosException {
		// A null source leaves this instance unchanged.
		if (info == null)
			return;
		// Each scalar field is copied only when UtilesInfo.isDataChanged reports a difference, so
		// unchanged fields are not set again. Audit data, errors, estado and contactePrincipal are
		// not copied here.
		try {
			// Dades Comuns
			if (UtilesInfo.isDataChanged(getIdEpl(), info.getIdEpl()))
				setIdEpl(info.getIdEpl());
			if (UtilesInfo.isDataChanged(getIdEpr(), info.getIdEpr()))
				setIdEpr(info.getIdEpr());
			if (UtilesInfo.isDataChanged(getNifEpr(), info.getNifEpr()))
				setNifEpr(info.getNifEpr());
			if (UtilesInfo.isDataChanged(getCuentaCotizacion(), info.getCuentaCotizacion()))
				setCuentaCotizacion(info.getCuentaCotizacion());
			if (UtilesInfo.isDataChanged(getRegimenCotizacion(), info.getRegimenCotizacion()))
				setRegimenCotizacion(info.getRegimenCotizacion());
			if (UtilesInfo.isDataChanged(getProvinciaCotizacion(), info.getProvinciaCotizacion()))
				setProvinciaCotizacion(info.getProvinciaCotizacion());
			if (UtilesInfo.isDataChanged(getCodCuentaCotizacion(), info.getCodCuentaCotizacion()))
				setCodCuentaCotizacion(info.getCodCuentaCotizacion());
			if (UtilesInfo.isDataChanged(getCodComunidadCotizacion(), info.getCodComunidadCotizacion()))
				setCodComunidadCotizacion(info.getCodComunidadCotizacion());
			if (UtilesInfo.isDataChanged(getRaoSocial(), info.getRaoSocial()))
				setRaoSocial(info.getRaoSocial());
			if (UtilesInfo.isDataChanged(getNomComercial(), info.getNomComercial()))
				setNomComercial(info.getNomComercial());
			if (UtilesInfo.isDataChanged(getCaf(), info.getCaf()))
				setCaf(info.getCaf());
			if (UtilesInfo.isDataChanged(getFormaJuridicaEpr(), info.getFormaJuridicaEpr()))
				setFormaJuridicaEpr(info.getFormaJuridicaEpr());
			if (UtilesInfo.isDataChanged(getIndNivel(), info.getIndNivel()))
				setIndNivel(info.getIndNivel());
			if (UtilesInfo.isDataChanged(getZenremex(), info.getZenremex()))
				setZenremex(info.getZenremex());
			if (UtilesInfo.isDataChanged(getIndNivelAnt(), info.getIndNivelAnt()))
				setIndNivelAnt(info.getIndNivelAnt());
			if (UtilesInfo.isDataChanged(getIndNivelProvisional(), info.getIndNivelProvisional()))
				setIndNivelProvisional(info.getIndNivelProvisional());
			if (UtilesInfo.isDataChanged(getCodVia(), info.getCodVia()))
				setCodVia(info.getCodVia());
			if (UtilesInfo.isDataChanged(getNomVia(), info.getNomVia()))
				setNomVia(info.getNomVia());
			if (UtilesInfo.isDataChanged(getNumVia(), info.getNumVia()))
				setNumVia(info.getNumVia());
			// Copying the municipality may fetch a scope and overwrite provincia and codIsla. The
			// province and island comparisons below run afterwards, so the source's values replace
			// the derived ones only where they differ from what the lookup produced.
			if (UtilesInfo.isDataChanged(getCodMunicipi(), info.getCodMunicipi()))
				setCodMunicipi(info.getCodMunicipi());
			if (UtilesInfo.isDataChanged(getProcedencia(), info.getProcedencia()))
				setProcedencia(info.getProcedencia());
			if (UtilesInfo.isDataChanged(getIndProcedencia(), info.getIndProcedencia()))
				setIndProcedencia(info.getIndProcedencia());
			if (UtilesInfo.isDataChanged(getCodIsla(), info.getCodIsla()))
				setCodIsla(info.getCodIsla());
			if (UtilesInfo.isDataChanged(getProvincia(), info.getProvincia()))
				setProvincia(info.getProvincia());
			if (UtilesInfo.isDataChanged(getEntidadSupramunicipal(), info.getEntidadSupramunicipal()))
				setEntidadSupramunicipal(info.getEntidadSupramunicipal());
			if (UtilesInfo.isDataChanged(getEntidadSingular(), info.getEntidadSingular()))
				setEntidadSingular(info.getEntidadSingular());
			if (UtilesInfo.isDataChanged(getCodPostal(), info.getCodPostal()))
				setCodPostal(info.getCodPostal());
			if (UtilesInfo.isDataChanged(getCodDuplicado(), info.getCodDuplicado()))
				setCodDuplicado(info.getCodDuplicado());
			if (UtilesInfo.isDataChanged(getEscalera(), info.getEscalera()))
				setEscalera(info.getEscalera());
			if (UtilesInfo.isDataChanged(getPiso(), info.getPiso()))
				setPiso(info.getPiso());
			if (UtilesInfo.isDataChanged(getnPuerta(), info.getnPuerta()))
				setnPuerta(info.getnPuerta());
			if (UtilesInfo.isDataChanged(getLocalitat(), info.getLocalitat()))
				setLocalitat(info.getLocalitat());
			if (UtilesInfo.isDataChanged(getCnae(), info.getCnae()))
				setCnae(info.getCnae());
			if (UtilesInfo.isDataChanged(getActivitatEconomica(), info.getActivitatEconomica()))
				setActivitatEconomica(info.getActivitatEconomica());
			if (UtilesInfo.isDataChanged(getnTrabajadores(), info.getnTrabajadores()))
				setnTrabajadores(info.getnTrabajadores());
			if (UtilesInfo.isDataChanged(getIncorporacioSEPE(), info.getIncorporacioSEPE()))
				setIncorporacioSEPE(info.getIncorporacioSEPE());
			if (UtilesInfo.isDataChanged(getFechaDesactivacio(), info.getFechaDesactivacio()))
				setFechaDesactivacio(info.getFechaDesactivacio());
			if (UtilesInfo.isDataChanged(getFechaUltimaModificacion(), info.getFechaUltimaModificacion()))
				setFechaUltimaModificacion(info.getFechaUltimaModificacion());
			if (UtilesInfo.isDataChanged(getCalidadOfertante(), info.getCalidadOfertante()))
				setCalidadOfertante(info.getCalidadOfertante());
			if (UtilesInfo.isDataChanged(getFlagCentroEspecial(), info.getFlagCentroEspecial()))
				setFlagCentroEspecial(info.getFlagCentroEspecial());
			if (UtilesInfo.isDataChanged(getFechaCalificacioCentroEspecial(), info.getFechaCalificacioCentroEspecial()))
				setFechaCalificacioCentroEspecial(info.getFechaCalificacioCentroEspecial());
			// Camps REAP
			if (UtilesInfo.isDataChanged(getIdProspector(), info.getIdProspector()))
				setIdProspector(info.getIdProspector());
			if (UtilesInfo.isDataChanged(getEmpresaPrincipalSN(), info.getEmpresaPrincipalSN()))
				setEmpresaPrincipalSN(info.getEmpresaPrincipalSN());
			if (UtilesInfo.isDataChanged(getCodEntitat(), info.getCodEntitat()))
				setCodEntitat(info.getCodEntitat());
			if (UtilesInfo.isDataChanged(getCodClasificacionEmprearial(), info.getCodClasificacionEmprearial()))
				setCodClasificacionEmprearial(info.getCodClasificacionEmprearial());
			if (UtilesInfo.isDataChanged(getUrlGoogleMap(), info.getUrlGoogleMap()))
				setUrlGoogleMap(info.getUrlGoogleMap());
			if (UtilesInfo.isDataChanged(getWeb(), info.getWeb()))
				setWeb(info.getWeb());
			if (UtilesInfo.isDataChanged(getCodSectorEmpresarial(), info.getCodSectorEmpresarial()))
				setCodSectorEmpresarial(info.getCodSectorEmpresarial());
			if (UtilesInfo.isDataChanged(getIndAcogerGentPracticasSN(), info.getIndAcogerGentPracticasSN()))
				setIndAcogerGentPracticasSN(info.getIndAcogerGentPracticasSN());
			if (UtilesInfo.isDataChanged(getComentariAcoger(), info.getComentariAcoger()))
				setComentariAcoger(info.getComentariAcoger());
			if (UtilesInfo.isDataChanged(getIndVinculacioAAPP(), info.getIndVinculacioAAPP()))
				setIndVinculacioAAPP(info.getIndVinculacioAAPP());
			if (UtilesInfo.isDataChanged(getComentariViculacio(), info.getComentariViculacio()))
				setComentariViculacio(info.getComentariViculacio());
			if (UtilesInfo.isDataChanged(getIndColaboracioOTG(), info.getIndColaboracioOTG()))
				setIndColaboracioOTG(info.getIndColaboracioOTG());
			if (UtilesInfo.isDataChanged(getComentariColaboracion(), info.getComentariColaboracion()))
				setComentariColaboracion(info.getComentariColaboracion());
			if (UtilesInfo.isDataChanged(getObservaciones(), info.getObservaciones()))
				setObservaciones(info.getObservaciones());
			if (UtilesInfo.isDataChanged(getContingutsEmpresa(), info.getContingutsEmpresa()))
				setContingutsEmpresa(info.getContingutsEmpresa());
			if (UtilesInfo.isDataChanged(getFlagReapSN(), info.getFlagReapSN()))
				setFlagReapSN(info.getFlagReapSN());
			if (UtilesInfo.isDataChanged(getSistemaOrigen(), info.getSistemaOrigen()))
				setSistemaOrigen(info.getSistemaOrigen());
			if (UtilesInfo.isDataChanged(getIdUsuariCreadorReap(), info.getIdUsuariCreadorReap()))
				setIdUsuariCreadorReap(info.getIdUsuariCreadorReap());
			if (UtilesInfo.isDataChanged(getFechaCreacionReap(), info.getFechaCreacionReap()))
				setFechaCreacionReap(info.getFechaCreacionReap());
			if (UtilesInfo.isDataChanged(getRegimenCotizacionNew(), info.getRegimenCotizacionNew()))
				setRegimenCotizacionNew(info.getRegimenCotizacionNew());
			if (UtilesInfo.isDataChanged(getProvinciaCotizacionNew(), info.getProvinciaCotizacionNew()))
				setProvinciaCotizacionNew(info.getProvinciaCotizacionNew());
			if (UtilesInfo.isDataChanged(getCodCuentaCotizacionNew(), info.getCodCuentaCotizacionNew()))
				setCodCuentaCotizacionNew(info.getCodCuentaCotizacionNew());
			if (UtilesInfo.isDataChanged(getIdEprNew(), info.getIdEprNew()))
				setIdEprNew(info.getIdEprNew());
			if (UtilesInfo.isDataChanged(getIdEprOld(), info.getIdEprOld()))
				setIdEprOld(info.getIdEprOld());
			if (UtilesInfo.isDataChanged(getNifEprNew(), info.getNifEprNew()))
				setNifEprNew(info.getNifEprNew());
			// The child lists are then taken unconditionally, even when null in the source.
			// setContactos and setActuaciones share the source's list objects and stamp this
			// instance's audit data onto their elements, which the source sees too.
			if (UtilesInfo.isDataChanged(getAltresContactes(), info.getAltresContactes()))
				setAltresContactes(info.getAltresContactes());
			// lista de Contactos
			setContactos(info.getContactos());
			setActuaciones(info.getActuaciones());
		} catch (SicasException se) {
			// A SicasException from the comparisons becomes a DatosException that carries the
			// original stack trace but not the exception as cause; fields copied before the
			// failure stay copied.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;

		}
	}

	// Metode que retorna la clau de l´empleador Actual(O bé codEpl o bé nifEpr amb
	// el compte de cotització)
	public Map<String, Object> getKey() {
		// Returns either CAM_EPL_COD alone, or the NIF with the three account parts when idEpl is
		// null and all four are set, or an empty map. Example: idEpl 42 yields only CAM_EPL_COD =
		// 42 even if the NIF is present; with idEpl null and the number missing, the map is empty.
		Map<String, Object> info = new HashMap<String, Object>();
		if (getIdEpl() != null)
			info.put("CAM_EPL_COD", getIdEpl().toString());
		else if (getNifEpr() != null && getRegimenCotizacion() != null && getProvinciaCotizacion() != null
				&& getCodCuentaCotizacion() != null) {
			info.put("CAM_EPR_IDE", getNifEpr());
			info.put("CAM_EPL_REG_COT", getRegimenCotizacion());
			info.put("CAM_EPL_PRO_COT", getProvinciaCotizacion());
			info.put("CAM_EPL_NUM_SEC", getCodCuentaCotizacion());
		}
		return info;
	}

	private void inicializa() {
		// Every constructor resets through here, so each instance starts with empty child lists
		// and an empty contactePrincipal.
		resetObject();
	}

	/**
	 * Inicialitza l'objecte sense informació
	 */
	@Override
	protected void resetObject() {
		// Also resets the superclass state. Unlike the other fields, contactePrincipal gets an
		// empty Contacte rather than null, and ambitosGeograficos and codMunicipiAmbito are left
		// as they are.
		super.resetObject();
		idEpl = null;
		idEpr = null;
		nifEpr = null;
		cuentaCotizacion = null;
		regimenCotizacion = null;
		provinciaCotizacion = null;
		codCuentaCotizacion = null;
		codComunidadCotizacion = null;
		raoSocial = null;
		nomComercial = null;
		caf = null;
		indNivel = null;
		indNivelAnt = null;
		indNivelProvisional = null;
		codVia = null;
		nomVia = null;
		numVia = null;
		zenremex = null;
		codMunicipi = null;
		procedencia = null;
		codIsla = null;
		provincia = null;
		entidadSupramunicipal = null;
		entidadSingular = null;
		codPostal = null;
		codDuplicado = null;
		escalera = null;
		piso = null;
		nPuerta = null;
		localitat = null;
		cnae = null;
		activitatEconomica = null;
		nTrabajadores = null;
		incorporacioSEPE = null;
		fechaDesactivacio = null;
		calidadOfertante = null;
		flagCentroEspecial = null;
		fechaCalificacioCentroEspecial = null;
		// Camps REAP
		idProspector = null;
		empresaPrincipalSN = null;
		codEntitat = null;
		codClasificacionEmprearial = null;
		urlGoogleMap = null;
		web = null;
		codSectorEmpresarial = null;
		indAcogerGentPracticasSN = null;
		comentariAcoger = null;
		indVinculacioAAPP = null;
		comentariViculacio = null;
		indColaboracioOTG = null;
		comentariColaboracion = null;
		observaciones = null;
		contingutsEmpresa = null;
		fechaUltimaModificacion = null;
		flagReapSN = null;
		sistemaOrigen = null;
		idUsuariCreadorReap = null;
		fechaCreacionReap = null;
		contactePrincipal = new Contacte();
		indProcedencia = null;
		regimenCotizacionNew = null;
		provinciaCotizacionNew = null;
		cuentaCotizacionNew = null;
		idEprNew = null;
		idEprOld = null;
		nifEprNew = null;
		altresContactes = null;
		// Rebuilds both child lists with templates that carry no ids; infoToObject replaces them
		// with id-carrying ones.
		iniTablasHijas();
	}

	private void iniTablasHijas() {
		contactos = new InfoSicasList<Contacte, Map<String, Object>>(new ArrayList<Contacte>(), new Contacte(),
				new DefaultFactoriaMap());
		actuaciones = new InfoSicasList<Actuacio, Map<String, Object>>(new ArrayList<Actuacio>(), new Actuacio(),
				new DefaultFactoriaMap());
	}

	/**
	 * Propagamos la información de auditoría del empleador a sus tablas hijas
	 */
	private void loadAudiTablasHijaContactos() {
		// Copies the employer's audit user, date and CA onto every contact as they are at call
		// time. A null list is skipped, and an empty one does nothing.
		if (contactos != null) {
			for (int i = 0; i < contactos.size(); i++) {
				contactos.get(i).setUsuAudi(this.getUsuAudi());
				contactos.get(i).setDataAudi(this.getDataAudi());
				contactos.get(i).setCAAudi(this.getCAAudi());
			}
		}
	}

	private void loadAudiTablasHijaActuaciones() {
		// Same stamping for actuations.
		if (actuaciones != null) {
			for (int i = 0; i < actuaciones.size(); i++) {
				actuaciones.get(i).setUsuAudi(this.getUsuAudi());
				actuaciones.get(i).setDataAudi(this.getDataAudi());
				actuaciones.get(i).setCAAudi(this.getCAAudi());
			}
		}
	}

	/**
	 * True only when the three account parts equal these literals exactly, ignoring case. A null
	 * part makes its comparison false, so an account that is only partly filled never counts as
	 * provisional.
	 */
	public boolean isCuentaCotizacionProvisional() {
		return "0000".equalsIgnoreCase(this.getRegimenCotizacion())
				&& "00".equalsIgnoreCase(this.getProvinciaCotizacion())
				&& "0000000".equalsIgnoreCase(this.getCodCuentaCotizacion());
	}

	/**
	 * Builds a placeholder employer from a query: the query's fields and errors are copied and
	 * procedencia becomes SIN_PROCEDENCIA, which also makes isActiu false. If putAll fails, the
	 * catch skips both the errors and the procedencia, and the instance is returned with whatever
	 * putAll had copied. A null query gives an empty employer marked SIN_PROCEDENCIA.
	 */
	public static Empleador getEmpleadorInexistente(Empleador consulta) {
		Empleador emp = new Empleador();
		try {
			if (consulta != null) {
				emp.putAll(consulta);
				emp.setErrores(consulta.getErrores());
			}
			emp.setProcedencia("SIN_PROCEDENCIA");
		} catch (DatosException e) {
			// s'ignoren les excepcions del putAll
		}
		return emp;

	}

	/**
	 * True for indProcedencia G or N in either case; null gives false.
	 */
	public boolean isProcedenciaTGSS() {
		return "G".equalsIgnoreCase(this.getIndProcedencia()) || "N".equalsIgnoreCase(this.getIndProcedencia());
	}

	// CONTROL IDENTIFICADORS
	public boolean isCanviID() {
		// Reports a change as soon as any pending new value is set, even one equal to the current
		// value; isCanviNif and isCanviCC are the ones that compare. Example: nifEprNew a1 with
		// nifEpr A1 gives true here but false from isCanviNif. idEprNew and idEprOld are not
		// considered.
		if (this.getRegimenCotizacionNew() != null || this.getProvinciaCotizacionNew() != null
				|| this.getCodCuentaCotizacionNew() != null || this.getNifEprNew() != null)
			return true;
		return false;
	}

	/**
	 * The comparison ignores case. A new NIF with no current NIF counts as a change.
	 */
	public boolean isCanviNif() {
		if (this.getNifEprNew() != null && !this.getNifEprNew().equalsIgnoreCase(this.getNifEpr()))
			return true;
		return false;
	}

	public boolean isCanviCC() {
		// Since && binds tighter than ||, each clause is a new part that is set and differs,
		// ignoring case, from the current part, and one differing part is enough. Example: a new
		// regime equal to the current one, no new province and a new number 7654321 against
		// 1234567 give true.
		if (this.getRegimenCotizacionNew() != null
				&& !this.getRegimenCotizacionNew().equalsIgnoreCase(this.getRegimenCotizacion())
				|| this.getProvinciaCotizacionNew() != null
						&& !this.getProvinciaCotizacionNew().equalsIgnoreCase(this.getProvinciaCotizacion())
				|| this.getCodCuentaCotizacionNew() != null
						&& !this.getCodCuentaCotizacionNew().equalsIgnoreCase(this.getCodCuentaCotizacion()))
			return true;
		return false;
	}

	/**
	 * Procedencia must equal PROCEDENCIA_CCAA ignoring case, so placeholders from
	 * getEmpleadorInexistente are never active.
	 */
	public boolean isActiu() {
		// Actiu quan no te data de desactivacio i procedeix de la CCAA
		return (null == this.getFechaDesactivacio())
				&& "PROCEDENCIA_CCAA".equalsIgnoreCase(this.getProcedencia());
	}

	/**
	 * Adds the REAP flag S, ignoring case; a null flag gives false.
	 */
	public boolean isActiuReap() {
		// Retorna true quan Empleador Actiu i procedent del REAP
		return this.isActiu()
				&& "S".equalsIgnoreCase(this.getFlagReapSN());
	}

	/**
	 * Replaces contactePrincipal with a Contacte built from the whole map only when at least one
	 * of the two phones, the fax or the email is a non-empty string; otherwise the current one is
	 * kept. Those values are cast to String, so another type throws ClassCastException.
	 */
	public void toObjectContactePrincipal(Map<String, Object> info) throws DatosException {
		if ((info.containsKey("CAM_EPL_PRI_TEL") && StringUtils.isNotEmpty((String) info.get("CAM_EPL_PRI_TEL")))
				|| (info.containsKey("CAM_EPL_SEG_TEL") && StringUtils.isNotEmpty((String) info.get("CAM_EPL_SEG_TEL")))
				|| (info.containsKey("CAM_EPL_FAX") && StringUtils.isNotEmpty((String) info.get("CAM_EPL_FAX")))
				|| (info.containsKey("CAM_EPL_COR_ELE") && StringUtils.isNotEmpty((String) info.get("CAM_EPL_COR_ELE"))))
			this.setContactePrincipal(new Contacte(info));
	}

	/**
	 * Moves the held principal contact into contactos, as a new entry when alta is true or as an
	 * update otherwise, then clears it with an empty Contacte so a second call finds nothing to
	 * move. A null or empty principal skips the move but is still cleared. If cloning fails, the
	 * exception is swallowed and the principal is not cleared. Returns this for chaining.
	 */
	public Empleador mapearContactoPrincipal(boolean alta) {
		try {
			if (this.getContactePrincipal() != null && !this.getContactePrincipal().isEmpty()) {
				if (alta)
					mapearContactoPrincipalAlta();
				else
					mapearContactoPrincipalModi();
			}
			this.setContactePrincipal(new Contacte());
		} catch (CloneNotSupportedException de) {
		}
		return this;
	}

	private void mapearContactoPrincipalAlta() throws CloneNotSupportedException {
		// Completes the principal contact with this employer's idEpl, principal flag S, the NIF as
		// its name, a generic label, origin S and estado 3. It then adds a clone, not the held
		// object, to contactos; principal contacts already in the list stay there.
		this.getContactePrincipal().setIdEpl(this.getIdEpl());
		this.getContactePrincipal().setCtePrincipalSN("S");
		this.getContactePrincipal().setNom(this.getNifEpr());
		this.getContactePrincipal().setCteGeneric("Contacte genèric SICAS");
		this.getContactePrincipal().setOrigen("S");
		this.getContactePrincipal().setEstado("3");
		this.getContactos().add((Contacte) this.getContactePrincipal().clone());
	}

	private void mapearContactoPrincipalModi() throws CloneNotSupportedException {
		// With existing contacts, every contact marked principal whose estado is not 2 receives
		// the phones, fax, email and language of the held principal, plus estado 1. Contacts in
		// estado 2 are left alone, and if no contact is principal the held data is not added. Only
		// a null or empty list makes it create the entry, as in the alta path.
		if (this.getContactos().getLista() != null && !this.getContactos().getLista().isEmpty()) {
			for (Contacte contacte : this.getContactos().getLista()) {
				if (contacte.isCtePrincipal()) {
					if (!UtilesInfo.areStringEquals(contacte.getEstado(), "2")) {
						contacte.setTelefono1(this.getContactePrincipal().getTelefono1());
						contacte.setTelefono2(this.getContactePrincipal().getTelefono2());
						contacte.setFax(this.getContactePrincipal().getFax());
						contacte.setEmail1(this.getContactePrincipal().getEmail1());
						contacte.setCodIdiomaComunicio(this.getContactePrincipal().getCodIdiomaComunicio());
						contacte.setEstado("1");
					}
				}
			}
		} else {
			// Alta del Contacte
			this.getContactePrincipal().setIdEpl(this.getIdEpl());
			this.getContactePrincipal().setCtePrincipalSN("S");
			this.getContactePrincipal().setNom(this.getNifEpr());
			this.getContactePrincipal().setCteGeneric("Contacte genèric SICAS");
			this.getContactePrincipal().setOrigen("S");
			this.getContactePrincipal().setEstado("3");
			// Same completion and clone as mapearContactoPrincipalAlta.
			this.getContactos().add((Contacte) this.getContactePrincipal().clone());
		}

	}

	/**
	 * Builds the indexing map on top of the superclass one. Unlike ObjectToInfo, ids stay numeric,
	 * nTrabajadores becomes an Integer, two flags default to N, and several codes get descriptions
	 * in two languages from the value tables.
	 */
	@Override
	public Map<String, Object> getElasticInfo() throws DatosException {
		Map<String, Object> info = super.getElasticInfo();
		// Assignem el id de l'empleador (codEpl).
		info.put("CAM_EPL_COD", this.getIdEpl());

		// Assignem tots els atributs lligats a l'empleador.

		info.put("CAM_EPR_IDE", this.getNifEpr());
		info.put("CAM_EPL_REG_COT", this.getRegimenCotizacion());
		info.put("CAM_EPL_PRO_COT", this.getProvinciaCotizacion());
		info.put("CAM_EPL_NUM_SEC", this.getCodCuentaCotizacion());
		info.put("CAM_EPR_RAZ_SOC", this.getRaoSocial());
		info.put("CAM_USR_ID_PRO", this.getIdProspector());
		info.put("CAM_REA_CLA", this.getCodClasificacionEmprearial());
		info.put("CAM_EPL_ACT_ECO", this.getActivitatEconomica());
		info.put("CAM_REA_SEC_EMP", this.getCodSectorEmpresarial());

		info.put("CAM_EPL_PRO", this.getProvincia());
		info.put("CAM_EPL_ISL", this.getCodIsla());
		info.put("CAM_EPL_MUN", this.getCodMunicipi());
		info.put("CAM_EPL_ENT_SUP", this.getEntidadSupramunicipal());
		info.put("CAM_EPL_LOC", this.getLocalitat());
		info.put("CAM_EPL_ENT_SIN", this.getEntidadSingular());
		info.put("CAM_EPL_COD_POS", this.getCodPostal());
		// A missing main-company flag is indexed as N, like the REAP flag below, so neither entry
		// is null.
		info.put("CAM_IND_EMP_PPL", (this.getEmpresaPrincipalSN() != null ? this.getEmpresaPrincipalSN() : "N"));
		info.put("CAM_EPL_TIP_VIA_PUB", this.getCodVia());
		info.put("CAM_EPL_NOM_VIA_PUB", this.getNomVia());
		info.put("CAM_EPL_NUM_VIA_PUB", this.getNumVia());

		info.put("CAM_EPL_IND_PRO", this.getIndProcedencia());
		// nTrabajadores must hold integer text such as 25; other text throws
		// NumberFormatException, which this method does not catch.
		info.put("CAM_EPL_NUM_TRA", (this.getnTrabajadores() != null ? Integer.parseInt(this.getnTrabajadores()) : null));
		info.put("CAM_IND_REA", (this.getFlagReapSN() != null ? this.getFlagReapSN() : "N"));
		info.put("CAM_EPL_CTE_ALTRES", this.getAltresContactes());

		// Camps timestamp
		try {
			// Each date pair has its own try, so a formatting failure is logged and the other pair
			// is still written. If the first call throws, neither entry of that pair is added.
			info.put("CAM_EPL_FEC_DES",(this.getFechaDesactivacio() != null ? this.getFechaDesactivacio().fechaSegundosAString() : null));
			info.put("CAM_EPL_FEC_DES_TS",(this.getFechaDesactivacio() != null ? this.getFechaDesactivacio().getFecha().getTime() : null));
		} catch (FechaException e) {
			logger.error(e);
		}
		try {
			// Mirrors CAM_EPL_FEC_ULT_MOD and its numeric form from ObjectToInfo, both taken from
			// the audit date.
			info.put("CAM_EPL_FEC_ULT_MOD",(this.getDataAudi() != null ? this.getDataAudi().fechaSegundosAString() : null));
			info.put("CAM_EPL_FEC_ULT_MOD_TS",(this.getDataAudi() != null ? this.getDataAudi().getFecha().getTime() : null));
		} catch (FechaException e) {
			logger.error(e);
		}

		// Descriptors taules valor (90 castellà, 14 català)

		try {
			// All lookups share one try: the first SQLException is logged and the remaining
			// descriptors are not added, while those already put stay. Null codes are passed to
			// getElemento as they are.
			info.put("CAM_EPL_PRO_90", TablasValorVO.getInstancia().getElemento("TCGPROVI",this.getProvincia(), Integer.valueOf(90)));
			info.put("CAM_EPL_PRO_14", TablasValorVO.getInstancia().getElemento("TCGPROVI",this.getProvincia(), Integer.valueOf(14)));

			info.put("CAM_EPL_MUN_90", TablasValorVO.getInstancia().getElemento("TDPMUNIC",this.getCodMunicipi(), Integer.valueOf(90)));
			info.put("CAM_EPL_MUN_14", TablasValorVO.getInstancia().getElemento("TDPMUNIC",this.getCodMunicipi(), Integer.valueOf(14)));

			info.put("CAM_REA_CLA_90", TablasValorVO.getInstancia().getElemento("RPCLASEM",this.getCodClasificacionEmprearial(), Integer.valueOf(90)));
			info.put("CAM_REA_CLA_14", TablasValorVO.getInstancia().getElemento("RPCLASEM",this.getCodClasificacionEmprearial(), Integer.valueOf(14)));

			info.put("CAM_EPL_ACT_ECO_90", TablasValorVO.getInstancia().getElemento("TABCCNAE",this.getActivitatEconomica(), Integer.valueOf(90)));
			info.put("CAM_EPL_ACT_ECO_14", TablasValorVO.getInstancia().getElemento("TABCCNAE",this.getActivitatEconomica(), Integer.valueOf(14)));

			info.put("CAM_REA_SEC_EMP_90", TablasValorVO.getInstancia().getElemento("QSECTORS",this.getCodSectorEmpresarial(), Integer.valueOf(90)));
			info.put("CAM_REA_SEC_EMP_14", TablasValorVO.getInstancia().getElemento("QSECTORS",this.getCodSectorEmpresarial(), Integer.valueOf(14)));

			if (this.getIdProspector() != null){
				// The prospector description uses the two-argument getElemento with the id as
				// text, and only when an id is set.
				info.put("CAM_USR_ID_PRO_DES", TablasValorVO.getInstancia().getElemento("USUAREAP", Long.toString(this.getIdProspector())));
			}
		} catch (SQLException e) {
			logger.error(e);
		}

	    // Relacions REAP: empresa pare
	    Map<String,String> reapRelations = new HashMap<>();
	    // Links the document to its parent company through a map holding the relation name empresa
	    // and the parent id built by getElasticId from the prefix EPR and idEpr.
	    reapRelations.put("name", "empresa");
	    reapRelations.put("parent", getElasticId("EPR", this.getIdEpr()));
	    info.put("reap_relations", reapRelations);

		return info;
	}
}
