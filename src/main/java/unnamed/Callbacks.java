package unnamed;

/**
 * Holds callback types; SuccessListener gets no result value, only the signal.
 */
public interface Callbacks {

    /** Listens for successful completions. */
    public static interface SuccessListener {
        public abstract void onSuccess();
    }
}
