/*
 * Encrypts and decrypts strings with triple DES in OFB mode with PKCS#5 padding, through the
 * configured provider. The constructor seeds SHA1PRNG with the supplied bytes before drawing any
 * output, so the 168-bit key and the IV both follow from those bytes. Each call reinitialises the
 * cipher with that same key and IV.
 */
package local.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import local.util.Debug;

public final class TripleDES extends DefProvider implements Encriptador {
	
	private final String ALGORITMO = "TripleDES/OFB/PKCS#5";
	private Cipher cifrador;
	private KeyGenerator kg = null;
	private SecretKey secretkey = null;
	private IvParameterSpec ivparameterspec = null;


	public TripleDES(byte[] clave) {
		try {
			byte[]iv = null;
			addProvider();
			cifrador = Cipher.getInstance(ALGORITMO,PROVIDER_NAME);
			kg = KeyGenerator.getInstance("TripleDES",PROVIDER_NAME);

			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(clave);
			kg.init(168,sr);
			
			secretkey = kg.generateKey();

			// A second generator with the same seed draws the IV independently of how many bytes
			// key generation consumed.
			SecureRandom securerandom = SecureRandom.getInstance("SHA1PRNG");
			securerandom.setSeed(clave);
			iv = new byte[cifrador.getBlockSize()];
			securerandom.nextBytes(iv);
			ivparameterspec = new IvParameterSpec(iv);
			
		} catch (Exception e) {		
			Debug.error(this,e);
		}
	}

	public String encripta(String texto) {
		try {
			cifrador.init(cifrador.ENCRYPT_MODE, secretkey, ivparameterspec);

			// Plain text is encoded with the platform default charset. The ciphertext is mapped
			// one byte per char with ISO-8859-1, so desencripta can recover the exact bytes.
			byte[] textoencriptado = cifrador.doFinal(texto.getBytes());
			return new String(textoencriptado, "ISO-8859-1");
		} catch (Exception e) {
			Debug.error(this,e);
			return null;
		}

	}

	public String desencripta(String texto) {
		try {
			cifrador.init(cifrador.DECRYPT_MODE, secretkey, ivparameterspec);
			byte[] textodesencriptado = cifrador.doFinal(texto.getBytes("ISO-8859-1"));
			return new String(textodesencriptado);
		} catch (Exception e) {
			Debug.error(this,e);
			return null;
		}
	}

}
