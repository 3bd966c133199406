/*
 * Supplies one outgoing message's recipients, copy recipients, placeholder params, attachments and
 * inline logos. setLogos lets a sender store default logos back on it.
 */
package net.zenremex.gescorreo.interfaces;

import java.util.List;
import java.util.Map;

import net.zenremex.gescorreo.catalog.AdjuntoCorreo;
import net.zenremex.gescorreo.catalog.LogoInscrustado;

public interface IMailEnviable
{
	List<String> 					getDestinatarios();
	List<String>					getDestinatariosCopia();
	Map<String,String>				getParams();
	List<AdjuntoCorreo>				getAdjuntos();
	Map<String,LogoInscrustado>		getLogos();
	void							setLogos(Map<String,LogoInscrustado> logos);
}
