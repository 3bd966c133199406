/*
 * Singleton data-access class for GES_PLAN_DATO_IDIO records. It extends SicasAbstractCRUD and
 * supplies the table, the API_GES_PLAN_DATO_IDIO view, package PKG_GES, a field-to-name map, and
 * procedures whose names use PLA rather than the table's PLAN. The instance is created on the
 * first getInstance call.
 */
package net.zenremex.gescorreo.dao;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.model.PlantillaIdioma;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/*
 * Clase acceso a datos
 */
public class PlantillaIdiomaRepo  extends SicasAbstractCRUD<Map<String,Object>, PlantillaIdioma>
{

    // Instancia única:
    private static PlantillaIdiomaRepo instance = null;
    // Constructor
    private PlantillaIdiomaRepo()
					throws DatosException 
    {
			   // Runs before the instance is stored; if it throws DatosException, getInstance
			   // passes the exception on and instance remains null.
			   super.cargaDatos();
    }
			
    /**
     * The method-level lock keeps two threads from both seeing null and building separate
     * instances.
     */
    public synchronized static PlantillaIdiomaRepo getInstance()
    		throws DatosException
    {
        if(instance == null)
        {
            instance = new PlantillaIdiomaRepo();
        }
        return instance;
    }

	@Override
	public String getTable() 
	{
		return "GES_PLAN_DATO_IDIO"; 
	}

	@Override
	protected String getView() 
	{
		return "API_GES_PLAN_DATO_IDIO"; 
	}

	@Override
	protected String getPackage() 
	{
		return "PKG_GES";
	}

	@Override
	protected String getProcedureAlta() 
	{
		return "ALTA_PLA_DATO_IDIO";
	}

	@Override
	protected String getProcedureModi() 
	{
		return "MODI_PLA_DATO_IDIO";
	}

	@Override
	protected String getProcedureBaja() 
	{
		return "BORR_PLA_DATO_IDIO";
	}

	@Override
	protected Map<String, String> inicializaFieldToCam() 
	{
		Map<String, String> correspondenciaCamBD = new HashMap<String,String>();

		// Six data fields map to CAM_-prefixed names, while the audit columns below keep the same
		// name on both sides.
		correspondenciaCamBD.put("PLD_ID_TIPO_PLAN",
				"CAM_PLD_ID_TIPO_PLAN");
		correspondenciaCamBD.put("PLD_IDI",
				"CAM_PLD_IDI");
		correspondenciaCamBD.put("PLD_CABE",
				"CAM_PLD_CABE");
		correspondenciaCamBD.put("PLD_SALU",
				"CAM_PLD_SALU");
		correspondenciaCamBD.put("PLD_DESP",
				"CAM_PLD_DESP");
		correspondenciaCamBD.put("PLD_PIE",
				"CAM_PLD_PIE");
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
