package net.obj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The error codes a process answers with, in the order they were added and each only once.
 */
public class InfoError extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	public void addError(String codigo) {
		// Null is ignored. A repeated code keeps its first position.
		if (codigo != null && !contains(codigo)) {
			add(codigo);
		}
	}

	/**
	 * codigos must not be null.
	 */
	public void addError(Collection<String> codigos) {
		for (String codigo : codigos) {
			addError(codigo);
		}
	}

	public List<String> getCodigosErrores() {
		// A copy, so changes to it don't reach the process.
		return new ArrayList<String>(this);
	}
}
