package net.zalritra.util;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.galnovan.sicas.config.SicasConfigurador;

/**
 * Runs the application's start and stop (MonitorAplicacion) when the server deploys and
 * undeploys it; the instance is the server's (weblogic.Name).
 */
public class MonitorAplicacionListener implements ServletContextListener {

	Logger myLog = Logger.getLogger(this.getClass());

	public void contextInitialized(ServletContextEvent sce) {
		SicasConfigurador config = SicasConfigurador.getInstancia();
		// The name is set before the files load, in this order. Outside WebLogic the property is
		// absent and the name is null.
		config.setNombreInstancia(System.getProperty("weblogic.Name"));
		config.cargaFicherosConfiguracion();
		myLog.info("Instancia " + config.getNombreInstancia());
		// Start and stop each build their own MonitorAplicacion; they share no instance.
		new MonitorAplicacion().postStart();
	}

	public void contextDestroyed(ServletContextEvent sce) {
		new MonitorAplicacion().preStop();
	}
}
