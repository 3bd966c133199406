/*
 * Stand-in for the Cryptix JCE provider (cryptix.jce.provider.CryptixCrypto), which no registry
 * serves. Under the name CryptixCrypto it offers only what local.crypto asks of it, handing the
 * work on to the JDK's own providers: the cipher TripleDES/OFB/PKCS#5 (SunJCE's
 * DESede/OFB/PKCS5Padding), the key generator TripleDES (SunJCE's DESede) and the digest SHA-1
 * (SUN's).
 */
package cryptix.jce.provider;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

public class CryptixCrypto extends Provider {

    private static final long serialVersionUID = 1L;

    public CryptixCrypto() {
        super("CryptixCrypto", "1.0", "Stand-in: TripleDES and SHA-1 through the JDK's providers");
        // Only these three exact names are registered. The real Cryptix provider also serves other
        // ciphers and digests, which give NoSuchAlgorithmException here.
        put("Cipher.TripleDES/OFB/PKCS#5", Cifrador.class.getName());
        put("KeyGenerator.TripleDES", GeneradorClaves.class.getName());
        put("MessageDigest.SHA-1", Resumen.class.getName());
    }

    /** TripleDES/OFB/PKCS#5: the JDK's DESede/OFB/PKCS5Padding. */
    public static final class Cifrador extends CipherSpi {

        private final Cipher jdk;

        public Cifrador() throws NoSuchAlgorithmException, NoSuchPaddingException {
            jdk = Cipher.getInstance("DESede/OFB/PKCS5Padding");
        }

        protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            throw new NoSuchAlgorithmException("Only OFB: " + mode);
        }

        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            throw new NoSuchPaddingException("Only PKCS#5: " + padding);
        }

        protected int engineGetBlockSize() {
            return jdk.getBlockSize();
        }

        protected int engineGetOutputSize(int inputLen) {
            return jdk.getOutputSize(inputLen);
        }

        protected byte[] engineGetIV() {
            return jdk.getIV();
        }

        protected AlgorithmParameters engineGetParameters() {
            return jdk.getParameters();
        }

        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            jdk.init(opmode, key, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            jdk.init(opmode, key, params, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            jdk.init(opmode, key, params, random);
        }

        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return jdk.update(input, inputOffset, inputLen);
        }

        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException {
            return jdk.update(input, inputOffset, inputLen, output, outputOffset);
        }

        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws IllegalBlockSizeException, BadPaddingException {
            return jdk.doFinal(input, inputOffset, inputLen);
        }

        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return jdk.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }

    /** TripleDES keys: the JDK's DESede key generator. */
    public static final class GeneradorClaves extends KeyGeneratorSpi {

        private final KeyGenerator jdk;

        public GeneradorClaves() throws NoSuchAlgorithmException {
            jdk = KeyGenerator.getInstance("DESede");
        }

        protected void engineInit(SecureRandom random) {
            jdk.init(random);
        }

        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            jdk.init(params, random);
        }

        protected void engineInit(int keysize, SecureRandom random) {
            jdk.init(keysize, random);
        }

        protected SecretKey engineGenerateKey() {
            return jdk.generateKey();
        }
    }

    /** SHA-1: the JDK's. */
    public static final class Resumen extends MessageDigestSpi {

        private final MessageDigest jdk;

        public Resumen() throws GeneralSecurityException {
            jdk = MessageDigest.getInstance("SHA-1", "SUN");
        }

        protected void engineUpdate(byte input) {
            jdk.update(input);
        }

        protected void engineUpdate(byte[] input, int offset, int len) {
            jdk.update(input, offset, len);
        }

        protected byte[] engineDigest() {
            return jdk.digest();
        }

        protected void engineReset() {
            jdk.reset();
        }
    }
}
