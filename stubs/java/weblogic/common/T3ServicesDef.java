/*
 * Stand-in for the WebLogic server's T3 services API (JNDI "weblogic.common.T3Services"): here
 * only its file services, as the code calls them.
 */
package weblogic.common;

import weblogic.io.common.IOServicesDef;

public interface T3ServicesDef {

    IOServicesDef io();
}
