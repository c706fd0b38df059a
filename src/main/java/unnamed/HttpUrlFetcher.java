/*
 * Builds a URL from the string, opens a connection wrapped by Firebase Performance
 * instrumentation, sends a GET, and returns the connected connection wrapped in an HttpResponse.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpUrlFetcher implements FileFetcher {
    public HttpUrlFetcher() {
    }

    @Override
    @NonNull
    public FetchResponse fetch(@NonNull String url) throws IOException {
        // A malformed string makes the URL constructor throw MalformedURLException, an IOException
        // subclass that reaches the caller.
        URL zoneUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(zoneUrl.openConnection());
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpResponse(connection);
    }
}
