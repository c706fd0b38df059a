package unnamed;

import android.os.Bundle;

/**
 * A request to an HTTP address: its parameters, headers and timeouts (milliseconds).
 */
public interface HttpRequest2 {

    String getUrl();

    Bundle getParams();

    Bundle getHeaders();

    int getConnectTimeout();

    int getReadTimeout();
}
