package net.obj;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.calnovan.SicasException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;

/**
 * Helpers of the entities and their maps: reading typed values from a CAM_* map, telling whether
 * a field changed, and handling the row state (CAM_ESTADO) of child rows.
 */
public class UtilesInfo {

	/**
	 * No constant for state 0; unchanged rows may also have no state at all.
	 */
	public static final String CAM_ESTADO = "CAM_ESTADO";
	public static final String ESTADO_MODIFICADO = "1";
	public static final String ESTADO_BORRADO = "2";
	public static final String ESTADO_INSERTADO = "3";

	private UtilesInfo() {
	}

	private static boolean vacio(Object valor) {
		return valor == null || "".equals(valor);
	}

	/** The value under clave as a Long; null when absent or empty. */
	public static Long setLong(Map<String, Object> info, String clave) {
		Object valor = info.get(clave);
		if (vacio(valor)) {
			return null;
		}
		if (valor instanceof Number) {
			// Truncates: 2.9 gives 2.
			return ((Number) valor).longValue();
		}
		// " 42 " gives 42. Text that isn't a number throws NumberFormatException.
		return Long.valueOf(valor.toString().trim());
	}

	/** The value under clave as a Fecha; null when absent or empty. */
	public static Fecha setFecha(Map<String, Object> info, String clave) throws FechaException {
		Object valor = info.get(clave);
		if (vacio(valor)) {
			return null;
		}
		if (valor instanceof Date) {
			// A Date goes through its own constructor; any other value is parsed as Fecha text.
			return new Fecha((Date) valor);
		}
		return new Fecha(valor);
	}

	/** True when the texts differ; null and empty count as the same. */
	public static boolean isDataChanged(String actual, String nuevo) throws SicasException {
		if (vacio(actual) || vacio(nuevo)) {
			// null and "" are the same: ("", null) gives false, ("a", null) gives true.
			return vacio(actual) != vacio(nuevo);
		}
		return !actual.equals(nuevo);
	}

	public static boolean isDataChanged(Long actual, Long nuevo) throws SicasException {
		// Both null gives false.
		return actual == null ? nuevo != null : !actual.equals(nuevo);
	}

	/** True when the dates fall on different days, or only one of them is set. */
	public static boolean isDataChanged(Fecha actual, Fecha nuevo) throws SicasException {
		try {
			return actual == null || nuevo == null ? actual != nuevo : !actual.isIgualQue(nuevo);
		} catch (FechaException e) {
			throw new SicasException(e.getMessage(), e);
		}
	}

	public static boolean areStringEquals(String a, String b) {
		// Null equals only null.
		return a == null ? b == null : a.equals(b);
	}

	/** The first row whose campo holds valor, or null. */
	public static Map buscaRegistro(List filas, String campo, String valor) {
		if (filas != null) {
			for (Object fila : filas) {
				// Each row's campo must be text or null. A null valor matches the first row
				// without campo.
				if (areStringEquals((String) ((Map) fila).get(campo), valor)) {
					return (Map) fila;
				}
			}
		}
		return null;
	}

	public static void cambiarEstadoFilaHija(Map fila, String estado) {
		// fila must not be null.
		fila.put(CAM_ESTADO, estado);
	}

	/** Sets the state of every row (a null list has none). */
	public static void cambiarEstadoFilasHijas(List<Map<String, Object>> filas, String estado) {
		if (filas != null) {
			for (Map<String, Object> fila : filas) {
				cambiarEstadoFilaHija(fila, estado);
			}
		}
	}

	private static List<Map<String, Object>> filtra(List<Map<String, Object>> filas, String estado, boolean igual) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (filas != null) {
			for (Map<String, Object> fila : filas) {
				// estado must not be null. Rows with no state never equal it.
				if (estado.equals(fila.get(CAM_ESTADO)) == igual) {
					result.add(fila);
				}
			}
		}
		return result;
	}

	/** The rows not marked as deleted (a null list gives none). */
	public static List<Map<String, Object>> obtenerItemsNoBorradosYSinEstado(List<Map<String, Object>> filas) {
		// Includes rows with no state and rows in states 1 and 3.
		return filtra(filas, ESTADO_BORRADO, false);
	}

	public static List<Map<String, Object>> obtenerBorrados(List<Map<String, Object>> filas) {
		return filtra(filas, ESTADO_BORRADO, true);
	}

	public static List<Map<String, Object>> obtenerInsertados(List<Map<String, Object>> filas) {
		return filtra(filas, ESTADO_INSERTADO, true);
	}

	public static List<Map<String, Object>> obtenerModificados(List<Map<String, Object>> filas) {
		return filtra(filas, ESTADO_MODIFICADO, true);
	}

	/** The company's search key (CAF): its name in capitals, without accents, spaces or signs. */
	public static String calculaCAFEpr(String raoSocial) {
		if (raoSocial == null) {
			return null;
		}
		String sinAcentos = Normalizer.normalize(raoSocial.toUpperCase(), Normalizer.Form.NFD);
		// NFD splits accented letters, and the accent marks are then dropped with the spaces and
		// signs: "Peña S.L." gives "PENASL".
		return sinAcentos.replaceAll("[^A-Z0-9]", "");
	}

	/**
	 * The legal form of a company, the letter that opens its tax id; X for an EURES owner (an id
	 * opening with * or +, see AltaEprEures); null for a person's NIF.
	 */
	public static String calculaFormaJuridica(String nif) {
		// Checked before the empty test. "+123" gives "X".
		if (nif != null && (nif.startsWith("*") || nif.startsWith("+"))) {
			return "X";
		}
		// Lower case is accepted: "b123" gives "B". A digit, a letter not in the list, or "" gives
		// null.
		if (nif == null || nif.isEmpty() || "ABCDEFGHJNPQRSUVW".indexOf(Character.toUpperCase(nif.charAt(0))) < 0) {
			return null;
		}
		return nif.substring(0, 1).toUpperCase();
	}

	/** "S" for a checked flag ("S"), null for anything else. */
	public static String calculaIndicadorCheck_S_null(String indicador) {
		// Any case: "s" gives "S".
		return "S".equalsIgnoreCase(indicador) ? "S" : null;
	}
}
