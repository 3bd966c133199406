/*
 * Singleton data-access class for GES_EMAI_DATO_IDIO records. It extends SicasAbstractCRUD and
 * fills in the names the base class works from: the table, the API_GES_EMAI_DATO_IDIO view,
 * package PKG_GES, its ALTA, MODI and BORR procedures, and a field-to-name map. Callers get the
 * shared object through getInstance.
 */
package net.zenremex.gescorreo.dao;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.model.EmailIdioma;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/*
 * Clase acceso a datos
 */
public class EmailIdiomaRepo  extends SicasAbstractCRUD<Map<String,Object>, EmailIdioma>
{

    // Instancia única:
    private static EmailIdiomaRepo instance = null;
    // Constructor
    private EmailIdiomaRepo()
					throws DatosException 
    {
			   // A DatosException from cargaDatos stops construction, so instance stays null and
			   // the next getInstance call tries again.
			   super.cargaDatos();
    }
			
    /**
     * Synchronized so two threads making the first call at the same moment cannot create two
     * instances; every call takes the class lock, even after instance is set.
     */
    public synchronized static EmailIdiomaRepo getInstance()
    		throws DatosException
    {
        if(instance == null)
        {
            instance = new EmailIdiomaRepo();
        }
        return instance;
    }

    @Override
	public String getTable() 
	{
		return "GES_EMAI_DATO_IDIO"; 
	}

	@Override
	protected String getView() 
	{
		return "API_GES_EMAI_DATO_IDIO"; 
	}

	@Override
	protected String getPackage() 
	{
		return "PKG_GES";
	}

	@Override
	protected String getProcedureAlta() 
	{
		return "ALTA_EMAI_DATO_IDIO";
	}

	@Override
	protected String getProcedureModi() 
	{
		return "MODI_EMAI_DATO_IDIO";
	}

	@Override
	protected String getProcedureBaja() 
	{
		return "BORR_EMAI_DATO_IDIO";
	}

	@Override
	protected Map<String, String> inicializaFieldToCam() 
	{
		Map<String, String> correspondenciaCamBD = new HashMap<String,String>();

		// Each key maps to the same name prefixed with CAM_, while the two audit entries map to
		// themselves; a fresh HashMap is built on each call.
		correspondenciaCamBD.put("EMA_ID_TIPO_EMAI",
				"CAM_EMA_ID_TIPO_EMAI");
		correspondenciaCamBD.put("EMA_IDI",
				"CAM_EMA_IDI");
		correspondenciaCamBD.put("EMA_ASUNT",
				"CAM_EMA_ASUNT");
		correspondenciaCamBD.put("EMA_CUER",
				"CAM_EMA_CUER");
		correspondenciaCamBD.put("EMA_FIRM",
				"CAM_EMA_FIRM");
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
