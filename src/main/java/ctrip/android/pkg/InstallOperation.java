package ctrip.android.pkg;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A queued package install. The install queue takes the lowest priority value first (the ordinal
 * of PackageModel.QueuePriority, VeryHigh being 0); installs of the same priority run in the order
 * they were queued.
 */
public abstract class InstallOperation implements Runnable, Comparable<InstallOperation> {
    /**
     * One counter is shared by all operations, so installs of equal priority keep their queue
     * order, which a priority queue alone does not keep.
     */
    private static final AtomicLong sequencer = new AtomicLong();

    private final int priority;
    private final long sequence;

    public InstallOperation(int priority) {
        this.priority = priority;
        this.sequence = sequencer.getAndIncrement();
    }

    public int getPriority() {
        return priority;
    }

    public abstract void install();

    @Override
    public void run() {
        install();
    }

    @Override
    public int compareTo(InstallOperation other) {
        if (priority != other.priority) {
            // A lower value runs first.
            return Integer.compare(priority, other.priority);
        }
        // Each operation gets its own sequence, so two distinct operations never compare as equal.
        return Long.compare(sequence, other.sequence);
    }
}
