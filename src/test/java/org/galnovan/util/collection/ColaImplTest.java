/*
 * Checks the queue as first-in first-out with insertions between extractions, that extracting from
 * an empty queue throws SicasException, and that vaciar empties it while leaving it usable for
 * later insertions.
 */
package org.galnovan.util.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.calnovan.SicasException;

import org.junit.jupiter.api.Test;

class ColaImplTest {

	@Test
	void keepsArrivalOrderAndRefusesToExtractFromAnEmptyQueue() throws Exception {
		Cola cola = new ColaImpl();
		cola.insertar("a");
		cola.insertar("b");
		assertEquals("a", cola.extraer());
		cola.insertar("c");
		assertEquals("b", cola.extraer());
		assertEquals("c", cola.extraer());
		assertTrue(cola.esVacia());
		assertThrows(SicasException.class, cola::extraer);

		cola.insertar("d");
		cola.vaciar();
		assertTrue(cola.esVacia());
		cola.insertar("e");
		assertEquals("e", cola.extraer());
	}
}
