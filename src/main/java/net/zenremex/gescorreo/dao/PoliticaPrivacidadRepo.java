/*
 * Singleton data-access class for GES_POLI_PRIV records on SicasAbstractCRUD. It supplies the
 * table, the API_GES_POLI_PRIV view, package PKG_GES, the ALTA, MODI and BORR _POLI_PRIV
 * procedures, and a field-to-name map. getInstance creates the instance on first use.
 */
package net.zenremex.gescorreo.dao;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.model.PoliticaPrivacidad;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/*
 * Clase acceso a datos
 */
public class PoliticaPrivacidadRepo  extends SicasAbstractCRUD<Map<String,Object>, PoliticaPrivacidad>
{

    // Instancia única:
    private static PoliticaPrivacidadRepo instance = null;
    // Constructor
    private PoliticaPrivacidadRepo()
					throws DatosException 
    {
			   // Any DatosException from cargaDatos passes through getInstance, and instance stays
			   // null.
			   super.cargaDatos();
    }
			
    /**
     * Synchronized so the null check and the creation cannot interleave between threads.
     */
    public synchronized static PoliticaPrivacidadRepo getInstance()
    		throws DatosException
    {
        if(instance == null)
        {
            instance = new PoliticaPrivacidadRepo();
        }
        return instance;
    }

    @Override
	public String getTable() 
	{
		return "GES_POLI_PRIV"; 
	}

	@Override
	protected String getView() 
	{
		return "API_GES_POLI_PRIV"; 
	}

	@Override
	protected String getPackage() 
	{
		return "PKG_GES";
	}

	@Override
	protected String getProcedureAlta() 
	{
		return "ALTA_POLI_PRIV";
	}

	@Override
	protected String getProcedureModi() 
	{
		return "MODI_POLI_PRIV";
	}

	@Override
	protected String getProcedureBaja() 
	{
		return "BORR_POLI_PRIV";
	}

	@Override
	protected Map<String, String> inicializaFieldToCam() 
	{
		Map<String, String> correspondenciaCamBD = new HashMap<String,String>();

		// Only two data fields, each mapped to its CAM_-prefixed name; AUD_USR_ID and AUD_FEC map
		// to themselves.
		correspondenciaCamBD.put("TPR_ID_TIPO",
				"CAM_TPR_ID_TIPO");
		correspondenciaCamBD.put("TPR_DESC",
				"CAM_TPR_DESC");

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
