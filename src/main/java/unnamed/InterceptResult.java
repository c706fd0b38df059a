/*
 * Mutable record of one intercepted web resource request: whether it was handled, the
 * WebResourceResponse to serve with its MIME type and encoding, and the request URL. The
 * constructor sets every field except isConsumed. isConsumed starts false and changes only through
 * setConsumed. Encoding has no getter and is read through its public field.
 */
package unnamed;

import android.webkit.WebResourceResponse;

public class InterceptResult {
    public String encoding;
    public boolean handled;
    public boolean isConsumed = false;
    public String mimeType;
    public WebResourceResponse response;
    public String url;

    public InterceptResult(boolean handled, String mimeType, WebResourceResponse response, String url, String encoding) {
        this.handled = handled;
        this.mimeType = mimeType;
        this.response = response;
        this.url = url;
        this.encoding = encoding;
    }

    public String getUrl() {
        return this.url;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public WebResourceResponse getResponse() {
        return this.response;
    }

    public boolean isHandled() {
        return this.handled;
    }

    public boolean isConsumed() {
        return this.isConsumed;
    }

    public void setConsumed(boolean consumed) {
        this.isConsumed = consumed;
    }
}
