/*
 * Before deletion, this only confirms through ErrorNoticiaNoExiste that the news item can be
 * found.
 */
package net.zalritra.reap.business.listeners.pre;

import net.zalritra.reap.business.listeners.action.ErrorNoticiaNoExiste;

import org.apache.commons.chain.impl.ChainBase;

public class EliminarNoticiaPre extends ChainBase
{
	public EliminarNoticiaPre()
	{
		addCommand(new ErrorNoticiaNoExiste());
	}
}
