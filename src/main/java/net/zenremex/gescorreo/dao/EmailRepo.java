/*
 * Singleton data-access class for GES_EMAI records, built on SicasAbstractCRUD. It names the
 * table, the API_GES_EMAI view, package PKG_GES, the ALTA_EMAI, MODI_EMAI and BORR_EMAI
 * procedures, and a field-to-name map. The first getInstance call creates the one instance and
 * runs cargaDatos.
 */
package net.zenremex.gescorreo.dao;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.model.Email;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/*
 * Clase acceso a datos
 */
public class EmailRepo extends SicasAbstractCRUD<Map<String,Object>, Email>
{

    // Instancia única:
    private static EmailRepo instance = null;
    // Constructor
    private EmailRepo()
					throws DatosException 
    {
			   // If cargaDatos throws DatosException, construction fails and instance stays null,
			   // so a later getInstance call retries.
			   super.cargaDatos();
    }
			
    /**
     * Lazy singleton: the synchronized lock makes threads racing on the first call share one
     * instance.
     */
    public synchronized static EmailRepo getInstance()
    		throws DatosException
    {
        if(instance == null)
        {
            instance = new EmailRepo();
        }
        return instance;
    }

	@Override
	public String getTable() 
	{
		return "GES_EMAI"; 
	}

	@Override
	protected String getView() 
	{
		return "API_GES_EMAI"; 
	}

	@Override
	protected String getPackage() 
	{
		return "PKG_GES";
	}

	@Override
	protected String getProcedureAlta() 
	{
		return "ALTA_EMAI";
	}

	@Override
	protected String getProcedureModi() 
	{
		return "MODI_EMAI";
	}

	@Override
	protected String getProcedureBaja() 
	{
		return "BORR_EMAI";
	}

	@Override
	protected Map<String, String> inicializaFieldToCam() 
	{
		Map<String, String> correspondenciaCamBD = new HashMap<String,String>();

		correspondenciaCamBD.put("TEM_ID_TIPO",
				"CAM_TEM_ID_TIPO");
		// Unlike the other entries, TEM_ID_GCC does not map to its own name with a CAM_ prefix but
		// to CAM_TEM_ID_GESTOR_COMUNICACIONES, so renaming either side must keep this pair in
		// step.
		correspondenciaCamBD.put("TEM_ID_GCC",
				"CAM_TEM_ID_GESTOR_COMUNICACIONES");
		correspondenciaCamBD.put("TEM_DESC_CORTA",
				"CAM_TEM_DESC_CORTA");
		correspondenciaCamBD.put("TEM_DESC",
				"CAM_TEM_DESC");
		correspondenciaCamBD.put("TEM_REMI",
				"CAM_TEM_REMI");
		correspondenciaCamBD.put("TEM_ALIA",
				"CAM_TEM_ALIA");
		correspondenciaCamBD.put("TEM_RESP_A",
				"CAM_TEM_RESP_A");
		correspondenciaCamBD.put("TEM_ID_TIPO_PLAN",
				"CAM_TEM_ID_TIPO_PLAN");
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
