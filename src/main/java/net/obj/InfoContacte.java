package net.obj;

/**
 * The data map of a contact of an employer.
 */
public class InfoContacte extends InfoTabVal {

	/**
	 * Adds nothing to InfoTabVal. The type only marks a contact's map.
	 */
	private static final long serialVersionUID = 1L;
}
