/*
 * Declares a ResponseCallback with nothing beyond an empty constructor.
 */
package unnamed;

public class ClientCallbackImpl implements ResponseCallback {

    public ClientCallbackImpl() {
    }

}
