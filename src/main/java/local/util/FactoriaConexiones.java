package local.util;

import commonj.work.WorkManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EntityContext;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.CaosException;
import net.zenremex.clases.DatosException;
import net.zenremex.comunicaciones.SicasWatchDog;
import net.obj.InfoComunicaciones;
import net.zalritra.util.UtilsServidor;
import net.calnovan.datos.UtilesConsultas;

import org.apache.log4j.Logger;

/**
 * GESTION DE CONEXIONES A BASES DE DATOS <br> Delega en FactoriaConexionesWeblogic si se ejecuta
 * dentro de WebLogic (propiedad <b>weblogic.Name</b>) o en FactoriaConexionesJava en otro caso.
 * Las variantes que reciben la sesión del usuario establecen en la conexión el identificador de
 * cliente y el contexto <b>CLIENTCONTEXT</b> con la asignación (modulo, proceso, clave), los
 * colectivos del usuario y si es tutor.
 *
 */
public class FactoriaConexiones {

    static Logger myLog = Logger.getLogger(FactoriaConexiones.class);
    /**
     * The flag is fixed once when the class loads; every method below chooses between the WebLogic
     * and the plain Java factory from it alone.
     */
    static boolean weblogic = true;

    static {
        // The weblogic.Name property must already be set when this class is loaded; setting it
        // later has no effect.
        String domWeb = System.getProperty("weblogic.Name");
        if (domWeb == null) {
            weblogic = false;
        }
    }

    /**
     * No instanciable
     */
    protected FactoriaConexiones() {
    }

    /**
     * No implementado recarga
     */
    public static void recarga() {
    }

    // ---------------------------------------------------------------------------
    /**
     * Permite obtener una conexión principal
     *
     * @param autoCommit Si es cierto realiza cada transacción sobre esta conexión de forma
     * independiente
     */
    public static Connection getConnection(boolean autoCommit) throws SQLException, NamingException {
        Connection con;
        if (weblogic) //WEBLOGIC
        {
            con = FactoriaConexionesWeblogic.getConnection(autoCommit);
        } else //CONEXIONES BEANS
        {
            con = FactoriaConexionesJava.getConnection(autoCommit);
        }
        return con;
    }

    /**
     * Permite obtener una conexión principal con los datos de sesión del usuario
     *
     * @param autoCommit Si es cierto realiza cada transacción sobre esta conexión de forma
     * independiente
     */
    public static Connection getConnection(boolean autoCommit, InterfaceSesionUsuario isu) throws SQLException, NamingException {
        Connection con;
        if (weblogic) //WEBLOGIC
        {
            con = FactoriaConexionesWeblogic.getConnection(autoCommit);
        } else //CONEXIONES BEANS
        {
            con = FactoriaConexionesJava.getConnection(autoCommit);
        }

        // The session variants return the connection even when setting its data fails, because
        // setDatosConexion only logs those errors.
        return setDatosConexion(con, isu);
    }

    // ---------------------------------------------------------------------------
    /**
     * Permite obtener una conexión al esquema ESTA
     *
     * @param autoCommit Si es cierto realiza cada transacción sobre esta conexión de forma
     * independiente
     */
    public static Connection getConnectionEsta(boolean autoCommit) throws SQLException, NamingException {
        if (weblogic) //WEBLOGIC
        {
            return FactoriaConexionesWeblogic.getConnectionEsta(autoCommit);
        } else //CONEXIONES BEANS
        {
            return FactoriaConexionesJava.getConnectionEsta(autoCommit);
        }
    }

    // ---------------------------------------------------------------------------
    /**
     * Permite obtener una conexión al esquema BUS sin datos de sesión
     */
    public static Connection getConnectionBus(boolean autoCommit) throws SQLException, NamingException {
        return getConnectionBus(autoCommit, null);
    }

    // ---------------------------------------------------------------------------
    /**
     * Permite obtener una conexión al esquema BUS. Sólo se establecen los datos de sesión si se
     * recibe el usuario
     */
    public static Connection getConnectionBus(boolean autoCommit, InterfaceSesionUsuario isu) throws SQLException, NamingException {
        Connection con;
        if (weblogic) //WEBLOGIC
        {
            con = FactoriaConexionesWeblogic.getConnectionBus(autoCommit);
        } else //CONEXIONES BEANS
        {
            con = FactoriaConexionesJava.getConnectionBus(autoCommit);
        }
        // The BUS connection without a user skips setDatosConexion entirely, so the identifier and
        // context are not cleared; every other variant with isu always clears them, even when isu
        // is null.
        if (isu != null) {
            con = setDatosConexion(con, isu);
        }
        return con;
    }

    /**
     * Permite obtener una conexión para procesos batch con los datos de sesión del usuario
     */
    public static Connection getConnectionBatch(boolean autoCommit, InterfaceSesionUsuario isu) throws SQLException, NamingException {
        Connection con;
        if (weblogic) {
            con = FactoriaConexionesWeblogic.getConnectionBatch(autoCommit);
        } else {
            con = FactoriaConexionesJava.getConnectionBatch(autoCommit);
        }
        return setDatosConexion(con, isu);
    }

    /**
     * Permite obtener una conexión para procesos batch
     */
    public static Connection getConnectionBatch(boolean autoCommit) throws SQLException, NamingException {
        Connection con;
        if (weblogic) {
            con = FactoriaConexionesWeblogic.getConnectionBatch(autoCommit);
        } else {
            con = FactoriaConexionesJava.getConnectionBatch(autoCommit);
        }
        return con;
    }

    // ---------------------------------------------------------------------------
    /**
     * Permite obtener una conexión XA
     */
    public static Connection getConnectionXA(boolean autoCommit) throws SQLException, NamingException {
        Connection con;
        if (weblogic) //WEBLOGIC
        {
            con = FactoriaConexionesWeblogic.getConnectionXA(autoCommit);
        } else //CONEXIONES BEANS
        {
            con = FactoriaConexionesJava.getConnectionXA(autoCommit);
        }
        return con;
    }

    // ---------------------------------------------------------------------------
    /**
     * Permite obtener una conexión XA con los datos de sesión del usuario
     */
    public static Connection getConnectionXA(boolean autoCommit, InterfaceSesionUsuario isu) throws SQLException, NamingException {
        Connection con;
        if (weblogic) //WEBLOGIC
        {
            con = FactoriaConexionesWeblogic.getConnectionXA(autoCommit);
        } else //CONEXIONES BEANS
        {
            con = FactoriaConexionesJava.getConnectionXA(autoCommit);
        }
        return setDatosConexion(con, isu);
    }

    /**
     * Permite obtener una conexión de Database para Entity Beans a través del EntityContext
     *
     * @param ctx objecto EntityContext del bean
     * @param autoCommit indica si cada llamada a la conexión genera una transacción independiente
     */
    public static Connection getConnectionJTA(boolean autoCommit, EntityContext ctx) throws SQLException, NamingException {
        Connection con;
        if (weblogic) {
            con = FactoriaConexionesWeblogic.getConnectionJTA(autoCommit, ctx);
        } else {
            con = FactoriaConexionesJava.getConnectionJTA(autoCommit, ctx);
        }
        return con;
    }

    /**
     * Permite obtener una conexión de Database para Entity Beans a través del EntityContext con
     * los datos de sesión del usuario
     *
     * @param ctx objecto EntityContext del bean
     * @param autoCommit indica si cada llamada a la conexión genera una transacción independiente
     */
    public static Connection getConnectionJTA(boolean autoCommit, EntityContext ctx, InterfaceSesionUsuario isu) throws SQLException, NamingException {
        Connection con;
        if (weblogic) {
            con = FactoriaConexionesWeblogic.getConnectionJTA(autoCommit, ctx);
        } else {
            con = FactoriaConexionesJava.getConnectionJTA(autoCommit, ctx);
        }
        return setDatosConexion(con, isu);
    }

    /**
     * Permite obtener una conexión de Database para Session Beans a través del SessionContext
     *
     * @param ctx objecto SessionContext del bean
     * @param autoCommit indica si cada llamada a la conexión genera una transacción independiente
     */
    public static Connection getConnectionJTA(boolean autoCommit, SessionContext ctx) throws SQLException, NamingException {
        if (weblogic) {
            return FactoriaConexionesWeblogic.getConnectionJTA(autoCommit, ctx);
        } else {
            return FactoriaConexionesJava.getConnectionJTA(autoCommit, ctx);
        }

    }

    /**
     * Permite obtener una conexión de Database para Session Beans a través del SessionContext con
     * los datos de sesión del usuario
     *
     * @param ctx objecto SessionContext del bean
     * @param autoCommit indica si cada llamada a la conexión genera una transacción independiente
     */
    public static Connection getConnectionJTA(boolean autoCommit, SessionContext ctx, InterfaceSesionUsuario isu) throws SQLException, NamingException {
        Connection con;
        if (weblogic) {
            con = FactoriaConexionesWeblogic.getConnectionJTA(autoCommit, ctx);
        }else {
            con = FactoriaConexionesJava.getConnectionJTA(autoCommit, ctx);
          
        }
        return setDatosConexion(con, isu);
    }

    /**
     * Permite obtener una conexión de Database con JTA a partir de una UserTransaction
     *
     * @param ut objecto UserTransaction
     * @param autoCommit indica si cada llamada a la conexión genera una transacción independiente
     */
    public static Connection getConnectionJTA(boolean autoCommit, UserTransaction ut) throws SQLException, NamingException {
        Connection con;
        if (weblogic) {
            con = FactoriaConexionesWeblogic.getConnectionJTA(autoCommit, ut);
        } else {
            con = FactoriaConexionesJava.getConnectionJTA(autoCommit, ut);
        }
        return con;
    }

    /**
     * Permite obtener una conexión de Database con JTA a partir de una UserTransaction con los
     * datos de sesión del usuario
     *
     * @param ut objecto UserTransaction
     * @param autoCommit indica si cada llamada a la conexión genera una transacción independiente
     */
    public static Connection getConnectionJTA(boolean autoCommit, UserTransaction ut, InterfaceSesionUsuario isu) throws SQLException, NamingException {
        Connection con;
        if (weblogic) {
            con = FactoriaConexionesWeblogic.getConnectionJTA(autoCommit, ut);
        } else {
            con = FactoriaConexionesJava.getConnectionJTA(autoCommit, ut);
        }
        return setDatosConexion(con, isu);
    }

    /**
     * Permite obtener una conexión de Database con JTA
     *
     * @param autoCommit indica si cada llamada a la conexión genera una transacción independiente
     */
    public static Connection getConnectionJTA(boolean autoCommit) throws SQLException, NamingException {
        if (weblogic) {
            return FactoriaConexionesWeblogic.getConnectionJTA(autoCommit);
        } else {
            return FactoriaConexionesJava.getConnectionJTA(autoCommit);
        }
    }

    /**
     * Permite obtener una conexión de Database con JTA con los datos de sesión del usuario
     *
     * @param autoCommit indica si cada llamada a la conexión genera una transacción independiente
     */
    public static Connection getConnectionJTA(boolean autoCommit, InterfaceSesionUsuario isu) throws SQLException, NamingException {
        Connection con;
        if (weblogic) {
            con = FactoriaConexionesWeblogic.getConnectionJTA(autoCommit);
        } else {
            con = FactoriaConexionesJava.getConnectionJTA(autoCommit);
        }
        return setDatosConexion(con, isu);
    }

    /**
     * Devuelve una referencia al objeto InitialContext
     */
    public static Context getInitialContext() throws NamingException {
        if (weblogic) {
            return FactoriaConexionesWeblogic.getInitialContext();
        } else {
            return FactoriaConexionesJava.getInitialContext();
        }
    }

    /**
     * Devuelve una referencia al objeto UserTransaction
     *
     */
    public static UserTransaction getUserTransaction() throws NamingException {
        if (weblogic) {
            return FactoriaConexionesWeblogic.getUserTransaction();
        } else {
            return FactoriaConexionesJava.getUserTransaction();
        }
    }

    /**
     * Devuelve el identificador de la transacción actual
     */
    public static String getIdTransaction() {
        if (weblogic) {
            return FactoriaConexionesWeblogic.getIdTransaction();
        } else {
            return FactoriaConexionesJava.getIdTransaction();
        }
    }

    /**
     * Devuelve el identificador de la transacción recibida
     */
    public static String getIdTransaction(UserTransaction ut) {
        if (weblogic) {
            return FactoriaConexionesWeblogic.getIdTransaction(ut);
        } else {
            return FactoriaConexionesJava.getIdTransaction(ut);
        }
    }

    /**
     * Devuelve el estado de la UserTransaction actual en formato String
     */
    public static String getTransactionStatusString() throws Exception {
        // Only five statuses have names; any other status is returned as its number in text, for
        // example "6" for STATUS_NO_TRANSACTION would never appear since that one is named
        // "no_transaction".
        String resultado = null;
        UserTransaction ut = FactoriaConexiones.getUserTransaction();
        switch (ut.getStatus()) {
            case Status.STATUS_ACTIVE:
                resultado = "activa";
                break;
            case Status.STATUS_MARKED_ROLLBACK:
                resultado = "rollback";
                break;
            case Status.STATUS_PREPARED:
                resultado = "prepared";
                break;
            case Status.STATUS_COMMITTED:
                resultado = "commited";
                break;
            case Status.STATUS_NO_TRANSACTION:
                resultado = "no_transaction";
                break;
            default:
                // getStatus is called a second time here, so the number shown can differ from the
                // one the switch tested if the state changed in between.
                resultado = ut.getStatus() + "";

        }
        return resultado;

    }

    /**
     * Returns the raw javax.transaction.Status code of the current UserTransaction.
     */
    public static int getTransactionStatus() throws Exception {
        UserTransaction ut = FactoriaConexiones.getUserTransaction();
        return ut.getStatus();
    }

    /**
     * Establece en la conexión los datos de sesión del usuario: identificador de cliente y
     * variables del contexto CLIENTCONTEXT. Los errores se registran y se devuelve la conexión.
     *
     * @param con Connection de trabajo
     * @param isu Información del usuario logado
     */
    public static Connection setDatosConexion(Connection con, InterfaceSesionUsuario isu) throws SQLException {
        // The identifier and context are always cleared first, so a pooled connection never keeps
        // the previous user's values, even when isu or its user id is null and nothing new is set.
        try {
            clearClientIdentifier(con);
            clearContext(con);
            if (isu == null) {
                return con;
            } else {
                String usrId = isu.getIdUsuario();
                if (usrId == null) {
                    return con;
                } else {
                    // COJEMOS LOS DATOS DE LA ASIGNACION DE UN USUARIO 
                    // #Modulo#Proceso#Clave
                    String mod_id = isu.getModulo();
                    String pro_id = isu.getProceso();
                    String cla_id = isu.getClave();
                    /*
                     * UN USUARIO: PUEDE PERTENECER A VARIOS COLECTIVOS
                     * 
                     */
                    String tutor = "N";
                    /*
                     * CONSIDERAMOS TUTOR SI LA LISTA TOTAL DE COLECTIVOS NO ESTA VACIA
                     */
                    if (!isu.getColectivosTotal().isEmpty()) {
                        tutor = "S";
                    }
                    ArrayList coleGT = new ArrayList();
                    ArrayList coleLT = new ArrayList();
                    ArrayList coleG = new ArrayList();
                    ArrayList coleL = new ArrayList();
                    // The casts assume both lists are ArrayLists whose elements are HashMaps; any
                    // other type throws ClassCastException, which the outer catch logs before
                    // returning the connection.
                    coleGT = (ArrayList) isu.getColectivosGeneral();
                    coleLT = (ArrayList) isu.getColectivosCA();

                    // Only the CAM_SEG_USR_COD_COL_PRO_CAR value of each entry is kept; a missing
                    // key adds null to the list that is then turned into CSV.
                    for (int i = 0; i < coleGT.size(); i++) {
                        coleG.add(((HashMap) coleGT.get(i)).get("CAM_SEG_USR_COD_COL_PRO_CAR"));
                    }

                    for (int i = 0; i < coleLT.size(); i++) {
                        coleL.add(((HashMap) coleLT.get(i)).get("CAM_SEG_USR_COD_COL_PRO_CAR"));
                    }

                    String sColeG = "";
                    String sColeL = "";
                    // An empty list leaves the string empty, so COL_G or COL_L is sent as ""
                    // rather than an empty CSV.
                    if ((coleG != null) && (!coleG.isEmpty())) {
                        sColeG = UtilsServidor.arrayList2csv(coleG);
                    }
                    if ((coleL != null) && (!coleL.isEmpty())) {
                        sColeL = UtilsServidor.arrayList2csv(coleL);
                    }

                    try {
                        setClientIdentifier(con, usrId);

                        // Every key except ACTIVACION_CONF is always sent, with an empty string
                        // when the user has no value, so each CLIENTCONTEXT variable is
                        // overwritten rather than left from an earlier setting.
                        Map param = new HashMap();
                        // ACTIVACION_CONF is sent only when the system property is defined;
                        // otherwise that variable stays as the clearing procedure left it.
                        String actConf = System.getProperty("sicas.activa.confidencialidad");
                        if (actConf != null) {
                            param.put("ACTIVACION_CONF", actConf);
                        }
                        param.put("USER_TUTOR", tutor);

                        if ((mod_id != null) && (!mod_id.equalsIgnoreCase(""))) {
                            param.put("MOD_ID", mod_id);
                        } else {
                            param.put("MOD_ID", "");
                        }
                        if ((pro_id != null) && (!pro_id.equalsIgnoreCase(""))) {
                            param.put("PRO_ID", pro_id);
                        } else {
                            param.put("PRO_ID", "");
                        }
                        if ((cla_id != null) && (!cla_id.equalsIgnoreCase(""))) {
                            param.put("CLA_ID", cla_id);
                        } else {
                            param.put("CLA_ID", "");
                        }
                        if ((sColeG != null) && (!"".equalsIgnoreCase(sColeG))) {
                            param.put("COL_G", sColeG);
                        } else {
                            param.put("COL_G", "");
                        }
                        if ((sColeL != null) && (!"".equalsIgnoreCase(sColeL))) {
                            param.put("COL_L", sColeL);
                        } else {
                            param.put("COL_L", "");
                        }
                        String sPFS_COND_CONF_PROT_SISP = isu.getValor("PFS_COND_CONF_PROT_SISP");
                        // A missing PFS_COND_CONF_PROT_SISP value defaults to "N", so the variable
                        // is always set.
                        if (sPFS_COND_CONF_PROT_SISP == null) {
                            sPFS_COND_CONF_PROT_SISP = "N";
                        }
                        param.put("PFS_COND_CONF_PROT_SISP", sPFS_COND_CONF_PROT_SISP);


                        setApplicationContext(con, param);
                    } catch (DatosException de) {
                        // If setting the identifier or the context fails, the context is cleared
                        // again so the connection is not left with a partial set of values; the
                        // client identifier set just before may remain.
                        clearContext(con);
                        myLog.error("Error 5 en setDatosConexion, " + de);
                    }

                    // The extra query runs only when debug logging is on; it reads back the values
                    // stored in the database, and its failures are logged and never affect the
                    // connection returned.
                    if (myLog.isDebugEnabled()) //SI LOG DEBUG ACTIVO COMPROBAMOS QUE VARIABLE TOMA
                    {
                        Statement stat = null;
                        ResultSet rs = null;
                        try {
                            stat = con.createStatement();

                            // This uses sys_context and DUAL, so it relies on Oracle syntax.
                            rs = stat.executeQuery("select sys_context('USERENV','CLIENT_IDENTIFIER')||'-'||"
                                    + "sys_context('CLIENTCONTEXT','MOD_ID')||'-'||sys_context('CLIENTCONTEXT','PRO_ID')||'-'"
                                    + "||sys_context('CLIENTCONTEXT','CLA_ID')||'-'||sys_context('CLIENTCONTEXT','USER_TUTOR')||'-'"
                                    + "||sys_context('CLIENTCONTEXT','COL_G')||'-'||sys_context('CLIENTCONTEXT','COL_L')||'-'||sys_context('CLIENTCONTEXT','PFS_COND_CONF_PROT_SISP') FROM DUAL");
                            if (rs.next()) {
                                myLog.debug("Las variables en BD son " + rs.getString(1));
                            }


                        } catch (Exception e) {
                            myLog.error("Error al consultar las variables de bd " + e);
                        } finally {
                            // The result set is closed before its statement; a close failure is
                            // logged only when debug is enabled.
                            try {
                                if (rs != null) {
                                    rs.close();
                                }
                                if (stat != null) {
                                    stat.close();
                                }
                            } catch (SQLException sqle) {
                                if (myLog.isDebugEnabled()) {
                                    myLog.error("Error al cerrar el Resultset " + sqle);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a DatosException from the clearing calls, is only logged
            // here; the caller always gets the same connection back, possibly without session
            // data.
            myLog.error("Error 6 en setDatosConexion, " + e);
        }
        return con;
    }

    /**
     * Función que determina si la transacción está activa Se puede invocar con la sessionContext o
     * con la userTransaction
     *
     * @param oContexto se envia el contexto, sessionContext o userTransaction
     * @return boolean
     */
    public static boolean transaccionActiva(Object oContexto) {

        // The result starts as true, so a SessionContext not marked rollback-only, or a
        // UserTransaction in any state not listed below, counts as active.
        boolean retorno = true;
        if (myLog.isDebugEnabled()) {
            myLog.debug("Inicio función transacción activa");
        }
        try {
            if (oContexto == null) {
                retorno = false;

            } else {
                if (oContexto instanceof SessionContext) {
                    if (((SessionContext) oContexto).getRollbackOnly()) {
                        retorno = false;
                    }
                } else if (oContexto instanceof UserTransaction) {
                    if (myLog.isDebugEnabled()) {
                        myLog.debug("transaccionActiva: se ha recibido un objeto UserTransaction");
                    }
                    int status = (((UserTransaction) oContexto).getStatus());
                    if (myLog.isDebugEnabled()) {
                        myLog.debug("Status" + status);
                    }

                    // Active, marked-rollback, preparing, prepared and unknown states all count as
                    // active; only states with no transaction, or one that is finishing or
                    // finished, return false.
                    if ((status == Status.STATUS_NO_TRANSACTION)
                            || (status == Status.STATUS_COMMITTING)
                            || (status == Status.STATUS_ROLLEDBACK)
                            || (status == Status.STATUS_COMMITTED)
                            || (status == Status.STATUS_ROLLING_BACK)) {
                        retorno = false;
                    }
                } else {
                    retorno = false;
                }
            }


        } catch (javax.transaction.SystemException e) {
            myLog.error("transaccionActiva(Object oContexto). Excepción.\n oInfoError:", e);
            retorno = false;
        } catch (java.lang.IllegalStateException ise) {
            retorno = false;
        }

        if (myLog.isDebugEnabled()) {
            myLog.debug("retorno" + retorno);
        }
        return retorno;

    }

    /*
     * Establecemos variables para CLIENT_IDENTIFIER - USERENV
     */
    /**
     * Establece el cliente identifier llamando al procedimiento PKG_UTIL.SET_USUARIO_VPD
     *
     */
    public static void setClientIdentifier(Connection con, String usrId) throws DatosException {
        Object[] params = new Object[1];
        params[0] = usrId;
        // The empty map passed last is required by consultaProcedure; the single parameter is the
        // user id, which may be any string the session provides.
        UtilesConsultas.getInstancia().consultaProcedure(con, "PKG_UTIL.SET_USUARIO_VPD", params, new HashMap());
    }

    /**
     * Limpiamos el cliente identifier llamando al procedimiento PKG_UTIL.LIMPIAR_USUARIO_VPD
     */
    public static void clearClientIdentifier(Connection con) throws DatosException {
        Object[] params = new Object[0];
        UtilesConsultas.getInstancia().consultaProcedure(con, "PKG_UTIL.LIMPIAR_USUARIO_VPD", params, new HashMap());
    }

    /**
     * Limpiamos el contexto llamando al procedimiento PKG_UTIL.LIMPIAR_SESION_VPD
     */
    public static void clearContext(Connection con) throws DatosException {
        Object[] params = new Object[0];
        UtilesConsultas.getInstancia().consultaProcedure(con, "PKG_UTIL.LIMPIAR_SESION_VPD", params, new HashMap());
    }

    /**
     * Establecemos las variables del contexto CLIENTCONTEXT. Lanza DatosException si la función
     * devuelve -1
     *
     */
    public static void setApplicationContext(Connection con, Map parametros) throws DatosException {
        String contexto = "CLIENTCONTEXT";
        UtilesConsultas utl = UtilesConsultas.getInstancia();
        // A null connection or map returns without setting anything and without raising an error.
        if ((con == null) || (parametros == null)) {
            return;
        } else {
            try {

                // Names and values are collected in the same iteration, so position i in both
                // lists always refers to the same pair, which the procedure needs to match them.
                Iterator it = parametros.keySet().iterator();

                List variables = new ArrayList();

                List valores = new ArrayList();


                while (it.hasNext()) {
                    String clave = (String) it.next();
                    String valor = (String) parametros.get(clave);

                    variables.add(clave);
                    valores.add(valor);
                }


                Object[] params = new Object[3];
                params[0] = contexto;
                params[1] = variables;
                params[2] = valores;

                String res = utl.consultaFunction(con, "PKG_UTIL.SET_VALORES_VPD", params, new HashMap());
                // A non-numeric result from the function throws NumberFormatException, which the
                // DatosException catch does not handle, so it reaches the caller unchanged.
                int out = new Integer(res).intValue();

                // Only -1 is treated as failure; any other number is accepted.
                if (out == -1) {
                    throw new DatosException("ERROR GENERAL DATOS");
                }


            } catch (DatosException de) {
                if (myLog.isDebugEnabled()) {
                    myLog.debug(de);
                }
                throw de;
            }
        }
    }

    /**
     * Only available inside WebLogic; elsewhere a CaosException is thrown before any lookup.
     */
    public static WorkManager getWorkManager() throws CaosException, NamingException {
        WorkManager wm = null;
        if (!weblogic) {
            throw new CaosException("NO EN WEBLOGIC");
        }
        Context ctx=FactoriaConexionesWeblogic.getInitialContext();	

        // The cast fails with ClassCastException if the bound object is not a commonj WorkManager.
        wm = (WorkManager) ctx.lookup("java:global.wm.default");
    
        return wm;
    }

    /**
     * Tuxedo counts as active only when the property equals "activa" ignoring case; a missing
     * property gives false.
     */
    public static boolean isTuxedoActiu() {
        // Tuxedo activo si la propiedad sicas.factoria.dao.tuxedo vale "activa"
        boolean tuxedoActivo = true;
        String conexionTuxedo = System.getProperty("sicas.factoria.dao.tuxedo");
        if (!"activa".equalsIgnoreCase(conexionTuxedo)) {
                tuxedoActivo = false;
        }
        return tuxedoActivo;
    }
    
    
    /**
     * When the service is unavailable an error is added to infoCom, so infoCom must not be null in
     * that case.
     */
    public static boolean isTuxedoDisponible(String servicio, InfoComunicaciones infoCom) {
        if (!SicasWatchDog.servicioDisponible(servicio)) {
                infoCom.addError("NO HAY CONEXION CON TUXEDO");
                return false;
        }
        return true;
    }    

}// FactoriaConexiones
