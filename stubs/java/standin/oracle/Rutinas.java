/*
 * Stand-in for the Oracle database's PL/SQL packages (PKG_EMPL, PKG_EMPR, PKG_AGENCIES, PKG_REAP,
 * PKG_GES, PKG_UTIL, ...): each routine is a Java alias of H2, in a schema named after its package.
 * The routines that insert, update or delete one row of one table share the generic alta / modi /
 * borr below; their argument lists (ALL_ARGUMENTS) are the table's columns. Keys of new rows come
 * from the table's SEQ_ sequence.
 */
package standin.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.h2.jdbc.JdbcConnection;
import org.h2.tools.SimpleResultSet;

public final class Rutinas {

	private Rutinas() {
	}

	/** The routines that write one row of one table: routine, table. */
	static final String[][] GENERICAS = {
		{ "PKG_AGENCIES.ALTA_AUTO_AGENCIES", "SI_AGEN_AUTO" },
		{ "PKG_AGENCIES.MODI_AUTO_AGENCIES", "SI_AGEN_AUTO" },
		{ "PKG_AGENCIES.BORR_AUTO", "SI_AGEN_AUTO" },
		{ "PKG_AGENCIES.ALTA_CENTRE_TREBALL", "SI_AGEN_CENT" },
		{ "PKG_AGENCIES.MODI_CENTRE_TREBALL", "SI_AGEN_CENT" },
		{ "PKG_AGENCIES.BORR_CENT", "SI_AGEN_CENT" },
		{ "PKG_EMPL.ALTA_EMPRESA", "SI_EMPL" },
		{ "PKG_EMPL.MODI_EMPRESA", "SI_EMPL" },
		{ "PKG_EMPL.BORR_EMPL", "SI_EMPL" },
		{ "PKG_EMPL.ALTA_EMPL_ACTU_REAP", "SI_EMPL_ACTU_REAP" },
		{ "PKG_EMPL.MODI_EMPL_ACTU_REAP", "SI_EMPL_ACTU_REAP" },
		{ "PKG_EMPL.BORR_EMPL_ACTU_REAP", "SI_EMPL_ACTU_REAP" },
		{ "PKG_EMPL.ALTA_EMPL_CTES_REAP", "SI_EMPL_CTES_REAP" },
		{ "PKG_EMPL.MODI_EMPL_CTES_REAP", "SI_EMPL_CTES_REAP" },
		{ "PKG_EMPL.BORR_EMPL_CTES_REAP", "SI_EMPL_CTES_REAP" },
		{ "PKG_EMPL.ALTA_HIST_EMPL_ACCI", "HIST_EMPL_ACCI" },
		{ "PKG_EMPR.ALTA_EMPRESARI", "SI_EMPR" },
		{ "PKG_EMPR.MODI_EMPRESARI", "SI_EMPR" },
		{ "PKG_EMPR.BORR_EMPR", "SI_EMPR" },
		{ "PKG_EMPR.ALTA_EMPRESARI_CONTRACTES", "SI_EMPR_CONT" },
		{ "PKG_EMPR.MODI_EMPRESARI_CONTRACTES", "SI_EMPR_CONT" },
		{ "PKG_EMPR.BORR_EMPR_CONT", "SI_EMPR_CONT" },
		{ "PKG_EMPR.ALTA_HIST_EMPRESARI_ACCIONS", "HIST_EMPR_ACCI" },
		{ "PKG_COMU.ALTA_COMU_CONT_REFE", "COMU_CONT_REFE" },
		{ "PKG_TABVAL.ALTA_VAL_REFE_DATA", "VAL_REFE_DATA" },
		{ "PKG_TABVAL.MODI_VAL_REFE_DATA", "VAL_REFE_DATA" },
		{ "PKG_TABVAL.ALTA_VAL_REFE_DATA_CHECKSUM", "VAL_REFE_DATA_CHECKSUM" },
		{ "PKG_TABVAL.MODI_VAL_REFE_DATA_CHECKSUM", "VAL_REFE_DATA_CHECKSUM" },
		{ "PKG_COMU.MODI_COMU_CONT_REFE", "COMU_CONT_REFE" },
		{ "PKG_GES.ALTA_EMAI", "GES_EMAI" },
		{ "PKG_GES.MODI_EMAI", "GES_EMAI" },
		{ "PKG_GES.BORR_EMAI", "GES_EMAI" },
		{ "PKG_GES.ALTA_EMAI_DATO_IDIO", "GES_EMAI_DATO_IDIO" },
		{ "PKG_GES.MODI_EMAI_DATO_IDIO", "GES_EMAI_DATO_IDIO" },
		{ "PKG_GES.BORR_EMAI_DATO_IDIO", "GES_EMAI_DATO_IDIO" },
		{ "PKG_GES.ALTA_EMAI_INFR", "GES_EMAI_INFR" },
		{ "PKG_GES.MODI_EMAI_INFR", "GES_EMAI_INFR" },
		{ "PKG_GES.BORR_EMAI_INFR", "GES_EMAI_INFR" },
		{ "PKG_GES.ALTA_PLAN", "GES_PLAN" },
		{ "PKG_GES.MODI_PLAN", "GES_PLAN" },
		{ "PKG_GES.BORR_PLAN", "GES_PLAN" },
		{ "PKG_GES.ALTA_PLA_DATO_IDIO", "GES_PLAN_DATO_IDIO" },
		{ "PKG_GES.MODI_PLA_DATO_IDIO", "GES_PLAN_DATO_IDIO" },
		{ "PKG_GES.BORR_PLA_DATO_IDIO", "GES_PLAN_DATO_IDIO" },
		{ "PKG_GES.ALTA_POLI_PRIV", "GES_POLI_PRIV" },
		{ "PKG_GES.MODI_POLI_PRIV", "GES_POLI_PRIV" },
		{ "PKG_GES.BORR_POLI_PRIV", "GES_POLI_PRIV" },
		{ "PKG_GES.ALTA_POLI_PRIV_IDIO", "GES_POLI_PRIV_IDIO" },
		{ "PKG_GES.MODI_POLI_PRIV_IDIO", "GES_POLI_PRIV_IDIO" },
		{ "PKG_GES.BORR_POLI_PRIV_IDIO", "GES_POLI_PRIV_IDIO" },
		{ "PKG_REAP.ALTA_REAP_NEWS", "SI_REAP_NEWS" },
		{ "PKG_REAP.MODI_REAP_NEWS", "SI_REAP_NEWS" },
		{ "PKG_REAP.BAJA_REAP_NEWS", "SI_REAP_NEWS" },
		{ "PKG_REAP.ALTA_EMPL_REAP_MAIL_ERRO", "SI_EMPL_REAP_MAIL_ERRO" },
		{ "PKG_REAP.MODI_EMPL_REAP_MAIL_ERRO", "SI_EMPL_REAP_MAIL_ERRO" },
		{ "PKG_REAP.BORR_EMPL_REAP_MAIL_ERRO", "SI_EMPL_REAP_MAIL_ERRO" },	};

	/** The routines with their own argument list (name, DATE when the argument is a date). */
	static final Map<String, String[]> ESPECIALES = new LinkedHashMap<String, String[]>();

	static {
		String[] auditoria = { "AUD_FEC:DATE", "AUD_USR_ID", "AUD_CMA_ORI" };
		especial("PKG_EMPL.CONS_EMPL_DATA", auditoria, "EMA_NIF", "EPL_REG_COT", "EPL_PRO_COT", "EPL_NUM_COT",
				"FEC_CONS:DATE", "EPL_COD");
		especial("PKG_EMPL.GET_ALTRES_CONTACTES", auditoria, "EPL_COD");
		especial("PKG_EMPL.MODI_PROSPECTOR_REAP", auditoria, "EPL_COD", "USR_ID_PRO");
		especial("PKG_EMPL.MODI_EMPL_EMPR_IDNT", auditoria, "EPL_COD", "EMA_COD", "EMA_NIF", "EPL_REG_COT",
				"EPL_PRO_COT", "EPL_NUM_COT");
		especial("PKG_EMPR.GET_EMPL_REAP_ACTIUS", auditoria, "EMA_COD");
		especial("PKG_EMPR.GET_EMPR_NUM_TREBALLADORS", auditoria, "EMA_COD");
		especial("PKG_EMPR.GET_LLISTA_CC", auditoria, "EMA_COD", "EMA_IND_REA");
		especial("PKG_EMPR.CONS_HIST_EMPR_IDNT", auditoria, "EMA_COD", "EMA_NIF", "FEC_CONS:DATE", "EMA_NIF_NEW",
				"EMA_NIF_OLD");
	}

	private static void especial(String rutina, String[] auditoria, String... argumentos) {
		List<String> lista = new ArrayList<String>();
		Collections.addAll(lista, argumentos);
		Collections.addAll(lista, auditoria);
		ESPECIALES.put(rutina, lista.toArray(new String[0]));
	}

	/** The routines called with a literal argument list. */
	static final String[] LITERALES = { "PKG_TABVAL.MODI_VAL_REFE_DATA_ESTA", "PKG_TABVAL.MODI_VAL_REFE_ESTA", "PKG_COMU.ALTA_COMU_CONT_REFE_PARAMS", "PKG_COMU.ALTA_COMU_CONT_REFE_PARA_EPR",
			"PKG_COMU.MODI_COMU_CONT_REFE_ESTA", "PKG_COMU.MOD_COMU_CONT_REFE_PARAMS_ESTA", "PKG_COMU.MOD_COMU_CONT_REFE_EPR_ESTA",
			"PKG_COMU.MODI_COMU_CONT_REFE_CONF", "PKG_COMU.MODI_COMU_CONT_REFE_VARI", "PKG_UTIL.LIMPIAR_USUARIO_VPD", "PKG_UTIL.LIMPIAR_SESION_VPD",
			"PKG_UTIL.SET_USUARIO_VPD", "PKG_UTIL.SET_VALORES_VPD", "PKG_EMPL.PROCESAR_EPL_ACTU_CADUCADAS",
			"PKG_ADMI.ALTA_WEBL_SERV", "PKG_ADMI.BORR_WEBL_SERV", "PKG_ADMI.BORR_WEBL_NOTI", "PKG_ADMI.CARGA_TABLAS_TEMPORALES",
			"PKG_ADMI.BORRAR_TABLAS_TEMPORALES", "PKG_SEGU.ALTA_MENS_CONT_INEM", "PKG_SEGU.ACTIVAR_COMU_TRG",
			"PKG_SEGU.DESACTIVAR_COMU_TRG", "PKG_APIS_INTE.LOAD_TODO_VALO" };

	/** Every routine: its alias is the method of this class named as it is, with _ for the dot. */
	static List<String> rutinas() {
		List<String> rutinas = new ArrayList<String>();
		for (String[] g : GENERICAS) {
			rutinas.add(g[0]);
		}
		rutinas.addAll(ESPECIALES.keySet());
		Collections.addAll(rutinas, LITERALES);
		return rutinas;
	}

	/** The table of each generic routine and its argument names (the table's columns), filled at install. */
	static final Map<String, String> TABLAS = new HashMap<String, String>();
	static final Map<String, List<String>> ARGUMENTOS = new HashMap<String, List<String>>();
	static final Map<String, List<String>> CLAVES = new HashMap<String, List<String>>();

	// Generic routines ------------------------------------------------------------------------------

	private static Map<String, String> valores(String rutina, String[] a) {
		List<String> nombres = ARGUMENTOS.get(rutina);
		if (nombres.size() != a.length) {
			throw new IllegalArgumentException(rutina + ": " + a.length + " argumentos, se esperaban " + nombres.size());
		}
		Map<String, String> valores = new LinkedHashMap<String, String>();
		for (int i = 0; i < a.length; i++) {
			valores.put(nombres.get(i), a[i] == null || a[i].isEmpty() ? null : a[i]);
		}
		return valores;
	}

	private static int ejecuta(Connection c, String sql, List<String> parametros) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parametros.size(); i++) {
				ps.setString(i + 1, parametros.get(i));
			}
			return ps.executeUpdate();
		} catch (SQLIntegrityConstraintViolationException e) {
			// Oracle answers a duplicate key with ORA-00001, error code 1.
			throw "23505".equals(e.getSQLState())
					? new SQLIntegrityConstraintViolationException("ORA-00001: unique constraint violated", "23000", 1, e) : e;
		}
	}

	/**
	 * Inserts the row; a missing first key column takes the next value of SEQ_table. Gives that
	 * key when it is a number, else the rows inserted.
	 */
	static Long alta(Connection c, String rutina, String[] a) throws SQLException {
		String tabla = TABLAS.get(rutina);
		Map<String, String> valores = valores(rutina, a);
		String clave = CLAVES.get(tabla).get(0);
		if (valores.get(clave) == null) {
			try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT SEQ_" + tabla + ".NEXTVAL FROM DUAL")) {
				rs.next();
				valores.put(clave, rs.getString(1));
			}
		}
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(tabla).append(" (");
		sql.append(String.join(", ", valores.keySet())).append(") VALUES (");
		sql.append(String.join(", ", Collections.nCopies(valores.size(), "?"))).append(")");
		int filas = ejecuta(c, sql.toString(), new ArrayList<String>(valores.values()));
		return valores.get(clave).matches("\\d+") ? Long.valueOf(valores.get(clave)) : Long.valueOf(filas);
	}

	/** Updates every column of the row with the given key. Gives the rows updated. */
	static Long modi(Connection c, String rutina, String[] a) throws SQLException {
		String tabla = TABLAS.get(rutina);
		Map<String, String> valores = valores(rutina, a);
		List<String> clave = CLAVES.get(tabla);
		List<String> asignaciones = new ArrayList<String>();
		List<String> parametros = new ArrayList<String>();
		for (Map.Entry<String, String> e : valores.entrySet()) {
			if (!clave.contains(e.getKey())) {
				asignaciones.add(e.getKey() + " = ?");
				parametros.add(e.getValue());
			}
		}
		for (String columna : clave) {
			parametros.add(valores.get(columna));
		}
		return Long.valueOf(ejecuta(c, "UPDATE " + tabla + " SET " + String.join(", ", asignaciones) + " WHERE "
				+ String.join(" = ? AND ", clave) + " = ?", parametros));
	}

	/** Deletes the row with the given key. Gives the rows deleted. */
	static Long borr(Connection c, String rutina, String[] a) throws SQLException {
		String tabla = TABLAS.get(rutina);
		Map<String, String> valores = valores(rutina, a);
		List<String> clave = CLAVES.get(tabla);
		List<String> parametros = new ArrayList<String>();
		for (String columna : clave) {
			parametros.add(valores.get(columna));
		}
		return Long.valueOf(ejecuta(c, "DELETE FROM " + tabla + " WHERE " + String.join(" = ? AND ", clave) + " = ?", parametros));
	}

	private static String unValor(Connection c, String sql, String... parametros) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < parametros.length; i++) {
				ps.setString(i + 1, parametros[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	public static Long PKG_AGENCIES_ALTA_AUTO_AGENCIES(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_AGENCIES.ALTA_AUTO_AGENCIES", a);
	}

	public static Long PKG_AGENCIES_MODI_AUTO_AGENCIES(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_AGENCIES.MODI_AUTO_AGENCIES", a);
	}

	public static Long PKG_AGENCIES_BORR_AUTO(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_AGENCIES.BORR_AUTO", a);
	}

	public static Long PKG_AGENCIES_ALTA_CENTRE_TREBALL(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_AGENCIES.ALTA_CENTRE_TREBALL", a);
	}

	public static Long PKG_AGENCIES_MODI_CENTRE_TREBALL(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_AGENCIES.MODI_CENTRE_TREBALL", a);
	}

	public static Long PKG_AGENCIES_BORR_CENT(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_AGENCIES.BORR_CENT", a);
	}

	public static Long PKG_EMPL_ALTA_EMPRESA(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_EMPL.ALTA_EMPRESA", a);
	}

	public static Long PKG_EMPL_MODI_EMPRESA(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_EMPL.MODI_EMPRESA", a);
	}

	public static Long PKG_EMPL_BORR_EMPL(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_EMPL.BORR_EMPL", a);
	}

	public static Long PKG_EMPL_ALTA_EMPL_ACTU_REAP(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_EMPL.ALTA_EMPL_ACTU_REAP", a);
	}

	public static Long PKG_EMPL_MODI_EMPL_ACTU_REAP(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_EMPL.MODI_EMPL_ACTU_REAP", a);
	}

	public static Long PKG_EMPL_BORR_EMPL_ACTU_REAP(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_EMPL.BORR_EMPL_ACTU_REAP", a);
	}

	public static Long PKG_EMPL_ALTA_EMPL_CTES_REAP(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_EMPL.ALTA_EMPL_CTES_REAP", a);
	}

	public static Long PKG_EMPL_MODI_EMPL_CTES_REAP(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_EMPL.MODI_EMPL_CTES_REAP", a);
	}

	public static Long PKG_EMPL_BORR_EMPL_CTES_REAP(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_EMPL.BORR_EMPL_CTES_REAP", a);
	}

	public static Long PKG_EMPL_ALTA_HIST_EMPL_ACCI(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_EMPL.ALTA_HIST_EMPL_ACCI", a);
	}

	public static Long PKG_EMPR_ALTA_EMPRESARI(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_EMPR.ALTA_EMPRESARI", a);
	}

	/** Updates the owner; a change of NIF is kept in HIST_EMPR_IDNT, as the package does. */
	public static Long PKG_EMPR_MODI_EMPRESARI(Connection c, String... a) throws SQLException {
		Map<String, String> v = valores("PKG_EMPR.MODI_EMPRESARI", a);
		String nif = unValor(c, "SELECT EMA_NIF FROM SI_EMPR WHERE EMA_COD = ?", v.get("EMA_COD"));
		String forma = unValor(c, "SELECT CCAA_EMA_JURI_FORM FROM SI_EMPR WHERE EMA_COD = ?", v.get("EMA_COD"));
		Long filas = modi(c, "PKG_EMPR.MODI_EMPRESARI", a);
		if (nif != null && v.get("EMA_NIF") != null && !nif.equals(v.get("EMA_NIF"))) {
			ejecuta(c, "INSERT INTO HIST_EMPR_IDNT (HEI_SEC, EMA_COD, EMA_NIF_NEW, EMA_NIF_OLD, EMA_JURI_FORM_NEW, "
					+ "EMA_JURI_FORM_OLD, AUD_FEC, AUD_USR_ID) VALUES (SEQ_HIST_EMPR_IDNT.NEXTVAL, ?, ?, ?, ?, ?, SYSDATE, ?)",
					Arrays.asList(v.get("EMA_COD"), v.get("EMA_NIF"), nif, v.get("CCAA_EMA_JURI_FORM"), forma, v.get("AUD_USR_ID")));
		}
		return filas;
	}

	public static Long PKG_EMPR_BORR_EMPR(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_EMPR.BORR_EMPR", a);
	}

	public static Long PKG_EMPR_ALTA_EMPRESARI_CONTRACTES(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_EMPR.ALTA_EMPRESARI_CONTRACTES", a);
	}

	public static Long PKG_EMPR_MODI_EMPRESARI_CONTRACTES(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_EMPR.MODI_EMPRESARI_CONTRACTES", a);
	}

	public static Long PKG_EMPR_BORR_EMPR_CONT(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_EMPR.BORR_EMPR_CONT", a);
	}

	public static Long PKG_EMPR_ALTA_HIST_EMPRESARI_ACCIONS(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_EMPR.ALTA_HIST_EMPRESARI_ACCIONS", a);
	}

	public static Long PKG_GES_ALTA_EMAI(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_GES.ALTA_EMAI", a);
	}

	public static Long PKG_GES_MODI_EMAI(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_GES.MODI_EMAI", a);
	}

	public static Long PKG_GES_BORR_EMAI(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_GES.BORR_EMAI", a);
	}

	public static Long PKG_GES_ALTA_EMAI_DATO_IDIO(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_GES.ALTA_EMAI_DATO_IDIO", a);
	}

	public static Long PKG_GES_MODI_EMAI_DATO_IDIO(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_GES.MODI_EMAI_DATO_IDIO", a);
	}

	public static Long PKG_GES_BORR_EMAI_DATO_IDIO(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_GES.BORR_EMAI_DATO_IDIO", a);
	}

	public static Long PKG_GES_ALTA_EMAI_INFR(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_GES.ALTA_EMAI_INFR", a);
	}

	public static Long PKG_GES_MODI_EMAI_INFR(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_GES.MODI_EMAI_INFR", a);
	}

	public static Long PKG_GES_BORR_EMAI_INFR(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_GES.BORR_EMAI_INFR", a);
	}

	public static Long PKG_GES_ALTA_PLAN(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_GES.ALTA_PLAN", a);
	}

	public static Long PKG_GES_MODI_PLAN(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_GES.MODI_PLAN", a);
	}

	public static Long PKG_GES_BORR_PLAN(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_GES.BORR_PLAN", a);
	}

	public static Long PKG_GES_ALTA_PLA_DATO_IDIO(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_GES.ALTA_PLA_DATO_IDIO", a);
	}

	public static Long PKG_GES_MODI_PLA_DATO_IDIO(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_GES.MODI_PLA_DATO_IDIO", a);
	}

	public static Long PKG_GES_BORR_PLA_DATO_IDIO(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_GES.BORR_PLA_DATO_IDIO", a);
	}

	public static Long PKG_GES_ALTA_POLI_PRIV(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_GES.ALTA_POLI_PRIV", a);
	}

	public static Long PKG_GES_MODI_POLI_PRIV(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_GES.MODI_POLI_PRIV", a);
	}

	public static Long PKG_GES_BORR_POLI_PRIV(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_GES.BORR_POLI_PRIV", a);
	}

	public static Long PKG_GES_ALTA_POLI_PRIV_IDIO(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_GES.ALTA_POLI_PRIV_IDIO", a);
	}

	public static Long PKG_GES_MODI_POLI_PRIV_IDIO(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_GES.MODI_POLI_PRIV_IDIO", a);
	}

	public static Long PKG_GES_BORR_POLI_PRIV_IDIO(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_GES.BORR_POLI_PRIV_IDIO", a);
	}

	public static Long PKG_REAP_ALTA_REAP_NEWS(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_REAP.ALTA_REAP_NEWS", a);
	}

	public static Long PKG_REAP_MODI_REAP_NEWS(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_REAP.MODI_REAP_NEWS", a);
	}

	public static Long PKG_REAP_BAJA_REAP_NEWS(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_REAP.BAJA_REAP_NEWS", a);
	}

	public static Long PKG_REAP_ALTA_EMPL_REAP_MAIL_ERRO(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_REAP.ALTA_EMPL_REAP_MAIL_ERRO", a);
	}

	public static Long PKG_REAP_MODI_EMPL_REAP_MAIL_ERRO(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_REAP.MODI_EMPL_REAP_MAIL_ERRO", a);
	}

	public static Long PKG_REAP_BORR_EMPL_REAP_MAIL_ERRO(Connection c, String... a) throws SQLException {
		return borr(c, "PKG_REAP.BORR_EMPL_REAP_MAIL_ERRO", a);
	}

	// PKG_EMPL ----------------------------------------------------------------------------------

	/**
	 * The employer that the account (regime, province, number) and the owner's NIF name, as
	 * "EPL_COD;Y|N;Y|N": the second part says that the account was changed (the code is the
	 * definitive account's), the third that the employer is deactivated. "-1;N;N" when there is none.
	 */
	public static String PKG_EMPL_CONS_EMPL_DATA(Connection c, String nif, String reg, String pro, String num,
			String fecCons, String eplCod, String audFec, String audUsr, String audOri) throws SQLException {
		String cuenta = " e.EPL_REG_COT = ? AND e.EPL_PRO_COT = ? AND e.EPL_NUM_COT = ?";
		String actual = unValor(c, "SELECT e.EPL_COD || ';N;' || NVL2(e.EPL_FEC_DES, 'Y', 'N') FROM SI_EMPL e "
				+ "JOIN SI_EMPR r ON r.EMA_COD = e.EMA_COD WHERE r.EMA_NIF = ? AND" + cuenta, nif, reg, pro, num);
		if (actual != null) {
			return actual;
		}
		String cambiada = unValor(c, "SELECT h.EPL_COD_NEW || ';Y;' || NVL2(e.EPL_FEC_DES, 'Y', 'N') FROM HIST_EMPL_CONT_COTI h "
				+ "JOIN SI_EMPL e ON e.EPL_COD = h.EPL_COD_NEW WHERE h.EMA_NIF = ? AND h.EPL_REG_COT_ANT = ? "
				+ "AND h.EPL_PRO_COT_ANT = ? AND h.EPL_NUM_COT_ANT = ? ORDER BY h.AUD_FEC DESC", nif, reg, pro, num);
		return cambiada != null ? cambiada : "-1;N;N";
	}

	/** The names of the employer's contacts that are not its principal one, comma separated. */
	public static String PKG_EMPL_GET_ALTRES_CONTACTES(Connection c, String eplCod, String audFec, String audUsr,
			String audOri) throws SQLException {
		return unValor(c, "SELECT LISTAGG(CTE_NOM, ', ') WITHIN GROUP (ORDER BY CTE_SEC) FROM SI_EMPL_CTES_REAP "
				+ "WHERE EPL_COD = ? AND NVL(CTE_IND_PPL, 'N') <> 'S'", eplCod);
	}

	/** Assigns the employer to a REAP prospector. Gives the rows updated. */
	public static Long PKG_EMPL_MODI_PROSPECTOR_REAP(Connection c, String eplCod, String usrIdPro, String audFec,
			String audUsr, String audOri) throws SQLException {
		return Long.valueOf(ejecuta(c, "UPDATE SI_EMPL SET USR_ID_PRO = ?, AUD_FEC = ?, AUD_USR_ID = ?, AUD_CMA_ORI = ? "
				+ "WHERE EPL_COD = ?", Arrays.asList(usrIdPro, audFec, audUsr, audOri, eplCod)));
	}

	/**
	 * Moves the employer to the owner and account given, recording the change of owner
	 * (HIST_EMPL_EMPR) and of account (HIST_EMPL_CONT_COTI) when there is one. Gives the rows updated.
	 */
	public static Long PKG_EMPL_MODI_EMPL_EMPR_IDNT(Connection c, String eplCod, String emaCod, String nif, String reg,
			String pro, String num, String audFec, String audUsr, String audOri) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement("SELECT e.EMA_COD, r.EMA_NIF, e.EPL_REG_COT, e.EPL_PRO_COT, "
				+ "e.EPL_NUM_COT FROM SI_EMPL e LEFT JOIN SI_EMPR r ON r.EMA_COD = e.EMA_COD WHERE e.EPL_COD = ?")) {
			ps.setString(1, eplCod);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return 0L;
				}
				String emaAnt = rs.getString(1), nifAnt = rs.getString(2);
				String regAnt = rs.getString(3), proAnt = rs.getString(4), numAnt = rs.getString(5);
				if (emaCod != null && !emaCod.equals(emaAnt)) {
					ejecuta(c, "INSERT INTO HIST_EMPL_EMPR (HEE_SEC, EPL_COD, EMA_COD_OLD, EMA_NIF_OLD, EMA_COD_NEW, "
							+ "EMA_NIF_NEW, EPL_REG_COT, EPL_PRO_COT, EPL_NUM_COT, AUD_FEC, AUD_CMA_ORI, AUD_USR_ID) VALUES "
							+ "(SEQ_HIST_EMPL_EMPR.NEXTVAL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							Arrays.asList(eplCod, emaAnt, nifAnt, emaCod, nif, regAnt, proAnt, numAnt, audFec, audOri, audUsr));
				}
				if (num != null && !(num.equals(numAnt) && reg.equals(regAnt) && pro.equals(proAnt))) {
					ejecuta(c, "INSERT INTO HIST_EMPL_CONT_COTI (HCC_SEC, EPL_COD_OLD, EPL_COD_NEW, EMA_NIF, EPL_REG_COT_ANT, "
							+ "EPL_PRO_COT_ANT, EPL_NUM_COT_ANT, EPL_REG_COT_NEW, EPL_PRO_COT_NEW, EPL_NUM_COT_NEW, AUD_FEC, "
							+ "AUD_USR_ID) VALUES (SEQ_HIST_EMPL_CONT_COTI.NEXTVAL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							Arrays.asList(eplCod, eplCod, nif != null ? nif : nifAnt, regAnt, proAnt, numAnt, reg,
									pro, num, audFec, audUsr));
				}
			}
		}
		return Long.valueOf(ejecuta(c, "UPDATE SI_EMPL SET EMA_COD = NVL(?, EMA_COD), EPL_REG_COT = NVL(?, EPL_REG_COT), "
				+ "EPL_PRO_COT = NVL(?, EPL_PRO_COT), EPL_NUM_COT = NVL(?, EPL_NUM_COT), AUD_FEC = ?, AUD_USR_ID = ?, "
				+ "AUD_CMA_ORI = ? WHERE EPL_COD = ?", Arrays.asList(emaCod, reg, pro, num, audFec, audUsr, audOri, eplCod)));
	}

	/**
	 * Archives the actuacions older than the functional parameter REAP_DIES_CADUCITAT_ACTU (days;
	 * 365 when it is not set) into HIST_ACTU_ACTI_REAP. OUT parameters 2 and 3: rows archived and
	 * rows that could not be.
	 */
	public static ResultSet PKG_EMPL_PROCESAR_EPL_ACTU_CADUCADAS(Connection c, Integer usuario, Integer numOk,
			Integer numKo) throws SQLException {
		SimpleResultSet resultado = new SimpleResultSet();
		resultado.addColumn("USUARIO", Types.INTEGER, 10, 0);
		resultado.addColumn("NUM_OK", Types.INTEGER, 10, 0);
		resultado.addColumn("NUM_KO", Types.INTEGER, 10, 0);
		if (c.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
			return resultado;
		}
		String dias = unValor(c, "SELECT PAR_VAL FROM API_PARA_FUNC_VIGE_INT WHERE PAR_ID = 'REAP_DIES_CADUCITAT_ACTU'");
		String caducadas = " WHERE ACT_FEC < SYSDATE - " + (dias == null ? 365 : Integer.parseInt(dias));
		int ok = ejecuta(c, "INSERT INTO HIST_ACTU_ACTI_REAP SELECT * FROM SI_EMPL_ACTU_REAP" + caducadas, new ArrayList<String>());
		ejecuta(c, "DELETE FROM SI_EMPL_ACTU_REAP" + caducadas, new ArrayList<String>());
		resultado.addRow(usuario, ok, 0);
		return resultado;
	}

	// PKG_TABVAL: the SISPE reference tables -----------------------------------------------------

	public static Long PKG_TABVAL_ALTA_VAL_REFE_DATA(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_TABVAL.ALTA_VAL_REFE_DATA", a);
	}

	public static Long PKG_TABVAL_MODI_VAL_REFE_DATA(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_TABVAL.MODI_VAL_REFE_DATA", a);
	}

	public static Long PKG_TABVAL_ALTA_VAL_REFE_DATA_CHECKSUM(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_TABVAL.ALTA_VAL_REFE_DATA_CHECKSUM", a);
	}

	public static Long PKG_TABVAL_MODI_VAL_REFE_DATA_CHECKSUM(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_TABVAL.MODI_VAL_REFE_DATA_CHECKSUM", a);
	}

	/** The state of a reference table's checksum. */
	public static Long PKG_TABVAL_MODI_VAL_REFE_DATA_ESTA(Connection c, String tabla, String estado, String fecha,
			String usuario) throws SQLException {
		return Long.valueOf(ejecuta(c, "UPDATE VAL_REFE_DATA_CHECKSUM SET VAL_EST = ?, AUD_FEC = ?, AUD_USR_ID = ? "
				+ "WHERE VAL_NOM_TAB = ?", Arrays.asList(estado, fecha, usuario, tabla)));
	}

	/** The state of a reference-table notification. */
	public static Long PKG_TABVAL_MODI_VAL_REFE_ESTA(Connection c, String id, String estado, String fecha, String usuario)
			throws SQLException {
		return Long.valueOf(ejecuta(c, "UPDATE VAL_REFE_NOTI SET VAL_EST = ?, AUD_FEC = ?, AUD_USR_ID = ? WHERE VAL_ID = ?",
				Arrays.asList(estado, fecha, usuario, id)));
	}

	// PKG_COMU: the file-transfer control records ------------------------------------------------

	public static Long PKG_COMU_ALTA_COMU_CONT_REFE(Connection c, String... a) throws SQLException {
		return alta(c, "PKG_COMU.ALTA_COMU_CONT_REFE", a);
	}

	public static Long PKG_COMU_MODI_COMU_CONT_REFE(Connection c, String... a) throws SQLException {
		return modi(c, "PKG_COMU.MODI_COMU_CONT_REFE", a);
	}

	/** A transfer (its 12 fields) with the person it queries for: name, surnames, ..., state, origin, user, date. */
	public static Long PKG_COMU_ALTA_COMU_CONT_REFE_PARAMS(Connection c, String... a) throws SQLException {
		alta(c, "PKG_COMU.ALTA_COMU_CONT_REFE", Arrays.copyOf(a, 12));
		List<String> v = new ArrayList<String>(Arrays.asList(a).subList(12, 26));
		v.add(0, a[0]);
		return Long.valueOf(ejecuta(c, "INSERT INTO COMU_CONT_REFE_PARAMS (COM_TRA_ID, PFS_NOM, PFS_APE_1, PFS_APE_2, "
				+ "PFS_PRO_RES, PFS_FEC_NAC, PFS_SEX, PFS_SSO_PRO, PFS_SSO_NUM, PFS_SSO_DIG, PFS_SEL_CAF, COM_EST, PFS_ORI_CON, "
				+ "AUD_USR_ID, AUD_FEC) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", v));
	}

	/** A transfer (its 12 fields) with the company owner it queries the accounts of: NIF, state, user, date. */
	public static Long PKG_COMU_ALTA_COMU_CONT_REFE_PARA_EPR(Connection c, String... a) throws SQLException {
		alta(c, "PKG_COMU.ALTA_COMU_CONT_REFE", Arrays.copyOf(a, 12));
		return Long.valueOf(ejecuta(c, "INSERT INTO COMU_CONT_REFE_EPR (COM_TRA_ID, EMA_NIF, COM_EST, AUD_USR_ID, AUD_FEC) "
				+ "VALUES (?, ?, ?, ?, ?)", Arrays.asList(a[0], a[12], a[13], a[14], a[15])));
	}

	public static Long PKG_COMU_MODI_COMU_CONT_REFE_ESTA(Connection c, String id, String estado) throws SQLException {
		return Long.valueOf(ejecuta(c, "UPDATE COMU_CONT_REFE SET COM_EST = ? WHERE COM_TRA_ID = ?", Arrays.asList(estado, id)));
	}

	public static Long PKG_COMU_MOD_COMU_CONT_REFE_PARAMS_ESTA(Connection c, String id, String estado) throws SQLException {
		return Long.valueOf(ejecuta(c, "UPDATE COMU_CONT_REFE_PARAMS SET COM_EST = ? WHERE COM_TRA_ID = ?", Arrays.asList(estado, id)));
	}

	public static Long PKG_COMU_MOD_COMU_CONT_REFE_EPR_ESTA(Connection c, String id, String estado) throws SQLException {
		return Long.valueOf(ejecuta(c, "UPDATE COMU_CONT_REFE_EPR SET COM_EST = ? WHERE COM_TRA_ID = ?", Arrays.asList(estado, id)));
	}

	public static Long PKG_COMU_MODI_COMU_CONT_REFE_CONF(Connection c, String id, String intentos) throws SQLException {
		return Long.valueOf(ejecuta(c, "UPDATE COMU_CONT_REFE SET COM_INT_CON = ? WHERE COM_TRA_ID = ?", Arrays.asList(intentos, id)));
	}

	/** A transfer taken up again: its record and file lengths, state, file type and expiry. */
	public static Long PKG_COMU_MODI_COMU_CONT_REFE_VARI(Connection c, String id, String lonReg, String lonFic,
			String estado, String tipo, String expira) throws SQLException {
		return Long.valueOf(ejecuta(c, "UPDATE COMU_CONT_REFE SET COM_LON_REG = ?, COM_LON_FIC = ?, COM_EST = ?, "
				+ "COM_TIP_FIC = ?, COM_FEC_EXP = ? WHERE COM_TRA_ID = ?", Arrays.asList(lonReg, lonFic, estado, tipo, expira, id)));
	}

	// PKG_EMPR ----------------------------------------------------------------------------------

	/** The owner's active REAP employers. */
	public static Long PKG_EMPR_GET_EMPL_REAP_ACTIUS(Connection c, String emaCod, String audFec, String audUsr,
			String audOri) throws SQLException {
		return Long.valueOf(unValor(c, "SELECT COUNT(*) FROM SI_EMPL WHERE EMA_COD = ? AND EPL_IND_REA = 'S' "
				+ "AND EPL_FEC_DES IS NULL", emaCod));
	}

	/** The workers of the owner's active employers. */
	public static Long PKG_EMPR_GET_EMPR_NUM_TREBALLADORS(Connection c, String emaCod, String audFec, String audUsr,
			String audOri) throws SQLException {
		return Long.valueOf(unValor(c, "SELECT NVL(SUM(EPL_NUM_TRA), 0) FROM SI_EMPL WHERE EMA_COD = ? "
				+ "AND EPL_FEC_DES IS NULL", emaCod));
	}

	/** The accounts of the owner's active employers, REAP ones (S) or the others (N), comma separated. */
	public static String PKG_EMPR_GET_LLISTA_CC(Connection c, String emaCod, String indRea, String audFec,
			String audUsr, String audOri) throws SQLException {
		return unValor(c, "SELECT LISTAGG(EPL_REG_COT || EPL_PRO_COT || EPL_NUM_COT, ',') WITHIN GROUP (ORDER BY EPL_COD) "
				+ "FROM SI_EMPL WHERE EMA_COD = ? AND EPL_FEC_DES IS NULL AND NVL(EPL_IND_REA, 'N') = NVL(?, 'N')", emaCod, indRea);
	}

	/**
	 * The owner that had the NIF on the date FEC_CONS: the one that has it now, unless it changed
	 * after that date (HIST_EMPR_IDNT), or the one that had it before a later change. -1 when none.
	 */
	public static Long PKG_EMPR_CONS_HIST_EMPR_IDNT(Connection c, String emaCod, String nif, String fecCons,
			String nifNew, String nifOld, String audFec, String audUsr, String audOri) throws SQLException {
		String fecha = fecCons == null ? "SYSDATE" : "?";
		List<String> p = new ArrayList<String>();
		p.add(nif);
		if (fecCons != null) {
			p.add(fecCons);
		}
		String antiguo = unValor(c, "SELECT EMA_COD FROM HIST_EMPR_IDNT WHERE EMA_NIF_OLD = ? AND AUD_FEC > " + fecha
				+ " ORDER BY AUD_FEC", p.toArray(new String[0]));
		if (antiguo != null) {
			return Long.valueOf(antiguo);
		}
		String actual = unValor(c, "SELECT r.EMA_COD FROM SI_EMPR r WHERE r.EMA_NIF = ? AND NOT EXISTS (SELECT 1 FROM "
				+ "HIST_EMPR_IDNT h WHERE h.EMA_COD = r.EMA_COD AND h.EMA_NIF_NEW = r.EMA_NIF AND h.AUD_FEC > " + fecha + ")",
				p.toArray(new String[0]));
		return actual == null ? -1L : Long.valueOf(actual);
	}

	// PKG_ADMI, PKG_SEGU, PKG_APIS_INTE ------------------------------------------------------------

	/** Registers (or re-registers) an application server. Gives its name. */
	public static String PKG_ADMI_ALTA_WEBL_SERV(Connection c, String nombre, String ip, String url, String tipo,
			String estado) throws SQLException {
		ejecuta(c, "DELETE FROM WEBL_SERV WHERE SVR_NOM = ? AND SVR_IP = ?", Arrays.asList(nombre, ip));
		ejecuta(c, "INSERT INTO WEBL_SERV (SVR_NOM, SVR_IP, SVR_URL, SVR_TIP, SVR_EST, AUD_FEC) VALUES (?, ?, ?, ?, ?, SYSDATE)",
				Arrays.asList(nombre, ip, url, tipo, estado));
		return nombre;
	}

	/** Removes an application server's registration. Gives its name, or null when it was not registered. */
	public static String PKG_ADMI_BORR_WEBL_SERV(Connection c, String nombre, String ip) throws SQLException {
		return ejecuta(c, "DELETE FROM WEBL_SERV WHERE SVR_NOM = ? AND SVR_IP = ?", Arrays.asList(nombre, ip)) > 0
				? nombre : null;
	}

	/** Removes a notification the servers have carried out. Gives the rows deleted. */
	public static Long PKG_ADMI_BORR_WEBL_NOTI(Connection c, String id) throws SQLException {
		return Long.valueOf(ejecuta(c, "DELETE FROM WEBL_NOTI WHERE SNW_ID = ?", Arrays.asList(id)));
	}

	/** The value tables are read from their views as they are: there are no working copies to load or drop. */
	public static void PKG_ADMI_CARGA_TABLAS_TEMPORALES(Connection c) {
	}

	public static void PKG_ADMI_BORRAR_TABLAS_TEMPORALES(Connection c) {
	}

	/** The integration bus reads this same database: there is nothing to copy to it. */
	public static void PKG_APIS_INTE_LOAD_TODO_VALO(Connection c) {
	}

	/** Records an INEM control message. Gives its id. */
	public static Long PKG_SEGU_ALTA_MENS_CONT_INEM(Connection c, String control, String fecha, String usuario,
			String observaciones, String servicio) throws SQLException {
		String id = unValor(c, "SELECT SEQ_MENS_CONT_INEM.NEXTVAL FROM DUAL");
		ejecuta(c, "INSERT INTO MENS_CONT_INEM (MCI_ID, MCI_CTL, MCI_FEC, MCI_USR_ID, MCI_OBS, MCI_SRV) VALUES (?, ?, ?, ?, ?, ?)",
				Arrays.asList(id, control, fecha, usuario, observaciones, servicio));
		return Long.valueOf(id);
	}

	/** Turns the trigger of the communications with SEPE on. */
	public static void PKG_SEGU_ACTIVAR_COMU_TRG(Connection c) throws SQLException {
		disparador(c, "S");
	}

	public static void PKG_SEGU_DESACTIVAR_COMU_TRG(Connection c) throws SQLException {
		disparador(c, "N");
	}

	private static void disparador(Connection c, String activo) throws SQLException {
		ejecuta(c, "DELETE FROM SEG_COMU_TRG", new ArrayList<String>());
		ejecuta(c, "INSERT INTO SEG_COMU_TRG (TRG_ACT, AUD_FEC) VALUES (?, SYSDATE)", Arrays.asList(activo));
	}

	// PKG_UTIL: the session's client identifier and context, as SYS_CONTEXT reads them -------------

	private static final Map<Object, Map<String, String>> CONTEXTOS = new WeakHashMap<Object, Map<String, String>>();

	private static synchronized Map<String, String> contexto(Connection c) {
		return CONTEXTOS.computeIfAbsent(((JdbcConnection) c).getSession(), s -> new HashMap<String, String>());
	}

	public static void PKG_UTIL_LIMPIAR_USUARIO_VPD(Connection c) {
		contexto(c).remove("USERENV.CLIENT_IDENTIFIER");
	}

	public static void PKG_UTIL_LIMPIAR_SESION_VPD(Connection c) {
		contexto(c).keySet().removeIf(k -> k.startsWith("CLIENTCONTEXT."));
	}

	public static void PKG_UTIL_SET_USUARIO_VPD(Connection c, String usuario) {
		contexto(c).put("USERENV.CLIENT_IDENTIFIER", usuario);
	}

	/** Sets each name of the context ctx to its value. 0, or -1 when the lists do not match. */
	public static Long PKG_UTIL_SET_VALORES_VPD(Connection c, String ctx, String[] nombres, String[] valores) {
		if (nombres.length != valores.length) {
			return -1L;
		}
		for (int i = 0; i < nombres.length; i++) {
			contexto(c).put(ctx.toUpperCase() + "." + nombres[i].toUpperCase(), valores[i]);
		}
		return 0L;
	}

	/** The value of name in the namespace (USERENV, CLIENTCONTEXT) of this session, or null. */
	public static String SYS_CONTEXT(Connection c, String espacio, String nombre) {
		// Only names that the PKG_UTIL aliases set on this same H2 session are found here. Oracle
		// also fills built-in USERENV attributes such as SESSION_USER or CURRENT_SCHEMA, and those
		// give null in this stub. Oracle raises an error for an unknown USERENV parameter, where
		// this stub gives null.
		String valor = contexto(c).get(espacio.toUpperCase() + "." + nombre.toUpperCase());
		return valor == null || valor.isEmpty() ? null : valor;
	}

	/** Oracle's TRUNC of a date: the start of its day. */
	public static java.sql.Timestamp TRUNC(java.sql.Timestamp fecha) {
		if (fecha == null) {
			return null;
		}
		// Only the one-argument date form is given here. Oracle's TRUNC also takes a format model
		// such as 'MM' or 'YYYY', and also truncates numbers; this alias accepts neither.
		return java.sql.Timestamp.valueOf(fecha.toLocalDateTime().toLocalDate().atStartOfDay());
	}
}
