/*
 * Singleton data-access class for GES_POLI_PRIV_IDIO records. It extends SicasAbstractCRUD and
 * names the table, the API_GES_POLI_PRIV_IDIO view, package PKG_GES, the ALTA, MODI and BORR
 * _POLI_PRIV_IDIO procedures, and a field-to-name map. The single instance is made by getInstance.
 */
package net.zenremex.gescorreo.dao;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.model.PoliticaPrivacidadIdioma;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/*
 * Clase acceso a datos
 */
public class PoliticaPrivacidadIdiomaRepo  extends SicasAbstractCRUD<Map<String,Object>, PoliticaPrivacidadIdioma>
{

    // Instancia única:
    private static PoliticaPrivacidadIdiomaRepo instance = null;
    // Constructor
    private PoliticaPrivacidadIdiomaRepo()
					throws DatosException 
    {
			   // cargaDatos runs once per instance; a DatosException stops construction and leaves
			   // instance null.
			   super.cargaDatos();
    }
			
    /**
     * Synchronized lazy creation: concurrent first callers get the same instance, and a failed
     * creation is retried on the next call.
     */
    public synchronized static PoliticaPrivacidadIdiomaRepo getInstance()
    		throws DatosException
    {
        if(instance == null)
        {
            instance = new PoliticaPrivacidadIdiomaRepo();
        }
        return instance;
    }

    @Override
	public String getTable() 
	{
		return "GES_POLI_PRIV_IDIO"; 
	}

	@Override
	protected String getView() 
	{
		return "API_GES_POLI_PRIV_IDIO"; 
	}

	@Override
	protected String getPackage() 
	{
		return "PKG_GES";
	}

	@Override
	protected String getProcedureAlta() 
	{
		return "ALTA_POLI_PRIV_IDIO";
	}

	@Override
	protected String getProcedureModi() 
	{
		return "MODI_POLI_PRIV_IDIO";
	}

	@Override
	protected String getProcedureBaja() 
	{
		return "BORR_POLI_PRIV_IDIO";
	}

	@Override
	protected Map<String, String> inicializaFieldToCam() 
	{
		Map<String, String> correspondenciaCamBD = new HashMap<String,String>();

		// Three data fields map to CAM_-prefixed names, and the two audit fields map to
		// themselves.
		correspondenciaCamBD.put("PRI_ID_TIPO_POLI_PRIV",
				"CAM_PRI_ID_TIPO_POLI_PRIV");
		correspondenciaCamBD.put("PRI_IDI",
				"CAM_PRI_IDI");
		correspondenciaCamBD.put("PRI_POLI_PRIV",
				"CAM_PRI_POLI_PRIV");
		correspondenciaCamBD.put("AUD_USR_ID",
				"AUD_USR_ID");
		correspondenciaCamBD.put("AUD_FEC", 
				"AUD_FEC");

		return correspondenciaCamBD;
	}

	@Override
	protected FactoriaMap getFactoriaMap() 
	{
		// Each call creates a new DefaultFactoriaMap; none is cached in the instance.
		return new DefaultFactoriaMap ();
	}
}
