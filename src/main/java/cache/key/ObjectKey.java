/*
 * Wraps any non-null object as a cache key whose identity is that object's own: equals and
 * hashCode defer to it, and the digest is fed the bytes of its toString() in Key.CHARSET, so two
 * keys digest alike whenever their objects print alike.
 */
package cache.key;

import app.image.cache.core.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
  public final Object object;

  /**
   * Null is rejected up front, so equals, hashCode and updateDigest can use object without checks.
   */
  public ObjectKey(Object object) {
    if (object != null) {
      this.object = object;
      return;
    }
    throw new NullPointerException("Argument must not be null");
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ObjectKey) {
      ObjectKey objectKey = (ObjectKey) obj;
      return this.object.equals(objectKey.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return this.object.hashCode();
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("ObjectKey{object=");
    stringBuilder.append(this.object);
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
}
