/*
 * Handles application startup and shutdown. postStart loads the properties and runs Slm.validaFFV,
 * then preloads value tables, module metainfo and the geographic scope, each only when its system
 * property is "true". It then initializes class states and starts SicasWatchDog when the tuxedo
 * DAO property is "activa". An error in the first two steps skips everything after them. Every
 * later step has its own catch, so its failure is logged and startup goes on. preStop finalizes
 * the states and deletes this server's registration in Oracle.
 */
package net.zalritra.util;

import local.seguridad.Slm;
import local.util.PropiedadesSicas;
import local.util.SicasWeblogic;

import net.zenremex.comunicaciones.SicasWatchDog;
import net.zenremex.dao.AmbitoGeografico;
import net.zenremex.dao.DAOWLOracle;
import net.zenremex.dao.MetainfoModulosVO;
import net.zenremex.dao.TablasValorVO;

import org.apache.log4j.Logger;
import org.galnovan.sicas.config.SicasConfigurador;

public class MonitorAplicacion {
	Logger myLog = Logger.getLogger(this.getClass());

	public MonitorAplicacion () {
	}
	public void postStart() {
		myLog.info("PostStart: La aplicacion esta inicializada");
		try {			
			//Inicializamos todas las propiedades
			PropiedadesSicas.main(null);
			//Validamos la FFV
			Slm.validaFFV();
			try {
				// Boolean.getBoolean is true only when the system property exists and equals
				// "true", ignoring case; an unset property skips the preload.
				if ( Boolean.getBoolean("sicas.inicio.tablas.valores") == true ) {
					TablasValorVO.getInstancia();
				}
			} catch (Throwable tab) {
				myLog.error("PostStart:",tab);
			}
			try {
				if ( Boolean.getBoolean("sicas.inicio.metainformacion") == true ) {
					MetainfoModulosVO.main(null);
				}
			} catch (Throwable meta) {
				myLog.error("PostStart:",meta);
			}
			try {						
				if ( Boolean.getBoolean("sicas.inicio.ambito.geografico") == true ) {
					AmbitoGeografico.getInstancia();			
				}
			} catch (Throwable e) {
				myLog.error("PostStart:",e);
			}	
			try {
				//iniciamos todos aquellos estados de clases que lo requieran
				SicasWeblogic sw = new SicasWeblogic();
				boolean iniOk = sw.inicializarEstados();
				// A false result is only logged at debug level; startup continues with the
				// watchdog step.
				if (!iniOk) {
					if (myLog.isDebugEnabled()) myLog.debug("Los estados no se han iniciado correctamente, revise el log");
				}
			} catch (Throwable se) {
				myLog.error("PostStart:",se);
			}
			//Si estamos en tuxedo arrancamos el watchdog
			try {
				String estTuxedo = System.getProperty("sicas.factoria.dao.tuxedo");
				String[] param = new  String[1];
				// The refresh time is passed as the watchdog's only argument and is null when the
				// property is unset.
				param[0]=System.getProperty("SICAS_WATCH_DOG_TIEMPO_REFRESCO");
				// Calling equalsIgnoreCase on the literal gives false, not an exception, when the
				// property is absent.
				if (("activa").equalsIgnoreCase(estTuxedo)) {
					SicasWatchDog.main(param);	
				} 

			} catch (Throwable e) {
				myLog.error("PostStart:",e);
			}


		} catch (Throwable t) {
			if (myLog.isDebugEnabled()) myLog.debug("PostStart:La aplicacion no se ha inicializado correctamente, revise el log");
			myLog.error("PostStart",t);
		}
	}
	public void preStop() {
		try {
			//finalizamos todos los estados de clases
			SicasWeblogic sw = new SicasWeblogic();
			boolean resultado = sw.finalizarEstados();
			// Runs after finalizarEstados whatever its result, and catches its own exceptions.
			notificarStopOracle();
			if (!resultado) {
				if (myLog.isDebugEnabled()) myLog.debug("PreStop : Se han producido errores al detener los servicios, revise el log");
			}

		} catch (Exception ig) {

		}
		// Reached even when finalization throws, because the catch above is empty.
		myLog.info("PreStop: La aplicacion esta detenida");
	}

	private void notificarStopOracle(){
		try{
			DAOWLOracle dao = new DAOWLOracle();
			SicasConfigurador sicasConfig = SicasConfigurador.getInstancia();
			String wlname = sicasConfig.getNombreInstancia();
			String wlip = System.getProperty("sicas.aplicacion.host");
			// The registration is identified by the SicasConfigurador instance name plus the
			// sicas.aplicacion.host system property.
			dao.borrarServidorSicas(wlname,wlip);			
		}catch (Exception wl){
			myLog.error(wl);
			if (myLog.isDebugEnabled()) myLog.debug("PreStop:Error borrando al servidor en oracle");		
		}
	}
}
