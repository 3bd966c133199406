/*
 * Data access for employer records, built as a lazily created singleton over the generic CRUD base
 * class. The class supplies that base with its view, table, package and procedure names, and with
 * a map from database columns to logical CAM_ keys. Its finders put CAM_ keys into a parameter map
 * and hand it to the base `find`, `exists` or stored-function helpers. The constructor reads the
 * argument lists of three stored functions once, and the counting and CC-list lookups reuse them.
 * `findByFiltresReap` uses a hand-written union query when a prospector filter is given.
 */
package net.zalritra.empresari.dao.local;

import com.github.jonathanhds.sqlbuilder.select.OrderByType;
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
import net.obj.InfoEpr;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.UtilsServidor;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

import org.apache.log4j.Logger;

public class EmpresariRepo extends SicasAbstractCRUD<Map<String,Object>, Empresario> {

    static Logger logger = Logger.getLogger(EmpresariRepo.class.getName());
    /**
     * Single shared instance, created on the first `getInstance` call and kept for the life of the
     * class.
     */
    private static EmpresariRepo instance = null;
    
    //Funciones
    private String[][] argumentosConsultarNEmpresesReap;
    /**
     * Argument lists for the three package functions, read once in the constructor and passed
     * unchanged to `ejecutaFunction`. Each stays null when its function-name getter returns null.
     */
    private String[][] argumentosConsultarNumeroTreballadorsReap;
    private String[][] argumentosConsultarLlistaCC;
    private static final String CAMP_LIST_EMPR = "SELECT EMA_COD,EMA_NIF,EMA_RAZ_SOC, MUN_COD,CCAA_EMA_JURI_FORM,EMA_TIP_ENT,EMA_IND_REA,AUD_FEC ";
    /**
     * Bare function names inside the package; the callers prefix them with the package name, so
     * this one is called as PKG_EMPR.GET_EMPL_REAP_ACTIUS.
     */
    private static final String GET_EMPL_REAP_ACTIUS = "GET_EMPL_REAP_ACTIUS";
    private static final String GET_EMPR_NUM_TREBALLADORS = "GET_EMPR_NUM_TREBALLADORS";
    private static final String GET_LLISTA_CC = "GET_LLISTA_CC";

    
    /**
     * `cargaDatos` runs before any argument lookup, so the base helpers are loaded before
     * `getUtilesConsultas` is used here. A getter overridden to return null skips its lookup.
     */
    private EmpresariRepo() throws DatosException {
        super.cargaDatos();
        if (getFunctionNEmpresesReap() != null) {
            argumentosConsultarNEmpresesReap = getUtilesConsultas().getArguments(getPackage(), getFunctionNEmpresesReap());
        }
        if (getFunctionNTreballadorsReap() != null) {
            argumentosConsultarNumeroTreballadorsReap = getUtilesConsultas().getArguments(getPackage(), getFunctionNTreballadorsReap());
        }
        if (getFunctionGetLlistaCC() != null) {
          argumentosConsultarLlistaCC = getUtilesConsultas().getArguments(getPackage(), getFunctionGetLlistaCC());
      }
    }

    /**
     * Synchronized so that two threads cannot both see null and build two instances. If the
     * constructor throws DatosException, `instance` stays null and the next call tries again.
     */
    public synchronized static EmpresariRepo getInstance() throws DatosException {
        if (instance == null) {
            instance = new EmpresariRepo();
        }
        return instance;
    }

    /**
     * The names returned by these overrides are what the base class works with; the three stored
     * procedures and the three functions all live in PKG_EMPR.
     */
    @Override
    protected String getView() {
        return "API_EMPR_REAP_INT";
    }

    @Override
    public String getTable() {
        return "SI_EMPR";
    }

    @Override
    protected String getPackage() {
        return "PKG_EMPR";
    }

    @Override
    protected String getProcedureAlta() {
        return "ALTA_EMPRESARI";
    }

    @Override
    protected String getProcedureModi() {
        return "MODI_EMPRESARI";
    }

    @Override
    protected String getProcedureBaja() {
        return "BORR_EMPR";
    }
    
    protected String getFunctionNEmpresesReap() {
        return GET_EMPL_REAP_ACTIUS;
    }
    
    protected String getFunctionNTreballadorsReap() {
        return GET_EMPR_NUM_TREBALLADORS;
    }
    
    protected String getFunctionGetLlistaCC() {
        return GET_LLISTA_CC;
    }

    /**
     * Keys are database column names and values are the CAM_ keys the rest of the code uses; for
     * example, EMA_NIF becomes CAM_EPR_IDE. The audit columns map to themselves. `getFieldToCam`
     * passes this map to `consulta`, so result rows come back keyed by CAM_ names.
     * `findDuplicados` uses the reverse map to turn a CAM_ key back into a column.
     */
    @Override
    protected Map inicializaFieldToCam() {
        Map<String, String> correspondenciaCamBD = new HashMap<>();
        correspondenciaCamBD.put("EMA_COD", "CAM_EPR_COD");
        correspondenciaCamBD.put("EMA_NIF", "CAM_EPR_IDE");
        correspondenciaCamBD.put("AGE_BIS_DUP_COD", "CAM_AGN_BIS_DUP");
        correspondenciaCamBD.put("AGE_CHK_CON", "CAM_AGN_CHK_CON");
        correspondenciaCamBD.put("AGE_COR_ELE", "CAM_AGN_MAIL");
        correspondenciaCamBD.put("AGE_CPS_COD", "CAM_AGN_COD_POS");
        correspondenciaCamBD.put("AGE_ESC", "CAM_AGN_ESC");
        correspondenciaCamBD.put("AGE_FAX", "CAM_AGN_FAX");
        correspondenciaCamBD.put("AGE_LET_NUM_PUE", "CAM_AGN_LET_NUM_PUE");
        correspondenciaCamBD.put("AGE_MUN_COD", "CAM_AGN_MUN");
        correspondenciaCamBD.put("AGE_NOM", "CAM_AGN_NOM");
        correspondenciaCamBD.put("AGE_NOM_VIA", "CAM_AGN_NOM_VIA");
        correspondenciaCamBD.put("AGE_NUM", "CAM_AGN_COD");
        correspondenciaCamBD.put("AGE_NUM_VIA", "CAM_AGN_NUM_VIA");
        correspondenciaCamBD.put("AGE_PER_CON", "CAM_AGN_PER_CON");
        correspondenciaCamBD.put("AGE_PIS", "CAM_AGN_PIS");
        correspondenciaCamBD.put("AGE_TIP", "CAM_AGN_TIP");
        correspondenciaCamBD.put("AGE_TLF_CON", "CAM_AGN_TEL");
        correspondenciaCamBD.put("AGE_VIA_COD", "CAM_AGN_TIP_VIA");
        correspondenciaCamBD.put("BIS_DUP_COD", "CAM_EPR_BIS_DUP");
        correspondenciaCamBD.put("CCAA_EMA_CAF", "CAM_EPR_CAF");
        correspondenciaCamBD.put("CCAA_EMA_DAT", "CAM_EPR_DAT_CON_HAC");
        correspondenciaCamBD.put("CCAA_EMA_EUR", "CAM_EPR_EUR");
        correspondenciaCamBD.put("CCAA_EMA_EUR_GEN", "CAM_EPR_EUR_GEN");
        correspondenciaCamBD.put("CCAA_EMA_EUR_PAI_ORI", "CAM_EPR_EUR_PAI_ORI");
        correspondenciaCamBD.put("CCAA_EMA_JURI_FORM", "CAM_EPR_FOR_JUR");
        correspondenciaCamBD.put("CCAA_EMA_PAIS", "CAM_EPR_PAI");
        correspondenciaCamBD.put("CCAA_EMA_URL", "CAM_EPR_URL");
        correspondenciaCamBD.put("CCAA_ENT_COD", "CAM_EPR_ENT_SIN");
        correspondenciaCamBD.put("CCAA_IDI_COM", "CAM_EPR_IDI_COM");
        correspondenciaCamBD.put("CCAA_LOC_COD", "CAM_EPR_LOC");
        correspondenciaCamBD.put("CPS_COD", "CAM_EPR_COD_POS");
        correspondenciaCamBD.put("EMA_CON_HAC", "CAM_EPR_IND_CON_HAC");
        correspondenciaCamBD.put("EMA_COR_ELE", "CAM_EPR_COR_ELE");
        correspondenciaCamBD.put("EMA_ESC", "CAM_EPR_ESC");
        correspondenciaCamBD.put("EMA_FAX", "CAM_EPR_FAX");
        correspondenciaCamBD.put("EMA_FEC_CAL", "CAM_EPR_FEC_CAL_IME");
        correspondenciaCamBD.put("EMA_FEC_DES", "CAM_EPR_FEC_DES");
        correspondenciaCamBD.put("EMA_LET_NUM_PUE", "CAM_EPR_LET_NUM_PUE");
        correspondenciaCamBD.put("EMA_NOM_VIA", "CAM_EPR_NOM_VIA");
        correspondenciaCamBD.put("EMA_NUM_VIA", "CAM_EPR_NUM_VIA");
        correspondenciaCamBD.put("EMA_PIS", "CAM_EPR_PIS");
        correspondenciaCamBD.put("EMA_RAZ_SOC", "CAM_EPR_RAZ_SOC");
        correspondenciaCamBD.put("EMA_TLF_CON", "CAM_EPR_TEL");
        correspondenciaCamBD.put("ETT_COD", "CAM_EPR_ETT");
        correspondenciaCamBD.put("VIA_COD", "CAM_EPR_TIP_VIA");
        correspondenciaCamBD.put("MUN_COD", "CAM_EPR_MUN");
        correspondenciaCamBD.put("EMPLEADORES_ACTIVOS", "CAM_EPR_NUMERO_EMPLEADORES_ACTIVOS");
        correspondenciaCamBD.put("OFERTAS_CCAA", "CAM_EPR_NUMERO_OFERTAS");
        correspondenciaCamBD.put("IND_NIV_01", "IND_NIV_01");
        correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
        correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");
        correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");
        correspondenciaCamBD.put("USR_ID_PRO", "CAM_USR_ID_PRO");
        correspondenciaCamBD.put("EMA_CLA", "CAM_REA_CLAS_EMP");
        correspondenciaCamBD.put("EMA_URL_GGL_MAP", "CAM_REA_URL_GGL_MAP");
        correspondenciaCamBD.put("EMA_OBS", "CAM_REA_OBS");
        correspondenciaCamBD.put("EMA_IND_REA", "CAM_REA_ACT_FLAG");
        correspondenciaCamBD.put("EMA_ORI", "CAM_REA_ORI");
        correspondenciaCamBD.put("CRE_USR", "CAM_CRE_USR");
        correspondenciaCamBD.put("CRE_FEC", "CAM_CRE_FEC");
        correspondenciaCamBD.put("EMA_TIP_ENT", "CAM_EPR_TIP_ENT");
        correspondenciaCamBD.put("EPR_NUM_TRA", "CAM_EPR_NUM_TRA");
        correspondenciaCamBD.put("EPR_LLISTA_CC_SICAS", "CAM_EPR_CC_SICAS");
        correspondenciaCamBD.put("EPR_LLISTA_CC_REAP", "CAM_EPR_CC_REAP");
        return correspondenciaCamBD;
    }

    @Override
    protected FactoriaMap getFactoriaMap() {
        // A new factory is built on every call and is passed to each query that builds result
        // rows.
        return new DefaultFactoriaMap();
    }

    /**
     * Returns the single row whose CAM_EPR_IDE equals `nif`, ordered newest AUD_FEC first. No rows
     * gives an InfoEpr flagged NO_EXISTE_EPR instead of null, so callers must check its errors.
     * Two or more rows throw DatosException.
     */
    public Map<String, Object> findByNif(InterfaceSesionUsuario isu, String nif) throws DatosException {
        Map<String, Object> datos = new HashMap<>();
        // Parametros de la consulta
        datos.put("CAM_EPR_IDE", nif);
        String[] columnsOrderBy = new String[]{"AUD_FEC"};

        List<Map<String, Object>> list = super.findOrderBy(isu, this.getViewColumn(), datos, columnsOrderBy, OrderByType.DESC);

        // Comprobacion del resultado
        if (list == null || list.isEmpty()) {
            return getInfoEprInexistente(null);
        } else if (list.size() > 1) {
            throw new DatosException("ERROR GENERAL DATOS");
        } else {
            return list.get(0);
        }
    }

    /**
     * Unlike `findByNif`, this returns null when no row matches. It reads only CAM_EPR_COD and
     * casts it to String, and it throws DatosException when more than one row has the same NIF.
     */
    public String nifToEmaCod(InterfaceSesionUsuario isu, String nif) throws DatosException {
        Map<String, Object> info = new HashMap<>();
        info.put("CAM_EPR_IDE", nif);
        String[] cams = new String[]{"CAM_EPR_COD"};
        List<Map<String, Object>> list = super.find(isu, cams, info);
        // Comprobacion del resultado
        if (list == null || list.isEmpty()) {
            return null;
        } else if (list.size() > 1) {
            throw new DatosException("ERROR GENERAL DATOS");
        } else {
            return (String) list.get(0).get("CAM_EPR_COD");
        }
    }

    /**
     * Mirror of `nifToEmaCod`: looks up by CAM_EPR_COD and returns CAM_EPR_IDE. The result is null
     * for no match, and DatosException is thrown for several matches.
     */
    public String emaCodToNif(InterfaceSesionUsuario isu, String emaCod) throws DatosException {
        Map<String, Object> info = new HashMap<>();
        info.put("CAM_EPR_COD", emaCod);
        String[] cams = new String[]{"CAM_EPR_IDE"};
        List<Map<String, Object>> list = super.find(isu, cams, info);
        // Comprobacion del resultado
        if (list == null || list.isEmpty()) {
            return null;
        } else if (list.size() > 1) {
            throw new DatosException("ERROR GENERAL DATOS");
        } else {
            return (String) list.get(0).get("CAM_EPR_IDE");
        }
    }

    /**
     * Lists rows whose EMA_FEC_DES column is set. The condition is a literal, so no bind
     * parameters are passed, which is the null argument. The connection closes when the try block
     * ends. SQL and naming failures are turned into DatosException by `traduceException`.
     */
    public List<Map<String, Object>> findDesactivos(InterfaceSesionUsuario isu) throws DatosException {
        Where where = null;
        List<Map<String, Object>> ret = null;
        try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
            where = super.inicializaSelect();
            where.and("EMA_FEC_DES IS NOT NULL");
            where.toString();
            ret = getUtilesConsultas().consulta(conn, where.toString(), null, this.getFieldToCam(), getFactoriaMap(), getCorrespondenciaErrores());

        } catch (SQLException | NamingException e) {
            throw UtilsServidor.traduceException(e, null);
        } finally {
            where = null;
        }
        return ret;
    }

    // Comprueba si existe alguna empresa con el mismo CAF y municipio
    public boolean existsDuplicados(InterfaceSesionUsuario isu, String caf, String municipi) throws DatosException {
        Map<String, Object> datos = new HashMap<>();
        // Parametros de la consulta
        datos.put("CAM_EPR_CAF", caf);
        // Both the CAF and the municipality go into the same parameter map that `exists` receives.
        datos.put("CAM_EPR_MUN", municipi);
        return super.exists(isu, datos);
    }

    /**
     * Reads from the separate view API_EMPR_DUPL_INT rather than `getView`. The sort key is given
     * as a column name by reversing the CAM_ mapping, so CAM_EPR_IDE becomes EMA_NIF, ascending.
     */
    public List<Map<String, Object>> findDuplicados(InterfaceSesionUsuario isu, String caf, String municipi) throws DatosException {
        Map<String, Object> info = new HashMap<>();
        info.put("CAM_EPR_CAF", caf);
        info.put("CAM_EPR_MUN", municipi);
        String[] cams = new String[]{"CAM_EPR_COD", "CAM_EPR_IDE", "CAM_EPR_RAZ_SOC", "CAM_EPR_MUN"};
        String[] orderBy = new String[]{(String) getCamTofield().get("CAM_EPR_IDE")};
        return super.findOrderBy(isu, "API_EMPR_DUPL_INT", cams, info, orderBy, OrderByType.ASC, 0L);
    }

    /**
     * Existence check on CAM_EPR_IDE alone; `existsEmaCod` does the same on CAM_EPR_COD.
     */
    public boolean existsNif(InterfaceSesionUsuario isu, String nif) throws DatosException {
        Map<String, Object> datos = new HashMap<>();
        // Parametros de la consulta
        datos.put("CAM_EPR_IDE", nif);
        return super.exists(isu, datos);
    }

    public boolean existsEmaCod(InterfaceSesionUsuario isu, String emaCod) throws DatosException {
        Map<String, Object> datos = new HashMap<>();
        // Parametros de la consulta
        datos.put("CAM_EPR_COD", emaCod);
        return super.exists(isu, datos);
    }
    
    /**
     * Calls PKG_EMPR.GET_EMPL_REAP_ACTIUS with the employer code and the session's audit map,
     * expecting NUMERIC. The result arrives as a String and is parsed, so "12" gives 12. A null or
     * non-integer result such as "3.5" throws NumberFormatException, which is not a
     * DatosException.
     */
    public int consultarNEmpresesActivesReap(InterfaceSesionUsuario isu, String emaCod) throws DatosException {
        Map<String, Object> params = new HashMap<>();
        params.put("CAM_EPR_COD", emaCod);
        Map<String, Object> auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
        String ret = ejecutaFunction(isu, Types.NUMERIC, getPackage().concat(".".concat(getFunctionNEmpresesReap())), argumentosConsultarNEmpresesReap, params, auditoria);
        return Integer.parseInt(ret);
    }
    
    /**
     * Same call pattern as `consultarNEmpresesActivesReap`, with
     * PKG_EMPR.GET_EMPR_NUM_TREBALLADORS and its own argument list. The result is parsed as a
     * long, so "250000" gives 250000.
     */
    public long consultarNumeroTreballadorsReap(InterfaceSesionUsuario isu, String emaCod) throws DatosException {
        Map<String, Object> params = new HashMap<>();
        params.put("CAM_EPR_COD", emaCod);
        Map<String, Object> auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
        String ret = ejecutaFunction(isu, Types.NUMERIC, getPackage().concat(".".concat(getFunctionNTreballadorsReap())), argumentosConsultarNumeroTreballadorsReap, params, auditoria);
        return Long.parseLong(ret);
    }

    /**
     * Calls PKG_EMPR.GET_LLISTA_CC expecting VARCHAR and returns its string unparsed. Besides the
     * code, it passes `indReap` under CAM_REA_ACT_FLAG.
     */
    public String consultarLlistaCC(InterfaceSesionUsuario isu, String emaCod, String indReap) throws DatosException {
        Map<String, Object> params = new HashMap<>();
        params.put("CAM_EPR_COD", emaCod);
        params.put("CAM_REA_ACT_FLAG", indReap);
        Map<String, Object> auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);

        String ret = ejecutaFunction(isu, Types.VARCHAR, getPackage().concat(".".concat(getFunctionGetLlistaCC())), argumentosConsultarLlistaCC, params, auditoria);
        return ret;
    }
    

    /**
     * Finds employers with CAM_REA_ACT_FLAG "S", optionally narrowed by NIF and prospector. It
     * never returns null: a null result becomes an empty list.
     */
    public List<Map<String, Object>> findByFiltresReap(InfoEprVO info, Map<String, Object> auditoria) throws DatosException {
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> list = null;
        String[] cams = new String[]{"CAM_EPR_COD", "CAM_EPR_IDE","CAM_EPR_RAZ_SOC", "CAM_EPR_MUN","CAM_EPR_FOR_JUR", "CAM_EPR_TIP_ENT","CAM_USR_ID_PRO", "CAM_REA_ACT_FLAG", "AUD_FEC"}; 

        // Estado la empresa REAP
        params.put("CAM_REA_ACT_FLAG", "S");
        
        // DATOS CONSULTA
        String nif = null;
        // Here a non-null NIF is always added, even an empty one. The prospector query below adds
        // the NIF filter only when it is non-empty.
        if (info.getfConsulta().getNif() != null) {
            nif = info.getfConsulta().getNif();
            params.put("CAM_EPR_IDE", nif);
        }
        
        String idProspector = null;
        if (info.getfConsulta().getIdProspector() != null) {
            idProspector = info.getfConsulta().getIdProspector().toString();
            params.put("CAM_USR_ID_PRO", idProspector);
        }

        InterfaceSesionUsuario isu = info.getIsu();

        if (auditoria == null || auditoria.isEmpty()) {
            auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
        }
        
        // Without a prospector, the base `find` applies the flag, and the NIF if present, to the
        // listed CAM_ columns. With a prospector, the hand-written query is used instead.
        if (idProspector == null) {
            list = super.find(isu, cams, params);
        } else {
                // Con prospector solo se filtra por id de prospector y estado
                // ORDER BY AUD_FEC
                String query =
                        // 1
                        "SELECT EMA_COD,EMA_NIF,EMA_RAZ_SOC, MUN_COD,CCAA_EMA_JURI_FORM,EMA_TIP_ENT,EMA_IND_REA,AUD_FEC "
                            + "FROM ( SELECT EMA_COD,EMA_NIF,EMA_RAZ_SOC, MUN_COD,CCAA_EMA_JURI_FORM,EMA_TIP_ENT,EMA_IND_REA,AUD_FEC "
                            // Empresas con empleadores asignados
                            + "FROM API_EMPR_EMPR_REAP_INT EMPR "
                            + "WHERE EXISTS (SELECT NULL FROM API_EMPL_EMPL_REAP_INT WHERE EMA_COD = EMPR.EMA_COD and EPL_IND_REA = 'S' " +  // Mirem empresari reactivat
                                                                                         "and usr_id_pro = ?) " +          // i el prospector desitjat 
                        // 2
                        "UNION ALL "
                            // Empresas sin empleadores asignados
                            + "SELECT EMA_COD,EMA_NIF,EMA_RAZ_SOC, MUN_COD,CCAA_EMA_JURI_FORM,EMA_TIP_ENT,EMA_IND_REA,AUD_FEC "
                            + "FROM API_EMPR_EMPR_REAP_INT EMPR WHERE NOT EXISTS (SELECT NULL FROM API_EMPL_EMPL_REAP_INT " +
                                                                                 "WHERE EMA_COD = EMPR.EMA_COD AND EPL_IND_REA = 'S')" + ") WHERE EMA_IND_REA = ? ";

            // Bind values must follow the order of the placeholders. The first is `usr_id_pro` in
            // the first branch, the second is the outer EMA_IND_REA, and the optional NIF comes
            // last. For prospector 7 and NIF "B123" the list is ["7", "S", "B123"].
            try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
                ArrayList dinamicParams = new ArrayList();
                dinamicParams.add(idProspector);
                dinamicParams.add("S");
                // Busqueda por Nif
                if (nif != null && !nif.equals("")) {
                    // This appends after the trailing space of "EMA_IND_REA = ? ", and it must
                    // come before ORDER BY, which is appended last.
                    query = query.concat("AND EMA_NIF = ? ");
                    dinamicParams.add(nif);
                }
                query = query.concat("ORDER BY AUD_FEC DESC");
                logger.debug("findByFiltresReap Query->" + query);
                logger.debug("findByFiltresReap Params->" + dinamicParams);
                // The first branch keeps employers that have an employer row with EPL_IND_REA 'S'
                // assigned to this prospector. The second keeps employers with no such row for any
                // prospector. Rows are re-keyed through `getFieldToCam`, so EMA_IND_REA comes back
                // as CAM_REA_ACT_FLAG.
                list = getUtilesConsultas().consulta(conn, query, dinamicParams.toArray(), getFieldToCam(), getFactoriaMap(), getCorrespondenciaErrores());
            } catch (SQLException | NamingException | DatosException e) {
                throw UtilsServidor.traduceException(e, null);
            }
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }
    
    // Devuelve un InfoEpr marcado con el error NO_EXISTE_EPR
  	private InfoEpr getInfoEprInexistente(Map mapaDatos) {

  		// When `mapaDatos` is given, its entries are copied first. `findByNif` passes null, so its
  		// result carries only the error list and an empty `procedencia`.
  		InfoEpr info = new InfoEpr();
  		List<String> aErrores = new ArrayList<String>();

  		if (mapaDatos != null) {
  			info.putAll(mapaDatos);
  		}

  		aErrores.add("NO_EXISTE_EPR");

  		info.setErrores(aErrores);
  		info.setProcedencia("");

  		return info;
  	}
}
