/*
 * Gives one shared reader over the API_HIST_EMPL_EMPR view, whose column map pairs an EPL_COD with
 * old and new EMA_COD and EMA_NIF values, the contribution fields and audit fields, each under a
 * CAM_ key. Callers get it from getInstance and pass findEnData a map with a date range and a row
 * limit. The method filters AUD_FEC by whole days, caps the rows with ROWNUM and returns them read
 * through the column map. The three procedure getters return null.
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

public class HistorialCanviCif extends SicasAbstractCRUD<Map<String,Object>, Empresario> {

	private static HistorialCanviCif instance= null;

	private HistorialCanviCif() throws DatosException{
		// Called once, while the single instance is built; a DatosException here leaves instance
		// null, so a later getInstance call retries.
		super.cargaDatos();
		
	}

	/**
	 * Synchronized so concurrent first calls share one instance.
	 */
	public static synchronized HistorialCanviCif getInstance() throws DatosException{
		if (instance==null)
			instance = new HistorialCanviCif();
		return instance;
	}

	@Override
	protected String getView() {
		return "API_HIST_EMPL_EMPR";
	}
	@Override
	public String getTable() {
		return "HIST_EMPL_EMPR";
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
		correspondenciaCamBD.put("EPL_COD", "CAM_EPL_COD");
		correspondenciaCamBD.put("EMA_COD_OLD","CAM_EPR_COD_OLD");
		correspondenciaCamBD.put("EMA_NIF_OLD","CAM_EPR_NIF_OLD");
		correspondenciaCamBD.put("EMA_COD_NEW","CAM_EPR_COD_NEW");
		correspondenciaCamBD.put("EMA_NIF_NEW","CAM_EPR_NIF_NEW");
		correspondenciaCamBD.put("EPL_REG_COT","CAM_EPL_REG_COT");
		correspondenciaCamBD.put("EPL_PRO_COT","CAM_EPL_PRO_COT");
		correspondenciaCamBD.put("EPL_NUM_COT","CAM_EPL_COD_CUE_COT");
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
	 * Expects CAM_EPL_FEC_INI and CAM_EPL_FEC_FIN as date strings Fecha accepts and
	 * LIMIT_ORACLE_SELECT as the cap; a null data map fails at the first get.
	 */
	public List<Map<String, Object>> findEnData(InterfaceSesionUsuario isu, Map<String, Object> data) throws DatosException {
        Where where=null;
        List<Map<String, Object>> ret=null;
    	String dataIni=(String)data.get("CAM_EPL_FEC_INI");
    	String dataFi=(String)data.get("CAM_EPL_FEC_FIN");
		String limit = (String)data.get("LIMIT_ORACLE_SELECT"); 
    	Fecha[] param = {null, null}; 

		try (Connection conn=FactoriaConexiones.getConnectionJTA(false, isu)) {

			// Parsed inside the try, so a bad date string ends in the same translated exception as
			// a database error.
			param[0]= new Fecha(dataIni);
			param[1]= new Fecha(dataFi);

			where = super.inicializaSelect();
			where.and("trunc(AUD_FEC) BETWEEN " + param[0].fecha2Query() + " AND " + param[1].fecha2Query());
			// the row limit comes from the caller, so it is bound as a parameter
			where.and(" ROWNUM <= ?");

			where.toString();

			// With trunc on AUD_FEC and BETWEEN, both end days are included whole, so a row
			// audited at 18:00 on the end day is returned. Only the limit is bound; the dates are
			// already in the SQL text, so any added placeholder needs its value in this array in
			// order.
			ret= getUtilesConsultas().consulta(conn, where.toString(), new Object[] {limit}, getFieldToCam(), getFactoriaMap(), getCorrespondenciaErrores());
		} catch (SQLException | NamingException |FechaException e) {
			// The connection is already closed when this runs, and each caught error leaves as the
			// exception traduceException builds.
			throw UtilsServidor.traduceException(e,null);
		}finally{
			
			where =null;
		}
	
		return ret;
	}

}
