package net.obj;

/**
 * The data map of a job seeker's professional profile.
 */
public class InfoPfs extends InfoTabVal {

	private static final long serialVersionUID = 1L;
}
