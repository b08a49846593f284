/*
 * Cache key built from up to three classes, with first and second required and third optional.
 * equals needs an exact MultiClassKey class match and compares third null-safely; hashCode mixes
 * the three with the factor 31, counting a null third as 0. The no-argument constructor leaves all
 * fields null, so they must be set before equals or hashCode is used.
 */
package cache.stream;

public class MultiClassKey {
  public Class<?> first;
  public Class<?> second;
  public Class<?> third;

  public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public MultiClassKey() {
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj != null) {
      if (MultiClassKey.class == obj.getClass()) {
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        if (!this.first.equals(multiClassKey.first) || !this.second.equals(multiClassKey.second) || !Util.nullSafeEquals(this.third, multiClassKey.third)) {
          return false;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hashCode = ((this.first.hashCode() * 31) + this.second.hashCode()) * 31;
    return hashCode + (this.third != null ? this.third.hashCode() : 0);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("MultiClassKey{first=");
    stringBuilder.append(this.first);
    stringBuilder.append(", second=");
    stringBuilder.append(this.second);
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
}
