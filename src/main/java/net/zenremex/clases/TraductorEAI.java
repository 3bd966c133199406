package net.zenremex.clases;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import local.util.Debug;
import local.util.T3Util;

import org.apache.log4j.Logger;

public class TraductorEAI {

	private Logger myLog = Logger.getLogger(this.getClass());
	
	private static final String ERR_CON_CARGO = "ERR_CON_CARGO";
	private static final String ERR_SIN_CARGO = "ERR_SIN_CARGO";

	/**
	 * The static maps are replaced by every constructor call, so a reload swaps in new maps for
	 * all callers, including those holding an older instance.
	 */
	private static TraductorEAI instancia = null;
	private static Map datos2reglas = null;
	private static Map com2datos = null;
	private static Map<String, Map<String, String>> cargo2Error = null;
	
	private static String DEFAULT = "DEFAULT";
	
	private TraductorEAI () {
		cargaFicheros();
	}

	public static synchronized TraductorEAI getInstancia() {
	
		// En modo DEV se recargan los ficheros en cada llamada
		String modo_cache = System.getProperty("sicas.modo");
		
		// In DEV mode every call builds a new instance and rereads all the configuration files.
		// Otherwise the files are read only on the first call.
		if ("DEV".equalsIgnoreCase(modo_cache) || instancia == null){
			instancia = new TraductorEAI();
		}
		return instancia;
	}
	
	/**
	 * Permite la recarga de los ficheros de errores a petición.
	 * */
	public void recarga() {
		// This method is not synchronized, so it can run at the same time as getInstancia and
		// replace the static maps while another thread is building them.
		instancia = new TraductorEAI();
	}
	
	private void cargaFicheros(){
		datos2reglas = new net.calnovan.FastHashMap();
		// The files are merged with putAll in this order, so when two files define the same key,
		// the later file's value wins.
		datos2reglas.putAll(cargaFichero("conerrdem.conf"));
		datos2reglas.putAll(cargaFichero("conerrofe.conf"));
		datos2reglas.putAll(cargaFichero("conerrpfs.conf"));
		datos2reglas.putAll(cargaFichero("conerrepr.conf"));
		datos2reglas.putAll(cargaFichero("conerrepl.conf"));
		datos2reglas.putAll(cargaFichero("conerrcan.conf"));
		((net.calnovan.FastHashMap)datos2reglas).setFast(true);
		
		com2datos = new net.calnovan.FastHashMap();
		com2datos.putAll(cargaFichero("conerrcom.conf"));
		((net.calnovan.FastHashMap)com2datos).setFast(true);
		
		cargaErroresCargo();
	}
	
	/**
	 * Returns an empty map when the file is missing or fails to load. Any error is logged and
	 * swallowed, so the other files still load.
	 */
	private Map cargaFichero(String nf){
		Map result = new HashMap();
		
		try {
			String rutaFichero = "zenremex/errores/" + nf;
						
			final Properties prop = T3Util.getPropiedades("modulos", rutaFichero);
			if (prop != null) {
				result.putAll(prop);
			}

		} catch (Exception e){
			Debug.error(this, e);
		}

		return result;
	}

	public String traduceErrorDatoAReglas(String cod_eai_datos, String modulo, String proceso,
					String clave, String procedencia){
		String error = errorDatoAReglas(cod_eai_datos,modulo,proceso,clave,procedencia);

		// An empty value in the configuration file is reported as null, so callers cannot tell
		// "mapped to nothing" apart from "no mapping".
		if (net.calnovan.StringUtils.isEmpty(error)){
			error = null;
		}

		return error;
	}

	/*
	 * Los registros se miran en el orden siguiente:

	   <cod_eai_datos>;<modulo>;<proceso>;<clave>;<procedencia>
	   <cod_eai_datos>;<modulo>;<proceso>;<clave>;
	   <cod_eai_datos>;<modulo>;<proceso>;;<procedencia>
	   <cod_eai_datos>;<modulo>;;<clave>;<procedencia>
	   <cod_eai_datos>;<modulo>;<proceso>;;
	   <cod_eai_datos>;<modulo>;;<clave>;
	   <cod_eai_datos>;<modulo>;;;<procedencia>
	   <cod_eai_datos>;;<proceso>;<clave>;
	   <cod_eai_datos>;;<proceso>;;<procedencia>
	   <cod_eai_datos>;;;<clave>;<procedencia>
	   <cod_eai_datos>;<modulo>;;;
	   <cod_eai_datos>;;<proceso>;;
	   <cod_eai_datos>;;;<clave>;
	   <cod_eai_datos>;;;;<procedencia>
	   <cod_eai_datos>;;;;
	   Devolvemos el primer registro encontrado. Un fichero de errores que no contenga la linea "<cod_eai_datos>;;;;" en su parte final puede no devolver
	   ningun error en caso de que para la llamada pasada como parametro <cod_eai_datos> no coincida con todos los demás parametros con las lineas de dicho fichero.
	 */
	private String errorDatoAReglas(String cod_eai_datos, String modulo, String proceso,
				String clave, String procedencia) {
		if (Debug.isMensajeEnabled()){
			Debug.mensaje(this, "Traduciendo:"+cod_eai_datos+";"+modulo+";"+proceso+";"+clave+";"+procedencia);
		}

		// cod_eai_datos;sicas;proc;clave;com
		String key = cod_eai_datos+";"+modulo+";"+proceso+";"+clave+";"+procedencia;
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;sicas;proc;clave;
		key = cod_eai_datos+";"+modulo+";"+proceso+";"+clave+";";
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;sicas;proc;;com
		key = cod_eai_datos+";"+modulo+";"+proceso+";;"+procedencia;
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;sicas;;clave;com
		key = cod_eai_datos+";"+modulo+";;"+clave+";"+procedencia;
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;sicas;proc;;
		key = cod_eai_datos+";"+modulo+";"+proceso+";;";
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;sicas;;clave;
		key = cod_eai_datos+";"+modulo+";;"+clave+";";
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;sicas;;;com
		key = cod_eai_datos+";"+modulo+";;;"+procedencia;
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;;proc;clave;
		key = cod_eai_datos+";;"+proceso+";"+clave+";";
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;;proc;;com
		key = cod_eai_datos+";;"+proceso+";;"+procedencia;
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;;;clave;com
		key = cod_eai_datos+";;;"+clave+";"+procedencia;
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;sicas;;;
		key = cod_eai_datos+";"+modulo+";;;";
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;;proceso;;
		key = cod_eai_datos+";;"+proceso+";;";
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;;;clave;
		key = cod_eai_datos+";;;"+clave+";";
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;;;;com
		key = cod_eai_datos+";;;;"+procedencia;
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// cod_eai_datos;;;;
		key = cod_eai_datos+";;;;";
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}
		// Se busca un valor por defecto si se ha especificado
		key = DEFAULT;
		if (datos2reglas.containsKey(key)){
			return (String)datos2reglas.get(key);
		}

		if (Debug.isMensajeEnabled()){
			Debug.mensaje(this,  "No se ha encontrado coincidencia");
		}

		return null;
	}

	/**
	 * Traduce los errores de comunicación utilizando el fichero conerrcom.conf. Las claves están compuestas de cod_com_error y servicio.
	 * Los registros se miran en el orden siguiente:

	   <cod_com_error>;<servicio>
	   <cod_com_error>;

	   Devolvemos el primer registro encontrado. Si no contiene la linea "<cod_com_error>;" puede no devolver
	   ningun error en caso de que para la llamada pasada como parametro <cod_com_error> no coincida con todos los demás parametros con las lineas de dicho fichero.
	 */
	public String traduceErrorComADatos(String cod_err_com, String servicio) {
		if (Debug.isMensajeEnabled()){
			Debug.mensaje(this, "Traduciendo:"+cod_err_com+";"+servicio);
		}

		// cod_com_error;servicio
		String key = cod_err_com+";"+servicio;
		if (com2datos.containsKey(key)){
			return (String)com2datos.get(key);
		}

		// cod_com_error;
		key = cod_err_com+";";
		if (com2datos.containsKey(key)){
			return (String)com2datos.get(key);
		}

		if (Debug.isMensajeEnabled()){
			Debug.mensaje(this,  "No se ha encontrado coincidencia");
		}

		return null;
	}
	
	public String traduceErrorSicasSispe(String error) {
		// With a null servicio, the first key tried is "<error>;null", and only after that
		// "<error>;".
		return traduceErrorDatosACom(error, null);
	}

	/**
	 * This uses the same com2datos map as the com-to-datos direction, so both directions share a
	 * single table in conerrcom.conf.
	 */
	public String traduceErrorDatosACom(String cod_err_datos, String servicio) {
		return traduceErrorComADatos(cod_err_datos, servicio);
	}
	
	public String traduceErrorSispeSicas(String error) {
		return traduceErrorComADatos(error, null);
	}

	/**
	 * @param cods_eai_datos códigos de error de cada registro; los nulos se ignoran
	 * @return Una lista con los códigos traducidos, o null si no se ha traducido ninguno.
	 *   Los códigos sin traducción no se incluyen.
	 */
	public List traduceListaErroresDatosAReglas(List cods_eai_datos, String modulo, String proceso,
			String clave, String procedencia) {
		if (Debug.isMensajeEnabled()){
			Debug.mensaje(this, "Traduciendo:"+cods_eai_datos+";"+modulo+";"+proceso+";"+clave+";"+procedencia);
		}

		if (cods_eai_datos == null){
			return null;
		}

		List result = new ArrayList();

		Iterator it = cods_eai_datos.iterator();
		while(it.hasNext()){
			// Each element must be a String; any other type throws ClassCastException.
			String cod_eai_dato = (String)it.next();
			if (cod_eai_dato != null){
				String cod_reg = traduceErrorDatoAReglas(cod_eai_dato,modulo,proceso,clave,procedencia);

				if (cod_reg!=null) {
					result.add(cod_reg);
				}
			}
		}

		if (Debug.isMensajeEnabled()){
			Debug.mensaje(this, "Retornando:"+result);
		}

		// An empty result becomes null, so callers must handle null both for a null input list and
		// when no code was translated.
		return result.isEmpty() ? null : result;
	}

	/**
	 * @param cods_err_com códigos de error de comunicación de cada registro; los nulos se ignoran
	 * @return Una lista con los códigos traducidos, o null si no se ha traducido ninguno.
	 *   Los códigos sin traducción no se incluyen.
	 */
	public List traduceListaErroresComADatos(List cods_err_com, String servicio) {
		if (Debug.isMensajeEnabled()){
			Debug.mensaje(this, "Traduciendo:"+cods_err_com+";"+servicio);
		}

		if (cods_err_com == null){
			return null;
		}

		List result = new ArrayList();

		Iterator it = cods_err_com.iterator();
		while(it.hasNext()){
			String cod_ec = (String)it.next();
			if (cod_ec!=null){
				String cod_dat = traduceErrorComADatos(cod_ec,servicio);

				if (cod_dat != null) {
					result.add(cod_dat);
				}
			}
		}

		if (Debug.isMensajeEnabled()){
			Debug.mensaje(this, "Retornando:"+result);
		}

		return result.isEmpty() ? null : result;
	}

	public List traduceListaErroresDatosACom(List cods_err_datos, String servicio) {
		return traduceListaErroresComADatos(cods_err_datos,servicio);
	}
	
	private void cargaErroresCargo() {
		myLog.debug("cargaErroresCargo");
		
		cargo2Error = new HashMap<String, Map<String,String>>();
		try {
			Map<String, String> fichero = new HashMap<String, String>();
			fichero.putAll(this.cargaFichero("conerrcargo.conf"));
			
			// The null check on fichero can never be true, because cargaFichero always returns a
			// map.
			if ((fichero != null) && (!fichero.isEmpty())) {
				Iterator<String> it = fichero.keySet().iterator();
				String entry;
				String error;
				String conCargo;
				String sinCargo;
				
				while (it.hasNext()) {
					entry = it.next();
					error = fichero.get(entry);
					// Each value in conerrcargo.conf must hold a ';': "A;B" gives con-cargo "A"
					// and sin-cargo "B". Without one, indexOf returns -1, substring throws, and
					// the catch below abandons every entry not yet loaded.
					conCargo = error.substring(0, error.indexOf(';'));
					sinCargo = error.substring((error.indexOf(';') + 1), error.length());
					
					Map<String, String> dummy = new HashMap<String, String>();
					dummy.put(ERR_CON_CARGO, conCargo);
					dummy.put(ERR_SIN_CARGO, sinCargo);
					
					cargo2Error.put(entry, dummy);
				}
			}
		} catch (Exception e) {
			myLog.error("Exception cargaErroresCargo->" + e);
		}
		
		myLog.debug("cargaErroresCargo->" + cargo2Error);
	}
	
	private String traduceErrorCargo(String error, String key) {
		Map<String, String> errorTrad = cargo2Error.get(error);
		
		if ((errorTrad != null) && (!errorTrad.isEmpty())) {
			return errorTrad.get(key);
		}
		
		// An error code with no entry in conerrcargo.conf is returned unchanged, not null.
		return error;
	}
	
	public String traduceErrorConCargo(String error) {
		return traduceErrorCargo(error, ERR_CON_CARGO);
	}
	
	public String traduceErrorSinCargo(String error) {
		return traduceErrorCargo(error, ERR_SIN_CARGO);
	}
}
