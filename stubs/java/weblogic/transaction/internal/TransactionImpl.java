/*
 * Stand-in for the WebLogic server's transaction implementation: the thread's JTA transaction
 * (Atomikos here), whose text names it.
 */
package weblogic.transaction.internal;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

public class TransactionImpl implements Transaction {

    private final Transaction delegate;

    public TransactionImpl(Transaction delegate) {
        this.delegate = delegate;
    }

    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
            SystemException {
        delegate.commit();
    }

    public boolean delistResource(XAResource xaRes, int flag) throws SystemException {
        return delegate.delistResource(xaRes, flag);
    }

    public boolean enlistResource(XAResource xaRes) throws RollbackException, SystemException {
        return delegate.enlistResource(xaRes);
    }

    public int getStatus() throws SystemException {
        return delegate.getStatus();
    }

    public void registerSynchronization(Synchronization sync) throws RollbackException, SystemException {
        delegate.registerSynchronization(sync);
    }

    public void rollback() throws SystemException {
        delegate.rollback();
    }

    public void setRollbackOnly() throws SystemException {
        delegate.setRollbackOnly();
    }

    public String toString() {
        return delegate.toString();
    }
}
