/*
 * Builds androidx Pools whose acquire never returns null: it takes a released instance or, when
 * none is held, makes one with the Creator. Each pool is a SynchronizedPool of fixed capacity
 * wrapped by ResettingPool. The wrapper flags Poolable objects as in or out of the pool and runs a
 * Resetter before passing objects back to the delegate. createPool uses a shared no-op resetter;
 * list pools clear each list on release, so acquired lists start empty.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPools {
    private static final String TAG = "FactoryPools";

    /**
     * Stateless, so one instance serves every pool made by createPool.
     */
    private static final Resetter noOpResetter = new Resetter() {
        @Override
        public void reset(Object resettable) {
            // NOP
        }
    };

    private static Pools.Pool createPoolWith(Pools.Pool bufferPool, Creator creator) {
        return wrapPool(bufferPool, creator, getNoOpResetter());
    }

    private static Pools.Pool wrapPool(Pools.Pool delegate, Creator creator, Resetter resetter) {
        return new ResettingPool(delegate, creator, resetter);
    }

    private static Resetter getNoOpResetter() {
        return noOpResetter;
    }

    /**
     * poolNum is the most instances kept between uses. A release beyond that is not kept, and
     * release returns false.
     */
    public static Pools.Pool createPool(int poolNum, Creator creator) {
        Pools.Pool pool = new Pools.SynchronizedPool<>(poolNum);
        return createPoolWith(pool, creator);
    }

    private static final class ResettingPool implements Pools.Pool {
        private final Pools.Pool delegate;
        private final Creator creator;
        private final Resetter resetter;

        ResettingPool(Pools.Pool delegate, Creator creator, Resetter resetter) {
            this.delegate = delegate;
            this.creator = creator;
            this.resetter = resetter;
        }


        @Override public Object acquire() {
            Object result = delegate.acquire();
            // A null result means the delegate held nothing, so a new instance is made; with
            // verbose logging on for the FactoryPools tag, the new class is logged.
            if (result == null) {
                result = creator.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // The in-pool flag is cleared on every acquire, whether the object is reused or newly
            // created.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setInPool(false);
            }

            return result;
        }

        @Override public boolean release(Object obj) {
            if (obj instanceof Poolable) {
                ((Poolable) obj).getPoolState().setInPool(true);

            }
            // Reset and the in-pool flag are applied even when the delegate then refuses the
            // object because it is full. androidx pools throw if the same instance is released
            // twice while it is still held.
            resetter.reset(obj);
            return delegate.release(obj);
        }
    }
    /**
     * An object whose pool state is updated when it is acquired from or released to a pool.
     */
    public interface Poolable {
        PoolState getPoolState();
    }

    public interface Resetter {
        void reset(Object resettable);
    }

    public interface Creator {
        Object create();
    }
    public static Pools.Pool createDefaultListPool() {
        // The default list pool keeps up to 20 lists.
        return createListPool(20);
    }

    public static Pools.Pool createListPool(int num) {
        return wrapPool(
                new Pools.SynchronizedPool<>(num),
                new Creator() {
                    @Override public List create() {
                        return new ArrayList();
                    }
                },
                new Resetter() {
                    @Override public void reset(Object resettable) {
                        clearList((List) resettable);
                    }

                    public void clearList(List list) {
                        list.clear();
                    }
                });
    }
}
