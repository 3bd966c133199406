/*
 * Stand-in for the WebLogic server's T3 file system: a named folder of this machine.
 */
package weblogic.io.common;

import java.io.File;

public class T3FileSystem {

    private final File root;

    public T3FileSystem(File root) {
        this.root = root;
    }

    public T3File getFile(String path) {
        return new T3File(new File(root, path));
    }
}
