package net.calnovan;

import java.util.HashMap;
import java.util.Map;

/**
 * A HashMap that can be made not modifiable (setNoModi(true)): then every change throws
 * UnsupportedOperationException. The value-table cache hands its maps out this way.
 */
public class HashMapNM extends HashMap {

	private static final long serialVersionUID = 1L;

	/**
	 * Modifiable until setNoModi(true), and the flag can be turned back.
	 */
	private boolean noModi = false;

	public void setNoModi(boolean noModi) {
		this.noModi = noModi;
	}

	private void compruebaModificable() {
		if (noModi) {
			throw new UnsupportedOperationException("Mapa no modificable");
		}
	}

	/**
	 * Only put, putAll, remove and clear check the flag.
	 */
	public Object put(Object clave, Object valor) {
		compruebaModificable();
		return super.put(clave, valor);
	}

	public void putAll(Map mapa) {
		compruebaModificable();
		super.putAll(mapa);
	}

	public Object remove(Object clave) {
		compruebaModificable();
		return super.remove(clave);
	}

	public void clear() {
		compruebaModificable();
		super.clear();
	}
}
