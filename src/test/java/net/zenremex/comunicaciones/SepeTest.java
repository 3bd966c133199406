/*
 * Runs employer and owner operations with the Tuxedo DAO switched on. Writes are passed on to
 * SEPE, and lookups can return records that exist only on SEPE's side. Before each test, the user
 * is registered and one REST lookup is made; only then is sicas.factoria.dao.tuxedo set to activa,
 * and after each test it goes back to inactiva. The sepe helper calls outbound services directly
 * to read or seed SEPE's data.
 */
package net.zenremex.comunicaciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Rest.dato;
import static standin.Rest.errores;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import local.seguridad.SesionUsuario;
import net.obj.InfoComunicaciones;
import net.zenremex.comunicaciones.executor.TuxedoExecutor;
import standin.Entorno;
import standin.Rest;

/** The employer and owner jobs with Tuxedo on: SEPE (its stand-in) is told of the writes and answers the lookups. */
class SepeTest {

	private static final String GESTOR = "gestorsepe:gestor1";
	/**
	 * Session of the registered user, reused for every outbound call.
	 */
	private SesionUsuario isu;

	@BeforeEach
	void tuxedoActivo() throws Exception {
		isu = Entorno.usuario("gestorsepe", "gestor1", "01", "EPL.ALTA_EPL_Y_EPR", "EPL.ALTA", "EPL.DESACTIVACION", "EPL.CONSULTA", "EPR.CONSULTA", "EPR.CAMBIO_ID");
		// This lookup runs before the property is switched to activa.
		Rest.llama(GESTOR, "empleador/consultar", "EPL", "CONSULTA", "CONSULTA", "{\"infoEpl\":{}}");
		System.setProperty("sicas.factoria.dao.tuxedo", "activa");
	}

	@AfterEach
	void tuxedoInactivo() {
		System.setProperty("sicas.factoria.dao.tuxedo", "inactiva");
	}

	/**
	 * claveValor holds alternating keys and values, so it must have an even length; an odd one
	 * ends in an index error. servicio names a system property, and the value of that property is
	 * passed as the service to call.
	 */
	static InfoComunicaciones sepe(String servicio, SesionUsuario isu, String... claveValor) throws Exception {
		InfoComunicaciones datos = new InfoComunicaciones();
		for (int i = 0; i < claveValor.length; i += 2) {
			datos.put(claveValor[i], claveValor[i + 1]);
		}
		return TuxedoExecutor.getInstance().ejecutaServicioOutBound(System.getProperty(servicio), datos, isu);
	}

	@Test
	void notifiesSepeOfANewEmployerAndReadsOneKnownOnlyToSepe() throws Exception {
		Map<String, Object> r = Rest.llama(GESTOR, "empleador/crearEprEpl", "EPL", "ALTA_EPL_Y_EPR", "ALTA_EPL_Y_EPR", """
				{"infoEpr":{"CAM_EPR_IDE":"B67000001","CAM_EPR_RAZ_SOC":"Sepe SL","CAM_EPR_FOR_JUR":"B"},
				 "infoEpl":{"CAM_EPR_IDE":"B67000001","CAM_EPL_NOM_COM":"Sepe","CAM_EPL_CNA":"1623"}}""");
		assertEquals(List.of(), errores(r));
		// SEPE answers return code "0" both for the owner and for an account lookup under it,
		// which shows the creation was passed on.
		assertEquals("0", sepe("SERVICIO_CONSULTA_EMPRESARIO", isu, "CAM_EPR_IDE", "B67000001").getCodiRetorn());
		assertEquals("0", sepe("SERVICIO_CONSULTA_DATOS_CUENTA_COTIZACION", isu, "CAM_EPR_IDE", "B67000001",
				"CAM_EPL_REG_COT", "0000", "CAM_EPL_PRO_COT", "00", "CAM_EPL_NUM_SEC", "0000000").getCodiRetorn());

		// An account seeded only on SEPE's side. The REST lookup then returns it with PROCEDENCIA
		// set to PROCEDENCIA_SEPE.
		sepe("SERVICIO_ALTA_DATOS_CUENTA_COTIZACION", isu, "CAM_EPR_IDE", "B67000001", "CAM_EPL_REG_COT", "0111",
				"CAM_EPL_PRO_COT", "08", "CAM_EPL_NUM_SEC", "7000001", "CAM_EPL_NOM_COM", "Centre del SEPE");
		r = Rest.llama(GESTOR, "empleador/consultar", "EPL", "CONSULTA", "CONSULTA", "{\"infoEpl\":{\"CAM_EPR_IDE\":\"B67000001\","
				+ "\"CAM_EPL_REG_COT\":\"0111\",\"CAM_EPL_PRO_COT\":\"08\",\"CAM_EPL_NUM_SEC\":\"7000001\"}}");
		Map<String, Object> epl = dato(r, "infoEpl");
		assertEquals("PROCEDENCIA_SEPE", epl.get("PROCEDENCIA"), r.toString());
		assertEquals("7000001", epl.get("CAM_EPL_NUM_SEC"));
	}

	@Test
	void followsTheNewNifSepeReportsForAnOwner() throws Exception {
		// The owner exists only on SEPE, which then reports a new NIF inside AGR_EMP_ID_NEW. A
		// REST lookup under the old NIF answers with the new one.
		sepe("SERVICIO_ALTA_EMPRESARIO", isu, "CAM_EPR_IDE", "B67000002", "CAM_EPR_RAZ_SOC", "Antic SL");
		InfoComunicaciones canvi = new InfoComunicaciones();
		canvi.put("CAM_EPR_IDE", "B67000002");
		InfoComunicaciones nou = new InfoComunicaciones();
		nou.put("CAM_EPR_IDE", "B67000022");
		canvi.put("AGR_EMP_ID_NEW", nou);
		TuxedoExecutor.getInstance().ejecutaServicioOutBound(System.getProperty("SERVICIO_CAMBIO_ID_SEPE_EMPRESARIO"), canvi, isu);

		Map<String, Object> r = Rest.llama(GESTOR, "empresari/consultar", "EPR", "CONSULTA", "CONSULTA", "{\"infoEpr\":{\"CAM_EPR_IDE\":\"B67000002\"}}");
		Map<String, Object> epr = dato(r, "infoEpr");
		assertEquals("B67000022", epr.get("CAM_EPR_IDE"), r.toString());
		assertEquals("PROCEDENCIA_SEPE", epr.get("PROCEDENCIA"));

		// The same lookup is run through ParamFactory and ServiceEprImpl.consultar so the value
		// object's advertencias can be read, and they must include IDENTIFICADOR_NUEVO_EPR.
		net.obj.InfoEpr clave = new net.obj.InfoEpr();
		clave.put("CAM_EPR_IDE", "B67000002");
		Map<String, Object> datos = new java.util.HashMap<String, Object>();
		datos.put("infoEpr", clave);
		net.zalritra.empresari.model.InfoEprVO vo = (net.zalritra.empresari.model.InfoEprVO) net.zalritra.empresari.factories.ParamFactory
				.getParameter(isu, new net.obj.InfoProceso("EPR", "CONSULTA", null, "CONSULTA", new java.util.ArrayList<Object>(List.of(datos))));
		vo = new net.zalritra.empresari.service.ServiceEprImpl().consultar(vo, null);
		assertTrue(vo.getAdvertencias().contains("IDENTIFICADOR_NUEVO_EPR"), vo.getAdvertencias().toString());
	}

	@Test
	void looksUpAnEmployerUnderTheNewNifSepeReports() throws Exception {
		Map<String, Object> r = Rest.llama(GESTOR, "empleador/crearEprEpl", "EPL", "ALTA_EPL_Y_EPR", "ALTA_EPL_Y_EPR", """
				{"infoEpr":{"CAM_EPR_IDE":"B67000003","CAM_EPR_RAZ_SOC":"Canvi SL","CAM_EPR_FOR_JUR":"B"},
				 "infoEpl":{"CAM_EPR_IDE":"B67000003","CAM_EPL_NOM_COM":"Canvi","CAM_EPL_CNA":"1623"}}""");
		assertEquals(List.of(), errores(r));
		String eprCod = (String) ((Map<?, ?>) dato(r, "infoEpr")).get("CAM_EPR_COD");
		// The employer's definitive account, as SEPE would have left it.
		Entorno.ejecuta("UPDATE SI_EMPL SET EPL_REG_COT = '0111', EPL_PRO_COT = '08', EPL_NUM_COT = '7000003' WHERE EMA_COD = ?", eprCod);
		// SEPE receives the same account as the local row, so both sides agree before the NIF
		// changes.
		sepe("SERVICIO_ALTA_DATOS_CUENTA_COTIZACION", isu, "CAM_EPR_IDE", "B67000003", "CAM_EPL_REG_COT", "0111",
				"CAM_EPL_PRO_COT", "08", "CAM_EPL_NUM_SEC", "7000003");
		r = Rest.llama(GESTOR, "empresari/canviarId", "EPR", "CAMBIO_ID", "CAMBIO_ID",
				"{\"infoEpr\":{\"CAM_EPR_IDE\":\"B67000003\",\"CAM_EPR_IDE_NUE\":\"B67000033\"}}");
		assertEquals(List.of(), errores(r));

		// Creating the employer again under the old NIF reports EXISTE_EPL and returns the
		// existing record. Its CAM_EPL_COD then deactivates that employer under the new NIF.
		r = Rest.llama(GESTOR, "empleador/crear", "EPL", "ALTA", "ALTA", """
				{"infoEpl":{"CAM_EPR_IDE":"B67000003","CAM_EPR_COD":"%s","CAM_EPL_NOM_COM":"Canvi","CAM_EPL_CNA":"1623",
				 "CAM_EPL_REG_COT":"0111","CAM_EPL_PRO_COT":"08","CAM_EPL_NUM_SEC":"7000003"}}""".formatted(eprCod));
		assertEquals(List.of("EXISTE_EPL"), errores(r));
		Map<String, Object> epl = dato(r, "infoEpl");
		r = Rest.llama(GESTOR, "empleador/desactivar", "EPL", "DESACTIVACION", "DESACTIVACION", "{\"infoEpl\":{\"CAM_EPL_COD\":\""
				+ epl.get("CAM_EPL_COD") + "\",\"CAM_EPR_IDE\":\"B67000033\",\"CAM_EPR_COD\":\"" + eprCod + "\"}}");
		assertEquals(List.of(), errores(r));
	}
}
