/*
 * Drives the company-owner REST operations end to end. Each test posts JSON through Rest.llama
 * under "empresari/<operation>" with module EPR, then reads the error list and the infoEpr block
 * of the answer. Both users are registered once, before any test, with the same PROCESOS grants;
 * the gestor gets profile "01" and the prospector "04", and the prospector's id is kept for reap
 * sign-ups. Each test uses its own NIFs. Some tests also insert or delete SI_EMPL and SI_OFER rows
 * through Entorno.ejecuta to set up employers and offers.
 */
package net.zalritra.empresari;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static standin.Rest.dato;
import static standin.Rest.errores;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import standin.Entorno;
import standin.Rest;

/** The company-owner jobs (IServiceEpr) as the REST start serves them: POST /sicas/rest/empresari/{operacion}. */
class EmpresariTest {

	/**
	 * Credentials in "user:password" form, matching the users registered in usuarios.
	 */
	private static final String GESTOR = "gestorepr:gestor1";
	private static final String PROSPECTOR = "prospectorepr:prospector1";
	/**
	 * Each entry is MODULE.PROCESS, and every proceso sent below is one of these.
	 */
	private static final String[] PROCESOS = { "EPR.ALTA", "EPR.ACTIVACION", "EPR.DESACTIVACION", "EPR.BORRADO",
			"EPR.CONSULTA", "EPR.MODIFICACION", "EPR.CAMBIO_ID", "EPR.LISTADO", "EPR.HISTORICO", "EPL.ALTA",
			"EPL.CONSULTA" };
	/**
	 * Set in usuarios and sent as CAM_USR_ID_PRO when a reap owner is signed up.
	 */
	private static String idProspector;

	@BeforeAll
	static void usuarios() throws Exception {
		Entorno.usuario("gestorepr", "gestor1", "01", PROCESOS);
		idProspector = Entorno.usuario("prospectorepr", "prospector1", "04", PROCESOS).getIdUsuario();
	}

	/**
	 * Adds the empresari/ path prefix and module EPR, so callers give only the operation, process,
	 * key and JSON data.
	 */
	static Map<String, Object> llama(String usuario, String operacion, String proceso, String clave, String datos) throws Exception {
		return Rest.llama(usuario, "empresari/" + operacion, "EPR", proceso, clave, datos);
	}

	static Map<String, Object> epr(Map<String, Object> respuesta) {
		return dato(respuesta, "infoEpr");
	}

	/**
	 * Serialises a map read from an answer so it can be sent back as the infoEpr payload, with
	 * every field the service returned.
	 */
	static String json(Object valor) throws Exception {
		return new ObjectMapper().writeValueAsString(valor);
	}

	/**
	 * Signs an owner up as the gestor and fails the test unless the error list is empty. It
	 * returns the answered infoEpr, which includes the generated CAM_EPR_COD.
	 */
	static Map<String, Object> alta(String nif, String razon) throws Exception {
		Map<String, Object> r = llama(GESTOR, "crear", "ALTA", "ALTA", """
				{"infoEpr":{"CAM_EPR_IDE":"%s","CAM_EPR_RAZ_SOC":"%s","CAM_EPR_FOR_JUR":"B","CAM_EPR_MUN":"08019"}}"""
				.formatted(nif, razon));
		assertEquals(List.of(), errores(r));
		return epr(r);
	}

	/**
	 * Looks an owner up by NIF. For an unknown NIF, the error list holds NO_EXISTE_EPR.
	 */
	static Map<String, Object> consulta(String nif) throws Exception {
		return llama(GESTOR, "consultar", "CONSULTA", "CONSULTA", "{\"infoEpr\":{\"CAM_EPR_IDE\":\"" + nif + "\"}}");
	}

	@Test
	void createsAnOwnerOnceAndModifiesIt() throws Exception {
		Map<String, Object> epr = alta("B63000001", "Forn Prova SL");
		// CAM_EPR_CAF holds the name uppercased with its spaces removed.
		assertEquals("FORNPROVASL", epr.get("CAM_EPR_CAF"));
		// Sending the owner just created again is refused with EXISTE_EPR, so a NIF is signed up
		// only once.
		assertEquals(List.of("EXISTE_EPR"), errores(llama(GESTOR, "crear", "ALTA", "ALTA", "{\"infoEpr\":" + json(epr) + "}")));

		// The modification sends the whole record read back by consulta, with one field changed.
		Map<String, Object> guardado = epr(consulta("B63000001"));
		guardado.put("CAM_EPR_RAZ_SOC", "Forn Nou SL");
		Map<String, Object> r = llama(GESTOR, "modificar", "MODIFICACION", "MODIFICACION", "{\"infoEpr\":" + json(guardado) + "}");
		assertEquals(List.of(), errores(r));
		assertEquals("Forn Nou SL", epr(consulta("B63000001")).get("CAM_EPR_RAZ_SOC"));
	}

	@Test
	void deactivatesOnlyOwnersWithoutActiveEmployersThenActivatesAndDeletes() throws Exception {
		Map<String, Object> guardado = alta("B63000002", "Ferros SL");
		String clave = "{\"infoEpr\":{\"CAM_EPR_IDE\":\"B63000002\"}}";
		// An SI_EMPL row under the owner's code counts as an active employer and blocks
		// deactivation until it is deleted.
		Entorno.ejecuta("INSERT INTO SI_EMPL (EPL_COD, EMA_COD) VALUES (900002, ?)", guardado.get("CAM_EPR_COD"));
		assertEquals(List.of("ERR_EPR_EMPRESAS_ACTIVAS"), errores(llama(GESTOR, "desactivar", "DESACTIVACION", "DESACTIVACION", clave)));
		Entorno.ejecuta("DELETE FROM SI_EMPL WHERE EPL_COD = 900002");

		guardado = epr(consulta("B63000002"));
		// A successful deactivation sends the full current record; the refusals only need the NIF
		// key.
		Map<String, Object> r = llama(GESTOR, "desactivar", "DESACTIVACION", "DESACTIVACION", "{\"infoEpr\":" + json(guardado) + "}");
		assertEquals(List.of(), errores(r));
		assertNotNull(epr(consulta("B63000002")).get("CAM_EPR_FEC_DES"));
		// Deactivating again reports ERR_EPR_PREVIAMENTE_DESACTIVADO, and activation clears
		// CAM_EPR_FEC_DES again.
		assertEquals(List.of("ERR_EPR_PREVIAMENTE_DESACTIVADO"), errores(llama(GESTOR, "desactivar", "DESACTIVACION", "DESACTIVACION", clave)));

		assertEquals(List.of(), errores(llama(GESTOR, "activar", "ACTIVACION", "ACTIVACION", clave)));
		// Activation takes just the NIF key; a second call reports EPR_YA_ACTIVO.
		assertEquals(List.of("EPR_YA_ACTIVO"), errores(llama(GESTOR, "activar", "ACTIVACION", "ACTIVACION", clave)));
		assertNull(epr(consulta("B63000002")).get("CAM_EPR_FEC_DES"));

		// An active owner cannot be deleted (ERR_EPR_ACTIU). It is deactivated first, after which
		// deletion passes and a lookup reports NO_EXISTE_EPR.
		assertEquals(List.of("ERR_EPR_ACTIU"), errores(llama(GESTOR, "eliminar", "BORRADO", "BORRADO", clave)));
		guardado = epr(consulta("B63000002"));
		assertEquals(List.of(), errores(llama(GESTOR, "desactivar", "DESACTIVACION", "DESACTIVACION", "{\"infoEpr\":" + json(guardado) + "}")));
		assertEquals(List.of(), errores(llama(GESTOR, "eliminar", "BORRADO", "BORRADO", clave)));
		assertEquals(List.of("NO_EXISTE_EPR"), errores(consulta("B63000002")));
	}

	@Test
	void createsOrActivatesAnOwnerAndLooksItUpByCodeOrFormerNif() throws Exception {
		Map<String, Object> r = llama(GESTOR, "crearActivar", "ALTA", "ALTA",
				"{\"infoEpr\":{\"CAM_EPR_IDE\":\"B63000003\",\"CAM_EPR_RAZ_SOC\":\"Vidres SL\",\"CAM_EPR_FOR_JUR\":\"B\"}}");
		assertEquals(List.of(), errores(r));
		// The code returned by crearActivar is used next to look the owner up by code instead of
		// by NIF.
		String cod = (String) epr(r).get("CAM_EPR_COD");
		r = llama(GESTOR, "consultarIdData", "CONSULTA", "CONSULTA", "{\"infoEpr\":{\"CAM_EPR_COD\":\"" + cod + "\"}}");
		assertEquals("B63000003", epr(r).get("CAM_EPR_IDE"));

		// After the NIF change, a plain lookup under the old NIF fails. consultarIdData with a
		// CAM_FEC_CONS date in filtresCerca still resolves the old NIF to the same owner code.
		r = llama(GESTOR, "canviarId", "CAMBIO_ID", "CAMBIO_ID", "{\"infoEpr\":{\"CAM_EPR_IDE\":\"B63000003\",\"CAM_EPR_IDE_NUE\":\"B63000033\"}}");
		assertEquals(List.of(), errores(r));
		assertEquals(List.of("NO_EXISTE_EPR"), errores(consulta("B63000003")));
		r = llama(GESTOR, "consultarIdData", "CONSULTA", "CONSULTA",
				"{\"infoEpr\":{\"CAM_EPR_IDE\":\"B63000003\"},\"filtresCerca\":{\"CAM_FEC_CONS\":\"01/01/2020\"}}");
		assertEquals(cod, epr(r).get("CAM_EPR_COD"));
		// The change history for the new NIF, over a date window that spans the change, lists the
		// former NIF in CAM_EPR_NIF_OLD.
		r = llama(GESTOR, "consultarHistorialCanvisId", "CAMBIO_ID", "CAMBIO_ID",
				"{\"infoEpr\":{\"CAM_EPR_IDE\":\"B63000033\"},\"filtresCerca\":{\"CAM_DATA_INI\":\"01/01/2020\",\"CAM_DATA_FI\":\"31/12/2099\"}}");
		List<Map<String, Object>> canvis = (List<Map<String, Object>>) epr(r).get("TAULA_CONSULTA_CANVIS_ID_EPR");
		assertEquals("B63000003", canvis.get(0).get("CAM_EPR_NIF_OLD"), canvis.toString());
	}

	@Test
	void findsOwnersWithTheSameNameInTheSameMunicipality() throws Exception {
		alta("B63000004", "Fusteria Duplicada SL");
		// The searched name differs from the stored one by a comma, yet exactly one match in the
		// same municipality comes back in AGR_EPR_DAT_DUP.
		Map<String, Object> r = llama(GESTOR, "consultarDuplicats", "ALTA", "DUPLICIDADES_EPR",
				"{\"infoEpr\":{\"CAM_EPR_RAZ_SOC\":\"Fusteria Duplicada, SL\",\"CAM_EPR_MUN\":\"08019\"}}");
		assertEquals(1, ((List<?>) epr(r).get("AGR_EPR_DAT_DUP")).size());
	}

	@Test
	void signsUpAEuresOwnerWithItsDefaultEmployer() throws Exception {
		// No legal form is sent. crearEURES answers with form X and leaves one SI_EMPL row with
		// EPL_REG_COT 0000 under the new owner code.
		Map<String, Object> r = llama(GESTOR, "crearEURES", "ALTA", "ALTA",
				"{\"infoEpr\":{\"CAM_EPR_IDE\":\"*EU63000005\",\"CAM_EPR_RAZ_SOC\":\"Eures Co\",\"CAM_EPR_MUN\":\"08019\"}}");
		assertEquals(List.of(), errores(r));
		assertEquals("X", epr(r).get("CAM_EPR_FOR_JUR"));
		assertEquals(1, Entorno.cuenta("SELECT COUNT(*) FROM SI_EMPL WHERE EMA_COD = ? AND EPL_REG_COT = '0000'",
				epr(r).get("CAM_EPR_COD")));
	}

	@Test
	void reapOwnersNeedAnEntityTypeListAndLeaveReapWithoutActiveEmployers() throws Exception {
		// Prospector sign-up data under key ALTA_MANUAL; the %s slot takes extra fields.
		String alta = "{\"infoEpr\":{\"CAM_EPR_IDE\":\"B63000006\",\"CAM_EPR_RAZ_SOC\":\"Reap SL\",\"CAM_EPR_FOR_JUR\":\"B\"%s}}";
		// Without CAM_EPR_TIP_ENT the sign-up fails with the generic ERROR GENERAL DATOS. With
		// that field and the prospector id it succeeds and CAM_REA_ACT_FLAG is S.
		assertEquals(List.of("ERROR GENERAL DATOS"), errores(llama(PROSPECTOR, "crear", "ALTA", "ALTA_MANUAL", alta.formatted(""))));
		Map<String, Object> r = llama(PROSPECTOR, "crear", "ALTA", "ALTA_MANUAL",
				alta.formatted(",\"CAM_EPR_TIP_ENT\":\"01\",\"CAM_USR_ID_PRO\":\"" + idProspector + "\""));
		assertEquals("S", epr(r).get("CAM_REA_ACT_FLAG"));
		String cod = (String) epr(r).get("CAM_EPR_COD");

		// Listing by NIF finds exactly this owner.
		r = llama(PROSPECTOR, "consultarLlistaEmpresarisByFilters", "LISTADO", "LISTADO", "{\"infoEpr\":{\"CAM_EPR_IDE\":\"B63000006\"}}");
		assertEquals(1, ((List<?>) epr(r).get("AGR_EPR")).size());

		String reap = "{\"infoEpr\":{\"CAM_EPR_IDE\":\"B63000006\",\"CAM_EPR_COD\":\"" + cod + "\"}}";
		// An employer with EPL_IND_REA 'S' makes deactivation fail with
		// ERR_EPR_DESACTIVACION_EMPRESAS_ACTIVAS. Once that row is removed, deactivation passes
		// and the reap flag turns to N.
		Entorno.ejecuta("INSERT INTO SI_EMPL (EPL_COD, EMA_COD, EPL_IND_REA) VALUES (900006, ?, 'S')", cod);
		assertEquals(List.of("ERR_EPR_DESACTIVACION_EMPRESAS_ACTIVAS"), errores(llama(PROSPECTOR, "desactivar", "DESACTIVACION", "DESACTIVACION", reap)));
		Entorno.ejecuta("DELETE FROM SI_EMPL WHERE EPL_COD = 900006");
		assertEquals(List.of(), errores(llama(PROSPECTOR, "desactivar", "DESACTIVACION", "DESACTIVACION", reap)));
		assertEquals("N", epr(consulta("B63000006")).get("CAM_REA_ACT_FLAG"));
	}

	@Test
	void countsTheOffersOfAnOwner() throws Exception {
		String cod = (String) alta("B63000007", "Ofertes SL").get("CAM_EPR_COD");
		// One employer under the owner with one offer on it. The history is read from the answer's
		// data as AGR_HIST_OFE, not from inside infoEpr, and must list exactly that offer.
		Entorno.ejecuta("INSERT INTO SI_EMPL (EPL_COD, EMA_COD) VALUES (900007, ?)", cod);
		Entorno.ejecuta("INSERT INTO SI_OFER (OFE_COD, EPL_COD, OCU_PRIN, OFE_PUE, CAND_INSC, DEMA_CONT, OFE_FEC_REG) "
				+ "VALUES (700007, 900007, '7121', 2, 4, 1, SYSDATE)");
		Map<String, Object> r = llama(GESTOR, "consultarHistoricOfertesByFilters", "HISTORICO", "HISTORICO",
				"{\"infoEpr\":{\"CAM_EPR_COD\":\"" + cod + "\"}}");
		assertEquals(1, ((List<?>) dato(r, "AGR_HIST_OFE")).size(), r.toString());
	}
}
