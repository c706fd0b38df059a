package unnamed;

import com.facebook.common.memory.MemoryTrimmable;

/**
 * Something that can give memory back when the system asks: Fresco's MemoryTrimmable under the
 * name the app uses.
 */
public interface ReferenceHolder extends MemoryTrimmable {
}
