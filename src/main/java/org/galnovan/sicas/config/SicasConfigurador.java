package org.galnovan.sicas.config;

import java.util.Map;
import java.util.Properties;

import local.util.T3Util;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * <P>
 * 
 * <strong>Objetivo:</strong> Esta es la clase del Configurador del SICAS
 * Innovacion. Esta clase se encarga de configurar el log de la aplicacion y
 * de proveer valores de configuracion. Implementa el patron Singleton.
 * </P>
 */
public class SicasConfigurador implements Configurador {

    /**
     * Instancia del Configurador, se utiliza para devolver su instancia unica
     */
    private static SicasConfigurador instancia = null;

    /**
     * Properties con los ficheros de configuracion Globales
     */
    private Properties configGlobalSicas = null;

    /**
     * Properties con los ficheros de configuracion especificos de una instancia
     * SICAS
     */
    private Properties configInstanciaSicas = null;

    /**
     * Properties con los ficheros de configuracion especificos de una instancia
     * INFORMES
     */
    private Properties configInstanciaInformes = null;

    /**
     * Properties con los ficheros de configuracion especificos de un LOG
     */
    private Properties configInstanciaLog = null;

    /**
     * Properties con los parametros funcionales
     */
    private Map paramFuncionales = null;

    /**
     * Nombre de la instancia
     */
    private String nombreInstancia = null;

    /**
     * Logger de la clase.
     */

    Logger myLog = Logger.getLogger(this.getClass());

    /**
     * Constructor, se hace protected para lograr el patron singleton
     *  
     */
    protected SicasConfigurador() {
    }

    /**
     * Carga los ficheros de configuracion relativo al Log4j
     * 
     */
    public void cargaFicherosConfiguracion() {

        //Se configura el Log4j
        if (nombreInstancia == null)
            return;

        // Does nothing until setNombreInstancia has been called; the instance's file names are built
        // from its name.
        configGlobalSicas = T3Util.getPropiedades("modulos", "zenremex/conf/sicas.conf");
        configInstanciaSicas = T3Util.getPropiedades("modulos", "zenremex/conf/" + nombreInstancia + ".conf");
        configInstanciaLog = T3Util.getPropiedades("modulos",
                "zenremex/conf/" + nombreInstancia + ".log4j.properties");
        PropertyConfigurator.configure(configInstanciaLog);
        myLog.info("Log4j configurado");
    }

    /**
     * Recarga los ficheros de configuracion...
     * 
     */
    public void recargaFicherosConfiguracion() {

        //Recarga Ficheros
        this.cargaFicherosConfiguracion();
    }

    /**
     * Devuelve la instancia unica, creandola si aun no existe.
     * 
     * @return Devuelve la instancia del Configurador.
     */
    public static SicasConfigurador getInstancia() {

        // Lazy creation without synchronization, so two threads racing on first call can each
        // build an instance.
        if (instancia == null)
            instancia = new SicasConfigurador();

        return instancia;
    }

    /**
     * Devuelve el valor global de una clave
     * 
     * @param nombreClave
     *                   Nombre clave
     * @return Valor de la clave
     */
    public String getValorGlobal(String nombreClave) {
        // Loaded by cargaFicherosConfiguracion; before it has run this throws NullPointerException.
        return (String) configGlobalSicas.get(nombreClave);
    }

    /**
     * Devuelve el valor especifico de una instancia SICAS de una clave
     * 
     * @param nombreClave
     *                   Nombre clave
     * @return Valor de la clave
     */
    public String getValorInstancia(String nombreClave) {
        return (String) configInstanciaSicas.get(nombreClave);
    }

    /**
     * Devuelve la configuracion del log de la instancia.
     * 
     * @return Copia de las propiedades del log
     */
    public Properties getConfigLog() {
        // Devuelve una copia para que no se corrompan.
        return (Properties) configInstanciaLog.clone();
    }

    /**
     * Devuelve los idiomas disponibles.
     * 
     * @return Siempre null
     */
    public Map getIdiomasDisponibles() {
        // Callers must handle a null result.
        return null;
    }

    /**
     * Devuelve el nombre de la instancia del SICAS.
     * 
     */
    public String getNombreInstancia() {
        return this.nombreInstancia;
    }

    public void setNombreInstancia(String nombreInstancia) {
        this.nombreInstancia = nombreInstancia;
    }

}
