/*
 * Stand-in for the WebLogic server's weblogic.jndi.Environment: every context it gives is the one
 * shared in-memory context of this process (the server's JNDI tree), whatever the provider URL.
 */
package weblogic.jndi;

import javax.naming.Context;
import javax.naming.NamingException;

public class Environment {

    /** The admin server is this same process here, so the URL changes nothing. */
    public void setProviderUrl(String url) {
    }

    public Context getInitialContext() throws NamingException {
        return WLInitialContextFactory.ROOT;
    }

    /** The named subcontext; NameNotFoundException when it was never created. */
    public Context getContext(String name) throws NamingException {
        return (Context) getInitialContext().lookup(name);
    }
}
