package net.zenremex.gescorreo.catalog;

/**
 * Image embedded in the mail body, identified both by logoId and by the multipart content id the
 * template refers to.
 */
public class LogoInscrustado {
	
	/**
	 * {@code String logoId; identificador unico asociado al logoPath}
	 */
	private String logoId;

	/**
	 * {@code String multipartContentId; identificador unico para la plantilla }
	 */
	private String multipartContentId;
	
	/**
	 * {@code String logoPath; Ruta dónde se encuentra el logo para incrustarlo }
	 */
	private String logoPath;
	
	/**
	 * {@code Integer width; Se usa para indicar el ancho del logo}
	 */
	private Integer width;

	/**
	 * {@code Integer height; Se usa para indicar el alto del logo}
	 */
	private Integer height;
	
	/**
	 * {@code String inlineCssStyle; Se usa para enviar el estilo que se puede incluir en linea}
	 */
	private String inlineCssStyle;
	
	/**
	 * Not included in toString, so the encoded content never appears in log output.
	 */
	private String encode64;
	
	public String getLogoId() {
		return logoId;
	}

	public String getMultipartContentId() {
		return multipartContentId;
	}

	public void setMultipartContentId(String multipartContentId) {
		this.multipartContentId = multipartContentId;
	}

	public void setLogoId(String logoId) {
		this.logoId = logoId;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getInlineCssStyle() {
		return inlineCssStyle;
	}

	public void setInlineCssStyle(String inlineCssStyle) {
		this.inlineCssStyle = inlineCssStyle;
	}

	public String getEncode64() {
		return encode64;
	}

	public void setEncode64(String encode64) {
		this.encode64 = encode64;
	}

	@Override
	public String toString() {
		// Strings are quoted and numbers are not, so a null width or height prints as the bare
		// word null.
		return String.format("LogoInscrustado [logoId=%s, multipartContentId=%s, logoPath=%s, width=%s, height=%s, inlineCssStyle=%s]",
				logoId == null ? "null" : "'" + logoId + "'", multipartContentId == null ? "null" : "'" + multipartContentId + "'",
				logoPath == null ? "null" : "'" + logoPath + "'", 
				width == null ? "null" : width, height == null ? "null" : height, inlineCssStyle == null ? "null" : "'" + inlineCssStyle + "'");
	}

}
