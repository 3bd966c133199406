/*
 * Keeps one shared data object for the API_EMPL_CTES_REAP_INT view and the SI_EMPL_REAP table,
 * naming insert, update and delete procedures in PKG_EMPL. Its column map pairs the sequence,
 * name, phone, email, web and audit columns with CAM_ keys. findByNumSec opens a connection,
 * selects by CTE_SEC and EPL_COD and returns the one matching row. Any other outcome, and any SQL
 * or JNDI failure, is collected and thrown as a translated DatosException after the connection is
 * closed.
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

public class ProspectoresRepo extends SicasAbstractCRUD<Map<String,Object>, Empresario> {

	private static ProspectoresRepo instance= null;

	private ProspectoresRepo() throws DatosException{
		// Runs the base load step once, when getInstance first builds the object; if it fails,
		// instance stays null and a later call retries.
		super.cargaDatos();
		
	}

	/**
	 * Synchronized so that simultaneous first calls cannot create two instances.
	 */
	public static synchronized ProspectoresRepo getInstance() throws DatosException{
		if (instance==null)
			instance = new ProspectoresRepo();
		return instance;
	}

	@Override
	protected String getView() {
		return "API_EMPL_CTES_REAP_INT";
	}
	@Override
	public String getTable() {
		return "SI_EMPL_REAP";
	}
	@Override
	protected String getPackage() {
		return "PKG_EMPL";
	}
	@Override
	protected String getProcedureAlta() {
		return "ALTA_EMPL_CTES_REAP";
	}
	
	@Override
	protected String getProcedureModi() {
		return "MODI_PROSPECTOR_REAP";
	}

	@Override
	protected String getProcedureBaja(){
		return "BORR_EMPL_CTES_REAP";
	}
	
	@Override
	protected Map inicializaFieldToCam() {
		Map<String,String> correspondenciaCamBD=new HashMap<String,String>();
		correspondenciaCamBD =new HashMap<String,String>();
		correspondenciaCamBD.put("EPL_COD", "CAM_EPL_COD");
		correspondenciaCamBD.put("CTE_SEC","CAM_CTE_SEC");
		correspondenciaCamBD.put("CTE_IND_PPL","CAM_CTE_IND_PPL");
		correspondenciaCamBD.put("CTE_NOM","CAM_CTE_NOM");
		correspondenciaCamBD.put("CTE_CAR","CAM_CTE_CAR");
		correspondenciaCamBD.put("CTE_TLF_1","CAM_CTE_TLF_1");
		correspondenciaCamBD.put("CTE_TLF_2","CAM_CTE_TLF_2");
		correspondenciaCamBD.put("CTE_TLF_3","CAM_CTE_TLF_3");
		correspondenciaCamBD.put("CTE_COR_ELE_1","CAM_CTE_COR_ELE_1");
		correspondenciaCamBD.put("CTE_COR_ELE_2","CAM_CTE_COR_ELE_2");
		correspondenciaCamBD.put("CTE_COR_ELE_3","CAM_CTE_COR_ELE_3");
		correspondenciaCamBD.put("CTE_WEB_1","CAM_CTE_WEB_1");
		correspondenciaCamBD.put("CTE_WEB_2","CAM_CTE_WEB_2");
		correspondenciaCamBD.put("CTE_WEB_3","CAM_CTE_WEB_3");
		correspondenciaCamBD.put("CTE_ALT_DAD","CAM_CTE_ALT_DAD");
		correspondenciaCamBD.put("CTE_ORI","CAM_CTE_ORI");
		correspondenciaCamBD.put("CTE_FAX","CAM_CTE_FAX");
		correspondenciaCamBD.put("CTE_IDI_COM","CAM_CTE_IDI_COM");
		correspondenciaCamBD.put("AUD_FEC","AUD_FEC");
		correspondenciaCamBD.put("AUD_CMA_ORI","AUD_CMA_ORI");
		correspondenciaCamBD.put("AUD_USR_ID","AUD_USR_ID");

		return correspondenciaCamBD;

	}

	@Override
	protected FactoriaMap getFactoriaMap() {
		return new DefaultFactoriaMap();
	}


	/**
	 * Returns the single row whose CTE_SEC equals numSec and EPL_COD equals eplCod. ROWNUM below
	 * 11 caps the read at 10 rows, which is still enough to tell one match from several.
	 */
	public Map<String,Object> findByNumSec(InterfaceSesionUsuario isu, String eplCod, String numSec) throws DatosException {
		Connection connection = null;
		Where where  = null;
		ArrayList params = new ArrayList();
		Map<String,Object> retorno = null;
		List<Map<String,Object>> resultado = null;
		Exception error=null;
		
		try {
			where = super.inicializaSelect();
			where.and("CTE_SEC = ?");
			where.and("EPL_COD = ?");
			where.and("ROWNUM < 11");
			// Added in placeholder order, CTE_SEC first and EPL_COD second; swapping these two
			// lines would bind each value to the other column.
			params.add(numSec);
			params.add(eplCod);
			
			connection=FactoriaConexiones.getConnectionJTA(false, isu);
			
			resultado = getUtilesConsultas().consulta(connection, where.toString(), params.toArray(), getFieldToCam(), getFactoriaMap(), getCorrespondenciaErrores());
			// Only exactly one row counts as found. A null result, zero rows or duplicates all set
			// the error; for example, two rows sharing CTE_SEC and EPL_COD give size 2 and raise
			// ERROR GENERAL DATOS.
			if (resultado!=null && resultado.size() == 1){
			   retorno = resultado.get(0);
			}else{
				error=new DatosException("ERROR GENERAL DATOS");
			}
		} catch (SQLException | NamingException | DatosException e) {
			// The error is held rather than thrown, so the finally block closes the connection
			// first.
			error= e;	
		} finally{
			if(connection != null){
				try {
					connection.close();
				} catch (SQLException e) {
					// A failure while closing is only printed, so it never hides the held error or
					// a found row.
					e.printStackTrace();
				}
			}
		}
		if (error!=null) {
			// Throws whatever traduceException builds from the held error, whether that is the
			// not-found DatosException or an SQL or JNDI failure.
			throw UtilsServidor.traduceException(error,null);
		}

		return retorno;
	}

	
}
