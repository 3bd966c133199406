package net.calnovan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A Hashtable that also keeps its keys in the order they were first put, gives them back in that
 * order, and finds the key of a value.
 */
public class Hashlist extends Hashtable {

	private static final long serialVersionUID = 1L;

	private List orden = new ArrayList();

	public synchronized Object put(Object clave, Object valor) {
		Object anterior = super.put(clave, valor);
		// A key is recorded only when it is new; putting over an existing key keeps its place.
		// Hashtable refuses null values, so a null anterior always means a new key.
		if (anterior == null) {
			orden.add(clave);
		}
		return anterior;
	}

	public synchronized void putAll(Map mapa) {
		for (Object e : mapa.entrySet()) {
			// Goes through put, so new keys join orden in the iteration order of mapa.
			put(((Map.Entry) e).getKey(), ((Map.Entry) e).getValue());
		}
	}

	public synchronized Object remove(Object clave) {
		// Removes the key by value from orden.
		orden.remove(clave);
		return super.remove(clave);
	}

	public synchronized void clear() {
		orden.clear();
		super.clear();
	}

	/** The keys, in the order they were first put. */
	public synchronized Enumeration keys() {
		// A copy, so later changes do not disturb an enumeration in use.
		return Collections.enumeration(new ArrayList(orden));
	}

	/** The first key (in order) whose value equals valor, or null. */
	public synchronized Object getKey(Object valor) {
		for (Object clave : orden) {
			// Stored values are never null, since Hashtable refuses them, so a null valor finds
			// nothing.
			if (valor == null ? get(clave) == null : valor.equals(get(clave))) {
				return clave;
			}
		}
		return null;
	}

	/** Keeps only the keys that claves holds; gives back this same Hashlist. */
	public synchronized Hashlist intersect(List claves) {
		// Iterates over a copy because remove changes orden.
		for (Object clave : new ArrayList(orden)) {
			if (!claves.contains(clave)) {
				remove(clave);
			}
		}
		return this;
	}

	public synchronized Object clone() {
		Hashlist copia = (Hashlist) super.clone();
		// The shallow copy would share orden, so each copy gets its own list.
		copia.orden = new ArrayList(orden);
		return copia;
	}
}
