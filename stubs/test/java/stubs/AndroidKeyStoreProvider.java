// Stand-in for Android's "AndroidKeyStore" JCA provider, which Robolectric lacks: RSA key pairs
// made from a KeyGenParameterSpec and kept per alias for the life of the process. Tests and the
// start harness register it with install() before the app runs.
package stubs;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AndroidKeyStoreProvider extends Provider {
	/**
	 * Entries live only in this static map for the life of the process, where Android's key store
	 * keeps them across restarts.
	 */
	private static final Map<String, KeyPair> entries = new ConcurrentHashMap<>();

	public AndroidKeyStoreProvider() {
		super("AndroidKeyStore", "1.0", "Stand-in for Android's key store");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyPairGenerator.RSA", Generator.class.getName());
	}

	public static void install() {
		if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreProvider());
	}

	/** A certificate that only carries the entry's public key. */
	static final class KeyCertificate extends Certificate {
		private final PublicKey key;

		KeyCertificate(PublicKey key) {
			super("X.509");
			this.key = key;
		}

		@Override public byte[] getEncoded() { return key.getEncoded(); }
		/**
		 * Any key passes here, unlike a real X.509 certificate, whose verify checks the signature;
		 * getEncoded above gives the bare public key, not a certificate's DER.
		 */
		@Override public void verify(PublicKey key) { }
		@Override public void verify(PublicKey key, String sigProvider) { }
		@Override public String toString() { return "KeyCertificate " + key.getAlgorithm(); }
		@Override public PublicKey getPublicKey() { return key; }
	}

	public static final class Generator extends KeyPairGeneratorSpi {
		private String alias;
		private int keySize = 2048;

		@Override
		public void initialize(int keysize, SecureRandom random) {
			keySize = keysize;
		}

		@Override
		public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
			if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
			KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
			alias = spec.getKeystoreAlias();
			// Only the alias and key size are taken; the purposes, digests and paddings that
			// Android's key store enforces are ignored.
			if (spec.getKeySize() > 0) keySize = spec.getKeySize();
		}

		@Override
		public KeyPair generateKeyPair() {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
				generator.initialize(keySize);
				// This private key comes from SunRsaSign and can be exported, where a key from
				// Android's key store returns null from getEncoded.
				KeyPair pair = generator.generateKeyPair();
				if (alias != null) entries.put(alias, pair);
				return pair;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static final class Store extends KeyStoreSpi {
		@Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
			KeyPair pair = entries.get(alias);
			return pair == null ? null : new KeyStore.PrivateKeyEntry(pair.getPrivate(), engineGetCertificateChain(alias));
		}

		@Override public Key engineGetKey(String alias, char[] password) {
			KeyPair pair = entries.get(alias);
			return pair == null ? null : pair.getPrivate();
		}

		@Override public Certificate[] engineGetCertificateChain(String alias) {
			Certificate certificate = engineGetCertificate(alias);
			return certificate == null ? null : new Certificate[] {certificate};
		}

		@Override public Certificate engineGetCertificate(String alias) {
			KeyPair pair = entries.get(alias);
			return pair == null ? null : new KeyCertificate(pair.getPublic());
		}

		/**
		 * Gives the current time on every call, not the time the key was made.
		 */
		@Override public Date engineGetCreationDate(String alias) { return entries.containsKey(alias) ? new Date() : null; }
		@Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
		@Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
		@Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
		@Override public void engineDeleteEntry(String alias) { entries.remove(alias); }
		@Override public Enumeration<String> engineAliases() { return Collections.enumeration(entries.keySet()); }
		@Override public boolean engineContainsAlias(String alias) { return entries.containsKey(alias); }
		@Override public int engineSize() { return entries.size(); }
		@Override public boolean engineIsKeyEntry(String alias) { return entries.containsKey(alias); }
		@Override public boolean engineIsCertificateEntry(String alias) { return false; }
		@Override public String engineGetCertificateAlias(Certificate cert) { return null; }
		@Override public void engineStore(OutputStream stream, char[] password) { }
		@Override public void engineLoad(InputStream stream, char[] password) { }
	}
}
