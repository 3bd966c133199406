package net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of data maps with the errors met while building it.
 */
public class InfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start empty, but setLista(null) and setErrores(null) leave null.
	 */
	private List lista = new ArrayList();
	private List errores = new ArrayList();

	public List getLista() {
		return lista;
	}

	public void setLista(List lista) {
		this.lista = lista;
	}

	public List getErrores() {
		return errores;
	}

	public void setErrores(List errores) {
		this.errores = errores;
	}
}
