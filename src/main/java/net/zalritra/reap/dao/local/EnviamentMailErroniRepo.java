/*
 * Singleton repository for EnviamentMailErroni records, naming the table SI_EMPL_REAP_MAIL_ERRO,
 * the view and the PKG_REAP procedures that the base CRUD class uses for reads, inserts, updates
 * and deletes. Data is loaded once when getInstance first builds the instance.
 */
package net.zalritra.reap.dao.local;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.reap.model.pojo.EnviamentMailErroni;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

public class EnviamentMailErroniRepo extends SicasAbstractCRUD<Map<String, Object>, EnviamentMailErroni> {

	private static EnviamentMailErroniRepo instance = null;

	/**
	 * Synchronized so concurrent first calls build one instance; if loading throws DatosException,
	 * instance stays null and the next call tries again.
	 */
	public static synchronized EnviamentMailErroniRepo getInstance() throws DatosException {
		if (instance == null) {
			instance = new EnviamentMailErroniRepo();
		}
		return instance;
	}

	private EnviamentMailErroniRepo() throws DatosException {
		super.cargaDatos();
	}

	@Override
	public String getTable() {
		return "SI_EMPL_REAP_MAIL_ERRO";
	}

	@Override
	protected String getView() {
		return "API_EMPL_REAP_MAIL_ERRO";
	}

	@Override
	protected String getPackage() {
		return "PKG_REAP";

	}

	@Override
	protected String getProcedureAlta() {
		return "ALTA_EMPL_REAP_MAIL_ERRO";
	}

	@Override
	protected String getProcedureModi() {
		return "MODI_EMPL_REAP_MAIL_ERRO";
	}

	@Override
	protected String getProcedureBaja() {
		return "BORR_EMPL_REAP_MAIL_ERRO";
	}

	/**
	 * Pairs each key with its CAM_ name; the two audit entries map to themselves.
	 */
	@Override
	protected Map<String, String> inicializaFieldToCam() {
		Map<String, String> correspondenciaCamBD = new HashMap<>();
		correspondenciaCamBD = new HashMap<>();
		correspondenciaCamBD.put("MAE_SEC", "CAM_ID_MAIL_ERRO");
		correspondenciaCamBD.put("EPL_COD", "CAM_EPL_COD");
		correspondenciaCamBD.put("MAE_FEC", "CAM_FEC_MAIL_ERRO");
		correspondenciaCamBD.put("MAE_MAIL", "CAM_MAIL_ERRO");
		
		correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
		correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");
		return correspondenciaCamBD;
	}

	@Override
	protected FactoriaMap getFactoriaMap() {
		return new DefaultFactoriaMap();
	}

}
