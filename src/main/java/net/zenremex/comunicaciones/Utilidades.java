package net.zenremex.comunicaciones;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.util.T3Util;

/**
 * Helpers of the SISPE reference tables.
 */
public class Utilidades {

	/** The level columns of a reference table's dictionary: VAL_01 to VAL_77. */
	public static final String[] niveles = new String[77];

	static {
		for (int i = 0; i < niveles.length; i++) {
			// Two-digit suffix: i = 0 gives VAL_01, i = 76 gives VAL_77.
			niveles[i] = String.format("VAL_%02d", i + 1);
		}
	}

	/** The dictionary fields of a record, in this order, before the levels and after them. */
	private static final String[] PRIMEROS = { "VAL_ELE_COD" };
	private static final String[] ULTIMOS = { "VAL_DEN_COR", "VAL_DEN_LAR", "VAL_79", "VAL_80" };

	/**
	 * A record as the fixed-width text its checksum is computed on: each field the dictionary
	 * defines (code, levels, descriptions, validity), in that order, padded with spaces to the
	 * length the dictionary gives it.
	 */
	public static String formateaRegistroParaCheckSum(Map infDico, Map infRegistro) {
		List<String> campos = new ArrayList<String>();
		for (String c : PRIMEROS) campos.add(c);
		for (String c : niveles) campos.add(c);
		for (String c : ULTIMOS) campos.add(c);
		StringBuilder registro = new StringBuilder();
		for (String campo : campos) {
			// A field the dictionary lacks is left out entirely, not padded.
			if (infDico.containsKey(campo)) {
				// A missing value becomes all spaces of the field's width.
				String valor = infRegistro.get(campo) == null ? "" : (String) infRegistro.get(campo);
				// The dictionary holds each width as text; a non-numeric one throws
				// NumberFormatException.
				int longitud = Integer.parseInt(((String) infDico.get(campo)).trim());
				// At least 1, since a width of 0 makes an invalid format. "7" in width 3 gives "7
				// "; a longer value is not cut, so "ABC" in width 2 stays "ABC".
				registro.append(String.format("%-" + Math.max(longitud, 1) + "s", valor));
			}
		}
		return registro.toString();
	}

	/**
	 * The table names listed in a file of the usuarios file system (one a line) as a list for an
	 * SQL IN: 'A','B'.
	 */
	public static String transformaFicheroTablasAWhereString(String nomFichero) throws IOException, NamingException {
		StringBuilder tablas = new StringBuilder();
		BufferedReader lector = T3Util.leeFichero("usuarios", nomFichero);
		// A null reader is reported as a missing file.
		if (lector == null) {
			throw new IOException("No existe el fichero " + nomFichero);
		}
		try {
			String linea;
			while ((linea = lector.readLine()) != null) {
				// Blank lines are skipped, so an empty file gives an empty string. Quotes are
				// doubled: O'X becomes 'O''X'.
				if (!linea.trim().isEmpty()) {
					tablas.append(tablas.length() > 0 ? "," : "").append('\'')
							.append(linea.trim().replace("'", "''")).append('\'');
				}
			}
		} finally {
			// Closed even when a read fails.
			lector.close();
		}
		return tablas.toString();
	}
}
