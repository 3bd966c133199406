/*
 * Service contract for the news operations and mailing: each method takes a request object of a
 * SicasVO subtype and returns one of the same type, and any of them may throw DatosException.
 */
package net.zalritra.reap.interfaces;

import net.zenremex.clases.DatosException;
import net.obj.SicasVO;

public interface IServiceReap <T extends SicasVO> {

	T consultarListaNoticias(T entrada) throws DatosException;
	T crearNoticia(T entrada) throws DatosException;
	T consultarNoticia(T entrada) throws DatosException;
	T modificarNoticia(T entrada) throws DatosException;
	T eliminarNoticia(T entrada) throws DatosException;
	T enviarMailing(T entrada) throws DatosException;

}
