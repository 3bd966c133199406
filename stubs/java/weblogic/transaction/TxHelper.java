/*
 * Stand-in for the WebLogic server's TxHelper: the thread's transaction, from the transaction
 * manager bound in the server's JNDI tree.
 */
package weblogic.transaction;

import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import weblogic.jndi.Environment;
import weblogic.transaction.internal.TransactionImpl;

public class TxHelper {

    /** The current thread's transaction, or null outside one. */
    public static Transaction getTransaction() throws NamingException, SystemException {
        TransactionManager tm = (TransactionManager) new Environment().getInitialContext()
                .lookup("javax.transaction.TransactionManager");
        Transaction tx = tm.getTransaction();
        return tx == null ? null : new TransactionImpl(tx);
    }

    public static UserTransaction getUserTransaction() throws NamingException {
        return (UserTransaction) new Environment().getInitialContext().lookup("javax.transaction.UserTransaction");
    }

    public static String status2String(int status) {
        switch (status) {
        case Status.STATUS_ACTIVE: return "Active";
        case Status.STATUS_MARKED_ROLLBACK: return "Marked rollback";
        case Status.STATUS_PREPARED: return "Prepared";
        case Status.STATUS_COMMITTED: return "Committed";
        case Status.STATUS_ROLLEDBACK: return "Rolled back";
        case Status.STATUS_UNKNOWN: return "Unknown";
        case Status.STATUS_NO_TRANSACTION: return "No transaction";
        case Status.STATUS_PREPARING: return "Preparing";
        case Status.STATUS_COMMITTING: return "Committing";
        case Status.STATUS_ROLLING_BACK: return "Rolling back";
        default: return "Status " + status;
        }
    }
}
