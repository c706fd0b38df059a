/*
 * Holds the login flow state captured at construction. When the graph request completes, it passes
 * that state with the GraphResult to the static LoginController.handlePermissionResponse, which
 * does all the handling.
 */
package unnamed;

import com.facebook.AccessToken;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PermissionCallback implements GraphResult.Callback {
    public final LoginController.LoginResultCallback flowCallback;
    public final AccessToken accessToken;
    /**
     * Shared with the caller, so a cancellation set after construction is still seen when the
     * response arrives.
     */
    public final AtomicBoolean cancelled;
    public final Set requestedPermissions;
    public final Set grantedPermissions;
    public final Set declinedPermissions;
    public final LoginController loginManager;

    public PermissionCallback(LoginController.LoginResultCallback flowCallback, AccessToken accessToken, AccessToken.a strategy, AtomicBoolean cancelled, Set requestedPermissions, Set grantedPermissions, Set declinedPermissions, LoginController loginManager) {
        this.flowCallback = flowCallback;
        this.accessToken = accessToken;
        this.cancelled = cancelled;
        this.requestedPermissions = requestedPermissions;
        this.grantedPermissions = grantedPermissions;
        this.declinedPermissions = declinedPermissions;
        this.loginManager = loginManager;
    }

    @Override
    public final void onCompleted(GraphResult response) {
        // Forwards the stored fields in constructor order, with null in the third position and the
        // response last.
        LoginController.handlePermissionResponse(flowCallback, accessToken, null, cancelled, requestedPermissions, grantedPermissions, declinedPermissions, loginManager, response);
    }

}
