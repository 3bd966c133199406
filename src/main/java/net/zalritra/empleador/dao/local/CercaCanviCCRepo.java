/*
 * Reads records of API_EMPL_CONS_CANVI_CC_INT through the SicasAbstractCRUD base class and returns
 * them as maps keyed by CAM_ names. getInstance creates the single instance on first use, and its
 * constructor runs the base class's cargaDatos. inicializaFieldToCam pairs each view column with a
 * CAM_ key, and the base class and the query helper use that pairing to translate rows. findByNif
 * hands a CAM_-keyed criterion to the inherited find. findByFilters instead writes its own WHERE
 * clause on raw column names and binds its values by position. All three write-procedure getters
 * return null.
 */
package net.zalritra.empleador.dao.local;

import com.github.jonathanhds.sqlbuilder.select.Where;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.UtilsServidor;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

/**
 * Utilizar el singleton propio.
 */
public class CercaCanviCCRepo extends SicasAbstractCRUD<Map<String, Object>, Empresario> {

	/**
	 * Holds the one shared repository. It stays null until the first getInstance call, and no
	 * shown code resets it.
	 */
	private static CercaCanviCCRepo instance = null;

	/**
	 * Private, so instances come only from getInstance. A DatosException from cargaDatos
	 * propagates and leaves instance null, so the next getInstance call tries again.
	 */
	private CercaCanviCCRepo() throws DatosException {
		super.cargaDatos();
	}

	/**
	 * Permite una unica instancia durante toda la vida de la app.
	 * 
	 * @return la referencia al obejto CercaCanviCCRepo.
	 * @throws DatosException
	 *             si sale mal.
	 */
	public static synchronized CercaCanviCCRepo getInstance() throws DatosException {
		// The check runs inside a synchronized static method, so two concurrent first callers
		// cannot both build an instance.
		if (instance == null) {
			instance = new CercaCanviCCRepo();
		}
		return instance;
	}

	@Override
	protected String getView() {
		// The view and the table have the same name, so reads and the table name refer to one
		// object.
		return "API_EMPL_CONS_CANVI_CC_INT";
	}

	@Override
	public String getTable() {
		return "API_EMPL_CONS_CANVI_CC_INT";
	}

	@Override
	protected String getPackage() {
		return "PKG_EMPL";
	}

	@Override
	protected String getProcedureAlta() {
		// No procedure names are given for insert, update or delete; all three getters return
		// null.
		return null;
	}

	@Override
	protected String getProcedureModi() {
		return null;
	}

	@Override
	protected String getProcedureBaja() {
		return null;
	}
	

	@Override
	protected Map inicializaFieldToCam() {
		// Keys are view column names and values are the CAM_ names callers use. For example, the
		// column EMA_NIF reaches callers as CAM_EPR_IDE, which is the key findByNif relies on.
		Map<String, String> correspondenciaCamBD = new HashMap<String, String>();
		correspondenciaCamBD = new HashMap<String, String>();

		correspondenciaCamBD.put("EPL_COD", "CAM_EPL_COD");

		correspondenciaCamBD.put("EMA_COD", "CAM_EPR_COD");
		correspondenciaCamBD.put("IND_NIV_01", "IND_NIV_01");
       
		/***************************************/
		// Datos Ubicación del centre de trabajo
		/***************************************/
		correspondenciaCamBD.put("VIA_COD", "CAM_EPL_TIP_VIA_PUB");
		correspondenciaCamBD.put("EPL_NOM_VIA", "CAM_EPL_NOM_VIA_PUB");
		correspondenciaCamBD.put("EPL_NUM_VIA", "CAM_EPL_NUM_VIA_PUB");
		correspondenciaCamBD.put("MUN_COD", "CAM_EPL_MUN");
		correspondenciaCamBD.put("CPS_COD", "CAM_EPL_COD_POS");
		correspondenciaCamBD.put("EPL_ACT_ECO", "CAM_EPL_ACT_ECO");
		correspondenciaCamBD.put("EPL_CEN_ESP", "CAM_EPL_CEN_ESP_EMP");
		correspondenciaCamBD.put("EPL_IND_PRO", "CAM_EPL_IND_PRO");
       
		/*****************************************/
		// Datos E/S a la DGSS
		/*****************************************/
		correspondenciaCamBD.put("EPL_REG_COT", "CAM_EPL_REG_COT");
		correspondenciaCamBD.put("EPL_PRO_COT", "CAM_EPL_PRO_COT");
		correspondenciaCamBD.put("EPL_NUM_COT", "CAM_EPL_NUM_SEC");
       
		/*****************************************/
		// Complementos del tipo de via/numero de via
		/*****************************************/
		correspondenciaCamBD.put("BIS_DUP_COD", "CAM_EPL_BIS_DUP");
		correspondenciaCamBD.put("EPL_ESC", "CAM_EPL_ESC");
		correspondenciaCamBD.put("EPL_PIS", "CAM_EPL_PIS");
		correspondenciaCamBD.put("EPL_LET_NUM_PUE", "CAM_EPL_LET_NUM_PUE");
		correspondenciaCamBD.put("EPL_NUM_TRA", "CAM_EPL_NUM_TRA");

		/*****************************************/
		// Otros Datos
		/*****************************************/
		correspondenciaCamBD.put("EPL_FEC_INC", "CAM_EPL_FEC_INC_SEP");
		correspondenciaCamBD.put("EPL_FEC_DES", "CAM_EPL_FEC_DES");

		/*****************************************/
		// Informacion relativa a la empresa
		/*****************************************/
		correspondenciaCamBD.put("EMA_NIF", "CAM_EPR_IDE");
		correspondenciaCamBD.put("CCAA_EPL_NOM_COM", "CAM_EPL_NOM_COM");
		correspondenciaCamBD.put("CCAA_EPL_LOC", "CAM_EPL_LOC");
		correspondenciaCamBD.put("CCAA_EPL_ENT_COD", "CAM_EPL_ENT_SIN");
		correspondenciaCamBD.put("CCAA_EPL_TLF1", "CAM_EPL_PRI_TEL");
		correspondenciaCamBD.put("CCCA_EPL_TLF2", "CAM_EPL_SEG_TEL");
		correspondenciaCamBD.put("CCAA_EPL_FAX", "CAM_EPL_FAX");
		correspondenciaCamBD.put("CCAA_EPL_EMAIL", "CAM_EPL_COR_ELE");
		correspondenciaCamBD.put("CCAA_EPL_CNAE", "CAM_EPL_CNA");
		correspondenciaCamBD.put("CCAA_EPL_CAL_OFE_IND", "CAM_EPL_IND_CAL_OFE");
		correspondenciaCamBD.put("CCAA_EPL_FEC_CAL_CEE", "CAM_EPL_FEC_CAL_CEN_ESP_EMP");
		correspondenciaCamBD.put("CCAA_EPL_IDI_COM", "CAM_EPL_IDI_COM");
		correspondenciaCamBD.put("CCAA_EPL_PROV_IND", "CAM_EPL_IND_PRV");
		correspondenciaCamBD.put("CCAA_EPL_CAF", "CAM_EPL_CAF");
		
	

		// The audit columns keep the same name on both sides.
		correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
		correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");
		correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");

		// findByFilters reads CAM_EPR_RAZ_SOC from its filters but matches it against EMA_RAZ_SOC,
		// the column on the left here. Its other four filters follow the same pairing, for example
		// CAM_EPL_COD_POS against CPS_COD.
		correspondenciaCamBD.put("EMA_RAZ_SOC", "CAM_EPR_RAZ_SOC");
		// This column is exposed under the lowercase name "zenremex", not under a CAM_ name.
		correspondenciaCamBD.put("CCAA_EPL_INT", "zenremex");

		return correspondenciaCamBD;
	}

	@Override
	protected FactoriaMap getFactoriaMap() {
		return new DefaultFactoriaMap();
	}

	/**
	 * Matches on the CAM_EPR_IDE key, which the map above links to the EMA_NIF column; the
	 * inherited find decides how the value is compared.
	 */
	public List<Map<String, Object>> findByNif(InterfaceSesionUsuario isu, String nif) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("CAM_EPR_IDE", nif);
		return super.find(isu, info);
	}
	
	
	/**
	   * Busca per vàries possibilitats de filtre.
	   * 
	   * @param isu
	   *          estat de sessió.
	   * @param filers
	   *          filtres a aplicar a la cerca.
	   * @return una llista de Map que indica l'actual registre i els valors de cada camp.
	   * @throws DatosException
	   *           si sale mal.
	   */
	  public List<Map<String, Object>> findByFilters(InterfaceSesionUsuario isu, Map filers) throws DatosException {
		
	    // Stays null only if the query throws, and in that case the exception is translated and
	    // rethrown rather than returned.
	    List<Map<String, Object>> ret = null;;
	    Where where = null;
	    // Holds the bind values, added in the same order as their placeholders are appended to the
	    // WHERE clause.
	    List param = new ArrayList();
	    // Only the company name is upper-cased before matching; a missing key leaves it null and
	    // skips its condition. Each filter value is cast to String, so a non-String value raises
	    // ClassCastException.
	    String razonSocial = (filers.get("CAM_EPR_RAZ_SOC") != null) ? ((String) filers.get("CAM_EPR_RAZ_SOC")).toUpperCase() : (String) filers.get("CAM_EPR_RAZ_SOC");
	    String cp = (String) filers.get("CAM_EPL_COD_POS");
	    String municipio = (String) filers.get("CAM_EPL_MUN");
	    String dni = (String) filers.get("CAM_EPR_IDE");
	    String nombreComercial = (String) filers.get("CAM_EPL_NOM_COM");

	    
	    // Try-with-resources closes the connection when the block ends, whether or not the query
	    // succeeds.
	    try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu);) {
	      where = super.inicializaSelect();

	      // A null filter adds no condition, and with no filters at all the query is the plain
	      // select from inicializaSelect. An empty string is not null, so it still adds its
	      // condition.
	      if (razonSocial != null) {
	        // Wrapped in wildcards for a substring match: "acme" becomes "%ACME%".
	        razonSocial = "%" + razonSocial + "%";
	        where.and("EMA_RAZ_SOC LIKE ?");
	        param.add(razonSocial);
	      }
	      if (cp != null) {
	        where.and("CPS_COD  = ?");
	        param.add(cp);
	      }
	      if (municipio != null) {
	        where.and("MUN_COD = ?");
	        param.add(municipio);
	      }
	      // The identifier gets only a trailing wildcard, so it matches by prefix: "1234" becomes
	      // "1234%".
	      if (dni != null) {
	        dni = dni + "%";
	        where.and("EMA_NIF LIKE ?");
	        param.add(dni);
	      }
	      if (nombreComercial != null) {
	    	 // A substring match like the company name, except that the value keeps its original
	    	 // case.
	    	 nombreComercial = "%" + nombreComercial + "%";  
	     	 where.and("CCAA_EPL_NOM_COM LIKE ?");
		     param.add(nombreComercial);
		  }
	   
	      where.toString();

	      // The query text and the bound values go together to the shared query helper, which uses
	      // the field mapping and the map factory to build the result maps.
	      ret = getUtilesConsultas().consulta(conn, where.toString(), param.toArray(), getFieldToCam(), getFactoriaMap(),
	          getCorrespondenciaErrores());

	    } catch (SQLException | NamingException e) {
	      // SQL and naming-lookup failures are passed to UtilsServidor.traduceException, and
	      // whatever it returns is thrown.
	      throw UtilsServidor.traduceException(e, null);
	    } finally {
	      where = null;
	    }
	    return ret;
	  }
}
