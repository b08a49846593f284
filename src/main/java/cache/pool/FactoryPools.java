/*
 * Builds object pools that fall back to a factory when empty and flag pooled objects' verifiers as
 * in use or released. acquire takes an idle instance or creates one, then clears the released
 * flag; release sets the flag, runs the resetter and hands the instance to the wrapped pool.
 */
package cache.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {
  public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object obj) {
    }
  };

  public interface Factory<T> {
    T create();
  }

  public interface Poolable {
    StateVerifier getVerifier();
  }

  public interface Resetter<T> {
    void reset(T t);
  }

  public static <T extends Poolable> Pools.Pool<T> createPool(int maxSize, Factory<T> factory) {
    // Synchronized pool holding at most maxSize idle instances. Nothing is reset on release.
    return new PoolImpl(new Pools.SynchronizedPool(maxSize), factory, EMPTY_RESETTER);
  }

  public static final class PoolImpl<T> implements Pools.Pool<T> {
    public final Factory<T> factory;
    public final Pools.Pool<T> pool;
    public final Resetter<T> resetter;

    public PoolImpl(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T instance = this.pool.acquire();
      // A null from the wrapped pool means no idle instance, so the factory makes a fresh one;
      // verbose logging records each creation.
      if (instance == null) {
        instance = this.factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + instance.getClass());
        }
      }
      // A Poolable instance must return a StateVerifier.DefaultStateVerifier from getVerifier, or
      // the cast throws ClassCastException.
      if (instance instanceof Poolable) {
        ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getVerifier()).isReleased = false;
      }
      return instance;
    }

    @Override
    public boolean release(T t) {
      if (t instanceof Poolable) {
        ((StateVerifier.DefaultStateVerifier) ((Poolable) t).getVerifier()).isReleased = true;
      }
      this.resetter.reset(t);
      // The wrapped pool decides whether to keep the instance, and its boolean result is passed
      // straight back.
      return this.pool.release(t);
    }
  }
}
