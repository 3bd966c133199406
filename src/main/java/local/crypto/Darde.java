/*
 * Produces a hex digest of a string by encrypting it with triple DES under a key read from a
 * resource, then hashing the ciphertext with SHA-1. The key, cipher and digest are static and
 * shared by every instance: the first constructor call builds them and later calls reuse them, and
 * getDarde locks on the class around the shared objects.
 */
package local.crypto;

import java.io.InputStream;

import local.util.Debug;
import local.util.T3Util;

public class Darde {
	private static byte[] clave=null;
	private static Encriptador des3=null;	
	private static SHA1 sha1=null;
	private static String java_version =System.getProperty("java.version");
	
	  public Darde() {
	  	try{
				if(clave==null){
					recuperarClave();
				}
				if(des3==null){
					// Java 1.4 runtimes get the variant that builds its key straight from the
					// bytes instead of through a seeded generator.
					if (java_version.startsWith("1.4")) {
						Debug.warning("Utilizando TripleDESjdk14");
						des3=new TripleDESjdk14(clave);
					} else {			
						des3=new TripleDES(clave);
					}
				}
				synchronized(this){
	  			if(sha1==null){
	  				sha1=new SHA1();
	  			}
				}
	  	}catch(Exception e){
		   Debug.error(this,e);
	    }		
		}
	
	  private void recuperarClave(){
	  	byte []clavefichero=null;
		// Only the first 168 bytes of the file are used. A shorter file makes arraycopy throw,
		// which clears clave and leaves the constructor logging the error with no cipher built.
		clave=new byte[168];
		try{
	  	InputStream is = T3Util.getInputStream("modulos", "zenremex/claveDarde.dat");
		clavefichero=T3Util.getTotalBytesFichero(is);
        	is.close();
        	System.arraycopy(clavefichero,0,clave,0,168);
		}catch(Exception e){
		   Debug.error(this,e);
		   clave=null;
		   throw new RuntimeException(e);
		}
	}
	
	  public String getDarde(String stringDatos){
	  	String retorno=null;	
		
	  	try{
			synchronized(Darde.class){
				String te=des3.encripta(stringDatos);
				retorno = sha1.getHashHex(te.getBytes());
			}
		}catch(Exception e){
			Debug.error(this,e);
		}
		return retorno;
	}
}
