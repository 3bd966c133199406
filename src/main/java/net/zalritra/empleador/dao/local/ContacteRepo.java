/*
 * Manages a workplace's contact records through SicasAbstractCRUD. It reads from the view
 * API_EMPL_CTES_REAP_INT and names the table SI_EMPL_CTES_REAP plus three PKG_EMPL procedures for
 * insert, update and delete. A lazily created singleton runs cargaDatos once, and results are maps
 * keyed by the CAM_ names from inicializaFieldToCam. findByNumSec writes column names directly
 * into its WHERE clause, while nomCargoToSec turns CAM_ names back into columns with
 * getCamTofield; both use a JTA connection. findByPrincipal passes CAM_-keyed criteria to the
 * inherited find.
 */
package net.zalritra.empleador.dao.local;

import com.github.jonathanhds.sqlbuilder.builder.QueryBuilderOracle;
import com.github.jonathanhds.sqlbuilder.select.From;
import com.github.jonathanhds.sqlbuilder.select.Select;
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

public class ContacteRepo extends SicasAbstractCRUD<Map<String, Object>, Empresario> {

	/**
	 * The shared instance, null until the first getInstance call.
	 */
	private static ContacteRepo instance = null;

	/**
	 * A DatosException from cargaDatos leaves instance null, so a later getInstance call retries
	 * the construction.
	 */
	private ContacteRepo() throws DatosException {
		super.cargaDatos();
	}

	/**
	 * Permite una unica instancia durante toda la vida de la app.
	 * 
	 * @return la referencia al obejto ContacteRepo.
	 * @throws DatosException
	 *             si sale mal.
	 */
	public static synchronized ContacteRepo getInstance() throws DatosException {
		// Runs inside a synchronized method, so concurrent first calls create only one repository.
		if (instance == null) {
			instance = new ContacteRepo();
		}
		return instance;
	}

	@Override
	protected String getView() {
		return "API_EMPL_CTES_REAP_INT";
	}

	@Override
	public String getTable() {
		// Differs from getView; nomCargoToSec queries getView, not this table.
		return "SI_EMPL_CTES_REAP";
	}

	@Override
	protected String getPackage() {
		return "PKG_EMPL";
	}

	@Override
	protected String getProcedureAlta() {
		// Names of PKG_EMPL procedures handed to the base class for insert, update and delete.
		return "ALTA_EMPL_CTES_REAP";
	}

	@Override
	protected String getProcedureModi() {
		return "MODI_EMPL_CTES_REAP";
	}

	@Override
	protected String getProcedureBaja() {
		return "BORR_EMPL_CTES_REAP";
	}

	@Override
	protected Map inicializaFieldToCam() {
		Map<String, String> correspondenciaCamBD = new HashMap<String, String>();
		correspondenciaCamBD = new HashMap<String, String>();

		/*****************************************/
		// Informacio de la taula de contactes
		/*****************************************/
		correspondenciaCamBD.put("EMA_COD", "CAM_EPR_COD");
		// findByNumSec filters on this column together with CTE_SEC. findByPrincipal filters on
		// CAM_EPL_COD together with CAM_CTE_IND_PPL.
		correspondenciaCamBD.put("EPL_COD", "CAM_EPL_COD");
		correspondenciaCamBD.put("CTE_SEC", "CAM_CTE_SEC");
		correspondenciaCamBD.put("CTE_IND_PPL", "CAM_CTE_IND_PPL");
		correspondenciaCamBD.put("CTE_NOM", "CAM_CTE_NOM");
		correspondenciaCamBD.put("CTE_CAR", "CAM_CTE_CAR");
		correspondenciaCamBD.put("CTE_TLF_1", "CAM_CTE_TLF_1");
		correspondenciaCamBD.put("CTE_TLF_2", "CAM_CTE_TLF_2");
		correspondenciaCamBD.put("CTE_TLF_3", "CAM_CTE_TLF_3");
		correspondenciaCamBD.put("CTE_COR_ELE_1", "CAM_CTE_COR_ELE_1");
		correspondenciaCamBD.put("CTE_COR_ELE_2", "CAM_CTE_COR_ELE_2");
		correspondenciaCamBD.put("CTE_COR_ELE_3", "CAM_CTE_COR_ELE_3");
		correspondenciaCamBD.put("CTE_WEB_1", "CAM_CTE_WEB_1");
		correspondenciaCamBD.put("CTE_WEB_2", "CAM_CTE_WEB_2");
		correspondenciaCamBD.put("CTE_WEB_3", "CAM_CTE_WEB_3");
		correspondenciaCamBD.put("CTE_ALT_DAD", "CAM_CTE_ALT_DAD");
		correspondenciaCamBD.put("CTE_ORI", "CAM_CTE_ORI");
		correspondenciaCamBD.put("CTE_FAX", "CAM_CTE_FAX");

		correspondenciaCamBD.put("CTE_IDI_COM", "CAM_CTE_IDI_COM");
		
		/*****************************************/
		// Datos de auditoria
		/*****************************************/
		correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
		correspondenciaCamBD.put("AUD_CMA_ORI", "AUD_CMA_ORI");
		correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");

		return correspondenciaCamBD;
	}

	@Override
	protected FactoriaMap getFactoriaMap() {
		return new DefaultFactoriaMap();
	}

	/**
	 * Busca por código de centro y por secuencia. Si no se encuentra exactamente
	 * un registro da error.
	 * 
	 * @param isu
	 * @param eplCod
	 * @param numSec
	 * @return
	 * @throws DatosException
	 */

	public Map<String, Object> findByNumSec(InterfaceSesionUsuario isu, String eplCod, String numSec)
			throws DatosException {
		// Closed by hand in finally rather than by try-with-resources, and only if it was actually
		// opened.
		Connection connection = null;
		Where where = null;
		ArrayList params = new ArrayList();
		Map<String, Object> retorno = null;
		// Any failure, including finding no row, is stored here so that the connection is closed
		// before the translated exception is thrown.
		Exception error = null;
		try {
			where = super.inicializaSelect();
			where.and("CTE_SEC = ? AND EPL_COD = ? AND  ROWNUM <= 1");
			// Bound in placeholder order: numSec for CTE_SEC first, then eplCod for EPL_COD.
			params.add(numSec);
			params.add(eplCod);
			connection = FactoriaConexiones.getConnectionJTA(false, isu);

			List<Map<String, Object>> resultado = getUtilesConsultas().consulta(connection, where.toString(),
					params.toArray(), getFieldToCam(), getFactoriaMap(), getCorrespondenciaErrores());

			// ROWNUM <= 1 caps the result at one row, so the else branch covers the no-match case.
			// Zero rows end in DatosException "ERROR GENERAL DATOS" rather than a null return.
			if (resultado != null && resultado.size() == 1) {
				retorno = resultado.get(0);
			} else {
				error = new DatosException("ERROR GENERAL DATOS");
			}
		} catch (SQLException | NamingException | DatosException e) {
			error = e;
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					// A failure while closing is only printed; it neither replaces the result nor
					// hides a pending error.
					e.printStackTrace();
				}
			}
		}
		// The stored error, whether raised above or caught, goes through
		// UtilsServidor.traduceException before being thrown.
		if (error != null) {
			throw UtilsServidor.traduceException(error, null);
		}

		return retorno;
	}

	/**
	 * Buscam un registre per el que coincideixi epl, nom i càrrec.
	 * 
	 * @param isu
	 *          estat de sessió.
	 * @param eplCod
	 *          codi empresa/lloc.
	 * @param nom
	 *          nom coincident.
	 * @param cargo
	 *          cargo coincident.
	 * @return el registre trobat o null.
	 * @throws DatosException
	 *           si sale mal.
	 */
	public Map<String, Object> nomCargoToSec(InterfaceSesionUsuario isu, Long eplCod, String nom,
			String cargo) throws DatosException {

		Where where = null;
		ArrayList params = new ArrayList();
		QueryBuilderOracle queryBuilder = null;

		Map<String, Object> contacte;
		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			queryBuilder = new QueryBuilderOracle(conn);
			Select sel = queryBuilder.select();
			// Only the column mapped to CAM_CTE_SEC is selected, and getCamTofield turns the CAM_
			// key back into that view column.
			sel.column((String) getCamTofield().get("CAM_CTE_SEC"));

			// Reads from the view, not from getTable.
			From from = sel.from().table(getView());

			where = from.where();
			where.toString();
			// Both sides of the name test are upper-cased and passed through Oracle TRANSLATE,
			// which maps each accented vowel to its plain vowel. The trailing space in the source
			// list has no counterpart, so spaces are dropped and "José María" equals "JOSEMARIA".
			// The employer code and cargo must match exactly.
			String nomField = (String) getCamTofield().get("CAM_CTE_NOM");
			where.and((String) getCamTofield().get("CAM_EPL_COD") + "= ?").and("TRANSLATE(UPPER(" + nomField
					+ "),'ÁÉÍÓÚÀÈÌÒÙÄËÏÖÜÂÊÎÔÛ ','AEIOUAEIOUAEIOUAEIOU') = "
					+ "TRANSLATE(UPPER(?),'ÁÉÍÓÚÀÈÌÒÙÄËÏÖÜÂÊÎÔÛ ','AEIOUAEIOUAEIOUAEIOU')")
					.and((String) getCamTofield().get("CAM_CTE_CAR") + "= ?");
			// Bound in placeholder order: employer code, name, cargo.
			params.add(eplCod);
			params.add(nom);
			params.add(cargo);
			// Asks the helper for one record returned as a map, not a list.
			contacte = getUtilesConsultas().consulta1Registro(conn, where.toString(),
					params.toArray(), getFieldToCam(), getFactoriaMap(), getCorrespondenciaErrores());
		} catch (SQLException | NamingException e) {
			// SQL and naming-lookup failures are passed to UtilsServidor.traduceException and the
			// result is thrown.
			throw UtilsServidor.traduceException(e, null);
		} finally {
			where = null;
			queryBuilder = null;
		}
		return contacte;
	}

	/**
	 * Buscam el contacte principal.
	 * 
	 * @param isu
	 *          estat de sessió.
	 * @param eplCod
	 *          codi de l'empresa/lloc.
	 * @return el contacte o null.
	 * @throws DatosException
	 *           si sale mal.
	 */
	public Map<String, Object> findByPrincipal(InterfaceSesionUsuario isu, String eplCod)
			throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("CAM_EPL_COD", eplCod);
		// Restricts the search to contacts of this employer code whose principal flag is "S".
		info.put("CAM_CTE_IND_PPL", "S");
		List<Map<String, Object>> list = super.find(isu, info);
		// If several contacts carry the flag, the first one find returns wins; no match gives
		// null.
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

}
