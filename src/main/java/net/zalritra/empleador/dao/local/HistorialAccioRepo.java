/*
 * Appends action history rows for employers through a single, lazily created repository. Only an
 * insert routine, ALTA_HIST_EMPL_ACCI in PKG_EMPL, is defined; the modify and delete routine names
 * are null. crear writes the action type into the caller's data map and then runs the inherited
 * insert.
 */
package net.zalritra.empleador.dao.local;

import java.util.HashMap;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;
import net.zalritra.empresari.model.pojo.Empresario;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/**
 * Clase utilizada para registrar el historial de acciones sobre los empleadores en la base de datos.
 *
 */
public class HistorialAccioRepo extends SicasAbstractCRUD<Map<String, Object>, Empresario> {

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static HistorialAccioRepo instance = null;

    private HistorialAccioRepo() throws DatosException {
        super.cargaDatos();
    }

    public synchronized static HistorialAccioRepo getInstance() throws DatosException {
        if (null == instance) {
            instance = new HistorialAccioRepo();
        }
        return instance;
    }

    @Override
    protected String getView() {
        return "API_HIST_EMPL_ACCI_INT";
    }

    @Override
    public String getTable() {
        return "HIST_EMPL_ACCI";
    }

    @Override
    protected String getPackage() {
        return "PKG_EMPL";
    }

    @Override
    protected String getProcedureAlta() {
        return "ALTA_HIST_EMPL_ACCI";
    }

    /**
     * Null here and in getProcedureBaja means no routine exists to modify or delete a history row.
     */
    @Override
    protected String getProcedureModi() {
        return null;
    }

    @Override
    protected String getProcedureBaja() {
        return null;
    }

    /**
     * Maps the history fields to the keys used in data maps; AUD_TIP_ACC is the one filled by
     * crear.
     */
    @Override
    protected Map inicializaFieldToCam() {
        Map<String, String> correspondenciaCamBD = new HashMap<>();
        correspondenciaCamBD = new HashMap<>();

        correspondenciaCamBD.put("EPL_COD", "CAM_EPL_COD");
        correspondenciaCamBD.put("AUD_TIP_ACC", "AUD_TIP_ACC");
        correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
        correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");
        correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");

        return correspondenciaCamBD;
    }

    @Override
    protected FactoriaMap getFactoriaMap() {
        return new DefaultFactoriaMap();
    }

    /**
     * Puts AUD_TIP_ACC into the caller's map itself, so the map must be mutable and keeps the
     * action type after the call.
     */
    public String crear(InterfaceSesionUsuario isu, Map<String, Object> data, String accio) throws DatosException {
        data.put("AUD_TIP_ACC", accio);
        return super.ejecutaAlta(isu, data, null);
    }
}
