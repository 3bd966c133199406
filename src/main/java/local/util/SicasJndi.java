package local.util;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import weblogic.jndi.Environment;

/**
 * Stores named objects in a local JNDI subcontext and, when the sicas.cluster system property is
 * "true", also in a global subcontext on the admin server given by sicas.admin.server.url.
 */
public class SicasJndi {

    private static final String sicas_ctx_global = "sicasx";
    private static final String sicas_ctx = "SICASCTX";
    private boolean cluster = false;
    private Context context;
    private Context myContext;
    private boolean conectando = false;
    private boolean conectadoAS = false;
    private boolean iniciantServidor = false;
    private static Logger logger = Logger.getLogger(SicasJndi.class.getName());

    public SicasJndi() {
        crearRef();
    }

    public void setIniciantServidor(boolean bIniciantServidor) {
        this.iniciantServidor = bIniciantServidor;
    }


    /*
   valorVariable - metodo que da acceso a los datos de las
   variables locales y globales

   <b>Precondicion:</b>  -
   <b>Postcondicion:</b> Hay dos modos de trabajo: Sin cluster o en cluster.<br>
   En el primer caso se lee la variable del contexto local abierto en la
   rutina crearRef.<br>
   En el segundo, si se pide la global, se intenta leer la global para luego
   buscarla localmente.<br>

   @param szNom String Nombre de la variable.
   @param bContexteGlobal boolean Si se busca en el contexto global (true)
                                  o solo en el local (false).
   @return Object Valor de la variable o null si no se encuentra.
    */
    public Object valorVariable(String szNom, boolean bContexteGlobal) {
        if (bContexteGlobal) {
            // In cluster mode a global lookup falls back to the local context when the global one
            // returns null, so stale local copies can be returned.
            if (cluster) {
                Object result = getVar(szNom, context);

                if (result != null) {
                    return result;
                }

            }

            return getVar(szNom, myContext);
        } else {
            return getVar(szNom, myContext);
        }
    }

    /**
     * establecerVariable
     *
     * <b>Precondicion: No hay</b>
     * <b>Postcondicion:  </b>
     * Si se trata de una variable global en modo cluster se intenta establecer su valor
     * en el servidor de administracion.<br>
     * Si hay error se vuelve a intentar en memoria no compartida.<br>
     * Si no es global o no hay cluster se establece en el contexto local.<br>
     * Si tampoco es posible, entonces se devuelve (false)
     *
     * @param nombre_variable String
     * @param valor_variable Object
     * @param global boolean
     * @return boolean
     */
    public boolean establecerVariable(String nombre_variable, Object valor_variable, boolean global) {
        if (global) {
            if (cluster) {
                // When already connected, any local copy is removed so the global binding is the
                // one seen; the local unbind does not depend on the global bind succeeding.
                if (conectadoAS) {
                    Object existe = getVar(nombre_variable, myContext);

                    if (existe != null) {
                        delVar(nombre_variable, myContext);
                    }
                } else {
                    try {
                        conectarAdminServer();
                    } catch (Exception e) {
                        if (logger.isEnabledFor(Level.WARN)) {
                            logger.warn(
                                    "No s'ha pogut connectar amb el servidor d'administració.",
                                    e);
                        }
                    }
                }

                boolean result;

                if (context != null && (result = addVar(nombre_variable, valor_variable, context))) {
                    return result;
                }

                // A failed global bind marks the admin connection lost so the next global write
                // reconnects, and the value is then stored locally instead.
                conectadoAS = false;
            }

            return addVar(nombre_variable, valor_variable, myContext);
        }
        else return addVar(nombre_variable, valor_variable, myContext);

    }

    /**
     * modificarVariable
     *
     * <b>Precondicion: No hay</b>
     * <b>Postcondicion:  </b>
     * Si se trata de una variable global se reasigna su valor en el contexto global.<br>
     * Si no, se reasigna en el contexto local.<br>
     * Si no es posible, entonces se devuelve (false)
     *
     * @param nombre_variable String
     * @param valor_variable Object
     * @param global boolean
     * @return boolean
     */
    public boolean modificarVariable(String nombre_variable, Object valor_variable, boolean global) {
        if (global && cluster) {
            return context != null && updateVar(nombre_variable, valor_variable, context);
        }
        else return updateVar(nombre_variable, valor_variable, myContext);

    }

    /**
     * crearRef
     *
     * crea el contexto local y comprueba si le pedimos conexion al servidor Global
     */
    private void crearRef() {

        try {
            Context ctx = new Environment().getInitialContext();

            //intentamos crear el subcontexto local
            this.myContext = ctx.createSubcontext(sicas_ctx);
            if (Debug.isMensajeEnabled()) {
                Debug.mensaje(this, "Contexto local creado");
            }
            //comprobamos si hemos indicado que queremos trabajar en cluster
            String enCluster = System.getProperty("sicas.cluster");
            if ("true".equalsIgnoreCase(enCluster)) {
                this.cluster = true;
                conectarAdminServer();

            }

        } catch (NamingException e) {
            Debug.warning(this, "Error conectando a contexto jndi : " + sicas_ctx, e);
        }

    }
    /**
     * conectarAdminServer
     * <b>Precondicion: No hay</b>
     * <b>Postcondicion: </b>
     * Intentamos obtener el contexto global de JNDI del servidor
     * de administracion; si no existe se crea.<br>
     * Si con exito entonces se establece la variable conectadoAS a (true)
     * si no, se establece a (false)
     */
    private void conectarAdminServer() {
        // Guard against re-entering the connection attempt; it is a plain field, so it does not
        // serialize separate threads.
        if (this.conectando == false) {
            this.conectando = true;
            try {
                Environment envc = new Environment();
                String urlAS = System.getProperty("sicas.admin.server.url");
                envc.setProviderUrl(urlAS);
                try {
                    if (logger.isDebugEnabled()) {
                        logger.debug(
                                "Intentant obtenir el contexte global (servidor d'administració)");
                    }
                    this.context = envc.getContext(sicas_ctx_global);
                    this.conectadoAS = true;
                } catch (Exception e) {
                    // If the global subcontext cannot be looked up it is created; failures of
                    // either path end in conectadoAS false.
                    Context ctxc = envc.getInitialContext();
                    this.context = ctxc.createSubcontext(sicas_ctx_global);
                    this.conectadoAS = true;
                }
            } catch (Throwable t) {
                if (logger.isEnabledFor(Level.WARN)) {
                    logger.warn(
                            "S'ha produït una excepció en intentar obtenir el contexte global" +
                            " (servidor d'administració).", t);
                }
                this.conectadoAS = false;
            }
            this.conectando = false;
        }

    }

    private boolean setVar(String nombre, Object valor, Context ctx) {

        try {
            ctx.bind(nombre, valor);
            return true;
        } catch (NameAlreadyBoundException ex) {
            Debug.warning(this, "NameAlreadyBoundException");
        } catch (NamingException e) {
            Debug.error(this, e);
            Debug.mensaje(this, "NamingException");
        }

        return false;
    }

    /**
     * Binds, or rebinds when the name exists, so a repeated name overwrites the earlier value
     * instead of failing.
     */
    private boolean addVar(String szNom, Object objecte, Context context) {
        try {
            try {
                context.bind(szNom, objecte);
            } catch (NameAlreadyBoundException nabe) {
                //La vinculación ya existe
                context.rebind(szNom, objecte);
            }

            return true;
        } catch (NamingException e) {
            if (logger.isEnabledFor(Level.WARN)) {
                logger.warn(
                        "S'ha produït una excepció en intentar associar l'objecte" +
                        " " + objecte + " amb el nom " + szNom +
                        " en el contexte " + context + ". NamingException");
            }

            return false;
        }
    }

    private boolean updateVar(String nombre, Object valor, Context ctx) {
        try {
            ctx.rebind(nombre, valor);
            return true;
        } catch (NamingException ex) {
            Debug.error(this, ex);
        }

        return false;
    }

    private Object getVar(String szNom, Context context) {

        // During server start-up a missing name is expected, so lookup errors are only traced as
        // messages rather than logged as errors.
        if (iniciantServidor) {
            try {
                return context.lookup(szNom);
            } catch (Throwable t) {
                if (local.util.Debug.isMensajeEnabled()) {
                    local.util.Debug.mensaje(SicasJndi.class.getName() + "| " + t.getMessage());
                }
                return null;
            }
        } else {
            try {
                return context.lookup(szNom);
            } catch (NameNotFoundException e) {
                if (logger.isEnabledFor(Level.ERROR)) {
                    logger.error(e);
                }
                if (logger.isEnabledFor(Level.WARN)) {
                    logger.warn(
                            "S'ha produït una excepció en intentar recuperar l'objecte" +
                            " associat al nom " + szNom + " del contexte " +
                            context + ". NameNotFoundException");
                }
                return null;
            } catch (NamingException e) {
                if (logger.isEnabledFor(Level.ERROR)) {
                    logger.error(e);
                }
                if (logger.isEnabledFor(Level.WARN)) {
                    logger.warn(
                            "S'ha produït una excepció en intentar recuperar l'objecte" +
                            " associat al nom " + szNom + " del contexte " +
                            context + ". NamingException");
                }
                return null;
            } catch (Throwable t) {
                if (logger.isEnabledFor(Level.ERROR)) {
                    logger.error(t);
                }
                if (logger.isEnabledFor(Level.DEBUG)) {
                    logger.debug(
                            "S'ha produït una excepció en intentar recuperar l'objecte" +
                            " associat al nom " + szNom + " del contexte " +
                            context, t);
                }
                return null;
            }
        }
    }

    private boolean delVar(String szNom, Context context) {
        try {
            context.unbind(szNom);
            return true;
        } catch (NamingException e) {
            if (logger.isEnabledFor(Level.WARN)) {
                logger.warn(
                        "S'ha produït una excepció en intentar desvincular l'objecte" +
                        " associat al nom " + szNom + " del contexte " +
                        context + ". NamingException");
            }

            return false;
        }
    }
}
