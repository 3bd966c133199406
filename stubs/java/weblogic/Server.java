/*
 * Stand-in for the WebLogic server that hosted SICAS: it takes its settings as the start script's
 * -D options (one properties file), prepares the resources the server gave the application (the
 * Oracle stand-in's data sources and JTA transactions, the T3 file systems, the work manager) in its
 * JNDI tree, and serves the web application.
 */
package weblogic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

import standin.oracle.OracleStandIn;
import weblogic.common.T3Exception;
import weblogic.common.T3ServicesDef;
import weblogic.io.common.T3FileSystem;
import weblogic.jndi.Environment;

public class Server {

	/**
	 * The settings as system properties (weblogic.Name among them, as the server sets it). Relative
	 * folders in sicas.fs.* and servidor.datos are taken from the settings file's folder.
	 */
	public static void configura(Properties ajustes, File base) {
		for (String clave : ajustes.stringPropertyNames()) {
			String valor = ajustes.getProperty(clave).trim();
			if ((clave.startsWith("sicas.fs.") || clave.equals("servidor.datos")) && !new File(valor).isAbsolute()) {
				valor = new File(base, valor).getAbsolutePath();
			}
			System.setProperty(clave, valor);
		}
	}

	/** The settings file, read as the server's start script does. */
	public static Properties leeAjustes(File fichero) throws IOException {
		Properties ajustes = new Properties();
		try (InputStream in = new FileInputStream(fichero)) {
			ajustes.load(in);
		}
		return ajustes;
	}

	/**
	 * Binds in the JNDI tree what the server offers the application: the database's data sources
	 * and transaction manager (servidor.bd, an H2 URL), and the T3 file systems (each sicas.fs.NAME
	 * setting, a folder).
	 */
	public static void preparaRecursos() throws Exception {
		Context ctx = new Environment().getInitialContext();
		OracleStandIn.instala(System.getProperty("servidor.bd"), ctx);
		Map<String, T3FileSystem> sistemas = new HashMap<String, T3FileSystem>();
		for (String clave : System.getProperties().stringPropertyNames()) {
			if (clave.startsWith("sicas.fs.")) {
				File carpeta = new File(System.getProperty(clave));
				carpeta.mkdirs();
				sistemas.put(clave.substring("sicas.fs.".length()), new T3FileSystem(carpeta));
			}
		}
		T3ServicesDef t3 = () -> nombre -> {
			T3FileSystem fs = sistemas.get(nombre);
			if (fs == null) {
				throw new T3Exception("No existe el sistema de ficheros " + nombre);
			}
			return fs;
		};
		ctx.rebind("weblogic.common.T3Services", t3);
	}
}
