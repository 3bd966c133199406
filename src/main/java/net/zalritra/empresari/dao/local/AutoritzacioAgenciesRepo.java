/*
 * Configures a single shared repository over SicasAbstractCRUD by returning fixed names for a
 * view, a table, a database package and its insert, update and delete procedures. It also supplies
 * a field-name mapping and a map factory. The one instance is built lazily by getInstance, and its
 * constructor calls cargaDatos before the instance is stored.
 */
package net.zalritra.empresari.dao.local;

import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.empresari.model.pojo.Empresario;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

public class AutoritzacioAgenciesRepo extends
		SicasAbstractCRUD<Map<String, Object>, Empresario>{

	private static AutoritzacioAgenciesRepo instance = null;

	private AutoritzacioAgenciesRepo() throws DatosException{
		super.cargaDatos();
	} 


	/**
	 * Synchronized so that concurrent first calls build only one instance; if the constructor
	 * throws DatosException the field stays null, the exception reaches the caller and the next
	 * call tries again.
	 */
	public static synchronized AutoritzacioAgenciesRepo getInstance() throws DatosException{
		if (AutoritzacioAgenciesRepo.instance == null) {
			AutoritzacioAgenciesRepo.instance = new AutoritzacioAgenciesRepo();
		}
		return AutoritzacioAgenciesRepo.instance;
	}	

	/**
	 * Obtiene la vista (si la hubiere)
	 */
	@Override
	protected String getView() {		
		return "API_AGEN_AUTO_INT";
	}

	/**
	 * Obtiene la constante para el acceso a la tabla.
	 */
	@Override
	public String getTable() {
		return "SI_AGEN_AUTO";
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
		return "ALTA_AUTO_AGENCIES";
	}

	/**
	 * Obtiene el procedimiento de modificacion
	 */
	@Override
	protected String getProcedureModi() {
		return "MODI_AUTO_AGENCIES";
	}

	@Override
	protected String getProcedureBaja() {
		return "BORR_AUTO";
	}

	@Override
	protected Map inicializaFieldToCam() {
		// A new map is built on each call, with keys on the left mapped to the names on the right;
		// EMA_COD points to the same CAM_EPR_COD name used by the other repositories of this
		// package.
		final Map<String, String> correspondenciaCamBD = new HashMap<String, String>();

		correspondenciaCamBD.put("AGE_AUT_NUM",
				"CAM_AGN_NUM_AUT");
		correspondenciaCamBD.put("EMA_COD",
				"CAM_EPR_COD");
		correspondenciaCamBD.put("AGE_AUT_FEC",
				"CAM_AGN_FEC_INI_AUT");
		correspondenciaCamBD.put("AGE_AUT_FEC_FIN",
				"CAM_AGN_FEC_FIN_AUT");
		correspondenciaCamBD.put("AGE_AUT_MOT_BAI",
				"CAM_AGN_MOT_BAI");

		// Campos de auditoría.
		correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
		correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");
		correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");

		return correspondenciaCamBD;
	}

	@Override
	protected FactoriaMap getFactoriaMap() {
		return new DefaultFactoriaMap();
	}
	

}
