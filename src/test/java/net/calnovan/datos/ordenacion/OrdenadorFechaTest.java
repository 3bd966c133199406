/*
 * Checks the date comparator on rows keyed CAM_FEC and the deep copy of a nested map. Rows sort by
 * day, and the flags place the undated rows. Texts of the same day compare equal with or without a
 * time, and nested rows of a copy can change without touching the original.
 */
package net.calnovan.datos.ordenacion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calnovan.DeepClone;

import org.junit.jupiter.api.Test;

class OrdenadorFechaTest {

	private static Map<String, Object> fila(String fecha) {
		Map<String, Object> fila = new HashMap<String, Object>();
		fila.put("CAM_FEC", fecha);
		return fila;
	}

	@Test
	void ordersRowsByDayWithTheUndatedLast() {
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		filas.add(fila("10/01/2024"));
		filas.add(fila(null));
		filas.add(fila("02/12/2023"));
		filas.add(fila("05/01/2024"));
		// With both flags false the expected order is ascending with the undated row last:
		// 02/12/2023, 05/01/2024, 10/01/2024, null.
		filas.sort(new OrdenadorFecha("CAM_FEC", false, false));
		assertEquals("02/12/2023", filas.get(0).get("CAM_FEC"));
		assertEquals("10/01/2024", filas.get(2).get("CAM_FEC"));
		assertEquals(null, filas.get(3).get("CAM_FEC"));
		// With both flags true the undated row comes first and then the latest day.
		filas.sort(new OrdenadorFecha("CAM_FEC", true, true));
		assertEquals(null, filas.get(0).get("CAM_FEC"));
		assertEquals("10/01/2024", filas.get(1).get("CAM_FEC"));
		// Only the day counts, so a time of 20:00:00 doesn't make the rows differ.
		assertEquals(0, new OrdenadorFecha("CAM_FEC", false, false).compare(fila("01/01/2024"), fila("01/01/2024 20:00:00")));
	}

	@Test
	void deepCopySharesNothingWithTheOriginal() {
		Map<String, Object> original = new HashMap<String, Object>();
		List<Map<String, Object>> hijos = new ArrayList<Map<String, Object>>();
		hijos.add(fila("01/01/2024"));
		original.put("AGR_CTE", hijos);
		Map<String, Object> copia = DeepClone.clone(original);
		((List<Map<String, Object>>) copia.get("AGR_CTE")).get(0).put("CAM_FEC", "02/02/2024");
		assertEquals("01/01/2024", hijos.get(0).get("CAM_FEC"));
		assertEquals(original.keySet(), copia.keySet());
	}
}
