package unnamed;

import androidx.annotation.NonNull;

import com.airbnb.lottie.network.DefaultLottieFetchResult;

import java.net.HttpURLConnection;

/**
 * A fetch response read from an open HttpURLConnection (Lottie's default fetch result); close
 * disconnects it.
 */
public class HttpResponse extends DefaultLottieFetchResult implements FetchResponse {

    public HttpResponse(@NonNull HttpURLConnection connection) {
        // Reading and closing are all done by the parent; this class only adds the FetchResponse
        // type.
        super(connection);
    }
}
