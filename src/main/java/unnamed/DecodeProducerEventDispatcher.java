package unnamed;

/**
 * Receives the image decoder's failures. Set through DecodeEventHooks.setDecodeProducerEventDispatcher.
 */
public abstract class DecodeProducerEventDispatcher {

    public DecodeProducerEventDispatcher() {}

    /**
     * Called only while this object is the dispatcher DecodeEventHooks holds.
     */
    public abstract void logDecodeErrorImp(Throwable throwable, String request, String errorMessage);
}
