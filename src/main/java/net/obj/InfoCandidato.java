package net.obj;

/**
 * The data map of a candidate.
 */
public class InfoCandidato extends InfoTabVal {

	/**
	 * Adds nothing to InfoTabVal. The type only marks a candidate's map.
	 */
	private static final long serialVersionUID = 1L;
}
