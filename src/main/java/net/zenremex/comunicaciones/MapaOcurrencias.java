package net.zenremex.comunicaciones;

import java.util.LinkedHashMap;

/**
 * The occurrences of one field of a SEPE exchange, keyed by their position ("1", "2", ...). In
 * order (enOrden) they are kept as they were put; otherwise a read moves an entry to the end.
 */
public class MapaOcurrencias extends LinkedHashMap {

	private static final long serialVersionUID = 1L;

	public MapaOcurrencias(boolean enOrden) {
		// Access order is on exactly when enOrden is false.
		super(16, 0.75f, !enOrden);
	}
}
