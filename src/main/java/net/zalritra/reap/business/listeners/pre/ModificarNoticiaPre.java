/*
 * Assembles the edit checks: the item must exist, must not clash with another, and needs valid
 * dates. Because the chain stops at the first true result, a missing item skips the rest.
 */
package net.zalritra.reap.business.listeners.pre;

import net.zalritra.reap.business.listeners.action.ErrorNoticiaFechaFin;
import net.zalritra.reap.business.listeners.action.ErrorNoticiaFechaInicio;
import net.zalritra.reap.business.listeners.action.ErrorNoticiaNoExiste;
import net.zalritra.reap.business.listeners.action.ErrorNoticiaYaExiste;

import org.apache.commons.chain.impl.ChainBase;

public class ModificarNoticiaPre extends ChainBase
{
	public ModificarNoticiaPre()
	{
		addCommand(new ErrorNoticiaNoExiste());
		addCommand(new ErrorNoticiaYaExiste());
		addCommand(new ErrorNoticiaFechaInicio());
		addCommand(new ErrorNoticiaFechaFin());
	}
}
