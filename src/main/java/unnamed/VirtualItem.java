/*
 * ViewBase variant with a random per-instance id and an adjustable offset subtracted from its
 * positions.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.UUID;

public class VirtualItem extends ViewBase {

    public final String virtualId;
    public int offset;

    public VirtualItem(@NonNull CameraInfoProvider host) {
        super(host);
        // Combines the host id with a random UUID, so two items on one host still get different
        // ids.
        virtualId = "virtual-" + host.getId() + "-" + UUID.randomUUID().toString();
    }

    @Override
    public int getPosition() {
        return getAdjustedPosition(0);
    }

    @Override
    @NonNull
    public String getVirtualId() {
        return virtualId;
    }

    @Override
    public int getAdjustedPosition(int index) {
        // Example: a base position of 90 with offset 30 gives 60 before normalizing.
        return TransformUtils.normalizeDegrees(super.getAdjustedPosition(index) - offset);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
