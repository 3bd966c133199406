/*
 * Singleton data-access class for GES_PLAN records, built on SicasAbstractCRUD by naming the
 * table, the API_GES_PLAN view, package PKG_GES, the ALTA_PLAN, MODI_PLAN and BORR_PLAN
 * procedures, and a field-to-name map. getInstance hands out the one instance.
 */
package net.zenremex.gescorreo.dao;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.model.Plantilla;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/*
 * Clase acceso a datos
 */
public class PlantillaRepo  extends SicasAbstractCRUD<Map<String,Object>, Plantilla>
{

    // Instancia única:
    private static PlantillaRepo instance = null;
    // Constructor
    private PlantillaRepo()
					throws DatosException 
    {
			   // A DatosException here stops construction, so instance is never assigned and the
			   // next getInstance call retries.
			   super.cargaDatos();
    }
			
    /**
     * Synchronized, so the null check and the creation happen as one step under the class lock.
     */
    public synchronized static PlantillaRepo getInstance()
    		throws DatosException
    {
        if(instance == null)
        {
            instance = new PlantillaRepo();
        }
        return instance;
    }

    @Override
	public String getTable() 
	{
		return "GES_PLAN"; 
	}

	@Override
	protected String getView() 
	{
		return "API_GES_PLAN"; 
	}

	@Override
	protected String getPackage() 
	{
		return "PKG_GES";
	}

	@Override
	protected String getProcedureAlta() 
	{
		return "ALTA_PLAN";
	}

	@Override
	protected String getProcedureModi() 
	{
		return "MODI_PLAN";
	}

	@Override
	protected String getProcedureBaja() 
	{
		return "BORR_PLAN";
	}

	@Override
	protected Map<String, String> inicializaFieldToCam() 
	{
		Map<String, String> correspondenciaCamBD = new HashMap<String,String>();

		// Each field maps to its own name with a CAM_ prefix, except the audit pair, which maps to
		// itself; the map is rebuilt on each call.
		correspondenciaCamBD.put("TPL_ID_TIPO",
				"CAM_TPL_ID_TIPO");
		correspondenciaCamBD.put("TPL_DESC",
				"CAM_TPL_DESC");
		correspondenciaCamBD.put("TPL_HTML",
				"CAM_TPL_HTML");
		correspondenciaCamBD.put("TPL_ID_TIPO_POLI_PRIV",
				"CAM_TPL_ID_TIPO_POLI_PRIV");
		correspondenciaCamBD.put("AUD_USR_ID",
				"AUD_USR_ID");
		correspondenciaCamBD.put("AUD_FEC", 
				"AUD_FEC");

		return correspondenciaCamBD;
	}

	@Override
	protected FactoriaMap getFactoriaMap() 
	{
		return new DefaultFactoriaMap ();
	}
}
