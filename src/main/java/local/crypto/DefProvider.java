/*
 * Holds the provider name, provider class and text encoding that the crypto subclasses use, and
 * registers that provider with the JCE. Setters change these per instance; addProvider reads the
 * current values, skips registration when a provider of that name is already present, and logs any
 * reflection failure.
 */
package local.crypto;

import java.security.Provider;
import java.security.Security;

import local.util.Debug;

public class DefProvider{
 	protected String PROVIDER_CLASS="cryptix.jce.provider.CryptixCrypto";
	protected String PROVIDER_NAME="CryptixCrypto";
	protected String ENCODING="ISO-8859-1";
	
	public DefProvider() {
	}
	public void setEncoding(String encoding){
		ENCODING=encoding;
	}
	public String getEncoding(){
		return ENCODING;
	}

	public void setProviderName(String providerName){
		PROVIDER_NAME=providerName;
	}
	public String getProviderName(){
		return PROVIDER_NAME;
	}
	public void setProviderClass(String providerClass){
		PROVIDER_CLASS=providerClass;
	}
	public String getProviderClass(){
		return PROVIDER_CLASS;
	}

	protected void addProvider(){
		try{
			if (Security.getProvider(PROVIDER_NAME) == null) {
				Security.addProvider((Provider) Class.forName(PROVIDER_CLASS).getConstructor(null).newInstance(null));
			}
		}catch(Exception e){
			Debug.error(this,e);
		}
	}
}
