/*
 * Wraps a SHA-1 MessageDigest from the configured provider and returns the digest as raw bytes, as
 * hex text, or as a string decoded with ENCODING. The string overloads encode their input with
 * ENCODING before hashing. update feeds data in pieces, and the no-argument forms finish that
 * accumulated digest. Results are kept in instance fields and then returned, so a failing call
 * logs the error and returns the previous call's value. The digest and these fields are shared per
 * instance, so concurrent callers need outside locking, as Darde provides.
 */
package local.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import local.util.Debug;


public class SHA1 extends DefProvider {

	MessageDigest sha = null;
	byte[] hash;
	String hexaSHA=null;
	 
	String strSHA=null;
	
	public SHA1(){
		addProvider();
		try{
			addProvider();
			// If the provider or algorithm is missing, sha stays null and later digest calls fail
			// with a logged exception.
			sha =  MessageDigest.getInstance("SHA-1",PROVIDER_NAME);
		}catch(NoSuchAlgorithmException e){
			Debug.error(this,e);
		}catch(NoSuchProviderException e){			
			Debug.error(this,e);
		}catch(Exception e){			
			Debug.error(this,e);
		}
	}



	public void update(String stringDatos){
		try{
			update(stringDatos.getBytes(ENCODING));
		}catch(Exception e){
			Debug.error(this,e);
		}
	}

	public void update(byte []bytesDatos){
		sha.update(bytesDatos);
	}

	public byte[] getHash(String stringDatos){
		byte[] byteDatos=null;
		try{
			byteDatos=stringDatos.getBytes(ENCODING);
		}catch(Exception e){
			Debug.error(this,e);
		}
		return getHash(byteDatos);
  }

	
	public byte []getHash(byte[] bytesDatos){
		try{
			// digest(byte[]) hashes any pending update data together with these bytes, then resets
			// the digest for the next use.
			hash = sha.digest(bytesDatos);
		}catch(Exception e){
			Debug.error(this,e);
		}

		return hash;
	}
	
	
	
	public byte []getHash(){
		try{
		hash = sha.digest();
		}catch(Exception e){
			Debug.error(this,e);
		}
		
		return hash;
	}

	public String getHashHex(String stringDatos){
	try{
		hexaSHA=Util.toString(getHash(stringDatos));
	}catch(Exception e){
		Debug.error(this,e);
	}
		return hexaSHA;
	}

	public synchronized String getHashHex(byte []bytesDatos){
 		try{
			hexaSHA=Util.toString(getHash(bytesDatos));
		}catch(Exception e){
			Debug.error(this,e);
		}
		return hexaSHA;
	}

	public String getHashHex(){
	  try{
			hexaSHA=Util.toString(getHash());
		}catch(Exception e){
			Debug.error(this,e);
		}
		return hexaSHA;
	}

	public String getHashString(String stringDatos){
		try{
			strSHA = new String(getHash(stringDatos),ENCODING);	
		}catch(Exception e){
			Debug.error(this,e);
		}
		return strSHA;
	}
	
	public String getHashString(byte []bytesDatos){
		try{
			strSHA =new String(getHash(bytesDatos),ENCODING);
		}catch(Exception e){
			Debug.error(this,e);
		}
		return strSHA;
	}
			
	public String getHashString(){
		try{
			strSHA =new String(getHash(),ENCODING);
		}catch(Exception e){
			Debug.error(this,e);
		}
		return strSHA;
	}


}
