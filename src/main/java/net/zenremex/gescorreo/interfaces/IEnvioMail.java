/*
 * Contract for sending one IMailEnviable and reporting whether mail data is present.
 */
package net.zenremex.gescorreo.interfaces;

import net.zenremex.gescorreo.error.GesCorreoException;

public interface IEnvioMail
{
	void enviar(IMailEnviable mailEnviable) throws GesCorreoException;
	boolean isEmpty();
}
