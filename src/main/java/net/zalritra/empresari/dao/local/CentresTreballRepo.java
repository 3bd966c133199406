/*
 * Supplies the view, table, package and procedure names plus the field mapping that
 * SicasAbstractCRUD needs for a repository of CEN_-prefixed records, keyed by CEN_SEC and linked
 * by EMA_COD. Only one instance exists: getInstance creates it on first use, and its constructor
 * calls cargaDatos before it is returned.
 */
package net.zalritra.empresari.dao.local;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.empresari.model.pojo.Empresario;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

public class CentresTreballRepo extends
		SicasAbstractCRUD<Map<String, Object>, Empresario>{
	
	private static CentresTreballRepo instance = null;

	private CentresTreballRepo() throws DatosException{
		super.cargaDatos();
	} 


	/**
	 * Lazy creation under the class lock; a DatosException from the constructor leaves instance
	 * null, so a later call retries the construction instead of returning a half-built object.
	 */
	public static synchronized CentresTreballRepo getInstance() throws DatosException{
		if (CentresTreballRepo.instance == null) {
			CentresTreballRepo.instance = new CentresTreballRepo();
		}
		return CentresTreballRepo.instance;
	}	

	/**
	 * Obtiene la vista (Si hubiera...)
	 */
	@Override
	protected String getView() {		
		return "API_AGEN_CENT_INT";
	}

	/**
	 * Obtiene la constante para el acceso a la tabla.
	 */
	@Override
	public String getTable() {
		return "SI_AGEN_CENT";
	}

	/**
	 * Obtiene el package al que acceder.
	 */
	@Override
	protected String getPackage() {
		return "PKG_AGENCIES";
	}

	/**
	 * Obtiene el procedimiento de alta
	 */
	@Override
	protected String getProcedureAlta() {
		return "ALTA_CENTRE_TREBALL";
	}

	/**
	 * Obtiene el procedimiento de modificacion
	 */
	@Override
	protected String getProcedureModi() {
		return "MODI_CENTRE_TREBALL";
	}

	@Override
	protected String getProcedureBaja() {
		return "BORR_CENT";
	}

	@Override
	protected Map inicializaFieldToCam() {
		// Each call returns a fresh HashMap; since put replaces an existing entry, a repeated key
		// would keep only its last name, and every key here is distinct.
		final Map<String, String> correspondenciaCamBD = new HashMap<String, String>();

		correspondenciaCamBD.put("CEN_SEC",
				"CAM_CEN_TRE_ID");
		correspondenciaCamBD.put("EMA_COD",
				"CAM_EPR_COD");
		correspondenciaCamBD.put("ETG_ID",
				"CAM_CEN_TRE_EG_REL_ID");
		correspondenciaCamBD.put("ETG_COD",
				"CAM_CEN_TRE_EG_REL");
		correspondenciaCamBD.put("CEN_MUN_COD",
				"CAM_AGN_MUN");
		correspondenciaCamBD.put("CEN_CPS_COD",
				"CAM_AGN_COD_POS");
		correspondenciaCamBD.put("CEN_VIA_COD",
				"CAM_AGN_TIP_VIA");
		correspondenciaCamBD.put("CEN_NOM_VIA",
				"CAM_AGN_NOM_VIA");
		correspondenciaCamBD.put("CEN_NUM_VIA",
				"CAM_AGN_NUM_VIA");
		correspondenciaCamBD.put("CEN_BIS_DUP_COD",
				"CAM_AGN_BIS_DUP");
		correspondenciaCamBD.put("CEN_ESC", "CAM_AGN_ESC");
		correspondenciaCamBD.put("CEN_PIS", "CAM_AGN_PIS");
		correspondenciaCamBD.put("CEN_LET_NUM_PUE",
				"CAM_AGN_LET_NUM_PUE");

		// From here the CEN_ keys map to CAM_CEN_TRE_ names, unlike the keys from CEN_MUN_COD to
		// CEN_LET_NUM_PUE above, which map to CAM_AGN_ names.
		correspondenciaCamBD.put("CEN_TLF_CON",
				"CAM_CEN_TRE_TEL");
		correspondenciaCamBD.put("CEN_COR_ELE",
				"CAM_CEN_TRE_MAIL");
		correspondenciaCamBD.put("CEN_PER_CON",
				"CAM_CEN_TRE_PER_CON");
		correspondenciaCamBD.put("CEN_FAX",
				"CAM_CEN_TRE_FAX");
		  
		// Campos de auditoría.
		correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
		correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");
		correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");

		return correspondenciaCamBD;
	}

	/**
	 * A new DefaultFactoriaMap is returned on every call rather than one shared instance.
	 */
	@Override
	protected FactoriaMap getFactoriaMap() {
		return new DefaultFactoriaMap();
	}


}
