/*
 * Reads the identifier-change history of an employer through a lazily created singleton built on a
 * generic CRUD base. The constructor loads the base data and then fetches the argument list of the
 * package's query procedure. That list is reused by every call that runs the procedure with merged
 * employer, filter and audit data. A second read builds a select from the base class, filtered by
 * audit date and capped by a row count, and maps the result columns through the correspondence
 * defined here. Only the query procedure is named; the insert, update and delete procedure getters
 * return null.
 */
package net.zalritra.empresari.dao.local;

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
import net.zenremex.demanda.util.UtilidadesDatos;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.empresari.model.pojo.FiltrosConsulta;
import net.zalritra.util.UtilsServidor;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

public class HistorialCanvisIdEmpresariRepo extends SicasAbstractCRUD<Map<String, Object>, Empresario> {
	private static HistorialCanvisIdEmpresariRepo instance = null;
	/**
	 * Filled once in the constructor and reused by every ejecutaConsulta call; it stays null only
	 * if getProcedureConsulta returns null.
	 */
	private String[][] argumentosConsulta;

	private HistorialCanvisIdEmpresariRepo() throws DatosException {
		super.cargaDatos();

		if (getProcedureConsulta() != null) {
			argumentosConsulta = getUtilesConsultas().getArguments(getPackage(), getProcedureConsulta());
		}
	}

	/**
	 * Synchronized so concurrent first calls build a single instance; if the constructor throws,
	 * instance stays null and the next call tries again.
	 */
	public static synchronized HistorialCanvisIdEmpresariRepo getInstance() throws DatosException {

		if (instance == null) {
			instance = new HistorialCanvisIdEmpresariRepo();
		}
		return instance;
	}

	@Override
	protected String getView() {
		return "API_HIST_EMPR_IDNT_DESC_INT";
	}

	@Override
	public String getTable() {
		return "HIST_EMPR_IDNT";
	}

	@Override
	protected String getPackage() {
		return "PKG_EMPR";
	}

	@Override
	protected String getProcedureAlta() {
		return null;
	}

	@Override
	protected String getProcedureModi() {
		return null;
	}

	protected String getProcedureConsulta() {
		return "CONS_HIST_EMPR_IDNT";
	}

	@Override
	protected String getProcedureBaja() {
		return null;
	}

	@Override
	protected Map inicializaFieldToCam() {
		Map<String, String> correspondenciaCamBD = new HashMap<String, String>();

		correspondenciaCamBD.put("EMA_COD", "CAM_EPR_COD");
		correspondenciaCamBD.put("EMA_NIF", "CAM_EPR_IDE");
		correspondenciaCamBD.put("FEC_CONS", "CAM_FEC_CONS");
		correspondenciaCamBD.put("EMA_NIF_NEW", "CAM_EPR_NIF_NEW");
		correspondenciaCamBD.put("EMA_NIF_OLD", "CAM_EPR_NIF_OLD");
		correspondenciaCamBD.put("EMA_JURI_FORM_NEW", "CAM_EPR_CAM_JURI_FORM_NEW");
		correspondenciaCamBD.put("EMA_JURI_FORM_OLD", "CAM_EPR_CAM_JURI_FORM_OLD");
		correspondenciaCamBD.put("AUD_FEC", "AUD_FEC");
		correspondenciaCamBD.put("AUD_USR_ID", "AUD_USR_ID");

		return correspondenciaCamBD;

	}

	@Override
	protected FactoriaMap getFactoriaMap() {
		return new DefaultFactoriaMap();
	}

	public final String ejecutaConsulta(InfoEprVO info, Map<String, Object> auditoria) throws DatosException {

		Map<String, Object> params = new HashMap<String, Object>();
		// Filter info is merged after employer info, so on a duplicate key the filter's value
		// wins.
		params.putAll(info.getEmpresari().getInfo());
		params.putAll(info.getfConsulta().getInfo());
		InterfaceSesionUsuario isu = info.getIsu();
		// Audit data is rebuilt from the session only when the caller passes none or an empty map.
		if (auditoria == null || auditoria.isEmpty()) {
			auditoria = UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
		}
		// Calls the function PKG_EMPR.CONS_HIST_EMPR_IDNT with the arguments loaded at
		// construction.
		return ejecutaFunction(isu, getPackage().concat(".".concat(getProcedureConsulta())), argumentosConsulta, params,
				auditoria);
	}

	/**
	 * Recupera los datos del historial de cambios del identificador de la empresa
	 * que superan el filtro por fechas, limitados a {@code limit} filas.
	 **/
	public List<Map<String, Object>>  consultaHistorialCanvisId(InterfaceSesionUsuario isu, FiltrosConsulta filtro, String limit)
			throws DatosException {
		Where where = null;
		List<Map<String, Object>> ret = null;
		ArrayList params = new ArrayList();

		// The connection is opened per call and closed by try-with-resources once the rows are
		// mapped.
		try (Connection conn = FactoriaConexiones.getConnectionJTA(false, isu)) {
			where = super.inicializaSelect();
			
			// Parameters are added in the same order as the placeholders: with no start date the
			// list is [end date, limit], otherwise [start date, end date, limit].
			if (null != filtro.getFechaInicio()) {
				where.and("trunc(AUD_FEC) >= TRUNC(?)");
				params.add(filtro.getFechaInicio());
			}
			where.and("trunc(AUD_FEC) <= TRUNC(?)");
			params.add(filtro.getFechaFin());
			where.and("ROWNUM <= ?");
			// A non-numeric limit throws NumberFormatException, which the catch below does not
			// handle.
			params.add(Integer.parseInt(limit));
			ret =  getUtilesConsultas().consulta(conn, where.toString(), params.toArray(),
					getFieldToCam(),getFactoriaMap(),getCorrespondenciaErrores());

		} catch (SQLException | NamingException e) {
			// Only SQL and naming failures are translated into the data-layer exception.
			throw UtilsServidor.traduceException(e, null);
		} finally {
			where = null;
		}
		
		return ret;
	}

}
