/*
 * Assembles the creation checks in order: duplicate, start date, then end date. Commons Chain
 * stops at the first command that returns true.
 */
package net.zalritra.reap.business.listeners.pre;

import net.zalritra.reap.business.listeners.action.ErrorNoticiaFechaFin;
import net.zalritra.reap.business.listeners.action.ErrorNoticiaFechaInicio;
import net.zalritra.reap.business.listeners.action.ErrorNoticiaYaExiste;

import org.apache.commons.chain.impl.ChainBase;

public class CrearNoticiaPre extends ChainBase
{
	public CrearNoticiaPre()
	{
		addCommand(new ErrorNoticiaYaExiste());
		addCommand(new ErrorNoticiaFechaInicio());
		addCommand(new ErrorNoticiaFechaFin());
	}
}
