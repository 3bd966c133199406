package net.calnovan.datos;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.bind.DatatypeConverter;

import local.util.T3Util;

import net.zenremex.clases.fecha.Fecha;
import net.obj.InfoSicasAbstract;

import org.apache.log4j.Logger;

import sun.net.www.protocol.https.Handler;

public final class UtilidadesElastic {
	// Extracció log
	static Logger logger = Logger.getLogger(UtilidadesElastic.class);
	static Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	// Propietats
	// Host del servidor elastic.
	public static final String ELASTICSEARCH_HOST_URL_PROPERTY = "reap.elasticsearch.host_url";
	// Boolean, activació elasticsearch: 'S' activat.
	public static final String ELASTICSEARCH_ENABLED_PROPERTY = "reap.elasticsearch.enabled";
	// Boolean, elastic funciona en mode background: 'S' background.
	public static final String ELASTICSEARCH_MODE_BACKGROUND_PROPERTY = "reap.elasticsearch.mode_background";
	// Nom del fitxer de certificat (PKCS12) necessari en l'establiment de la connexió amb el
	// servidor.
	public static final String ELASTICSEARCH_CERT_FILE_NAME = "reap.elasticsearch.cert.file.name";
	// Password del fitxer de certificat necessari en l'establiment de la connexió amb el
	// servidor.
	public static final String ELASTICSEARCH_CERT_FILE_PASS = "reap.elasticsearch.cert.file.pass";
	// Usuari necessari en l'establiment de la connexió amb el servidor.
	public static final String ELASTICSEARCH_USER = "reap.elasticsearch.user";
	// Password de l'usuari necessari en l'establiment de la connexió amb el
	// servidor.
	public static final String ELASTICSEARCH_PASS = "reap.elasticsearch.pass";
	// Protocol SSL 
	public static final String ELASTICSEARCH_SSL = "reap.elasticsearch.ssl";
	 // Si 'N' no valida contra el host.
	public static final String ELASTICSEARCH_HOST_VERIFICATION = "reap.elasticsearch.host_verification";
	// Strings de reemplaç dels camps del template de consulta.
	private static final String 
	CAMP = "$$CAMP$$",
	VALUE = "$$VALUE$$",
	ORDER = "$$ORDER$$",
	MUSTS = "$$MUSTS$$",
	FILTERS = "$$FILTERS$$",
	SHOULDS = "$$SHOULDS$$",
	MUST_NOTS = "$$MUST_NOTS$$";

	// Prefix del elastic ID per a cada tipus d'objecte inclós a l'index elastic.
	public static final String 
	ELASTIC_EPR_PREFIX_ID = "EPR",
	ELASTIC_EPL_PREFIX_ID = "EPL",
	ELASTIC_CTE_PREFIX_ID = "CTE",
	ELASTIC_ACT_PREFIX_ID = "ACT";

	// Llista buida per a les clàusules bool no informades.
	private static final List<String> voidList = new ArrayList<String>();
	
	private static final  String SUFIX_CAT="_90", SUFIX_ESP="_14";
	// Camps que s'ordenen pel subcamp ".raw".
	//EPR
	private static final List<String> rawSortFieldList = Arrays.asList(
			"CAM_EPR_RAZ_SOC",
			"CAM_EPR_COR_ELE",
			"CAM_EPR_MUN" + SUFIX_CAT,
			"CAM_EPR_MUN" + SUFIX_ESP,
			"CAM_EPR_PRO" + SUFIX_CAT,
			"CAM_EPR_PRO" + SUFIX_ESP,
			"CAM_EPR_FOR_JUR" + SUFIX_CAT,
			"CAM_EPR_FOR_JUR" + SUFIX_ESP,
			"CAM_EPR_TIP_ENT" + SUFIX_CAT,
			"CAM_EPR_TIP_ENT" + SUFIX_ESP,
			"CAM_EPR_CC_SICAS",
			"CAM_EPR_CC_REAP",
			//EPL			
			"CAM_EPL_MUN" + SUFIX_CAT,
			"CAM_EPL_MUN" + SUFIX_ESP,
			"CAM_EPL_PRO" + SUFIX_CAT,
			"CAM_EPL_PRO" + SUFIX_ESP,
			"CAM_EPL_NOM_VIA_PUB",
			"CAM_REA_CLA" + SUFIX_CAT,
			"CAM_REA_CLA" + SUFIX_ESP,
			"CAM_EPL_ACT_ECO" + SUFIX_CAT,
			"CAM_EPL_ACT_ECO" + SUFIX_ESP,
			"CAM_REA_SEC_EMP" + SUFIX_CAT,
			"CAM_REA_SEC_EMP" + SUFIX_ESP,
			"CAM_USR_ID_PRO",
			"CAM_EPL_CTE_ALTRES",
			//CTE
			"CAM_CTE_NOM",
			"CAM_CTE_CAR"
			);

	private UtilidadesElastic() {}

	/**
	 * Consulta si es fa servir elasticsearch o no.
	 * @return
	 * True si es fa servir elasticsearch
	 */
	public static boolean isElasticEnabled() {
		return "S".equals(System.getProperty(ELASTICSEARCH_ENABLED_PROPERTY));
	}
	
	/**
	 * Consulta si elastic funciona en mode background o no.
	 * @return
	 * True si en mode background.
	 */
	public static boolean isModeBackground() {
		return "S".equals(System.getProperty(ELASTICSEARCH_MODE_BACKGROUND_PROPERTY));
	}

	/**
	 * Consulta la URL del elastic search.
	 * @return
	 * URL si es defineix.
	 */
	public static String getElasticUrl() {
		return System.getProperty(ELASTICSEARCH_HOST_URL_PROPERTY);
	}


	//Inner hits per la query
	public static List<String> eplInnerHits;
	public static Map<String, String> cteSort, actSort;
	static {
		eplInnerHits = new ArrayList<String>(); 
		cteSort = new HashMap<String, String>();
		cteSort.put("CAM_CTE_IND_PPL", "desc");
		actSort = new HashMap<String, String>();
		actSort.put("CAM_ACT_FEC_TS", "desc");
		eplInnerHits.add(getExists("CAM_EPL_FEC_ULT_MOD_TS"));
		eplInnerHits.add(getHasChild("contacte", "AGR_CTE", null, null, null, null, cteSort));
		eplInnerHits.add(getHasChild("actuacio", "AGR_ACTU", null, null, null, null, actSort));
	}

	/**
	 * Retorna una connexió en funció de si la URL és https o http amb el host
	 * elastic search.
	 *
	 * @param targetUrl
	 *            El path al que apunta la connexió.
	 * @param requestMethod
	 *            Petició.
	 * @throws IOException
	 *             Si hi ha algun error en la comunicació.
	 * @return HttpURLConnection
	 *         Connexió.
	 */
	
	public static HttpURLConnection getURLConnection(String targetUrl, String requestMethod) throws IOException {
		if(targetUrl.startsWith("https://")){
			return getHttpsURLConnectionJSON(targetUrl, requestMethod);
		}else{
			return getHttpURLConnectionJSON(targetUrl, requestMethod);
		}
	}

	/**
	 * Retorna una connexió amb la URL
	 * elastic search en http.
	 *
	 * @param targetUrl
	 *            El path al que apunta la connexió.
	 * @param requestMethod
	 *            Petició.
	 * @throws IOException
	 *             Si hi ha algun error en la comunicació.
	 * @return HttpURLConnection
	 *         Connexió.
	 */
	private static HttpURLConnection getHttpURLConnectionJSON(String targetUrl, String requestMethod) throws IOException {
		URL url = new URL(targetUrl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod(requestMethod);
		connection.setRequestProperty("Content-Type", "application/json");
		setAuthentication(connection);
		return connection;
	}

	/**
	 * Afegeix l'autenticació basicAuth a la connexió si hi ha usuari definit.
	 *
	 * @param connection
	 *            Connexió a la que s'afegeix la capçalera d'autorització.
	 */
	private static void setAuthentication(HttpURLConnection connection) {
		// Configure autenticació basicAuth.
		String user = System.getProperty(UtilidadesElastic.ELASTICSEARCH_USER);
		String pass = System.getProperty(UtilidadesElastic.ELASTICSEARCH_PASS);
		if(user != null && !"".equals(user)){
			String userPass = System.getProperty(UtilidadesElastic.ELASTICSEARCH_USER) + ":" + System.getProperty(UtilidadesElastic.ELASTICSEARCH_PASS);
			String basicAuth = "Basic " + new String(DatatypeConverter.printBase64Binary(userPass.getBytes()));
			connection.setRequestProperty ("Authorization", basicAuth);
		}
	}

	/**
	 * Retorna una connexió amb la URL elastic search en https.
	 *
	 * @param targetUrl
	 *            El path al que apunta la connexió.
	 * @param requestMethod
	 *            Petició.
	 * @throws IOException
	 *             Si hi ha algun error en la comunicació.
	 * @return HttpsURLConnection
	 *         Connexió.
	 */
	private static HttpsURLConnection getHttpsURLConnectionJSON(String targetUrl, String requestMethod) throws IOException {
		HttpsURLConnection connection = null;
		String elasticCertFile = System.getProperty(ELASTICSEARCH_CERT_FILE_NAME);
		char[] elasticCertPass = System.getProperty(ELASTICSEARCH_CERT_FILE_PASS, "").toCharArray();
		String elasticSsl = System.getProperty(ELASTICSEARCH_SSL);
		System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
		System.setProperty("https.cipherSuites", "TLS_DHE_DSS_WITH_AES_128_CBC_SHA256,TLS_DHE_DSS_WITH_AES_256_CBC_SHA256,TLS_DHE_RSA_WITH_AES_128_CBC_SHA256,TLS_ECDH_RSA_WITH_AES_128_CBC_SHA256,TLS_DHE_RSA_WITH_AES_256_CBC_SHA256,TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA384,TLS_RSA_WITH_AES_256_CBC_SHA256,TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384,TLS_ECDH_RSA_WITH_AES_256_CBC_SHA384,TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256,TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA256,TLS_RSA_WITH_AES_128_CBC_SHA256,TLS_DHE_DSS_WITH_AES_128_CBC_SHA256,TLS_DHE_DSS_WITH_AES_256_CBC_SHA256,TLS_DHE_RSA_WITH_AES_128_CBC_SHA256,TLS_ECDH_RSA_WITH_AES_128_CBC_SHA256,TLS_DHE_RSA_WITH_AES_256_CBC_SHA256,TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA384,TLS_RSA_WITH_AES_256_CBC_SHA256,TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384,TLS_ECDH_RSA_WITH_AES_256_CBC_SHA384,TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256,TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA256,TLS_RSA_WITH_AES_128_CBC_SHA256,TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,TLS_RSA_WITH_AES_256_CBC_SHA,TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA,TLS_ECDH_RSA_WITH_AES_256_CBC_SHA,TLS_DHE_RSA_WITH_AES_256_CBC_SHA,TLS_DHE_DSS_WITH_AES_256_CBC_SHA,TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,TLS_RSA_WITH_AES_128_CBC_SHA,TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA,TLS_ECDH_RSA_WITH_AES_128_CBC_SHA,TLS_DHE_RSA_WITH_AES_128_CBC_SHA,TLS_DHE_DSS_WITH_AES_128_CBC_SHA,TLS_EMPTY_RENEGOTIATION_INFO_SCSV");

		try {
			SSLContext ctx = null;
			// Magatzem de confiança (JKS) per validar el servidor
			KeyStore ks = KeyStore.getInstance("JKS");
			String jks = System.getProperty("sicas.keystore");
			jks = jks != null ? jks : "sicas_fmo.jks";
			InputStream readStream = T3Util.getInputStream("modulos", jks);
			ks.load(readStream, /* trustPassword */ null);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ks);
			ctx = SSLContext.getInstance(elasticSsl == null ? "SSL" : elasticSsl);
			SSLContext.getDefault().getSupportedSSLParameters().setProtocols("TLSv1,TLSv1.1,TLSv1.2".split(","));

			if(elasticCertFile != null && !"".equals(elasticCertFile)){
				// Certificat de client per a l'autenticació mútua.
				KeyManagerFactory kmf = KeyManagerFactory.getInstance ("SunX509");
				KeyStore keyStore = KeyStore.getInstance ("PKCS12");
				InputStream keyInput = T3Util.getInputStream("modulos", elasticCertFile);
				keyStore.load (keyInput, elasticCertPass);
				keyInput.close();
				kmf.init (keyStore, elasticCertPass);
				ctx.init (kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());				
			}else{
				ctx.init(null, tmf.getTrustManagers(), new SecureRandom());
			}
			URL url = new URL(null, targetUrl, new Handler());
			connection = (HttpsURLConnection) url.openConnection();
			connection.setSSLSocketFactory(ctx.getSocketFactory());
			if("N".equals(System.getProperty(ELASTICSEARCH_HOST_VERIFICATION))){
				connection.setHostnameVerifier(new HostnameVerifier() {
					public boolean verify(String hostname, SSLSession sslSession) {
						return true;
					}
				});
			}
			connection.setDoOutput(true);
	        connection.setRequestMethod(requestMethod);
	        connection.setRequestProperty("Content-Type", "application/json");
			setAuthentication(connection);
	        return connection;
		} catch (KeyManagementException e) {
			logger.error(e);
			throw new IOException(e);
		} catch (NoSuchAlgorithmException e) {
			logger.error(e);
			throw new IOException(e);
		} catch (KeyStoreException e) {
			logger.error(e);
			throw new IOException(e);
		} catch (CertificateException e) {
			logger.error(e);
			throw new IOException(e);
		} catch (NamingException e) {
			logger.error(e);
			throw new IOException(e);
		} catch (UnrecoverableKeyException e) {
			logger.error(e);
			throw new IOException(e);
		}
	}

	private static SSLSocketFactory getFactory(String pKeyFile, String pKeyPassword) throws NoSuchAlgorithmException,
			KeyStoreException, NamingException, IOException, CertificateException, UnrecoverableKeyException, KeyManagementException {

		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream keyInput = T3Util.getInputStream("modulos", pKeyFile);
		keyStore.load(keyInput, pKeyPassword.toCharArray());
		keyInput.close();
		keyManagerFactory.init(keyStore, pKeyPassword.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagerFactory.getKeyManagers(), null, new SecureRandom());

		return context.getSocketFactory();
	}

	/**
	 * Mètode que retorna la informació de resposta de la recerca al servidor
	 * de dins
	 * Elastic Search.
	 *
	 * @param conn
	 *            Connexió feta per aconseguir la informació.
	 * @throws IOException
	 *             Si hi ha algun error amb la resposta.
	 * @return
	 *         La resposta de la recerca deserialitzada.
	 */
	public static ElasticResponse getElasticResponse(HttpURLConnection conn) throws IOException{
		ElasticResponse result = null;
		logger.debug("conn.getResponseCode():" + conn.getResponseCode());
		try (
				InputStream is = conn.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8.name());
				BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream()), StandardCharsets.UTF_8.name()));
				){
			StringBuilder sb = new StringBuilder();
			int cp;
			while ((cp = br.read()) != -1) {
				sb.append((char) cp);
			}
			ObjectMapper om = new ObjectMapper();
			result = om.readerFor(ElasticResponse.class).readValue(sb.toString());
		}finally {
			conn.disconnect();
		}
		logger.debug("getElasticResponse():" + result);
		return result;
	}


	/**
	 * Copia la informació en JSON a la sortida.
	 *
	 * @param conn
	 *            La connexió a la que aconseguir el canal de sortida.
	 * @param body
	 *            El cos original, en codificació UTF-8.
	 * @throws IOException
	 *             Si hi ha algun error durant la comunicació amb el servidor.
	 */
	public static void writeToOutputStream(HttpURLConnection conn, String body) throws IOException {
		try (OutputStream os = conn.getOutputStream()) {
			os.write(body.getBytes(StandardCharsets.UTF_8.name()));
			os.flush();
		}
	}

	/**
	 * Construeix els paràmetres de la URL de consulta (filtre de camps, mida i inici).
	 * @param fConsulta
	 * Consulta amb la mida i l'inici de la paginació.
	 * @return
	 * Cadena de paràmetres començant per "?".
	 */
	public static String getQueryParams(InfoSicasAbstract fConsulta) {
		List<String> particles = new ArrayList<String>();
		particles.add("filter_path=hits.total,hits.hits._source,hits.hits.inner_hits,hits.hits.inner_hits.AGR_ACT.hits.hits._source,hits.hits.inner_hits.AGR_CTE.hits.hits._source");
		if(fConsulta.getSize() != null) {
			particles.add("size=" + fConsulta.getSize());
		}
		if(fConsulta.getFrom() != null) {
			particles.add("from=" + fConsulta.getFrom());
		}
		return "?" + Joiner.on("&").join(particles);
	}

	/**
	 * Consulta la ordenació de la màscara de límit i informació.
	 * @param sort
	 * Ordenació si es fa servir.
	 * @return
	 * Ordenació.
	 */
	public static String getQuerySort(Map<String, String> sort) {
		List<String> particles = new ArrayList<String>();
		if(sort != null) {
			for(Map.Entry<String, String> entry : sort.entrySet()) {
				particles.add(getQuerySort(entry.getKey(), entry.getValue()));
			}
		}
		return Joiner.on(",").join(particles);
	}
	public static String getQuerySort(String camp, String order) {
		if(rawSortFieldList.contains(camp)) {
			camp += ".raw";
		}
		String body = "{\"" + CAMP + "\":{\"order\":\"" + ORDER + "\"}}";
		return body.replace(CAMP, camp).replace(ORDER, order);
	}

	/**
	 * Obté una consulta de coincidencia amb els paràmetres.
	 *
	 * @param camp
	 *            Camp de la consulta.
	 * @param value
	 *            Valor de comparació.
	 * @return
	 *         Snippet match query.
	 */
	public static String getMatch(String camp, String value){
		String body = "{ \"match\": { \"" + CAMP + "\": \"" + VALUE + "\" }}";
		return body.replace(CAMP, camp).replace(VALUE, escapeJsonString(value));
	}

	/**
	 * Codifica un valor de text per incloure'l dins d'una cadena JSON.
	 * @param value Valor de text.
	 * @return
	 *           Contingut de la cadena JSON, sense cometes.
	 */
	private static String escapeJsonString(String value) {
		String quoted = gson.toJson(new JsonPrimitive(value));
		return quoted.substring(1, quoted.length() - 1);
	}
	/**
	 * Obté la consulta de ttipus wildcard amb els paràmetres.
	 * @param camp Camp de la consulta.
	 * @param value Valor de comparació.
	 * @return
	 *           Snippet wildcard query.
	 */
	public static String getWildcard(String camp, String value) {
		String body = " { \"wildcard\": { \"" + CAMP + "\": { \"value\" : \"*" + VALUE + "*\" }}}";
		return body.replace(CAMP, camp).replace(VALUE, escapeJsonString(value.toLowerCase()));
	}

	/**
	 * Obté la consulta d'existència d'un camp.
	 * @param camp Camp de la consulta.
	 * @return
	 *           Snippet exists query.
	 */
	public static String getExists(String camp) {
		String body = "{ \"exists\": { \"field\": \"" + CAMP + "\" }}";
		return body.replace(CAMP, camp);
	}

	/**
	 * Obté la consulta de ttipus wildcard OR amb els paràmetres.
	 * @param camps Camps de la consulta.
	 * @param value Valor de comparació.
	 */
	public static String getWildcardOrs(List<String> camps, String value) {
		List<String> shoulds = new ArrayList<String>();
		for(String camp : camps) {
			shoulds.add(getWildcard(camp, value));
		}
		return getBool(null, shoulds, null, null);

	}
	/**
	 * Obté la consulta d'un rang de valors.
	 * @param camp Camp de la consulta.
	 * @param from 
	 * Inici del rang. Null = no fitro inici
	 * @param to
	 * Fi del rang. Null = no filtres fi
	 * @param include
	 * Si el fin i el principi del rang s'inclouen o no.
	 * @return
	 * Snippet range query.
	 */
	public static String getRange(String camp, Fecha from, Fecha to, boolean include) {
		List<String> particles = new ArrayList<String>();
		if(from != null) {
			particles.add("\t\t\"" + (include ? "gte" : "gt") + "\" : " + from.getFecha().getTime());
		}
		if(to != null) {
			particles.add("\t\t\"" + (include ? "lte" : "lt") + "\" : " + to.getFecha().getTime());
		}
		return "{ \"range\" : {" + 
		"\t\"" + camp + "\" : {" +
		Joiner.on(",").join(particles)+
		"\t}" +
		"} }";
	}
	/**
	 * Obté la consulta de ttipus has_parent amb una query bool.
	 * @param parentType Tipus del pare.
	 * @param musts Clàusules must.
	 * @param shoulds Clàusules should.
	 * @param filters Clàusules filter.
	 * @param mustNots Clàusules must_not.
	 * @return
	 *           Snippet has_parent query.
	 */
	public static String getHasParent(String parentType, List<String> musts, List<String> shoulds, List<String> filters, List<String> mustNots) {
		return "{" + 
		"\t\"has_parent\": { " + 
		"\t\t\"parent_type\": \"" + parentType + "\"," + 
		"\t\t\"query\": " +  
		"\t\t\t" + getBool(musts, shoulds, filters, mustNots) +  
		"\t\t" + 
		"\t}" + 
		"}";
	}
	/**
	 * Obté la consulta de ttipus has_child amb una query bool i, si s'indica nom, els inner_hits ordenats.
	 * @param type Tipus del fill.
	 * @param agrName Nom dels inner_hits; null si no se'n demanen.
	 * @param musts Clàusules must.
	 * @param shoulds Clàusules should.
	 * @param filters Clàusules filter.
	 * @param mustNots Clàusules must_not.
	 * @param sort Ordenació dels inner_hits.
	 * @return
	 *           Snippet has_child query.
	 */
	public static String getHasChild(String type, String agrName, List<String> musts, List<String> shoulds, List<String> filters, List<String> mustNots, Map<String, String> sort) {
		String query = "{" + 
				"\t\"has_child\": {" + 
				"\t\t\"type\": \"" + type + "\"," + 
				"\t\t\"query\": " + 
				"\t\t\t" + getBool(musts, shoulds, filters, mustNots);
		if(agrName != null) {
			query += "\t\t,\t\t\"inner_hits\": {" + 
				"\t\t\t\"name\": \"" + agrName + "\"," +
				"\t\t\t\"sort\": [" + getQuerySort(sort) + "]" + 
				"\t\t}";
		}
		query += "\t}" + 
				"}";
		return query;
	}

	/**
	 * Consulta l'estructura de la query bool.
	 * @param musts
	 * Clàusules must; null equival a cap.
	 * @param shoulds
	 * Clàusules should; null equival a cap.
	 * @param filters
	 * Clàusules filter; null equival a cap.
	 * @param mustNots
	 * Clàusules must_not; null equival a cap.
	 * @return
	 * Snippet bool query.
	 */
	public static String getBool(List<String> musts, List<String> shoulds, List<String> filters, List<String> mustNots) {
		musts = musts != null ? musts : voidList;
		shoulds = shoulds != null ? shoulds : voidList;
		filters = filters != null ? filters : voidList;
		mustNots = mustNots != null ? mustNots : voidList;
		String query = "{ " + 
				"\t\"bool\": {" + 
				"\t\t\"must\": [" + 
				"\t\t\t$$MUSTS$$" + 
				"\t\t]," + 
				"\t\t\"filter\": [" + 
				"\t\t\t$$FILTERS$$" + 
				"\t\t]," + 
				"\t\t\"should\": [" + 
				"\t\t\t$$SHOULDS$$" + 
				"\t\t]," + 
				"\t\t\"must_not\": [" + 
				"\t\t\t$$MUST_NOTS$$" + 
				"\t\t]" + 
				"\t}" + 
				"}";
		return query
		.replace(MUSTS, Joiner.on(",").join(musts))
		.replace(FILTERS, Joiner.on(",").join(filters))
		.replace(SHOULDS, Joiner.on(",").join(shoulds))
		.replace(MUST_NOTS, Joiner.on(",").join(mustNots));
	}
	
	public static String getQueryString(String camp, String string) {
		List<String> camps = new ArrayList<String>();
		camps.add(camp);
		return getQueryString(camps, string);
	}
	
	/**
	 * The text with the query_string operators and reserved characters escaped, so that it is
	 * searched as it is; '<' and '>' can't be escaped there and are dropped. The wildcards * and ?
	 * are kept.
	 */
	private static String escapeQueryString(String text) {
		return text.replaceAll("[<>]", "").replaceAll("([+\\-=&|!(){}\\[\\]^\"~:\\\\/])", "\\\\$1");
	}

	public static String getQueryString(List<String> camps, String string) {
		
		String query= "{" + 
				"  \"query_string\": {" + 
				"     \"query\": \"*" + escapeJsonString(escapeQueryString(string.toLowerCase())) + "*\"," + 
				"    \"fields\": [ " + 
				Joiner.on(",").join(Iterables.transform(camps, new Function<String, String>() {
					@Override
					public String apply(String s) { return "\"" + s + "\""; }
				})) + " ], " + 
				"    \"analyze_wildcard\" : true, " + 
				"    \"default_operator\" : \"AND\" " + 
				"} } ";
		return query;
		
	}
	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ElasticResponse {

		@JsonProperty("hits")
		private ElasticHits hits;

		@JsonProperty("hits")
		public void setHits(ElasticHits hits) {
			this.hits = hits;
		}

		@JsonProperty("hits")
		public ElasticHits getHits() {
			return hits;
		}
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ElasticHits {

		@JsonProperty("total")
		private String agrTotal;
		@JsonProperty("hits")
		private List<ElasticHit> hits = null;

		@JsonProperty("total")
		public void setAgrTotal(String agrTotal) {
			this.agrTotal = agrTotal;
		}

		@JsonProperty("total")
		public String getAgrTotal() {
			return agrTotal;
		}

		@JsonProperty("hits")
		public void setHits(List<ElasticHit> hits) {
			this.hits = hits;
		}

		@JsonProperty("hits")
		public List<ElasticHit> getHits() {
			return hits;
		}
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ElasticHit {

		@JsonProperty("_source")
		private ElasticSource source;
		@JsonProperty("inner_hits")
		private ElasticInnerHits innerHits;

		@JsonProperty("_source")
		public void setSource(ElasticSource source) {
			this.source = source;
		}

		@JsonProperty("_source")
		public ElasticSource getSource() {
			return source;
		}

		@JsonProperty("inner_hits")
		public void setInnerHits(ElasticInnerHits innerHits) {
			this.innerHits = innerHits;
		}

		@JsonProperty("inner_hits")
		public ElasticInnerHits getInnerHits() {
			return innerHits;
		}
	}



	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ElasticInnerHits {

		@JsonProperty("AGR_ACTU")
		private ElasticResponse agrActu;
		@JsonProperty("AGR_CTE")
		private ElasticResponse agrCte;

		@JsonProperty("AGR_ACTU")
		public void setAgrActu(ElasticResponse agrActu) {
			this.agrActu = agrActu;
		}

		@JsonProperty("AGR_ACTU")
		public ElasticResponse getAgrActu() {
			return agrActu;
		}

		@JsonProperty("AGR_CTE")
		public void setAgrCte(ElasticResponse agrCte) {
			this.agrCte = agrCte;
		}

		@JsonProperty("AGR_CTE")
		public ElasticResponse getAgrCte() {
			return agrCte;
		}

	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ElasticSource {
		
		private Map<String, Object> map;
		public Map<String, Object> getMap() {
			return  map;
		}
		
		public ElasticSource() {
			map = new HashMap<String, Object>();
		}
		
		@JsonIgnore
		private Map<String, Object> additionalProperties = new HashMap<>();

		@JsonProperty("CAM_EPR_COD")
		private int camEprCod; 
		@JsonProperty("CAM_EPL_COD")
		private int camEplCod; 
		@JsonProperty("CAM_CTE_SEC")
		private int camCteSec;
		@JsonProperty("CAM_ACT_ID")
		private int camActId;
		@JsonProperty("CAM_USR_ID_PRO")
		private int camUsrIdPro;
		@JsonProperty("CAM_EPR_NUM_TRA")
		private int camEprNumTra;
		@JsonProperty("CAM_EPL_NUM_TRA")
		private int camEplNumTra;

		@JsonAnyGetter
		public Map<String, Object> getAdditionalProperties() {
			return this.additionalProperties;
		}

		@JsonAnySetter
		public void setAdditionalProperty(String name, Object value) {
			this.additionalProperties.put(name, value);
			this.map.put(name, value);
		}

		@JsonProperty("CAM_EPR_COD")
		public void setCamEprCod(int camEprCod) {
			this.camEprCod = camEprCod;
			map.put("CAM_EPR_COD", Integer.toString(camEprCod));
		}

		@JsonProperty("CAM_EPR_COD")
		public int getCamEprCod() {
			return this.camEprCod;
		}


		@JsonProperty("CAM_EPL_COD")
		public void setCamEplCod(int camEplCod) {
			this.camEplCod = camEplCod;
			map.put("CAM_EPL_COD", Integer.toString(camEplCod));

		}

		@JsonProperty("CAM_EPL_COD")
		public int getCamEplCod() {
			return this.camEplCod;
		}


		@JsonProperty("CAM_CTE_SEC")
		public void setCamCteSec(int camCteSec) {
			this.camCteSec = camCteSec;
			map.put("CAM_CTE_SEC", Integer.toString(camCteSec));
		}

		@JsonProperty("CAM_CTE_SEC")
		public int getCamCteSec() {
			return this.camCteSec;
		}

		@JsonProperty("CAM_ACT_ID")
		public void setCamActId(int camActId) {
			this.camActId = camActId;
			map.put("CAM_ACT_ID", Integer.toString(camActId));
		}

		@JsonProperty("CAM_ACT_ID")
		public int getCamActId() {
			return this.camActId;
		}

		@JsonProperty("CAM_USR_ID_PRO")
		public void setCamUsrIdPro(int camUsrIdPro) {
			this.camUsrIdPro = camUsrIdPro;
			map.put("CAM_USR_ID_PRO", Integer.toString(camUsrIdPro));
		}

		@JsonProperty("CAM_USR_ID_PRO")
		public int getCamUsrIdPro() {
			return this.camUsrIdPro;
		}

		@JsonProperty("CAM_EPR_NUM_TRA")
		public void setCamEprNumTra(int camEprNumTra) {
			this.camEprNumTra = camEprNumTra;
			map.put("CAM_EPR_NUM_TRA", Integer.toString(camEprNumTra));
		}

		@JsonProperty("CAM_EPR_NUM_TRA")
		public int getCamEprNumTra() {
			return this.camEprNumTra;
		}

		@JsonProperty("CAM_EPL_NUM_TRA")
		public void setCamEplNumTra(int camEplNumTra) {
			this.camEplNumTra = camEplNumTra;
			map.put("CAM_EPL_NUM_TRA", Integer.toString(camEplNumTra));
		}

		@JsonProperty("CAM_EPL_NUM_TRA")
		public int getCamEplNumTra() {
			return this.camEplNumTra;
		}
	}


}
