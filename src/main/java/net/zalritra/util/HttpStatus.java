package net.zalritra.util;

/**
 * The HTTP statuses the REST filter answers with: code and reason phrase.
 */
public enum HttpStatus {

	/**
	 * The only status defined here: 401 with its standard reason phrase.
	 */
	UNAUTHORIZED(401, "Unauthorized");

	private final int code;
	private final String reason;

	private HttpStatus(int code, String reason) {
		this.code = code;
		this.reason = reason;
	}

	public int getCode() {
		return code;
	}

	public String getReason() {
		return reason;
	}
}
