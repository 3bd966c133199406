/*
 * Drives the REAP news operations and the employer searches end to end through Rest.llama, as two
 * users set up once before all tests, one managing news and employers and one prospecting and
 * mailing. Each test builds its JSON request bodies by hand, reads the reply through dato and
 * errores, and asserts on error codes or on the fields and lists returned. The news test depends
 * on dates relative to today from fecha. The search test depends on the employer index following
 * each creation and deletion, and the mailing test on Entorno's GreenMail server and database
 * counts. The last test checks that opening an HTTPS index connection leaves the JVM's default SSL
 * context and socket factory as they were.
 */
package net.zalritra.reap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Rest.dato;
import static standin.Rest.errores;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.calnovan.datos.UtilidadesElastic;
import standin.Entorno;
import standin.Rest;

/** The REAP jobs as the REST start serves them: the news (reap/...) and the Elasticsearch searches (empleador/...). */
class ReapTest {

	/**
	 * Login and key of the gestorreap user made in usuarios, joined by a colon; every call of the
	 * first two tests goes as this user.
	 */
	private static final String GESTOR = "gestorreap:gestor1";

	@BeforeAll
	static void usuarios() throws Exception {
		// Each process granted here is a module/process pair that the tests pass to Rest.llama as
		// this user, and the prospector below gets exactly the four that the mailing test calls.
		Entorno.usuario("gestorreap", "gestor1", "01", "REA.ALTA", "REA.CONSULTA", "REA.MODIFICACION", "REA.BORRADO",
				"REA.REA_LISTA_NOTICIAS_HOME", "EPL.ALTA_EPL_Y_EPR", "EPL.ALTA_CONTACTO", "EPL.BORRADO", "EPL.LISTADO");
		Entorno.usuario("prospectorreap", "prospector1", "04", "EPR.ALTA", "EPL.ALTA", "EPL.LISTADO", "REA.MAILING");
	}

	/**
	 * Posts to reap/<operacion> under module REA, giving proceso for both process arguments and
	 * wrapping datos as the value of infoNews, so callers pass only the inner object.
	 */
	static Map<String, Object> noticias(String operacion, String proceso, String datos) throws Exception {
		return Rest.llama(GESTOR, "reap/" + operacion, "REA", proceso, proceso, "{\"infoNews\":" + datos + "}");
	}

	static String fecha(int dias) {
		// The date dias days from now as dd/MM/yyyy; the L makes the product long, since 86400000
		// ms times 25 days already passes the int range, and fecha(-3) gives the date three days
		// ago.
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + dias * 86400000L));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> lista(Map<String, Object> r) {
		// The news records of a list reply, under AGR_REAP_NEWS of the infoNews map.
		return (List<Map<String, Object>>) ((Map<String, Object>) dato(r, "infoNews")).get("AGR_REAP_NEWS");
	}

	static List<Object> titols(Map<String, Object> r) {
		return lista(r).stream().map(n -> n.get("CAM_REAP_NOT_TITOL")).collect(java.util.stream.Collectors.toList());
	}

	@Test
	void keepsNewsWithTheirDateAndTitleRules() throws Exception {
		// Template for a news item: title, start date, and a third slot for extra fields that must
		// begin with a comma, or be empty.
		String nova = "{\"CAM_REAP_NOT_TITOL\":\"%s\",\"CAM_REAP_NOT_NOTI\":\"Text\",\"CAM_REAP_NOT_FEC_INI\":\"%s\"%s}";
		// A start date three days in the past is rejected with REAP_NEWS_FECH_INI alone.
		assertEquals(List.of("REAP_NEWS_FECH_INI"), errores(noticias("crearNoticia", "ALTA", nova.formatted("Passada", fecha(-3), ""))));
		// Start in five days but end in four: the end before the start gives REAP_NEWS_FECH_FIN.
		assertEquals(List.of("REAP_NEWS_FECH_FIN"), errores(noticias("crearNoticia", "ALTA",
				nova.formatted("Al reves", fecha(5), ",\"CAM_REAP_NOT_FEC_FIN\":\"" + fecha(4) + "\""))));
		Map<String, Object> r = noticias("crearNoticia", "ALTA", nova.formatted("Portes obertes", fecha(0), ""));
		// The new item's id, read back from the reply, drives the later modify, read and delete.
		String id = (String) ((Map<?, ?>) dato(r, "infoNews")).get("CAM_NOT_ID");
		noticias("crearNoticia", "ALTA", nova.formatted("Futura", fecha(10), ""));
		// Same title as Portes obertes but a start date one day later still counts as a duplicate,
		// so the title decides it, not the date.
		assertEquals(List.of("ERR_NOTICIA_YA_EXISTE"), errores(noticias("crearNoticia", "ALTA", nova.formatted("Portes obertes", fecha(1), ""))));

		assertTrue(titols(noticias("consultarListaNoticias", "CONSULTA", "{}")).containsAll(List.of("Portes obertes", "Futura")));
		// The home list must show today's item but not the one starting in ten days, while the
		// plain list above holds both.
		List<Object> portada = titols(noticias("consultarListaNoticias", "REA_LISTA_NOTICIAS_HOME", "{}"));
		assertTrue(portada.contains("Portes obertes") && !portada.contains("Futura"), portada.toString());

		r = noticias("modificarNoticia", "MODIFICACION", "{\"CAM_NOT_ID\":\"" + id + "\",\"CAM_REAP_NOT_TITOL\":\"Jornada REAP\",\"CAM_REAP_NOT_FEC_INI\":\"" + fecha(0) + "\"}");
		assertEquals(List.of(), errores(r));
		r = noticias("consultarNoticia", "CONSULTA", "{\"CAM_NOT_ID\":\"" + id + "\"}");
		// Reading the item back by id must return the title set by the modification.
		assertEquals("Jornada REAP", ((Map<?, ?>) dato(r, "infoNews")).get("CAM_REAP_NOT_TITOL"));
		assertEquals(List.of(), errores(noticias("eliminarNoticia", "BORRADO", "{\"CAM_NOT_ID\":\"" + id + "\"}")));
		// After deletion, reading the same id gives ERR_NOTICIA_NO_EXISTE instead of a record.
		assertEquals(List.of("ERR_NOTICIA_NO_EXISTE"), errores(noticias("consultarNoticia", "CONSULTA", "{\"CAM_NOT_ID\":\"" + id + "\"}")));
	}

	static Map<String, Object> empreses(String filtre) throws Exception {
		// Employer search by the criteria put in filtresCerca, as the gestor, under EPL LISTADO.
		return Rest.llama(GESTOR, "empleador/consultarLlistaEmpresesByFiltersAtElasticSearch", "EPL", "LISTADO", "LISTADO",
				"{\"filtresCerca\":" + filtre + "}");
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> trobades(Map<String, Object> r) {
		return (List<Map<String, Object>>) ((Map<String, Object>) dato(r, "infoEpl")).get("AGR_EPL");
	}

	@Test
	void findsIndexedEmployersByNameAndContactUntilTheyAreDeleted() throws Exception {
		// One call creates the owner (infoEpr) and its employer (infoEpl), linked by the same
		// CAM_EPR_IDE.
		Map<String, Object> r = Rest.llama(GESTOR, "empleador/crearEprEpl", "EPL", "ALTA_EPL_Y_EPR", "ALTA_EPL_Y_EPR", """
				{"infoEpr":{"CAM_EPR_IDE":"B64000001","CAM_EPR_RAZ_SOC":"Ceramiques Vilanova SL","CAM_EPR_FOR_JUR":"B","CAM_EPR_TEL":"938110001"},
				 "infoEpl":{"CAM_EPR_IDE":"B64000001","CAM_EPL_NOM_COM":"Ceramiques","CAM_EPL_CNA":"2341"}}""");
		// The created employer's codes: CAM_EPL_COD for the contact, and both codes for the
		// deletion at the end.
		Map<String, Object> epl = dato(r, "infoEpl");
		// The contact's phone and e-mail go in the second slots (_2), which the searches below
		// look up by the _1 field names.
		Rest.llama(GESTOR, "empleador/crearContacto", "EPL", "ALTA_CONTACTO", "ALTA_CONTACTO",
				"{\"infoContacte\":{\"CAM_EPL_COD\":\"" + epl.get("CAM_EPL_COD") + "\",\"CAM_CTE_NOM\":\"Montserrat Riera\",\"CAM_CTE_CAR\":\"Gerent\",\"CAM_CTE_IND_PPL\":\"S\",\"CAM_CTE_TLF_2\":\"600110002\","
				+ "\"CAM_CTE_COR_ELE_2\":\"riera@vilanova.example\"}}");

		// The cross-field criterion, written in lower case, finds exactly this one employer.
		assertEquals(1, trobades(empreses("{\"CAM_CRITERI_TRANSVERSAL\":\"vilanova\"}")).size());
		// By the contact's name, the owner's phone, the contact's second phone and second e-mail.
		for (String[] filtre : new String[][] { { "", "\"CAM_CTE_NOM\":\"riera\"" }, { ",\"CAM_EPR_TEL\":\"938110001\"", "" },
				{ "", "\"CAM_CTE_TLF_1\":\"600110002\"" }, { "", "\"CAM_CTE_COR_ELE_1\":\"riera@vilanova.example\"" } }) {
			// filtre[0] is added inside infoEpr and filtre[1] inside infoContacte; both flags stay
			// N in every round, so only one criterion changes at a time.
			r = Rest.llama(GESTOR, "empleador/consultarLlistaEmpresarisByFiltersAtElasticSearch", "EPL", "LISTADO", "LISTADO",
					"{\"infoEpr\":{\"CAM_REA_ACT_FLAG\":\"N\"" + filtre[0] + "},\"infoEpl\":{\"CAM_IND_REA\":\"N\"},\"infoContacte\":{" + filtre[1]
							+ "},\"filtresCerca\":{}}");
			List<?> empresaris = (List<?>) ((Map<?, ?>) dato(r, "infoEpr")).get("AGR_EPR");
			// Each criterion alone must give exactly this owner; on failure the message shows the
			// filter and the whole reply.
			assertEquals(1, empresaris.size(), filtre[0] + filtre[1] + " " + r);
			assertTrue(empresaris.toString().contains("B64000001"));
		}

		// Deletion sends the employer code, the owner's identifier and the owner code taken from
		// the creation reply.
		Rest.llama(GESTOR, "empleador/eliminar", "EPL", "BORRADO", "BORRADO", "{\"infoEpl\":{\"CAM_EPL_COD\":\"" + epl.get("CAM_EPL_COD")
				+ "\",\"CAM_EPR_IDE\":\"B64000001\",\"CAM_EPR_COD\":\"" + epl.get("CAM_EPR_COD") + "\"}}");
		// The same search now finds nothing, so deleting the employer must also take it out of the
		// index.
		assertEquals(0, trobades(empreses("{\"CAM_CRITERI_TRANSVERSAL\":\"vilanova\"}")).size());
	}

	@Test
	void mailsEverySelectedCompanyAndRecordsAnActuacio() throws Exception {
		String prospector = "prospectorreap:prospector1";
		Map<String, Object> r = Rest.llama(prospector, "empresari/crear", "EPR", "ALTA", "ALTA_MANUAL",
				"{\"infoEpr\":{\"CAM_EPR_IDE\":\"B64000002\",\"CAM_EPR_RAZ_SOC\":\"Mailing SL\",\"CAM_EPR_FOR_JUR\":\"B\",\"CAM_EPR_TIP_ENT\":\"01\"}}");
		// The owner code ties the three centres to this owner and later selects their rows in the
		// database counts.
		String epr = (String) ((Map<?, ?>) dato(r, "infoEpr")).get("CAM_EPR_COD");
		// Centre c's contact has no address: its mail is not sent and the mailing's error log records it.
		for (String centre : List.of("a", "b", "c")) {
			// The third slot is either the e-mail field with its trailing comma or empty, so the
			// JSON stays valid for centre c.
			r = Rest.llama(prospector, "empleador/crear", "EPL", "ALTA", "ALTA", ("{\"infoEpl\":{\"CAM_EPR_IDE\":\"B64000002\",\"CAM_EPR_COD\":\"%s\","
					+ "\"CAM_EPL_NOM_COM\":\"Centre %s\",\"CAM_EPL_CNA\":\"1623\",\"CAM_REA_CLA\":\"01\",\"AGR_CTE\":[{\"CAM_CTE_NOM\":\"Gerent\","
					+ "\"CAM_CTE_CAR\":\"Gerent\",\"CAM_CTE_IND_PPL\":\"S\",%s\"CAM_CTE_IDI_COM\":\"90\","
					+ "\"CAM_ESTADO\":\"3\"}]}}").formatted(epr, centre, "c".equals(centre) ? "" : "\"CAM_CTE_COR_ELE_1\":\"" + centre + "@mailing.example\","));
			assertEquals(List.of(), errores(r));
		}
		r = Rest.llama(prospector, "empleador/consultarLlistaEmpresarisByFilters", "EPL", "LISTADO", "LISTADO",
				"{\"infoEpl\":{\"CAM_EPR_IDE\":\"B64000002\"}}");
		// All three centres, c included, belong to the owner before the mailing.
		assertEquals(3, trobades(r).size(), r.toString());
		// Messages the test mail server already holds, so only this mailing's are counted.
		int abans = Entorno.correo().getReceivedMessages().length;
		// The mailing selects the centres by owner identifier and carries a subject, a body, one
		// base64 attachment and the object of the actuacio to record.
		r = Rest.llama(prospector, "reap/enviarMailing", "REA", "MAILING", "MAILING", "{\"infoEpr\":{\"CAM_EPR_IDE\":\"B64000002\"},"
				+ "\"infoMail\":{\"CAM_EMA_ASUNT\":\"Novetats\",\"CAM_EMA_CUER\":\"Cos\",\"attachments\":[{\"name\":\"nota.txt\",\"data\":\"SG9sYQ==\"}]},"
				+ "\"infoActuacionMail\":{\"CAM_ACT_OBJ\":\"Mailing\"}}");
		assertEquals(List.of(), errores(r));
		// Polls every 100 ms for at most 100 rounds (10 s) until two new messages arrive, one per
		// centre with an address, so mails delivered after the call returns still count.
		for (int i = 0; i < 100 && Entorno.correo().getReceivedMessages().length < abans + 2; i++) {
			Thread.sleep(100);
		}
		String destinataris = java.util.Arrays.toString(Entorno.correo().getReceivedMessages());
		// Exactly two new messages: centre c must get none.
		assertEquals(abans + 2, Entorno.correo().getReceivedMessages().length, destinataris);
		Thread.sleep(300);
		// Two actuacio rows of type '02', one per centre mailed, found through the employers whose
		// EMA_COD is this owner code.
		assertEquals(2, Entorno.cuenta("SELECT COUNT(*) FROM SI_EMPL_ACTU_REAP a JOIN SI_EMPL e "
				+ "ON e.EPL_COD = a.EPL_COD WHERE e.EMA_COD = ? AND a.ACT_TIP = '02'", epr));
		// One mail-error row, for centre c, which has no address.
		assertEquals(1, Entorno.cuenta("SELECT COUNT(*) FROM SI_EMPL_REAP_MAIL_ERRO m JOIN SI_EMPL e ON e.EPL_COD = m.EPL_COD WHERE e.EMA_COD = ?", epr));
	}

	@Test
	void anHttpsIndexNeedsNoClientCertificateAndLeavesTheJvmDefaultsAlone() throws Exception {
		SSLContext contexto = SSLContext.getDefault();
		SSLSocketFactory fabrica = HttpsURLConnection.getDefaultSSLSocketFactory();
		// An https URL must give an HttpsURLConnection.
		assertTrue(UtilidadesElastic.getURLConnection("https://127.0.0.1:9/sicas/reap/_search", "POST") instanceof HttpsURLConnection);
		// The default SSL context and socket factory taken before the call must be the very same
		// objects after it, so the method changes nothing JVM-wide.
		assertSame(contexto, SSLContext.getDefault());
		assertSame(fabrica, HttpsURLConnection.getDefaultSSLSocketFactory());
	}
}
