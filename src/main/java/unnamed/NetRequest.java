/*
 * Describes an HTTP request: a url, params and headers in Bundles, extra values, raw byte
 * parameters, and connect and read timeouts. Builder collects these and converts each value to a
 * typed Bundle entry. build copies every collection into a new NetRequest, so later builder calls
 * do not change a request already built. The request exposes the url, params, headers and timeouts
 * through HttpRequestInfo.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class NetRequest implements HttpRequestInfo {
    public Bundle params = new Bundle();
    public Bundle headers = new Bundle();
    /**
     * No getter here returns extras or bytesParams; they are read through the public fields.
     */
    public Map extras = new HashMap();
    public Map<String, byte[]> bytesParams = new HashMap();
    public String url;
    public int connectTimeout;
    public int readTimeout;

    /**
     * putAll copies the entries, not the values, so byte arrays and serializable values stay
     * shared with the builder.
     */
    public NetRequest(Builder builder) {
        this.url = builder.url;
        this.params.putAll(builder.params);
        this.headers.putAll(builder.headers);
        this.extras.putAll(builder.extras);
        this.bytesParams.putAll(builder.bytesParams);
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    @Override
    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public final int getReadTimeout() {
        return this.readTimeout;
    }

    @Override
    public final Bundle getParams() {
        return this.params;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final Bundle getHeaders() {
        return this.headers;
    }

    public static final class Builder {
        public String url;
        public Bundle params = new Bundle();
        public Bundle headers = new Bundle();
        public Map extras = new HashMap();
        public Map<String, byte[]> bytesParams = new HashMap();
        /**
         * The builder has no setters for url, extras or the timeouts, so these defaults hold
         * unless the public fields are assigned directly.
         */
        public int connectTimeout = 30000;
        public int readTimeout = 60000;

        /** Byte arrays go to the separate bytes map; anything else must fit in a Bundle. */
        public final void putValue(Bundle bundle, String key, Object value) {
            // A null value adds nothing and leaves any earlier entry for the key in place.
            if (value != null) {
                if (value instanceof String) {
                    bundle.putString(key, String.valueOf(value));
                    return;
                }
                if (value instanceof Integer) {
                    bundle.putInt(key, ((Integer) value).intValue());
                    return;
                }
                if (value instanceof Short) {
                    bundle.putShort(key, ((Short) value).shortValue());
                    return;
                }
                if (value instanceof Character) {
                    bundle.putChar(key, ((Character) value).charValue());
                    return;
                }
                if (value instanceof Byte) {
                    bundle.putByte(key, ((Byte) value).byteValue());
                    return;
                }
                if (value instanceof Long) {
                    bundle.putLong(key, ((Long) value).longValue());
                    return;
                }
                if (value instanceof Float) {
                    bundle.putFloat(key, ((Float) value).floatValue());
                    return;
                }
                if (value instanceof Double) {
                    bundle.putDouble(key, ((Double) value).doubleValue());
                    return;
                }
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, ((Boolean) value).booleanValue());
                    return;
                }
                // Checked after the boxed types because arrays and those types are all
                // Serializable; this order gives the boxed types their typed entries. Byte arrays
                // go to bytesParams whether the call came from addParam or addHeader.
                if (value instanceof byte[]) {
                    this.bytesParams.put(key, (byte[]) value);
                } else if (value instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) value);
                } else {
                    // For example, a plain Object throws, and nothing is stored for the key.
                    throw new IllegalArgumentException("Unsupported params type!");
                }
            }
        }

        public final Builder addParam(String key, Object value) {
            putValue(this.params, key, value);
            return this;
        }

        public final Builder addHeader(String key, Object value) {
            putValue(this.headers, key, value);
            return this;
        }

        /**
         * Each call builds an independent copy, so one builder can make several requests.
         */
        public final NetRequest build() {
            return new NetRequest(this);
        }
    }
}
