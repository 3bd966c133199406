/*
 * Calls the employer operations through Rest.llama as a manager and a prospector created once in
 * usuarios, and checks answers, error codes and database rows. Most tests start from alta, which
 * creates a new owner with one employer on a provisional account and returns its infoEpl map;
 * clave turns that map into the key object later calls send, and epl reads infoEpl from an answer.
 * Each test uses its own NIF so rows do not clash; some insert fixed keys with Entorno.ejecuta and
 * count rows with Entorno.cuenta.
 */
package net.zalritra.empleador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Rest.dato;
import static standin.Rest.errores;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.zalritra.empleador.model.pojo.HistCanvisCC;
import net.zalritra.empleador.model.pojo.HistoricOferta;
import standin.Entorno;
import standin.Rest;

/** The employer jobs (IServiceEpl) as the REST start serves them: POST /sicas/rest/empleador/{operacion}. */
class EmpleadorTest {

	/**
	 * Login and password joined by a colon, matching the first two arguments given to
	 * Entorno.usuario in usuarios.
	 */
	private static final String GESTOR = "gestor:gestor1";
	private static final String PROSPECTOR = "prospector:prospector1";
	/**
	 * Both users get this same list, so where manager and prospector get different results, the
	 * difference does not come from these processes.
	 */
	private static final String[] PROCESOS = { "EPL.ALTA", "EPL.ALTA_EPL_Y_EPR", "EPL.ALTA_CONTACTO", "EPL.ACTIVACION",
			"EPL.DESACTIVACION", "EPL.BORRADO", "EPL.CONSULTA", "EPL.MODIFICACION", "EPL.MODIFICACION_CONTACTO",
			"EPL.CAMBIO_ID", "EPL.ACTUACION", "EPL.HISTORICO" };
	/**
	 * The prospector's user id, sent as CAM_ACT_USR_ID_PRO and CAM_USR_ID_PRO so actuacions and
	 * REAP employers name that user.
	 */
	private static String idProspector;

	@BeforeAll
	static void usuarios() throws Exception {
		Entorno.usuario("gestor", "gestor1", "01", PROCESOS);
		// The users differ only in credentials and the third argument, 01 for the manager and 04
		// for the prospector.
		idProspector = Entorno.usuario("prospector", "prospector1", "04", PROCESOS).getIdUsuario();
	}

	static Map<String, Object> llama(String usuario, String operacion, String proceso, String datos) throws Exception {
		// The module is always EPL and the process name fills both process arguments of
		// Rest.llama.
		return Rest.llama(usuario, "empleador/" + operacion, "EPL", proceso, proceso, datos);
	}

	/** A new company owner with one employer (provisional account); returns the employer's map. */
	static Map<String, Object> alta(String nif) throws Exception {
		// The NIF fills CAM_EPR_IDE in both objects and the company name, which the first test
		// reads back; a creation error fails the calling test here.
		Map<String, Object> r = llama(GESTOR, "crearEprEpl", "ALTA_EPL_Y_EPR", """
				{"infoEpr":{"CAM_EPR_IDE":"%s","CAM_EPR_RAZ_SOC":"Fusteria %s SL","CAM_EPR_FOR_JUR":"B"},
				 "infoEpl":{"CAM_EPR_IDE":"%s","CAM_EPL_NOM_COM":"Fusteria","CAM_EPL_CNA":"1623","CAM_EPL_MUN":"08019"}}"""
				.formatted(nif, nif, nif));
		assertEquals(List.of(), errores(r));
		return dato(r, "infoEpl");
	}

	static String clave(Map<String, Object> epl) {
		// For example {"CAM_EPL_COD":"12","CAM_EPR_IDE":"B61000001","CAM_EPR_COD":"34"}; a missing
		// entry becomes the text null inside quotes.
		return "{\"CAM_EPL_COD\":\"" + epl.get("CAM_EPL_COD") + "\",\"CAM_EPR_IDE\":\"" + epl.get("CAM_EPR_IDE")
				+ "\",\"CAM_EPR_COD\":\"" + epl.get("CAM_EPR_COD") + "\"}";
	}

	static Map<String, Object> epl(Map<String, Object> respuesta) {
		return dato(respuesta, "infoEpl");
	}

	@Test
	void createsTheOwnerAndEmployerOnAProvisionalAccountAndLooksItUp() throws Exception {
		Map<String, Object> epl = alta("B61000001");
		// A new employer starts on this provisional value, the same hyphenated shape as
		// 0111-08-7000012 in the identifier-change test.
		assertEquals("0000-00-0000000", epl.get("CAM_EPL_CC"));
		Map<String, Object> r = llama(GESTOR, "consultar", "CONSULTA", "{\"infoEpl\":" + clave(epl) + "}");
		assertEquals("PROCEDENCIA_CCAA", epl(r).get("PROCEDENCIA"));
		assertEquals("Fusteria B61000001 SL", ((Map<?, ?>) dato(r, "infoEpr")).get("CAM_EPR_RAZ_SOC"));
		// Matches the first two characters of the CAM_EPL_MUN that alta sent, 08019 giving 08.
		assertEquals("08", epl(r).get("CAM_EPL_PRO"));
		// Creation writes exactly one audit row with action type 01 for the new employer.
		assertEquals(1, Entorno.cuenta("SELECT COUNT(*) FROM HIST_EMPL_ACCI WHERE EPL_COD = ? AND AUD_TIP_ACC = '01'", epl.get("CAM_EPL_COD")));
	}

	@Test
	void createsAnotherEmployerOfAnOwnerAndModifiesIt() throws Exception {
		Map<String, Object> primero = alta("B61000002");
		// The employer joins the existing owner through its CAM_EPR_COD instead of creating a new
		// owner.
		Map<String, Object> r = llama(GESTOR, "crear", "ALTA", """
				{"infoEpl":{"CAM_EPR_IDE":"B61000002","CAM_EPR_COD":"%s","CAM_EPL_NOM_COM":"Segon","CAM_EPL_CNA":"4711"}}"""
				.formatted(primero.get("CAM_EPR_COD")));
		assertEquals(List.of(), errores(r));
		Map<String, Object> segundo = epl(r);
		// Matches the first two characters of the CAM_EPL_CNA sent, 4711 giving 47.
		assertEquals("47", segundo.get("CAM_EPL_ACT_ECO"));

		segundo.put("CAM_EPL_NOM_COM", "Segon centre");
		// The whole creation answer is sent back with only the name changed, so the modification
		// receives every stored field.
		r = llama(GESTOR, "modificar", "MODIFICACION", "{\"infoEpl\":" + new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(segundo) + "}");
		assertEquals(List.of(), errores(r));
		r = llama(GESTOR, "consultar", "CONSULTA", "{\"infoEpl\":" + clave(segundo) + "}");
		assertEquals("Segon centre", epl(r).get("CAM_EPL_NOM_COM"));
	}

	@Test
	void deactivatesActivatesAndDeletesAnEmployer() throws Exception {
		Map<String, Object> epl = alta("B61000003");
		Map<String, Object> r = llama(GESTOR, "desactivar", "DESACTIVACION", "{\"infoEpl\":" + clave(epl) + "}");
		assertNotNull(epl(r).get("CAM_EPL_FEC_DES"));
		// Repeating a state change is refused with a code, EPL_YA_DESACTIVO here and EPL_YA_ACTIVO
		// for activation.
		assertEquals(List.of("EPL_YA_DESACTIVO"), errores(llama(GESTOR, "desactivar", "DESACTIVACION", "{\"infoEpl\":" + clave(epl) + "}")));

		r = llama(GESTOR, "activar", "ACTIVACION", "{\"infoEpl\":" + clave(epl) + "}");
		assertNull(epl(r).get("CAM_EPL_FEC_DES"));
		assertEquals(List.of("EPL_YA_ACTIVO"), errores(llama(GESTOR, "activar", "ACTIVACION", "{\"infoEpl\":" + clave(epl) + "}")));

		llama(GESTOR, "desactivar", "DESACTIVACION", "{\"infoEpl\":" + clave(epl) + "}");
		r = llama(GESTOR, "crearActivar", "ALTA", "{\"infoEpl\":" + clave(epl) + "}");
		assertEquals(List.of(), errores(r));
		assertNull(epl(r).get("CAM_EPL_FEC_DES"));

		assertEquals(List.of(), errores(llama(GESTOR, "eliminar", "BORRADO", "{\"infoEpl\":" + clave(epl) + "}")));
		// Deletion removes the SI_EMPL row itself, so a later activation reports NO_EXISTE_EPL.
		assertEquals(0, Entorno.cuenta("SELECT COUNT(*) FROM SI_EMPL WHERE EPL_COD = ?", epl.get("CAM_EPL_COD")));
		assertEquals(List.of("NO_EXISTE_EPL"), errores(llama(GESTOR, "activar", "ACTIVACION", "{\"infoEpl\":" + clave(epl) + "}")));
	}

	@Test
	void looksUpByDateAndReactivatesOwnerAndEmployer() throws Exception {
		Map<String, Object> epl = alta("B61000004");
		// The validity date filter is written day/month/year.
		Map<String, Object> r = llama(GESTOR, "consultarEmpleadorData", "CONSULTA",
				"{\"infoEpl\":" + clave(epl) + ",\"filtresCerca\":{\"CAM_EPL_FEC_ID_VIG\":\"01/01/2026\"}}");
		assertEquals(List.of(), errores(r));
		assertEquals(epl.get("CAM_EPL_COD"), epl(r).get("CAM_EPL_COD"));

		llama(GESTOR, "desactivar", "DESACTIVACION", "{\"infoEpl\":" + clave(epl) + "}");
		// Reading through consultarActEprEpl reactivates: the employer deactivated just before
		// comes back without CAM_EPL_FEC_DES.
		r = llama(GESTOR, "consultarActEprEpl", "ALTA_EPL_Y_EPR", "{\"infoEpl\":" + clave(epl) + "}");
		assertEquals(List.of(), errores(r));
		assertNull(epl(r).get("CAM_EPL_FEC_DES"));
	}

	@Test
	void movesTheOffersOfAProvisionalAccountToTheDefinitiveOne() throws Exception {
		Map<String, Object> provisional = alta("B61000005");
		// The definitive account as SEPE would have left it: a deactivated employer of the same owner.
		Entorno.ejecuta("INSERT INTO SI_EMPL (EPL_COD, EMA_COD, IND_NIV_01, EPL_REG_COT, EPL_PRO_COT, EPL_NUM_COT, EPL_FEC_INC, "
				+ "EPL_FEC_DES) VALUES (900005, ?, 1, '0111', '08', '1234567', SYSDATE - 10, SYSDATE - 1)", provisional.get("CAM_EPR_COD"));
		// Employer 900005 carries the contribution columns that EPL_CC_DEFINITIVA sends below and
		// a past EPL_FEC_DES; offer 700005 sits on the provisional employer.
		Entorno.ejecuta("INSERT INTO SI_OFER (OFE_COD, EPL_COD, OCU_PRIN, OFE_FEC_REG) VALUES (700005, ?, '7121', SYSDATE)",
				provisional.get("CAM_EPL_COD"));
		Map<String, Object> r = llama(GESTOR, "canviarCC", "CAMBIO_ID", """
				{"infoEpl":{"CAM_EPR_COD":"%s","EPL_CC_PROVISIONAL":%s,
				 "EPL_CC_DEFINITIVA":{"CAM_EPR_IDE":"B61000005","CAM_EPL_REG_COT":"0111","CAM_EPL_PRO_COT":"08","CAM_EPL_NUM_SEC":"1234567"}}}"""
				.formatted(provisional.get("CAM_EPR_COD"), clave(provisional)));
		assertEquals(List.of(), errores(r));
		// After the change the offer points at 900005, the provisional employer row is gone and
		// 900005 is active again.
		assertEquals(1, Entorno.cuenta("SELECT COUNT(*) FROM SI_OFER WHERE OFE_COD = 700005 AND EPL_COD = 900005"));
		assertEquals(0, Entorno.cuenta("SELECT COUNT(*) FROM SI_EMPL WHERE EPL_COD = ?", provisional.get("CAM_EPL_COD")));
		assertEquals(1, Entorno.cuenta("SELECT COUNT(*) FROM SI_EMPL WHERE EPL_COD = 900005 AND EPL_FEC_DES IS NULL"));
	}

	@Test
	void searchesProvisionalAccountsAndTheIdChangeHistory() throws Exception {
		alta("B61000006");
		Map<String, Object> r = llama(GESTOR, "consultarCanviCCByNif", "CONSULTA", "{\"infoEpl\":{\"CAM_EPR_IDE\":\"B61000006\"}}");
		assertEquals(1, ((List<?>) epl(r).get("EPL_TABLA_CC_PROVISIONALES")).size());
		// This CAM_EPR_IDE is a prefix of every NIF these tests create; only the absence of errors
		// is checked.
		r = llama(GESTOR, "consultarCanviCCByFilters", "CONSULTA", "{\"infoEpl\":{\"CAM_EPR_IDE\":\"B6100000\",\"CAM_EPR_RAZ_SOC\":\"B61000006\"}}");
		assertEquals(List.of(), errores(r));
		r = llama(GESTOR, "consultarHistoricCanviID", "CONSULTA",
				"{\"infoEpl\":{\"CAM_EPR_IDE\":\"B61000006\"},\"filtresCerca\":{\"CAM_EPL_FEC_INI\":\"01/01/2026\",\"CAM_EPL_FEC_FIN\":\"31/12/2099\"}}");
		assertEquals(List.of(), errores(r));
		assertNotNull(dato(r, "histCCC"));
	}

	@Test
	void storesTheIdentifierChangeAModificationCarries() throws Exception {
		// The employer is read back first so the modification carries every stored field alongside
		// the new identifier fields.
		Map<String, Object> epl = epl(llama(GESTOR, "consultar", "CONSULTA", "{\"infoEpl\":" + clave(alta("B61000012")) + "}"));
		epl.putAll(Map.of("CAM_EPL_COT_REG_NEW", "0111", "CAM_EPL_COT_PRV_NEW", "08", "CAM_EPL_COT_NUM_NEW", "7000012",
				"CAM_EPR_NIF_NEW", "B61000012", "CAM_EPL_NOM_VIA_PUB", "Carrer Nou"));
		Map<String, Object> r = llama(GESTOR, "modificar", "MODIFICACION", "{\"infoEpl\":" + new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(epl) + "}");
		assertEquals(List.of(), errores(r));
		// The three new parts are joined with hyphens: 0111, 08 and 7000012 give 0111-08-7000012.
		assertEquals("0111-08-7000012", epl(llama(GESTOR, "consultar", "CONSULTA", "{\"infoEpl\":" + clave(epl) + "}")).get("CAM_EPL_CC"));
		r = llama(GESTOR, "consultarHistoricCanviID", "CONSULTA",
				"{\"infoEpl\":{\"CAM_EPR_IDE\":\"B61000012\"},\"filtresCerca\":{\"CAM_EPL_FEC_INI\":\"01/01/2026\",\"CAM_EPL_FEC_FIN\":\"31/12/2099\"}}");
		assertEquals("7000012", ((List<Map<String, Object>>) dato(r, "histCCC")).get(0).get("CAM_EPL_COT_NUM_NEW"));
		// A change that names its old employer keeps its empty keys when asked to.
		assertTrue(new HistCanvisCC(Map.of("CAM_EPL_COD_OLD", "5")).getInfo(false).containsKey("CAM_EPL_COD_NEW"));
	}

	@Test
	void keepsTheActuacionsOfAnEmployerAndOnlyTheirProspectorDeletesThem() throws Exception {
		Map<String, Object> epl = alta("B61000007");
		String cod = (String) epl.get("CAM_EPL_COD");
		// Two slots: the objective, and a tail that is empty on creation and adds CAM_ACT_ID on
		// modification.
		String actuacio = "{\"infoActuacion\":{\"CAM_EPL_COD\":\"" + cod + "\",\"CAM_ACT_TIP\":\"01\",\"CAM_ACT_FEC\":\"10/12/2026\","
				+ "\"CAM_ACT_OBJ\":\"%s\",\"CAM_ACT_USR_ID_PRO\":\"" + idProspector + "\"%s}}";
		Map<String, Object> r = llama(PROSPECTOR, "crearActuacion", "ACTUACION", actuacio.formatted("Visita", ""));
		String id = (String) ((Map<?, ?>) dato(r, "infoActuacion")).get("CAM_ACT_ID");
		r = llama(PROSPECTOR, "modificarActuacion", "ACTUACION", actuacio.formatted("Segona visita", ",\"CAM_ACT_ID\":\"" + id + "\""));
		assertEquals(List.of(), errores(r));
		r = llama(GESTOR, "consultarActuacion", "ACTUACION", "{\"infoActuacion\":{\"CAM_EPL_COD\":\"" + cod + "\",\"CAM_ACT_ID\":\"" + id + "\"}}");
		assertEquals("Segona visita", ((Map<?, ?>) dato(r, "infoActuacion")).get("CAM_ACT_OBJ"));
		// CAM_EPR_COD was never sent, so the read fills it from the employer.
		assertEquals(epl.get("CAM_EPR_COD"), ((Map<?, ?>) dato(r, "infoActuacion")).get("CAM_EPR_COD"));
		r = llama(GESTOR, "consultarListaActuaciones", "ACTUACION", "{\"infoActuacion\":{\"CAM_EPL_COD\":\"" + cod + "\"}}");
		assertEquals(1, ((List<?>) dato(r, "AGR_ACTU")).size());

		String clave = "{\"infoActuacion\":{\"CAM_EPL_COD\":\"" + cod + "\",\"CAM_ACT_ID\":\"" + id + "\"}}";
		// The manager may read the actuación but not delete it; the prospector it names deletes
		// it, after which reading gives NO_EXISTE_ACTUACION.
		assertEquals(List.of("ACTU_PROSPECTOR_DISTINTO_USUARIO"), errores(llama(GESTOR, "eliminarActuacion", "ACTUACION", clave)));
		assertEquals(List.of(), errores(llama(PROSPECTOR, "eliminarActuacion", "ACTUACION", clave)));
		assertEquals(List.of("NO_EXISTE_ACTUACION"), errores(llama(GESTOR, "consultarActuacion", "ACTUACION", clave)));
	}

	@Test
	void archivesExpiredActuacions() throws Exception {
		String cod = (String) alta("B61000008").get("CAM_EPL_COD");
		// An actuación dated 400 days back is moved by historizarActuaciones from
		// SI_EMPL_ACTU_REAP to HIST_ACTU_ACTI_REAP.
		Entorno.ejecuta("INSERT INTO SI_EMPL_ACTU_REAP (ACT_SEC, EPL_COD, ACT_FEC, USR_ID_PRO, ACT_TIP) VALUES (800008, ?, SYSDATE - 400, 1, '01')", cod);
		assertEquals(List.of(), errores(llama(GESTOR, "historizarActuaciones", "ACTUACION", "{\"infoEpl\":{\"CAM_EPL_COD\":\"" + cod + "\"}}")));
		assertEquals(0, Entorno.cuenta("SELECT COUNT(*) FROM SI_EMPL_ACTU_REAP WHERE ACT_SEC = 800008"));
		assertEquals(1, Entorno.cuenta("SELECT COUNT(*) FROM HIST_ACTU_ACTI_REAP WHERE ACT_SEC = 800008"));
		Map<String, Object> r = llama(GESTOR, "consultarHistoricActuacionsByFilters", "HISTORICO", "{\"infoEpl\":{\"CAM_EPL_COD\":\"" + cod + "\"}}");
		assertEquals(List.of(), errores(r));
	}

	@Test
	void keepsContactsWithOnePrincipal() throws Exception {
		Map<String, Object> epl = alta("B61000009");
		String cod = (String) epl.get("CAM_EPL_COD");
		// Three slots: name, principal flag S or N, and a tail that adds CAM_CTE_SEC when
		// modifying.
		String contacte = "{\"infoContacte\":{\"CAM_EPL_COD\":\"" + cod + "\",\"CAM_CTE_NOM\":\"%s\",\"CAM_CTE_CAR\":\"Gerent\",\"CAM_CTE_IND_PPL\":\"%s\"%s}}";
		Map<String, Object> r = llama(GESTOR, "crearContacto", "ALTA_CONTACTO", contacte.formatted("Anna", "S", ""));
		String anna = (String) ((Map<?, ?>) dato(r, "infoContacte")).get("CAM_CTE_SEC");
		// A name differing only in case is still refused as EXISTE_CONTACTO.
		assertEquals(List.of("EXISTE_CONTACTO"), errores(llama(GESTOR, "crearContacto", "ALTA_CONTACTO", contacte.formatted("ANNA", "N", ""))));
		r = llama(GESTOR, "crearContacto", "ALTA_CONTACTO", contacte.formatted("Joan", "S", ""));
		String joan = (String) ((Map<?, ?>) dato(r, "infoContacte")).get("CAM_CTE_SEC");

		r = llama(GESTOR, "modificarContacto", "MODIFICACION_CONTACTO", contacte.formatted("Anna Puig", "N", ",\"CAM_CTE_SEC\":\"" + anna + "\""));
		assertEquals(List.of(), errores(r));
		r = llama(GESTOR, "consultarContacto", "CONSULTA", "{\"infoContacte\":{\"CAM_EPL_COD\":\"" + cod + "\",\"CAM_CTE_SEC\":\"" + anna + "\"}}");
		assertEquals("Anna Puig", ((Map<?, ?>) dato(r, "infoContacte")).get("CAM_CTE_NOM"));
		assertEquals(epl.get("CAM_EPR_COD"), ((Map<?, ?>) dato(r, "infoContacte")).get("CAM_EPR_COD"));
		r = llama(GESTOR, "consultarListaContactos", "CONSULTA", "{\"infoContacte\":{\"CAM_EPL_COD\":\"" + cod + "\"}}");
		assertEquals(2, ((List<?>) dato(r, "infoListaContactos")).size());
		// Joan is the only principal now, and clearing its flag would leave none.
		assertEquals(List.of("NO_EXISTE_CONTACTO_PPAL"), errores(llama(GESTOR, "modificarContacto", "MODIFICACION_CONTACTO",
				contacte.formatted("Joan", "N", ",\"CAM_CTE_SEC\":\"" + joan + "\""))));

		String esborra = "{\"infoContacte\":{\"CAM_EPL_COD\":\"" + cod + "\",\"CAM_CTE_SEC\":\"%s\"}}";
		// The principal cannot be deleted; deleting the other contact leaves the single row
		// counted below.
		assertEquals(List.of("ES_CONTACTO_PPAL"), errores(llama(GESTOR, "eliminarContacto", "BORRADO", esborra.formatted(joan))));
		assertEquals(List.of(), errores(llama(GESTOR, "eliminarContacto", "BORRADO", esborra.formatted(anna))));
		assertEquals(1, Entorno.cuenta("SELECT COUNT(*) FROM SI_EMPL_CTES_REAP WHERE EPL_COD = ?", cod));
	}

	@Test
	void reapEmployersNeedAPrincipalContactAndLeaveReapOnlyThroughTheirProspector() throws Exception {
		Map<String, Object> base = alta("B61000010");
		String alta = """
				{"infoEpl":{"CAM_EPR_IDE":"B61000010","CAM_EPR_COD":"%s","CAM_EPL_NOM_COM":"REAP","CAM_EPL_CNA":"1623",
				 "CAM_REA_CLA":"01"%s}}""";
		// With CAM_REA_CLA set, creation without a principal contact in AGR_CTE fails; with one,
		// the employer comes back with CAM_IND_REA S.
		assertEquals(List.of("NO_EXISTE_CONTACTO_PPAL"),
				errores(llama(PROSPECTOR, "crear", "ALTA", alta.formatted(base.get("CAM_EPR_COD"), ""))));
		Map<String, Object> r = llama(PROSPECTOR, "crear", "ALTA", alta.formatted(base.get("CAM_EPR_COD"),
				",\"AGR_CTE\":[{\"CAM_CTE_NOM\":\"Pere\",\"CAM_CTE_CAR\":\"Director\",\"CAM_CTE_IND_PPL\":\"S\",\"CAM_ESTADO\":\"3\"}]"));
		Map<String, Object> reap = epl(r);
		assertEquals("S", reap.get("CAM_IND_REA"));
		assertEquals(1, ((List<?>) reap.get("AGR_CTE")).size());

		reap.put("CAM_EPL_NOM_COM", "REAP modificat");
		r = llama(PROSPECTOR, "modificar", "MODIFICACION", "{\"infoEpl\":" + new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsString(reap) + "}");
		assertEquals(List.of(), errores(r));

		String cod = (String) reap.get("CAM_EPL_COD");
		// An actuación dated today blocks deactivation; once removed, deleting the employer still
		// fails until the manager assigns the prospector.
		Entorno.ejecuta("INSERT INTO SI_EMPL_ACTU_REAP (ACT_SEC, EPL_COD, ACT_FEC, USR_ID_PRO, ACT_TIP) VALUES (800010, ?, SYSDATE, ?, '01')", cod, idProspector);
		assertEquals(List.of("EPL_REAP_ACTUACIONS_ACTIVES"), errores(llama(PROSPECTOR, "desactivar", "DESACTIVACION", "{\"infoEpl\":" + clave(reap) + "}")));
		Entorno.ejecuta("DELETE FROM SI_EMPL_ACTU_REAP WHERE ACT_SEC = 800010");
		assertEquals(List.of("EPL_REAP_PROSPECTOR_AUTORITZACIO"), errores(llama(PROSPECTOR, "eliminar", "BORRADO", "{\"infoEpl\":" + clave(reap) + "}")));

		r = llama(GESTOR, "modificarProspector", "MODIFICACION", "{\"AGR_EPL\":[{\"CAM_EPL_COD\":\"" + cod + "\",\"CAM_USR_ID_PRO\":\"" + idProspector + "\"}]}");
		assertEquals(List.of(), errores(r));
		r = llama(PROSPECTOR, "desactivar", "DESACTIVACION", "{\"infoEpl\":" + clave(reap) + "}");
		assertEquals(List.of(), errores(r));
		// After modificarProspector the prospector's deactivation succeeds and clears the REAP
		// flag to N.
		assertEquals("N", epl(r).get("CAM_IND_REA"));
	}

	@Test
	void countsTheOffersOfAnEmployer() throws Exception {
		String cod = (String) alta("B61000011").get("CAM_EPL_COD");
		// One offer with OFE_PUE 3, CAND_INSC 5 and DEMA_CONT 1, registered now so the wide date
		// filter includes it.
		Entorno.ejecuta("INSERT INTO SI_OFER (OFE_COD, EPL_COD, OCU_PRIN, OFE_PUE, CAND_INSC, DEMA_CONT, OFE_FEC_REG) VALUES (700011, ?, '7121', 3, 5, 1, SYSDATE)", cod);
		Map<String, Object> r = llama(GESTOR, "consultarHistoricOfertesByFilters", "HISTORICO",
				"{\"infoEpl\":{\"CAM_EPL_COD\":\"" + cod + "\"},\"filtresCerca\":{\"CAM_DATA_INI\":\"01/01/2000\",\"CAM_DATA_FI\":\"31/12/2099\"}}");
		assertEquals(List.of(), errores(r));
		assertTrue(r.toString().contains("7121"), r.toString());
		// The totals the answer carries load back into an offer record.
		HistoricOferta totals = new HistoricOferta((Map<String, Object>) ((Map<?, ?>) dato(r, "AGR_HIST_EMPL")).get("AGR_HIST_OFE_TOTALS"));
		// One inserted offer gives getnOfertes 1, OFE_PUE 3 gives getnLlocsTreballOfertats 3 and
		// CAND_INSC 5 gives getnCandidats 5.
		assertEquals(Arrays.asList(1L, 3L, 5L), Arrays.asList(totals.getnOfertes(), totals.getnLlocsTreballOfertats(), totals.getnCandidats()));
	}
}
