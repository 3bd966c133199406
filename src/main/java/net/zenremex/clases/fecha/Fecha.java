package net.zenremex.clases.fecha;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date (with its time) and its one text format: "dd/MM/yyyy", or "dd/MM/yyyy HH:mm:ss" with the
 * time. Both are read back by the constructor; comparisons are by day unless told otherwise.
 */
public class Fecha implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String FORMATO = "dd/MM/yyyy";
	public static final String FORMATO_SEGUNDOS = "dd/MM/yyyy HH:mm:ss";
	/**
	 * Formats are tried longest first. parse need not consume the whole text, so "dd/MM/yyyy"
	 * alone would accept a text with a time and drop the time.
	 */
	private static final String[] FORMATOS_LECTURA = { FORMATO_SEGUNDOS, "dd/MM/yyyy HH:mm", FORMATO };

	private final Date fecha;

	/** Now. */
	public Fecha() {
		fecha = new Date();
	}

	public Fecha(Date fecha) throws FechaException {
		if (fecha == null) {
			throw new FechaException("Fecha nula");
		}
		// The Date is copied, so later changes to the caller's Date do not reach this Fecha.
		this.fecha = new Date(fecha.getTime());
	}

	public Fecha(String texto) throws FechaException {
		fecha = parse(texto);
	}

	/** From a Fecha, a Date or a text in the Fecha format. */
	public Fecha(Object valor) throws FechaException {
		if (valor instanceof Fecha) {
			fecha = ((Fecha) valor).getFecha();
		} else if (valor instanceof Date) {
			fecha = new Date(((Date) valor).getTime());
		} else if (valor instanceof String) {
			fecha = parse((String) valor);
		} else {
			throw new FechaException("Fecha no valida: " + valor);
		}
	}

	private static Date parse(String texto) throws FechaException {
		if (texto != null) {
			for (String formato : FORMATOS_LECTURA) {
				SimpleDateFormat sdf = new SimpleDateFormat(formato);
				// Not lenient, so a day or month out of range fails instead of rolling into the
				// next month.
				sdf.setLenient(false);
				try {
					return sdf.parse(texto.trim());
				} catch (ParseException e) {
					// next format
				}
			}
		}
		// Null text and text matching no format both end here.
		throw new FechaException("Fecha no valida: " + texto);
	}

	/** Today's date as text. */
	public static String getFechaHoy() {
		return new Fecha().formatea(FORMATO);
	}

	/** True when texto is a date in the Fecha format. */
	public boolean esFechaValida(String texto) {
		try {
			parse(texto);
			return true;
		} catch (FechaException e) {
			return false;
		}
	}

	public Date getFecha() {
		return new Date(fecha.getTime());
	}

	private String formatea(String formato) {
		// SimpleDateFormat keeps state while formatting, so one is made per call. It uses the
		// JVM's default time zone.
		return new SimpleDateFormat(formato).format(fecha);
	}

	public String fechaAString() throws FechaException {
		return formatea(FORMATO);
	}

	public String fechaSegundosAString() throws FechaException {
		return formatea(FORMATO_SEGUNDOS);
	}

	/** The date without its time, as text. */
	public String getFechaCorta() throws FechaException {
		return formatea(FORMATO);
	}

	/** The date as text with the time when conHora, and its seconds when conSegundos too. */
	public String toFormatoIdioma(boolean conHora, boolean conSegundos) {
		return formatea(!conHora ? FORMATO : conSegundos ? FORMATO_SEGUNDOS : "dd/MM/yyyy HH:mm");
	}

	public Timestamp fecha2Timestamp() {
		return new Timestamp(fecha.getTime());
	}

	/** The day as an SQL date literal. */
	public String fecha2Query() {
		// Only the day goes into the literal, and the time is lost.
		return "TO_DATE('" + formatea(FORMATO) + "','DD/MM/YYYY')";
	}

	/** Negative, zero or positive as this date is before, on or after otra (by day, or to the second conHora). */
	public int comparaFechas(Fecha otra, boolean conHora) {
		// A null otra throws NullPointerException; only isIgualQue checks for it.
		return conHora ? fecha.compareTo(otra.fecha) : dia(fecha).compareTo(dia(otra.fecha));
	}

	public int comparaFechas(Fecha otra) {
		return comparaFechas(otra, false);
	}

	/** True when both dates fall on the same day; FechaException when there is no other date. */
	public boolean isIgualQue(Fecha otra) throws FechaException {
		if (otra == null) {
			throw new FechaException("Fecha nula");
		}
		return comparaFechas(otra) == 0;
	}

	public boolean isMenorQue(Fecha otra) {
		return comparaFechas(otra) < 0;
	}

	public boolean isMenorIgualQue(Fecha otra) {
		return comparaFechas(otra) <= 0;
	}

	private static Date dia(Date d) {
		// The start of the day in the JVM's default time zone.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	@Override
	public boolean equals(Object obj) {
		// equals compares to the millisecond, while isIgualQue compares by day, so two dates on
		// the same day can still be unequal.
		return obj instanceof Fecha && fecha.equals(((Fecha) obj).fecha);
	}

	/** By day, so that dates isIgualQue finds equal hash alike too. */
	@Override
	public int hashCode() {
		return dia(fecha).hashCode();
	}

	@Override
	public String toString() {
		return formatea(FORMATO);
	}
}
