/*
 * Runs one control record of a file transfer through TablaControlTransferencia against the
 * database that Entorno.prepara sets up. The record is inserted once and read back by process and
 * by user. actualizaEstado then moves it from the to-notify list to the to-transfer list and on to
 * the to-confirm list. A duplicate id must give null, while an over-long field must throw
 * SicasException.
 */
package net.zenremex.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import net.calnovan.SicasException;
import net.obj.InfoComunicaciones;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.generales.util.CtesTransFicheros;
import standin.Entorno;

/** A file transfer's control record through its states (PKG_COMU on the Oracle stand-in). */
class TablaControlTransferenciaTest {

	/**
	 * A complete record for id, starting in the generated-not-notified state with zero offset,
	 * zero send and confirmation tries, and user 7.
	 */
	static InfoComunicaciones transferencia(long id) {
		InfoComunicaciones info = new InfoComunicaciones();
		info.put("COM_TRA_ID", BigDecimal.valueOf(id));
		info.put("COM_FEC_TST", new Fecha());
		info.put("COM_LON_REG", BigDecimal.valueOf(120));
		info.put("COM_LON_FIC", BigDecimal.valueOf(2400));
		info.put("COM_DEL_REG", "\n");
		info.put("COM_RUT", "entrada/sispe.txt");
		info.put("COM_EST", CtesTransFicheros.ESTADO_GENERADO_NO_NOTIFICADO);
		info.put("COM_OFS", BigDecimal.ZERO);
		info.put("COM_TIP_FIC", "TAB");
		info.put("COM_INT_ENV", BigDecimal.ZERO);
		info.put("COM_INT_CON", BigDecimal.ZERO);
		info.put("CAM_EPR_IDE", "B68000001");
		info.put("USUARIO", "7");
		return info;
	}

	@Test
	void aTransferGoesThroughItsStatesAndItsIdIsUnique() throws Exception {
		Entorno.prepara();
		TablaControlTransferencia tabla = new TablaControlTransferencia();
		// The first insert reports 1; the same id again gives null rather than an exception.
		assertEquals(1, tabla.insertaConParamsCCsEpr(transferencia(5001)).intValue());
		assertNull(tabla.inserta(transferencia(5001)));
		assertEquals(2, tabla.consultaProceso(BigDecimal.valueOf(5001)));
		assertEquals("7", tabla.getUsuarioConsulta(BigDecimal.valueOf(5001), 2));
		assertTrue(tabla.listaFicherosANotificar().contains(BigDecimal.valueOf(5001)));

		tabla.actualizaEstado(BigDecimal.valueOf(5001), CtesTransFicheros.ESTADO_PREPARADO_PARA_TRANSMISION);
		assertTrue(tabla.listaFicherosATransferir().contains(BigDecimal.valueOf(5001)));
		tabla.actualizaEstado(BigDecimal.valueOf(5001), CtesTransFicheros.ESTADO_TRANSFERIDO_NO_CONFIRMADO);
		tabla.actualizaIntentosConfirmacion(BigDecimal.valueOf(5001), BigDecimal.valueOf(2));
		assertTrue(tabla.listaFicherosAConfirmar().contains(BigDecimal.valueOf(5001)));
		assertEquals(BigDecimal.valueOf(2), tabla.select(BigDecimal.valueOf(5001)).get("COM_INT_CON"));
		// An id never inserted gives 0.
		assertEquals(0, tabla.consultaProceso(BigDecimal.valueOf(5002)));

		// A file type longer than its column is an error of the insert, not a duplicate.
		InfoComunicaciones larga = transferencia(5003);
		larga.put("COM_TIP_FIC", "TABULADO_SISPE");
		assertThrows(SicasException.class, () -> tabla.inserta(larga));
	}
}
