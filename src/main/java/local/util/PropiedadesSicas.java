package local.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import local.informes.generador.FactoriaInformes;
import local.informes.generador.GeneradorInformes;

import net.zenremex.clases.TraductorEAI;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.comunicaciones.EquivalenciasSispeSicas;
import net.zenremex.dao.DAOWLOracle;
import net.zenremex.dao.ParametrosFuncionales;
import net.calnovan.SicasException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.galnovan.sicas.config.SicasConfigurador;

/**
 * Utilidades que ligan los ficheros de configuración con la aplicación.
 * <br><br>
 *
 */
public final class PropiedadesSicas {

	/**
	 * This is set at the start of each load and cleared if loading the report settings or the
	 * whole load fails.
	 */
	static boolean cargadas = false;
	
	static Properties sicasconf = null;
	static Logger myLog = Logger.getLogger(PropiedadesSicas.class);
	
	public static Properties getSicasConf() {
		return sicasconf;
	}
	
	/**
	 * Loading every file copies its keys into system properties. Later files overwrite keys
	 * repeated from earlier ones, so the order of the files decides which values win.
	 */
	private PropiedadesSicas() {
		
		cargadas = true;
		
		SicasConfigurador config = SicasConfigurador.getInstancia();
		String server_name = config.getNombreInstancia();
		
		try {

			InputStream isFichero = T3Util.getInputStream("modulos", "zenremex/conf/sicas.conf");
			// Only the keys of sicas.conf are kept in sicasconf; the other files only update
			// system properties.
			sicasconf = loadProperties(isFichero,"sicas");
			isFichero.close();
			
			isFichero = T3Util.getInputStream("modulos", "zenremex/conf/" + server_name + ".conf");
			loadProperties(isFichero,server_name);
			isFichero.close();
			
			//Si no existe fichero de configuracion de informes no cargamos las propiedades
			try {
				// A missing or unreadable reports file is logged and only marks cargadas false;
				// loading continues.
				isFichero = T3Util.getInputStream("modulos", "zenremex/conf/" + server_name + ".informes.conf");
				loadProperties(isFichero, server_name + ".informes");
				isFichero.close();
			} catch (Exception e) {
				myLog.info("\n\n Sicas : No se han podido cargar correctamente las variables de INFORMES de la aplicacion.\n\n");
				myLog.error("PropiedadesSicas:",e);
				cargadas = false;
			}
			
			//Fichero de configuracion de mensajeria
			isFichero = T3Util.getInputStream("modulos", "zenremex/comunicaciones/comunicaciones.conf");
			loadProperties(isFichero,"comunicaciones");
			isFichero.close();
			
			isFichero = T3Util.getInputStream("modulos", "zenremex/comunicaciones/verifica.conf");
			loadProperties(isFichero,"verifica");
			isFichero.close();
			
			//Aplicación
			isFichero = T3Util.getInputStream("modulos", "zenremex/recursos/inicio.conf");
			loadProperties(isFichero,"inicio");
			isFichero.close(); 

			isFichero = T3Util.getInputStream("modulos", "zenremex/conf/informes.conf");
			loadProperties(isFichero,"informes");
			isFichero.close();
			
			// This runs after all files are loaded, since it reads host and URL properties that
			// those files set.
			notificaOracleDisponibilidad();

			//Carga los parametros funcionales [apunta base de datos]
			myLog.debug("Cargando parametros funcionales");
			ParametrosFuncionales.inicializa(); 

			/*
			 * Sicas utiliza un esquema de traduccion de mensajes de entrada y cabeceras EAI.
			 */
			TraductorEAI.getInstancia();

			
			if ( myLog.isInfoEnabled() ) {
				myLog.info(new Fecha().toFormatoIdioma(true, false));
				if (cargadas) {
					myLog.debug("Ficheros de configuracion cargados.");
				}
				else {
					myLog.debug("Ficheros de configuracion cargados. Errores en la configuración de informes.");
				}
			}
			
			//Equivalencias SISPE-SICAS > Crear caché inicial
			String equiSISPESICAS = System.getProperty("sicas.inicio.equivalenciasSISPESICAS");
			// When the property is unset, the default is to load the equivalences.
			if (equiSISPESICAS == null || "S".equalsIgnoreCase(equiSISPESICAS)) {
				if (myLog.isDebugEnabled()){
					myLog.debug("CARGAMOS LAS EQUIVALENCIAS SISPE-SICAS Y SICAS-SISPE");
				}
				
				EquivalenciasSispeSicas.getInstancia();
			}
			
			//Cargar en memoria los informes al arrancar el servidor
			try {				
				// A failure here is logged but does not clear cargadas.
				recargaInformes();
			}
			catch (Exception e) {				
				myLog.error("\n\nNO S'HA POGUT INICIALITZAR EL SERVIDOR D'INFORMES\n\n" + e);
			}
			
		} catch(Exception e) {
			
			myLog.info("\n\n Sicas : No se han podido cargar correctamente todas las variables de la aplicacion.\n\n");
			myLog.error("PropiedadesSicas:",e);
			cargadas = false;
			
		} 
	}
		
	private Properties loadProperties(InputStream fichero, String id) throws IOException {
		Properties parametros = new Properties();
		
		parametros.load(fichero);
		Enumeration claves = parametros.propertyNames();
		while (claves.hasMoreElements()) {
			String clave = (String)claves.nextElement();
			String valor = parametros.getProperty( clave );
	 		// Keys and values are trimmed before they are stored, so surrounding whitespace in the
	 		// files is dropped.
	 		System.setProperty(clave.trim(),valor.trim());
			
			// Las claves de acceso no se escriben en el log
			String valorLog = clave.trim().toLowerCase().contains("clave") ? "****" : valor.trim();
			myLog.info("(" +id+ ") System property : " + clave.trim() + " = " + valorLog);
		}	
		
		return parametros;
	}
	
	public static void main(String[] args) {
		
		new PropiedadesSicas();
	}
 

	/**
	 * A new instance reloads every file and resets the system properties before the dependent
	 * caches are refreshed.
	 */
	public static void recarga() {
		new PropiedadesSicas();
		Debug.revisarNivel();
		
		//Recarga las equivalencias de mensajeria
		TraductorEAI.getInstancia().recarga();
		
		EquivalenciasSispeSicas.recarga();
	}

	public static void recarregarPropietatsLog(){
		SicasConfigurador sicasConfigurador= SicasConfigurador.getInstancia(); // cargamos instancia
		String szNomInstancia= sicasConfigurador.getNombreInstancia();		// Cargamos var de nombre instancia del WL		
		
		PropertyConfigurator.configure(
				T3Util.getPropiedades("modulos", "zenremex/conf/"+szNomInstancia+".log4j.properties"));		
		// The confirmation is logged at info level, but only when debug is enabled.
		if(myLog.isDebugEnabled())
		      myLog.info("Log4j configurado");
	}

   /**
    * Da de alta el servidor en la BD si todavia no existe.
    */
	public static void notificaOracleDisponibilidad() {

		//Rellenar el host en bd :
		SicasConfigurador config = SicasConfigurador.getInstancia();
		String wlname = config.getNombreInstancia();
		String wlip	  = System.getProperty("sicas.aplicacion.host");
		String wlurl  = System.getProperty("sicas.url.oracle.notif");
		String wltip  = System.getProperty("sicas.host.tipo");
		String estado = "D"; //Estado = Disponible

		// Any failure, including Throwable errors, is only logged as a warning, so startup
		// continues even without database registration.
		try {
			DAOWLOracle dwl = new DAOWLOracle();
			boolean existe = dwl.existeServidorSicas(wlname, wlip);

			if ( ! existe) {
				myLog.info("NotificaOracleDisponibilidad: Dando de alta el servidor en la BD");
				dwl.altaServidorSicas(wlname, wlip, wlurl, wltip, estado);
			} else {
				myLog.info("NotificaOracleDisponibilidad: El servidor ya existe en la BD");
			}

		} catch (Throwable th) {
			myLog.warn("NotificaOracleDisponibilidad : ", th);
		}
	}
	
	/**
	 * Inicializa los informes del generador de informes; si falla se registra
	 * el error y se lanza una SicasException.
	 */
	public static void recargaInformes() throws Exception{
		//Si el generador de informes esta arrancado, entonces se inicializaran los informes.
		String arrancaInformes = System.getProperty("sicas.inicio.servidor_informes");
		// An unset property means the report server is started by default.
		if( arrancaInformes==null || "S".equalsIgnoreCase(arrancaInformes)){
			GeneradorInformes informes = null;
			try { 
				informes = FactoriaInformes.getGeneradorInformes();
				informes.inicializaInformes();			
			}
			catch (Exception e) { 
				myLog.error("Error al recargar informes ", e);
				throw new SicasException(e.getMessage()); 
			}	
			finally { 
				try {
					// The generator is always released, even after a failure. An error while
					// releasing is logged and does not hide the original exception.
					if (informes != null) informes.remove();
				} catch (Exception e) {
					myLog.error(e);
				}
			}
		}
	}

	public static boolean estanCargadas(){
		return cargadas;
	}
}
