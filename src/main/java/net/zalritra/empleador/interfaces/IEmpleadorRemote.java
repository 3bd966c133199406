/*
 * Remote contract for the six basic employer operations; each takes the request wrapped in an
 * InfoEplVO, returns the resulting Empleador and reports failures as DatosException.
 */
package net.zalritra.empleador.interfaces;

import net.zenremex.clases.DatosException;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;

public interface IEmpleadorRemote{
	public Empleador crear(InfoEplVO infoEpl) throws DatosException;
	public Empleador desactivar(InfoEplVO infoEpl) throws DatosException;
	public Empleador consultar(InfoEplVO infoEpl) throws DatosException;
	public Empleador activar(InfoEplVO infoEpl) throws DatosException;
	public Empleador modificar(InfoEplVO infoEpl) throws DatosException;		
	public Empleador eliminar(InfoEplVO infoEpl) throws DatosException;
}
