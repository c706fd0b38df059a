/*
 * Final set of memory pools, pool parameters and limits assembled from a Builder. The caller fills
 * the Builder's public fields, and build passes the Builder to the constructor, which copies each
 * field. The constructor substitutes a factory-created default for each null pool,
 * NoOpMemoryTrimmer for each null params object, "legacy" for a null name and 4194304 bytes for a
 * non-positive size. The getters return the copied values, so later changes to the Builder's
 * fields do not affect a PoolConfig already built.
 */
package unnamed;

public class PoolConfig {
    public final MemoryPool animatedPool;
    public final boolean compactionEnabled;
    public final MemoryPool decodePool;
    public final MemoryPoolParams decodePoolParams;
    public final MemoryPool flexPool;
    public final MemoryPoolParams flexPoolParams;
    public final MemoryPool mainPool;
    public final MemoryPoolParams mainPoolParams;
    public final int maxSizeBytes;
    public final EventListener2 poolFactory;
    public final String poolName;
    public final boolean statsEnabled;
    public final int threadCount;

    public PoolConfig(Builder builder, ConfigAccessTag accessTag) {
        this(builder);
    }

    /**
     * Creates a Builder at its defaults: null pools, params and name, zero size and thread count,
     * and both flags false.
     */
    public static Builder newBuilder() {
        return new Builder(null);
    }

    public PoolConfig(Builder builder) {
        // When tracing is on, the defaulting of fields below is wrapped in a trace section named
        // PoolConfig().
        if (Tracer.isTracing()) {
            Tracer.beginSection("PoolConfig()");
        }
        if (Builder.getMainPool(builder) == null) {
            this.mainPool = MemoryPoolFactory.create();
        } else {
            this.mainPool = Builder.getMainPool(builder);
        }
        if (Builder.getMainPoolParams(builder) == null) {
            // NoOpMemoryTrimmer.getInstance supplies the default for each of the three params
            // fields.
            this.mainPoolParams = NoOpMemoryTrimmer.getInstance();
        } else {
            this.mainPoolParams = Builder.getMainPoolParams(builder);
        }
        if (Builder.getAnimatedPool(builder) == null) {
            this.animatedPool = SmallMemoryPoolFactory.create();
        } else {
            this.animatedPool = Builder.getAnimatedPool(builder);
        }
        if (Builder.getPoolFactory(builder) == null) {
            this.poolFactory = PoolFactoryProvider.create();
        } else {
            this.poolFactory = Builder.getPoolFactory(builder);
        }
        if (Builder.getFlexPool(builder) == null) {
            this.flexPool = FlexMemoryPoolFactory.create();
        } else {
            this.flexPool = Builder.getFlexPool(builder);
        }
        if (Builder.getFlexPoolParams(builder) == null) {
            this.flexPoolParams = NoOpMemoryTrimmer.getInstance();
        } else {
            this.flexPoolParams = Builder.getFlexPoolParams(builder);
        }
        if (Builder.getDecodePool(builder) == null) {
            this.decodePool = DecodeMemoryPoolFactory.create();
        } else {
            this.decodePool = Builder.getDecodePool(builder);
        }
        if (Builder.getDecodePoolParams(builder) == null) {
            this.decodePoolParams = NoOpMemoryTrimmer.getInstance();
        } else {
            this.decodePoolParams = Builder.getDecodePoolParams(builder);
        }
        if (Builder.getPoolName(builder) == null) {
            this.poolName = "legacy";
        } else {
            this.poolName = Builder.getPoolName(builder);
        }
        // threadCount is copied as is, so an unset Builder gives 0; unlike maxSizeBytes, it gets
        // no default.
        this.threadCount = Builder.getThreadCount(builder);
        // Zero or negative sizes fall back to 4194304 bytes (4 × 1024 × 1024); e.g. -1 gives
        // 4194304, while 1048576 is kept.
        if (Builder.getMaxSizeBytes(builder) > 0) {
            this.maxSizeBytes = Builder.getMaxSizeBytes(builder);
        } else {
            this.maxSizeBytes = 4194304;
        }
        this.compactionEnabled = Builder.isCompactionEnabled(builder);
        if (Tracer.isTracing()) {
            Tracer.endSection();
        }
        // statsEnabled is read straight from the Builder field after the trace section, so it
        // keeps the Builder's value, false unless set.
        this.statsEnabled = builder.statsEnabled;
    }

    /**
     * Always positive, because the constructor replaces non-positive values.
     */
    public int getMaxSizeBytes() {
        return this.maxSizeBytes;
    }

    /**
     * May be zero or negative, because the constructor copies the Builder's value without a check.
     */
    public int getThreadCount() {
        return this.threadCount;
    }

    public MemoryPool getMainPool() {
        return this.mainPool;
    }

    public MemoryPoolParams getMainPoolParams() {
        return this.mainPoolParams;
    }

    /**
     * Never null, because a null name becomes "legacy".
     */
    public String getPoolName() {
        return this.poolName;
    }

    public MemoryPool getAnimatedPool() {
        return this.animatedPool;
    }

    public MemoryPool getFlexPool() {
        return this.flexPool;
    }

    public MemoryPoolParams getFlexPoolParams() {
        return this.flexPoolParams;
    }

    public EventListener2 getPoolFactory() {
        return this.poolFactory;
    }

    public MemoryPool getDecodePool() {
        return this.decodePool;
    }

    public MemoryPoolParams getDecodePoolParams() {
        return this.decodePoolParams;
    }

    public boolean isStatsEnabled() {
        return this.statsEnabled;
    }

    public boolean isCompactionEnabled() {
        return this.compactionEnabled;
    }

    /**
     * Mutable holder whose public fields the caller sets directly; when built, a null pool, params
     * or name and a non-positive maxSizeBytes all mean that the default is used.
     */
    public static final class Builder {
        public MemoryPool animatedPool;
        public boolean compactionEnabled = false;
        public MemoryPool decodePool;
        public MemoryPoolParams decodePoolParams;
        public MemoryPool flexPool;
        public MemoryPoolParams flexPoolParams;
        public MemoryPool mainPool;
        public MemoryPoolParams mainPoolParams;
        public int maxSizeBytes;
        public EventListener2 poolFactory;
        public String poolName;
        public boolean statsEnabled = false;
        public int threadCount;

        public Builder(BuilderAccessTag accessTag) {
            this();
        }

        public Builder() {
        }

        /**
         * Each call creates a new PoolConfig from the Builder's current fields, so one Builder can
         * produce several configs.
         */
        public PoolConfig build() {
            return new PoolConfig(this, null);
        }

        /**
         * These static accessors read the given Builder's fields on behalf of the PoolConfig
         * constructor.
         */
        public static int getMaxSizeBytes(Builder builder) {
            return builder.maxSizeBytes;
        }

        public static int getThreadCount(Builder builder) {
            return builder.threadCount;
        }

        public static MemoryPool getMainPool(Builder builder) {
            return builder.mainPool;
        }

        public static MemoryPoolParams getMainPoolParams(Builder builder) {
            return builder.mainPoolParams;
        }

        public static String getPoolName(Builder builder) {
            return builder.poolName;
        }

        public static MemoryPool getAnimatedPool(Builder builder) {
            return builder.animatedPool;
        }

        public static MemoryPool getFlexPool(Builder builder) {
            return builder.flexPool;
        }

        public static MemoryPoolParams getFlexPoolParams(Builder builder) {
            return builder.flexPoolParams;
        }

        public static EventListener2 getPoolFactory(Builder builder) {
            return builder.poolFactory;
        }

        public static boolean isCompactionEnabled(Builder builder) {
            return builder.compactionEnabled;
        }

        public static MemoryPool getDecodePool(Builder builder) {
            return builder.decodePool;
        }

        public static MemoryPoolParams getDecodePoolParams(Builder builder) {
            return builder.decodePoolParams;
        }
    }
}
