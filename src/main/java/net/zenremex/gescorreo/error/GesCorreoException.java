/*
 * Represents an error from the mail manager, with a flag marking a failed send that stays false
 * except through the four-argument constructor.
 */
package net.zenremex.gescorreo.error;

import net.calnovan.SicasException;

public class GesCorreoException extends SicasException {
	private boolean sendFailed = false;
	public boolean isSendFailed() {
		 return sendFailed;
	}

	public GesCorreoException(){
		super("Error detectado por el Gestor de Correo.");
	}

	public GesCorreoException(String textoError) {
		super(textoError);
	}
	
	public GesCorreoException(String textoError, Throwable error){
		super(textoError, error);
	}

	public GesCorreoException(Throwable error){
		super("Error detectado por el Gestor de Correo del tipo " + error.toString(), error);
	}

	
	/**
	 * Builds the message from the cause's toString(), as the one-argument form does, so error must
	 * not be null.
	 */
	public GesCorreoException(String textoError, Throwable error, boolean sendFailed){
		super("Error detectado por el Gestor de Correo del tipo " + error.toString(), error);
		this.sendFailed = sendFailed;
	}
	

}
