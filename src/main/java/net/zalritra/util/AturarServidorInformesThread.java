/*
 * Looks up a report-generator EJB through JNDI, waits five seconds, then clears the stopping flag
 * on ControladorServidorInformes. When the "sicas.cluster" property is "true", it then runs the
 * script named by "sicas.informes.script_fi", drains its output and error streams on two
 * StreamGobbler threads, waits for the script to exit and five more seconds, destroys the process
 * and clears the flag again. Failures in run are logged, never rethrown.
 */
package net.zalritra.util;

import javax.naming.Context;
import javax.naming.NamingException;

import local.informes.generador.GeneradorInformes;
import local.informes.generador.GeneradorInformesHome;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import weblogic.jndi.Environment;

class AturarServidorInformesThread
		extends Thread
 {
	private static Logger logger = Logger.getLogger(AturarServidorInformesThread.class.getName());
	
	//Variable que contiene el nombre de l'script utilitzat per a parar el servidor d'informes. 
	private String szScriptFiServidorInformes = System.getProperty("sicas.informes.script_fi");
	/**
	 * Only the value "true", ignoring case, enables the script step in run; null or any other
	 * value skips it.
	 */
	private String szIsCluster = System.getProperty("sicas.cluster");

//*****************************************************************************	
    public AturarServidorInformesThread() {
		super();
		// Non-daemon, so the JVM keeps running until this shutdown sequence finishes.
		this.setDaemon(false);
	}

//*****************************************************************************	
    private GeneradorInformes getGeneradorInformesEJB() throws Exception {
        // Busquem l'EJB encarregat de generar els informes
        try {
            Context ctx = (new Environment()).getInitialContext();
	        GeneradorInformesHome home = (GeneradorInformesHome) ctx.lookup("SICAS/EJB/BSE/EJBGeneradorInformes");
	    	return home.create();

        } catch (NamingException ne) {
        	if (logger.isEnabledFor(Level.ERROR)) {
        		logger.error("S'ha produït un error en intentar localitzar l'objecte EJBGeneradorInformes.", ne);
        	}
        	// Both catch blocks log the cause and throw a bare Exception, so the details are only
        	// in the log.
        	throw new Exception();

        } catch (Exception e) {
        	if (logger.isEnabledFor(Level.ERROR)) {
        		logger.error("S'ha produït un error en intentar obtenir l'objecte EJBGeneradorInformes.", e);
        	}
        	throw new Exception();
        }
    }
    
//*****************************************************************************	
	@Override
	public void run() {
		
		try {
			getGeneradorInformesEJB();
			// Esperem un temps prudencial abans de parar el contenidor Weblogic.
			sleep(5000);
			
		} catch (Exception e) {
			if (logger.isEnabledFor(Level.ERROR)) {
				logger.error("S'ha produït un error al intentar aturar el servidor d'informes.", e);
			}
		} finally {
			logger.debug("Actualitzem variable aturant a false");
			// Done in finally so the flag is reset even when the lookup or the sleep fails.
			ControladorServidorInformes.setBAturant(false);
		}
		
		if (szIsCluster != null && "true".equalsIgnoreCase(szIsCluster)) {
			Runtime rt = Runtime.getRuntime();
			Process process = null;
			try {
				process = rt.exec(szScriptFiServidorInformes);
				// Each stream is read on its own thread so the child cannot block on a full pipe
				// before waitFor returns.
				StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), "ERROR", szScriptFiServidorInformes);	              
				StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), "OUTPUT", szScriptFiServidorInformes);	              
				// kick them off	              
				errorGobbler.start();
				outputGobbler.start();
				int exitVal = process.waitFor();
				if (logger.isDebugEnabled()) {
					logger.debug("Sortim del procés amb el valor " + exitVal);
				}
				
				sleep(5000);
				
			} catch(InterruptedException ie) {
				if (logger.isEnabledFor(Level.WARN)) {
					logger.warn("El thread ha estat interrumput.", ie);
				}
			} catch (Exception e) {
					if (logger.isEnabledFor(Level.ERROR)) {
						logger.error("S'ha produït un error en intentar aturar el servidor d'informes.", e);
					}
			}
			finally {
				// The process is destroyed even after a failure, and the flag is reset a second
				// time.
				if (process != null) {
					process.destroy();
				}
				logger.debug("Actualitzem variable aturant a false");
				ControladorServidorInformes.setBAturant(false);
			}
		}
	}
 }
