// Stand-in for the native side (gomobile's libgojni) of crypto.Crypto, as a Robolectric shadow:
// the calls the app makes do the real work with javax.crypto and java.security.
// AES-256-CBC with PKCS5 padding carries its random IV in the first 16 bytes of the output;
// RSA-2048 keys are PKCS#8 (private) and X.509 (public) DER bytes; a signature is SHA256withRSA
// in base64, the scheme that the backend stand-in (BackendServer) shares.
package stubs;

import crypto.Crypto;
import crypto.Keypair;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Crypto.class)
public class ShadowCrypto {
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Empty here, so no Go side is set up; in gomobile's generated Crypto class, _init is a native
	 * method that initialises the Go package when the class loads.
	 */
	@Implementation
	protected static void _init() {
	}

	@Implementation
	protected static byte[] aesGenerate256Key() {
		byte[] key = new byte[32];
		random.nextBytes(key);
		return key;
	}

	@Implementation
	protected static byte[] aesEncryptCBC(byte[] key, byte[] data) throws GeneralSecurityException {
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(data);
		byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
		System.arraycopy(sealed, 0, out, 16, sealed.length);
		return out;
	}

	@Implementation
	protected static byte[] aesDecryptCBC(byte[] key, byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
		return cipher.doFinal(data, 16, data.length - 16);
	}

	@Implementation
	protected static Keypair rsaGenerateKey() throws GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		Keypair keypair = new Keypair();
		keypair.setPrivateKey(pair.getPrivate().getEncoded());
		keypair.setPublicKey(pair.getPublic().getEncoded());
		return keypair;
	}

	@Implementation
	protected static String rsaSignMessage(byte[] message, byte[] privateKey) throws GeneralSecurityException {
		return sign(message, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
	}

	@Implementation
	protected static void rsaVerifySignature(String signature, byte[] message, byte[] publicKey) throws GeneralSecurityException {
		if (!verify(signature, message, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)))) {
			throw new GeneralSecurityException("crypto/rsa: verification error");
		}
	}

	public static String sign(byte[] message, PrivateKey key) throws GeneralSecurityException {
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(key);
		signer.update(message);
		return Base64.getEncoder().encodeToString(signer.sign());
	}

	public static boolean verify(String signature, byte[] message, PublicKey key) throws GeneralSecurityException {
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(key);
		verifier.update(message);
		try {
			return verifier.verify(Base64.getDecoder().decode(signature.trim()));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
