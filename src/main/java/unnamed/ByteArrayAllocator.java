/*
 * Hands out byte arrays from a BytePool, each wrapped in a CloseableReference whose releaser
 * passes the array back to that same pool. The constructor builds the pool once from the given
 * registry and parameters, so allocate and release2 always work on one shared pool.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;

/** Byte buffer allocator backed by a pooled byte array pool. */
public class ByteArrayAllocator {
    @VisibleForTesting
    public final BytePool pool;

    /**
     * Shared by every reference that allocate creates; closing a reference routes its array
     * through release2 back into pool.
     */
    public final ResourceReleaser<byte[]> releaser =
            new ResourceReleaser<byte[]>() {
                @Override
                public void release(byte[] value) {
                    release2(value);
                }
            };

    public ByteArrayAllocator(ProducerContext2 memoryTrimmableRegistry, MemoryPool poolParams) {
        // Rejects parameters whose maxCount is zero or negative before any pool is built.
        Preconditions.checkArgument(poolParams.maxCount > 0);
        pool =
                new BytePool(
                        memoryTrimmableRegistry, poolParams, NoOpMemoryTrimmer.getInstance());
    }

    /**
     * Get buffer with minimum given size (in bytes).
     *
     * @param minSize minimum required size of buffer to return.
     * @return buffer of required size.
     */
    public CloseableReference<byte[]> allocate(int minSize) {
        // Callers should close the returned reference rather than keep using the raw array,
        // because closing hands the array back to pool through releaser.
        return CloseableReference.of((byte[]) pool.get(minSize), releaser);
    }

      public void release2(byte[] value) {
         pool.release (value);
      }

    @VisibleForTesting
    public static class BytePool extends com.facebook.imagepipeline.memory.a {
        public BytePool(
                final ProducerContext2 memoryTrimmableRegistry,
                final MemoryPool poolParams,
                final dr3 statsTracker) {
            super(memoryTrimmableRegistry, poolParams, statsTracker);
        }

        @Override
        public PoolValue<byte[]> x(int bucketedSize) {
            return new SizedPoolValue<>(p(bucketedSize), c.maxCount, 0);
        }
    }
}
