/*
 * Generic service whose consultarEmail returns the same SicasVO subtype it receives.
 */
package net.zenremex.gescorreo.interfaces;

import javax.ejb.SessionContext;

import net.zenremex.clases.DatosException;
import net.obj.SicasVO;

public interface IServiceGesCorreo <T extends SicasVO> 
{
	T	consultarEmail(T vo, SessionContext ctx)		throws DatosException;
}
