/*
 * Stand-in for the WebLogic server's initial context factory: new InitialContext() (named in
 * jndi.properties) and weblogic.jndi.Environment both reach the one shared in-memory context.
 */
package weblogic.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class WLInitialContextFactory implements InitialContextFactory {

    static final MemoryContext ROOT = new MemoryContext();

    /**
     * Ignores the environment, unlike WebLogic.
     */
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return ROOT;
    }
}
