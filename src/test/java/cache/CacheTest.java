/*
 * Checks the cache helpers in memory. Keys must agree on equals, hashCode and digest bytes. A pool
 * of size one must reuse and mark its objects. A length-checking stream must fail when its source
 * ends early. The tests run under Robolectric.
 */
package cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import cache.key.ObjectKey;
import cache.pool.FactoryPools;
import cache.pool.StateVerifier;
import cache.stream.ExpectedLengthInputStream;
import cache.stream.MultiClassKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	/**
	 * SHA-256 over a key's updateDigest output, so two keys can be compared by the exact bytes
	 * they feed in.
	 */
	private static byte[] digest(ObjectKey key) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		key.updateDigest(digest);
		return digest.digest();
	}

	@Test
	public void objectKeysOfEqualObjectsAgreeAndNullIsRefused() throws Exception {
		// new String gives a separate instance, so equality has to come from equals rather than
		// identity.
		ObjectKey key = new ObjectKey(new String("image.png"));
		ObjectKey same = new ObjectKey("image.png");
		assertEquals(key, same);
		assertEquals(key.hashCode(), same.hashCode());
		assertArrayEquals(digest(key), digest(same));
		assertNotEquals(key, new ObjectKey("other.png"));
		assertThrows(NullPointerException.class, () -> new ObjectKey(null));
	}

	@Test
	public void multiClassKeysMatchWithAndWithoutAThirdClass() {
		assertEquals(new MultiClassKey(String.class, Integer.class, null), new MultiClassKey(String.class, Integer.class, null));
		assertEquals(new MultiClassKey(String.class, Integer.class, Long.class).hashCode(),
				new MultiClassKey(String.class, Integer.class, Long.class).hashCode());
		assertEquals(new MultiClassKey(String.class, Integer.class, Long.class), new MultiClassKey(String.class, Integer.class, Long.class));
		// Checked in both directions, since a null third class must not match a present one either
		// way round.
		assertNotEquals(new MultiClassKey(String.class, Integer.class, null), new MultiClassKey(String.class, Integer.class, Long.class));
		assertNotEquals(new MultiClassKey(String.class, Integer.class, Long.class), new MultiClassKey(String.class, Integer.class, null));
	}

	static final class Pooled implements FactoryPools.Poolable {
		/**
		 * Each object carries its own verifier, so the test can read isReleased directly.
		 */
		final StateVerifier.DefaultStateVerifier verifier = new StateVerifier.DefaultStateVerifier();

		@Override
		public StateVerifier getVerifier() {
			return verifier;
		}
	}

	@Test
	public void poolMakesKeepsAndMarksInstances() {
		// Holds at most one released object; acquire on an empty pool makes a new one through
		// Pooled::new.
		Pools.Pool<Pooled> pool = FactoryPools.createPool(1, Pooled::new);
		Pooled first = pool.acquire();
		Pooled second = pool.acquire();
		assertNotSame(first, second);
		assertTrue(pool.release(first));
		assertTrue(first.verifier.isReleased);
		// The pool already holds first, so second is refused.
		assertFalse("past its size", pool.release(second));
		// Acquire hands back the kept object and marks it in use again.
		assertSame(first, pool.acquire());
		assertFalse(first.verifier.isReleased);
	}

	private static void readAll(InputStream in) throws IOException {
		// A 3-byte buffer reads 10 bytes as 3, 3, 3 and 1, so the length check has to handle
		// partial reads.
		byte[] buffer = new byte[3];
		while(in.read(buffer) != -1) {
		}
	}

	@Test
	public void streamThatEndsShortFailsAtItsEnd() throws IOException {
		readAll(new ExpectedLengthInputStream(new ByteArrayInputStream(new byte[10]), 10));
		ExpectedLengthInputStream single = new ExpectedLengthInputStream(new ByteArrayInputStream(new byte[1]), 1);
		assertEquals(0, single.read());
		assertEquals(-1, single.read());
		// Nine bytes where ten are expected: the failure must come at the end of the data, not
		// before.
		assertThrows(IOException.class, () -> readAll(new ExpectedLengthInputStream(new ByteArrayInputStream(new byte[9]), 10)));
	}
}
