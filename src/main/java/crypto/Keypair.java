/*
 * Java proxy for a keypair held natively and identified by an integer refnum. Each constructor
 * registers the proxy with Seq.trackGoRef, either for a given refnum or for one created by
 * __New(). incRefnum adds a reference through Seq and returns the id. Keys are read through native
 * getters, and equality and hash code are derived from their byte contents.
 */
package crypto;

import go.Seq;

import java.util.Arrays;

public final class Keypair implements Seq.Proxy {
	static {
			// Forces Crypto's static block, and with it native initialization, before this class
			// uses any native method.
			Crypto.touch();
	}

	private final int refnum;

	@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
	}

	public Keypair(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	public Keypair() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	private static native int __New();

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof Keypair)) {
			return false;
		}
		Keypair that = (Keypair)o;
		byte[] thisPrivateKey = this.getPrivateKey();
		byte[] thatPrivateKey = that.getPrivateKey();
		// Two null keys count as equal; otherwise the arrays must match byte for byte.
		if (thisPrivateKey == null) {
			if (thatPrivateKey != null) {
				return false;
			}
		} else if (!Arrays.equals(thisPrivateKey, thatPrivateKey)) {
			return false;
		}
		byte[] thisPublicKey = this.getPublicKey();
		byte[] thatPublicKey = that.getPublicKey();
		if (thisPublicKey == null) {
			if (thatPublicKey != null) {
				return false;
			}
		} else if (!Arrays.equals(thisPublicKey, thatPublicKey)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return Arrays.deepHashCode(new Object[] {getPrivateKey(), getPublicKey()});
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Keypair").append("{");
		b.append("PrivateKey:").append(getPrivateKey()).append(",");
		b.append("PublicKey:").append(getPublicKey()).append(",");
		return b.append("}").toString();
	}

	public final native byte[] getPrivateKey();

	public final native void setPrivateKey(byte[] v);

	public final native byte[] getPublicKey();

	public final native void setPublicKey(byte[] v);

}
