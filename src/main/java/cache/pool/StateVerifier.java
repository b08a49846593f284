/*
 * Holds a pooled object's release state, which the pool sets on release and clears on acquire, as
 * CacheTest checks.
 */
package cache.pool;

/**
 * Tells whether a pooled object is released to its pool or in use.
 */
public abstract class StateVerifier {

  public static final class DefaultStateVerifier extends StateVerifier {
    // Set by the pool: true while the object sits idle in it, false once handed out.
    public volatile boolean isReleased;
  }
}
