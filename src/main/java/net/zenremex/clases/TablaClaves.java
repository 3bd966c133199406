/*
 * Untyped Hashtable that holds the loaded configuration keys and values.
 */
package net.zenremex.clases;

import java.util.Hashtable;

public class TablaClaves extends Hashtable {

}
