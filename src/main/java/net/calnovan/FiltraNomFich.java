package net.calnovan;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts the file names that match a pattern with the wildcards "*" (any text) and "?" (one
 * character).
 */
public class FiltraNomFich implements FilenameFilter {

	private final Pattern patron;

	public FiltraNomFich(String patron) {
		StringBuilder regex = new StringBuilder();
		for (char c : patron.toCharArray()) {
			// Every other character is quoted, so "." or "+" match only themselves. Example:
			// "a?.txt" is "a", any one character, then the literal ".txt".
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		this.patron = Pattern.compile(regex.toString());
	}

	public boolean accept(File dir, String nombre) {
		// matches needs the whole name to match, not just a part of it.
		return patron.matcher(nombre).matches();
	}
}
