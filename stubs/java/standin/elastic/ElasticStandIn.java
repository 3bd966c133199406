/*
 * Stand-in for the Elasticsearch 6 server of REAP: a small HTTP server that keeps the documents of
 * the index sicas (type reap, join field reap_relations) in memory and answers the requests the
 * application sends: index and delete a document, _delete_by_query and _search with the clauses
 * bool, match, term, wildcard, exists, range, query_string, has_parent and has_child (with inner_hits).
 */
package standin.elastic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ElasticStandIn {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final String TIPO = "/sicas/reap/";

	/** The documents by id, in the order they were first indexed. */
	private final Map<String, ObjectNode> documentos = Collections.synchronizedMap(new LinkedHashMap<String, ObjectNode>());
	private final HttpServer servidor;

	private ElasticStandIn(int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/", this::atiende);
		servidor.start();
	}

	/** Starts the server on localhost:puerto (0: any free port); the application's base URL is returned. */
	public static String arranca(int puerto) throws IOException {
		ElasticStandIn es = new ElasticStandIn(puerto);
		return "http://127.0.0.1:" + es.servidor.getAddress().getPort() + "/";
	}

	private void atiende(HttpExchange peticion) throws IOException {
		String ruta = peticion.getRequestURI().getPath();
		JsonNode cuerpo;
		try (InputStream in = peticion.getRequestBody()) {
			byte[] bytes = in.readAllBytes();
			cuerpo = bytes.length == 0 ? JSON.createObjectNode() : JSON.readTree(bytes);
		}
		Map<String, String> parametros = parametros(peticion.getRequestURI().getRawQuery());
		int estado = 200;
		ObjectNode respuesta = JSON.createObjectNode();
		try {
			// Only /sicas/_search searches in this stub; a POST to /sicas/reap/_search falls to
			// the indexing branch and stores a document with id _search, whereas Elasticsearch 6
			// runs it as a search.
			if (ruta.equals("/sicas/_search")) {
				respuesta.set("hits", busca(cuerpo, parametros));
			} else if (ruta.equals(TIPO + "_delete_by_query")) {
				List<String> ids = coincidentes(cuerpo.path("query"));
				ids.forEach(documentos::remove);
				respuesta.put("deleted", ids.size());
			} else if (ruta.startsWith(TIPO) && peticion.getRequestMethod().equals("DELETE")) {
				boolean estaba = documentos.remove(ruta.substring(TIPO.length())) != null;
				estado = estaba ? 200 : 404;
				respuesta.put("result", estaba ? "deleted" : "not_found");
			} else if (ruta.startsWith(TIPO)) {
				// Any method but DELETE, GET included, stores the body here, and the document is
				// searchable at once, unlike Elasticsearch, where GET reads a document and a new
				// one shows in searches only after a refresh.
				boolean nuevo = documentos.put(ruta.substring(TIPO.length()), (ObjectNode) cuerpo) == null;
				estado = nuevo ? 201 : 200;
				respuesta.put("result", nuevo ? "created" : "updated");
			} else {
				estado = 400;
				respuesta.put("error", "peticion no admitida: " + ruta);
			}
		} catch (RuntimeException e) {
			estado = 400;
			respuesta.put("error", String.valueOf(e.getMessage()));
		}
		byte[] salida = JSON.writeValueAsBytes(respuesta);
		peticion.getResponseHeaders().set("Content-Type", "application/json");
		peticion.sendResponseHeaders(estado, salida.length);
		try (OutputStream out = peticion.getResponseBody()) {
			out.write(salida);
		}
	}

	private static Map<String, String> parametros(String query) {
		Map<String, String> parametros = new HashMap<String, String>();
		if (query != null) {
			for (String par : query.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					parametros.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return parametros;
	}

	private List<String> coincidentes(JsonNode consulta) {
		List<String> ids = new ArrayList<String>();
		synchronized (documentos) {
			for (Map.Entry<String, ObjectNode> doc : documentos.entrySet()) {
				if (cumple(doc.getKey(), doc.getValue(), consulta)) {
					ids.add(doc.getKey());
				}
			}
		}
		return ids;
	}

	/** hits: total, and the page (from, size) of sources sorted as asked, with their inner hits. */
	private ObjectNode busca(JsonNode cuerpo, Map<String, String> parametros) {
		List<String> ids = coincidentes(cuerpo.path("query"));
		Comparator<ObjectNode> orden = orden(cuerpo.path("sort"));
		List<String> ordenados = new ArrayList<String>(ids);
		if (orden != null) {
			ordenados.sort((a, b) -> orden.compare(documentos.get(a), documentos.get(b)));
		}
		int desde = Integer.parseInt(parametros.getOrDefault("from", cuerpo.path("from").asText("0")));
		int cuantos = Integer.parseInt(parametros.getOrDefault("size", cuerpo.path("size").asText("10")));
		ObjectNode hits = JSON.createObjectNode();
		hits.put("total", ids.size());
		ArrayNode lista = hits.putArray("hits");
		for (String id : ordenados.subList(Math.min(desde, ordenados.size()), Math.min(desde + cuantos, ordenados.size()))) {
			ObjectNode hit = lista.addObject();
			hit.put("_id", id);
			hit.set("_source", documentos.get(id));
			ObjectNode internos = JSON.createObjectNode();
			recogeInternos(id, cuerpo.path("query"), internos);
			if (internos.size() > 0) {
				hit.set("inner_hits", internos);
			}
		}
		return hits;
	}

	/** The inner hits of every has_child clause (with inner_hits) of the query, for the document id. */
	private void recogeInternos(String id, JsonNode consulta, ObjectNode internos) {
		if (consulta.isArray() || consulta.isObject()) {
			JsonNode hijo = consulta.get("has_child");
			if (hijo != null && hijo.has("inner_hits")) {
				List<ObjectNode> hijos = new ArrayList<ObjectNode>();
				for (String h : hijos(id, hijo.path("type").asText(), hijo.path("query"))) {
					hijos.add(documentos.get(h));
				}
				Comparator<ObjectNode> orden = orden(hijo.path("inner_hits").path("sort"));
				if (orden != null) {
					hijos.sort(orden);
				}
				ObjectNode grupo = internos.putObject(hijo.path("inner_hits").path("name").asText());
				ObjectNode hits = grupo.putObject("hits");
				hits.put("total", hijos.size());
				ArrayNode lista = hits.putArray("hits");
				// Every matching child is returned here, unlike Elasticsearch, whose inner_hits
				// default to a size of 3.
				hijos.forEach(h -> lista.addObject().set("_source", h));
			}
			for (JsonNode parte : consulta) {
				recogeInternos(id, parte, internos);
			}
		}
	}

	private static Comparator<ObjectNode> orden(JsonNode sort) {
		Comparator<ObjectNode> orden = null;
		for (JsonNode criterio : sort) {
			Iterator<String> campos = criterio.fieldNames();
			if (!campos.hasNext()) {
				continue;
			}
			String campo = campos.next();
			boolean desc = "desc".equalsIgnoreCase(criterio.path(campo).path("order").asText());
			String nombre = campo.endsWith(".raw") ? campo.substring(0, campo.length() - 4) : campo;
			Comparator<ObjectNode> uno = (a, b) -> compara(a.get(nombre), b.get(nombre));
			// Reversing the whole comparator puts documents lacking the field first in descending
			// order; Elasticsearch puts missing values last in either order by default.
			uno = desc ? uno.reversed() : uno;
			orden = orden == null ? uno : orden.thenComparing(uno);
		}
		return orden;
	}

	private static int compara(JsonNode a, JsonNode b) {
		boolean faltaA = a == null || a.isNull(), faltaB = b == null || b.isNull();
		if (faltaA || faltaB) {
			return faltaA == faltaB ? 0 : faltaA ? 1 : -1;
		}
		if (a.isNumber() && b.isNumber()) {
			return Double.compare(a.asDouble(), b.asDouble());
		}
		// Text sorts here ignoring case, while Elasticsearch sorts keyword values by their bytes,
		// case included.
		return a.asText().toLowerCase(Locale.ROOT).compareTo(b.asText().toLowerCase(Locale.ROOT));
	}

	private static String relacion(ObjectNode doc) {
		JsonNode r = doc.path("reap_relations");
		return r.isTextual() ? r.asText() : r.path("name").asText();
	}

	private static String padre(ObjectNode doc) {
		JsonNode p = doc.path("reap_relations").path("parent");
		return p.isMissingNode() || p.isNull() ? null : p.asText();
	}

	private List<String> hijos(String id, String tipo, JsonNode consulta) {
		List<String> hijos = new ArrayList<String>();
		synchronized (documentos) {
			for (Map.Entry<String, ObjectNode> doc : documentos.entrySet()) {
				if (id.equals(padre(doc.getValue())) && tipo.equals(relacion(doc.getValue()))
						&& cumple(doc.getKey(), doc.getValue(), consulta)) {
					hijos.add(doc.getKey());
				}
			}
		}
		return hijos;
	}

	private boolean cumple(String id, ObjectNode doc, JsonNode consulta) {
		if (consulta == null || consulta.isMissingNode() || consulta.size() == 0 || consulta.has("match_all")) {
			return true;
		}
		if (consulta.has("bool")) {
			JsonNode bool = consulta.get("bool");
			for (String parte : Arrays.asList("must", "filter")) {
				for (JsonNode c : lista(bool.path(parte))) {
					if (!cumple(id, doc, c)) {
						return false;
					}
				}
			}
			for (JsonNode c : lista(bool.path("must_not"))) {
				if (cumple(id, doc, c)) {
					return false;
				}
			}
			List<JsonNode> should = lista(bool.path("should"));
			// minimum_should_match is never read in this stub, though Elasticsearch honours it.
			if (should.isEmpty() || !lista(bool.path("must")).isEmpty() || !lista(bool.path("filter")).isEmpty()) {
				return true;
			}
			for (JsonNode c : should) {
				if (cumple(id, doc, c)) {
					return true;
				}
			}
			return false;
		}
		if (consulta.has("exists")) {
			JsonNode v = doc.get(consulta.get("exists").path("field").asText());
			return v != null && !v.isNull();
		}
		if (consulta.has("match")) {
			Map.Entry<String, JsonNode> m = consulta.get("match").fields().next();
			JsonNode buscado = m.getValue().isObject() ? m.getValue().path("query") : m.getValue();
			// The operator option is ignored here, so one shared word always suffices, whereas
			// Elasticsearch honours operator and.
			List<String> palabras = palabras(doc.get(m.getKey()));
			for (String p : palabras(buscado)) {
				if (palabras.contains(p)) {
					return true;
				}
			}
			return false;
		}
		if (consulta.has("term")) {
			Map.Entry<String, JsonNode> t = consulta.get("term").fields().next();
			JsonNode v = doc.get(t.getKey());
			JsonNode buscado = t.getValue().isObject() ? t.getValue().path("value") : t.getValue();
			return v != null && !v.isNull() && v.asText().equals(buscado.asText());
		}
		if (consulta.has("wildcard")) {
			Map.Entry<String, JsonNode> w = consulta.get("wildcard").fields().next();
			// The pattern is lower-cased here; Elasticsearch does not analyze a wildcard pattern.
			String patron = (w.getValue().isObject() ? w.getValue().path("value").asText() : w.getValue().asText())
					.toLowerCase(Locale.ROOT);
			return cumplePatron(doc.get(w.getKey()), patron);
		}
		if (consulta.has("range")) {
			Map.Entry<String, JsonNode> r = consulta.get("range").fields().next();
			JsonNode v = doc.get(r.getKey());
			if (v == null || v.isNull()) {
				return false;
			}
			// Range compares numbers only, and text that is not a number reads as 0, while
			// Elasticsearch also ranges over dates and strings.
			double valor = v.asDouble();
			JsonNode l = r.getValue();
			return (!l.has("gte") || valor >= l.get("gte").asDouble()) && (!l.has("gt") || valor > l.get("gt").asDouble())
					&& (!l.has("lte") || valor <= l.get("lte").asDouble()) && (!l.has("lt") || valor < l.get("lt").asDouble());
		}
		if (consulta.has("query_string")) {
			JsonNode q = consulta.get("query_string");
			// Every term must match some field, and a term without * or ? matches any part of a
			// word, unlike Elasticsearch, whose query_string joins terms with OR by default and
			// matches whole terms.
			for (String termino : q.path("query").asText().toLowerCase(Locale.ROOT).trim().split("\\s+")) {
				boolean alguno = false;
				String regex = regexConsulta(termino);
				for (JsonNode campo : q.path("fields")) {
					alguno |= cumpleRegex(doc.get(campo.asText()), regex);
				}
				if (!alguno) {
					return false;
				}
			}
			return true;
		}
		if (consulta.has("has_parent")) {
			JsonNode hp = consulta.get("has_parent");
			String idPadre = padre(doc);
			ObjectNode p = idPadre == null ? null : documentos.get(idPadre);
			return p != null && hp.path("parent_type").asText().equals(relacion(p)) && cumple(idPadre, p, hp.path("query"));
		}
		if (consulta.has("has_child")) {
			JsonNode hc = consulta.get("has_child");
			return !hijos(id, hc.path("type").asText(), hc.path("query")).isEmpty();
		}
		throw new IllegalArgumentException("clausula no admitida: " + consulta);
	}

	private static List<JsonNode> lista(JsonNode nodo) {
		List<JsonNode> lista = new ArrayList<JsonNode>();
		if (nodo.isArray()) {
			nodo.forEach(lista::add);
		} else if (nodo.isObject()) {
			lista.add(nodo);
		}
		return lista;
	}

	/** The words of a value as a text field analyses them: lower case, split at what is not a letter or digit. */
	private static List<String> palabras(JsonNode valor) {
		List<String> palabras = new ArrayList<String>();
		if (valor != null && !valor.isNull()) {
			for (String p : valor.asText().toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
				if (!p.isEmpty()) {
					palabras.add(p);
				}
			}
		}
		return palabras;
	}

	/** A query_string term as a regex: "\\x" is x itself, an unescaped * or ? a wildcard; a term without one is a part of the word. */
	private static String regexConsulta(String termino) {
		StringBuilder regex = new StringBuilder();
		boolean comodin = false;
		for (int i = 0; i < termino.length(); i++) {
			char c = termino.charAt(i);
			if (c == '\\' && i + 1 < termino.length()) {
				regex.append(Pattern.quote(String.valueOf(termino.charAt(++i))));
			} else if (c == '*' || c == '?') {
				regex.append(c == '*' ? ".*" : ".");
				comodin = true;
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return comodin ? regex.toString() : ".*" + regex + ".*";
	}

	/** A pattern with * and ? against the whole value or one of its words. */
	private static boolean cumplePatron(JsonNode valor, String patron) {
		return cumpleRegex(valor, ("\\Q" + patron + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
	}

	private static boolean cumpleRegex(JsonNode valor, String regex) {
		if (valor == null || valor.isNull()) {
			return false;
		}
		if (valor.asText().toLowerCase(Locale.ROOT).matches(regex)) {
			return true;
		}
		for (String p : palabras(valor)) {
			if (p.matches(regex)) {
				return true;
			}
		}
		return false;
	}
}
