/*
 * Starts the REST servlet through Server.despliega(0) and posts JSON to it with the JDK
 * HttpClient, checking the HTTP behaviour. Missing or wrong credentials get 401 with a
 * WWW-Authenticate header, an unknown operation gets 404, and a valid call gets 200 with the
 * service answer in the body. User "rest" is registered before the server starts and is granted
 * only EPL.CONSULTA and GES.CONSULTA. The server is stopped after all tests.
 */
package net.zalritra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import org.eclipse.jetty.server.NetworkConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Entorno;
import weblogic.Server;

class ServletRestTest {

	private static org.eclipse.jetty.server.Server jetty;
	private static String base;

	@BeforeAll
	static void despliega() throws Exception {
		Entorno.usuario("rest", "secreta", "01", "EPL.CONSULTA", "GES.CONSULTA");
		// Port 0 lets the system pick a free port. The bound port is read back from the first
		// connector to build the base URL.
		jetty = Server.despliega(0);
		base = "http://127.0.0.1:" + ((NetworkConnector) jetty.getConnectors()[0]).getLocalPort() + "/sicas/rest/";
	}

	@AfterAll
	static void repliega() throws Exception {
		jetty.stop();
	}

	/**
	 * Credentials go in an Authorization header with scheme SicasBasic and the "user:password"
	 * text Base64-encoded. A null user sends no header at all, which is the first case tested.
	 */
	static HttpResponse<String> post(String ruta, String usuario, String json) throws Exception {
		HttpRequest.Builder peticion = HttpRequest.newBuilder(URI.create(base + ruta)).POST(HttpRequest.BodyPublishers.ofString(json));
		if (usuario != null) {
			peticion.header("Authorization", "SicasBasic " + Base64.getEncoder().encodeToString(usuario.getBytes()));
		}
		return HttpClient.newHttpClient().send(peticion.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void refusesWithoutValidCredentialsAndAnswersAServiceCall() throws Exception {
		String consulta = "{\"modulo\":\"EPL\",\"proceso\":\"CONSULTA\",\"clave\":\"CONSULTA_EPL_Y_EPR\",\"datos\":[{\"infoEpl\":"
				+ "{\"CAM_EPL_REG_COT\":\"0111\",\"CAM_EPL_PRO_COT\":\"08\",\"CAM_EPL_NUM_SEC\":\"7654321\",\"CAM_EPR_IDE\":\"B69999999\"}}]}";
		HttpResponse<String> sinCabecera = post("empleador/consultar", null, consulta);
		assertEquals(401, sinCabecera.statusCode());
		assertTrue(sinCabecera.headers().firstValue("WWW-Authenticate").isPresent());
		assertEquals(401, post("empleador/consultar", "rest:mala", consulta).statusCode());
		// Valid credentials with an operation the servlet does not know give 404.
		assertEquals(404, post("empleador/noExiste", "rest:secreta", consulta).statusCode());

		HttpResponse<String> respuesta = post("empleador/consultar", "rest:secreta", consulta);
		assertEquals(200, respuesta.statusCode());
		// An unknown employer is not an HTTP error. The status is 200, the body carries
		// NO_EXISTE_EPL in mapaMsgErrores, and metainfo echoes the process.
		assertTrue(respuesta.body().contains("\"mapaMsgErrores\":[\"NO_EXISTE_EPL\"]"), respuesta.body());
		assertTrue(respuesta.body().contains("\"metainfo\":{\"META_PROCESO\":\"CONSULTA\"}"), respuesta.body());

		// The replace only changes the proceso value, because the clave is followed by an
		// underscore, not a quote. BORRADO is not granted to user rest, and the answer carries
		// ERADM0289.
		HttpResponse<String> sinPermiso = post("empleador/consultar", "rest:secreta", consulta.replace("CONSULTA\"", "BORRADO\""));
		assertTrue(sinPermiso.body().contains("ERADM0289"), sinPermiso.body());
	}

	@Test
	void answersAMailQueryDataErrorWithEREPL0011() throws Exception {
		// Type ids sent as "abc" come back as EREPL0011, still with status 200.
		HttpResponse<String> respuesta = post("gescorreo/consultarEmail", "rest:secreta", "{\"modulo\":\"GES\",\"proceso\":\"CONSULTA\","
				+ "\"clave\":\"gesCorreoConsEmai\",\"datos\":[{\"infoGesCorreo\":{\"CAM_TEM_ID_TIPO\":\"abc\",\"CAM_EMA_ID_TIPO_EMAI\":\"abc\"}}]}");
		assertEquals(200, respuesta.statusCode());
		assertTrue(respuesta.body().contains("\"mapaMsgErrores\":[\"EREPL0011\"]"), respuesta.body());
	}
}
