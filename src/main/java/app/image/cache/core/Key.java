/*
 * Contract for cache keys: equals and hashCode identify a key, and updateDigest feeds its
 * identifying bytes into a digest.
 */
package app.image.cache.core;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key: equal keys have equal hashes and add the same bytes to a digest.
 */
public interface Key {
  Charset CHARSET = Charset.forName("UTF-8");

  void updateDigest(MessageDigest messageDigest);

  @Override
  boolean equals(Object obj);

  @Override
  int hashCode();
}
