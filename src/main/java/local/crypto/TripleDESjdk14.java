/*
 * Encrypts and decrypts strings with triple DES through the default JCE provider, using the
 * cipher's default mode and padding. The key is built directly from the supplied bytes through
 * DESedeKeySpec, with no IV and no seeded generator. Ciphertext is carried as an ISO-8859-1
 * string.
 */
package local.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import local.util.Debug;

public final class TripleDESjdk14 implements Encriptador {

	private final String ALGORITMO = "TripleDES";
	private Cipher cifrador;
	private SecretKey secretkey = null;


	public TripleDESjdk14(byte[] clave) {
		try {
			cifrador = Cipher.getInstance(ALGORITMO);
			SecretKeyFactory skf=SecretKeyFactory.getInstance(ALGORITMO);
			// DESedeKeySpec takes the first 24 bytes of clave as key material and throws if fewer
			// are given.
			DESedeKeySpec deskeySpec = new DESedeKeySpec(clave);
			secretkey = skf.generateSecret(deskeySpec);
		} catch (Exception e) {
			Debug.error(this,e);
		}
	}

	public String encripta(String texto) {
		try {
			cifrador.init(cifrador.ENCRYPT_MODE, secretkey);
			byte[] textoencriptado = cifrador.doFinal(texto.getBytes());
			// ISO-8859-1 maps each ciphertext byte to one char, so decoding the string back gives
			// the same bytes.
			return new String(textoencriptado, "ISO-8859-1");
		} catch (Exception e) {
			Debug.error(this,e);
			return null;
		}
	}

	public String desencripta(String texto) {
		try {
			cifrador.init(cifrador.DECRYPT_MODE, secretkey);
			byte[] textodesencriptado = cifrador.doFinal(texto.getBytes("ISO-8859-1"));
			return new String(textodesencriptado);
		} catch (Exception e) {
			Debug.error(this,e);
			return null;
		}
	}
	
}
