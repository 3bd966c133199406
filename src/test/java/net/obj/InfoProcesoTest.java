/*
 * Round-trips an InfoProceso through Jackson. The wire JSON is read, and its datos list goes
 * through ControlIO.deserialize so that the infoEpl and infoEpr entries become InfoEpl and InfoEpr
 * maps, while their child groups stay plain lists. The object is then written and read back. The
 * same error code is added twice, and the asserts expect it back once.
 */
package net.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.zalritra.util.ControlIO;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

class InfoProcesoTest {

	private static final String JSON = "{\"modulo\":\"EPL\",\"proceso\":\"ALTA\",\"clave\":\"ALTA\","
			+ "\"datos\":[{\"infoEpl\":{\"CAM_EPL_REG_COT\":\"0111\",\"AGR_CTE\":[{\"CAM_CTE_NOM\":\"Anna\","
			+ "\"CAM_ESTADO\":\"3\"}]},\"infoEpr\":{\"CAM_EPR_IDE\":\"B12345678\"}}]}";

	@Test
	void readsAndWritesTheWireFormKeepingMapsAndChildLists() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		InfoProceso ip = mapper.readValue(JSON, InfoProceso.class);
		// The instanceof asserts below depend on this step, which replaces the maps that readValue
		// produced for datos.
		ip.setDatos((List<Object>) ControlIO.deserialize(ip.getDatos()));

		assertEquals("EPL", ip.getModulo());
		Map datos = (Map) ip.getDatos(0);
		assertTrue(datos.get("infoEpl") instanceof InfoEpl);
		assertTrue(datos.get("infoEpr") instanceof InfoEpr);
		List hijos = (List) ((Map) datos.get("infoEpl")).get("AGR_CTE");
		assertEquals("Anna", ((Map) hijos.get(0)).get("CAM_CTE_NOM"));

		ip.getMapaMsgErrores().addError("NO_EXISTE_EPL");
		ip.getMapaMsgErrores().addError("NO_EXISTE_EPL");
		InfoProceso vuelta = mapper.readValue(mapper.writeValueAsString(ip), InfoProceso.class);
		assertEquals(ip.getDatos(), vuelta.getDatos());
		assertEquals(List.of("NO_EXISTE_EPL"), vuelta.getMapaMsgErrores());
	}
}
