package net.obj;

/**
 * The data map of a job seeker (demandant).
 */
public class InfoDem extends InfoTabVal {

	/**
	 * Adds nothing to InfoTabVal. The type only marks a job seeker's map.
	 */
	private static final long serialVersionUID = 1L;
}
