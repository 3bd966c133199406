/*
 * Configures the single repository that SicasAbstractCRUD uses for SI_EMPR_CONT records, naming
 * the API_EMPR_CONT_INT view, the PKG_EMPR procedures for insert, update and delete, and the field
 * mapping. getInstance builds the instance on its first call, and the constructor runs cargaDatos
 * before the instance is stored.
 */
package net.zalritra.empresari.dao.local;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.empresari.model.pojo.Empresario;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

public class EmpresariContractesRepo extends
		SicasAbstractCRUD<Map<String, Object>, Empresario>{
	
	private static EmpresariContractesRepo instance = null;

	private EmpresariContractesRepo() throws DatosException{
		super.cargaDatos();
	} 


	/**
	 * Synchronized lazy creation; when construction fails with DatosException nothing is stored,
	 * so the exception reaches the caller and the next call retries.
	 */
	public static synchronized EmpresariContractesRepo getInstance() throws DatosException{
		if (EmpresariContractesRepo.instance == null) {
			EmpresariContractesRepo.instance = new EmpresariContractesRepo();
		}
		return EmpresariContractesRepo.instance;
	}	

	/**
	 * Obtiene el view (si lo hubiere)
	 */
	@Override
	protected String getView() {		
		return "API_EMPR_CONT_INT";
	}

	/**
	 * Obtiene la constante para el acceso a la tabla.
	 */
	@Override
	public String getTable() {
		return "SI_EMPR_CONT";
	}

	/**
	 * Obtiene el package al que acceder.
	 */
	@Override
	protected String getPackage() {
		return "PKG_EMPR";
	}

	/**
	 * Obtiene el procedimiento de alta
	 */
	@Override
	protected String getProcedureAlta() {
		return "ALTA_EMPRESARI_CONTRACTES";
	}

	/**
	 * Obtiene el procedimiento de modificacion
	 */
	@Override
	protected String getProcedureModi() {
		return "MODI_EMPRESARI_CONTRACTES";
	}

	@Override
	protected String getProcedureBaja() {
		return "BORR_EMPR_CONT";
	}

	@Override
	protected Map inicializaFieldToCam() {
		final Map<String, String> correspondenciaCamBD = new HashMap<String, String>();

		correspondenciaCamBD.put("EMA_COD",
				"CAM_EPR_COD");
		correspondenciaCamBD.put("AMB_ACT",
				"CAM_EPR_AMB_ACT");
		correspondenciaCamBD.put("ECO_FEC_FIN",
				"CAM_EPR_FEC_FIN_AUT");
		correspondenciaCamBD.put("ECO_FEC_INI",
				"CAM_EPR_FEC_INI_AUT");
		// ECO_ID is the only key mapped to a COL_ name; every other non-audit key maps to a
		// CAM_EPR_ name.
		correspondenciaCamBD.put("ECO_ID",
				"COL_EMC_ECO_ID");
		correspondenciaCamBD.put("ECO_NUM",
				"CAM_EPR_NUM_AUT");

		// Campos de auditoría.
		correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
		correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");
		correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");

		return correspondenciaCamBD;
	}

	/**
	 * Returns a new DefaultFactoriaMap per call, the same as the other repositories of this
	 * package.
	 */
	@Override
	protected FactoriaMap getFactoriaMap() {
		return new DefaultFactoriaMap();
	}
	

}
