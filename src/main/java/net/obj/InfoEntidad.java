package net.obj;

/**
 * The data map of an entity (managing office).
 */
public class InfoEntidad extends InfoTabVal {

	/**
	 * Adds nothing to InfoTabVal. The type only marks an entity's map.
	 */
	private static final long serialVersionUID = 1L;
}
