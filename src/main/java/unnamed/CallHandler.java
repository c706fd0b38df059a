package unnamed;

/**
 * The call handler the call manager hands out (CallManager.getCallHandler); the call manager has
 * none of its own and answers null.
 */
public interface CallHandler {
}
