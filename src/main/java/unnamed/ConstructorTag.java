package unnamed;

/**
 * Marks the BaiduMarkerItem constructors that end in it: a null of this type only selects that
 * overload.
 */
public final class ConstructorTag {
    /**
     * Never instantiated; only a null of this type is ever passed.
     */
    private ConstructorTag() {
    }
}
