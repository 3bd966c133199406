package local.crypto;

import net.calnovan.MesgDigestUtil;

/**
 * Helpers of the crypto classes.
 */
public class Util {

	/** The bytes of a hash as hexadecimal text. */
	public static String toString(byte[] bytes) {
		// Converts the whole array; a null array throws NullPointerException here.
		return MesgDigestUtil.bytes2hexStr(bytes, bytes.length);
	}
}
