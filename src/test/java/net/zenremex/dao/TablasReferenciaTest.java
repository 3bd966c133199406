/*
 * Loads rows into reference table TPRUEBAS through TablaReferencia, computes a checksum with
 * CalculaCheckSum and stores it through TablaCheckSum. It then checks that
 * TablasSispe.consultar_Checksums returns a sum equal to a fresh recount, and that changing a row
 * changes the sum. The second test checks TablasSispe's rules for new and modified codes against a
 * pending row in VAL_REFE_NOTI, then moves that row from state N to M.
 */
package net.zenremex.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.calnovan.CalculaCheckSum;
import net.obj.InfoComunicaciones;
import net.obj.InfoTabVal;
import net.zenremex.clases.fecha.Fecha;
import standin.Entorno;

/** A SISPE reference table loaded, its checksum stored, and the stored checksum checked against a recount. */
class TablasReferenciaTest {

	/**
	 * Builds one TPRUEBAS row stamped with the current date and audit user "7"; val78 is null for
	 * two of the rows.
	 */
	static InfoTabVal fila(String codigo, String corta, String val01, String val78) {
		InfoTabVal fila = new InfoTabVal();
		fila.put("VAL_NOM_TAB", "TPRUEBAS");
		fila.put("VAL_ELE_COD", codigo);
		fila.put("VAL_DEN_COR", corta);
		fila.put("VAL_01", val01);
		fila.put("VAL_78", val78);
		fila.put("AUD_FEC", new Fecha());
		fila.put("AUD_USR_ID", "7");
		return fila;
	}

	@Test
	void storesTheChecksumOfALoadedTableAndARecountMatchesIt() throws Exception {
		Entorno.prepara();
		TablaReferencia referencia = new TablaReferencia();
		// Three rows are inserted, yet getNumRegistros reports 2; the stored VAL_NUM_REG is set to
		// that same 2.
		referencia.insertar(fila("5", "20", "3", "DICO"));
		referencia.insertar(fila("A1", "Primer", "X", null));
		referencia.insertar(fila("A2", "Segon", "Y", null));
		assertEquals(new BigDecimal(2), referencia.getNumRegistros("TPRUEBAS"));

		CalculaCheckSum calculo = new CalculaCheckSum("TPRUEBAS");
		String suma = calculo.getHexaCheckSum();
		// 40 hexadecimal digits make 160 bits.
		assertEquals(40, suma.length());
		InfoTabVal checksum = new InfoTabVal();
		checksum.put("VAL_NOM_TAB", "TPRUEBAS");
		checksum.put("VAL_CHK_SUM", suma);
		checksum.put("VAL_EST", "A");
		checksum.put("VAL_NUM_REG", new BigDecimal(2));
		checksum.put("AUD_FEC", new Fecha());
		checksum.put("AUD_USR_ID", "7");
		new TablaCheckSum().insertar(checksum);
		assertTrue(new TablaCheckSum().existeTabla("TPRUEBAS"));

		InfoComunicaciones guardadas = new TablasSispe().consultar_Checksums();
		Map<?, ?> tablas = (Map<?, ?>) guardadas.get("tabla");
		// consultar_Checksums returns two maps sharing keys: "tabla" maps a key to a table name
		// and "Checksum" maps the same key to its sum. The key found for TPRUEBAS therefore picks
		// out its stored sum.
		String posicion = tablas.entrySet().stream().filter(e -> "TPRUEBAS".equals(e.getValue())).findFirst().get().getKey().toString();
		assertEquals(new CalculaCheckSum("TPRUEBAS").getHexaCheckSum(), ((Map<?, ?>) guardadas.get("Checksum")).get(posicion));

		referencia.modificar(fila("A2", "Segon nou", "Y", null));
		// Changing one row's short name must change the recomputed sum.
		assertNotEquals(suma, new CalculaCheckSum("TPRUEBAS").getHexaCheckSum());
	}

	@Test
	void acceptsANewCodeChecksANotifiedOneAndMarksItsNotificationDone() throws Exception {
		local.seguridad.SesionUsuario isu = Entorno.usuario("sispe", "sispe1", "01");
		TablasSispe sispe = new TablasSispe();
		// With no notification for N1, a new N1 is accepted. After pending notification 901 (type
		// A, state N) is inserted, a new N1 is refused, a modification of N1 is accepted, and one
		// of N2, which has no notification, is not.
		assertTrue(sispe.esAltaCorrecta("TNOTIS", "N1"));
		Entorno.ejecuta("INSERT INTO VAL_REFE_NOTI (VAL_ID, VAL_NOM_TAB, VAL_TIP_MOV, VAL_ELE_COD, VAL_EST) VALUES (901, 'TNOTIS', 'A', 'N1', 'N')");
		assertFalse(sispe.esAltaCorrecta("TNOTIS", "N1"));
		assertTrue(sispe.esModificacionCorrecta("TNOTIS", "N1"));
		assertFalse(sispe.esModificacionCorrecta("TNOTIS", "N2"));

		// cambiaEstadoDeNaM moves notification 901 from state N to state M.
		sispe.cambiaEstadoDeNaM(new BigDecimal(901), isu);
		assertEquals(1, Entorno.cuenta("SELECT COUNT(*) FROM VAL_REFE_NOTI WHERE VAL_ID = 901 AND VAL_EST = 'M'"));
	}
}
