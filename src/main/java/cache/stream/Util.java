/*
 * Static equality helper for values that may be null; it cannot be instantiated.
 */
package cache.stream;

public final class Util {
  private Util() {
  }

  // True when both are null or a equals b.
  public static boolean nullSafeEquals(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
