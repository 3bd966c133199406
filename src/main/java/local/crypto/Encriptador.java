/*
 * Contract for reversible string encryption, met by both triple DES classes.
 */
package local.crypto;

public interface Encriptador {

	public String encripta(String texto);

	public String desencripta(String texto);

}
