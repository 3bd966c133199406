/*
 * Stand-in for the WebLogic EJB container's session context, as the container hands it to a
 * session bean: setRollbackOnly marks the thread's JTA transaction, where there is one, for
 * rollback. The code calls nothing else of it; the other members are not available here.
 */
package weblogic.ejb;

import java.security.Identity;
import java.security.Principal;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.SessionContext;
import javax.ejb.TimerService;
import javax.transaction.Transaction;
import javax.transaction.UserTransaction;
import javax.xml.rpc.handler.MessageContext;

import weblogic.transaction.TxHelper;

@SuppressWarnings("deprecation")
public class ContextoSesion implements SessionContext {

    /**
     * When no transaction is on the thread this does nothing, whereas an EJB container throws
     * IllegalStateException for a call outside a transaction.
     */
    public void setRollbackOnly() {
        try {
            Transaction tx = TxHelper.getTransaction();
            if (tx != null) {
                tx.setRollbackOnly();
            }
        } catch (Exception e) {
            throw new IllegalStateException("setRollbackOnly", e);
        }
    }

    private static UnsupportedOperationException noDisponible() {
        return new UnsupportedOperationException("Not available in this server's session context");
    }

    /**
     * Each of these throws UnsupportedOperationException in this stub, where a container answers
     * them; getRollbackOnly there tells whether the transaction is marked for rollback.
     */
    public boolean getRollbackOnly() { throw noDisponible(); }
    public EJBLocalObject getEJBLocalObject() { throw noDisponible(); }
    public EJBObject getEJBObject() { throw noDisponible(); }
    public MessageContext getMessageContext() { throw noDisponible(); }
    public <T> T getBusinessObject(Class<T> businessInterface) { throw noDisponible(); }
    public Class getInvokedBusinessInterface() { throw noDisponible(); }
    public boolean wasCancelCalled() { throw noDisponible(); }
    public EJBHome getEJBHome() { throw noDisponible(); }
    public EJBLocalHome getEJBLocalHome() { throw noDisponible(); }
    public Properties getEnvironment() { throw noDisponible(); }
    public Identity getCallerIdentity() { throw noDisponible(); }
    public Principal getCallerPrincipal() { throw noDisponible(); }
    public boolean isCallerInRole(Identity role) { throw noDisponible(); }
    public boolean isCallerInRole(String roleName) { throw noDisponible(); }
    public UserTransaction getUserTransaction() { throw noDisponible(); }
    public TimerService getTimerService() { throw noDisponible(); }
    public Object lookup(String name) { throw noDisponible(); }
    public Map<String, Object> getContextData() { throw noDisponible(); }
}
