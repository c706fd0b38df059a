package unnamed;

/**
 * A PushCallback that ignores every answer; subclasses override the ones they want.
 */
public abstract class PushCallbackAdapter implements PushCallback {
    /**
     * Does nothing, so registration results are dropped unless a subclass overrides this.
     */
    @Override
    public void onRegister(int code, String token) {
    }
}
