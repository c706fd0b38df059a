package unnamed;

/**
 * String resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StringResources {
    /**
     * Takes the R.string id of the same name. Removing the resource breaks the build here.
     */
    public static final int des_detail = R.string.des_detail;

    private StringResources() {}
}
