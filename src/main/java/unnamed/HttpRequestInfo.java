/*
 * Read-only view of one outgoing request, with parameters and headers held in Android Bundles.
 */
package unnamed;

import android.os.Bundle;

/**
 * A request to an HTTP address: its parameters, headers and timeouts (milliseconds).
 */
public interface HttpRequestInfo {

    String getUrl();

    Bundle getParams();

    Bundle getHeaders();

    int getConnectTimeout();

    int getReadTimeout();
}
