/*
 * Holds one authorization record for an employer (an id, an authorization number, start and end
 * dates, a discharge reason code and an insertion date) on top of the audit, state and error
 * fields of InfoSicasAbstract. It converts the record to and from a string-keyed map. ObjectToInfo
 * writes the record into the map under CAM_ keys, and infoToObject reads those keys back through
 * UtilesInfo. Both first let the base class handle its own part of the map. putAll merges another
 * instance field by field. Equality, hashing and emptiness are all based on the same core fields,
 * not on the audit data.
 */
package net.zalritra.empresari.model.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;

/**
 * Autoritzacio d'agencia de col·locacio d'un empresari.
 *
 */
public class AgnAutorizacio extends InfoSicasAbstract {

    /**
     * Serialized as a string under CAM_EPR_COD and parsed back with UtilesInfo.setLong. It counts
     * for equality but not for isEmpty.
     */
    private Long idEmpresario;
    private String numAutoritzacio;
    private Fecha fechaInicio;
    private Fecha fechaFin;
    private String codMotiuBaixa;
    /**
     * Filled only from the AUD_FEC key in infoToObject. ObjectToInfo never writes it, and equals,
     * hashCode, putAll and resetObject leave it out.
     */
    private Fecha dataInsertAut;

//************************************************************
//---------------------- C O N S T R U C T O R --------------
//************************************************************

    /**
     * Constructor de la clase.
     */
    public AgnAutorizacio() {
        // Resetting here clears both the base-class state and the five core fields, so a new
        // instance starts with every core value null.
        inicializa();
    }

    /**
     * Constructor de la clase.
     *
     * @param idEmpresario
     */
    public AgnAutorizacio(Long idEmpresario) {
        inicializa();
        setIdEmpresario(idEmpresario);
    }

    public AgnAutorizacio(Map<String, Object> info) throws DatosException {
        // The reset runs before loading, so any key missing from the map leaves its field null
        // rather than taking a value from elsewhere.
        inicializa();
        infoToObject(info);
    }


    //************************************************************
    //----------------------- G E T  O M --------------------
    //************************************************************
    public Long getIdEmpresario() {
        return idEmpresario;
    }

    //************************************************************
    //----------------------- S E T  O M --------------------
    //************************************************************
    public void setIdEmpresario(Long idEmpresario) {
        this.idEmpresario = idEmpresario;
    }

    public String getNumAutoritzacio() {
        return numAutoritzacio;
    }

    public void setNumAutoritzacio(String numAutoritzacio) {
        this.numAutoritzacio = numAutoritzacio;
    }

    public Fecha getDataInsertAut() {
        return dataInsertAut;
    }

    public void setDataInsertAut(Fecha dataInsertAut) {
        this.dataInsertAut = dataInsertAut;
    }public Fecha getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Fecha dataInicio) {
        this.fechaInicio = dataInicio;
    }

    public Fecha getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Fecha dataFin) {
        this.fechaFin = dataFin;
    }

    public String getCodMotiuBaixa() {
        return codMotiuBaixa;
    }

    public void setCodMotiuBaixa(String codMotiuBaixa) {
        this.codMotiuBaixa = codMotiuBaixa;
    }

    //************************************************************
    //-------------------------- G E T - I N F O -----------------
    //************************************************************
    public Map<String, Object> getInfo() throws DatosException{
        // Same as getInfo(true), so by default keys with null values are handed to removeNullKeys
        // before the map is returned.
        Map<String, Object> info = ObjectToInfo(true);
        return info;
    }

    //************************************************************
    //-------------------------- G E T - I N F O -----------------
    //************************************************************
    @Override
    public Map<String, Object> getInfo(boolean removeNulls) throws DatosException{
        Map<String, Object> info = ObjectToInfo(removeNulls);
        return info;
    }

    //************************************************************
    //---------------------- S E T I N F  O --------------------
    //************************************************************
    @Override
    public void setInfo(Map<String, Object> info) throws DatosException {
        infoToObject(info);
    }

    //************************************************************
    //-------------------------- T O S T R I N G -----------------
    //************************************************************
    @Override
    public String toString() {
        // The audit and error getters come from InfoSicasAbstract. dataInsertAut is not part of
        // the text.
        return String.format("Autoritzaci\u00f3n agencia colocaci\u00f3 [idEmpresario=%s, numAutoritzacio=%s, dataInicio=%s, dataFin=%s, codMotiuBaixa=%s, getEstado()=%s, getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]",
                getIdEmpresario(), getNumAutoritzacio(), getFechaInicio(), getFechaFin(), getCodMotiuBaixa(), getEstado(), getDataAudi(), getUsuAudi(), getCAAudi(), getErrores());
    }

    /**
     * Only the four descriptive fields are checked. An instance holding just an idEmpresario still
     * counts as empty, so ObjectToInfo returns an empty map for it.
     */
    public boolean isEmpty() {
        if (
                numAutoritzacio == null
                        && this.fechaInicio == null
                        && this.fechaFin == null
                        && this.codMotiuBaixa == null) {
            return true;
        }
        return false;
    }


    //************************************************************
//--------------------------- H A S H C O D E -------------------
//************************************************************
    @Override
    public int hashCode() {
        // The standard 31-multiplier combination over the same five fields that equals compares; a
        // null field contributes 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((idEmpresario == null) ? 0 : idEmpresario.hashCode());
        result = prime * result + ((numAutoritzacio == null) ? 0 : numAutoritzacio.hashCode());
        result = prime * result + ((fechaInicio == null) ? 0 : fechaInicio.hashCode());
        result = prime * result + ((fechaFin == null) ? 0 : fechaFin.hashCode());
        result = prime * result + ((codMotiuBaixa == null) ? 0 : codMotiuBaixa.hashCode());
        return result;
    }

    //************************************************************
//--------------------------- E Q U A L S -----------------------
//************************************************************
    @Override
    public boolean equals(Object obj) {
        // Dates are compared with Fecha.isIgualQue, which can throw FechaException. Any such
        // failure makes the objects unequal instead of propagating.
        try {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // The exact-class check means a subclass instance never equals an AgnAutorizacio, even
            // if every field matches.
            if (getClass() != obj.getClass()) {
                return false;
            }
            AgnAutorizacio other = (AgnAutorizacio) obj;
            if (idEmpresario == null) {
                if (other.idEmpresario != null) {
                    return false;
                }
            } else if (!idEmpresario.equals(other.idEmpresario)) {
                return false;
            }
            if (numAutoritzacio == null) {
                if (other.numAutoritzacio != null) {
                    return false;
                }
            } else if (!numAutoritzacio.equals(other.numAutoritzacio)) {
                return false;
            }
            if (fechaInicio == null) {
                if (other.fechaInicio != null) {
                    return false;
                }
            } else if (!fechaInicio.isIgualQue(other.fechaInicio)) {
                return false;
            }
            if (fechaFin == null) {
                if (other.fechaFin != null) {
                    return false;
                }
            } else if (!fechaFin.isIgualQue(other.fechaFin)) {
                return false;
            }
            if (codMotiuBaixa == null) {
                if (other.codMotiuBaixa != null) {
                    return false;
                }
            } else if (!codMotiuBaixa.equals(other.codMotiuBaixa)) {
                return false;
            }
        } catch (FechaException e) {
            return false;
        }
        return true;
    }

    //************************************************************
    //------------------- O B J E C T T O I N F O-----------------
    //************************************************************
    @SuppressWarnings("unchecked")
    protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
        // An empty record skips the base-class fields entirely and yields an empty, mutable
        // HashMap.
        Map<String, Object> info = new HashMap<String, Object>();
        if (isEmpty()) return info;
        try {
            // The base class supplies the map that already holds its own fields, and the five CAM_
            // entries below are added to it.
            info = (Map<String, Object>) super.ObjectToInfo();
            // The id is written as its decimal string form, for example 42L becomes "42". A null
            // id is stored as a null value, so removeNulls can drop it.
            info.put("CAM_EPR_COD", this.getIdEmpresario() != null ? this.getIdEmpresario().toString() : null);
            info.put("CAM_AGN_NUM_AUT", this.getNumAutoritzacio());
            // Dates are turned into text with Fecha.fechaAString. infoToObject reads them back
            // from the same keys with UtilesInfo.setFecha.
            info.put("CAM_AGN_FEC_INI_AUT", (this.getFechaInicio() != null ? this.getFechaInicio().fechaAString() : null));
            info.put("CAM_AGN_FEC_FIN_AUT", (this.getFechaFin() != null ? this.getFechaFin().fechaAString() : null));
            info.put("CAM_AGN_MOT_BAI", getCodMotiuBaixa());
        } catch (Exception fe) {
            // Any failure while building the map, whether from the base class or from date
            // formatting, is replaced by a DatosException with a generic message and no cause
            // attached.
            throw new DatosException("ERROR GENERAL DATOS");
        }
        // With removeNulls false, entries holding null values stay in the returned map.
        if (removeNulls || isEmpty()) {
            return (Map<String, Object>) super.removeNullKeys(info);
        }
        return info;
    }

    //************************************************************
    //------------------- O B J E C T T O I N F O-----------------
    //************************************************************
    @Override
    protected Map<String, Object> ObjectToInfo() throws DatosException {
        // The base-class no-argument entry point is routed to the null-removing variant.
        return ObjectToInfo(true);
    }

    //************************************************************
    //------------------- I N F O T O O B J E C T-----------------
    //************************************************************
    @Override
    protected void infoToObject(Map<String, Object> info) throws DatosException {
        try {
            // The base class reads its own keys first, and the fields below are then set from
            // their CAM_ keys.
            super.infoToObject(info);
            // Each field changes only when its key is present. A key present with a null value
            // passes through UtilesInfo, so the field can be cleared, while a missing key leaves
            // the current value alone.
            if (info.containsKey("CAM_EPR_COD")) {
                setIdEmpresario(UtilesInfo.setLong(info, "CAM_EPR_COD"));
            }
            if (info.containsKey("CAM_AGN_NUM_AUT")) {
                // This is a direct cast, so a non-String value throws ClassCastException, which
                // the FechaException handler below does not catch.
                setNumAutoritzacio((String) info.get("CAM_AGN_NUM_AUT"));
            }
            if (info.containsKey("CAM_AGN_FEC_INI_AUT")) {
                setFechaInicio(UtilesInfo.setFecha(info, "CAM_AGN_FEC_INI_AUT"));
            }
            if (info.containsKey("CAM_AGN_FEC_FIN_AUT")) {
                setFechaFin(UtilesInfo.setFecha(info, "CAM_AGN_FEC_FIN_AUT"));
            }
            if (info.containsKey("CAM_AGN_MOT_BAI")) {
                setCodMotiuBaixa((String) info.get("CAM_AGN_MOT_BAI"));
            }
            if (info.containsKey("AUD_FEC")) {
                setDataInsertAut(UtilesInfo.setFecha(info, "AUD_FEC"));
            }
            if (info.containsKey("CAM_ESTADO")) {
                setEstado((String) info.get("CAM_ESTADO"));
            }
            // When ERRORES is present but null or an empty list, the errors are replaced with a
            // fresh empty ArrayList. When the key is absent, the existing errors are kept.
            if (info.containsKey("ERRORES")) {
                if (info.get("ERRORES")!=null &&
                        !((List) info.get("ERRORES")).isEmpty()) {
                    setErrores((List) info.get("ERRORES"));
                } else {
                    setErrores(new ArrayList());
                }
            }
        } catch (FechaException fe) {
            throw new DatosException("ERROR GENERAL DATOS");
        }
    }

    //************************************************************
//------------------- P U T_ A L L---------------------
//************************************************************
    public void putAll(AgnAutorizacio info) throws DatosException {
        // A null source makes the merge a no-op.
        if (info == null) {
            return;
        }
        if (info == null) {
            return;
        }
        try {
            // Each field is copied only when UtilesInfo.isDataChanged reports that the source
            // value differs from the current one. dataInsertAut and the base-class fields are
            // never merged.
            if (UtilesInfo.isDataChanged(getIdEmpresario(), info.getIdEmpresario())) {
                setIdEmpresario(info.getIdEmpresario());
            }
            if (UtilesInfo.isDataChanged(getNumAutoritzacio(), info.getNumAutoritzacio())) {
                setNumAutoritzacio(info.getNumAutoritzacio());
            }
            if (UtilesInfo.isDataChanged(getFechaInicio(), info.getFechaInicio())) {
                setFechaInicio(info.getFechaInicio());
            }
            if (UtilesInfo.isDataChanged(getFechaFin(), info.getFechaFin())) {
                setFechaFin(info.getFechaFin());
            }
            if (UtilesInfo.isDataChanged(getCodMotiuBaixa(), info.getCodMotiuBaixa())) {
                setCodMotiuBaixa(info.getCodMotiuBaixa());
            }
        } catch (SicasException se) {
            // The generic DatosException takes over the SicasException's stack trace so the
            // failure point stays visible, but the original message is not kept.
            DatosException de = new DatosException("ERROR GENERAL DATOS");
            de.setStackTrace(se.getStackTrace());
            throw de;
        }
    }
    //************************************************************
//------------------------ I N I C I A L I Z A ------------------
//************************************************************

    private void inicializa() {
        // Shared by all constructors so that every instance starts from the same reset state.
        resetObject();
    }

    @Override
    protected void resetObject() {
        // The base class resets first, then the five core fields are cleared to null.
        super.resetObject();
        idEmpresario = null;
        numAutoritzacio = null;
        fechaInicio = null;
        fechaFin = null;
        codMotiuBaixa = null;
    }
}
