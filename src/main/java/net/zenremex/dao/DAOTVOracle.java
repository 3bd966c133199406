package net.zenremex.dao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.util.FactoriaConexiones;

import net.zenremex.clases.fecha.Fecha;
import net.calnovan.HashMapNM;

import org.apache.log4j.Logger;

class DAOTVOracle implements CtesDAOTVOracle {

	final static String EN_INFORMES = "tablasinformes.conf";

	Logger myLog = Logger.getLogger(getClass());
	final static String FILTRO_VIGENCIA = " VAL_FEC_INI <= sysdate "
			+ "AND nvl(VAL_FEC_FIN,sysdate+1) > sysdate ";
	final static String FILTRO_CADUCADOS = " nvl(VAL_FEC_FIN,sysdate+1) < sysdate";
	final static String TRANSLATE_VAL_VAL = "TRANSLATE(UPPER(VAL_VAL),'ÁÉÍÓÚÀÈÌÒÙÄËÏÖÜÂÊÎÔÛ','AEIOUAEIOUAEIOUAEIOU')";
	final static String TRANSLATE_VAL_DES = "TRANSLATE(UPPER(VAL_DES),'ÁÉÍÓÚÀÈÌÒÙÄËÏÖÜÂÊÎÔÛ','AEIOUAEIOUAEIOUAEIOU')";

	public DAOTVOracle() {
	}

	/**
	 * Devuelve un map con el código y la vista correspondientes a las tablas
	 * de TRATAMIENTO
	 *
	 * @return un Objeto Map
	 * @throws SQLException
	 *             Aun por definir
	 */
	Map selectOrigenesTratos() throws SQLException {
		return this.retornaResultadoVista("SELECT DEF_COD,DEF_TIP_OTV "
				+ "FROM API_VAL_DEFTAB_INT");
	}

	Map selectOrigenesTratosX() throws SQLException {
		return this.retornaResultadoVista("SELECT DEF_ID,DEF_TIP_OTV "
				+ "FROM API_VAL_DEFTAB_X_INT");
	}

	/**
	 * Devuelve un map con el código y la vista correspondientes
	 *
	 * @return un Objeto Map
	 * @throws SQLException
	 *             Aun por definir
	 */
	Map selectOrigenesVistas() throws SQLException {
		return this.retornaResultadoVista("SELECT DEF_COD,DEF_NOM_TAB_MAP "
				+ "FROM API_VAL_DEFTAB_INT");
	}

	Map selectOrigenesVistasX() throws SQLException {
		return this.retornaResultadoVista("SELECT DEF_ID,DEF_NOM_TAB_MAP "
				+ "FROM API_VAL_DEFTAB_X_INT");
	}

	Map selectOrigenesX() throws SQLException {
		return this
				.retornaResultadoVista("SELECT DEF_ID,DEF_COD FROM API_VAL_DEFTAB_X_INT");

	}

	/**
	 * Devuelve un map con el código y resto de información correspondiente a
	 * los parámetros funcionales
	 *
	 * @return un Objeto Map
	 * @throws SQLException
	 *             Aun por definir
	 */
	Map selectParametrosFuncionales() throws SQLException {
		return this
				.retornaResultadoVistaParFunc("SELECT PAR_ID,PAR_DES,PAR_VAL,PAR_VAL_MIN,PAR_VAL_MAX "
						+ "FROM API_PARA_FUNC_VIGE_INT");
	}

	/**
	 * Devuelve un map con el código y resto de información correspondiente a
	 * las disponibilidades específicas
	 * 
	 * @param codDisp
	 *            El código de la disponibilidad a buscar
	 * @return un Objeto Map
	 * @throws SQLException
	 *             Aun por definir
	 */
	public Map selectDisponibilidadesEspecificas(String codDisp)
			throws SQLException {

		return this
				.retornaResultadoVistaDisEsp("SELECT VAL_VAL, VAL_DES, VDE_BUS_PAR, "
						+ "VDE_OCU_COD, VDE_NIV_PRO, VDE_SRV_COD, VDE_ESP_FOR, "
						+ "VDE_FAM_PRO, VDE_ARE_CON, VDE_ACC_SRV, VDE_DIS_DEM,"
						+ "VDE_FEC_INI, VDE_FEC_FIN "
						+ "FROM API_VAL_DEMA_DISP_ESPE_INT WHERE VAL_VAL = '"
						+ escapaComillas(codDisp) + "'");
	}

	/**
	 * Obtiene un HashMap con los valores correspondientes a VAL_VAL,VAL_DES
	 * segun la vista y el codigo pasados como parametros.
	 * 
	 * @return HashMapNM con VAL_VAL VAL_DES IDI_COD
	 */
	Map selectOrigenTratamientoVALDES(String nVista, String codigo,
			boolean dinamico, boolean vigentes, boolean caducados) {
		return retornaResultadoVistaVALDESCODDES(nVista, codigo, dinamico,
				vigentes, caducados);
	}

	/**
	 * Obtiene un HashMap con los valores correspondientes a VAL_VAL,VAL_DES
	 * segun la vista y el codigo pasados como parametros, VAL_KEY corresponde
	 * al id del nodo arbol padre en este caso
	 * 
	 * @return HashMapNM con VAL_VAL,VAL_DES agrupados por VAL_KEY
	 */
	Map selectOrigenTratamientoARBOL1(String nVista, List val_key, String codigo,
			boolean dinamico, boolean vigentes, boolean caducados) {
		return retornaResultadoVistaARBOL1CODKEY(nVista, val_key, codigo,
				dinamico, vigentes, caducados);
	}

	/**
	 * Obtiene un HashMap con los valores correspondientes a VAL_VAL,VAL_DES
	 * segun la vista, el DEF_COD y el codigo pasados como parametros.
	 * 
	 * @return HashMapNM con VAL_VAL VAL_DES IDI_COD
	 */
	Map selectOrigenTratamientoTABVAL(String nVista, String def_cod,
			String codigo, boolean dinamico, boolean vigentes, boolean caducados) {
		return retornaResultadoVistaTABVAL(nVista, def_cod, codigo, dinamico,
				vigentes, caducados);
	}

	/**
	 * Obtiene todos los VAL_VAL de la vista como claves de un map con valor
	 * vacio. Si codigo no es vacio sirve para comprobar que existe el valor
	 * 
	 * @return HashMapNM con VAL_VAL
	 */
	Map selectOrigenTratamientoSOLCOD(String nVista, String codigo,
			boolean dinamico, boolean vigentes, boolean caducados) {
		return retornaResultadoVistaSOLCOD(nVista, codigo, dinamico, vigentes,
				caducados);
	}

	/**
	 * Obtiene un HashMap con los valores correspondientes a VAL_VAL,VAL_DES
	 * segun la vista y el codigo pasados como parametros.
	 * 
	 * @return HashMapNM con VAL_VAL,VAL_DES
	 */
	Map selectOrigenTratamientoCODDES(String nVista, String codigo,
			boolean dinamico, boolean vigentes, boolean caducados) {
		return retornaResultadoVistaVALDESCODDES(nVista, codigo, dinamico,
				vigentes, caducados);
	}

	/**
	 * Obtiene un HashMap con los valores correspondientes a VAL_VAL,VAL_DES
	 * segun la vista y el codigo pasados como parametros, VAL_KEY corresponde
	 * al id del nodo arbol padre en este caso
	 * 
	 * @return HashMapNM con VAL_VAL,VAL_DES agrupados por VAL_KEY
	 */
	Map selectOrigenTratamientoCODKEY(String nVista, List claves, String codigo,
			boolean dinamico, boolean vigentes, boolean caducados) {
		return retornaResultadoVistaARBOL1CODKEY(nVista, claves, codigo,
				dinamico, vigentes, caducados);
	}

	/**
	 * Obtiene un HashMap con los valores correspondientes a VAL_VAL,VAL_DES
	 * segun la vista, el DEF_COD y el codigo pasados como parametros, VAL_KEY
	 * corresponde al id del nodo TABVAL padre en este caso. Es como la
	 * invocacion ARBOL pero filtrando ademas por DEF_COD
	 * 
	 * @return HashMapNM con VAL_VAL,VAL_DES agrupados por VAL_KEY
	 */
	Map selectOrigenTratamientoTABKEY(String nVista, String def_cod,
			List claves, String codigo, boolean dinamico, boolean vigentes,
			boolean caducados) {
		return retornaResultadoVistaTABKEY(nVista, def_cod, claves, codigo,
				dinamico, vigentes, caducados);
	}

	/**
	 * Actualiza el String de SQL para filtrar datos por fecha. No contemplado
	 * si la vista tiene o no fecha
	 * 
	 * @param strSQL El string con sql a modificar
	 * @return El String de consulta ya tunneado
	 */
	private String filtraVigenciaQueryTabVal(String strSQL) {
		if (strSQL.indexOf("WHERE") > 0) {
			strSQL = strSQL + " AND " + FILTRO_VIGENCIA;
		} else {
			strSQL = strSQL + " WHERE " + FILTRO_VIGENCIA;
		}
		return strSQL;
	}

	/**
	 * Actualiza el String de SQL para filtrar los datos caducados. No
	 * contemplado si la vista tiene o no fecha
	 * 
	 * @param strSQL
	 *            El string con sql a modificar
	 * @return El String de consulta ya tunneado
	 */
	private String filtraCaducadosQueryTabVal(String strSQL) {

		if (strSQL.indexOf("WHERE") > 0) {
			strSQL = strSQL + " AND " + FILTRO_CADUCADOS;
		} else {
			strSQL = strSQL + " WHERE " + FILTRO_CADUCADOS;
		}
		return strSQL;
	}

	/**
	 * Duplica las comillas simples para poder meter el valor dentro de un
	 * literal SQL
	 */
	private String escapaComillas(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * A partir del valor VAL_VAL un list de equivalencias entre códigos. Si
	 * nVista es nulo retorna null. Si no hay códigos a obtener retorna un
	 * List vacio
	 */
	public List resuelveVALKEY(String nVista, String def_cod, String ival_val,
			boolean esTabVal) {
		List result = null;

		if (nVista == null) {
			return null;
		}

		String strSQL = "SELECT VAL_KEY FROM " + nVista + " WHERE ";
		if (esTabVal) {
			strSQL = strSQL + " DEF_COD='" + escapaComillas(def_cod) + "' AND ";
		}
		strSQL = strSQL + " VAL_VAL='" + escapaComillas(ival_val) + "'";

		if (myLog.isInfoEnabled()) {
			myLog.info("strSQL = " + strSQL);
		}

		Connection con = null;
		PreparedStatement ps = null;

		try {

			con = FactoriaConexiones.getConnection(false);
			ps = con.prepareStatement(strSQL);

			ResultSet rs = ps.executeQuery();
			result = new ArrayList();
			if (rs == null) {
				return result;
			}

			while (rs.next()) {
				result.add(rs.getString(1));
			}

			rs.close();
			ps.close();

		} catch (Exception sqe) {
			myLog.debug(sqe + " resuelveVALKEY: La SQL es = " + strSQL);
			result = new ArrayList();

		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}

		}

		return result;

	}

	public Map buscarCadenaEnVista(String vista, String cadena, String val_idio,
			String subtabla) {

		cadena = cadena.toUpperCase();
		// quitamos comillas simples metidas dentro del filtro
		cadena = cadena.replaceAll("'", "''");

		String strSQL = "SELECT VAL_VAL,VAL_DES FROM " + vista + " WHERE "
				+ "(VAL_VAL LIKE '%" + cadena + "%' OR "
				+ TRANSLATE_VAL_DES + " LIKE '%" + cadena + "%') ";

		if (val_idio != null) {
			strSQL += " AND IDI_COD = '" + escapaComillas(val_idio) + "'";
		}

		if (subtabla != null) {
			strSQL += " AND DEF_COD = '" + escapaComillas(subtabla) + "'";
		}

		if (myLog.isDebugEnabled()) {
			myLog.debug(strSQL);
		}
		return this.retornaResultadoVista(strSQL);
	}

	private boolean estoyEnInformes() {
		return TablasValorVO.FICH_TABLAS.equals(EN_INFORMES);
	}

	/**
	 * Ejecuta la consulta y devuelve un map cuya clave es la primera columna
	 * y cuyo valor es la segunda
	 */
	public Map retornaResultadoVista(String nVista) {

		HashMap result = null;
		if (nVista == null) {
			return null;
		}

		Connection con = null;
		PreparedStatement ps = null;

		try {

			con = FactoriaConexiones.getConnection(false);
			ps = con.prepareStatement(nVista);

			ResultSet rs = ps.executeQuery();
			result = new HashMap();
			if (rs == null) {
				return result;
			}

			while (rs.next()) {
				String llave = rs.getString(1);
				String valor = rs.getString(2);

				if (estoyEnInformes() && valor.equals("EVALDES")) {
					valor = "DVALDES";
				}

				result.put(llave, valor);
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.error(sqe + " retornaResultadoVista: La SQL es = " + nVista);
			result = null;
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}
		return result;
	}

	private String procesaValor(int coltype, ResultSet rs, int i)
			throws Exception {
		String valor = rs.getString(i);

		if (coltype == Types.DATE) {
			valor = new net.zenremex.clases.fecha.Fecha(rs
					.getTimestamp(i)).toString();
		}

		if (coltype == Types.TIMESTAMP) {
			valor = new net.zenremex.clases.fecha.Fecha(rs.getDate(i))
					.toString();
		}
		return valor;
	}

	public Map retornaMapResultadoVista(String nVista, String val_val,
			String filtro) {

		HashMap result = null;
		if (nVista == null) {
			return null;
		}

		Connection con = null;
		PreparedStatement ps = null;

		String query = "SELECT * FROM " + nVista + " WHERE VAL_VAL='"
				+ escapaComillas(val_val) + "'";

		if (filtro != null) {
			query += filtro;
		}

		if (myLog.isDebugEnabled()) {
			myLog.debug(query);
		}

		try {

			con = FactoriaConexiones.getConnection(false);
			ps = con.prepareStatement(query);

			ResultSet rs = ps.executeQuery();
			if (rs == null) {
				return null;
			}
			if (rs.next()) {
				result = new HashMap();

				java.sql.ResultSetMetaData rsmd = rs.getMetaData();
				int ncol = rsmd.getColumnCount();
				for (int i = 1; i <= ncol; i++) {
					int coltype = rsmd.getColumnType(i);
					String clave = rsmd.getColumnName(i);

					result.put(clave, procesaValor(coltype, rs, i));
				}
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.debug(sqe
					+ " retornaMapResultadoVista: La SQL es = "
					+ query);
		} finally {
			try {
				con.close();
			} catch (Exception ig) {
			}
		}
		return result;
	}

	/**
	 * Dado el nombre de una vista y dos campos campok, campov recupera un Map
	 * donde la clave es valor de campok y valor es el valor de campov.
	 * 
	 * El parametro idioma es opcional, si viene nulo no lo aplica, si recibe
	 * un string con un idioma pues lo aplica
	 * 
	 * @param nVista O tabla de donde sacar los valores
	 * @param campok El nombre del campo que será la key del mapa
	 * @param campov El nombre del valor a añadir. Que será el value del mapa
	 * @param filtro Cadena opcional a añadir a una query. Ej: "VAL_VAL = 'prueba'"
	 * @param idioma El codigo de idioma a aplicar ej: "ITA"
	 * @return El Map pedido, vacio o nulo si se produce algún error
	 */
	public Map retornaResultadoVista(String nVista, String campok,
			String campov, String filtro, String idioma) {
		HashMap result = null;

		Connection con = null;
		PreparedStatement ps = null;

		String strSQL = "SELECT " + campok + "," + campov + " FROM " + nVista;

		if (filtro != null) {
			strSQL = strSQL + " WHERE " + filtro;

			if (idioma != null) {
				strSQL = strSQL + " AND IDI_COD = '" + escapaComillas(idioma) + "'";
			}

		} else if (idioma != null) {
			strSQL = strSQL + " WHERE IDI_COD = '" + escapaComillas(idioma) + "'";
		}

		try {

			con = FactoriaConexiones.getConnection(false);

			ps = con.prepareStatement(strSQL);

			ResultSet rs = ps.executeQuery();
			result = new HashMap();

			if (rs == null) {
				return result;
			}

			java.sql.ResultSetMetaData rsmd = rs.getMetaData();

			int coltype_key = rsmd.getColumnType(1);
			int coltype_des = rsmd.getColumnType(2);

			while (rs.next()) {
				String llave = procesaValor(coltype_key, rs, 1);
				String valor = procesaValor(coltype_des, rs, 2);
				result.put(llave, valor);
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.error(sqe);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}
		return result;
	}

	/**
	 * Nos dice si un ResultSet tiene el campo IDI_COD, para poder distinguir
	 * si tenemos que meter o no idiomas
	 * @param rs El ResultSet pedido
	 * @return True si tiene el campo
	 */
	private boolean tieneIdiCod(ResultSet rs) {
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				String columnName = rsmd.getColumnName(i);
				if ("IDI_COD".equals(columnName)) {
					return true;
				}
			}
		}
		catch (SQLException e) {
			myLog.error(e);
		}

		return false;
	}

	/**
	 * Función general que obtiene un map de map.
	 * 
	 * La clave principal es el IDioma. Si no hay IDioma retorna directamente el
	 * objeto siendo la clave VAL_VAL y el valor VAL_DES. Si ival_val no es nulo
	 * devuelve solo la info de esa clave.
	 */
	private Map retornaResultadoVistaTABVAL(String nVista, String idef_cod,
			String ival_val, boolean dinamico, boolean vigentes,
			boolean caducados) {

		Map result = null;

		if (nVista == null) {
			return null;
		}

		String strSQL = "SELECT * FROM " + nVista + " WHERE DEF_COD='"
				+ escapaComillas(idef_cod) + "'";

		if (dinamico && ival_val != null) {
			strSQL += " AND VAL_VAL='" + escapaComillas(ival_val) + "'";
		}

		if (vigentes) {
			strSQL = filtraVigenciaQueryTabVal(strSQL);
		}

		if (caducados) {
			strSQL = filtraCaducadosQueryTabVal(strSQL);
		}

		if (myLog.isDebugEnabled()) {
			myLog.debug("strSQL = " + strSQL);
		}

		Connection con = null;

		PreparedStatement ps = null;

		try {
			con = FactoriaConexiones.getConnection(false);

			ps = con.prepareStatement(strSQL);

			ResultSet rs = ps.executeQuery();
			result = new HashMapNM();
			if (rs == null) {
				return result;
			}

			// Si la vista tiene el campo IDI_COD añadimos idiomas
			if (tieneIdiCod(rs)) {

				while (rs.next()) {
					String val_val = rs.getString("VAL_VAL");
					String val_des = rs.getString("VAL_DES");
					String idi_cod = rs.getString("IDI_COD");

					String idi_key = "IDIOMA_" + idi_cod;

					if (!result.containsKey(idi_key)) {
						result.put(idi_key, new HashMapNM());
					}

					Map temp = (Map) result.get(idi_key);

					temp.put(val_val, val_des);
				}
			}
			else {
				while (rs.next()) {
					String val_val = rs.getString("VAL_VAL");
					String val_des = rs.getString("VAL_DES");
					result.put(val_val, val_des);
				}
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.debug(sqe + " retornaResultadoVistaTABVAL: La SQL es = " + strSQL);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}

		return result;
	}

	/**
	 * Función general que obtiene un map de map. La clave principal es el
	 * IDioma. Si no hay IDioma retorna directamente el objeto siendo la clave
	 * VAL_VAL y el valor VAL_DES. Si ival_val no es nulo devuelve solo la info
	 * de esa clave.
	 */
	private Map retornaResultadoVistaVALDESCODDES(String nVista,
			String ival_val, boolean dinamico, boolean vigentes,
			boolean caducados) {

		Map result = null;

		if (nVista == null) {
			return null;
		}

		String strSQL = "SELECT * FROM " + nVista;

		if (dinamico && ival_val != null) {
			strSQL += " WHERE VAL_VAL='" + escapaComillas(ival_val) + "'";
		}

		if (vigentes) {
			strSQL = filtraVigenciaQueryTabVal(strSQL);
		}

		if (caducados) {
			strSQL = filtraCaducadosQueryTabVal(strSQL);
		}

		if (myLog.isDebugEnabled()) {
			myLog.debug("strSQL = " + strSQL);
		}

		Connection con = null;

		PreparedStatement ps = null;

		try {
			con = FactoriaConexiones.getConnection(false);

			ps = con.prepareStatement(strSQL);

			ResultSet rs = ps.executeQuery();
			result = new HashMapNM();
			if (rs == null) {
				return result;
			}

			// Si la vista tiene el campo IDI_COD añadimos idiomas
			if (tieneIdiCod(rs)) {

				while (rs.next()) {
					String val_val = rs.getString("VAL_VAL");
					String val_des = rs.getString("VAL_DES");
					String idi_cod = rs.getString("IDI_COD");

					String idi_key = "IDIOMA_" + idi_cod;

					if (!result.containsKey(idi_key)) {
						result.put(idi_key, new HashMapNM());
					}

					Map temp = (Map) result.get(idi_key);

					temp.put(val_val, val_des);
				}
			}
			else {
				while (rs.next()) {
					String val_val = rs.getString("VAL_VAL");
					String val_des = rs.getString("VAL_DES");
					result.put(val_val, val_des);
				}
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.debug(sqe + " retornaResultadoVistaVALDESCODDES: La SQL es = " + strSQL);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}

		return result;
	}

	/**
	 * Obtiene un HashMap con los valores correspondientes a VAL_VAL,VAL_DES
	 * agrupados por VAL_KEY segun la vista y el codigo pasados como
	 * parametros.
	 * 
	 * @return HashMapNM con VAL_VAL,VAL_DES agrupados por VAL_KEY
	 */
	private Map retornaResultadoVistaARBOL1CODKEY(String nVista, List ival_key,
			String ival_val, boolean dinamico, boolean vigentes, boolean caducados) {
		Map result = null;

		if (nVista == null) {
			return null;
		}

		String strSQL = "SELECT * FROM " + nVista;

		if (dinamico && ival_key != null) {
			strSQL += " WHERE VAL_KEY IN (" + arrayList2csv(ival_key) + ")";

		}

		if (dinamico && ival_key != null && ival_val != null) {
			strSQL += " AND UPPER(VAL_VAL) = UPPER('" + escapaComillas(ival_val) + "')";
		}

		if (vigentes) {
			strSQL = filtraVigenciaQueryTabVal(strSQL);
		}

		if (caducados) {
			strSQL = filtraCaducadosQueryTabVal(strSQL);
		}

		if (myLog.isDebugEnabled()) {
			myLog.debug("strSQL =" + strSQL);
		}

		Connection con = null;

		PreparedStatement ps = null;
		try {
			con = FactoriaConexiones.getConnection(false);

			ps = con.prepareStatement(strSQL);

			ResultSet rs = ps.executeQuery();
			result = new HashMapNM();
			if (rs == null) {
				return result;
			}

			// Si la vista tiene el campo IDI_COD añadimos idiomas
			if (tieneIdiCod(rs)) {

				while (rs.next()) {
					String val_val = rs.getString("VAL_VAL");
					String val_des = rs.getString("VAL_DES");
					String val_key = rs.getString("VAL_KEY");
					String idi_cod = rs.getString("IDI_COD");

					if (!result.containsKey(val_key)) {
						result.put(val_key, new HashMapNM());
					}

					Map keyTemp = (Map) result.get(val_key);

					String idi_key = "IDIOMA_" + idi_cod;

					if (!keyTemp.containsKey(idi_key)) {
						keyTemp.put(idi_key, new HashMapNM());
					}

					Map temp = (Map) keyTemp.get(idi_key);

					temp.put(val_val, val_des);
				}
			}
			else {
				while (rs.next()) {
					String val_val = rs.getString("VAL_VAL");
					String val_des = rs.getString("VAL_DES");
					String val_key = rs.getString("VAL_KEY");

					if (!result.containsKey(val_key)) {
						result.put(val_key, new HashMapNM());
					}

					Map temp = (Map) result.get(val_key);

					temp.put(val_val, val_des);
				}
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.debug(sqe + " retornaResultadoVistaARBOL1CODKEY: La SQL es = " + strSQL);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}

		return result;
	}

	/**
	 * Obtiene un HashMap con los valores correspondientes a VAL_VAL,VAL_DES
	 * segun el DEF_COD y VAL_KEY pasados como parametros.
	 * 
	 * @return HashMapNM con VAL_VAL VAL_DES IDI_COD
	 */
	private Map retornaResultadoVistaTABKEY(String nVista, String idef_cod,
			List ival_key, String ival_val, boolean dinamico, boolean vigentes,
			boolean caducados) {
		Map result = null;

		if (nVista == null) {
			return null;
		}

		String strSQL = "SELECT * FROM " + nVista + " WHERE DEF_COD='"
				+ escapaComillas(idef_cod) + "'";

		if (dinamico && ival_key != null) {
			strSQL += " AND VAL_KEY IN (" + arrayList2csv(ival_key) + ")";

		}

		if (dinamico && ival_val != null) {
			strSQL += " AND VAL_VAL='" + escapaComillas(ival_val) + "'";
		}

		if (vigentes) {
			strSQL = filtraVigenciaQueryTabVal(strSQL);
		}

		if (caducados) {
			strSQL = filtraCaducadosQueryTabVal(strSQL);
		}

		if (myLog.isDebugEnabled()) {
			myLog.debug("strSQL = " + strSQL);
		}

		Connection con = null;

		PreparedStatement ps = null;

		try {
			con = FactoriaConexiones.getConnection(false);

			ps = con.prepareStatement(strSQL);

			ResultSet rs = ps.executeQuery();
			result = new HashMapNM();
			if (rs == null) {
				return result;
			}

			// Si la vista tiene el campo IDI_COD añadimos idiomas
			if (tieneIdiCod(rs)) {

				while (rs.next()) {
					String val_val = rs.getString("VAL_VAL");
					String val_des = rs.getString("VAL_DES");
					String val_key = rs.getString("VAL_KEY");
					String idi_cod = rs.getString("IDI_COD");

					if (!result.containsKey(val_key)) {
						result.put(val_key, new HashMapNM());
					}

					Map keyTemp = (Map) result.get(val_key);

					if (!keyTemp.containsKey("IDIOMA_" + idi_cod)) {
						keyTemp.put("IDIOMA_" + idi_cod, new HashMapNM());
					}

					Map temp = (Map) keyTemp.get("IDIOMA_" + idi_cod);

					temp.put(val_val, val_des);
				}
			}
			else {
				while (rs.next()) {
					String val_val = rs.getString("VAL_VAL");
					String val_des = rs.getString("VAL_DES");
					String val_key = rs.getString("VAL_KEY");

					if (!result.containsKey(val_key)) {
						result.put(val_key, new HashMapNM());
					}

					Map temp = (Map) result.get(val_key);

					temp.put(val_val, val_des);
				}
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.debug(sqe + " retornaResultadoVistaTABKEY: La SQL es = " + strSQL);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}

		return result;
	}

	/**
	 * Obtiene un map con los valores VAL_VAL de la vista como claves y un
	 * valor vacio.
	 * 
	 * @return HashMapNM con VAL_VAL
	 */
	private Map retornaResultadoVistaSOLCOD(String nVista, String ival_val,
			boolean dinamico, boolean vigentes, boolean caducados) {

		Map result = null;

		if (nVista == null) {
			return null;
		}

		String strSQL = "SELECT * FROM " + nVista;

		if (dinamico && ival_val != null) {
			strSQL += " WHERE VAL_VAL='" + escapaComillas(ival_val) + "'";
		}

		if (vigentes) {
			strSQL = filtraVigenciaQueryTabVal(strSQL);
		}

		if (caducados) {
			strSQL = filtraCaducadosQueryTabVal(strSQL);
		}

		if (myLog.isDebugEnabled()) {
			myLog.debug("strSQL = " + strSQL);
		}

        try (Connection con = FactoriaConexiones.getConnection(false);
             PreparedStatement ps = con.prepareStatement(strSQL)){
			ResultSet rs = null;
			try {
				rs = ps.executeQuery();

				result = new HashMapNM();
				if (rs == null) {
					return result;
				}
				while (rs.next()) {
					String valor = rs.getString("VAL_VAL");
					result.put(valor, "");
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
			}
		} catch (Exception sqe) {
			myLog.debug(sqe + " retornaResultadoVistaSOLCOD: La SQL es = " + strSQL);
		}

		return result;
	}

	/**
	 * Obtiene un map con los parametros funcionales, cuya clave es PAR_ID y
	 * cuyo valor es un map con la descripcion, el valor y sus limites
	 * 
	 * @return HashMap con los parametros funcionales
	 */
	private Map retornaResultadoVistaParFunc(String nVista) {

		HashMap result = null;
		if (nVista == null) {
			return null;
		}

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			con = FactoriaConexiones.getConnection(false);

			ps = con.prepareStatement(nVista);
			rs = ps.executeQuery();

			result = new HashMap();
			if (rs == null) {
				return result;
			}

			while (rs.next()) {
				String llave = rs.getString("PAR_ID");
				HashMap valor = new HashMap();
				valor.put("DESCRIPCION", rs.getString("PAR_DES"));
				valor.put("VALOR", rs.getString("PAR_VAL"));
				valor.put("VALOR_MINIMO", rs.getString("PAR_VAL_MIN"));
				valor.put("VALOR_MAXIMO", rs.getString("PAR_VAL_MAX"));
				result.put(llave, valor);
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.debug(sqe
					+ " retornaResultadoVistaParFunc: La SQL es = "
					+ nVista);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}

		return result;
	}

	/**
	 * Obtiene un map con los datos de la disponibilidad especifica devuelta
	 * por la consulta.
	 * 
	 * @return HashMap con los datos de la disponibilidad o null si no existe
	 */
	private Map retornaResultadoVistaDisEsp(String nVista) {

		HashMap result = null;
		if (nVista == null) {
			return null;
		}

		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = FactoriaConexiones.getConnection(false);
			ps = con.prepareStatement(nVista);

			ResultSet rs = ps.executeQuery();

			if (rs == null) {
				return null;
			}
			if (rs.next()) {
				result = new HashMap();

				result.put("CAM_DIS_ESP_COD_DIS_ESP", rs.getString("VAL_VAL"));
				result.put("CAM_DIS_ESP_LIT", rs.getString("VAL_DES"));
				result
						.put("CAM_DIS_ESP_BUS_PAR_ASO", rs
								.getString("VDE_BUS_PAR"));
				result
						.put("CAM_DIS_ESP_COD_OCU_ASO", rs
								.getString("VDE_OCU_COD"));
				result
						.put("CAM_DIS_ESP_NIV_PRO_ASO", rs
								.getString("VDE_NIV_PRO"));
				result
						.put("CAM_DIS_ESP_COD_SER_ASO", rs
								.getString("VDE_SRV_COD"));
				result.put("CAM_DIS_ESP_ESP", rs.getString("VDE_ESP_FOR"));
				result.put("CAM_DIS_FAM_PRO", rs.getString("VDE_FAM_PRO"));
				result.put("CAM_DIS_ESP_ARE_CON", rs.getString("VDE_ARE_CON"));
				result.put("CAM_DIS_ESP_ACC_SER", rs.getString("VDE_ACC_SRV"));
				result.put("CAM_DIS_ESP_COM_DIS_DEM", rs
						.getString("VDE_DIS_DEM"));

				// Cuando la fecha sea null se guarda null
				Timestamp data = rs.getTimestamp("VDE_FEC_INI");
				if (data != null) {
					result.put("CAM_DIS_ESP_DATA_INI", new Fecha(data).fechaAString());
				} else {
					result.put("CAM_DIS_ESP_DATA_INI", null);
				}
				
				data = rs.getTimestamp("VDE_FEC_FIN");
				if (data != null) {
					result.put("CAM_DIS_ESP_DATA_FI", new Fecha(data).fechaAString());
				} else {
					result.put("CAM_DIS_ESP_DATA_FI", null);
				}
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.debug(sqe + " retornaResultadoVistaDisEsp: La SQL es = " + nVista);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}

		return result;
	}

	private String arrayList2csv(List valores) {
		String resultado = "";
		for (int i = 0; i < valores.size(); i++) {
			String valor = (String) valores.get(i);
			resultado += "'" + escapaComillas(valor) + "',";
		}
		resultado = resultado.substring(0, resultado.length() - 1);
		return resultado;
	}

	public void cargar2sicasbus() {
		Connection con = null;
		try {
			con = FactoriaConexiones.getConnectionBus(true);
			CallableStatement cs = con
					.prepareCall("{call PKG_APIS_INTE.LOAD_TODO_VALO()}");
			cs.executeUpdate();
			cs.close();
			myLog.warn("Cargando tablas en SICASBUS");
		} catch (Exception sqe) {
			myLog.error(sqe);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}
	}

	public void cargarTablasTemporales() {
		Connection con = null;
		try {
			con = FactoriaConexiones.getConnection(true);
			CallableStatement cs = con
					.prepareCall("{call PKG_ADMI.CARGA_TABLAS_TEMPORALES()}");
			cs.executeUpdate();
			cs.close();
			myLog.warn("Cargando tablas temporales");
		} catch (Exception sqe) {
			myLog.error(sqe);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}
	}

	public void vaciarTablasTemporales() {
		Connection con = null;
		try {
			con = FactoriaConexiones.getConnection(true);
			CallableStatement cs = con
					.prepareCall("{call PKG_ADMI.BORRAR_TABLAS_TEMPORALES()}");
			cs.executeUpdate();
			cs.close();
			myLog.warn("Borrando tablas temporales");
		} catch (Exception sqe) {
			myLog.error(sqe);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}
	}

	public List cargaEstadoComponentesOferta() {

		List result = new ArrayList();

		String query = "SELECT * FROM API_OFER_COMPO_VISU_TPOF_INT";

		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = FactoriaConexiones.getConnection(false);
			ps = con.prepareStatement(query);

			ResultSet rs = ps.executeQuery();

			if (rs == null) {
				return result;
			}

			while (rs.next()) {
				Map registro = new HashMap();
				registro.put("COMPONENT_VISUAL", rs.getString("CVT_COM"));
				registro.put("CAM_OFE_TIP_OFE", rs.getString("CVT_TIP_OFE"));
				registro.put("OCULTAR_COMPONENT", rs.getString("CVT_OCU"));
				registro.put("OBLIGAR_COMPONENT", rs.getString("CVT_OBL"));
				registro.put("DESACTIVAR_COMPONENT", rs.getString("CVT_DES"));
				registro.put("COMPONENT_VISUAL_SOLI", rs
						.getString("CVT_COM_SOL"));
				result.add(registro);
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.debug(sqe + " cargaEstadoComponentesOferta: La SQL es = " + query);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}
		return result;
	}

	public List cargaEstadoComponentesSoli() {

		List result = new ArrayList();

		String query = "SELECT * FROM API_OFER_COMPO_VISU_TPOF_INT WHERE CVT_COM_SOL IS NOT NULL";

		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = FactoriaConexiones.getConnection(false);
			ps = con.prepareStatement(query);

			ResultSet rs = ps.executeQuery();

			if (rs == null) {
				return result;
			}

			while (rs.next()) {
				Map registro = new HashMap();
				registro.put("COMPONENT_VISUAL", rs.getString("CVT_COM"));
				registro.put("CAM_OFE_TIP_OFE", rs.getString("CVT_TIP_OFE"));
				registro.put("OCULTAR_COMPONENT", rs.getString("CVT_OCU"));
				registro.put("OBLIGAR_COMPONENT", rs.getString("CVT_OBL"));
				registro.put("DESACTIVAR_COMPONENT", rs.getString("CVT_DES"));
				registro.put("COMPONENT_VISUAL_SOLI", rs
						.getString("CVT_COM_SOL"));
				result.add(registro);
			}

			rs.close();
			ps.close();
		} catch (Exception sqe) {
			myLog.debug(sqe + " cargaEstadoComponentesSoli: La SQL es = " + query);
		} finally {
			try {
				con.close();
			} catch (Exception e) {
				myLog.error(e);
			}
		}

		return result;
	}

}
