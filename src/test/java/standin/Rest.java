package standin;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.NetworkConnector;

import com.fasterxml.jackson.databind.ObjectMapper;

import weblogic.Server;

/** The tests' client of the deployed application: one server for every test class, calls as JSON. */
public final class Rest {

	/**
	 * Cached after the first deployment, so every test class shares one server.
	 */
	private static String base;

	private Rest() {
	}

	private static synchronized String base() throws Exception {
		if (base == null) {
			Entorno.prepara();
			// Port 0 takes any free port, and the actual port is read from the first connector.
			base = "http://127.0.0.1:" + ((NetworkConnector) Server.despliega(0).getConnectors()[0]).getLocalPort()
					+ "/sicas/rest/";
		}
		return base;
	}

	/** POST /sicas/rest/{ruta} as usuario ("login:clave", or null for none). */
	public static HttpResponse<String> envia(String ruta, String usuario, String json) throws Exception {
		HttpRequest.Builder peticion = HttpRequest.newBuilder(URI.create(base() + ruta)).POST(HttpRequest.BodyPublishers.ofString(json));
		if (usuario != null) {
			// The scheme is SicasBasic, not HTTP Basic. getBytes uses the platform charset.
			peticion.header("Authorization", "SicasBasic " + Base64.getEncoder().encodeToString(usuario.getBytes()));
		}
		return HttpClient.newHttpClient().send(peticion.build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Calls ruta ("servicio/operacion") with the process and its first data block; the reply as a map. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> llama(String usuario, String ruta, String modulo, String proceso, String clave,
			String datos) throws Exception {
		// The request JSON is concatenated: modulo, proceso and clave are not escaped, and datos
		// goes in raw as the only element of the array.
		HttpResponse<String> respuesta = envia(ruta, usuario, "{\"modulo\":\"" + modulo + "\",\"proceso\":\"" + proceso
				+ "\",\"clave\":\"" + clave + "\",\"datos\":[" + datos + "]}");
		// Any non-200 status fails the test with the body. Application errors arrive with 200 in
		// mapaMsgErrores.
		if (respuesta.statusCode() != 200) {
			throw new AssertionError(ruta + ": HTTP " + respuesta.statusCode() + " " + respuesta.body());
		}
		return new ObjectMapper().readValue(respuesta.body(), Map.class);
	}

	@SuppressWarnings("unchecked")
	public static List<String> errores(Map<String, Object> respuesta) {
		return (List<String>) respuesta.get("mapaMsgErrores");
	}

	/** The named entry of the reply's first data block. */
	@SuppressWarnings("unchecked")
	public static <T> T dato(Map<String, Object> respuesta, String nombre) {
		// Throws if the reply's datos list is empty.
		return (T) ((List<Map<String, Object>>) respuesta.get("datos")).get(0).get(nombre);
	}
}
