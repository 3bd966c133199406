/*
 * Exercises UtilesInfo's helpers on plain maps. Change detection treats null and empty text alike
 * and compares Fecha values by day. Typed reads of map fields give null for empty text. Child rows
 * are picked out by their CAM_ESTADO code. The fila helper builds those rows and leaves the state
 * out when it is given null.
 */
package net.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.fecha.Fecha;

import org.junit.jupiter.api.Test;

class UtilesInfoTest {

	/**
	 * Each row carries CAM_CTE_SEC, so the asserts can tell which row a helper returned.
	 */
	private static Map<String, Object> fila(String sec, String estado) {
		Map<String, Object> fila = new HashMap<String, Object>();
		fila.put("CAM_CTE_SEC", sec);
		if (estado != null) {
			fila.put("CAM_ESTADO", estado);
		}
		return fila;
	}

	@Test
	void tellsChangedDataWithNullAndEmptyAlike() throws Exception {
		assertFalse(UtilesInfo.isDataChanged((String) null, ""));
		assertTrue(UtilesInfo.isDataChanged("a", null));
		assertTrue(UtilesInfo.isDataChanged(null, "a"));
		assertFalse(UtilesInfo.isDataChanged(1L, 1L));
		assertTrue(UtilesInfo.isDataChanged(null, 1L));
		// These two count as unchanged, though only one carries a time of day.
		assertFalse(UtilesInfo.isDataChanged(new Fecha("01/02/2024 08:00:00"), new Fecha("01/02/2024")));
		assertTrue(UtilesInfo.isDataChanged(new Fecha("01/02/2024"), null));
	}

	@Test
	void readsTypedValuesOfAMap() throws Exception {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("CAM_EPL_COD", "42");
		info.put("CAM_VACIO", "");
		info.put("CAM_FEC", "03/04/2024");
		assertEquals(Long.valueOf(42), UtilesInfo.setLong(info, "CAM_EPL_COD"));
		// Empty text reads as null instead of failing the number parse.
		assertNull(UtilesInfo.setLong(info, "CAM_VACIO"));
		assertEquals("03/04/2024", UtilesInfo.setFecha(info, "CAM_FEC").fechaAString());
	}

	@Test
	void sortsChildRowsByTheirState() {
		// The asserts read the state codes this way: "2" marks a deleted row, "3" an inserted one
		// and "1" a modified one, and the fourth row has no state.
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		filas.add(fila("1", "2"));
		filas.add(fila("2", "3"));
		filas.add(fila("3", "1"));
		filas.add(fila("4", null));
		assertEquals("1", UtilesInfo.obtenerBorrados(filas).get(0).get("CAM_CTE_SEC"));
		assertEquals("2", UtilesInfo.obtenerInsertados(filas).get(0).get("CAM_CTE_SEC"));
		assertEquals("3", UtilesInfo.obtenerModificados(filas).get(0).get("CAM_CTE_SEC"));
		// Three of the four rows come back: every row except the one in state "2", including the
		// row without a state.
		assertEquals(3, UtilesInfo.obtenerItemsNoBorradosYSinEstado(filas).size());
		// A null list gives an empty result rather than an exception.
		assertTrue(UtilesInfo.obtenerItemsNoBorradosYSinEstado(null).isEmpty());
		assertEquals(filas.get(2), UtilesInfo.buscaRegistro(filas, "CAM_CTE_SEC", "3"));
		// Once every row is rewritten to state "0", none is in state "3", so the inserted list
		// comes back empty.
		UtilesInfo.cambiarEstadoFilasHijas(filas, "0");
		assertTrue(UtilesInfo.obtenerInsertados(filas).isEmpty());
	}
}
