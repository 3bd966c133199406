/*
 * Reads and changes employer records through a single, lazily created repository. The constructor
 * runs cargaDatos and then fetches, once, the argument lists of four routines in PKG_EMPL, which
 * later calls reuse. Lookups either pass a map of CAM_ keys to the inherited find, or build a
 * Where on the select and run it over a JTA connection with getUtilesConsultas().consulta. Each
 * routine call builds its name as package plus "." plus routine, for example
 * "PKG_EMPL.MODI_EMPL_EMPR_IDNT", and fills in audit data from the session when none is supplied.
 */
package net.zalritra.empleador.dao.local;

import com.github.jonathanhds.sqlbuilder.select.Where;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.demanda.util.UtilidadesDatos;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.UtilsServidor;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/**
 * Clase utilizada para acceder a los registros de empleadores en la base de datos.
 *
 */
public class EmpleadorRepo extends SicasAbstractCRUD<Map<String, Object>, Empresario> {

    /**
     * Shared instance, created by the first getInstance call and reused afterwards.
     */
    private static EmpleadorRepo instance = null;
    /**
     * Argument descriptions for MODI_EMPL_EMPR_IDNT, read once in the constructor and passed to
     * ejecutaFunction on every CIF/CCC change; each of these four arrays stays null if its name
     * getter returns null.
     */
    private String[][] argumentosCanviCifCC;
    private String[][] argumentosConsultarEnData;
    private String[][] argumentosModifProspector;
    private String[][] argumentosConsultarAltresContactes;

    /**
     * cargaDatos runs before any getArguments call, so the four lookups come after the inherited
     * setup.
     */
    private EmpleadorRepo() throws DatosException {
        super.cargaDatos();
        if (null != getProcedureCanviID()) {
            argumentosCanviCifCC = getUtilesConsultas().getArguments(getPackage(), getProcedureCanviID());
        }
        if (null != getFunctionConsultarEnData()) {
            argumentosConsultarEnData = getUtilesConsultas().getArguments(getPackage(), getFunctionConsultarEnData());
        }
        if (null != getFunctionModifProspetor()) {
            argumentosModifProspector = getUtilesConsultas().getArguments(getPackage(), getFunctionModifProspetor());
        }
        if (null != getFunctionGetAltresContactes()) {
            argumentosConsultarAltresContactes = getUtilesConsultas().getArguments(getPackage(),
                    getFunctionGetAltresContactes());
        }
    }

    /**
     * Synchronized so that two threads cannot both see a null instance and each build a
     * repository, which would also repeat the four argument lookups.
     */
    public synchronized static EmpleadorRepo getInstance() throws DatosException {
        if (null == instance) {
            instance = new EmpleadorRepo();
        }
        return instance;
    }

    @Override
    protected String getView() {
        return "API_EMPL_NIF_REAP_INT";
    }

    @Override
    public String getTable() {
        return "SI_EMPL";
    }

    @Override
    protected String getPackage() {
        return "PKG_EMPL";
    }

    @Override
    protected String getProcedureAlta() {
        return "ALTA_EMPRESA";
    }

    @Override
    protected String getProcedureModi() {
        return "MODI_EMPRESA";
    }

    @Override
    protected String getProcedureBaja() {
        return "BORR_EMPL";
    }

    protected String getProcedureCanviID() {
        return "MODI_EMPL_EMPR_IDNT";
    }

    protected String getFunctionConsultarEnData() {
        return "CONS_EMPL_DATA";
    }

    protected String getFunctionModifProspetor() {
        return "MODI_PROSPECTOR_REAP";
    }

    protected String getFunctionGetAltresContactes() {
        return "GET_ALTRES_CONTACTES";
    }

    /**
     * Keys are the field names used in raw query conditions (EMA_COD, EPL_FEC_DES and EPL_IND_PRO
     * in findByEmaCod, EMA_NIF and EPL_FEC_INC in findByEprNif); values are the keys callers use
     * in parameter and result maps, such as CAM_EPL_COD read back in ccToEmplCod.
     */
    @Override
    protected Map inicializaFieldToCam() {
        Map<String, String> correspondenciaCamBD = new HashMap<>();
        correspondenciaCamBD = new HashMap<>();

        correspondenciaCamBD.put("EPL_COD", "CAM_EPL_COD");
        correspondenciaCamBD.put("EMA_COD", "CAM_EPR_COD");
        correspondenciaCamBD.put("IND_NIV_01", "IND_NIV_01");
        correspondenciaCamBD.put("VIA_COD", "CAM_EPL_TIP_VIA_PUB");
        correspondenciaCamBD.put("EPL_NOM_VIA", "CAM_EPL_NOM_VIA_PUB");
        correspondenciaCamBD.put("EPL_NUM_VIA", "CAM_EPL_NUM_VIA_PUB");
        correspondenciaCamBD.put("MUN_COD", "CAM_EPL_MUN");
        correspondenciaCamBD.put("CPS_COD", "CAM_EPL_COD_POS");
        correspondenciaCamBD.put("EPL_ACT_ECO", "CAM_EPL_ACT_ECO");
        correspondenciaCamBD.put("EPL_CEN_ESP", "CAM_EPL_CEN_ESP_EMP");
        correspondenciaCamBD.put("EPL_IND_PRO", "CAM_EPL_IND_PRO");
        correspondenciaCamBD.put("EPL_REG_COT", "CAM_EPL_REG_COT");
        correspondenciaCamBD.put("EPL_PRO_COT", "CAM_EPL_PRO_COT");
        correspondenciaCamBD.put("EPL_NUM_COT", "CAM_EPL_NUM_SEC");
        correspondenciaCamBD.put("BIS_DUP_COD", "CAM_EPL_BIS_DUP");
        correspondenciaCamBD.put("EPL_ESC", "CAM_EPL_ESC");
        correspondenciaCamBD.put("EPL_PIS", "CAM_EPL_PIS");
        correspondenciaCamBD.put("EPL_LET_NUM_PUE", "CAM_EPL_LET_NUM_PUE");
        correspondenciaCamBD.put("EPL_NUM_TRA", "CAM_EPL_NUM_TRA");
        correspondenciaCamBD.put("EPL_FEC_INC", "CAM_EPL_FEC_INC_SEP");
        correspondenciaCamBD.put("EPL_FEC_DES", "CAM_EPL_FEC_DES");
        correspondenciaCamBD.put("EMA_NIF", "CAM_EPR_IDE");
        correspondenciaCamBD.put("CCAA_EPL_NOM_COM", "CAM_EPL_NOM_COM");
        correspondenciaCamBD.put("CCAA_EPL_LOC", "CAM_EPL_LOC");
        correspondenciaCamBD.put("CCAA_EPL_ENT_COD", "CAM_EPL_ENT_SIN");
        correspondenciaCamBD.put("CCAA_EPL_TLF1", "CAM_EPL_PRI_TEL");
        correspondenciaCamBD.put("CCCA_EPL_TLF2", "CAM_EPL_SEG_TEL");
        correspondenciaCamBD.put("CCAA_EPL_FAX", "CAM_EPL_FAX");
        correspondenciaCamBD.put("CCAA_EPL_EMAIL", "CAM_EPL_COR_ELE");
        correspondenciaCamBD.put("CCAA_EPL_CNAE", "CAM_EPL_CNA");
        correspondenciaCamBD.put("CCAA_EPL_CAL_OFE_IND", "CAM_EPL_IND_CAL_OFE");
        correspondenciaCamBD.put("CCAA_EPL_FEC_CAL_CEE", "CAM_EPL_FEC_CAL_CEN_ESP_EMP");
        correspondenciaCamBD.put("CCAA_EPL_IDI_COM", "CAM_EPL_IDI_COM");
        correspondenciaCamBD.put("CCAA_EPL_PROV_IND", "CAM_EPL_IND_PRV");
        correspondenciaCamBD.put("CCAA_EPL_CAF", "CAM_EPL_CAF");
        correspondenciaCamBD.put("CCAA_EMA_JURI_FORM", "CAM_CCAA_EMA_JURI_FORM");
        correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
        correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");
        correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");
        correspondenciaCamBD.put("EMA_RAZ_SOC", "CAM_EPR_RAZ_SOC");
        correspondenciaCamBD.put("CCAA_EPL_INT", "zenremex");
        correspondenciaCamBD.put("FEC_CONS", "CAM_EPL_FEC_ID_VIG");
        correspondenciaCamBD.put("USR_ID_PRO", "CAM_USR_ID_PRO");
        correspondenciaCamBD.put("EPL_IND_EMP_PPL", "CAM_IND_EMP_PPL");
        correspondenciaCamBD.put("EPL_TIP_ENT", "CAM_EPL_TIP_ENT");
        correspondenciaCamBD.put("EPL_CLA", "CAM_REA_CLA");
        correspondenciaCamBD.put("EPL_URL_GGL_MAP", "CAM_URL_GGL_MAP");
        correspondenciaCamBD.put("EPL_WEB", "CAM_WEB");
        correspondenciaCamBD.put("EPL_SEC_EMP", "CAM_REA_SEC_EMP");
        correspondenciaCamBD.put("EPL_IND_ACO_PRA", "CAM_IND_ACO_PRA");
        correspondenciaCamBD.put("EPL_COM_ACO", "CAM_COM_ACO");
        correspondenciaCamBD.put("EPL_IND_VIN_AAPP", "CAM_IND_VIN_AAPP");
        correspondenciaCamBD.put("EPL_COM_VIN", "CAM_COM_VIN");
        correspondenciaCamBD.put("EPL_IND_COL_OTG", "CAM_IND_COL_OTG");
        correspondenciaCamBD.put("EPL_COM_COL", "CAM_COM_COL_OTG");
        correspondenciaCamBD.put("EPL_OBS", "CAM_REAP_OBS");
        correspondenciaCamBD.put("EPL_CON_EMP", "CAM_REAP_CON_EMP");
        correspondenciaCamBD.put("EPL_IND_REA", "CAM_IND_REA");
        correspondenciaCamBD.put("EPL_ORI", "CAM_ORI");
        correspondenciaCamBD.put("CRE_USR", "CAM_CRE_USR");
        correspondenciaCamBD.put("CRE_FEC", "CAM_CRE_FEC");
        correspondenciaCamBD.put("EPL_CTE_ALTRES", "CAM_EPL_CTE_ALTRES");

        return correspondenciaCamBD;
    }

    @Override
    protected FactoriaMap getFactoriaMap() {
        return new DefaultFactoriaMap();
    }

    /**
     * Zero rows returns the placeholder map from getInfoEplInexistente instead of null, exactly
     * one row is returned as is, and two or more rows throw, so callers must check ERRORES to tell
     * "not found" from a real record.
     */
    public Map<String, Object> findByKey(InterfaceSesionUsuario isu, Map<String, Object> key) throws DatosException {
        List<Map<String, Object>> list;
        list = super.find(isu, key);
        if (list != null && !list.isEmpty()) {
            // Más de un registro para la clave: error general de datos
            if (list.size() > 1) {
                throw new DatosException("ERROR GENERAL DATOS");
            }
            return list.get(0);
        }
        // Null is passed, so the placeholder carries only ERRORES = [NO_EXISTE_EPL] and
        // PROCEDENCIA = SIN_PROCEDENCIA.
        return getInfoEplInexistente(null);
    }

    /**
     * Recupera el código del empleador de la base de datos.
     *
     * @param isu sesión del usuario.
     * @param regCot régimen de cotización.
     * @param provCot provincia de cotización.
     * @param numCot número de cotización.
     * @param nifEmpresario NIF del empresario.
     * @return código del empleador, o null si no existe.
     * @throws DatosException error de base de datos u otros.
     */
    public String ccToEmplCod(InterfaceSesionUsuario isu, String regCot, String provCot, String numCot,
            String nifEmpresario) throws DatosException {
        
        // The NIF criterion is added only when given, while the three account parts are always
        // put, even when null.
        Map<String, Object> info = new HashMap<>();
        if (null != nifEmpresario) {
            info.put("CAM_EPR_IDE", nifEmpresario);
        }
        info.put("CAM_EPL_REG_COT", regCot);
        info.put("CAM_EPL_PRO_COT", provCot);
        info.put("CAM_EPL_NUM_SEC", numCot);
        // Asks only for the employer code column; the value is read back under the same
        // CAM_EPL_COD key.
        String[] cams = {"CAM_EPL_COD"};
        List<Map<String, Object>> list = super.find(isu, cams, info);
        if (null != list && !list.isEmpty()) {
            // Más de un registro para la cuenta de cotización: error general de datos
            if (list.size() > 1) {
                throw new DatosException("ERROR GENERAL DATOS");
            } else {
                return (String) list.get(0).get("CAM_EPL_COD");
            }
        }
        return null;
    }

    /**
     * Ejecuta las acciones de canvio de CCC e ID de un empleador.
     *
     * @param isu sesión del usuario.
     * @param params mapa con los parámetros.
     * @param auditoria mapa de la auditoría.
     * @return resultado de la ejecución del procedimiento.
     * @throws DatosException error de base de datos u otros.
     */
    public final String ejecutaCanviCifCC(InterfaceSesionUsuario isu, Map<String, Object> params,
            Map<String, Object> auditoria) throws DatosException {
        // An empty audit map counts as missing and is rebuilt from the session, as in the other
        // routine-calling methods.
        if (null == auditoria || auditoria.isEmpty()) {
            auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
        }
        // Unlike consultarEnData, no SQL return type is passed here.
        return ejecutaFunction(isu, getPackage().concat(".".concat(getProcedureCanviID())), argumentosCanviCifCC,
                params, auditoria);
    }

    /**
     * Copies mapaDatos first, so the ERRORES and PROCEDENCIA entries put afterwards replace any
     * keys with those names.
     */
    private Map<String, Object> getInfoEplInexistente(Map mapaDatos) {
        Map<String, Object> info = new HashMap<>();
        List<String> aErrores = new ArrayList<>();
        if (null != mapaDatos) {
            info.putAll(mapaDatos);
        }
        aErrores.add("NO_EXISTE_EPL");
        info.put("ERRORES", aErrores);
        info.put("PROCEDENCIA", "SIN_PROCEDENCIA");
        return info;
    }

    /**
     * Devuelve true si el empresario no tiene empleadores sin fecha de baja con indicador G o N.
     */
    public boolean findByEmaCod(InterfaceSesionUsuario isu, Long emaCod) throws DatosException {

        // Stays false when at least one matching employer is found.
        boolean ret = false;
        Where where = null;
        List<Map<String, Object>> epls;
        List params = new ArrayList<>();

        // The connection from getConnectionJTA(false, isu) is closed when the try block ends.
        try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {

            where = inicializaSelect();
            where.and("EMA_COD = ?");
            params.add(emaCod);
            where.and("EPL_FEC_DES IS NULL");
            where.and("EPL_IND_PRO IN (?,?)");
            params.add("G");
            params.add("N");

            epls = getUtilesConsultas().consulta(conn, where.toString(), params.toArray(), getFieldToCam(),
                    getFactoriaMap(), getCorrespondenciaErrores());

            // True only when the entrepreneur has no employer that both lacks an end date and has
            // indicator G or N.
            if (null == epls || epls.isEmpty()) {
                ret = true;
            }

        } catch (SQLException | NamingException e) {
            // Both checked exceptions are translated by traduceException and thrown from here, so
            // callers see the DatosException declared by the method.
            throw UtilsServidor.traduceException(e, null);
        } finally {
            where = null;
        }

        return ret;

    }

    /**
     * Recupera los empleadores de un empresario por su NIF, del más reciente al más antiguo.
     *
     * @param isu sesión del usuario.
     * @param nif NIF del empresario.
     * @return lista con la información de los empleadores recuperados.
     * @throws DatosException error de base de datos u otros.
     */
    public List findByEprNif(InterfaceSesionUsuario isu, String nif) throws DatosException {

        Where where = null;
        List<Map<String, Object>> epls;
        List params = new ArrayList<>();

        try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
            where = inicializaSelect();
            where.and("EMA_NIF = ? ORDER BY EPL_FEC_INC DESC");
            params.add(nif);
            epls = getUtilesConsultas().consulta(conn, where.toString(), params.toArray(), getFieldToCam(),
                    getFactoriaMap(), getCorrespondenciaErrores());
        } catch (SQLException | NamingException e) {
            throw UtilsServidor.traduceException(e, null);
        } finally {
            where = null;
        }
        return epls;
    }

    /**
     * Employer values go in first and query values second, so on a shared key the value from
     * getfConsulta wins.
     */
    public final String consultarEnData(InfoEplVO info, Map<String, Object> auditoria) throws DatosException {
        Map<String, Object> params = new HashMap<>();

        params.putAll(info.getEmpleador().getInfo());
        params.putAll(info.getfConsulta().getInfo());

        InterfaceSesionUsuario isu = info.getIsu();
        if (null == auditoria || auditoria.isEmpty()) {
            auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
        }
        // The routine returns a VARCHAR that holds three fields separated by semicolons.
        String ret = ejecutaFunction(isu, Types.VARCHAR,
                getPackage().concat(".".concat(getFunctionConsultarEnData())), argumentosConsultarEnData, params,
                auditoria);

        // Resultado con formato: código;indicador cambio CC;indicador borrado
        String[] r = ret.split(";");

        // For a result of "123;Y;n" this sets isCanviCC true and isDeleted false and returns
        // "123"; the comparison ignores case, so "y" also counts as yes.
        info.getfConsulta().setIsCanviCC("Y".equalsIgnoreCase(r[1]));
        info.getfConsulta().setIsDeleted("Y".equalsIgnoreCase(r[2]));

        return r[0];
    }

    /**
     * Adds only the filters that are set, so an empty filter object sends empty criteria to find;
     * the result is limited to the columns in cams.
     */
    public List<Map<String, Object>> findByFiltres(InfoEplVO info, Map<String, Object> auditoria)
            throws DatosException {

        Map<String, Object> params = new HashMap();
        List<Map<String, Object>> list = new ArrayList<>();
        String[] cams = {"CAM_EPL_COD", "CAM_EPR_COD", "CAM_EPR_IDE", "CAM_EPL_REG_COT", "CAM_EPL_PRO_COT",
            "CAM_EPL_NUM_SEC", "CAM_EPR_RAZ_SOC", "CAM_USR_ID_PRO", "CAM_IND_REA",
            "CAM_EPL_TIP_VIA_PUB", "CAM_EPL_NOM_VIA_PUB", "CAM_EPL_NUM_VIA_PUB",
            "CAM_EPL_BIS_DUP", "CAM_EPL_ESC", "CAM_EPL_PIS", "CAM_REA_SEC_EMP", "CAM_EPL_MUN",
            "CAM_EPL_NUM_TRA", "CAM_REA_CLA", "CAM_CCAA_EMA_JURI_FORM",
            "AUD_FEC",
            "CAM_IND_EMP_PPL"};

        // A null or FALSE indREAP both leave the REAP filter out; only TRUE adds CAM_IND_REA =
        // "S".
        if (null != info.getIndREAP() && info.getIndREAP().booleanValue()) {
            params.put("CAM_IND_REA", "S");
        }
        if (null != info.getfConsulta().getIdProspector()) {
            // The prospector id is sent as its string form.
            params.put("CAM_USR_ID_PRO", info.getfConsulta().getIdProspector().toString());
        }
        if (null != info.getfConsulta().getNifEpr()) {
            params.put("CAM_EPR_IDE", info.getfConsulta().getNifEpr());
        }
        if (null != info.getfConsulta().getRegimenCotizacion()) {
            params.put("CAM_EPL_REG_COT", info.getfConsulta().getRegimenCotizacion());
        }
        if (null != info.getfConsulta().getProvinciaCotizacion()) {
            params.put("CAM_EPL_PRO_COT", info.getfConsulta().getProvinciaCotizacion());
        }

        if (null != info.getfConsulta().getCodCuentaCotizacion()) {
            params.put("CAM_EPL_NUM_SEC", info.getfConsulta().getCodCuentaCotizacion());
        }

        InterfaceSesionUsuario isu = info.getIsu();
        if (null == auditoria || auditoria.isEmpty()) {
            auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
        }
        list = super.find(isu, cams, params);
        // Callers always get a list, empty when find returns null.
        if (null == list) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<Map<String, Object>> findByFiltresReap(InfoEplVO info, Map<String, Object> auditoria)
            throws DatosException {
        // Sets the flag on the caller's info object, so it stays TRUE after the call.
        info.setIndREAP(Boolean.TRUE);
        return findByFiltres(info, auditoria);
    }

    /**
     * Parameters and audit data go to MODI_PROSPECTOR_REAP through the argument list cached in the
     * constructor.
     */
    public String modifProspector(InterfaceSesionUsuario isu, Map<String, Object> params, InfoEplVO info,
            Map<String, Object> auditoria) throws DatosException {
        if (null == auditoria || auditoria.isEmpty()) {
            auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
        }
        return ejecutaFunction(isu, getPackage().concat(".".concat(getFunctionModifProspetor())),
                argumentosModifProspector, params, auditoria);
    }

    /**
     * Audit data is always built from the session here; callers cannot pass their own.
     */
    public String getAltresContactes(InterfaceSesionUsuario isu, String eplCod) throws DatosException {

        Map<String, Object> params = new HashMap<>();

        params.put("CAM_EPL_COD", eplCod);

        Map<String, Object> auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
        String ret = ejecutaFunction(isu, Types.VARCHAR,
                getPackage().concat(".".concat(getFunctionGetAltresContactes())), argumentosConsultarAltresContactes,
                params, auditoria);
        return ret;
    }
}
