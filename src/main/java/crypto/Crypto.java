/*
 * Declares static native cryptographic functions reached through go.Seq. The static block runs
 * Seq.touch() and then _init() before any native method here can be called. The private
 * constructor keeps the class from being instantiated. Error values are held natively and read or
 * replaced through getter and setter pairs.
 */
package crypto;

import go.Seq;

public abstract class Crypto {
	static {
			Seq.touch();
			_init();
	}

	/**
	 * Has no body; calling it from another class, as Keypair does, makes the static block run
	 * first.
	 */
	public static void touch() {}

	private static native void _init();

	private Crypto() {} // uninstantiable

	// Generate aes 256 bit key
	public static native byte[] aesGenerate256Key();

	// General hash
	public static native byte[] hash(String arg0);

	// General hash
	public static native byte[] hashByte(byte[] arg0);

	public static native String hashPwd(String arg0);

	public static native String hashString(byte[] arg0);

	// Generate RSA keypair
	public static native Keypair rsaGenerateKey();

	public static native String stringToSha256(String strToHash);

	// AES CBC Encrypt
	public static native byte[] aesEncryptCBC(byte[] arg0, byte[] arg1);

	// AES CBC Decrypt
	public static native byte[] aesDecryptCBC(byte[] arg0, byte[] arg1);

	public static native String getTOTPToken(byte[] bytes);

	public static native String getHOTPToken(byte[] bytes, long u);

	public static native byte[] rsaEncryptOAEP(byte[] arg0, byte[] arg1);

	public static native byte[] rsaDecryptOAEP(byte[] arg0, byte[] arg1);

	public static native String rsaSignMessage(byte[] arg0, byte[] arg1);

	public static native void rsaVerifySignature(String arg0, byte[] arg1, byte[] arg2);

	/**
	 * Each getter returns the current error value, and its matching setter replaces it.
	 */
	public static native Exception getErrInvalidBlockSize();

	public static native void setErrInvalidBlockSize(Exception v);

	public static native Exception getErrInvalidPKCS7Data();

	public static native void setErrInvalidPKCS7Data(Exception v);

	public static native Exception getErrInvalidPKCS7Padding();

	public static native void setErrInvalidPKCS7Padding(Exception v);

	public static native Exception getErrInvalidPrivateKey();

	public static native void setErrInvalidPrivateKey(Exception v);
}
