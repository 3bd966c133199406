/*
 * Stand-in for the WebLogic server that hosted SICAS: it takes its settings as the start script's
 * -D options (one properties file), prepares the resources the server gave the application (the
 * Oracle stand-in's data sources and JTA transactions, the T3 file systems, the work manager) in its
 * JNDI tree, and serves the web application; beside it, the stand-ins of the SMTP and Elasticsearch
 * servers.
 */
package weblogic;

import java.io.File;
import java.net.InetSocketAddress;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

import local.informes.generador.FactoriaInformes;
import standin.elastic.ElasticStandIn;
import standin.informes.ServidorInformes;
import standin.sepe.SepeStandIn;
import net.zenremex.comunicaciones.executor.TuxedoExecutor;
import standin.oracle.OracleStandIn;
import weblogic.common.T3Exception;
import weblogic.common.T3ServicesDef;
import weblogic.io.common.T3FileSystem;
import weblogic.jndi.Environment;
import weblogic.work.GestorTrabajos;

import org.eclipse.jetty.webapp.WebAppContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class Server {

	/**
	 * Starts the server: settings (the file given, servidor/servidor.properties when none), the
	 * resources, an SMTP server (GreenMail) on localhost and the web application under /sicas on
	 * localhost. Stopping the process undeploys the application.
	 */
	public static void main(String[] args) throws Exception {
		File fichero = new File(args.length > 0 ? args[0] : "servidor/servidor.properties").getAbsoluteFile();
		configura(leeAjustes(fichero), fichero.getParentFile());
		preparaRecursos();
		GreenMail correo = arrancaCorreo();
		arrancaElastic();

		int puerto = Integer.parseInt(System.getProperty("servidor.puerto", "8080"));
		org.eclipse.jetty.server.Server jetty = despliega(puerto);
		jetty.setStopAtShutdown(true);
		System.out.println("SICAS en http://127.0.0.1:" + puerto + "/sicas (SMTP en 127.0.0.1:" + correo.getSmtp().getPort()
				+ (correo.getImap() == null ? "" : ", IMAP en 127.0.0.1:" + correo.getImap().getPort()) + ", Elasticsearch en " + System.getProperty("reap.elasticsearch.host_url") + ")");
		System.out.println("Ejemplo: curl -H 'Authorization: SicasBasic YWRtaW46YWRtaW4xMjM=' -d @servidor/ejemplo.json "
				+ "http://127.0.0.1:" + puerto + "/sicas/rest/empleador/consultar");
		jetty.join();
		correo.stop();
	}

	/**
	 * Deploys the web application (servidor.webapp) under /sicas on localhost:puerto (0: any free
	 * port) and starts it. Stopping the returned server undeploys it.
	 */
	public static org.eclipse.jetty.server.Server despliega(int puerto) throws Exception {
		org.eclipse.jetty.server.Server jetty = new org.eclipse.jetty.server.Server(new InetSocketAddress("127.0.0.1", puerto));
		WebAppContext aplicacion = new WebAppContext(System.getProperty("servidor.webapp"), "/sicas");
		aplicacion.setParentLoaderPriority(true);
		jetty.setHandler(aplicacion);
		jetty.start();
		return jetty;
	}

	/**
	 * An SMTP server on localhost (servidor.smtp.puerto); the application's mail.smtp.* point at it.
	 * With servidor.imap.puerto, the mails it takes are read over IMAP there (each address a mailbox).
	 */
	public static GreenMail arrancaCorreo() {
		int puerto = Integer.parseInt(System.getProperty("servidor.smtp.puerto", "3025"));
		String imap = System.getProperty("servidor.imap.puerto");
		ServerSetup smtp = new ServerSetup(puerto, "127.0.0.1", ServerSetup.PROTOCOL_SMTP);
		GreenMail correo = new GreenMail(imap == null ? new ServerSetup[] { smtp }
				: new ServerSetup[] { smtp, new ServerSetup(Integer.parseInt(imap), "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
		correo.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(correo.getSmtp().getPort()));
		return correo;
	}

	/** The Elasticsearch stand-in on localhost (servidor.elastic.puerto); reap.elasticsearch.host_url points at it. */
	public static void arrancaElastic() throws IOException {
		System.setProperty("reap.elasticsearch.host_url",
				ElasticStandIn.arranca(Integer.parseInt(System.getProperty("servidor.elastic.puerto", "9200"))));
	}

	/**
	 * The settings as system properties (weblogic.Name among them, as the server sets it). Relative
	 * paths in sicas.fs.*, servidor.datos, servidor.bd.datos, servidor.webapp and *_dir are taken from the
	 * folder base (the settings file's).
	 */
	public static void configura(Properties ajustes, File base) {
		for (String clave : ajustes.stringPropertyNames()) {
			String valor = ajustes.getProperty(clave).trim();
			if ((clave.startsWith("sicas.fs.") || clave.startsWith("servidor.datos") || clave.equals("servidor.webapp")
					|| clave.equals("servidor.bd.datos") || clave.endsWith("_dir")) && !new File(valor).isAbsolute()) {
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
	 * and transaction manager (servidor.bd, an H2 URL; by default the database sicas of the folder
	 * servidor.datos), filled with the script servidor.bd.datos when it is new; the T3 file systems
	 * (each sicas.fs.NAME setting, a folder); the work manager; the report server's EJB home, with
	 * the report server up (its marker file servidor.informes.marca made); and the Tuxedo
	 * connection to SEPE (its stand-in).
	 */
	public static void preparaRecursos() throws Exception {
		Context ctx = new Environment().getInitialContext();
		String bd = System.getProperty("servidor.bd", "jdbc:h2:" + System.getProperty("servidor.datos") + "/sicas");
		String datos = System.getProperty("servidor.bd.datos");
		OracleStandIn.instala(bd, ctx, datos == null ? null : new File(datos));
		ctx.rebind("java:global.wm.default", new GestorTrabajos(4));
		ctx.rebind(FactoriaInformes.JNDI_GENERADOR, ServidorInformes.home());
		ctx.rebind(TuxedoExecutor.CONEXION_TUXEDO, new SepeStandIn());
		String informes = System.getProperty("servidor.informes.marca");
		if (informes != null) {
			new File(informes).getAbsoluteFile().getParentFile().mkdirs();
			new File(informes).createNewFile();
		}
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
