// Stand-in for the native side (libgojni) of crypto.Keypair, as a Robolectric shadow: the Go
// object's two fields, kept per Java proxy.
package stubs;

import crypto.Keypair;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Keypair.class)
public class ShadowKeypair {
	private static final AtomicInteger refnums = new AtomicInteger(1);
	private byte[] privateKey;
	private byte[] publicKey;

	@Implementation
	protected static int __New() {
		// Hands out increasing numbers only; unlike libgojni, no Go object is made behind the
		// refnum.
		return refnums.getAndIncrement();
	}

	@Implementation
	protected byte[] getPrivateKey() {
		return privateKey;
	}

	@Implementation
	protected void setPrivateKey(byte[] value) {
		privateKey = value;
	}

	@Implementation
	protected byte[] getPublicKey() {
		return publicKey;
	}

	@Implementation
	protected void setPublicKey(byte[] value) {
		publicKey = value;
	}
}
