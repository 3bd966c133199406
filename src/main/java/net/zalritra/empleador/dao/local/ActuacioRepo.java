/*
 * Reads actuacio rows and runs a historization procedure, through a lazily built singleton over
 * SicasAbstractCRUD. The overrides give the inherited CRUD its view, table, package and procedure
 * names and its field-to-CAM map. findByFiltres and getHistoritzacions turn an InfoEplVO filter
 * into CAM-keyed params and call the inherited findOrderBy in descending CAM_ACT_FEC order, one on
 * the current view and one on a history view. historizarActuaciones calls a stored procedure
 * directly over JDBC and returns its two integer counters as strings.
 */
package net.zalritra.empleador.dao.local;

import com.github.jonathanhds.sqlbuilder.select.OrderByType;

import java.sql.CallableStatement;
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
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empresari.model.pojo.Empresario;
import local.util.Debug;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/**
 * Rows are Map<String, Object> keyed by CAM names. The overrides below supply the names the
 * inherited SicasAbstractCRUD works with.
 */
public class ActuacioRepo extends SicasAbstractCRUD<Map<String, Object>, Empresario> {

    /**
     * Instancia del Repositorio
     */
    private static ActuacioRepo instance = null;

    /**
     * Constructor.
     *
     * @throws DatosException
     */
    private ActuacioRepo() throws DatosException {
        // The constructor is private and only getInstance calls it, so cargaDatos runs once per
        // successful creation; if it throws DatosException, instance stays null and the next
        // getInstance call tries again.
        super.cargaDatos();
    }

    /**
     * synchronized keeps two threads from both seeing null and each building an instance; after
     * the first success, every caller gets the same object.
     */
    public static synchronized ActuacioRepo getInstance() throws DatosException {
        if (instance == null) {
            instance = new ActuacioRepo();
        }
        return instance;
    }

    /**
     * Only findByFiltres reads this view; getHistoritzacions names its own history view, so
     * changing this one does not affect it.
     */
    @Override
    protected String getView() {
        return "API_EMPL_ACTU_REAP_INT";
    }

    @Override
    public String getTable() {
        return "SI_EMPL_ACTU_REAP";
    }

    /**
     * Prefixes the procedure name in historizarActuaciones, giving the call
     * PKG_EMPL.PROCESAR_EPL_ACTU_CADUCADAS(?,?,?).
     */
    @Override
    protected String getPackage() {
        return "PKG_EMPL";
    }

    @Override
    protected String getProcedureAlta() {
        return "ALTA_EMPL_ACTU_REAP";
    }

    @Override
    protected String getProcedureModi() {
        return "MODI_EMPL_ACTU_REAP";
    }

    @Override
    protected String getProcedureBaja() {
        return "BORR_EMPL_ACTU_REAP";
    }

    /**
     * Keys are field names and values are CAM names, which the finders use as selected columns and
     * param keys; for example, USR_ID_PRO pairs with CAM_ACT_USR_ID_PRO. Audit and V_ entries map
     * to themselves.
     */
    @Override
    protected Map inicializaFieldToCam() {

        Map<String, String> correspondenciaCamBD = new HashMap<String, String>();

        correspondenciaCamBD = new HashMap<String, String>();
        correspondenciaCamBD.put("EMA_NIF", "CAM_EPR_IDE");
        correspondenciaCamBD.put("EMA_RAZ_SOC", "CAM_EPR_RAZ_SOC");
        correspondenciaCamBD.put("EPL_REG_COT", "CAM_EPL_REG_COT");
        correspondenciaCamBD.put("EPL_PRO_COT", "CAM_EPL_PRO_COT");
        correspondenciaCamBD.put("EPL_NUM_COT", "CAM_EPL_NUM_SEC");
        correspondenciaCamBD.put("EPL_MUN_COD", "CAM_EPL_MUN");
        correspondenciaCamBD.put("ACT_SEC", "CAM_ACT_ID");
        correspondenciaCamBD.put("EPL_COD", "CAM_EPL_COD");
        correspondenciaCamBD.put("EMA_COD", "CAM_EPR_COD");
        correspondenciaCamBD.put("ACT_FEC", "CAM_ACT_FEC");
        correspondenciaCamBD.put("USR_ID_PRO", "CAM_ACT_USR_ID_PRO");
        correspondenciaCamBD.put("ACT_TIP", "CAM_ACT_TIP");
        correspondenciaCamBD.put("ACT_OBJ", "CAM_ACT_OBJ");
        correspondenciaCamBD.put("ACT_OBS", "CAM_ACT_OBS");
        correspondenciaCamBD.put("ACT_ETI", "CAM_ACT_ETI");
        correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
        correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");
        correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");
        correspondenciaCamBD.put("AUD_DML", "AUD_DML");
        correspondenciaCamBD.put("V_AUD_USR_ID", "V_AUD_USR_ID");
        correspondenciaCamBD.put("V_NUM_OK", "V_NUM_OK");
        correspondenciaCamBD.put("V_NUM_KO", "V_NUM_KO");

        return correspondenciaCamBD;
    }

    /**
     * Returns a new DefaultFactoriaMap on every call rather than a shared one.
     */
    @Override
    protected FactoriaMap getFactoriaMap() {
        return new DefaultFactoriaMap();
    }

    /**
     * Metode que retorna el nom del procediment que executa els canvis en l'actuacio.
     * @return S'informa el nom del procediment de l'execucio en la actuacio de l'empresari.
     */
    private String getProcedureHistorizarActuaciones() {
        return "PROCESAR_EPL_ACTU_CADUCADAS";
    }

    /**
     * Retorna la lista de actuaciones según los valores.
     *
     * @param info
     * @return List de mapas con los campos de cada actuacion
     * @throws DatosException
     */
    public List<Map<String, Object>> findByFiltres(final InfoEplVO info) throws DatosException {
        // info and info.getfConsulta() must not be null, because both are dereferenced without
        // checks.
        Map<String, Object> params = new HashMap<String, Object>();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        InterfaceSesionUsuario isu = info.getIsu();
        String[] cams;
        String[] orderColumns;

        // Selects seventeen CAM names, each a value in the field map; unlike getHistoritzacions,
        // CAM_EPR_COD is not among them.
        cams = new String[]{"CAM_EPR_IDE", "CAM_EPR_RAZ_SOC", "CAM_EPL_REG_COT", "CAM_EPL_PRO_COT",
                            "CAM_EPL_NUM_SEC", "CAM_EPL_MUN", "CAM_ACT_ID", "CAM_EPL_COD", "CAM_ACT_FEC",
                            "CAM_ACT_USR_ID_PRO", "CAM_ACT_TIP", "CAM_ACT_OBJ", "CAM_ACT_OBS", "CAM_ACT_ETI",
                            "AUD_FEC", "AUD_CMA_ORI", "AUD_USR_ID"};
        // Sorts on the name getCamTofield returns for CAM_ACT_FEC, not on the CAM name itself.
        orderColumns = new String[]{(String) getCamTofield().get("CAM_ACT_FEC")};


        // Each filter id is added only when set, as its toString form; if both are null, params
        // stays empty and neither restriction is applied.
        if (info.getfConsulta().getIdProspector() != null) {
            params.put("CAM_ACT_USR_ID_PRO", info.getfConsulta().getIdProspector().toString());
        }
        if (info.getfConsulta().getIdEpl() != null) {
            params.put("CAM_EPL_COD", info.getfConsulta().getIdEpl().toString());
        }
        // limit stays 0 when getLimitCerca is null and is passed to findOrderBy as it is; a limit
        // of 25 becomes 25L.
        Long limit = 0L;
        if (info.getfConsulta().getLimitCerca() != null){
            limit = Long.valueOf(info.getfConsulta().getLimitCerca());
        }

        list = super.findOrderBy(isu, getView(), cams, params, orderColumns, OrderByType.DESC, limit);
        // A null result from findOrderBy is replaced by an empty list, so callers get a non-null
        // list.
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
        }
        return list;

    }

    /**
     * Metode que retorna l'execucio del procediment de historizacio per part
     * de Base de Dades. Com a resultat de l'execucio del procediment s'apliquen
     * els canvis sobre les actuacions de naturalesa historico. Retorna el total
     * de registres actualitzats i el total de registres erronis.
     * @param isu Informacio de l'usuari connectat a SICAS.
     * @return Resultats de l'execucio del procediment sobre la actuacio de l'empresari.
     * @throws DatosException
     */
    public Map<String, Object> historizarActuaciones(final InterfaceSesionUsuario isu)
            throws DatosException {
        // conn and cs start as null, so the finally block closes only what was actually opened,
        // whichever step fails.
        Connection conn = null;
        CallableStatement cs = null;
        Integer numOK = new Integer(0);
        Integer numKO = new Integer(0);
        Map<String, Object> retorno = new HashMap<String, Object>();
        try {
            if (myLog.isDebugEnabled()) {
                myLog.debug("ActuacioRepo.ejecutaProcedureHistorizacion() - Llamando a procedure de Base de Datos");
            }

            // parseInt throws NumberFormatException for a non-numeric user id; this is not caught
            // here, so it propagates before any connection is opened.
            Integer idUsuario = Integer.parseInt(isu.getIdUsuario());

            conn = FactoriaConexiones.getConnectionJTA(false, isu);
            cs = conn.prepareCall("{call " + getPackage()
                    + "." + getProcedureHistorizarActuaciones() + "(?,?,?)}");

            // Parameter 1 is the user id. Parameters 2 and 3 must be registered as INTEGER OUT
            // before executeUpdate so they can be read afterwards.
            cs.setInt(1, idUsuario);
            cs.registerOutParameter(2, Types.INTEGER);
            cs.registerOutParameter(3, Types.INTEGER);
            cs.executeUpdate();
            // getInt returns 0 when an OUT value is SQL NULL, so a null counter reads as 0.
            numOK = cs.getInt(2);
            numKO = cs.getInt(3);

            // Counts are stored as strings: 12 and 3 give {OK=12, KO=3}.
            retorno.put("OK", numOK.toString());
            retorno.put("KO", numKO.toString());

            if (myLog.isDebugEnabled()) {
                myLog.debug("ActuacioRepo.ejecutaProcedureHistorizacion() - Resultado de la "
                        + "ejecución del procedure: {V_NUM_OK: " + numOK + " , " + "V_NUM_KO: "
                        + numKO + "}");
            }

        } catch (SQLException | NamingException e) {
            // Both checked failures become a DatosException with the code SQL_EXCEPTION, carrying
            // the original stack trace.
            DatosException de = new DatosException("SQL_EXCEPTION");
            de.setStackTrace(e.getStackTrace());
            throw de;
        } finally {
            // The statement is closed before its connection; a failure while closing either is at
            // most logged, then swallowed, so it cannot replace the result or an exception already
            // thrown.
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException sqle) {
                    if (Debug.isMensajeEnabled()) {
                        myLog.error(sqle);
                    }
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException sqle) {
                    if (myLog.isDebugEnabled()) {
                        myLog.error(sqle);
                    }
                }
            }
        }

        return retorno;
    }

    /**
     * Retorna l'historic d'actuacions segons els filtres informats.
     */
    public List<Map<String, Object>> getHistoritzacions(final InfoEplVO info) throws DatosException{
        // Repeats findByFiltres with the same filters, order, limit and null handling, but reads
        // API_HIST_ACTU_ACTI_REAP_INT and also selects CAM_EPR_COD, for eighteen columns in all.
        Map<String, Object> params = new HashMap<String, Object>();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        InterfaceSesionUsuario isu = info.getIsu();
        String[] cams;
        String[] orderColumns;

        cams = new String[]{"CAM_EPR_COD","CAM_EPR_IDE", "CAM_EPR_RAZ_SOC", "CAM_EPL_REG_COT", "CAM_EPL_PRO_COT",
                "CAM_EPL_NUM_SEC", "CAM_EPL_MUN", "CAM_ACT_ID", "CAM_EPL_COD", "CAM_ACT_FEC",
                "CAM_ACT_USR_ID_PRO", "CAM_ACT_TIP", "CAM_ACT_OBS", "CAM_ACT_OBJ", "CAM_ACT_ETI",
                "AUD_FEC", "AUD_CMA_ORI", "AUD_USR_ID"};

        orderColumns = new String[]{(String) getCamTofield().get("CAM_ACT_FEC")};

        if (info.getfConsulta().getIdProspector() != null) {
            params.put("CAM_ACT_USR_ID_PRO", info.getfConsulta().getIdProspector().toString());
        }
        if (info.getfConsulta().getIdEpl() != null) {
            params.put("CAM_EPL_COD", info.getfConsulta().getIdEpl().toString());
        }
        Long limit = 0L;
        if (info.getfConsulta().getLimitCerca() != null){
            limit = Long.valueOf(info.getfConsulta().getLimitCerca());
        }
        list = super.findOrderBy(isu, "API_HIST_ACTU_ACTI_REAP_INT", cams, params, orderColumns,
                OrderByType.DESC, limit);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
        }
        return list;
    }
}
