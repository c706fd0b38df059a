/*
 * Runnable that, when run, passes its stored LoginFlow and null to LoginFlow.updateState,
 * discarding the AccessToken.a argument.
 */
package unnamed;

import com.facebook.AccessToken;

public final class CallbackRunnable implements Runnable {

    public final LoginFlow target0;

    public CallbackRunnable(LoginFlow loginFlow, AccessToken.a ignored) {
        this.target0 = loginFlow;
    }

    @Override
    public final void run() {
        LoginFlow.updateState(this.target0, null);
    }
}
