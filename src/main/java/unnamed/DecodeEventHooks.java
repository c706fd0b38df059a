package unnamed;

/**
 * Holds the dispatcher that decode failures are reported to. With none set, a failure is dropped.
 */
public final class DecodeEventHooks {

    private static volatile DecodeProducerEventDispatcher dispatcher;

    private DecodeEventHooks() {}

    public static void setDecodeProducerEventDispatcher(DecodeProducerEventDispatcher decodeDispatcher) {
        dispatcher = decodeDispatcher;
    }

    public static void logDecodeError(Throwable throwable, String request, String errorMessage) {
        // Read once into a local, so another thread clearing the dispatcher between the check and
        // the call cannot lead to a call on null.
        DecodeProducerEventDispatcher current = dispatcher;
        if (current != null) {
            current.logDecodeErrorImp(throwable, request, errorMessage);
        }
    }
}
