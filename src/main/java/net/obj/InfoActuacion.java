package net.obj;

/**
 * The data map of an actuacio of an employer.
 */
public class InfoActuacion extends InfoTabVal {

	/**
	 * Adds nothing to InfoTabVal. The type only says which entity the map holds.
	 */
	private static final long serialVersionUID = 1L;
}
