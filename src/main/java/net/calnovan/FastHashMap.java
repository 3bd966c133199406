package net.calnovan;

/**
 * A map for caches that are filled once and then mostly read: in fast mode reads take no lock and
 * each write replaces the whole map (commons-collections' FastHashMap does the work).
 */
public class FastHashMap extends org.apache.commons.collections.FastHashMap {

	/**
	 * Fast mode is off until setFast(true), and until then every access locks.
	 */
	private static final long serialVersionUID = 1L;
}
