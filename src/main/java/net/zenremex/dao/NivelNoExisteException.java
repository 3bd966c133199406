/*
 * Checked exception that HTree.putNodoEnNivel throws when the requested level slot is null.
 */
package net.zenremex.dao;

public class NivelNoExisteException extends Exception {

  public NivelNoExisteException() { super(); }
  public NivelNoExisteException(String mensaje) { super(mensaje); }

}
