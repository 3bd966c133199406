/*
 * Singleton data-access class for GES_EMAI_INFR records on top of SicasAbstractCRUD. It gives the
 * base class the table, the API_GES_EMAI_INFR view, package PKG_GES, its ALTA, MODI and BORR
 * procedures, and a field-to-name map. findByFiltres adds a filtered query: it turns a map of Long
 * ids into string parameters and passes them to the base class's findOrderBy.
 */
package net.zenremex.gescorreo.dao;

import com.github.jonathanhds.sqlbuilder.select.OrderByType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.model.Informe;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/*
 * Clase acceso a datos
 */
public class InformeRepo extends SicasAbstractCRUD<Map<String,Object>, Informe>
{

    // Instancia única:
    private static InformeRepo instance = null;
    // Constructor
    private InformeRepo()
					throws DatosException 
    {
			   super.cargaDatos();
    }
			
    /**
     * Synchronized so that only one instance is built; a DatosException from the constructor
     * leaves instance null, so the next call retries.
     */
    public synchronized static InformeRepo getInstance()
    		throws DatosException
    {
        if(instance == null)
        {
            instance = new InformeRepo();
        }
        return instance;
    }

	@Override
	public String getTable() 
	{
		return "GES_EMAI_INFR"; 
	}

	@Override
	protected String getView() 
	{
		return "API_GES_EMAI_INFR"; 
	}

	@Override
	protected String getPackage() 
	{
		return "PKG_GES";
	}

	@Override
	protected String getProcedureAlta() 
	{
		return "ALTA_EMAI_INFR";
	}

	@Override
	protected String getProcedureModi() 
	{
		return "MODI_EMAI_INFR";
	}

	@Override
	protected String getProcedureBaja() 
	{
		return "BORR_EMAI_INFR";
	}

	@Override
	protected Map<String, String> inicializaFieldToCam() 
	{
		Map<String, String> correspondenciaCamBD = new HashMap<String,String>();

		correspondenciaCamBD.put("EMI_ID_TIPO_EMAI",
				"CAM_EMI_ID_TIPO_EMAI");
		correspondenciaCamBD.put("EMI_ID_INFR",
				"CAM_EMI_ID_INFR");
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

    /**
     * Returns null, not an empty list, when ids is null or empty or has no CAM_EMI_ID_TIPO_EMAI
     * entry; any id values present must be Long, or the cast fails.
     */
    public List<Map<String, Object>> findByFiltres(InterfaceSesionUsuario isu, Map<String, Object> ids)
            throws DatosException
    {
        List<Map<String, Object>> result = null;

        if (ids != null && ids.size() > 0) {

            Long idTipoEmail = (Long) ids.get("CAM_EMI_ID_TIPO_EMAI");
            Long idInforme = (Long) ids.get("CAM_EMI_ID_INFR");

            if (idTipoEmail != null)
            {
                Map<String, Object> params = new HashMap<String, Object>();
                // Ids are passed as strings: ids {CAM_EMI_ID_TIPO_EMAI=7L} gives params
                // {CAM_EMI_ID_TIPO_EMAI="7"}. CAM_EMI_ID_INFR is added only when present, so
                // without it the query filters on the type alone.
                params.put("CAM_EMI_ID_TIPO_EMAI", idTipoEmail.toString());

                if (idInforme != null)
                {
                    params.put("CAM_EMI_ID_INFR", idInforme.toString());
                }

                String[] cams = new String[] { "CAM_EMI_ID_TIPO_EMAI",
                        "CAM_EMI_ID_INFR",
                        "AUD_USR_ID",
                        "AUD_FEC" };

                // No order columns are given, so ASC is passed along with an empty column list.
                String[] orderColumns = new String[]{};
                
                result = super.findOrderBy(isu, cams, params, orderColumns, OrderByType.ASC);
                
            }
        }
        return result;
    }
}
