package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import com.bumptech.glide.manager.LifecycleListener;

/**
 * {@link ImageTarget}列表，记录并跟踪所有的现存的Targets
 */
public final class TargetTracker implements LifecycleListener {
    /**
     * Backed by a WeakHashMap, so a target nobody else references drops out of the set even
     * without removeTarget. Membership goes by the target's equals and hashCode.
     */
    public final Set<ImageTarget<?>> targets = Collections.newSetFromMap(new WeakHashMap<ImageTarget<?>, Boolean>());

    /**
     * Clears all targets to be tracked.
     */
    public void clearTargets() {
        targets.clear();
    }

    @NonNull
    public List<ImageTarget<?>> getTargets() {
        return com.bumptech.glide.util.Util.getSnapshot(targets);
    }

    /**
     * Adds the target to the list of tracked targets.
     *
     * @param ImageTarget The target to add.
     */
    public void addTarget(@NonNull ImageTarget<?> ImageTarget) {
        targets.add(ImageTarget);
    }

    /**
     * Removes the given target from the list of tracked targets.
     */
    public void removeTarget(@NonNull ImageTarget<?> ImageTarget) {
        targets.remove(ImageTarget);
    }

    /**
     * Calls {@link ImageTarget#onDestroy()} on all tracked targets.
     */
    @Override
    public void onDestroy() {
        // Loops over the list from Util.getSnapshot, not the weak set itself. The set's
        // iterator fails if a callback adds or removes a target during the loop.
        for (ImageTarget<?> ImageTarget : com.bumptech.glide.util.Util.getSnapshot(targets)) {
            ImageTarget.onDestroy();
        }
    }

    /**
     * Calls {@link ImageTarget#onStart()} on all tracked targets.
     */
    @Override
    public void onStart() {
        for (ImageTarget<?> ImageTarget : com.bumptech.glide.util.Util.getSnapshot(targets)) {
            ImageTarget.onStart();
        }
    }

    /**
     * Calls {@link ImageTarget#onStop()} on all tracked targets.
     */
    @Override
    public void onStop() {
        for (ImageTarget<?> ImageTarget : com.bumptech.glide.util.Util.getSnapshot(targets)) {
            ImageTarget.onStop();
        }
    }
}
