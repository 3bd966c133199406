/*
 * Stand-in for the WebLogic server's T3 file services: the file systems by their registered name.
 */
package weblogic.io.common;

import weblogic.common.T3Exception;

public interface IOServicesDef {

    T3FileSystem getFileSystem(String name) throws T3Exception;
}
