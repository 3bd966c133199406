/*
 * Data access for the employer action history, built as a lazily created singleton over the same
 * CRUD base class. It gives the base its view, table and PKG_EMPR package, and an insert procedure
 * only; the modify and delete names are null. `crear` stamps the action type into the caller's
 * data and runs the insert through `ejecutaAlta`, returning its String result.
 */
package net.zalritra.empresari.dao.local;

import java.util.HashMap;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;
import net.zalritra.empresari.model.pojo.Empresario;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

public class HistorialAccionsEmpresariRepo extends SicasAbstractCRUD<Map<String,Object>, Empresario> {

    private static HistorialAccionsEmpresariRepo instance = null;

    private HistorialAccionsEmpresariRepo() throws DatosException {
        super.cargaDatos();
    }

    /**
     * Synchronized lazy creation. If the constructor throws, `instance` stays null and the next
     * call tries again.
     */
    public synchronized static HistorialAccionsEmpresariRepo getInstance() throws DatosException {
        if (instance == null) {
            instance = new HistorialAccionsEmpresariRepo();
        }

        return instance;
    }

    @Override
    protected String getView() {
        return "API_HIST_EMPR_ACCI_INT";
    }

    @Override
    public String getTable() {
        return "HIST_EMPR_ACCI";
    }

    @Override
    protected String getPackage() {
        return "PKG_EMPR";
    }

    @Override
    protected String getProcedureAlta() {
        return "ALTA_HIST_EMPRESARI_ACCIONS";
    }

    @Override
    protected String getProcedureModi() {
        return null;
    }

    @Override
    protected String getProcedureBaja() {
        return null;
    }

    /**
     * Only five columns are mapped: the employer code becomes CAM_EPR_COD, and the action type and
     * audit columns keep their own names.
     */
    @Override
    protected Map inicializaFieldToCam() {
        Map<String, String> correspondenciaCamBD = new HashMap<>();
        correspondenciaCamBD.put("EMA_COD", "CAM_EPR_COD");
        correspondenciaCamBD.put("AUD_TIP_ACC", "AUD_TIP_ACC");
        correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
        correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");
        correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");
        return correspondenciaCamBD;
    }

    @Override
    protected FactoriaMap getFactoriaMap() {
        return new DefaultFactoriaMap();
    }

    /**
     * The caller's map is changed in place: it gains AUD_TIP_ACC set to `accio`, and any earlier
     * value is overwritten. That key matches the mapping above.
     */
    public String crear(InterfaceSesionUsuario isu, Map<String, Object> data, String accio) throws DatosException {
        data.put("AUD_TIP_ACC", accio);
        return super.ejecutaAlta(isu, data, null);
    }

}
