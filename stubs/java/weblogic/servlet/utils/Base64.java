/*
 * Stand-in for the WebLogic server's servlet utilities: Base64 decoding, done by the JDK.
 */
package weblogic.servlet.utils;

public class Base64 {

    public static byte[] decode(String encoded) {
        return java.util.Base64.getDecoder().decode(encoded);
    }
}
