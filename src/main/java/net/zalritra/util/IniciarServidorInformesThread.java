/*
 * Runs the report server start script, read from the system property sicas.informes.script_inici,
 * on its own thread. It hands the process's error and output streams to two started StreamGobbler
 * threads, waits for the process to end and then sleeps ten seconds. On every exit path it clears
 * ControladorServidorInformes' starting flag, which iniciar sets before starting this thread.
 */
package net.zalritra.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Thread per iniciar el servidor d'informes.
 */
class IniciarServidorInformesThread extends Thread
{
    /**
     * Logger per la clase.
     */
    private static Logger logger = Logger.getLogger(IniciarServidorInformesThread.class.getName());
    
    /**
     * Contindrà l'script per iniciar el servidor d'informes. 
     */
    private String szScriptIniciServidorInformes = 
        System.getProperty("sicas.informes.script_inici");
    
    /**
     * Constructor.
     */
    public IniciarServidorInformesThread()
    {
        // A non-daemon thread keeps the JVM alive until the script and the pause have finished.
        setDaemon(false);
    }
    
    /**
     * 
     * @see Thread#run()
     */
    @Override
    public void run()
    {
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        
        try
        {
            // If the property is unset, exec receives null and throws; the generic catch logs it
            // and the finally block still clears the flag.
            process = rt.exec(szScriptIniciServidorInformes);
            
            StreamGobbler errorGobbler = 
                new StreamGobbler(process.getErrorStream(), "ERROR", szScriptIniciServidorInformes);
            StreamGobbler outputGobbler = 
                new StreamGobbler(process.getInputStream(), "OUTPUT", szScriptIniciServidorInformes);
            
            errorGobbler.start();
            outputGobbler.start();
            
            // esperem fins que el procés acabi
            int exitVal = process.waitFor();
            
            if(logger.isDebugEnabled())
            {
                logger.debug("Sortim del procés amb el valor " + exitVal);
            }
            
            // While this pause runs the starting flag stays set, so iniciar keeps throwing
            // ERADM0313.
            sleep(10000);
        }
        catch(InterruptedException ie)
        {
            if (logger.isEnabledFor(Level.WARN))
            {
                logger.warn("El thread ha estat interrumput.",ie);
            }
            
            return;
        }
        catch (Exception e)
        {
            if (logger.isEnabledFor(Level.ERROR))
            {
                logger.error("S'ha produït un error en intentar iniciar el servidor d'informes.",e);
            }
            
            return;
        }
        finally
        {
            if (process != null)
            {
                process.destroy();
            }
            
            logger.debug("Actualitzem variable iniciant a false");
            
            ControladorServidorInformes.setBIniciant(false);
        }
    }
}
