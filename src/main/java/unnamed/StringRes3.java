package unnamed;

/**
 * String resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class StringRes3 {
    /**
     * Names this common may be defined by more than one module. The merged resource table decides
     * which text the id shows.
     */
    public static final int cancel = R.string.cancel;
    public static final int ok = R.string.ok;
    public static final int system_set_title = R.string.system_set_title;

    private StringRes3() {}
}
