/*
 * Builds and stores rows of the reference data table API_VAL_REFE_DATA_TABL_INT.
 * getDatoParaCheckSum first merges a table's dictionary rows from API_VAL_REFE_DATA_DICO_INT into
 * one InfoTabVal whose keys are column names. It then reads that table's data rows, keeps only
 * those columns, formats each row with Utilidades.formateaRegistroParaCheckSum and joins the
 * results into one string. getNumRegistros counts a table's rows, while insertar and modificar
 * pass an InfoTabVal's fields by position to stored procedures in PKG_TABVAL. Each public method
 * opens its own connection from FactoriaConexiones and closes it in finally, so calls share only
 * the constant query strings.
 */
package net.zenremex.dao;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

import local.util.Debug;
import local.util.FactoriaConexiones;

import net.zenremex.clases.fecha.Fecha;
import net.zenremex.comunicaciones.Utilidades;
import net.obj.InfoTabVal;

/**
 * Objeto de acceso a datos de las tablas de referencia
 */
public class TablaReferencia
{
	/**
	 * Base query over every column of the data table; callers append a WHERE clause on VAL_NOM_TAB
	 * so one table's rows are selected.
	 */
	final String queryTablaReferencia =
						"SELECT * FROM API_VAL_REFE_DATA_TABL_INT ";
	/**
	 * Counts rows of the same table; getNumRegistros appends the VAL_NOM_TAB filter.
	 */
	final String queryNumRegistrosTabla =
						"SELECT COUNT(*) FROM API_VAL_REFE_DATA_TABL_INT ";
	/**
	 * Dictionary rows for a table decide which columns of each data row go into the checksum
	 * string.
	 */
	final String queryDico =
						"SELECT * FROM API_VAL_REFE_DATA_DICO_INT";

	/**
	 * Devuelve un String con los registros formateados de la tabla indicada,
	 * sobre el que se calcula el checksum
	 * @throws Exception
	 */
	public String getDatoParaCheckSum(String nombreTabla) throws Exception
	{
		Connection conn = null;
		ResultSet rsDico = null;
		ResultSet rsRegistros = null;

		// Formatted rows are appended in the order the result set delivers them; a table with no
		// data rows yields an empty string.
		StringBuffer strRegistrosFormateados = new StringBuffer();

		try
		{
			conn = FactoriaConexiones.getConnection(false);
			String queryRegistros = queryTablaReferencia +
									" WHERE VAL_NOM_TAB = ?";
			String queryInfDico =   queryDico + " WHERE VAL_NOM_TAB = ?";

			// The dictionary must be read before the data rows, because its keys are the column
			// list that transformaRegistroAInfo reads from every row.
			PreparedStatement ps = conn.prepareStatement(queryInfDico);
			ps.setString(1, nombreTabla);
			rsDico = ps.executeQuery();
			InfoTabVal infDico = transformaRsDicoAInfoDico(rsDico);
			// The dictionary result set is fully consumed by the transform, so it and its
			// statement are closed here before ps is reused for the data query.
			rsDico.close();
			ps.close();

			if (Debug.isMensajeEnabled()) Debug.mensaje(this, "Sql->", queryRegistros);

			// The data query is bound to the same table name as the dictionary query, so both
			// describe the same table.
			ps = conn.prepareStatement(queryRegistros);
			ps.setString(1, nombreTabla);
			rsRegistros = ps.executeQuery();

			String registroFormateado;

			while (rsRegistros.next()) {
				// Each row becomes an InfoTabVal holding only the dictionary's columns, with SQL
				// nulls as empty strings, before it is formatted.
				InfoTabVal infRegistro = transformaRegistroAInfo(infDico, rsRegistros);
				registroFormateado = Utilidades.formateaRegistroParaCheckSum(infDico,infRegistro);
				// Spaces become hyphens only in this debug text so padding is visible; the
				// appended string keeps its spaces.
				if(Debug.isMensajeEnabled()) Debug.mensaje("Registro formatedo :" + registroFormateado.replace(' ', '-'));
				strRegistrosFormateados.append(registroFormateado);
			}

			rsRegistros.close();
			ps.close();
		}
		catch(Exception ex) {
			// Rethrown unchanged; the finally block still runs and closes the connection.
			throw ex;
		}
		finally {
			try {
				// If getConnection failed, conn is null and the resulting exception is swallowed
				// here, so the original exception still reaches the caller.
				conn.close();
			}
			catch(Exception ee){
			}
		}

		return strRegistrosFormateados.toString();
	}


	/**
	 * Da el numero de registros de una tabla
	 * @param String nomTabla el cual su numero sera devuelto
	 * @return BigDecimal con el numero de registros de una tabla
	 * @throws Exception
	 */
	public BigDecimal getNumRegistros(String nomTabla) throws Exception {
		BigDecimal result = null;
		Connection conn = null;

		try {
			conn = FactoriaConexiones.getConnection(false);

			// For nomTabla "X" this yields the COUNT query filtered by VAL_NOM_TAB = 'X'. COUNT(*)
			// returns one row even with no matches, so result is then 0 rather than null.
			String query = queryNumRegistrosTabla + " WHERE VAL_NOM_TAB = ? ";

			PreparedStatement ps = conn.prepareStatement(query);

			ps.setString(1, nomTabla);

			ResultSet rs = ps.executeQuery();

			if (rs.next()) {
				result = rs.getBigDecimal(1);
			}

			rs.close();
			ps.close();
		}
		catch(Exception ex) {
			Debug.error(this, ex);
			throw ex;
		}
		finally {
			try{
				conn.close();
			}
			catch (Exception ee) {
			}
		}

		return result;
	}

	/**
	 * Dada una InfoTabval se da de alta un nuevo registro mediante el Stored Procedure
	 * @param itv InfoTabVal donde los nombres de los campos corresponden a los nombres de campo de la tabla API_VAL_REFE_DATA_TABL_INT
	 * @return resultado devuelto por el Stored Procedure
	 * @throws Exception
	 */
	public String insertar(InfoTabVal itv) throws Exception {
		String result = null;
		Connection conn = null;

		try {
			conn = FactoriaConexiones.getConnection(true);

			// One return placeholder plus 86 inputs: table name, element code, short and long
			// names, VAL_01 to VAL_80, audit timestamp and user id, in that order.
			CallableStatement cs = conn.prepareCall(
							"{? = call PKG_TABVAL.ALTA_VAL_REFE_DATA(?,?,?,?, " +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?)}");

			// The procedure's return value is registered as VARCHAR and read back with getString
			// after executeUpdate.
			cs.registerOutParameter(1, Types.VARCHAR);

			// Positions must match the procedure's parameter order. Each value is cast to String,
			// so a value of another type in itv fails with ClassCastException before the call
			// runs.
			cs.setString( 2, (String)itv.get("VAL_NOM_TAB"));
			cs.setString( 3, (String)itv.get("VAL_ELE_COD"));
			cs.setString( 4, (String)itv.get("VAL_DEN_COR"));
			cs.setString( 5, (String)itv.get("VAL_DEN_LAR"));
			cs.setString( 6, (String)itv.get("VAL_01"));
			cs.setString( 7, (String)itv.get("VAL_02"));
			cs.setString( 8, (String)itv.get("VAL_03"));
			cs.setString( 9, (String)itv.get("VAL_04"));
			cs.setString(10, (String)itv.get("VAL_05"));
			cs.setString(11, (String)itv.get("VAL_06"));
			cs.setString(12, (String)itv.get("VAL_07"));
			cs.setString(13, (String)itv.get("VAL_08"));
			cs.setString(14, (String)itv.get("VAL_09"));
			cs.setString(15, (String)itv.get("VAL_10"));
			cs.setString(16, (String)itv.get("VAL_11"));
			cs.setString(17, (String)itv.get("VAL_12"));
			cs.setString(18, (String)itv.get("VAL_13"));
			cs.setString(19, (String)itv.get("VAL_14"));
			cs.setString(20, (String)itv.get("VAL_15"));
			cs.setString(21, (String)itv.get("VAL_16"));
			cs.setString(22, (String)itv.get("VAL_17"));
			cs.setString(23, (String)itv.get("VAL_18"));
			cs.setString(24, (String)itv.get("VAL_19"));
			cs.setString(25, (String)itv.get("VAL_20"));
			cs.setString(26, (String)itv.get("VAL_21"));
			cs.setString(27, (String)itv.get("VAL_22"));
			cs.setString(28, (String)itv.get("VAL_23"));
			cs.setString(29, (String)itv.get("VAL_24"));
			cs.setString(30, (String)itv.get("VAL_25"));
			cs.setString(31, (String)itv.get("VAL_26"));
			cs.setString(32, (String)itv.get("VAL_27"));
			cs.setString(33, (String)itv.get("VAL_28"));
			cs.setString(34, (String)itv.get("VAL_29"));
			cs.setString(35, (String)itv.get("VAL_30"));
			cs.setString(36, (String)itv.get("VAL_31"));
			cs.setString(37, (String)itv.get("VAL_32"));
			cs.setString(38, (String)itv.get("VAL_33"));
			cs.setString(39, (String)itv.get("VAL_34"));
			cs.setString(40, (String)itv.get("VAL_35"));
			cs.setString(41, (String)itv.get("VAL_36"));
			cs.setString(42, (String)itv.get("VAL_37"));
			cs.setString(43, (String)itv.get("VAL_38"));
			cs.setString(44, (String)itv.get("VAL_39"));
			cs.setString(45, (String)itv.get("VAL_40"));
			cs.setString(46, (String)itv.get("VAL_41"));
			cs.setString(47, (String)itv.get("VAL_42"));
			cs.setString(48, (String)itv.get("VAL_43"));
			cs.setString(49, (String)itv.get("VAL_44"));
			cs.setString(50, (String)itv.get("VAL_45"));
			cs.setString(51, (String)itv.get("VAL_46"));
			cs.setString(52, (String)itv.get("VAL_47"));
			cs.setString(53, (String)itv.get("VAL_48"));
			cs.setString(54, (String)itv.get("VAL_49"));
			cs.setString(55, (String)itv.get("VAL_50"));
			cs.setString(56, (String)itv.get("VAL_51"));
			cs.setString(57, (String)itv.get("VAL_52"));
			cs.setString(58, (String)itv.get("VAL_53"));
			cs.setString(59, (String)itv.get("VAL_54"));
			cs.setString(60, (String)itv.get("VAL_55"));
			cs.setString(61, (String)itv.get("VAL_56"));
			cs.setString(62, (String)itv.get("VAL_57"));
			cs.setString(63, (String)itv.get("VAL_58"));
			cs.setString(64, (String)itv.get("VAL_59"));
			cs.setString(65, (String)itv.get("VAL_60"));
			cs.setString(66, (String)itv.get("VAL_61"));
			cs.setString(67, (String)itv.get("VAL_62"));
			cs.setString(68, (String)itv.get("VAL_63"));
			cs.setString(69, (String)itv.get("VAL_64"));
			cs.setString(70, (String)itv.get("VAL_65"));
			cs.setString(71, (String)itv.get("VAL_66"));
			cs.setString(72, (String)itv.get("VAL_67"));
			cs.setString(73, (String)itv.get("VAL_68"));
			cs.setString(74, (String)itv.get("VAL_69"));
			cs.setString(75, (String)itv.get("VAL_70"));
			cs.setString(76, (String)itv.get("VAL_71"));
			cs.setString(77, (String)itv.get("VAL_72"));
			cs.setString(78, (String)itv.get("VAL_73"));
			cs.setString(79, (String)itv.get("VAL_74"));
			cs.setString(80, (String)itv.get("VAL_75"));
			cs.setString(81, (String)itv.get("VAL_76"));
			cs.setString(82, (String)itv.get("VAL_77"));
			cs.setString(83, (String)itv.get("VAL_78"));
			cs.setString(84, (String)itv.get("VAL_79"));
			cs.setString(85, (String)itv.get("VAL_80"));
			// Logged only when debug messages are enabled; the value itself is bound above like
			// every other VAL_ field.
			if (Debug.isMensajeEnabled()) Debug.mensaje("VAL_80 con el mismo valor que VAL_REFE_NOTI : " + itv.get("VAL_80"));
			// AUD_FEC must hold a Fecha, which is converted with fecha2Timestamp. AUD_USR_ID must
			// be a numeric string: "123" becomes BigDecimal 123, while "abc" throws
			// NumberFormatException and null throws NullPointerException.
			cs.setTimestamp(86, ((Fecha)itv.get("AUD_FEC")).fecha2Timestamp());
			cs.setBigDecimal(87, new BigDecimal((String)itv.get("AUD_USR_ID")));

			cs.executeUpdate();
			// The procedure's result is returned to the caller as is; this method does not
			// interpret it.
			result = cs.getString(1);
			cs.close();
		}
		catch(Exception ex) {
			Debug.error(this, ex);
			throw ex;
		}
		finally {
			try {
				conn.close();
			}
			catch(Exception ee) {
			}
		}

		return result;
	}


	/**
	 * Modifica un registro mediante la llamada al Stored Procedure
	 * @param itv InfoTabVal con los campos del registro
	 * @return String resultado devuelto por el Stored Procedure
	 * @throws Exception
	 */
	public String modificar(InfoTabVal itv) throws Exception {
		String result = null;
		Connection conn = null;

		try {
			conn = FactoriaConexiones.getConnection(true);
			// Same 87-placeholder layout and parameter order as insertar, but calling the
			// modification procedure.
			CallableStatement cs = conn.prepareCall(
							"{? = call PKG_TABVAL.MODI_VAL_REFE_DATA(?,?,?,?, " +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?)}");

			// The return value is registered as NUMERIC here, and getString returns its text form.
			cs.registerOutParameter(1, Types.NUMERIC);

			// Bindings mirror insertar position by position, so a change to one method's parameter
			// list has to be repeated in the other.
			cs.setString( 2, (String)itv.get("VAL_NOM_TAB"));
			cs.setString( 3, (String)itv.get("VAL_ELE_COD"));
			cs.setString( 4, (String)itv.get("VAL_DEN_COR"));
			cs.setString( 5, (String)itv.get("VAL_DEN_LAR"));
			cs.setString( 6, (String)itv.get("VAL_01"));
			cs.setString( 7, (String)itv.get("VAL_02"));
			cs.setString( 8, (String)itv.get("VAL_03"));
			cs.setString( 9, (String)itv.get("VAL_04"));
			cs.setString(10, (String)itv.get("VAL_05"));
			cs.setString(11, (String)itv.get("VAL_06"));
			cs.setString(12, (String)itv.get("VAL_07"));
			cs.setString(13, (String)itv.get("VAL_08"));
			cs.setString(14, (String)itv.get("VAL_09"));
			cs.setString(15, (String)itv.get("VAL_10"));
			cs.setString(16, (String)itv.get("VAL_11"));
			cs.setString(17, (String)itv.get("VAL_12"));
			cs.setString(18, (String)itv.get("VAL_13"));
			cs.setString(19, (String)itv.get("VAL_14"));
			cs.setString(20, (String)itv.get("VAL_15"));
			cs.setString(21, (String)itv.get("VAL_16"));
			cs.setString(22, (String)itv.get("VAL_17"));
			cs.setString(23, (String)itv.get("VAL_18"));
			cs.setString(24, (String)itv.get("VAL_19"));
			cs.setString(25, (String)itv.get("VAL_20"));
			cs.setString(26, (String)itv.get("VAL_21"));
			cs.setString(27, (String)itv.get("VAL_22"));
			cs.setString(28, (String)itv.get("VAL_23"));
			cs.setString(29, (String)itv.get("VAL_24"));
			cs.setString(30, (String)itv.get("VAL_25"));
			cs.setString(31, (String)itv.get("VAL_26"));
			cs.setString(32, (String)itv.get("VAL_27"));
			cs.setString(33, (String)itv.get("VAL_28"));
			cs.setString(34, (String)itv.get("VAL_29"));
			cs.setString(35, (String)itv.get("VAL_30"));
			cs.setString(36, (String)itv.get("VAL_31"));
			cs.setString(37, (String)itv.get("VAL_32"));
			cs.setString(38, (String)itv.get("VAL_33"));
			cs.setString(39, (String)itv.get("VAL_34"));
			cs.setString(40, (String)itv.get("VAL_35"));
			cs.setString(41, (String)itv.get("VAL_36"));
			cs.setString(42, (String)itv.get("VAL_37"));
			cs.setString(43, (String)itv.get("VAL_38"));
			cs.setString(44, (String)itv.get("VAL_39"));
			cs.setString(45, (String)itv.get("VAL_40"));
			cs.setString(46, (String)itv.get("VAL_41"));
			cs.setString(47, (String)itv.get("VAL_42"));
			cs.setString(48, (String)itv.get("VAL_43"));
			cs.setString(49, (String)itv.get("VAL_44"));
			cs.setString(50, (String)itv.get("VAL_45"));
			cs.setString(51, (String)itv.get("VAL_46"));
			cs.setString(52, (String)itv.get("VAL_47"));
			cs.setString(53, (String)itv.get("VAL_48"));
			cs.setString(54, (String)itv.get("VAL_49"));
			cs.setString(55, (String)itv.get("VAL_50"));
			cs.setString(56, (String)itv.get("VAL_51"));
			cs.setString(57, (String)itv.get("VAL_52"));
			cs.setString(58, (String)itv.get("VAL_53"));
			cs.setString(59, (String)itv.get("VAL_54"));
			cs.setString(60, (String)itv.get("VAL_55"));
			cs.setString(61, (String)itv.get("VAL_56"));
			cs.setString(62, (String)itv.get("VAL_57"));
			cs.setString(63, (String)itv.get("VAL_58"));
			cs.setString(64, (String)itv.get("VAL_59"));
			cs.setString(65, (String)itv.get("VAL_60"));
			cs.setString(66, (String)itv.get("VAL_61"));
			cs.setString(67, (String)itv.get("VAL_62"));
			cs.setString(68, (String)itv.get("VAL_63"));
			cs.setString(69, (String)itv.get("VAL_64"));
			cs.setString(70, (String)itv.get("VAL_65"));
			cs.setString(71, (String)itv.get("VAL_66"));
			cs.setString(72, (String)itv.get("VAL_67"));
			cs.setString(73, (String)itv.get("VAL_68"));
			cs.setString(74, (String)itv.get("VAL_69"));
			cs.setString(75, (String)itv.get("VAL_70"));
			cs.setString(76, (String)itv.get("VAL_71"));
			cs.setString(77, (String)itv.get("VAL_72"));
			cs.setString(78, (String)itv.get("VAL_73"));
			cs.setString(79, (String)itv.get("VAL_74"));
			cs.setString(80, (String)itv.get("VAL_75"));
			cs.setString(81, (String)itv.get("VAL_76"));
			cs.setString(82, (String)itv.get("VAL_77"));
			cs.setString(83, (String)itv.get("VAL_78"));
			cs.setString(84, (String)itv.get("VAL_79"));
			cs.setString(85, (String)itv.get("VAL_80"));
			if (Debug.isMensajeEnabled()) Debug.mensaje("VAL_80 con el mismo valor que VAL_REFE_NOTI : " + itv.get("VAL_80"));
			cs.setTimestamp(86, ((Fecha)itv.get("AUD_FEC")).fecha2Timestamp());
			cs.setBigDecimal(87, new BigDecimal((String)itv.get("AUD_USR_ID")));

			cs.executeUpdate();
			result = cs.getString(1);
			cs.close();
			conn.close();
		}
		catch(Exception ex) {
			Debug.error(this, ex);
			throw ex;
		}
		finally {
			try {
				conn.close();
			}
			catch(Exception ee) {
			}
		}

		return result;
	}


	///////////////////////////////////////////////////////////////////////////
	// METODOS PRIVADOS
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Lee del registro actual del ResultSet los campos presentes en el diccionario;
	 * los valores nulos se guardan como cadena vacia.
	 */
	private InfoTabVal transformaRegistroAInfo(InfoTabVal infDico, ResultSet rs) throws Exception{

		// The result holds exactly the dictionary's keys, one value per column of the current row;
		// the cursor is not moved here.
		InfoTabVal infRegistro = new InfoTabVal();
		Object[] cjtoKeys = (infDico.keySet()).toArray();
		String nomCampo, valor;
		int numCampos = cjtoKeys.length;

		for (int i=0; i < numCampos; i++) {
			nomCampo = (String)cjtoKeys[i];
			// getString by column label throws SQLException if a dictionary key is not a column of
			// the result set.
			valor = rs.getString(nomCampo);

			if ( valor == null ) {
				// Null columns are stored as empty strings so the formatter always receives a
				// String value.
				valor = "";
			}
			infRegistro.put(nomCampo,valor);
		}

		infRegistro.remove("ERRORES");

		return infRegistro;
	}


	/**
	 * Transforma el ResultSet con parte de los registros de API_VAL_REFE_DATA_DICO_INT
	 * a un infoTabVal con los mismos campos.
	 * @param rs el resulset devuelto de una query
	 * @return InfoTabVal info con los datos de los campos
	 * @throws Exception
	 */
	private InfoTabVal transformaRsDicoAInfoDico(ResultSet rs) throws Exception {
		// genera diccionario
		InfoTabVal infDico = new InfoTabVal();
		// These initial values are overwritten on each dictionary row and are only locals; they
		// never reach infDico unless non-null.
		String elCod = "";
		String iniVigencia = "";
		String finVigencia = "";
		String desCorta = "";
		String denLarga = "";
		String valor = "";

		// All dictionary rows merge into one map. A column is kept if any row has a non-null value
		// for it, and later rows overwrite earlier ones. Example: row 1 has VAL_01="A"; row 2 has
		// VAL_01 null and VAL_02="B"; the result is {VAL_01:A, VAL_02:B}.
		while (rs.next()) {
			elCod = rs.getString("VAL_ELE_COD");
			if (elCod != null){
				infDico.put("VAL_ELE_COD", elCod);
			}

			// VAL_79 and VAL_80 are read here by name, in addition to the column names taken from
			// Utilidades.niveles in the loop below.
			iniVigencia = rs.getString("VAL_79");
			if (iniVigencia != null){
				infDico.put("VAL_79", iniVigencia);
			}

			finVigencia = rs.getString("VAL_80");
			if (finVigencia != null){
				infDico.put("VAL_80", finVigencia);
			}

			desCorta = rs.getString("VAL_DEN_COR");
			if (desCorta != null){
				infDico.put("VAL_DEN_COR", desCorta);
			}

			denLarga = rs.getString("VAL_DEN_LAR");
			if (denLarga != null){
				infDico.put("VAL_DEN_LAR", denLarga);
			}

			// Reads the first 77 entries of Utilidades.niveles as column names; Utilidades defines
			// which columns those are, and it must hold at least 77 names.
			for (int i = 0; i < 77; i++ ){
				valor = rs.getString(Utilidades.niveles[i]);
				if (valor != null){
					infDico.put(Utilidades.niveles[i], valor);
				}
			}
		}

		// ERRORES is dropped here, so no ERRORES key reaches transformaRegistroAInfo as a column
		// name; remove does nothing if the key is absent.
		infDico.remove("ERRORES");
		return infDico;
	}
}
