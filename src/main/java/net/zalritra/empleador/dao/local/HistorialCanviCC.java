/*
 * Gives one shared reader over the API_HIST_EMPL_CONT_COTI view, pairing its columns, mostly
 * old/new value pairs plus audit fields, with CAM_ keys. Callers get it from getInstance and call
 * findEnData with a start date, an end date and a row limit. That method adds a whole-day filter
 * on AUD_FEC and a ROWNUM cap to the base select, then returns the rows read through the column
 * map. The insert, update and delete procedure getters all return null.
 */
package net.zalritra.empleador.dao.local;

import com.github.jonathanhds.sqlbuilder.select.Where;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.UtilsServidor;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.FactoriaMap;
import net.calnovan.datos.SicasAbstractCRUD;

public class HistorialCanviCC extends SicasAbstractCRUD<Map<String,Object>, Empresario> {

	private static HistorialCanviCC instance= null;

	private HistorialCanviCC() throws DatosException{
		// Runs the base load step once, when the single instance is built; if it throws
		// DatosException, instance stays null and the next getInstance call tries again.
		super.cargaDatos();
		
	}

	/**
	 * Synchronized so two threads making the first call at once cannot each build an instance.
	 */
	public static synchronized HistorialCanviCC getInstance() throws DatosException{
		if (instance==null)
			instance = new HistorialCanviCC();
		return instance;
	}

	@Override
	protected String getView() {
		return "API_HIST_EMPL_CONT_COTI";
	}
	@Override
	public String getTable() {
		return "HIST_EMPL_CONT_COTI";
	}
	@Override
	protected String getPackage() {
		return "PKG_EMPL";
	}
	@Override
	protected String getProcedureAlta() {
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
		Map<String,String> correspondenciaCamBD=new HashMap<String,String>();
		correspondenciaCamBD =new HashMap<String,String>();
		correspondenciaCamBD.put("EPL_COD_OLD", "CAM_EPL_COD_OLD");
		correspondenciaCamBD.put("EPL_COD_NEW","CAM_EPL_COD_NEW");
		correspondenciaCamBD.put("EMA_NIF","CAM_EPR_IDE");
		correspondenciaCamBD.put("EPL_REG_COT_ANT","CAM_EPL_COT_REG_OLD");
		correspondenciaCamBD.put("EPL_PRO_COT_ANT","CAM_EPL_COT_PRV_OLD");
		correspondenciaCamBD.put("EPL_NUM_COT_ANT","CAM_EPL_COT_NUM_OLD");
		correspondenciaCamBD.put("EPL_REG_COT_NEW","CAM_EPL_COT_REG_NEW");
		correspondenciaCamBD.put("EPL_PRO_COT_NEW","CAM_EPL_COT_PRV_NEW");
		correspondenciaCamBD.put("EPL_NUM_COT_NEW","CAM_EPL_COT_NUM_NEW");
		correspondenciaCamBD.put("AUD_FEC","AUD_FEC");
		correspondenciaCamBD.put("AUD_USR_ID","AUD_USR_ID");
		return correspondenciaCamBD;

	}

	@Override
	protected FactoriaMap getFactoriaMap() {
		return new DefaultFactoriaMap();
	}

	/**
	 * The data map must hold CAM_EPL_FEC_INI and CAM_EPL_FEC_FIN as strings Fecha can parse, and
	 * LIMIT_ORACLE_SELECT as the row cap; a null map fails at the first get.
	 */
	public List<Map<String, Object>> findEnData(InterfaceSesionUsuario isu, Map<String, Object> data) throws DatosException {
        Where where=null;
        List<Map<String, Object>> ret=null;
    	String dataIni=(String)data.get("CAM_EPL_FEC_INI");
    	String dataFi=(String)data.get("CAM_EPL_FEC_FIN");
		String limit = (String)data.get("LIMIT_ORACLE_SELECT");
    	Fecha[] param = {null, null}; 

		try (Connection conn=FactoriaConexiones.getConnectionJTA(false, isu)) {

			param[0]= new Fecha(dataIni);
			param[1]= new Fecha(dataFi);

			where = super.inicializaSelect();
			
			where.and("trunc(AUD_FEC) BETWEEN " + param[0].fecha2Query() + " AND " + param[1].fecha2Query());
			// the row limit comes from the caller, so it is bound as a parameter
			where.and(" ROWNUM <= ?");

			where.toString();

			// trunc drops the time of day, so with both ends inclusive a row audited at 23:59 on
			// the end date still matches. The limit is the only bind value, for the single
			// placeholder; the dates are inlined by fecha2Query, so a new placeholder needs its
			// value added here in order.
			ret= getUtilesConsultas().consulta(conn, where.toString(), new Object[] {limit}, getFieldToCam(), getFactoriaMap(), getCorrespondenciaErrores());
		} catch (SQLException | NamingException |FechaException e) {
			// By now try-with-resources has closed the connection; SQL, JNDI and date-parse errors
			// all leave through traduceException.
			throw UtilsServidor.traduceException(e,null);
		}finally{
			
			where =null;
		}
	
		return ret;
	}

}
