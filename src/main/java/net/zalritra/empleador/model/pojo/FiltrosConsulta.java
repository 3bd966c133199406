package net.zalritra.empleador.model.pojo;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;

/**
 * Query filter object that converts to and from a Map keyed by column-style names. Only fields
 * with a key in getInfo or infoToObject take part in the conversion; isCanviCC and isDeleted have
 * neither, so they never travel through the map.
 */
public class FiltrosConsulta extends InfoSicasAbstract{
    private Fecha fechaCons;	// Fecha de Cons.
    private Fecha fechaInicio;	// Fecha Inicio
    private Fecha fechaFin;	// Fecha Final
    private String limitCerca;
    private String sistemaReferencia;
    private String nifEpr;
    private String raoSocial;
    private String nomComercial;
    private String codPostal;
    private String codMunicipi;
	private String regimenCotizacion;
	private String provinciaCotizacion;
	private String codCuentaCotizacion;
    private Long idProspector;
	private boolean isCanviCC;
	private boolean isDeleted;
	private Long idEpl;
	private Long any;
	private Long mes;
	private String provincia;
	private String comarca;
	private String histMunicipi;
	private String tipoOferta;
	private String codiPostal;
	private String ocuCod;
	private Fecha HisfecIni;
	private Fecha HisfecFin;
	private String procedenciaOferta;	
	private Fecha actFecIni;
	private Fecha actFecFin;
	
    /**
     * limitCerca is set after inicializa(), because resetObject() would otherwise be free to clear
     * it. It goes out under LIMIT_ORACLE_SELECT.
     */
    public FiltrosConsulta( String limitCerca){
        inicializa();
        this.limitCerca = limitCerca;
    }

    /**
     * @return el fechaCons
     */
    public Fecha getFechaCons() {
        return fechaCons;
    }

    /**
     * @param fechaCons el fechaCons a asignar
     */
    public void setFechaCons(Fecha fechaCons) {
        this.fechaCons = fechaCons;
    }

    /**
     * @return el fechaInicio
     */
    public Fecha getFechaInicio() {
        return fechaInicio;
    }

    /**
     * @param fechaInicio el fechaInicio a asignar
     */
    public void setFechaInicio(Fecha fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    /**
     * @return el fechaFin
     */
    public Fecha getFechaFin() {
        return fechaFin;
    }

    /**
     * @param fechaFin el fechaFin a asignar
     */
    public void setFechaFin(Fecha fechaFin) {
        this.fechaFin = fechaFin;
    }

    /**
     * @return el limitCerca
     */
    public String getLimitCerca() {
        return limitCerca;
    }

    /**
     * @param limitCerca el limitCerca a asignar
     */
    public void setLimitCerca(String limitCerca) {
        this.limitCerca = limitCerca;
    }

    /**
     * @return el sistemaReferencia
     */
    public String getSistemaReferencia() {
        return sistemaReferencia;
    }

    /**
     * @param sistemaReferencia el sistemaReferencia a asignar
     */
    public void setSistemaReferencia(String sistemaReferencia) {
        this.sistemaReferencia = sistemaReferencia;
    }

    /**
     * @return el nifEpr
     */
    public String getNifEpr() {
        return nifEpr;
    }

    /**
     * @param nifEpr el nifEpr a asignar
     */
    public void setNifEpr(String nifEpr) {
        this.nifEpr = nifEpr;
    }

    /**
     * @return el raoSocial
     */
    public String getRaoSocial() {
        return raoSocial;
    }

    /**
     * @param raoSocial el raoSocial a asignar
     */
    public void setRaoSocial(String raoSocial) {
        this.raoSocial = raoSocial;
    }

    /**
     * @return el nomComercial
     */
    public String getNomComercial() {
        return nomComercial;
    }

    /**
     * @param nomComercial el nomComercial a asignar
     */
    public void setNomComercial(String nomComercial) {
        this.nomComercial = nomComercial;
    }

    /**
     * @return el codPostal
     */
    public String getCodPostal() {
        return codPostal;
    }

    /**
     * @param codPostal el codPostal a asignar
     */
    public void setCodPostal(String codPostal) {
        this.codPostal = codPostal;
    }

    /**
     * @return el codMunicipi
     */
    public String getCodMunicipi() {
        return codMunicipi;
    }

    /**
     * @param codMunicipi el codMunicipi a asignar
     */
    public void setCodMunicipi(String codMunicipi) {
        this.codMunicipi = codMunicipi;
    }

    /**
     * @return el isCanviCC
     */
    public boolean getIsCanviCC() {
        return isCanviCC;
    }

    /**
     * @param isCanviCC el isCanviCC a asignar
     */
    public void setIsCanviCC(boolean isCanviCC) {
        this.isCanviCC = isCanviCC;
    }

    /**
     * @return el isDeleted
     */
    public boolean getIsDeleted() {
        return isDeleted;
    }

    /**
     * @param isDeleted el isDeleted a asignar
     */
    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
	
    /**
     * @return el regimenCotizacion
     */
    public String getRegimenCotizacion() {
        return regimenCotizacion;
    }

    /**
     * @param regimenCotizacion el regimenCotizacion a asignar
     */
    public void setRegimenCotizacion(String regimenCotizacion) {
        this.regimenCotizacion = regimenCotizacion;
    }

    /**
     * @return el provinciaCotizacion
     */
    public String getProvinciaCotizacion() {
        return provinciaCotizacion;
    }

    /**
     * @param provinciaCotizacion el provinciaCotizacion a asignar
     */
    public void setProvinciaCotizacion(String provinciaCotizacion) {
        this.provinciaCotizacion = provinciaCotizacion;
    }

    /**
     * @return el codCuentaCotizacion
     */
    public String getCodCuentaCotizacion() {
        return codCuentaCotizacion;
    }

    /**
     * @param codCuentaCotizacion el codCuentaCotizacion a asignar
     */
    public void setCodCuentaCotizacion(String codCuentaCotizacion) {
        this.codCuentaCotizacion = codCuentaCotizacion;
    }
	
    /**
     * @return el idProspector
     */
    public Long getIdProspector() {
        return idProspector;
    }

    /**
     * @param idProspector el idProspector a asignar
     */
    public void setIdProspector(Long idProspector) {
        this.idProspector = idProspector;
    }
	
    /**
     * @return el idEpl
     */
	public Long getIdEpl() {
		return idEpl;
	}

    /**
     * @param idEpl el idEpl a asignar
     */
	public void setIdEpl(Long idEpl) {
		this.idEpl = idEpl;
	}
	
    /**
     * @return el any
     */
	public Long getAny() {
		return any;
	}

    /**
     * @param any el any a asignar
     */
	public void setAny(Long any) {
		this.any = any;
	}
	
    /**
     * @return el mes
     */
	public Long getMes() {
		return mes;
	}

    /**
     * @param mes el mes a asignar
     */
	public void setMes(Long mes) {
		this.mes = mes;
	}	

    /**
     * @return el provincia
     */
	public String getProvincia() {
		return provincia;
	}

    /**
     * @param provincia el provincia a asignar
     */
	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

    /**
     * @return el comarca
     */
	public String getComarca() {
		return comarca;
	}

    /**
     * @param comarca el comarca a asignar
     */
	public void setComarca(String comarca) {
		this.comarca = comarca;
	}

    /**
     * @return el histMunicipi
     */
	public String getHistMunicipi() {
		return histMunicipi;
	}

    /**
     * @param histMunicipi el histMunicipi a asignar
     */
	public void setHistMunicipi(String histMunicipi) {
		this.histMunicipi = histMunicipi;
	}

    /**
     * @return el HisfecIni
     */
	public Fecha getHisfecIni() {
		return HisfecIni;
	}

    /**
     * @param hisfecIni el HisfecIni a asignar
     */
	public void setHisfecIni(Fecha hisfecIni) {
		HisfecIni = hisfecIni;
	}

    /**
     * @return el HisfecFin
     */
	public Fecha getHisfecFin() {
		return HisfecFin;
	}

    /**
     * @param hisfecFin el HisfecFin a asignar
     */
	public void setHisfecFin(Fecha hisfecFin) {
		HisfecFin = hisfecFin;
	}
	
    /**
     * @return el actFecIni
     */
	public Fecha getActFecIni() {
		return actFecIni;
	}

    /**
     * @param pActFecIni el actFecIni a asignar
     */
	public void setActIni(Fecha pActFecIni) {
		actFecIni = pActFecIni;
	}

    /**
     * @return el actFecFin
     */
	public Fecha getActFecFin() {
		return actFecFin;
	}

    /**
     * @return el procedenciaOferta
     */
	public String getProcedenciaOferta() {
		return procedenciaOferta;
	}

    /**
     * @param pProcedenciaOferta el procedenciaOferta a asignar
     */
	public void setProcedenciaOferta(String pProcedenciaOferta) {
		procedenciaOferta = pProcedenciaOferta;
	}

    /**
     * @param pActfecFin el actFecFin a asignar
     */
	public void setActFin(Fecha pActfecFin) {
		actFecFin = pActfecFin;
	}


    /**
     * Runs from the constructor, so every instance starts from the state resetObject() leaves.
     */
    private void inicializa(){
        resetObject();
    }

    /**********************************************************************************/
    //METODOS COMUNES QUE CONVIERTE EL OBJETO EN INFO Y VICEVERSA
    /**********************************************************************************/

    /**
     * Recogemos el Objeto FiltrosConsulta en un info de tipo Map<String, Object>
     * @return Map<String, Object> de tipo clave, valor
     * @throws DatosException
     */
    public Map<String, Object> getInfo() throws DatosException{
        Map<String, Object> info;
        // The single-argument form drops null entries, so callers only see the filters that were
        // actually set.
        info = ObjectToInfo(true);
        return info;
    }
    
        @Override
    public Map<String, Object> getInfo(boolean removeNulls) throws DatosException{
        Map<String, Object> info;
        info = ObjectToInfo(removeNulls);
        return info;
    }

    /**
     * Establecer los valores del objeto que tiene un info de tipo Map<String, Object>
     * @param info Map<String, Object> con los valores correspondientes
     * @throws DatosException
     */

        @Override
    public void setInfo(Map<String, Object> info) throws DatosException{
        infoToObject(info);
    }


    /**
     * Recogido los datos del objeto correspondiente y propio del servicio.
     * @return un Map<String, Object>
     * @throws DatosException
     */
    protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException{
        //creamos el objeto
        Map<String, Object> info = new HashMap<String, Object>();

        // Dates are sent as text via fechaAString() and Long ids as decimal strings, for example
        // idEpl 42 becomes "42". A null field gives a null value, which is removed later unless
        // removeNulls is false.
        try{
            info.put("CAM_EPL_FEC_ID_VIG", (getFechaCons()!=null)?getFechaCons().fechaAString():null);
            info.put("CAM_EPL_FEC_INI", (getFechaInicio()!=null)?getFechaInicio().fechaAString():null);
            info.put("CAM_EPL_FEC_FIN", (getFechaFin()!=null)?getFechaFin().fechaAString():null);
            info.put("CAM_USR_ID_PRO", (getIdProspector()!=null)?getIdProspector().toString():null);
            info.put("LIMIT_ORACLE_SELECT", getLimitCerca());
            info.put("CAM_EPL_SIS_REF", getSistemaReferencia());
            info.put("CAM_EPR_IDE", getNifEpr());
            info.put("CAM_EPR_RAZ_SOC", getRaoSocial());
            info.put("CAM_EPL_NOM_COM", getNomComercial());
            // getCodMunicipi() goes out under CAM_EPL_MUN, not CAM_HIST_MUN. The historical
            // municipality uses its own key further down.
            info.put("CAM_EPL_MUN", getCodMunicipi());
            info.put("CAM_EPL_COD_POS", getCodPostal());
            info.put("CAM_EPL_REG_COT", getRegimenCotizacion());
            info.put("CAM_EPL_PRO_COT", getProvinciaCotizacion());
            info.put("CAM_EPL_NUM_SEC", getCodCuentaCotizacion());
            info.put("CAM_EPL_COD", (getIdEpl()!=null)?getIdEpl().toString():null);
            info.put("CAM_HIST_ANY", (getAny()!=null)?getAny().toString():null);
            info.put("CAM_HIST_MES", (getMes()!=null)?getMes().toString():null);
            // Only the outgoing map carries these historical fields. ocuCod, tipoOferta and
            // codiPostal are written here under the same keys infoToObject reads.
            info.put("CAM_HIST_COM", getComarca());
            info.put("CAM_HIST_PRO", getProvincia());
            info.put("CAM_HIST_MUN", getHistMunicipi());
            info.put("CAM_HIST_OCU_COD", getOcuCod());
            info.put("CAM_HIST_TIP_OFE", getTipoOferta());
            info.put("CAM_HIST_COD_POS", getCP());
            info.put("CAM_DATA_INI", (getHisfecIni()!=null)?getHisfecIni().fechaAString():null);
            info.put("CAM_DATA_FI", (getHisfecFin()!=null)?getHisfecFin().fechaAString():null);
            info.put("CAM_ACT_FEC_INI", (getActFecIni()!=null)?getActFecIni().fechaAString():null);
            info.put("CAM_ACT_FEC_FIN", (getActFecFin()!=null)?getActFecFin().fechaAString():null);
            info.put("CAM_PRO_OFE", getProcedenciaOferta());
           
        }catch(Exception fe){
            // Any failure while building the map is turned into a DatosException with a fixed
            // message, and the cause is not kept.
            throw new DatosException("ERROR GENERAL DATOS");
        }

        // When removeNulls is false the map keeps every key, including ones whose value is null.
        if(!removeNulls) return info;

        //Eliminamos las keys con los valores nulos
        return super.removeNullKeys(info);
    }

    @Override
    protected Map<String, Object> ObjectToInfo() throws DatosException {
        return ObjectToInfo(true);
    }

    /**
     * Recogidos los datos de información de un objeto (personalizado ) y las cargamos a un servicio
     * @param info <Map><String, Object>
     * @throws DatosException
     */
       @Override
    protected void infoToObject(Map<String, Object> info) throws DatosException{
        // Each field changes only when its key is present. Missing keys leave the current value as
        // it is, while a key mapped to null sets the field to null. String values are cast
        // directly, so a non-String value throws ClassCastException, and that exception is not
        // caught below.
        try{
            //No sabemos lo que puede contener este Map<String, Object>

            //Cargamos primero los campos comunes de la clase padre
            super.infoToObject(info);

            //Con esta estructura utilizando el if, nos cargará solamente aquellos campos que nos interese.
            if(info.containsKey("CAM_EPL_FEC_ID_VIG")){
                setFechaCons(UtilesInfo.setFecha(info, "CAM_EPL_FEC_ID_VIG"));
            }
            if(info.containsKey("CAM_EPL_FEC_INI")){
                setFechaInicio(UtilesInfo.setFecha(info, "CAM_EPL_FEC_INI"));
            }
            if(info.containsKey("CAM_EPL_FEC_FIN")){
                setFechaFin(UtilesInfo.setFecha(info, "CAM_EPL_FEC_FIN"));
            }
            if(info.containsKey("CAM_EPL_SIS_REF")){
                setSistemaReferencia(((String)info.get("CAM_EPL_SIS_REF")));
            }
            if(info.containsKey("CAM_EPR_RAZ_SOC")){
                setRaoSocial(((String)info.get("CAM_EPR_RAZ_SOC")));
            }
            if(info.containsKey("CAM_EPL_NOM_COM")){
                setNomComercial(((String)info.get("CAM_EPL_NOM_COM")));
            }
            if(info.containsKey("CAM_EPL_MUN")){
                setCodMunicipi(((String)info.get("CAM_EPL_MUN")));
            }
            if(info.containsKey("CAM_EPL_COD_POS")){
                setCodPostal(((String)info.get("CAM_EPL_COD_POS")));
            }
            if(info.containsKey("CAM_EPR_IDE")){
                setNifEpr(((String)info.get("CAM_EPR_IDE")));
            }
            if(info.containsKey("CAM_EPL_REG_COT")){
                setRegimenCotizacion(((String)info.get("CAM_EPL_REG_COT")));
            }
            if(info.containsKey("CAM_EPL_PRO_COT")){
                setProvinciaCotizacion(((String)info.get("CAM_EPL_PRO_COT")));
            }
            if(info.containsKey("CAM_EPL_NUM_SEC")){
                setCodCuentaCotizacion(((String)info.get("CAM_EPL_NUM_SEC")));
            }
            if(info.containsKey("CAM_USR_ID_PRO")){
                setIdProspector(UtilesInfo.setLong(info, "CAM_USR_ID_PRO"));
            }
            if(info.containsKey("CAM_EPL_COD")){
                setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));
            }
            if(info.containsKey("CAM_HIST_ANY")){
                setAny(UtilesInfo.setLong(info, "CAM_HIST_ANY"));
            }
            if(info.containsKey("CAM_HIST_MES")){
                setMes(UtilesInfo.setLong(info, "CAM_HIST_MES"));
            }
            if(info.containsKey("CAM_HIST_COM")){
                setComarca(((String)info.get("CAM_HIST_COM")));
            }
            if(info.containsKey("CAM_HIST_PRO")){
                setProvincia(((String)info.get("CAM_HIST_PRO")));
            }
            if(info.containsKey("CAM_HIST_MUN")){
                setHistMunicipi(((String)info.get("CAM_HIST_MUN")));
            }
            // These three keys are also produced by ObjectToInfo. CAM_HIST_COD_POS fills
            // codiPostal, which is separate from codPostal (CAM_EPL_COD_POS).
            if(info.containsKey("CAM_HIST_OCU_COD")){
                setOcuCod(((String)info.get("CAM_HIST_OCU_COD")));
            }
            if(info.containsKey("CAM_HIST_TIP_OFE")){
                setTipoOferta(((String)info.get("CAM_HIST_TIP_OFE")));
            }
            if(info.containsKey("CAM_HIST_COD_POS")){
                setCP(((String)info.get("CAM_HIST_COD_POS")));
            }
            // limitCerca is replaced only when LIMIT_ORACLE_SELECT is present, so the value given
            // to the constructor otherwise stays.
            if(info.containsKey("LIMIT_ORACLE_SELECT")){
                setLimitCerca(((String)info.get("LIMIT_ORACLE_SELECT")));
            }
            if(info.containsKey("CAM_DATA_INI")){
                setHisfecIni(UtilesInfo.setFecha(info, "CAM_DATA_INI"));
            }
            if(info.containsKey("CAM_DATA_FI")){
                setHisfecFin(UtilesInfo.setFecha(info, "CAM_DATA_FI"));
            }
            if(info.containsKey("CAM_PRO_OFE")){
            	setProcedenciaOferta((String) info.get("CAM_PRO_OFE"));
            }
            // The incoming keys match the outgoing ones, but the setters are setActIni and
            // setActFin, not setActFecIni and setActFecFin.
            if(info.containsKey("CAM_ACT_FEC_INI")){
                setActIni(UtilesInfo.setFecha(info, "CAM_ACT_FEC_INI"));
            }            
            if(info.containsKey("CAM_ACT_FEC_FIN")){
                setActFin(UtilesInfo.setFecha(info, "CAM_ACT_FEC_FIN"));
            }


        }catch(FechaException fe){
            throw new DatosException("ERROR GENERAL DATOS");
        }
    }
   
    /**
     * Holds the value read from CAM_HIST_COD_POS. It is independent of get/setCodPostal.
     */
    public void setCP(String cp){
    	codiPostal=cp;
    }
    public String getCP(){
    	return codiPostal;
    }
    
    public void setTipoOferta(String tipoOferta){
    	this.tipoOferta=tipoOferta;
    }
    public String getTipoOferta(){
    	return tipoOferta;
    }
    


    public void setOcuCod(String pOcuCod){
    	ocuCod = pOcuCod;
    }
    public String getOcuCod(){
    	return ocuCod;
    }
    
    /**
     * Clears only the fields listed below, plus whatever the parent clears. limitCerca,
     * sistemaReferencia, nifEpr, raoSocial, nomComercial, codPostal, codMunicipi, idProspector,
     * histMunicipi, the historical and activity dates, ocuCod, tipoOferta and codiPostal keep
     * their values after a reset.
     */
    @Override
    protected void resetObject(){
        // The parent fields are reset first, then this class's own fields.
        super.resetObject();
        fechaCons = null;
        fechaInicio = null;
        fechaFin = null;
	    // Primitive flags return to false, and the object wrappers listed here return to null.
	    isCanviCC = false;
	    isDeleted = false;
		regimenCotizacion = null;
		provinciaCotizacion = null;
		codCuentaCotizacion = null;
		idEpl = null;
		any = null;
		mes = null;
		comarca = null;
		provincia = null;
		procedenciaOferta = null;
    }
}
