/*
 * Holds an attachment's file name and its cache file path. toString shows a null value bare and
 * any other value in single quotes.
 */
package net.zenremex.gescorreo.catalog;

public class AdjuntoCorreo {

	private String filename;
	
	private String cacheFilePath;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getCacheFilePath() {
		return cacheFilePath;
	}

	public void setCacheFilePath(String cacheFilePath) {
		this.cacheFilePath = cacheFilePath;
	}

	@Override
	public String toString() {
		return String.format("AdjuntoInfo [filename=%s, cacheFilePath=%s]",filename == null ? "null" : "'" + filename + "'",
				cacheFilePath == null ? "null" : "'" + cacheFilePath + "'");
	}

}
