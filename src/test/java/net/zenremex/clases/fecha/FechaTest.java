/*
 * Checks that Fecha parses and prints dd/MM/yyyy text with an optional HH:mm:ss part. It also
 * checks that invalid or null text is rejected with FechaException, and that equality, hash code
 * and the isMenor comparisons ignore the time of day.
 */
package net.zenremex.clases.fecha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FechaTest {

	@Test
	void printsTheTextItParses() throws Exception {
		assertEquals("05/03/2024", new Fecha("05/03/2024").fechaAString());
		// A single-digit day or month is accepted and printed zero-padded.
		assertEquals("05/03/2024", new Fecha("5/3/2024").fechaAString());
		assertEquals("05/03/2024 17:08:09", new Fecha("05/03/2024 17:08:09").fechaSegundosAString());
		// Printing with seconds and parsing again keeps the same instant.
		assertEquals(new Fecha("05/03/2024 17:08:09").getFecha(), new Fecha(new Fecha("05/03/2024 17:08:09").fechaSegundosAString()).getFecha());
		// fecha2Query drops the time and yields a TO_DATE expression with the DD/MM/YYYY mask.
		assertEquals("TO_DATE('05/03/2024','DD/MM/YYYY')", new Fecha("05/03/2024 10:00:00").fecha2Query());
	}

	@Test
	void refusesWhatIsNotADate() {
		// An impossible day such as 31 February is refused rather than rolled into March;
		// year-first text is refused as well.
		assertThrows(FechaException.class, () -> new Fecha("31/02/2024"));
		assertThrows(FechaException.class, () -> new Fecha("2024-03-05"));
		assertThrows(FechaException.class, () -> new Fecha((String) null));
		assertFalse(new Fecha().esFechaValida("hoy"));
	}

	@Test
	void comparesByDay() throws Exception {
		Fecha manana = new Fecha("05/03/2024 09:00:00");
		Fecha tarde = new Fecha("05/03/2024 18:00:00");
		Fecha siguiente = new Fecha("06/03/2024");
		assertTrue(manana.isIgualQue(tarde));
		assertEquals(manana.hashCode(), tarde.hashCode());
		// With the flag true, comparaFechas takes the time into account, so 09:00 sorts before
		// 18:00 even though isIgualQue treats them as the same day.
		assertTrue(manana.comparaFechas(tarde, true) < 0);
		assertTrue(tarde.isMenorQue(siguiente));
		assertTrue(tarde.isMenorIgualQue(manana));
		assertFalse(siguiente.isMenorIgualQue(tarde));
		assertThrows(FechaException.class, () -> manana.isIgualQue(null));
	}
}
