package unnamed;

/**
 * Exposes the public count field as the layout flags.
 */
public class CountHolder extends VisionBase {
    public int count;

    protected CountHolder() {
        super(null);
    }

    @Override
    public int getLayoutFlags() {
        return count;
    }
}
