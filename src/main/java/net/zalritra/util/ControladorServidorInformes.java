package net.zalritra.util;

import javax.naming.Context;
import javax.naming.NamingException;

import local.informes.generador.GeneradorInformes;
import local.informes.generador.GeneradorInformesHome;

import net.calnovan.SicasException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import weblogic.jndi.Environment;

/**
 * Clase que sirve para controlar el inicio y la
 * parada del servidor de informes desde la aplicación.
 */
public final class ControladorServidorInformes
{
    /**
     * Logger para la clase.
     */
    private static Logger logger = Logger.getLogger(ControladorServidorInformes.class.getName());
    
    /**
     * Indica si el servidor de informes se està iniciant.
     */
    private static boolean bIniciant = false;
    
    /**
     * Indica si el servidor de informes se està aturant.
     */
    private static boolean bAturant = false;
    
    /**
     * Constructor.
     */
    private ControladorServidorInformes()
    {
    }
    /**
     * Mètode que retorna el valor del atributo bIniciant.
     * @return El valor del atributo bIniciant.
     */
    public static boolean isBIniciant() 
    {
        return bIniciant;
    }
    
    /**
     * Mètode que assigna un nou valor al atributo bIniciant.
     * @param bIniciant El nou valor del atributo bIniciant.
     */
    public static void setBIniciant(boolean bIniciant) 
    {
        ControladorServidorInformes.bIniciant = bIniciant;
    }

    /**
     * Mètode que retorna el valor del atributo bAturant.
     * @return El valor del atributo bAturant.
     */
    public static boolean isBAturant() 
    {
        return bAturant;
    }
    
    /**
     * Mètode que assigna un nou valor al atributo bAturant.
     * @param bAturant El nou valor del atributo bAturant
     */
    public static void setBAturant(boolean bAturant) 
    {
        ControladorServidorInformes.bAturant = bAturant;
    }
    
    /**
     * Mètode que crea l'objecte EJBGeneradorInformes.
     * @return L'objecte EJBGeneradorInformes.
     * @exception Exception Excepció capturada.
     */
    private static GeneradorInformes getGeneradorInformesEJB() 
    throws Exception
    {
        try 
        {
            // A new JNDI context and EJB are created on every call; nothing is cached.
            Context ctx = (new Environment()).getInitialContext();
            
            GeneradorInformesHome home = 
                (GeneradorInformesHome) 
                ctx.lookup("SICAS/EJB/BSE/EJBGeneradorInformes");
            
            return (GeneradorInformes) home.create();
        } 
        catch (NamingException ne) 
        {
            if (logger.isEnabledFor(Level.ERROR))
            {
                logger.error("S'ha produït un error en intentar localitzar l'objecte EJBGeneradorInformes.",ne);
            }
            
            // Callers only get a bare Exception; the cause is only in the log.
            throw new Exception();
        } 
        catch (Exception e) 
        {
            if (logger.isEnabledFor(Level.ERROR))
            {
                logger.error("S'ha produït un error en intentar obtenir l'objecte EJBGeneradorInformes.",e);
            }
            
            throw new Exception();
        }
    }
    
    /**
     * Mètode que comprova si hi ha connexió amb el servidor d'informes.
     * @return True si hi ha connexió, False en cas contrari.
     */
    private static boolean ping()
    {
        // Being able to create the EJB is taken as proof that the server is running.
        boolean bHiHaConnexio = false;
        
        try
        {
            getGeneradorInformesEJB();
            bHiHaConnexio = true;
        }
        catch (Exception e)
        {
            if (logger.isEnabledFor(Level.ERROR))
            {
                logger.error("S'ha produït un error al intentar comprovar si el servidor d'informes està en funcionament.",e);
            }
        }
        
        return bHiHaConnexio;
    }
    
    /**
     * Mètode que inicia el servidor d'informes.
     */
    public static void iniciar() throws SicasException 
    {
        // Starting is refused while a stop is in progress, while a start is in progress, and when
        // ping succeeds.
        if (!bAturant)
        {
            if (!bIniciant)
            {
                // The flag is set before ping, so a second call made during the ping is refused.
                // IniciarServidorInformesThread clears it when it finishes.
                bIniciant = true;
                
                if (!ping())
                {
                    IniciarServidorInformesThread iniciarServidorInformesThread = 
                        new IniciarServidorInformesThread();
                    iniciarServidorInformesThread.start();
                }
                else
                {
                    // The flag is cleared before throwing, so a later start can be tried.
                    bIniciant = false;
                    
                    throw new SicasException("ERADM0309");
                }
            }
            else
            {
                throw new SicasException("ERADM0313");
            }
        }
        else
        {
            throw new SicasException("ERADM0314");
        }
    }
    
    /**
     * Mètode que atura el servidor d'informes.
     */
    public static void aturar() throws SicasException 
    {
        // Stopping does not look at bIniciant, so it may begin while a start is running.
        if (!bAturant)
        {
            // Set before ping so concurrent stops and starts are refused. In this method only the
            // ping-failure path clears it.
            bAturant = true;
            
            if (ping())
            {
                AturarServidorInformesThread aturarServidorInformesThread = 
                    new AturarServidorInformesThread();
                aturarServidorInformesThread.start();
            }
            else
            {
                bAturant = false;
                
                throw new SicasException("ERADM0310");
            }
        }
        else
        {
            throw new SicasException("ERADM0314");
        }
    }
}
