// Stand-in for gomobile's Java runtime (go.Seq), which no registry serves: the members that
// crypto.Crypto and crypto.Keypair call. Its native library (libgojni) is stood in for by
// the Robolectric shadows of Crypto and Keypair (stubs/test), so nothing is loaded here.
package go;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Seq {
	private static final Map<Integer, GoObject> refs = new ConcurrentHashMap<>();

	public interface GoObject {
		int incRefnum();
	}

	public interface Proxy extends GoObject {
	}

	private Seq() {
	}

	public static void touch() {
	}

	/**
	 * Keeps obj by its refnum and counts nothing, unlike gomobile's native incGoRef.
	 */
	public static void incGoRef(int refnum, GoObject obj) {
		refs.put(refnum, obj);
	}

	public static void trackGoRef(int refnum, GoObject obj) {
		refs.put(refnum, obj);
	}
}
