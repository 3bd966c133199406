package net.calnovan.datos.ordenacion;

import java.util.Comparator;
import java.util.Map;

import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;

/**
 * Orders data maps by the date (Fecha text) under one field, by day: ascending or descending, with
 * rows without a date first or last. Two rows compare equal when their dates fall on the same day.
 */
public class OrdenadorFecha implements Comparator {

	/**
	 * Each row must be a Map. A null row counts as a row without a date.
	 */
	private final String campo;
	private final boolean descendente;
	private final boolean nulosPrimero;

	public OrdenadorFecha(String campo, boolean descendente, boolean nulosPrimero) {
		this.campo = campo;
		this.descendente = descendente;
		this.nulosPrimero = nulosPrimero;
	}

	public int compare(Object o1, Object o2) {
		Fecha f1 = fecha((Map) o1);
		Fecha f2 = fecha((Map) o2);
		// Rows without a date go first or last whatever descendente says; descendente only
		// reverses dated rows.
		if (f1 == null || f2 == null) {
			if (f1 == f2) {
				// Two rows without a date compare equal, so a stable sort keeps their order.
				return 0;
			}
			// With nulosPrimero, a missing f1 gives -1 and a missing f2 gives 1.
			return (f1 == null) == nulosPrimero ? -1 : 1;
		}
		int orden = f1.comparaFechas(f2);
		return descendente ? -orden : orden;
	}

	/** The row's date; a missing or unreadable one counts as no date. */
	private Fecha fecha(Map fila) {
		Object valor = fila == null ? null : fila.get(campo);
		// "" counts as no date.
		if (valor == null || "".equals(valor)) {
			return null;
		}
		try {
			return new Fecha(valor);
		} catch (FechaException e) {
			// An unreadable date sorts with the missing ones; it never stops the sort.
			return null;
		}
	}
}
