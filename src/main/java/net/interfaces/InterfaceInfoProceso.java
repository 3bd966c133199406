package net.interfaces;

import java.util.List;

import net.obj.InfoError;

/**
 * A request or answer of a process: module, process, action, key, data blocks and errors.
 */
public interface InterfaceInfoProceso {

	public String getModulo();

	public String getProceso();

	public String getAccion();

	public String getClave();

	public List<Object> getDatos();

	/**
	 * In InfoProceso an index past the end gives null.
	 */
	public Object getDatos(int indice);

	public void addDatos(Object datos);

	/**
	 * Despite the name, a list of error codes, each kept once.
	 */
	public InfoError getMapaMsgErrores();

	public String getFechaServidor();

	public InterfaceTV getInterfaceTV();
}
